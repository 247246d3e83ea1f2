/*
 * Builds the side menu: a channel list whose footer holds a library entry, an optional discussion
 * entry, a similar-apps entry and one entry per article of an optional static channel. Channels,
 * issues, the current issue index and the static channel come from the arguments set by
 * newInstance. The host must be an ActivityMain that implements FooterItemClickCallback, which
 * receives discussion clicks. Choosing a channel marks its row, stores it in ChannelManager and
 * has the activity filter articles, and updateStyle reapplies fonts, sizes and colors from the
 * gateway's StyleInfo to the footer and the adapter.
 */
package me.dwnld.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import me.dwnld.ActivityArticle;
import me.dwnld.ActivityMain;
import me.dwnld.ActivityWebView;
import me.dwnld.ChannelManager;
import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.Issue;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.TypefaceHelper;
import me.dwnld.utils.UIHelper;

public class FragmentMenu extends BaseFragment implements View.OnClickListener {

    private int mCurrentIssue;
    PreviewInfo mPreviewInfo;
    private ListView lvChannels;
    ArrayList<Issue> mIssues;
    private ArrayList<Channel> mChannels = new ArrayList<Channel>();
    private View rootView;
    private TextView mBookmarksTextView;
    private ImageView mBookmarksIcon;
    private ImageView mDiscussionIcon;
    private TextView mDiscussionTextView;
    private Channel mStaticChannel;
    private ViewGroup footer;
    private ChannelsAdapter channelsAdapter;
    /**
     * Row index drawn in the highlight color: 0 at first, then taken from ChannelManager's current
     * channel in onCreateView and changed by onClickChannel.
     */
    private int activeChannelPosition = 0;
    /**
     * Set in onAttach from the host activity; receives discussion footer clicks.
     */
    FooterItemClickCallback mFooterItemClickCallback;
    /**
     * Highlight color for the active channel row, refreshed by updateStyle and read by the adapter
     * on every bind.
     */
    private int selectedTextColor;
    private View discussionHolder;

    public FragmentMenu() {
        super();
    }

    /**
     * Packs all menu inputs into arguments; onCreateView reads them back under the same string
     * keys, so both places must change together.
     */
    public static FragmentMenu newInstance(final ArrayList<Channel> data, final ArrayList<Issue> issues, final int currentIssue, Channel staticChannel) {
        final FragmentMenu f = new FragmentMenu();

        final Bundle args = new Bundle();
        args.putInt("currentIssue", currentIssue);
        args.putSerializable("data", data);
        args.putSerializable("issues", issues);
        args.putSerializable("staticChannel", staticChannel);

        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a ClassCastException naming the activity when it does not
            // implement the callback, instead of failing later on a discussion click.
            mFooterItemClickCallback = (FooterItemClickCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " FragmentMenu's FooterItemClickCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);

        mIssues = (ArrayList<Issue>) getArguments().getSerializable("issues");
        mChannels = (ArrayList<Channel>) getArguments().getSerializable("data");
        mCurrentIssue = getArguments().getInt("currentIssue");
        mStaticChannel = (Channel) getArguments().getSerializable("staticChannel");

        rootView = inflater.inflate(R.layout.menu, null);

        footer = (ViewGroup) inflater.inflate(R.layout.footer, null);

        mPreviewInfo = Gateway.content().previewInfoGet();
        final ActivityMain activity = (ActivityMain) getActivity();

        if (ChannelManager.getInstance().getCurrentChannel() != null) {
            // indexOf depends on Channel equality; a current channel missing from the list gives
            // -1, and then no row is highlighted.
            activeChannelPosition = mChannels.indexOf(ChannelManager.getInstance().getCurrentChannel());
        }

        lvChannels = (ListView) rootView.findViewById(R.id.lv_chanels);

        mBookmarksTextView = (TextView) footer.findViewById(R.id.tv_library);

        mBookmarksTextView.setTextColor(StyleInfo.getMenuTextColor());

        mBookmarksIcon = (ImageView) footer.findViewById(R.id.tv_library_drawable);
        mBookmarksIcon.setColorFilter(StyleInfo.getMenuTextColor(), PorterDuff.Mode.SRC_ATOP);

        mDiscussionTextView = (TextView) footer.findViewById(R.id.discussionTextView);
        discussionHolder = footer.findViewById(R.id.discussionHolder);

        mDiscussionTextView.setTextColor(StyleInfo.getMenuTextColor());

        mDiscussionIcon = (ImageView) footer.findViewById(R.id.discussionTextView_drawable);
        mDiscussionIcon.setColorFilter(StyleInfo.getMenuTextColor(), PorterDuff.Mode.SRC_ATOP);

        // This first visibility comes from allowDiscussions, but updateStyle, called at the end of
        // this method, sets it again from the style's isAllowTopics flag.
        if (StyleInfo.allowDiscussions()) {
            discussionHolder.setVisibility(View.VISIBLE);
            discussionHolder.setOnClickListener(this);
        } else {
            discussionHolder.setVisibility(View.GONE);
        }

        if (mStaticChannel != null) {
            // Each static article becomes a footer text entry, and the article's web URL decides
            // what a click opens.
            for (int i = 0; i < mStaticChannel.getArticles().size(); i++) {
                final Article staticArticle = mStaticChannel.getArticles().get(i);
                final TextView tvStaticItem = (TextView) inflater.inflate(R.layout.footer_static_item, null);
                tvStaticItem.setText(staticArticle.getTitle());
                tvStaticItem.setPadding(0, UIHelper.dpToPx(12, getActivity()), 0, 0);
                tvStaticItem.setTextColor(StyleInfo.getMenuTextColor());

                final String webURL = staticArticle.getWebUrl();

                tvStaticItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(webURL)) {
                            // A mailto: URL opens a send chooser whose recipient is the trimmed
                            // URL with every mailto: removed, and the rest of the handler is
                            // skipped.
                            if (webURL.startsWith("mailto:")) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setData(Uri.parse(webURL));
                                intent.setType("text/html");
                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{webURL.trim().replaceAll("mailto:", "")});
                                startActivity(Intent.createChooser(intent, activity.getString(R.string.send_mail_using)));
                                return;
                            }

                            //it's not mail
                        }

                        final Intent intent = new Intent();

                        // An empty URL opens the article itself in ActivityArticle with the static
                        // flag set; any other non-mail URL opens in ActivityWebView along with the
                        // article title.
                        if (TextUtils.isEmpty(webURL)) {
                            intent.setClass(getActivity(), ActivityArticle.class);
                            intent.putExtra("article", (Parcelable) staticArticle);
                            intent.putExtra("is static", true);
                        } else {
                            intent.setClass(getActivity(), ActivityWebView.class);
                            intent.putExtra("url", webURL);
                            intent.putExtra("title", staticArticle.getTitle());
                        }

                        startActivity(intent);
                    }
                });

                // Placed after the first four footer children in article order: article i goes to
                // index i + 4, so article 0 sits at 4, article 1 at 5, and so on.
                footer.addView(tvStaticItem, i + 4);
            }
        }

        // With co-promotion disabled the similar-apps entry is hidden and gets no click listener.
        if (Gateway.content().styleInfoGet().isCopromoteDisabled()) {
            footer.findViewById(R.id.ll_similar_aps).setVisibility(View.GONE);
        } else {
            footer.findViewById(R.id.ll_similar_aps).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startPartnersFragment();
                }
            });
        }

        mBookmarksTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Calls showMenu first and then opens the library, the same order the channel
                // click uses before filtering.
                activity.showMenu();
                activity.startLibraryFragment();
            }
        });

        // The footer is added as not selectable and takes list position mChannels.size(), just
        // after the last channel.
        lvChannels.addFooterView(footer, null, false);
        channelsAdapter = new ChannelsAdapter(getActivity(), R.layout.item_channel, mChannels);
        lvChannels.setAdapter(channelsAdapter);
        lvChannels.setDividerHeight(0);
        lvChannels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click at the footer's position is dropped here, so onClickChannel only ever
                // gets a valid channel index from this listener.
                if (position != mChannels.size()) {
                    activity.showMenu();

                    onClickChannel(position);
                }
            }
        });

        updateStyle();

        return rootView;
    }

    /**
     * Records the position and redraws the rows so the highlight moves, then stores the channel
     * and has the activity filter its articles. The method is public, and the position must be a
     * valid index into mChannels.
     */
    public void onClickChannel(int position) {
        activeChannelPosition = position;
        channelsAdapter.notifyDataSetChanged();
        final Channel channel = mChannels.get(position);
        ChannelManager.getInstance().setCurrentChannel(channel);
        ((ActivityMain) getActivity()).filterArticlesByChannel(channel);
    }

    /**
     * Fades the progress bar in and the menu content out.
     */
    public void showProgressBar() {
        AnimationHelper.fadeIn(rootView.findViewById(me.dwnld.prh537.R.id.progressBar));
        AnimationHelper.fadeOut(rootView.findViewById(R.id.ll_content_menu));
    }

    /**
     * Uses footer, rootView and the footer labels, so it needs onCreateView to have run. Footer
     * children that are TextViews, or LinearLayouts whose first child is one, get 18sp plus the
     * style's size difference, and the bookmarks and discussion labels then get 22sp plus it: a
     * difference of 2 gives 20sp and 24sp.
     */
    public void updateStyle() {
        final StyleInfo style = Gateway.content().styleInfoGet();
        final String fontName = style.getTextStyles().getMenuLink().getFontName();
        final Typeface tfFont = TypefaceHelper.getFontByName(fontName);
        final int fontSizeDiff = style.getTextStyles().getMenuLink().getFontSize();
        for (int i = 0; i < footer.getChildCount(); i++) {
            View childAt = footer.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                childAt = ((LinearLayout) childAt).getChildAt(0);
            }
            if (childAt instanceof TextView) {
                setTextViewStyle(tfFont, 18, fontSizeDiff, (TextView) childAt);
            }
        }
        setTextViewStyle(tfFont, 22, fontSizeDiff, mBookmarksTextView);
        setTextViewStyle(tfFont, 22, fontSizeDiff, mDiscussionTextView);
        rootView.setBackgroundColor(StyleInfo.getMenuBGColor());
        selectedTextColor = StyleInfo.getMenuHighLightColor();
        if (channelsAdapter != null) {
            channelsAdapter.setTextColor(StyleInfo.getMenuTextColor());
            channelsAdapter.notifyDataSetChanged();
        }

        mDiscussionIcon.setColorFilter(StyleInfo.getMenuTextColor());
        mBookmarksIcon.setColorFilter(StyleInfo.getMenuTextColor());

        // One tinted drawable instance goes to both arrow views, so they share its color filter.
        Drawable arrowRightDrawable = getResources().getDrawable(R.drawable.arrow_right);

        arrowRightDrawable.setColorFilter(new PorterDuffColorFilter(selectedTextColor, PorterDuff.Mode.SRC_ATOP));

        ((ImageView) rootView.findViewById(R.id.iv_arrow)).setImageDrawable(arrowRightDrawable);

        ((ImageView) footer.findViewById(R.id.iv_arrow)).setImageDrawable(arrowRightDrawable);

        if (style.isAllowTopics()) {
            discussionHolder.setVisibility(View.VISIBLE);
            discussionHolder.setOnClickListener(this);
        } else {
            discussionHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Size is set in sp as the default plus fontSizeDiff, for example 22 + 2 = 24sp. The color is
     * reset to the menu text color, so a caller that needs another color sets it afterwards, as
     * the adapter does for the active row.
     */
    private void setTextViewStyle(final Typeface tfFont, final float defaultTextSize, final int fontSizeDiff, final TextView textView) {
        textView.setTypeface(tfFont);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeDiff + defaultTextSize);
        textView.setTextColor(StyleInfo.getMenuTextColor());
    }

    /**
     * Row view holder whose fields ButterKnife binds from the channel row layout.
     */
    class ItemHolder {
        @Bind(R.id.tv_channel)
        TextView tvName;
        @Bind(R.id.channel_lock)
        ImageView lockChannelImage;

        public ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Adapter over a copy of the channel list. Font and size difference are read at construction
     * and again in notifyDataSetChanged, and the text color comes from setTextColor.
     */
    private class ChannelsAdapter extends ArrayAdapter {
        private int mLayoutResourceId;
        private ArrayList<Channel> mData = new ArrayList<Channel>();
        private Typeface tfFont;
        private int mTextColor;
        private int fontSizeDiff;

        public ChannelsAdapter(final Context context, final int layoutResourceId, final ArrayList<Channel> data) {
            super(context, layoutResourceId, data);
            mLayoutResourceId = layoutResourceId;
            mData = new ArrayList<Channel>(data);
            mTextColor = StyleInfo.getMenuTextColor();

            final String fontName = Gateway.content().styleInfoGet().getTextStyles().getMenuLink().getFontName();
            tfFont = TypefaceHelper.getFontByName(fontName);
            fontSizeDiff = Gateway.content().styleInfoGet().getTextStyles().getMenuLink().getFontSize();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final Context context = parent.getContext();
            View row = convertView;
            final ItemHolder holder;

            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(mLayoutResourceId, parent, false);

                holder = new ItemHolder(row);
                // Each row recolors its own lock background.
                holder.lockChannelImage.getBackground().mutate();

                row.setTag(holder);
            } else {
                holder = (ItemHolder) row.getTag();
            }
            final Channel channel = mData.get(position);

            // Premium channels show the lock: the glyph is tinted white on the light theme and
            // black on the dark theme, and its background takes the highlight color at full alpha.
            // Other channels hide the lock but keep its space (INVISIBLE).
            if (Channel.TYPE_PREMIUM.equals(channel.getType())) {
                holder.lockChannelImage.setVisibility(View.VISIBLE);
                if (StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_LIGHT) {
                    holder.lockChannelImage.setColorFilter(context.getResources().getColor(android.R.color.white),
                            PorterDuff.Mode.SRC_ATOP);
                } else if (StyleInfo.getColorThemeStatic() == StyleInfo.COLOR_THEME_DARK) {
                    holder.lockChannelImage.setColorFilter(context.getResources().getColor(android.R.color.black),
                            PorterDuff.Mode.SRC_ATOP);
                }

                ((GradientDrawable) holder.lockChannelImage.getBackground()).setColor(StyleInfo.getMenuHighLightColor());
                holder.lockChannelImage.getBackground().setAlpha(255);
            } else {
                holder.lockChannelImage.setVisibility(View.INVISIBLE);
            }
            holder.tvName.setText(channel.getName());

            setTextViewStyle(tfFont, 22, fontSizeDiff, holder.tvName);

            // The active row takes the highlight color. Other rows take the adapter's text color,
            // and a premium lock there is recolored with the menu text color at the lock_alpha
            // value, replacing the highlight set above. Because rows are recycled, each bind sets
            // these colors again.
            if (position == activeChannelPosition) {
                holder.tvName.setTextColor(selectedTextColor);
            } else {
                holder.tvName.setTextColor(mTextColor);
                if (Channel.TYPE_PREMIUM.equals(channel.getType())) {
                    ((GradientDrawable) holder.lockChannelImage.getBackground()).setColor(StyleInfo.getMenuTextColor());
                    holder.lockChannelImage.getBackground().setAlpha(context.getResources().getInteger(R.integer.lock_alpha));
                }
            }

            return row;
        }

        /**
         * Applies from the next bind on; updateStyle follows it with notifyDataSetChanged.
         */
        public void setTextColor(final int textColor) {
            mTextColor = textColor;
        }

        /**
         * Reads the font and size difference from the current style again before redrawing, so a
         * style change reaches every row on the next call.
         */
        @Override
        public void notifyDataSetChanged() {
            final String fontName = Gateway.content().styleInfoGet().getTextStyles().getMenuLink().getFontName();
            tfFont = TypefaceHelper.getFontByName(fontName);
            fontSizeDiff = Gateway.content().styleInfoGet().getTextStyles().getMenuLink().getFontSize();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Only the discussion holder registers this fragment as its click listener; any other id is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discussionHolder:
                mFooterItemClickCallback.onDiscussionSelected(view);
                break;
            default:
                break;
        }
    }

    /**
     * Contract the host activity must implement, checked in onAttach.
     */
    public interface FooterItemClickCallback {
        public void onDiscussionSelected(View view);
    }
}
