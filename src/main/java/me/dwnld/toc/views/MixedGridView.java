/*
 * Shows a table of contents as a ParallaxListView whose rows alternate between two kinds of
 * article strips, with an optional header that either scrolls with the rows or goes through the
 * list's parallax header method. initAdapter builds an AdapterMixedGrid over the list that
 * getArticlesWithoutFirstThree returns, keeps the full article list beside it, and installs the
 * adapter on the list. The adapter cuts its data into groups of 3 articles on phones and 5 on
 * tablets. Each group fills an even row (2 cells on phones, 3 on tablets) and then an odd row (1
 * cell on phones, 2 on tablets). A tap on a cell opens the article screen at that article's place
 * in the full list.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import butterknife.Bind;

import com.nirhart.parallaxscroll.views.ParallaxListView;

import java.util.ArrayList;

import me.dwnld.ActivityMain;
import me.dwnld.ChannelManager;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.adapters.toc.BaseTableOfContentAdapter;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.utils.TextSizeCalculator;
import me.dwnld.utils.UIHelper;
import me.dwnld.view.AutoLoadTextView;

/**
 * Wraps the ParallaxListView passed in; every list operation below goes through the inherited
 * mainView field.
 */
public class MixedGridView extends BaseTocView<ParallaxListView> {

    public MixedGridView(ParallaxListView mainView) {
        super(mainView);
    }

    /**
     * The grid rows read the shortened list, while taps look articles up in allArticlesArg. The
     * indexes handed to the article screen therefore also count the articles left out of the grid.
     * Setting the adapter here replaces whatever adapter the list had before.
     */
    @Override
    public BaseTableOfContentAdapter initAdapter(Context context, ArrayList<Article> allArticlesArg) {

        BaseTableOfContentAdapter adapter = new AdapterMixedGrid(getArticlesWithoutFirstThree(allArticlesArg),  context, mainView, allArticlesArg);
        mainView.setAdapter(adapter);

        return adapter;
    }

    /**
     * With scrolledStyle true the header is added as a plain list header that scrolls away with
     * the rows; with false it is handed to the list's parallax header method instead.
     */
    public void setHeaderView(View headerView, boolean scrolledStyle) {
            super.setHeaderView(headerView, scrolledStyle);
            // On older Android versions ListView accepts a header view only while no adapter is
            // attached. So the adapter the list currently returns is taken off, the header is
            // added, and that adapter is set again.
            ListAdapter adapter = mainView.getAdapter();
            mainView.setAdapter(null);
            if (scrolledStyle)
                mainView.addHeaderView(headerView);
            else
                mainView.addParallaxedHeaderView(headerView);
            mainView.setAdapter(adapter);
    }

    /**
     * Calls the base view first and then removes the header from the list itself; unlike
     * setHeaderView, no adapter swap is done here.
     */
    public void removeHeaderView(View headerView) {
        super.removeHeaderView(headerView);
        mainView.removeHeaderView(headerView);
    }

    /**
     * Always reports ParallaxHeader, whichever header style setHeaderView was given.
     */
    @Override
    public Type getType() {
        return Type.ParallaxHeader;
    }

    /**
     * Even positions are TYPE_THREE rows and odd positions are TYPE_TWO rows. position / 2 tells
     * which group of mData a row belongs to. Each row's view holder is kept as the view's tag, so
     * recycled views reuse their looked-up children.
     */
    public class AdapterMixedGrid extends BaseTableOfContentAdapter {

        /**
         * View-type ids handed to the list must lie in 0 to getViewTypeCount() - 1, so these two
         * are 0 and 1.
         */
        private static final int TYPE_TWO = 0;
        private static final int TYPE_THREE = 1;
        /**
         * The summary's line limit in the row layouts, set again for an article with an image on
         * a row that showed one without.
         */
        private static final int SUMMARY_LINES = 3;

        /**
         * Comes from a bool resource, so it follows the device's resource configuration. It picks
         * the group size (3 or 5), the layouts and the image ratio used throughout getView and
         * getCount.
         */
        boolean isTablet;
        /**
         * Both colors are read once, when the adapter is built; style values changed later show up
         * only in a newly built adapter.
         */
        private int backGroundColor = StyleInfo.getBGColor();
        private int textColor = StyleInfo.getTextColor();

        public AdapterMixedGrid(ArrayList<Article> listArticlesArg, Context context, AbsListView parentArg, ArrayList<Article> allArticlesArg) {
            super(context, -1, listArticlesArg, parentArg, true, allArticlesArg);
            isTablet = context.getResources().getBoolean(R.bool.isTablet);
        }

        /**
         * Builds or recycles the view for one row and fills its cells from mData. Each cell is
         * filled the same way: made visible and colored, given title, summary and channel name, an
         * image height, an image or a taller summary, a click handler and a shown or hidden
         * premium lock. A cell without an article is made INVISIBLE rather than GONE, so it keeps
         * its space in the row.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Image height as a fraction of the list width: half on phones, a third on tablets.
            // With a 1080 px wide list on a phone every image is 540 px tall. With 1200 px on a
            // tablet it is (int) 396.0 = 396 px.
            double coEff = isTablet ? 0.33 : 0.5;
            // groupStart is the first mData index of this row's group. Rows 0 and 1 both give 0; on
            // phones rows 2 and 3 give 3, on tablets 5.
            final int groupStart = position / 2 * (isTablet ? 5 : 3);
            switch (getItemViewType(position)) {
                case TYPE_TWO:
                    final ItemHolderTwo holderTwo;
                    // A recycled view already carries its holder as its tag. The list only passes
                    // back views of the same view type, so the cast in the else branch matches the
                    // case.
                    if (view == null) {
                        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                        // On phones the odd row is a single card. On tablets it is the two-cell
                        // layout, the same one that phone even rows use.
                        if (isTablet)
                            view = layoutInflater.inflate(R.layout.item_toc_mixed_grid_two, parent, false);
                        else
                            view = layoutInflater.inflate(R.layout.item_card_toc_layout, parent, false);
                        // The @Bind fields cover the first cell. The second cell exists only in
                        // the tablet layout, so its views are looked up by hand and stay null on
                        // phones.
                        holderTwo = new ItemHolderTwo(view);
                        if (isTablet) {
                            holderTwo.root2 = view.findViewById(R.id.ll_root2);
                            holderTwo.tvName2 = ((AutoLoadTextView) view.findViewById(R.id.tv_title2));
                            holderTwo.tvChannel2 = ((AutoLoadTextView) view.findViewById(R.id.tv_channel2));
                            holderTwo.tvSummary2 = ((AutoLoadTextView) view.findViewById(R.id.tv_summary2));
                            holderTwo.ivImage2 = (ImageView) view.findViewById(R.id.iv_image2);
                            holderTwo.lockArticleAdditional = (ImageView) view.findViewById(R.id.article_lock_additional);
                            holderTwo.drawArticleLock(holderTwo.lockArticleAdditional);
                        }
                        // Storing the holder lets later binds of this recycled view skip every
                        // lookup above.
                        view.setTag(holderTwo);
                    } else {
                        holderTwo = (ItemHolderTwo) view.getTag();
                    }
                    // The odd row starts after the even row's slots: groupStart+2 on phones, groupStart+3 on
                    // tablets. With 7 articles on a phone, row 3 reads index 5.
                    int oddRowStart = groupStart + (isTablet ? 3 : 2);
                    // When mData ends at or before oddRowStart, the first cell is hidden instead
                    // of read.
                    if (mData.size() <= oddRowStart) {
                        holderTwo.root1.setVisibility(View.INVISIBLE);
                    } else {
                        final Article articleTwo1 = mData.get(oddRowStart);
                        // A holder without a first title view stops filling here. The break leaves
                        // the switch and the view is returned as it is, with the tablet's second
                        // cell untouched.
                        if (holderTwo.tvName1 == null) {
                            break;
                        }
                        holderTwo.setArticleTwo1ForShareLikeLayout(articleTwo1);
                        holderTwo.root1.setVisibility(View.VISIBLE);
                        holderTwo.root1.setBackgroundColor(backGroundColor);
                        holderTwo.tvName1.setText(articleTwo1.getTitle());
                        holderTwo.tvName1.setTextColor(textColor);
                        setHeadlineParameters(holderTwo.tvName1);
                        holderTwo.tvSummary1.setText(articleTwo1.getSummary());
                        setBodyParameters(holderTwo.tvSummary1);
                        holderTwo.tvChannel1.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(articleTwo1));
                        holderTwo.tvChannel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator.getArticleAuthorTextSize(Gateway.content().styleInfoGet()));
                        // The height is changed on the image's existing layout params object
                        // rather than by setting new params.
                        ViewGroup.LayoutParams lp = holderTwo.ivImage1.getLayoutParams();
                        lp.height = (int) (parent.getWidth() * coEff);

                        if (TextUtils.isEmpty(articleTwo1.getImageUrl())) { // no image. we have to fill space with text
                            ImageFetcher.displayImage(null, holderTwo.ivImage1);
                            // The line limit is worked out by UIHelper from the same height the
                            // image would have had and the summary's current text size.
                            // setBodyParameters runs just before this, so any text size it applies
                            // is counted.
                            holderTwo.tvSummary1.setMaxLines(UIHelper.calculateMaxLines((int) (parent.getWidth() * coEff), holderTwo.tvSummary1.getTextSize()));
                        } else {
                            ImageFetcher.fetchImageInTOCLayout(articleTwo1.getImageUrl(), holderTwo.ivImage1);
                            holderTwo.tvSummary1.setMaxLines(SUMMARY_LINES);
                        }

                        // A new listener is set on every bind, so a recycled cell opens the
                        // article it now shows. indexOf matches by equals and gives -1 if the
                        // article is not in allArticles. The article screen gets its own ArrayList
                        // copy of that list.
                        holderTwo.root1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ActivityMain) getContext()).startArticlesFragment(allArticles.indexOf(articleTwo1), new ArrayList<Article>(allArticles));
                            }
                        });
                        
                        // The non-premium branch hides the lock with GONE because a recycled cell
                        // may still show a lock from an earlier premium article.
                        if(ChannelManager.getInstance().isArticleFromPremiumChannel(articleTwo1)) {
                            holderTwo.forceDrawArticleLock(holderTwo.articleLock);
                        } else {
                            holderTwo.articleLock.setVisibility(View.GONE);
                        }
                    }

                    // Tablet odd rows have a second cell at oddRowStart + 1. With 9 articles on a
                    // tablet, row 3 starts its group at 5 and reads index 8 for the first cell.
                    // Index 9 is past the end, so the get throws and the catch hides the second
                    // cell. A null entry is hidden the same way.
                    if(isTablet) {
                        try {
                            Article articleTwo2 = mData.get(oddRowStart + 1);
                            if (articleTwo2 == null) {
                                holderTwo.root2.setVisibility(View.INVISIBLE);
                            } else {
                                holderTwo.setArticleTwo2ForShareLikeLayout(articleTwo2);
                                holderTwo.root2.setVisibility(View.VISIBLE);
                                holderTwo.root2.setBackgroundColor(backGroundColor);
                                holderTwo.tvName2.setText(articleTwo2.getTitle());
                                holderTwo.tvName2.setTextColor(textColor);
                                setHeadlineParameters(holderTwo.tvName2);
                                holderTwo.tvSummary2.setText(articleTwo2.getSummary());
                                setBodyParameters(holderTwo.tvSummary2);
                                holderTwo.tvChannel2.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(articleTwo2));
                                holderTwo.tvChannel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator.getArticleAuthorTextSize(Gateway.content().styleInfoGet()));
                                ViewGroup.LayoutParams lp2 = holderTwo.ivImage2.getLayoutParams();
                                lp2.height = (int) (parent.getWidth() * coEff);
                                if (TextUtils.isEmpty(articleTwo2.getImageUrl())) { // no image. we have to fill space with text
                                    ImageFetcher.displayImage(null, holderTwo.ivImage2);
                                    holderTwo.tvSummary2.setMaxLines(UIHelper.calculateMaxLines((int) (parent.getWidth() * coEff), holderTwo.tvSummary2.getTextSize()));
                                } else {
                                    ImageFetcher.fetchImageInTOCLayout(articleTwo2.getImageUrl(), holderTwo.ivImage2);
                                    holderTwo.tvSummary2.setMaxLines(SUMMARY_LINES);
                                }

                                holderTwo.root2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((ActivityMain) getContext()).startArticlesFragment(allArticles.indexOf(articleTwo2), new ArrayList<Article>(allArticles));
                                    }
                                });

                                if (ChannelManager.getInstance().isArticleFromPremiumChannel(articleTwo2)) {
                                    // The second cell's lock is the additional lock view, not the
                                    // holder's articleLock, which belongs to the first cell.
                                    holderTwo.forceDrawArticleLock(holderTwo.lockArticleAdditional);
                                } else {
                                    holderTwo.lockArticleAdditional.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception raised while filling the cell, not only an index past
                            // the end, leaves it hidden.
                            holderTwo.root2.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                // Even rows take the first 2 (phone) or 3 (tablet) articles of their group. On
                // phones this row uses the two-cell layout and on tablets the three-cell one.
                case TYPE_THREE:
                    final ItemHolderThree holderThree;
                    if (view == null) {
                        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                        if (isTablet)
                            view = layoutInflater.inflate(R.layout.item_toc_mixed_grid_three, parent, false);
                        else
                            view = layoutInflater.inflate(R.layout.item_toc_mixed_grid_two, parent, false);
                        holderThree = new ItemHolderThree(view);
                        // Both layouts have an additional lock view for the second cell. The
                        // tablet layout also has a third cell and its own lock, which are looked
                        // up by hand and stay null on phones.
                        holderThree.lockArticleAdditional = (ImageView) view.findViewById(R.id.article_lock_additional);
                        holderThree.drawArticleLock(holderThree.lockArticleAdditional);

                        if (isTablet) {
                            holderThree.root3 = view.findViewById(R.id.ll_root3);
                            holderThree.tvName3 = ((AutoLoadTextView) view.findViewById(R.id.tv_title3));
                            holderThree.tvChannel3 = ((AutoLoadTextView) view.findViewById(R.id.tv_channel3));
                            holderThree.tvSummary3 = ((AutoLoadTextView) view.findViewById(R.id.tv_summary3));
                            holderThree.ivImage3 = (ImageView) view.findViewById(R.id.iv_image3);
                            holderThree.lockArticleAdditionalOne = (ImageView) view.findViewById(R.id.article_lock_additional_one);
                            holderThree.drawArticleLock(holderThree.lockArticleAdditionalOne);
                        }
                        view.setTag(holderThree);
                    } else {
                        holderThree = (ItemHolderThree) view.getTag();
                    }

                    // Not wrapped in try. getCount never yields a row whose group start is past
                    // the end of mData, so groupStart is always a valid index here.
                    Article formerTwoArticle1 = mData.get(groupStart);
                    if (formerTwoArticle1 == null) {
                        holderThree.root1.setVisibility(View.INVISIBLE);
                    } else {
                        // As in the odd row, a missing first title view ends the bind here,
                        // leaving the second and third cells as they were.
                        if (holderThree.tvName1 == null) {
                            break;
                        }
                        holderThree.setArticle1ForShareLikeLayout1(formerTwoArticle1);
                        holderThree.root1.setVisibility(View.VISIBLE);
                        holderThree.root1.setBackgroundColor(backGroundColor);
                        holderThree.tvName1.setText(formerTwoArticle1.getTitle());
                        holderThree.tvName1.setTextColor(textColor);
                        setHeadlineParameters(holderThree.tvName1);
                        holderThree.tvSummary1.setText(formerTwoArticle1.getSummary());
                        setBodyParameters(holderThree.tvSummary1);
                        holderThree.tvChannel1.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(formerTwoArticle1));
                        holderThree.tvChannel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator.getArticleAuthorTextSize(Gateway.content().styleInfoGet()));
                        ViewGroup.LayoutParams lp = holderThree.ivImage1.getLayoutParams();
                        lp.height = (int) (parent.getWidth() * coEff);
                        if (TextUtils.isEmpty(formerTwoArticle1.getImageUrl())) { // no image. we have to fill space with text
                            ImageFetcher.displayImage(null, holderThree.ivImage1);
                            holderThree.tvSummary1.setMaxLines(UIHelper.calculateMaxLines((int) (parent.getWidth() * coEff), holderThree.tvSummary1.getTextSize()));
                        } else {
                            ImageFetcher.fetchImageInTOCLayout(formerTwoArticle1.getImageUrl(), holderThree.ivImage1);
                            holderThree.tvSummary1.setMaxLines(SUMMARY_LINES);
                        }

                        holderThree.root1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ActivityMain) getContext()).startArticlesFragment(allArticles.indexOf(formerTwoArticle1), new ArrayList<Article>(allArticles));
                            }
                        });

                        if (ChannelManager.getInstance().isArticleFromPremiumChannel(formerTwoArticle1)) {
                            holderThree.forceDrawArticleLock(holderThree.articleLock);
                        } else {
                            holderThree.articleLock.setVisibility(View.GONE);
                        }
                    }
                    // The second cell reads groupStart + 1. On a trailing row that holds a single
                    // article this index is past the end, and the catch hides the cell. With 7
                    // articles on a phone, row 4 starts at index 6, finds nothing at 7, and shows
                    // only its first cell.
                    try {
                        Article formerTwoArticle2 = mData.get(groupStart + 1);
                        if (formerTwoArticle2 == null) {
                            holderThree.root2.setVisibility(View.INVISIBLE);
                        } else {
                            holderThree.setArticle2ForShareLikeLayout2(formerTwoArticle2);
                            holderThree.root2.setVisibility(View.VISIBLE);
                            holderThree.root2.setBackgroundColor(backGroundColor);
                            holderThree.tvName2.setText(formerTwoArticle2.getTitle());
                            holderThree.tvName2.setTextColor(textColor);
                            setHeadlineParameters(holderThree.tvName2);
                            holderThree.tvSummary2.setText(formerTwoArticle2.getSummary());
                            setBodyParameters(holderThree.tvSummary2);
                            holderThree.tvChannel2.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(formerTwoArticle2));
                            holderThree.tvChannel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator.getArticleAuthorTextSize(Gateway.content().styleInfoGet()));
                            ViewGroup.LayoutParams lp2 = holderThree.ivImage2.getLayoutParams();
                            lp2.height = (int) (parent.getWidth() * coEff);
                            if (TextUtils.isEmpty(formerTwoArticle2.getImageUrl())) { // no image. we have to fill space with text
                                ImageFetcher.displayImage(null, holderThree.ivImage2);
                                holderThree.tvSummary2.setMaxLines(UIHelper.calculateMaxLines((int) (parent.getWidth() * coEff), holderThree.tvSummary2.getTextSize()));
                            } else {
                                ImageFetcher.fetchImageInTOCLayout(formerTwoArticle2.getImageUrl(), holderThree.ivImage2);
                                holderThree.tvSummary2.setMaxLines(SUMMARY_LINES);
                            }

                            holderThree.root2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((ActivityMain) getContext()).startArticlesFragment(allArticles.indexOf(formerTwoArticle2), new ArrayList<Article>(allArticles));
                                }
                            });
                            if (ChannelManager.getInstance().isArticleFromPremiumChannel(formerTwoArticle2)) {
                                // The second cell uses the additional lock view, and the first
                                // cell uses articleLock.
                                holderThree.forceDrawArticleLock(holderThree.lockArticleAdditional);
                            } else {
                                holderThree.lockArticleAdditional.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        holderThree.root2.setVisibility(View.INVISIBLE);
                    }

                    // Tablet even rows add a third cell at groupStart + 2. With 11 articles on a
                    // tablet, getCount gives 2 * 2 + 1 = 5 rows. Row 4 starts at 10, so its second
                    // and third cells are hidden.
                    if (isTablet) {
                        try {
                            Article third = mData.get(groupStart + 2);
                            if (third == null) {
                                holderThree.root3.setVisibility(View.INVISIBLE);
                            } else {
                                holderThree.setArticle3ForShareLikeLayout3(third);
                                holderThree.root3.setVisibility(View.VISIBLE);
                                holderThree.root3.setBackgroundColor(backGroundColor);
                                holderThree.tvName3.setText(third.getTitle());
                                holderThree.tvName3.setTextColor(textColor);
                                setHeadlineParameters(holderThree.tvName3);
                                holderThree.tvSummary3.setText(third.getSummary());
                                setBodyParameters(holderThree.tvSummary3);
                                holderThree.tvChannel3.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(third));
                                holderThree.tvChannel3.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator.getArticleAuthorTextSize(Gateway.content().styleInfoGet()));
                                ViewGroup.LayoutParams lp3 = holderThree.ivImage3.getLayoutParams();
                                lp3.height = (int) (parent.getWidth() * coEff);

                                if (TextUtils.isEmpty(third.getImageUrl())) { // no image. we have to fill space with text
                                    ImageFetcher.displayImage(null, holderThree.ivImage3);
                                    holderThree.tvSummary3.setMaxLines(UIHelper.calculateMaxLines((int) (parent.getWidth() * coEff), holderThree.tvSummary3.getTextSize()));
                                } else {
                                    ImageFetcher.fetchImageInTOCLayout(third.getImageUrl(), holderThree.ivImage3);
                                    holderThree.tvSummary3.setMaxLines(SUMMARY_LINES);
                                }

                                holderThree.root3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((ActivityMain) getContext()).startArticlesFragment(allArticles.indexOf(third), new ArrayList<Article>(allArticles));
                                    }
                                });
                                if(ChannelManager.getInstance().isArticleFromPremiumChannel(third)) {
                                    // The third cell has its own lock view, separate from the
                                    // other two cells' locks.
                                    holderThree.forceDrawArticleLock(holderThree.lockArticleAdditionalOne);
                                } else {
                                    holderThree.lockArticleAdditionalOne.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            holderThree.root3.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }
            return view;
        }

        /**
         * getView relies on this pairing: position / 2 names the group, and the parity picks which
         * part of the group the row shows.
         */
        @Override
        public int getItemViewType(int position) {
            return position % 2 == 0 ? TYPE_THREE : TYPE_TWO;
        }

        /**
         * Must match the two ids above, so the list keeps a separate pool of recycled views for
         * each row kind.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Full groups give two rows each. A leftover that fits in the even row adds one row, and a
         * leftover larger than that also needs the odd row. The phone leftover is at most 2 and
         * never exceeds 2, so phones add at most one row.
         */
        @Override
        public int getCount() {
            int count;
            // each group of articles fills two rows; leftover articles add one or two more rows
            int remainder = mData.size() % (isTablet ? 5 : 3);
            // Phone with 8 articles: remainder 2 is not above 2, so count is 1 and the total is 2
            // * 2 + 1 = 5. Tablet with 9 articles: remainder 4 is above 3, so count is 2 and the
            // total is 1 * 2 + 2 = 4.
            count = remainder > (isTablet ? 3 : 2) ? 2 : remainder > 0 ? 1 : 0;
            // Empty mData gives 0 / 3 * 2 + 0 = 0 rows.
            return mData.size() / (isTablet ? 5 : 3) * 2 + count;
        }

        class ItemHolderTwo extends BaseLockHolder {
            @Bind(R.id.iv_image1) ImageView ivImage1;
            ImageView ivImage2;
            @Bind(R.id.ll_root1) View root1;
            View root2;
            @Bind(R.id.tv_channel1) AutoLoadTextView tvChannel1;
            AutoLoadTextView tvChannel2;
            @Bind(R.id.tv_summary1) AutoLoadTextView tvSummary1;
            AutoLoadTextView tvSummary2;
            @Bind(R.id.tv_title1) AutoLoadTextView tvName1;
            AutoLoadTextView tvName2;
            ImageView lockArticleAdditional;


            /**
             * setViewsToLeft is called on shareLikeLayout once, when the holder is built.
             * shareLikeLayout2 gets the same call only on tablets, since only the tablet layout
             * has a second cell.
             */
            public ItemHolderTwo(View view) {
                super(view);

                shareLikeLayout.setViewsToLeft();
                if(isTablet)
                    shareLikeLayout2.setViewsToLeft();
            }
            /**
             * Unlike ItemHolderThree's setters, these two also call showNumLikesAndComments after
             * setting the article.
             */
            public void setArticleTwo1ForShareLikeLayout(Article article) {
                shareLikeLayout.setArticle(article);
                shareLikeLayout.showNumLikesAndComments();
            }
            public void setArticleTwo2ForShareLikeLayout(Article article) {
                shareLikeLayout2.setArticle(article);
                shareLikeLayout2.showNumLikesAndComments();
            }

        }
        /**
         * Holder for even rows. The first two cells are bound by annotation in both layouts, while
         * the third cell and the two additional locks are set by getView. Its three setters each
         * hand one cell's article to shareLikeLayout, shareLikeLayout2 or shareLikeLayout3 in
         * turn.
         */
        class ItemHolderThree extends BaseLockHolder {
            @Bind(R.id.iv_image1) ImageView ivImage1;
            @Bind(R.id.iv_image2) ImageView ivImage2;
            ImageView ivImage3;
            @Bind(R.id.ll_root1) View root1;
            @Bind(R.id.ll_root2) View root2;
            View root3;
            @Bind(R.id.tv_channel1) AutoLoadTextView tvChannel1;
            @Bind(R.id.tv_channel2) AutoLoadTextView tvChannel2;
            AutoLoadTextView tvChannel3;
            @Bind(R.id.tv_summary1) AutoLoadTextView tvSummary1;
            @Bind(R.id.tv_summary2) AutoLoadTextView tvSummary2;
            AutoLoadTextView tvSummary3;
            @Bind(R.id.tv_title1) AutoLoadTextView tvName1;
            @Bind(R.id.tv_title2) AutoLoadTextView tvName2;
            AutoLoadTextView tvName3;
            ImageView lockArticleAdditional;
            ImageView lockArticleAdditionalOne;


            public ItemHolderThree(View view) {
                super(view);
            }
            public void setArticle1ForShareLikeLayout1(Article article) {
                shareLikeLayout.setArticle(article);
            }
            public void setArticle2ForShareLikeLayout2(Article article) {
                shareLikeLayout2.setArticle(article);
            }
            public void setArticle3ForShareLikeLayout3(Article article) {
                shareLikeLayout3.setArticle(article);
            }
        }
    }

}
