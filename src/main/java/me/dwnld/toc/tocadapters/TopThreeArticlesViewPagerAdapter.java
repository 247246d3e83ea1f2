/*
 * Supplies a ViewPager with up to three pages, one for each leading article of a channel's article
 * list. The constructor keeps a copy of the whole list for click handling and takes only its first
 * entries for paging. instantiateItem inflates the issue layout, fills in the title and channel
 * text, and starts an image fetch with this adapter as the loading listener. It then shows or
 * hides a lock badge depending on whether the article comes from a premium channel. When an image
 * finishes loading, its view fades in, and tapping an image reports the page position and the full
 * list to the table-of-content callback.
 */
package me.dwnld.toc.tocadapters;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import me.dwnld.ChannelManager;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.fragments.FragmentTableOfContent;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.view.AutoLoadTextView;

public class TopThreeArticlesViewPagerAdapter extends PagerAdapter implements ImageLoadingListener {
	/**
	 * Upper bound on pages; a shorter article list gives fewer pages.
	 */
	private static final int VIEW_PAGER_ITEMS = 3;

	private LayoutInflater mInflater;
	/**
	 * Handed to the click callback so the pager position indexes into all articles; pages 0 to 2
	 * map to the same indexes here because the paged articles are this list's first entries.
	 */
	private ArrayList<Article> mChannelArticles = new ArrayList<Article>();
	private ArrayList<Article> mTopThreeArticles;
	String mSubHeadlineFontName = Gateway.content().styleInfoGet().getTextStyles().getSubheadline().getFontName();
	String mHeadLineFontName = Gateway.content().styleInfoGet().getTextStyles().getHeadline().getFontName();
	FragmentTableOfContent.FragmentTableOfContentsCallback mFragmentTableOfContentsCallback;

	public TopThreeArticlesViewPagerAdapter(ArrayList<Article> articles, FragmentTableOfContent.FragmentTableOfContentsCallback fragmentTableOfContentsCallback) {
		mFragmentTableOfContentsCallback = fragmentTableOfContentsCallback;
		// Copied into this adapter's own list, so later adds or removals on the caller's list do
		// not change what the click callback receives.
		mChannelArticles.addAll(articles);
		mTopThreeArticles = new ArrayList<Article>(VIEW_PAGER_ITEMS);
		// Both bounds apply: five articles give three pages, two give two, and an empty list gives
		// a pager with no pages.
		for (int i = 0; i < VIEW_PAGER_ITEMS && i < articles.size(); i++) {
			mTopThreeArticles.add(articles.get(i));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The inflater is created lazily from the first container, because the constructor
		// receives no Context.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(container.getContext());
		}

		// The pager only asks for positions below getCount, so this index stays within the
		// top-three list.
		final Article article = mTopThreeArticles.get(position);
		// Not attached here; the view is added explicitly below, and destroyItem removes it again.
		ViewGroup issueView = (ViewGroup) mInflater.inflate(R.layout.issue, container, false);

		final AutoLoadTextView issueTitle = (AutoLoadTextView) issueView.findViewById(R.id.tv_title);
		final AutoLoadTextView issueChannel = (AutoLoadTextView) issueView.findViewById(R.id.tv_channel);
		final ImageView issueDisplayImage = (ImageView) issueView.findViewById(R.id.iv_issue_image);
		final ImageView articleLock = (ImageView) issueView.findViewById(R.id.article_lock);

		// initiate issue title and channel
		initTitleAndChannelText(issueTitle, issueChannel, article);

		// initiate display image
		initIssueDisplayImage(issueDisplayImage, position, article);

		container.addView(issueView);
		if (ChannelManager.getInstance().isArticleFromPremiumChannel(article)) {
			setArticleImageLock(articleLock);
		}
		else {
			articleLock.setVisibility(View.GONE);
		}

		// The page view itself serves as the key object, which is why isViewFromObject compares by
		// identity.
		return issueView;
	}

	private void initTitleAndChannelText(TextView issueTitle, TextView issueChannel, Article article) {
		issueChannel.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(article));
		// The title is 25 sp larger than the style's headline size; for example, a headline size
		// of 20 gives a 45 sp title.
		issueTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Gateway.content().styleInfoGet().getTextStyles().getHeadline().getFontSize() + 25);
		// The headline line height is added as extra spacing, and a multiplier of 1 leaves the
		// normal line height unscaled.
		issueTitle.setLineSpacing(Gateway.content().styleInfoGet().getTextStyles().getHeadline().getLineHeightSize(), 1);
		String topText = article.getTitle();
		issueTitle.setText(topText);
	}

	private void initIssueDisplayImage(ImageView issueDisplayImageView, final int position, Article article) {
		// Passing this adapter as the listener routes completion to onLoadingComplete, which fades
		// in this image view.
		ImageFetcher.fetchImageInTOCLayout(article.getImageUrl(), issueDisplayImageView, this);
		issueDisplayImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured when the page is built, so each page reports its own
				// index.
				mFragmentTableOfContentsCallback.onTableOfContentArticleClick(position, mChannelArticles);
			}
		});
	}

	private void setArticleImageLock(ImageView articleLock) {
		articleLock.setVisibility(View.VISIBLE);

		// color theme 0: white lock, color theme 1: black lock
		if (StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_LIGHT) {
			articleLock.setColorFilter(articleLock.getContext().getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
		}
		// This is a separate check rather than an else, so a theme matching neither constant
		// leaves the lock icon untinted.
		if (StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_DARK) {
			articleLock.setColorFilter(articleLock.getContext().getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
		}

		((GradientDrawable)articleLock.getBackground()).setColor(Gateway.content().styleInfoGet().getAppColors().getCategoryLabelColor());
		// The alpha from the integer resource is set after the background colour and applies to
		// the whole background drawable.
		articleLock.getBackground().setAlpha(articleLock.getContext().getResources().getInteger(R.integer.lock_alpha));
	}

	@Override
	public int getCount() {
		return mTopThreeArticles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Undoes the addView done in instantiateItem for the same page.
		container.removeView((View) object);
	}

	/**
	 * Start, failure and cancel leave the view unchanged; only completion triggers the fade-in.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The view here is the image view passed to the fetch, so only the image fades in, not the
		// whole page.
		AnimationHelper.fadeIn(view);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
