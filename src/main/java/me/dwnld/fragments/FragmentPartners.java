/*
 * Fetches partners similar to the current preview's partner and shows each pair's second partner
 * in a list of name, summary and image rows. Tapping a row tries to launch an installed app. When
 * no launch intent comes back, it opens a store search for the partner's name, first through the
 * market scheme and then through the web store. It logs the tap with whether a launch happened,
 * and the menu is shown afterward either way. The nested adapter keeps its own copy of the fetched
 * pairs and resizes each row's image to the list width once the image loader delivers the bitmap.
 */
package me.dwnld.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.ActivityMain;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Partner;
import me.dwnld.core.models.PartnerPair;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.utils.AnimationHelper;

/**
 * Lists partners similar to the current preview partner. Whatever the fetch outcome, the progress
 * bar is hidden and the list fades in, so the screen never stays on the spinner; an answer that
 * comes after the screen has left is dropped.
 */
public class FragmentPartners extends NavFragment{

	/**
	 * Gap between rows in pixels, passed straight to setDividerHeight.
	 */
	private final static int DIVIDER_HEIGHT = 15;
	private ProgressBar mProgress;
	private PartnersAdapter mPartnersAdapter;
	private View rootView;
	private PreviewInfo previewInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		previewInfo = Gateway.content().previewInfoGet();
		
		// Inflated with no parent, so the layout root's own layout parameters are not applied
		// against the container.
		rootView = inflater.inflate(R.layout.similar_apps,null);
		rootView.setBackgroundColor(StyleInfo.getBGColor());
		final ListView lvPartners = (ListView) rootView.findViewById(R.id.lv_partners);
		lvPartners.setDividerHeight(DIVIDER_HEIGHT);
		mProgress = (ProgressBar)rootView.findViewById(me.dwnld.prh537.R.id.progressBar);
		
		// Back removes this fragment through the host, so the host activity must be an
		// ActivityMain or the cast throws.
		rootView.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityMain)getActivity()).deleteFragment(FragmentPartners.this);
			}
		});
		
		Drawable arrow = getResources().getDrawable(R.drawable.dwnld_icon_back);
		arrow.setColorFilter(new PorterDuffColorFilter(StyleInfo.getMenuHighLightColor(), PorterDuff.Mode.SRC_ATOP));			
		((ImageView) rootView.findViewById(R.id.iv_back)).setImageDrawable(arrow);
		// The request is asynchronous; lvPartners is captured final so both callbacks can still
		// reach the list after onCreateView has returned.
		ApiHelper.getApi().getSimilarPartners(Gateway.content().previewInfoGet().getPartnerApiId(), new ApiCallback<List<PartnerPair>>() {
			@Override
			public void onSuccess(final List<PartnerPair> pairs) {
				if (!isPresent()) return;
				// A null list is handled like a failed call; an empty list still installs an
				// adapter and fades in an empty list.
				if (pairs != null) {
					mPartnersAdapter = new PartnersAdapter(getActivity(), R.layout.item_partners_list, pairs, previewInfo);
					lvPartners.setAdapter(mPartnersAdapter);
					lvPartners.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The row's second partner supplies both the name used for the store
							// search and the object logged to analytics.
							String searchString = pairs.get(position).getSecondPartner().getName();
							PackageManager manager = getActivity().getPackageManager();
							try {
							  Intent launchIntent = manager.getLaunchIntentForPackage("app package name");
							   // A missing launch intent is turned into NameNotFoundException so
							   // the store-search path below handles it.
							   if (launchIntent == null)
								   throw new PackageManager.NameNotFoundException();
								   
							       // Logged with true only on the path where a launch intent
							       // exists.
							       AnalyticsApp.getInstance().copromoteDidTapPartner(pairs.get(position).getSecondPartner(), true);
								   launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							       startActivity(launchIntent);
							   
							} catch (PackageManager.NameNotFoundException e) {
								// not installed: search for the partner in the store
								try {
								     // Tried first; when no app handles market URIs,
								     // ActivityNotFoundException falls through to the web URL.
								     // Uri.encode escapes the name, so spaces or ampersands in it
								     // cannot break the query.
								     startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(searchString) + "&c=apps")));
								} 
								catch (ActivityNotFoundException anfe) {
								     startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + Uri.encode(searchString) + "&c=apps")));
								}
								// Logged with false after either store intent starts, marking that
								// no app was launched.
								AnalyticsApp.getInstance().copromoteDidTapPartner(pairs.get(position).getSecondPartner(), false);
							}
							((ActivityMain)getActivity()).showMenu();
						}
					});
		            mProgress.setVisibility(View.GONE);
		            AnimationHelper.fadeIn(lvPartners);
				}else{
					PopupMessage.showMessage(getString(R.string.error));
					mProgress.setVisibility(View.GONE);
		            AnimationHelper.fadeIn(lvPartners);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				if (!isPresent()) return;
				PopupMessage.showMessage(getString(R.string.error));
	            mProgress.setVisibility(View.GONE);
	            AnimationHelper.fadeIn(lvPartners);
			}
		});
		
		return rootView;
	}

	/**
	 * Adapter that renders only the second partner of each pair; its context must be an Activity,
	 * because rows are inflated with the Activity's layout inflater.
	 */
	public class PartnersAdapter extends ArrayAdapter<PartnerPair> {
		private int mLayoutResourceId;
		private ArrayList<PartnerPair> mData = new ArrayList<PartnerPair>();
		private Context mContext;

		public PartnersAdapter(Context context, int layoutResourceId, List<PartnerPair> data, PreviewInfo previewInfo) {
			super(context, layoutResourceId, data);
			mLayoutResourceId = layoutResourceId;
			mContext = context;
			// getView reads positions from this copy while the superclass counts the list passed
			// in, so the caller's list should not change after construction.
			mData = new ArrayList<PartnerPair>(data);
		}

		@Override
		public View getView(final int position, android.view.View convertView, final android.view.ViewGroup parent) {
			View row = convertView;
			ItemHolder holder = null;
			// Holder pattern: a new row looks up its three views once and stores them as its tag,
			// and a recycled row reuses that tag, so every row given to this adapter must carry an
			// ItemHolder.
			if (row == null) {
				LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
				row = inflater.inflate(mLayoutResourceId, parent, false);
				holder = new ItemHolder();
				holder.tvName = (TextView) row.findViewById(R.id.tv_display_name);
				holder.tvSummary = (TextView) row.findViewById(R.id.tv_summary);
				holder.ivImage = (ImageView) row.findViewById(R.id.iv_image);
			
				row.setTag(holder);
			} else {
				holder = (ItemHolder) row.getTag();
			}
				
				
			Partner partner = mData.get(position).getSecondPartner();
			
			holder.tvName.setText(partner.getName());
			holder.tvName.setTextColor(StyleInfo.getTextColor());
			holder.tvSummary.setText(partner.getSummary());
			holder.tvSummary.setTextColor(StyleInfo.getTextColor());
			// Row background follows the theme: dark gray under the dark theme, gray under any
			// other theme.
			if(StyleInfo.getColorThemeStatic()==StyleInfo.COLOR_THEME_DARK){
				row.setBackgroundColor(getResources().getColor(R.color.dark_gray));
				}
				else
				{
					row.setBackgroundColor(getResources().getColor(R.color.gray));
				}
			
			// Final copy so the image loader's listener can reach this row's image view.
			final ItemHolder itemHolder = holder;
			ImageLoader.getInstance().displayImage(partner.getImageUrl(), holder.ivImage, new ImageLoadingListener() {
				@Override						
				public void onLoadingStarted(String imageUri, View view) {
				}
					
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
			
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					// scale the image height to the list width, keeping the aspect ratio
					double height = bitmap.getHeight();
					double width = bitmap.getWidth();
					// Worked example: a 400 by 200 bitmap in a list 1080 pixels wide gives (1080 /
					// 400) * 200 = 540 pixels; width is a double, so the ratio is not truncated
					// before multiplying.
					itemHolder.ivImage.getLayoutParams().height = (int) ((parent.getWidth() / width) * height);
				}
					
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			
			return row;
		}

		class ItemHolder {
			TextView tvName;
			TextView tvSummary;
			ImageView ivImage;
		}
	}
}
