/*
 * Lays out table-of-contents articles in a parallax-scrolling list in which each list row holds
 * two article cells on phones and three on tablets. initAdapter builds AdapterTableOfContentGrid
 * over the list returned by getArticlesWithoutFirstThree, keeps the full article list for click
 * navigation, and installs the adapter on the list. setHeaderView detaches the adapter while it
 * adds the header, as a plain header when branded and a parallaxed one otherwise. getCount turns
 * the article count into a row count, and getView maps each row to a block of consecutive articles
 * and binds every cell through one recycled ItemHolder.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.text.TextUtils;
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
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.view.AutoLoadTextView;

public class SmallSquaresView extends BaseTocView<ParallaxListView> {

    public SmallSquaresView(ParallaxListView mainView) {
        super(mainView);
    }

    @Override
    public BaseTableOfContentAdapter initAdapter(Context context, ArrayList<Article> articles) {
        // The adapter gets two lists: the trimmed list it lays out in cells, and the untrimmed
        // articles list, used only to turn a tapped article into its index for
        // startArticlesFragment.
        BaseTableOfContentAdapter result =  new AdapterTableOfContentGrid(R.layout.item_toc_layout_grid, getArticlesWithoutFirstThree(articles), context, mainView, articles);
        
        
        mainView.setAdapter(result);
        return result;
    }

    @Override
    public void setHeaderView(View view, boolean brandedHeader) {
        super.setHeaderView(view, brandedHeader);

        // The adapter is detached before the header is added and restored afterwards, so the
        // header goes in while no adapter is set; on older Android versions ListView rejects
        // addHeaderView once setAdapter has been called.
        ListAdapter adapter = mainView.getAdapter();
        mainView.setAdapter(null);
        if (brandedHeader)
            mainView.addHeaderView(view);
        else
            mainView.addParallaxedHeaderView(view);
        mainView.setAdapter(adapter);
    }

    @Override
    public void removeHeaderView(View view) {
        super.removeHeaderView(view);

        mainView.removeHeaderView(view);
    }

    @Override
    public Type getType() {
        return Type.ParallaxHeader;
    }

    public class AdapterTableOfContentGrid extends BaseTableOfContentAdapter {
        /**
         * Read once from the isTablet boolean resource; it fixes three cells per row when true and
         * two when false, and getView and getCount must agree on it.
         */
        private final boolean isTablet;
        /**
         * Captured from StyleInfo at construction, so a later style change shows only in a newly
         * built adapter.
         */
        private int textColor;
        
        public AdapterTableOfContentGrid(int layoutResourceId, ArrayList<Article> data, Context context, AbsListView reference, ArrayList<Article> allArticles) {
            super(context, layoutResourceId, data, reference, true, allArticles);
            isTablet = context.getResources().getBoolean(R.bool.isTablet);
            textColor = StyleInfo.getTextColor();
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // Image height as a fraction of the list width: a 1080 px wide list gives 540 px on a
            // phone and (int)(1080*0.33)=356 px on a tablet.
            final double koef = isTablet?0.33: 0.5;
            
            // Maps the list row to the first article of its block, e.g. row 3 starts at article 6
            // on a phone and at article 9 on a tablet.
            final int rowOffset = position * (isTablet?3:2);
            ItemHolder holder;
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ItemHolder(row);
                // The third cell's views carry no @Bind, so they are looked up by hand and only on
                // tablets; on phones they stay null and are touched only inside the isTablet
                // branch below.
                if (isTablet) {
                    holder.root3 = row.findViewById(R.id.ll_root3);
                    holder.tvName3 = (AutoLoadTextView) row.findViewById(R.id.tv_title3);
                    holder.ivImage3 = (ImageView) row.findViewById(R.id.iv_image3);
                    holder.articleLockAdditionalOne = (ImageView) row.findViewById(R.id.article_lock_additional_one);
                }

                row.setTag(holder);
            } else {
                holder = (ItemHolder) row.getTag();
            }

            final Article article1 = mData.get(rowOffset);
            // Each cell's visibility is set on every bind because a recycled row keeps whatever
            // state its previous articles left.
            if (article1 == null) {
                holder.root1.setVisibility(View.INVISIBLE);
            } else {
                // Without a title view the row is returned as inflated or recycled, with none of
                // its cells bound.
                if (holder.tvName1 == null)
                    return row;

                holder.setArticle1ForShareLikeLayout1(article1);
                holder.root1.setVisibility(View.VISIBLE);
                holder.tvName1.setText(article1.getTitle());
                holder.tvName1.setTextColor(textColor);
                setHeadlineParameters(holder.tvName1);
                holder.ivImage1.getLayoutParams().height = (int)(parent.getWidth() * koef);

                // An empty or null image URL clears the image, so a recycled cell does not keep
                // the previous article's picture.
                if (TextUtils.isEmpty(article1.getImageUrl()))
                    holder.ivImage1.setImageDrawable(null);
                else
                    ImageFetcher.displayImage(article1.getImageUrl(), holder.ivImage1);

                // The tap opens the article pager at article1's index in allArticles, not its
                // index in mData; the context must be an ActivityMain for the cast.
                holder.root1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ActivityMain) getContext()).startArticlesFragment(allArticles.indexOf(article1), allArticles);
                    }
                });
                // Premium-channel articles get the lock drawn on this cell; otherwise the lock is
                // hidden, again because recycled rows keep it.
                if (ChannelManager.getInstance().isArticleFromPremiumChannel(article1))
                    holder.forceDrawArticleLock(holder.articleLock);
                else
                    holder.articleLock.setVisibility(View.GONE);

            }

            // Catching any exception covers a last row with fewer articles than cells: on a phone
            // with 7 articles, row 3 asks for index 7, past the end, and the second cell is hidden
            // instead.
            try {
                final Article article2 = mData.get(rowOffset + 1);
                if (article2 == null) {
                    holder.root2.setVisibility(View.INVISIBLE);
                } else {
                    holder.setArticle2ForShareLikeLayout2(article2);
                    holder.root2.setVisibility(View.VISIBLE);
                    holder.tvName2.setText(article2.getTitle());
                    holder.tvName2.setTextColor(textColor);
                    setHeadlineParameters(holder.tvName2);
                    holder.ivImage2.getLayoutParams().height = (int)(parent.getWidth() * koef);

                    if (TextUtils.isEmpty(article2.getImageUrl()))
                        holder.ivImage2.setImageDrawable(null);
                    else
                        ImageFetcher.displayImage(article2.getImageUrl(), holder.ivImage2);

                    holder.root2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ActivityMain) getContext()).startArticlesFragment(allArticles.indexOf(article2), allArticles);
                        }
                    });
                    if (ChannelManager.getInstance().isArticleFromPremiumChannel(article2))
                        holder.forceDrawArticleLock(holder.articleLockAdditional);
                    else
                        holder.articleLockAdditional.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                holder.root2.setVisibility(View.INVISIBLE);
            }

            if (isTablet) {
                try {
                    final Article article3 = mData.get(rowOffset + 2);
                    if (article3 == null) {
                        holder.root3.setVisibility(View.INVISIBLE);
                    } else {
                        holder.setArticle3ForShareLikeLayout3(article3);
                        holder.root3.setVisibility(View.VISIBLE);
                        holder.tvName3.setText(article3.getTitle());
                        holder.tvName3.setTextColor(textColor);
                        setHeadlineParameters(holder.tvName3);
                        holder.ivImage3.getLayoutParams().height = (int)(parent.getWidth() * koef);

                        if (TextUtils.isEmpty(article3.getImageUrl()))
                            holder.ivImage3.setImageDrawable(null);
                        else
                            ImageFetcher.displayImage(article3.getImageUrl(), holder.ivImage3);

                        holder.root3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ActivityMain) getContext()).startArticlesFragment(allArticles.indexOf(article3), allArticles);
                            }
                        });
                        if (ChannelManager.getInstance().isArticleFromPremiumChannel(article3))
                            holder.forceDrawArticleLock(holder.articleLockAdditionalOne);
                        else
                            holder.articleLockAdditionalOne.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    holder.root3.setVisibility(View.INVISIBLE);
                }
            }

            return row;
        }

        @Override
        public int getCount() {
            // Rows are articles divided by cells per row, rounded up: 7 articles give 7/2=3 plus 1
            // for the remainder, so 4 rows on a phone, and 7/3=2 plus 1, so 3 on a tablet; an
            // empty list gives 0 rows.
            int mod = mData.size() % (isTablet?3:2);
            int countForMod = mod == 0 ? 0 : 1;
            return (mData.size() / (isTablet?3:2)) + countForMod;
        }

        class ItemHolder extends BaseTocView<ParallaxListView>.BaseLockHolder {
            @Bind(R.id.ll_root1)
            View root1;
            @Bind(R.id.iv_image1)
            ImageView ivImage1;
            @Bind(R.id.tv_title1)
            AutoLoadTextView tvName1;

            @Bind(R.id.ll_root2)
            View root2;
            @Bind(R.id.iv_image2)
            ImageView ivImage2;
            @Bind(R.id.tv_title2)
            AutoLoadTextView tvName2;
            @Bind(R.id.article_lock_additional)
            ImageView articleLockAdditional;

            View root3;
            ImageView ivImage3;
            AutoLoadTextView tvName3;
            ImageView articleLockAdditionalOne;

            public ItemHolder(View itemView) {
                super(itemView);
            }

            /**
             * Each cell feeds its own share/like layout from the base holder: cell 1 uses
             * shareLikeLayout, cell 2 shareLikeLayout2, cell 3 shareLikeLayout3.
             */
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
