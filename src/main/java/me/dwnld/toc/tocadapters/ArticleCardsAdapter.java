/*
 * Feeds a list view with article cards: one card per row on phones and two side by side on
 * tablets. On tablets getCount halves the article count, rounding up, and getView reads the row's
 * cards from mData at position*2 and position*2+1. Each new row gets an ItemHolder stored in the
 * view's tag, so a recycled row skips inflation and view lookups. For each card shown, getView
 * fills in the title, summary, channel name and image, applies style colors and text sizes, and
 * adds a click that opens the article list at that article. It also shows or hides the lock icon
 * based on the article's own channel.
 */
package me.dwnld.toc.tocadapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.Bind;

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
import me.dwnld.view.AutoLoadTextView;

public class ArticleCardsAdapter extends BaseTableOfContentAdapter {

    /**
     * Image height as a fraction of the list width; with a parent 1080 px wide, each card image is
     * set to 540 px tall.
     */
    final double co_efficient = 0.5;
    /**
     * Read once from the isTablet boolean resource; it decides both the row count and whether the
     * right-hand column is bound.
     */
    private boolean isTablet = false;

    public ArticleCardsAdapter(int layoutResourceId, ArrayList<Article> data, Context context, AbsListView listView, ArrayList<Article> allArticles, int topThreeArticlesOffset) {
        super(context, layoutResourceId, data, listView, true, allArticles);
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        // Stored in the field inherited from the base adapter, after the super call has run.
        this.topThreeArticlesOffset = topThreeArticlesOffset;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemHolder holder = null;
        // Index of the left card in mData: row 3 maps to article 6 on a tablet and to article 3 on
        // a phone.
        int rowOffset = isTablet ? position * 2 : position;


        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            row = inflater.inflate(layoutResourceId, parent, false);

            // The holder's constructor binds the left-column views by id and draws the
            // channel-wide lock. The right-column views have no bindings, so they are looked up by
            // hand here, and only on tablets.
            holder = new ItemHolder(row);
            if(isTablet) {
                holder.root2 = row.findViewById(R.id.ll_root2);
                holder.tvName2 = (AutoLoadTextView) row.findViewById(R.id.tv_title2); // title
                holder.tvChannel2 = (AutoLoadTextView) row.findViewById(R.id.tv_channel2);
                holder.tvSummary2 = (AutoLoadTextView) row.findViewById(R.id.tv_summary2);
                holder.ivImage2 = (ImageView) row.findViewById(R.id.iv_image2);
                holder.articleLockAdditional = (ImageView) row.findViewById(R.id.article_lock_additional);
                // Gives the right card's lock icon the same channel-wide lock state as the left
                // one.
                holder.drawArticleLock(holder.articleLockAdditional);
            }
            row.setTag(holder);
        } else {
            // Recycled row: reuse the holder kept in the tag instead of searching the view tree
            // again.
            holder = (ItemHolder) row.getTag();
        }

        /**
         *
         *     Left Column Settings
         */
        final Article firstArticle = mData.get(rowOffset);

        // A null entry keeps the left card's space but hides it; the right column is still bound.
        if (firstArticle == null) {
            holder.root1.setVisibility(View.INVISIBLE);
        } else {
            // Returning here also skips the right column for this row.
            if (holder.tvName1 == null)
                return row;


            // Pass only the first article of each row/item to the like layout1.
            holder.setArticle1ForShareLikeLayout1(firstArticle);

            holder.root1.setVisibility(View.VISIBLE);
            holder.root1.setBackgroundColor(StyleInfo.getBGColor());
            holder.tvName1.setText(firstArticle.getTitle()); // title
            holder.tvName1.setTextColor(StyleInfo.getTextColor());
            setHeadlineParameters(holder.tvName1);
            holder.tvSummary1.setText(firstArticle.getSummary());
            setBodyParameters(holder.tvSummary1);
            holder.tvChannel1.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(firstArticle));
            holder.tvChannel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator.getArticleAuthorTextSize((Gateway.content().styleInfoGet())));
            // Uses the parent's current width, so a parent not yet laid out (width 0) gives a
            // height of 0.
            holder.ivImage1.getLayoutParams().height = (int) (parent.getWidth() * co_efficient);

            ImageFetcher.fetchImageInTOCLayout(firstArticle.getImageUrl(), holder.ivImage1);

            // On click, launch the article fragment at the article's index.
            holder.root1.setOnClickListener(new View.OnClickListener() {
                // The index comes from equality in allArticles, so it is that of the first equal
                // entry. A new copy of the list is handed over, and the context must be an
                // ActivityMain for the cast.
                @Override
                public void onClick(View v) {

                    ((ActivityMain) getContext()).startArticlesFragment(allArticles.indexOf(firstArticle), new ArrayList<Article>(allArticles));
                }
            });

            // Lock icon for premium articles
            if (ChannelManager.getInstance().isArticleFromPremiumChannel(firstArticle)) {
                // The article's own channel decides the lock here, overriding the channel-wide
                // state drawn when the holder was created. Both branches set visibility, so a
                // recycled row never keeps a stale lock.
                holder.forceDrawArticleLock(holder.articleLock);
            } else {
                holder.articleLock.setVisibility(View.GONE);
            }
        }

        /**
         *
         *     Right Column Settings
         */
        if(isTablet) {
            try {
                // On the last row of an odd-sized list this index is one past the end; with 5
                // articles, row 2 asks for index 5. The out-of-bounds exception lands in the catch
                // below, which hides the right card.
                final Article secondArticle = mData.get(position * 2 + 1);
                if (secondArticle == null) {
                    holder.root2.setVisibility(View.INVISIBLE);
                } else {
                    // Pass only the second article in the row/item to the like layout2.
                    holder.setArticle2ForShareLikeLayout2(secondArticle);

                    holder.root2.setVisibility(View.VISIBLE);
                    holder.root2.setBackgroundColor(StyleInfo.getBGColor());
                    holder.tvName2.setText(secondArticle.getTitle()); // title
                    holder.tvName2.setTextColor(StyleInfo.getTextColor());
                    setHeadlineParameters(holder.tvName2);
                    holder.tvSummary2.setText(secondArticle.getSummary());
                    setBodyParameters(holder.tvSummary2);
                    holder.tvChannel2.setText(ChannelManager.getInstance().getChannelTitleFromArticleOrCurrentChannel(secondArticle));
                    holder.tvChannel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator.getArticleAuthorTextSize((Gateway.content().styleInfoGet())));
                    holder.ivImage2.getLayoutParams().height = (int) (parent.getWidth() * co_efficient);

                    ImageFetcher.fetchImageInTOCLayout(secondArticle.getImageUrl(), holder.ivImage2);

                    // On click, launch the article fragment at the article's index.
                    holder.root2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ((ActivityMain) getContext()).startArticlesFragment(allArticles.indexOf(secondArticle), new ArrayList<Article>(allArticles));
                        }
                    });

                    // Lock icon for premium articles
                    if (ChannelManager.getInstance().isArticleFromPremiumChannel(secondArticle)) {
                        holder.forceDrawArticleLock(holder.articleLockAdditional);
                    } else {
                        holder.articleLockAdditional.setVisibility(View.GONE);
                    }
                }
            }
            catch (Exception e) {
                // No second article for this row.
                holder.root2.setVisibility(View.INVISIBLE);
            }
        }

        return row;
    }

    @Override
    public int getCount() {
        // Tablets show two articles per row.
        int remainder = mData.size() % 2;
        // Tablet count rounds up: 5 articles give 2 full rows plus 1 for the leftover, so 3; 4
        // articles give 2.
        return isTablet ? (remainder == 0 ? 0 : 1) + mData.size() / 2 : mData.size();
    }


    /**
     * Inner class, so its constructor can read the adapter's isTablet; only the left column is
     * bound by annotation.
     */
    class ItemHolder extends BaseLockHolder {

        /**
         * Required bindings: creating the holder for a layout that lacks these ids fails.
         */
        @Bind(R.id.ll_root1)
        View root1;
        @Bind(R.id.tv_title1)
        AutoLoadTextView tvName1; // title
        @Bind(R.id.tv_channel1)
        AutoLoadTextView tvChannel1;
        @Bind(R.id.tv_summary1)
        AutoLoadTextView tvSummary1; // summary
        @Bind(R.id.iv_image1)
        ImageView ivImage1; // main article image


        /**
         * Right-column views, set by getView on tablets only and left null on phones.
         */
        View root2;
        ImageView articleLockAdditional;
        AutoLoadTextView tvName2; // title
        AutoLoadTextView tvChannel2;
        AutoLoadTextView tvSummary2; // summary
        ImageView ivImage2; // main article image


        public ItemHolder(View view) {
            // The base constructor binds the views first, so shareLikeLayout can be used here.
            // That view, and shareLikeLayout2 on tablets, are optional bindings, so the layout has
            // to contain them for these calls.
            super(view);
            shareLikeLayout.setViewsToLeft();
            if(isTablet){
                shareLikeLayout2.setViewsToLeft();
            }
        }

        /**
         * Points the first share/like bar at the article and shows its like and comment counts;
         * this runs on every bind, so recycled rows are updated.
         */
        public void setArticle1ForShareLikeLayout1(Article firstArticle) {
            shareLikeLayout.setArticle(firstArticle);
            shareLikeLayout.showNumLikesAndComments();
        }

        public void setArticle2ForShareLikeLayout2(Article secondArticle) {
            shareLikeLayout2.setArticle(secondArticle);
            shareLikeLayout2.showNumLikesAndComments();
        }

    }



}
