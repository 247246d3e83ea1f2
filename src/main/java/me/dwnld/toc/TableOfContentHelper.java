/*
 * Builds the table-of-content view for a chosen layout type and swaps it into a container. Each
 * layout case creates its own list or grid widget and wraps it in a view object whose adapter is
 * filled with the articles. Click handlers either scroll past a header row or pass the tapped
 * article index to the fragment callback. Every view shown is placed in a fresh SwipeRefreshLayout
 * inserted into the container, and currentList and swipeRefreshLayout always describe what is on
 * screen. updateLayout first detaches the old wrapper and listeners, then builds the new view,
 * then attaches a paging scroll listener. The album and expandable builders either return a view
 * for updateLayout to attach (add false) or attach it themselves (add true).
 */
package me.dwnld.toc;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.nirhart.parallaxscroll.views.ParallaxListView;

import java.util.ArrayList;

import me.dwnld.R;
import me.dwnld.adapters.toc.AlbumAdapter;
import me.dwnld.adapters.toc.ListOfAlbumsAdapter;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.fragments.FragmentTableOfContent;
import me.dwnld.toc.tocadapters.TOCAdapter;
import me.dwnld.toc.views.AlbumView;
import me.dwnld.toc.views.ArticleCardsView;
import me.dwnld.toc.views.BaseTocView;
import me.dwnld.toc.views.ExpandableCategoriesView;
import me.dwnld.toc.views.FullImagesView;
import me.dwnld.toc.views.MixedGridView;
import me.dwnld.toc.views.SideImageWithTextView;
import me.dwnld.toc.views.SmallImageSquaresView;
import me.dwnld.toc.views.SmallSquaresView;
import me.dwnld.toc.views.SocialContentView;
import me.dwnld.toc.views.TextOnlyView;
import me.dwnld.toc.views.VideoWallView;
import me.dwnld.toc.views.WaterFallListView;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.BlurScrollListener;
import me.dwnld.utils.DividerItemDecoration;
import me.dwnld.utils.PagingScrollListener;
import me.dwnld.utils.UIHelper;
import me.dwnld.utils.Utils;

public class TableOfContentHelper {

    private static final String TAG = Utils.createLogTag(TableOfContentHelper.class);
    /**
     * Replaced on every addToContainer call, so it always holds the wrapper of the view currently
     * shown. updateLayout depends on this to find and remove the old wrapper.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    ViewGroup listContainer;
    /**
     * Starts as the empty waterfall grid made in the constructor. Because of this, the detach
     * branch in updateLayout also runs on the first call.
     */
    BaseTocView currentList;
    /**
     * Kept so that each new SwipeRefreshLayout made by addToContainer gets the same refresh
     * listener.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private FragmentTableOfContent.FragmentTableOfContentsCallback mTableOfContentHelperCallback;

    public TableOfContentHelper(ViewGroup listContainer, SwipeRefreshLayout.OnRefreshListener listener, FragmentTableOfContent.FragmentTableOfContentsCallback tableOfContentHelperCallback) {
        this.onRefreshListener = listener;
        this.listContainer = listContainer;
        mTableOfContentHelperCallback = tableOfContentHelperCallback;
        // A waterfall grid is shown before any layout type is known. No adapter is set up on it
        // here.
        currentList = new WaterFallListView(new StaggeredGridView(listContainer.getContext()));
        addToContainer(currentList.getMainView());
    }

    private void addToContainer(View view) {

        // A new wrapper is made for each view instead of reusing the old one. updateLayout removes
        // the previous wrapper from the container before this runs.
        swipeRefreshLayout = new SwipeRefreshLayout(listContainer.getContext());
        UIHelper.setPullToRefreshStyle(swipeRefreshLayout);

        swipeRefreshLayout.addView(view);

        // Index 2 puts the wrapper at a fixed slot among the container's children. The container
        // must already hold at least two children, or ViewGroup.addView throws
        // IndexOutOfBoundsException.
        listContainer.addView(swipeRefreshLayout, 2);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Only reaches the view that is current now. A view built later by updateLayout does not
     * inherit this listener, so it has to be set again.
     */
    public void setBlurScrollListener(final BlurScrollListener blurScrollListener) {
        currentList.setBlurListener(blurScrollListener);
    }

    public BaseTocView getCurrentList() {
        return currentList;
    }

    /**
     * Applies to the current main view only, and is lost when updateLayout swaps in a new view.
     */
    public void setBackgroundColor(int color) {
        currentList.getMainView().setBackgroundColor(color);
    }

    public void setBackgroundResource(int resID) {
        currentList.getMainView().setBackgroundResource(resID);
    }

    /**
     * Replaces the current table of content view with a view of the given layout type.
     *
     * @param layoutType      the layout wanted
     * @param articles        the articles to feed in to layout
     * @param currentChannel  the current channel
     * @param channels        the rest of the channels
     * @return  the adapter of this layout
     */

    public TOCAdapter updateLayout(int layoutType, final ArrayList<Article> articles, final Channel currentChannel, final ArrayList<Channel> channels) {

        // Removing the wrapper's children first releases the old main view from its parent before
        // the wrapper itself leaves the container.
        if (currentList != null) {
            // detach the previous list
            swipeRefreshLayout.removeAllViews();
            listContainer.removeView(swipeRefreshLayout);

            // Detaching the refresh listener stops gestures on the discarded wrapper from reaching
            // the fragment's listener.
            swipeRefreshLayout.setOnRefreshListener(null);

            currentList.clearListeners();
        }

        /**
         *  the adapter that builds the layout
         */
        TOCAdapter result = null;

        // Defaults to the old view. If layoutType matches no case, the old view gets re-added
        // inside a new wrapper and result stays null.
        BaseTocView tocView = currentList;

        Context context = listContainer.getContext();
        //inflater is needed for the layouts defined in xml
        LayoutInflater inflater = LayoutInflater.from(context);

        // Cases that call initAdapter set result. The album, expandable and latest-album cases
        // leave result null, so the caller gets no adapter for them.
        switch (layoutType) {
            case StyleInfo.TYPE_SMALL_IMAGE_SQUARES:
                /**
                 * Grid view with small squares.
                 */
                GridView gridView = new GridView(context);

                gridView.setGravity(Gravity.CENTER);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                // The column count comes from resources, so it can differ between device
                // configurations.
                gridView.setNumColumns(context.getResources().getInteger(R.integer.grid_columns));

                SmallImageSquaresView smallImageSquaresView = new SmallImageSquaresView(gridView);
                result = smallImageSquaresView.initAdapter(context, articles);

                // Position 0 is treated as a header, and tapping it scrolls so that item 1 is at
                // the top. Other taps do nothing in this handler.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        /**tapping on the header will scroll down
                         *
                         */
                        if (position == 0) {
                            gridView.smoothScrollToPositionFromTop(1, 0);
                        }
                    }
                });

                tocView = smallImageSquaresView;
                break;
            case StyleInfo.SIDE_IMAGE_WITH_TEXT:
                final ParallaxListView parallaxListView = (ParallaxListView)inflater.inflate(R.layout.parallax_list_toc, null);

                SideImageWithTextView sideImageWithTextView = new SideImageWithTextView(parallaxListView);
                result = sideImageWithTextView.initAdapter(context, articles);

                parallaxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the tapped row to an article index as position - 1 + offset. With 5
                        // articles and no branded header, offset is 3, so position 2 opens index
                        // 4. With 2 articles, offset is 2, so position 1 opens index 2. With a
                        // branded header, offset is 0, so position 2 opens index 1.
                        int offset = 3;
                        if (articles.size() <3 ){
                            offset = articles.size();
                        }
                        if (StyleInfo.isShowBrandedHeader()){
                            offset=0;
                        }
                        if (position == 0) {
                            parallaxListView.smoothScrollToPositionFromTop(1, 0);
                        } else {
                            // Indexes into the articles argument given to updateLayout, not into
                            // the adapter's data as the full and text cases do.
                            mTableOfContentHelperCallback.onTableOfContentArticleClick(position- 1 + offset, articles);
                        }
                    }
                });
                // Divider height is 1 in raw pixels here, while the plain list cases convert 1dp
                // to pixels.
                parallaxListView.setDividerHeight(1);


                tocView = sideImageWithTextView;
                break;
            case StyleInfo.TYPE_FULL:
                ListView listView = new ListView(context);

                listView.setDivider(context.getResources().getDrawable(R.color.gray));

                listView.setDividerHeight(UIHelper.dpToPx(1, context));

                FullImagesView fullImagesView = new FullImagesView(listView);
                result = fullImagesView.initAdapter(context, articles);
                final TOCAdapter finalResult = result;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //check if brand header is on
                        int offset = 0;
                        // With a branded header, row 0 is the header, so every article shifts down
                        // by one. Position 3 then opens article index 2. Without the header,
                        // position 0 is article 0.
                        if (StyleInfo.isShowBrandedHeader()) offset = 1;

                        if (position == 0 && offset == 1) {
                            listView.smoothScrollToPositionFromTop(1, 0);
                        } else {
                            // The index is taken against the adapter's data rather than the
                            // articles argument.
                            mTableOfContentHelperCallback.onTableOfContentArticleClick(position - offset, finalResult.getData());
                        }
                    }
                });


                tocView = fullImagesView;
                break;
            case StyleInfo.TYPE_CARDS:
                final ParallaxListView parallaxListViewShortCards = (ParallaxListView)inflater.inflate(R.layout.parallax_list_toc, null);

                ArticleCardsView articleCardsView = new ArticleCardsView(parallaxListViewShortCards);
                result = articleCardsView.initAdapter(context, articles);
                parallaxListViewShortCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the header tap is handled here. No article callback is wired for
                        // other positions in this case.
                        if (position == 0) {
                            parallaxListViewShortCards.smoothScrollToPositionFromTop(1, 0);
                        }
                    }
                });
                parallaxListViewShortCards.setDividerHeight(0);

                tocView = articleCardsView;
                break;
            case StyleInfo.SMALL_SQUARES:
                final ParallaxListView parallaxListViewSmallSquares = (ParallaxListView)inflater.inflate(R.layout.parallax_list_toc, null);

                SmallSquaresView smallSquaresView = new SmallSquaresView(parallaxListViewSmallSquares);
                result = smallSquaresView.initAdapter(context, articles);
                parallaxListViewSmallSquares.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // As in the cards case, only a tap on row 0 scrolls. Other rows have no
                        // callback here.
                        if (position == 0) {
                            parallaxListViewSmallSquares.smoothScrollToPositionFromTop(1, 0);
                        }
                    }
                });
                parallaxListViewSmallSquares.setDividerHeight(0);

                tocView = smallSquaresView;


                break;
            case StyleInfo.TYPE_TEXT:
                //text only list

                ListView lvTextOnly = new ListView(context);

                // Same divider setup as the full layout: a gray drawable, 1dp converted to pixels.
                lvTextOnly.setDivider(context.getResources().getDrawable(R.color.gray));

                lvTextOnly.setDividerHeight(UIHelper.dpToPx(1, context));


                TextOnlyView textOnlyView = new TextOnlyView(lvTextOnly);
                result = textOnlyView.initAdapter(context, articles);

                final TOCAdapter textAdapter = result;

                lvTextOnly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int offset = 0;
                        if (StyleInfo.isShowBrandedHeader()) offset = 1;

                        // Same header offset rule as the full layout. Position 0 with a branded
                        // header scrolls, and any other position opens position - offset.
                        if (position == 0 && offset == 1) {
                            lvTextOnly.smoothScrollToPositionFromTop(1, 0);
                        } else {
                            mTableOfContentHelperCallback.onTableOfContentArticleClick(position - offset , textAdapter.getData());
                        }
                    }
                });

                tocView = textOnlyView;
                break;

            case StyleInfo.TYPE_ALBUM:
                // no single channel: show the list of albums instead
                if (nullOrLatest(currentChannel)) {
                    // A null channel or a generated channel gets the filtered album list instead.
                    // Because add is false, the code after the switch attaches it, and result
                    // stays null.
                    tocView = setLayoutAlbumForLatest(channels, currentChannel, false);
                    break;
                }

                View view = inflater.inflate(R.layout.album_view_toc, null);

                // When the action bar is not static, top padding equal to the action bar height
                // keeps the content from starting underneath it.
                if (!StyleInfo.isDefaultActionBarStatic()){
                    view.setPadding(0, UIHelper.getActionBarHeight(), 0, 0);
                }

                final AlbumView albumView = new AlbumView(view);

                TextView tvAlbumChannelTitle = (TextView) view.findViewById(R.id.tv_channel);

                RecyclerView rvAlbums = (RecyclerView)view.findViewById(R.id.list_album);

                rvAlbums.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL));

                LinearLayoutManager layoutManager = new LinearLayoutManager(listContainer.getContext());

                rvAlbums.setLayoutManager(layoutManager);
                // Horizontal orientation makes the albums scroll sideways, matching the horizontal
                // divider decoration.
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                rvAlbums.setItemAnimator(new DefaultItemAnimator());

                // Each album is sized to two thirds of the container width; for example, 900
                // becomes 900 - 300 = 600. If the container has not been laid out yet, getWidth
                // returns 0, so the size is 0.
                rvAlbums.setAdapter(new AlbumAdapter(articles, listContainer.getWidth() - listContainer.getWidth() / 3, true));

                // currentChannel is not null at this point, because nullOrLatest returned false.
                tvAlbumChannelTitle.setText(currentChannel.getName());
                Utils.setSubHeadlineParameters(tvAlbumChannelTitle);
                tocView = albumView;

                break;
            case StyleInfo.TYPE_EXPANDABLE_1:
                // Passes add false so the expandable view is not attached twice. The common code
                // after the switch attaches it.
                tocView = initExpandableLayout1(channels, currentChannel, false);
                break;
            case StyleInfo.TYPE_EXPANDABLE_2:
                tocView = initExpandableLayout2(channels, currentChannel, false);
                break;
            case StyleInfo.TYPE_MIXED_GRID:
                final ParallaxListView parallaxListViewMixedGrid = (ParallaxListView)inflater.inflate(R.layout.parallax_list_toc, null);

                MixedGridView mixedGridView = new MixedGridView(parallaxListViewMixedGrid);
                result = mixedGridView.initAdapter(context, articles);
                parallaxListViewMixedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the header row scrolls in the mixed grid. Article taps are not
                        // routed through the callback here.
                        if (position == 0) {
                            parallaxListViewMixedGrid.smoothScrollToPositionFromTop(1, 0);
                        }
                    }
                });
                parallaxListViewMixedGrid.setDividerHeight(0);

                tocView = mixedGridView;


                break;
            case StyleInfo.TYPE_WATER_FALL:
                StaggeredGridView sgvWaterfall = (StaggeredGridView)inflater.inflate(R.layout.waterfall_list_toc, null);

                WaterFallListView waterFallListView = new WaterFallListView(sgvWaterfall);
                result = waterFallListView.initAdapter(context, articles);
                final TOCAdapter tocAdapter = result;
                sgvWaterfall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // There is no header offset, so position maps directly to an index in the
                        // adapter's data.
                        mTableOfContentHelperCallback.onTableOfContentArticleClick(position, tocAdapter.getData());
                    }
                });

                tocView = waterFallListView;
                break;
            case StyleInfo.TYPE_VIDEO_WALL:
                ListView videoListView = new ListView(context);

                videoListView.setDivider(context.getResources().getDrawable(R.color.gray));

                videoListView.setDividerHeight(UIHelper.dpToPx(1, context));

                // The video wall and social cases set up no item click listener here.
                VideoWallView videoWallView = new VideoWallView(videoListView);
                result = videoWallView.initAdapter(context, articles);

                tocView = videoWallView;
                break;
            case StyleInfo.TYPE_SOCIAL:
                ListView lvSocialContent = new ListView(context);

                SocialContentView socialContentView = new SocialContentView(lvSocialContent);
                result = socialContentView.initAdapter(context, articles);

                tocView = socialContentView;
                break;
        }
        if (tocView != null) {

            // A paging listener already on the view is reused, and a new one is made only when
            // there is none. In the unknown-type fallthrough, the old view's listener is kept.
            PagingScrollListener pagingScrollListener = tocView.getPagingScrollListener();
            if (pagingScrollListener == null) {
                pagingScrollListener = new ArticlesPagingScrollListener(currentChannel, result);
            }

            // The view is placed in a new wrapper, then currentList is updated, then paging is
            // attached. A later updateLayout relies on currentList to clear listeners.
            addToContainer(tocView.getMainView());
            currentList = tocView;
            tocView.setPagingScrollListener(pagingScrollListener);
        }
        return result;

    }

    private boolean nullOrLatest(Channel currentChannel) {
        // A channel of the generated type counts the same as no channel, so the album case shows
        // every album instead of one channel.
        return currentChannel == null || currentChannel.getType() == Channel.ChannelType.generated;
    }

    /**
     * layoutType is ignored. The result is the current main view cast to AbsListView, so the
     * caller must know the current layout is list-based.
     */
    public AbsListView getLayoutByType(int layoutType) {

        return  (AbsListView)currentList.getMainView();


    }

    /**
     * Wraps a plain ListView in FullImagesView but sets ListOfAlbumsAdapter on it directly,
     * without initAdapter. Its channels come from getFilteredChannels, not from the argument as
     * given.
     */
    public FullImagesView setLayoutAlbumForLatest(ArrayList<Channel> channelsAll, Channel currentChannel, boolean add) {
        ArrayList<Channel> channels = getFilteredChannels(channelsAll);


        Context context = listContainer.getContext();

        ListView listView = new ListView(context);

        // Same rule as the single-album view: the top padding clears a floating action bar.
        if (!StyleInfo.isDefaultActionBarStatic()){
            listView.setPadding(0, UIHelper.getActionBarHeight(), 0, 0);
        }

        listView.setDivider(context.getResources().getDrawable(R.color.gray));

        listView.setDividerHeight(UIHelper.dpToPx(1, context));


        FullImagesView fullImagesView = new FullImagesView(listView);


        listView.setAdapter(new ListOfAlbumsAdapter(context, -1, channels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //check if brand header is on
                int offset = 0;
                // Only the branded header row reacts to a tap, by scrolling. Album rows have no
                // handler here.
                if (StyleInfo.isShowBrandedHeader()) offset = 1;

                if (position == 0 && offset == 1) {
                    listView.smoothScrollToPositionFromTop(1, 0);
                }
            }
        });
        // A transparent background lets whatever is behind the container show through the list.
        listView.setBackgroundColor(Color.TRANSPARENT);

        // Unlike updateLayout, this does not remove the previous wrapper from the container before
        // adding the new one.
        if (add) {
            addToContainer(fullImagesView.getMainView());
            currentList = fullImagesView;
        }
        return fullImagesView;
    }

    /**
     * Shares its setup with initExpandableLayout2. The only differences are that this version
     * calls initAdapter and skips the fade-in.
     */
    public BaseTocView initExpandableLayout1(ArrayList<Channel> channelsAll, Channel currentChannel, boolean add) {
        Context context = listContainer.getContext();

        RecyclerView albumGrid = new RecyclerView(context);
        ExpandableCategoriesView expandableCategoriesView = new ExpandableCategoriesView(albumGrid);


        ArrayList<Channel> channels = getFilteredChannels(channelsAll);

        // The channels are already filtered, so the adapter never sees null, article-less or
        // social channels.
        expandableCategoriesView.initAdapter(channels, currentChannel);
        if (add) {
            addToContainer(expandableCategoriesView.getMainView());
            currentList = expandableCategoriesView;
        }


        return expandableCategoriesView;
    }

    public BaseTocView initExpandableLayout2(ArrayList<Channel> channelsAll, Channel currentChannel, boolean add) {
        Context context = listContainer.getContext();

        final RecyclerView albumGrid = new RecyclerView(context);
        ExpandableCategoriesView expandableCategoriesView = new ExpandableCategoriesView(albumGrid);
        ArrayList<Channel> channels = getFilteredChannels(channelsAll);
        expandableCategoriesView.initAdapter2(channels, currentChannel);

        // The fade-in is started before the view is attached, whether this method attaches it or
        // the caller does.
        AnimationHelper.fadeIn(expandableCategoriesView.getMainView());
        if (add) {
            addToContainer(expandableCategoriesView.getMainView());
            currentList = expandableCategoriesView;
        }
        return expandableCategoriesView;
    }

    /**
     * Keeps the channels in their original order. A null input list gives an empty list, never
     * null, so the callers can iterate the result directly.
     */
    private ArrayList<Channel> getFilteredChannels(ArrayList<Channel> channelsAll) {
        ArrayList<Channel> result = new ArrayList<>();
        if (channelsAll!=null)
            for (Channel channel : channelsAll) {
                // A channel is dropped if it is null, has a null article list, or has the social
                // type.
                if (channel != null && channel.getArticles() != null && channel.getType() != Channel.TYPE_SOCIAL){
                    result.add(channel);
                }
            }
        return result;
    }
}
