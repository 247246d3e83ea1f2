/*
 * ListView adapter in which each row shows a channel's name above a horizontally scrolling
 * RecyclerView of that channel's articles, drawn by an AlbumAdapter with summaries hidden. The
 * subheadline typeface and the label color are resolved once in the constructor. Each getView call
 * builds a fresh AlbumAdapter for the row's channel, so a recycled row's strip is swapped for the
 * new channel's articles.
 */
package me.dwnld.adapters.toc;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Channel;
import me.dwnld.utils.TextSizeCalculator;
import me.dwnld.utils.TypefaceHelper;

public class ListOfAlbumsAdapter extends ArrayAdapter<Channel> {

    private int mChannelColor;
    private Typeface subHeadlineTypeFace;

    private ArrayList<Channel> mData;

    public ListOfAlbumsAdapter(Context context, int layoutResourceId, ArrayList<Channel> data) {
        super(context, layoutResourceId, data);
        mData = data;
        String subheadlineFont = Gateway.content().styleInfoGet().getTextStyles().getSubheadline().getFontName();

        subHeadlineTypeFace = TypefaceHelper.getFontByName(subheadlineFont);
        mChannelColor = Gateway.content().styleInfoGet().getAppColors().getCategoryLabelColor();
    }

    @Override
    public int getCount() {
        // Counts mData, the list given to the constructor.
        return mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        Holder viewHolder;
        if(row == null) {
            viewHolder = new Holder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            row = inflater.inflate(R.layout.item_list_of_channels, parent, false);
            viewHolder.list = (RecyclerView)row.findViewById(R.id.list_channel);
            viewHolder.tvChannel = (TextView)row.findViewById(R.id.tv_channel);
            viewHolder.list.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            viewHolder.list.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.list.setItemAnimator(new DefaultItemAnimator());
            // Fixed once, when the row is inflated: half the parent height plus 50 px, e.g. a 1000
            // px parent gives 550 px. Recycled rows keep this height even if the parent's size
            // changes.
            viewHolder.list.getLayoutParams().height = parent.getHeight()/2 + 50;
            row.setTag(viewHolder);
        }else{
            viewHolder = (Holder)row.getTag();
        }
        // Item width is half the parent width plus 15 px, e.g. 720 px gives 375 px. AlbumAdapter
        // stores this in a static field, so every album holder created afterwards uses it.
        AlbumAdapter adapter = new AlbumAdapter(mData.get(position).getArticles(), parent.getWidth()/2 + 15, false);
        viewHolder.list.setAdapter(adapter);
        viewHolder.tvChannel.setText(mData.get(position).getName());
        viewHolder.tvChannel.setTextColor(mChannelColor);
        viewHolder.tvChannel.setTypeface(subHeadlineTypeFace);
        // Size is recomputed from the current style on every bind, unlike the color and typeface.
        viewHolder.tvChannel.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator.getArticleAuthorTextSize(Gateway.content().styleInfoGet()));
        return row;
    }

    static class Holder {
        TextView tvChannel;
        RecyclerView list;
    }

}
