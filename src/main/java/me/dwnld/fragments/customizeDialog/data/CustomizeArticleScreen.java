/*
 * Customization screen for articles, with a paged picker of article view styles, a chooser for the
 * article controls style and a link color swatch. Each change writes into the StyleInfo shared
 * through the gateway. It broadcasts ARTICLE_STYLE_FILTER so article views can restyle, and logs a
 * customize event. The fragment manager is kept only to build the adapter for the style pages.
 */
package me.dwnld.fragments.customizeDialog.data;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import me.dwnld.App;
import me.dwnld.R;
import me.dwnld.adapters.customize.ArticleStylesAdapter;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.ArticleControlsStyle;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.fragments.ArticleFragment;
import me.dwnld.fragments.customizeDialog.OnColorPickedListener;

public class CustomizeArticleScreen extends CustomizeAnimatedScreen {

	private final FragmentManager mFragmentManager;

	public CustomizeArticleScreen(Context context, FragmentManager fragmentManager) {
		super(context);
		this.mFragmentManager = fragmentManager;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_customize_article;
	}

	@Override
	protected void init() {
		super.init();

		setTitle(mContext.getString(me.dwnld.R.string.article));
		setIcon(me.dwnld.R.drawable.ic_articles);

		final ViewPager viewPager = (ViewPager) mView.findViewById(R.id.vp_article_styles);
		ArticleStylesAdapter adapter = new ArticleStylesAdapter(mFragmentManager);
		// Keeps two pages on each side of the current one alive instead of rebuilding them.
		viewPager.setOffscreenPageLimit(2);
		CirclePageIndicator pageIndicator = (CirclePageIndicator) mView.findViewById(R.id.indicator_article_styles);
		pageIndicator.setFillColor(Color.GRAY);
		pageIndicator.setStrokeColor(Color.GRAY);
		final StyleInfo styleInfo = Gateway.content().styleInfoGet();
		// The listener is registered on the indicator, which passes on page changes from the
		// ViewPager it is attached to below.
		pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				// The style is stored on every selection but broadcast only when the index differs
				// from the one stored before, so reselecting the current style sends nothing; the
				// analytics event fires either way.
				int prev = styleInfo.getArticleViewStyleType();
				styleInfo.setArticleViewStyle(position);
				if(prev != position){
					Intent intent = new Intent(ArticleFragment.ARTICLE_STYLE_FILTER);
					App.getInstance().sendBroadcast(intent);
				}
				AnalyticsApp.getInstance().partnerAppCustomize("changed");
			}
		});
		viewPager.setAdapter(adapter);
		pageIndicator.setViewPager(viewPager);
		// Opens on the stored style, so page positions and article style types share one
		// numbering.
		viewPager.setCurrentItem(styleInfo.getArticleViewStyleType());

		final TextView controlsStyleText = (TextView) mView.findViewById(R.id.controlsStyleTextView);
		// Shows the current controls style through toString and is refreshed the same way after
		// each choice.
		controlsStyleText.setText(styleInfo.getArticleControlsStyle().toString());
		controlsStyleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(v.getContext()).setItems(R.array.article_controls_styles, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 maps to none and item 1 to defaultControls; any other index
						// leaves the style unchanged but still broadcasts and logs.
						if(which == 0) styleInfo.setArticleControlsStyle(ArticleControlsStyle.none);
						else if(which == 1) styleInfo.setArticleControlsStyle(ArticleControlsStyle.defaultControls);
						controlsStyleText.setText(styleInfo.getArticleControlsStyle().toString());
						Intent intent = new Intent(ArticleFragment.ARTICLE_STYLE_FILTER);
						App.getInstance().sendBroadcast(intent);
						AnalyticsApp.getInstance().partnerAppCustomize("changed");
						dialog.dismiss();
					}
				}).show();
			}
		});

		final View linkColorView = mView.findViewById(R.id.article_link_color);
		linkColorView.setBackgroundColor(styleInfo.getAppColors().getArticleLinkColor());
		linkColorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens preset to the current link color; the swatch and StyleInfo
				// change only when a color is actually picked.
				notifyPickColor(new OnColorPickedListener() {
					@Override
					public void onColorPicked(int color) {
						linkColorView.setBackgroundColor(color);
						styleInfo.getAppColors().setArticleLinkColor(color);
						Intent intent = new Intent(ArticleFragment.ARTICLE_STYLE_FILTER);
						App.getInstance().sendBroadcast(intent);
						AnalyticsApp.getInstance().partnerAppCustomize("changed");
					}
				}, styleInfo.getAppColors().getArticleLinkColor());
			}
		});
	}
}
