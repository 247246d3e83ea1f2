/*
 * Shows the table of contents as a GridView of cells, each with a title and either an image or,
 * when the article has no image URL, its summary. initAdapter installs a GridAdapter on the grid
 * and returns it, and getType reports Simple. Tapping a cell's root opens the article list at that
 * article's position. That step casts the adapter's context to ActivityMain, so the grid must live
 * in that activity.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;

import java.util.ArrayList;

import me.dwnld.ActivityMain;
import me.dwnld.ChannelManager;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.adapters.toc.BaseTableOfContentAdapter;
import me.dwnld.core.models.Article;
import me.dwnld.toc.tocadapters.TOCAdapter;
import me.dwnld.view.AutoLoadTextView;

public class SmallImageSquaresView extends BaseTocView<GridView> {

    public SmallImageSquaresView(GridView gridView) {
        super(gridView);
    }

    @Override
    public TOCAdapter initAdapter(Context context, ArrayList<Article> articles) {
        // Unlike the side image view, the grid adapter receives the full articles list.
        BaseTableOfContentAdapter tableOfContentAdapter = new GridAdapter(R.layout.item_toc_layout_sis_grid, articles, context, mainView);
        mainView.setAdapter(tableOfContentAdapter);
        return tableOfContentAdapter;
    }

    @Override
    public Type getType() {
        return Type.Simple;
    }

    public class GridAdapter extends BaseTableOfContentAdapter {

        public GridAdapter(int layoutResourceId, ArrayList<Article> data, Context context, AbsListView listView) {
            super(context, layoutResourceId, data, listView, false, new ArrayList<Article>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ItemHolder holder;

            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Uses layoutResourceId from the superclass rather than a fixed layout, so cells
                // take the layout handed to the constructor.
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ItemHolder(row);
                row.setTag(holder);
            } else {
                holder = (ItemHolder) row.getTag();
            }


            final Article article = mData.get(position);
            holder.tvName.setText(article.getTitle());
            setHeadlineParameters(holder.tvName);

            // The params object is changed in place so the image height is half the grid's width;
            // for example, a grid 1080 px wide gives images 540 px tall.
            ViewGroup.LayoutParams params = holder.ivImage.getLayoutParams();
            params.height = parent.getWidth() / 2;

            // A gray placeholder fills the image before loading and replaces whatever a recycled
            // cell showed.
            holder.ivImage.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.gray)));

            // Without an image URL the image is cleared and the summary shown; with one the image
            // loads and the summary is hidden, so each cell shows only one of the two.
            if (TextUtils.isEmpty(article.getImageUrl())) {
                holder.ivImage.setImageDrawable(null);
                holder.tvSummary.setText(article.getSummary());
                holder.tvSummary.setVisibility(View.VISIBLE);
            } else {
                ImageFetcher.displayImage(article.getImageUrl(), holder.ivImage);
                holder.tvSummary.setVisibility(View.GONE);
            }

            // A new listener is set on each bind so that it captures this call's article. indexOf
            // returns the first matching position in mData, so a duplicate article opens at the
            // earlier one.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityMain activity = (ActivityMain) getContext();
                    activity.startArticlesFragment(mData.indexOf(article), mData);
                }
            });

            // Premium channel articles get the lock drawn; others hide it, which clears a lock
            // left on a recycled cell.
            if (ChannelManager.getInstance().isArticleFromPremiumChannel(article)) {
                holder.forceDrawArticleLock(holder.articleLock);
            } else {
                holder.articleLock.setVisibility(View.GONE);
            }

            return row;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        class ItemHolder extends BaseTocView<GridView>.BaseLockHolder {
            @Bind(R.id.tv_title)
            AutoLoadTextView tvName;
            @Bind(R.id.iv_image)
            ImageView ivImage;
            @Bind(R.id.tv_summary)
            AutoLoadTextView tvSummary;
            @Bind(R.id.ll_root)
            View root;

            public ItemHolder(View view) {
                super(view);
            }
        }
    }
}
