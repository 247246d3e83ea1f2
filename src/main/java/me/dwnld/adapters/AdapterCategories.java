/*
 * Shows one row per channel-derived category entry, with the channel name in bold and capped at
 * two lines, and an image fetched by the shared ImageLoader. Each CategoryItem resolves its image
 * URL and name once, when it is built from a Channel. getView reuses recycled rows through an
 * ItemHolder stored as the view's tag.
 */
package me.dwnld.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import me.dwnld.R;
import me.dwnld.core.models.Channel;

/**
 * Rows come from this adapter's own copy of the list. getCount, getItem and getView read mData,
 * not the list held by ArrayAdapter.
 */
public class AdapterCategories extends ArrayAdapter<AdapterCategories.CategoryItem> {
    private ArrayList<CategoryItem> mData = new ArrayList<>();
    private int mLayoutResourceId;

    public AdapterCategories(Context context, int layoutResourceId, ArrayList<CategoryItem> data) {
        // The superclass gets no objects, so its own list stays empty; the row count comes only
        // from the getCount override below.
        super(context, layoutResourceId);
        mLayoutResourceId = layoutResourceId;
        mData = new ArrayList<>(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemHolder holder;

        // A recycled row already carries its ItemHolder as its tag, so findViewById runs only when
        // a row is inflated fresh.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            row = inflater.inflate(mLayoutResourceId, parent, false);
            holder = new ItemHolder();
            holder.tvTitle = (TextView) row.findViewById(R.id.tv_title);
            holder.ivImage = (ImageView) row.findViewById(R.id.iv_image);
            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }

        CategoryItem relatedItem = mData.get(position);
        // The name is placed inside bold tags and parsed as HTML, so any markup inside the name is
        // interpreted as well.
        holder.tvTitle.setText(Html.fromHtml("<b>" + relatedItem.category + "</b>"));
        holder.tvTitle.setMaxLines(2);
        ImageLoader.getInstance().displayImage(relatedItem.imageUrl, holder.ivImage);
        return row;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CategoryItem getItem(int position) {
        return mData.get(position);
    }

    public static class CategoryItem {
        final String imageUrl;
        final Channel channel;
        final String category;


        public CategoryItem(Channel channel) {
            this.channel = channel;
            // An empty or null thumbnail falls back to the first article's image URL, which
            // requires the channel to hold at least one article in that case.
            this.imageUrl =
                    TextUtils.isEmpty(channel.getThumbnailUrl()) ? channel.getArticles().get(0).getImageUrl() :
                            channel.getThumbnailUrl();
            this.category = channel.getName();
        }

        public Channel getChannel() {
            return channel;
        }
    }

    static class ItemHolder {
        ImageView ivImage;
        TextView tvTitle;
    }
}
