/*
 * Shows social posts in a ListView, one row per article, with a platform label (Instagram for
 * TYPE_INSTA, Twitter for any other type), a summary, an optional image and a lock for
 * premium-channel articles. getView reuses a row's ItemHolder when it can and styles the row with
 * the StyleInfo colors read once in the constructor. Tapping a row opens the article pager in
 * ActivityMain, so the context must be an ActivityMain. getView and getCount read mData. setData
 * swaps that reference, while updateData refills the existing list in place.
 */
package me.dwnld.adapters.toc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import me.dwnld.ActivityMain;
import me.dwnld.ChannelManager;
import me.dwnld.R;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.toc.tocadapters.BaseLockHolder;
import me.dwnld.toc.tocadapters.TOCAdapter;
import me.dwnld.utils.Utils;
import me.dwnld.view.AutoLoadTextView;

/**
 *
 * Adapter for table of Social contents (instagram & twitter)
 *
 */

public class AdapterTableOfContentSocial extends ArrayAdapter<Article> implements TOCAdapter {
    private ArrayList<Article> mData = new ArrayList<>();
    private final int layoutResourceId;
    /**
     * Snapshots taken at construction, so style changes made later reach only a newly built
     * adapter.
     */
    int backGroundColor;
    int textColor;

    public AdapterTableOfContentSocial(Context context, int layoutResourceId, ArrayList<Article> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        mData = data;

        backGroundColor = StyleInfo.getBGColor();
        textColor = StyleInfo.getTextColor();
    }

    @Override
    public ArrayList<Article> getData() {
        return mData;
    }

    @Override
    public void setData(ArrayList<Article> mData) {
        this.mData = mData;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemHolder holder;
        // A recycled row tagged with an AdapterTOCWaterFall.ItemHolder is inflated again, because
        // casting that tag to this ItemHolder would fail. The check matches the class by canonical
        // name and expects every recycled row to carry a tag.
        if (row == null || row.getTag().getClass().getCanonicalName().contains("AdapterTOCWaterFall.ItemHolder")) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ItemHolder(row);
            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }

        final Article article = this.mData.get(position);

        if (StyleInfo.isBlurBG()) {
            holder.root.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.root.setBackgroundColor(backGroundColor);
        }

        holder.tvName.setText(article.getTitle());
        holder.tvSummary.setTextColor(textColor);
        Utils.setSubHeadlineParameters(holder.tvName);
        // The platform label set here replaces the title written just above, so the title appears
        // only as the summary fallback. Instagram summaries are capped at 2 lines and the others
        // at 4.
        if(article.getType() == Article.TYPE_INSTA) {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_instagram, 0, 0, 0);
            holder.tvName.setText(getContext().getString(R.string.instagram));
            holder.tvSummary.setMaxLines(2);
        }
        else {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_twit, 0, 0, 0);
            holder.tvName.setText(getContext().getString(R.string.twitter));
            holder.tvSummary.setMaxLines(4);
        }
        Utils.setBodyParameters(holder.tvSummary);
        holder.tvSummary.setText(article.getSummary() != null ? article.getSummary() : article.getTitle());

        // A null URL, or the literal text "null", collapses the image to zero height. Otherwise
        // the height is half the list width, e.g. 720 px gives 360 px. Both branches set the
        // height because recycled rows keep their old layout params.
        if (article.getImageUrl() == null || article.getImageUrl().equals("null")) {
            holder.ivImage.getLayoutParams().height = 0;
        } else {
            holder.ivImage.getLayoutParams().height = parent.getWidth() / 2;
            ImageLoader.getInstance().displayImage(article.getImageUrl(), holder.ivImage);
        }

        // indexOf returns the first equal article, so duplicates open at their first occurrence.
        // The pager gets a copy, so later changes to mData do not affect it.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) getContext()).startArticlesFragment(mData.indexOf(article), new ArrayList<Article>(mData));
            }
        });

        // The lock is set in both branches so that a recycled row does not keep a lock from its
        // previous article.
        if (ChannelManager.getInstance().isArticleFromPremiumChannel(article)) {
            holder.forceDrawArticleLock(holder.articleLock);
        } else {
            holder.articleLock.setVisibility(View.GONE);
        }
        return row;
    }

    @Override
    public void updateListView(AbsListView listView) {

    }

    /**
     * Refills the same list instance. If channelArticles is mData itself, clear() empties it
     * before addAll, so the result is empty.
     */
    public void updateData(ArrayList<Article> channelArticles) {
        mData.clear();
        mData.addAll(channelArticles);
    }

    public class ItemHolder extends BaseLockHolder {
        @Bind(R.id.ll_root)
        View root;
        @Bind(R.id.iv_image)
        ImageView ivImage;
        @Bind(R.id.tv_title)
        AutoLoadTextView tvName;
        @Bind(R.id.tv_summary)
        AutoLoadTextView tvSummary;

        public ItemHolder(View view) {
            super(view);
        }
    }

    /**
     * Counts mData rather than ArrayAdapter's own list, so a list passed to setData is what the
     * ListView sees.
     */
    @Override
    public int getCount() {
        return mData.size();
    }
}
