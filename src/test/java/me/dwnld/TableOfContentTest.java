/*
 * Robolectric tests of the table of contents against the local REST and Parse servers, comparing
 * what the lists show with the channels, pages and counts the servers hold. Tests switch layouts
 * through the saved style and updateLayout. They page lists by moving to the last row, and they
 * order late answers by holding and releasing chosen pages through the server's test endpoints.
 * Private helpers advance the main looper by set amounts, find views and rows by type or text,
 * pull to refresh with real touch events, and call Parse's REST API with the app's keys.
 */
package me.dwnld;

import static me.dwnld.ArticleTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import me.dwnld.adapters.AdapterCategories;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.network.objects.ChannelsResponse;
import me.dwnld.fragments.FragmentArticlesPager;
import me.dwnld.fragments.FragmentTableOfContent;
import me.dwnld.toc.tocadapters.ArticleCardsRecyclerAdapter;
import me.dwnld.utils.Utils;

/** Reader jobs on the table of contents: start, layouts, refresh and paging, channels, back, errors. */
@RunWith(RobolectricTestRunner.class)
public class TableOfContentTest extends AppTestSupport {

    @Test
    public void startShowsTheNewestIssueTitleAndTheCountsParseHolds() throws Exception {
        // The first entry of the issues answer is taken as the newest issue. Its first channel's
        // article at index 2 is the one liked and commented on.
        JsonObject issue = ActivityMainTest.api("issues").getAsJsonArray().get(0).getAsJsonObject();
        int articleId = ActivityMainTest.api("issues/" + issue.get("id").getAsInt() + "/channels").getAsJsonObject()
                .getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonArray("articles").get(2)
                .getAsJsonObject().get("entity_id").getAsInt();
        // A reader of our own likes and comments on an article of the first channel's first page.
        String parse = PropertyManager.getInstance().getSetting("parse_server_url");
        // A fresh user with a random name, so runs never collide. Its session token signs the
        // Parse writes below.
        JsonObject user = parseCall("POST", parse + "users",
                "{\"username\":\"toc-" + UUID.randomUUID() + "\",\"password\":\"pw\"}", null).getAsJsonObject();
        String session = user.get("sessionToken").getAsString();
        // Asks for the oldest Topic of the article (ascending createdAt, limit 1), so repeated
        // runs keep landing on the same topic.
        String topicQuery = parse + "classes/Topic?order=createdAt&limit=1&where="
                + URLEncoder.encode("{\"articleId\":" + articleId + "}", "UTF-8");
        // Where the article has no topic yet, it is made as the app makes it.
        JsonArray found = parseCall("GET", topicQuery, null, null).getAsJsonObject().getAsJsonArray("results");
        // Either the found topic or a new one posted with the reader's session; both answers carry
        // objectId.
        String topic = (found.size() > 0 ? found.get(0)
                : parseCall("POST", parse + "classes/Topic", "{\"articleId\":" + articleId + "}", session))
                .getAsJsonObject().get("objectId").getAsString();
        // The like and the comment share the same article id, topic pointer and user pointer,
        // built once here.
        String refs = "\"articleId\":" + articleId + ",\"topic\":" + pointer("Topic", topic)
                + ",\"user\":" + pointer("_User", user.get("objectId").getAsString());
        // The full URLs of the created like and comment are kept so the finally block can delete
        // them.
        String like = parse + "classes/Annotation/" + parseCall("POST", parse + "classes/Annotation",
                "{\"type\":\"favorite\"," + refs + "}", session).getAsJsonObject().get("objectId").getAsString();
        String comment = parse + "classes/Comment/" + parseCall("POST", parse + "classes/Comment",
                "{\"text\":\"Lovely light\"," + refs + "}", session).getAsJsonObject().get("objectId").getAsString();
        // Everything that reads the app runs inside try, so the like and comment are removed even
        // when an assertion fails.
        try {
            ActivityMain activity = launchToTableOfContents();
            assertEquals(issue.get("title").getAsString(),
                    ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());

            // The launcher's layout has no counts; the text-only layout a style can choose has.
            idleUntil("Parse's topics", () -> TopicCache.getInstance().allTopicsWithArticleIds.containsKey(articleId));
            StyleInfo.saveTOCLayoutType(StyleInfo.TYPE_TEXT, activity);
            FragmentTableOfContent toc = activity.getTocFragment();
            // Every test here applies a newly saved type this way, then lets 500 ms of looper time
            // lay the list out.
            toc.updateLayout(FragmentTableOfContent.NO_UPDATE_LAYOUT_TYPE);
            idle(500);

            // The expected counts are read back from Parse after the test's writes, so other
            // readers' likes and comments count too; for example, two favoriteUsers call for "2
            // Likes ".
            JsonObject held = parseCall("GET", topicQuery, null, null).getAsJsonObject().getAsJsonArray("results")
                    .get(0).getAsJsonObject();
            int likes = held.getAsJsonArray("favoriteUsers").size();
            int comments = held.get("commentCount").getAsInt();
            String title = null;
            // Keeps the title of the last cached article with the id. If none has it, the title
            // stays null.
            for (Article article : toc.getCachedArticles()) {
                title = article.getEntityId() == articleId ? article.getTitle() : title;
            }
            // The trailing space keeps "1 Like " from matching inside "1 Likes ", so the singular
            // and plural forms are told apart.
            String row = String.join("|", rowOf(toc.getView(), title));
            assertTrue(row, row.contains(likes + (likes == 1 ? " Like " : " Likes ")));
            assertTrue(row, row.contains(comments + (comments == 1 ? " Comment " : " Comments ")));
        } finally {
            // Only the like and the comment are deleted; a topic this test created stays on the
            // server.
            parseCall("DELETE", like, null, session);
            parseCall("DELETE", comment, null, session);
        }
    }

    /**
     * The 2000dp height keeps the channel's rows on one screen, so their titles are in the view
     * tree without scrolling.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void eachLayoutAStyleCanChooseShowsTheChannelsArticlesAndLocksPremiumOnes() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        FragmentTableOfContent toc = activity.getTocFragment();
        Channel culture = channel("Culture");
        activity.filterArticlesByChannel(culture);
        // Culture is loaded through the filter, and its next page turning null shows that both of
        // its pages are in.
        idleUntil("the channel's second page", () -> culture.getNextPage() == null);

        // The titles of every channel let the shown texts be cut down to article titles alone
        // before comparing.
        Set<String> everyTitle = new HashSet<>();
        for (Channel channel : ChannelManager.getInstance().getAllChannels()) {
            everyTitle.addAll(titles(channel));
        }
        List<String> cultureTitles = titles(culture);
        String premium = null;
        // Keeps Culture's last premium article, and the assertion below requires that one exists.
        for (Article article : culture.getArticles()) {
            if (ChannelManager.getInstance().isArticleFromPremiumChannel(article)) {
                premium = article.getTitle();
            }
        }
        assertTrue("a premium article on the channel's second page", premium != null);

        // Layout types are taken as the consecutive ints from 0 to TYPE_VIDEO_WALL.
        for (int type = 0; type <= StyleInfo.TYPE_VIDEO_WALL; type++) {
            StyleInfo.saveTOCLayoutType(type, activity);
            toc.updateLayout(FragmentTableOfContent.NO_UPDATE_LAYOUT_TYPE);
            idle(500);
            List<String> shown = visibleTexts(toc.getView());
            // retainAll drops every text that is no article title. Each remaining title must be
            // Culture's, and its second title must show.
            shown.retainAll(everyTitle);
            assertTrue("layout " + type + " " + shown, shown.contains(cultureTitles.get(1)));
            assertTrue("layout " + type + " " + shown, cultureTitles.containsAll(shown));
            // In every layout, a lock must show exactly when the premium title does.
            assertEquals("lock in layout " + type + " " + shown, shown.contains(premium), locks(toc.getView()) > 0);
            // The side-image layout also has a pager whose adapter holds three pages, showing
            // Culture's first three titles.
            if (type == StyleInfo.SIDE_IMAGE_WITH_TEXT) {
                ViewPager pager = find(toc.getView(), ViewPager.class);
                assertEquals(3, pager.getAdapter().getCount());
                assertTrue(visibleTexts(pager).containsAll(cultureTitles.subList(0, 3)));
            }
        }

        // A social channel always gets the social layout: network and post text.
        Channel social = channel("Social");
        activity.filterArticlesByChannel(social);
        idle(500);
        List<String> posts = new ArrayList<>();
        // A social channel shows post summaries, so summaries rather than titles are compared.
        for (Article article : social.getArticles()) {
            posts.add(article.getSummary());
        }
        List<String> shown = visibleTexts(toc.getView());
        shown.retainAll(posts);
        // List equality checks order too, so every post must show, in the channel's order.
        assertEquals(posts, shown);
    }

    @Test
    public void scrollingAppendsTheNextPagesAndPullToRefreshReloads() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        // Kept so the refresh can later be seen to replace the current channel with a new object.
        Channel latest = ChannelManager.getInstance().getCurrentChannel();
        AbsListView list = (AbsListView) activity.getTocFragment().getCurrentView();

        List<String> expected = new ArrayList<>();
        // Walks the server's pages of this channel from the first to build the free titles the app
        // should show. The loop follows next_page until it is JSON null, cutting everything up to
        // the partner segment; ".../p/abc/issues/1/channels/2?page=2" becomes
        // "issues/1/channels/2?page=2".
        String page = "issues/" + ActivityMainTest.api("issues").getAsJsonArray().get(0).getAsJsonObject()
                .get("id").getAsInt() + "/channels/" + latest.getEntityId();
        for (JsonElement next = null; page != null; page = next.isJsonNull() ? null : next.getAsString()
                .replaceFirst(".*/p/[^/]+/", "")) {
            JsonObject answer = ActivityMainTest.api(page).getAsJsonObject();
            for (JsonElement a : answer.getAsJsonArray("articles")) {
                JsonArray ids = a.getAsJsonObject().getAsJsonArray("channel_ids");
                boolean free = false;
                // An article is expected only if at least one of its channel ids is not premium,
                // so an article with no channel ids stays out.
                for (JsonElement id : ids) {
                    free |= !ChannelManager.getInstance().getPremiumChannelsIds().contains(id.getAsInt());
                }
                if (free) {
                    expected.add(a.getAsJsonObject().get("title").getAsString());
                }
            }
            next = answer.get("next_page");
        }

        // Each poll moves the list to its last row, which makes it ask for the next page, until
        // the channel has no pages left.
        idleUntil("every page", () -> {
            list.setSelection(list.getCount() - 1);
            return latest.getNextPage() == null;
        });
        assertEquals(expected, titles(latest));
        // The last title gets its own wait, because the list may not show the last page's rows yet
        // when paging ends.
        idleUntil("the last row", () -> {
            list.setSelection(list.getCount() - 1);
            return visibleTexts(list).contains(expected.get(expected.size() - 1));
        });

        // Refresh is pulled only from the top, so the list goes back there first.
        list.setSelection(0);
        idle(500);
        pullToRefresh(activity);
        View toc = activity.getTocFragment().getView();
        // A refresh makes a new Channel object, so a changed identity shows the reload landed. The
        // same entity id shows it is still the same channel.
        idleUntil("the reloaded list", () -> ChannelManager.getInstance().getCurrentChannel() != latest
                && !find(toc, SwipeRefreshLayout.class).isRefreshing());
        assertEquals(latest.getEntityId(), ChannelManager.getInstance().getCurrentChannel().getEntityId());
        assertTrue(visibleTexts(toc).contains(expected.get(0)));
    }

    @Test
    public void rightMenuSwitchesTheChannelAndBackShowsTheStylesCategories() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        FragmentTableOfContent toc = activity.getTocFragment();
        tap(activity.findViewById(R.id.action_bar_right_button));
        // Lets the menu's opening run before its state is read.
        idle(500);
        assertTrue(activity.getMenu().isSecondaryMenuShowing());

        ListView menu = (ListView) activity.findViewById(R.id.lv_chanels);
        // Choosing a channel closes the menu and shows that channel's first titles.
        clickRow(menu, "Culture");
        assertFalse(activity.getMenu().isMenuShowing());
        List<String> cultureTitles = titles(channel("Culture"));
        assertTrue(visibleTexts(toc.getView()).contains(cultureTitles.get(0)));
        assertTrue(visibleTexts(toc.getView()).contains(cultureTitles.get(1)));

        // With the Grid channels style, back from the table of contents shows the categories list,
        // whose first row is Latest.
        StyleInfo.saveShowChannelsLayoutStyle("Grid");
        activity.onBackPressed();
        idle(500);
        ListView categories = (ListView) activity.findViewById(R.id.lv_categories);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals("Latest", visibleTexts(categories).get(0));

        // A category row hides the list and makes its channel current.
        clickRow(categories, "News");
        assertEquals(View.GONE, categories.getVisibility());
        assertEquals("News", ChannelManager.getInstance().getCurrentChannel().getName());
        assertTrue(visibleTexts(toc.getView()).contains(titles(channel("News")).get(1)));
    }

    @Test
    public void backClosesTheMenuThenShowsCategoriesThenPopsThenExitsOnTheSecondPress() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        StyleInfo.saveShowChannelsLayoutStyle("Grid");
        View categories = activity.findViewById(R.id.lv_categories);

        tap(activity.findViewById(R.id.action_bar_right_button));
        idle(500);
        // The first back only closes the open menu and its fader; the categories stay hidden.
        activity.onBackPressed();
        idle(500);
        assertFalse(activity.getMenu().isMenuShowing());
        assertFalse(activity.findViewById(R.id.viewFader).isShown());
        assertEquals(View.GONE, categories.getVisibility());

        // Bookmarks opened as a refresh starts: its answer comes when the list is gone.
        tap(activity.findViewById(R.id.action_bar_right_button));
        // tv_library opens the bookmarks on top of the table of contents.
        tap(activity.findViewById(R.id.tv_library));
        pullToRefresh(activity);
        // Three seconds let the refresh's answer arrive after the list is gone, and two back stack
        // entries must remain.
        idleAWhile("the refresh's answer", 3000);
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());

        // Back then pops the bookmarks, leaving one entry.
        activity.onBackPressed();
        idleUntil("the table of contents again", () -> activity.getFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof FragmentTableOfContent);
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

        // The next back shows the categories. The one after that only warns with a toast, and the
        // fourth press finishes the activity.
        activity.onBackPressed();
        idle(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_categories).getVisibility());

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.back_again_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServerErrorShowsItsMessageAndReloadBringsTheArticlesBack() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        FragmentTableOfContent toc = activity.getTocFragment();
        String first = toc.getCachedArticles().get(0).getTitle();
        String partner = PropertyManager.getInstance().getPartnerApiId();
        String unknown = "no-such-partner";
        // The expected error text is read from the server for the same unknown partner, so the
        // snackbar is matched word for word.
        String message = http("GET", PropertyManager.getInstance().getSetting("api_base_url") + "api/v10/p/"
                + unknown + "/issues", null).getAsJsonObject().get("error").getAsString();
        // The list is taken before the refresh and checked after it, so it collects the snackbars
        // as they show.
        List<String> shown = snackbarsOf(activity);

        View errorPanel = activity.findViewById(R.id.no_articles_error_layout);
        // Points the app at the unknown partner for this refresh only. The finally block restores
        // the real id even if the wait fails, so later tests fetch normally.
        PropertyManager.getInstance().savePartnerAPIId(unknown);
        try {
            pullToRefresh(activity);
            idleUntil("the error panel", errorPanel::isShown);
        } finally {
            PropertyManager.getInstance().savePartnerAPIId(partner);
        }
        // Exactly one snackbar must show, carrying the server's message.
        assertEquals(Collections.singletonList(message), shown);

        // Reload runs with the real partner id again, hiding the panel and bringing back the first
        // title.
        tap(activity.findViewById(R.id.tvReloadContent));
        idleUntil("the articles again", () -> !errorPanel.isShown() && visibleTexts(toc.getView()).contains(first));
    }

    @Test
    public void theStylesCategoriesListHandsOutTheChannelOfItsRows() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        StyleInfo.saveShowChannelsLayoutStyle("Grid");
        activity.onBackPressed();
        idle(500);
        ListView categories = (ListView) activity.findViewById(R.id.lv_categories);
        // Each adapter item is a CategoryItem carrying its row's channel, and row 0 must be
        // Latest.
        assertEquals("Latest", ((AdapterCategories.CategoryItem) categories.getItemAtPosition(0)).getChannel().getName());
    }

    @Test
    public void aNextPageLostToABriefOutageLoadsOnTheNextScroll() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        Channel latest = ChannelManager.getInstance().getCurrentChannel();
        AbsListView list = (AbsListView) activity.getTocFragment().getCurrentView();
        View content = activity.findViewById(android.R.id.content);
        // The active network is kept so the outage can be undone afterwards.
        ConnectivityManager connectivity = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A brief outage: the page asked for while it lasts fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The finally block restores the network even if the wait fails, so later tests are not
        // left offline.
        try {
            idleUntil("the failed page", () -> {
                list.setSelection(list.getCount() - 1);
                return visibleTexts(content).contains(activity.getString(R.string.error));
            });
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
        // The channel must still name a next page after the failure. The second wait ends once its
        // next page differs from that one, which also covers reaching the end (null).
        String failed = latest.getNextPage();
        assertTrue(failed != null);
        idleUntil("the page after the outage", () -> {
            list.setSelection(list.getCount() - 1);
            return !failed.equals(latest.getNextPage());
        });
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void tabletCardsShowEveryPairWithImagesAndOpenTheTappedColumnsArticle() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        // The adapter is built directly on the current channel's articles, with a callback that
        // records each opened index.
        ArrayList<Article> articles = ChannelManager.getInstance().getCurrentChannel().getArticles();
        List<Integer> opened = new ArrayList<>();
        ArticleCardsRecyclerAdapter adapter = new ArticleCardsRecyclerAdapter(articles, (index, list) -> opened.add(index));
        // The list is built by hand and added to the content frame, so its width comes from the
        // w800dp frame.
        RecyclerView cards = new RecyclerView(activity);
        cards.setLayoutManager(new LinearLayoutManager(activity));
        // Set before the list is laid out, as a list is usually built.
        cards.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(R.id.content_frame)).addView(cards);
        idle(500);
        View first = cards.getChildAt(0);
        // The card image is half the list's width high; a list 801 pixels wide gives 400, the cast
        // cutting off the fraction.
        assertEquals((int) (cards.getWidth() * 0.5), first.findViewById(R.id.iv_image1).getHeight());

        // Each card row holds a pair: the left root opens index 0 and the right root opens index
        // 1.
        tap(first.findViewById(R.id.ll_root1));
        assertEquals(Collections.singletonList(0), opened);
        tap(first.findViewById(R.id.ll_root2));
        assertEquals(Arrays.asList(0, 1), opened);

        // A holder that showed the last card, which has no pair, is used again for the first.
        RecyclerView.Adapter cardsAdapter = adapter;
        // The raw Adapter type lets the holder be created and bound without naming its class.
        RecyclerView.ViewHolder holder = cardsAdapter.createViewHolder(cards, 0);
        // With, say, 7 articles, index 6 has no pair; the holder is bound to that card and then to
        // index 0.
        cardsAdapter.bindViewHolder(holder, articles.size() - 1);
        cardsAdapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aStripsArticleOpensAfterAChannelAboveIsExpanded() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        // Latest's header above Culture's rows is expanded first, so the article row has moved by
        // the time it is tapped.
        RecyclerView channels = cultureInExpandableOne(activity);
        tapRowOf(withText(channels, "Latest"));
        idle(500);
        // Opening the article must put the articles pager into the content frame.
        tapRowOf(withText(channels, "Five films to see this month"));
        idleUntil("the article", () -> activity.getFragmentManager().findFragmentById(R.id.content_frame)
                instanceof FragmentArticlesPager);
    }

    @Test
    public void aStripShownAgainKeepsPagingAndClearsTheImageOfAPostWithout() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        // Culture is the channel the table of contents pages; Latest's strip pages itself.
        RecyclerView channels = cultureInExpandableOne(activity);
        // Back at the top so Latest's row is in view before it is expanded.
        channels.scrollToPosition(0);
        idle(500);
        tapRowOf(withText(channels, "Latest"));
        idle(500);
        // Row 1 holds Latest's strip once it is expanded, and the wait ends when its item count
        // passes 6.
        idleUntil("the strip's second page", () -> stripAt(channels, 1).getAdapter().getItemCount() > 6);

        // Scrolling to the end and back rebinds Latest's row, so the strip at row 1 is a reused
        // view that must still page.
        channels.scrollToPosition(channels.getAdapter().getItemCount() - 1);
        idle(500);
        channels.scrollToPosition(0);
        idle(500);
        RecyclerView strip = stripAt(channels, 1);
        int shown = strip.getAdapter().getItemCount();
        idleUntil("the strip's next page", () -> {
            strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
            return strip.getAdapter().getItemCount() > shown;
        });

        // Scrolls the strip to its right end and back, 150 px at a time with at most 100 steps
        // each way, so every post is bound before the image is checked.
        for (int i = 0; i < 100 && strip.canScrollHorizontally(1); i++) {
            strip.scrollBy(150, 0);
            idle(100);
        }
        for (int i = 0; i < 100 && strip.canScrollHorizontally(-1); i++) {
            strip.scrollBy(-150, 0);
            idle(100);
        }
        // The post's text sits directly in the post's layout, so its parent holds the image. A
        // post with no image must show no drawable left over from a reused view.
        View post = (View) withText(strip, "@harbourweekly: The ferry is back!").getParent();
        assertEquals(null, ((ImageView) post.findViewById(R.id.expandable_one_article_image)).getDrawable());
    }

    @Test
    public void expandedRowsKeepTheirChannelsPagesAndShowTheirOwnTitles() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        // Lays the rows out in the second expandable layout, then checks them with the shared
        // helper.
        useLayout(activity, StyleInfo.TYPE_EXPANDABLE_2);
        checkRowsShowEveryPageOfLatest(activity);
    }

    @Test
    public void expandedRowsLaidOutAgainWhileAPageLoadsShowThatPageWithTheNext() throws Exception {
        // Latest's third page comes only when the test lets it, so a page follows it.
        String base = PropertyManager.getInstance().getSetting("api_base_url");
        // The hold is set before launch, so the third page is held from the first time the app
        // asks for it.
        http("POST", base + "test/hold", "{\"path\":\"/" + latestPage(3) + "\",\"every\":true}");
        try {
            ActivityMain activity = launchToTableOfContents();
            Channel latest = ChannelManager.getInstance().getCurrentChannel();
            useLayout(activity, StyleInfo.TYPE_EXPANDABLE_2);
            // A second lets the unheld pages arrive, so the count taken is what the channel held
            // before page three.
            idleAWhile("the pages asked for so far", 1000);
            int held = latest.getArticles().size();
            // Scrolled down, the rows ask for Latest's next page; they are laid out again before it
            // comes, so it lands in the channel through the rows that are gone.
            RecyclerView rows = (RecyclerView) activity.getTocFragment().getCurrentView();
            // Scrolls to the bottom 60 px at a time, which makes the rows ask for the held page.
            while (rows.canScrollVertically(1)) {
                rows.scrollBy(0, 60);
            }
            // Lays the rows out again while the page is held; once released, the page arrives
            // after the rows that asked for it are gone.
            useLayout(activity, StyleInfo.TYPE_EXPANDABLE_2);
            http("POST", base + "test/release", null);
            idleUntil("the page asked for", () -> latest.getArticles().size() > held);
            checkRowsShowEveryPageOfLatest(activity);
        } finally {
            // Releases again in finally, so a failed test does not leave the server holding the
            // page for the next one.
            http("POST", base + "test/release", null);
        }
    }

    @Test
    public void aPagesLateAnswerLeavesTheChannelToTheRowsThatPagedOn() throws Exception {
        String second = latestPage(2);
        String base = PropertyManager.getInstance().getSetting("api_base_url");
        http("POST", base + "test/hold", "{\"path\":\"/" + second + "\"}");
        try {
            // The list asks for Latest's second page on a slow network; the rows then page Latest to its end.
            ActivityMain activity = launchToTableOfContents();
            Channel latest = ChannelManager.getInstance().getCurrentChannel();
            AbsListView list = (AbsListView) activity.getTocFragment().getCurrentView();
            // The list keeps scrolling until the server's records report a held request, that is,
            // until the second page has been asked for.
            idleUntil("the page held", () -> {
                list.setSelection(list.getCount() - 1);
                return http("GET", base + "test/records", null).getAsJsonObject().get("held").getAsInt() > 0;
            });
            // Switches to the expandable rows, which page Latest to its end by themselves while
            // the list's request is still held.
            useLayout(activity, StyleInfo.TYPE_EXPANDABLE_2);
            checkRowsShowEveryPageOfLatest(activity);
            // The titles after the rows finished paging; the late page must neither add to them
            // nor reorder them.
            List<String> paged = titles(latest);
            boolean[] answered = {false};
            // A change in the old list's adapter signals that the late answer has been handled.
            list.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    answered[0] = true;
                }
            });
            http("POST", base + "test/release", null);
            idleUntil("the late answer", () -> answered[0]);
            assertEquals(null, latest.getNextPage());
            assertEquals(paged, titles(latest));
        } finally {
            http("POST", base + "test/release", null);
        }
    }

    @Test
    public void mixedGridRowsShowNoStaleImageAndTheLayoutsSummaryLines() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        useLayout(activity, StyleInfo.TYPE_MIXED_GRID);
        // "Poetry corner", without an image, is in a second row of a group in Latest and in a first
        // row in Culture.
        for (Channel channel : Arrays.asList(ChannelManager.getInstance().getCurrentChannel(), channel("Culture"))) {
            activity.filterArticlesByChannel(channel);
            idle(500);
            AbsListView list = (AbsListView) activity.getTocFragment().getCurrentView();
            idleUntil("every page", () -> {
                list.setSelection(list.getCount() - 1);
                return channel.getNextPage() == null;
            });
            // Moves down through every position and back up; with a count of 5, positions 0 to 9
            // select 0,1,2,3,4,4,3,2,1,0, so views reused in both directions are checked.
            for (int position = 0; position < 2 * list.getCount(); position++) {
                list.setSelection(position < list.getCount() ? position : 2 * list.getCount() - 1 - position);
                idle(100);
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Each child is one row of up to three slots.
                    checkMixedGridSlots(list.getChildAt(i), channel);
                }
            }
        }
    }

    @Test
    public void aNewAlbumCardShowsTheSummaryOfAnArticleWithoutAnImage() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        Channel culture = channel("Culture");
        activity.filterArticlesByChannel(culture);
        AbsListView list = (AbsListView) activity.getTocFragment().getCurrentView();
        // Culture is paged to its end first, so its last article is in the adapter.
        idleUntil("every page", () -> {
            list.setSelection(list.getCount() - 1);
            return culture.getNextPage() == null;
        });
        useLayout(activity, StyleInfo.TYPE_ALBUM);
        // The album list is nested inside the layout's view and is found by its id.
        RecyclerView albums = (RecyclerView) activity.getTocFragment().getCurrentView().findViewById(R.id.list_album);
        int last = culture.getArticles().size() - 1;
        // The last article must be "Poetry corner", the one without an image.
        assertEquals("Poetry corner", culture.getArticles().get(last).getTitle());
        // Scrolling and idling binds a holder at that position, so
        // findViewHolderForAdapterPosition returns it.
        albums.scrollToPosition(last);
        idle(500);
        TextView summary = (TextView) albums.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tv_summary);
        // A positive max line count shows the card without an image still gives its summary room.
        assertTrue("max lines " + summary.getMaxLines(), summary.getMaxLines() > 0);
    }

    @Test
    public void theLatestChannelKeepsAnArticleThatNamesNoChannel() throws Exception {
        int issue = ActivityMainTest.api("issues").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
        JsonObject answer = ActivityMainTest.api("issues/" + issue + "/channels").getAsJsonObject();
        JsonObject latest = answer.getAsJsonArray("channels").get(0).getAsJsonObject();
        JsonObject article = latest.getAsJsonArray("articles").get(0).getAsJsonObject();
        // Empties the first article's channel ids in the server's JSON, then parses it both as the
        // issue's channels answer and as a lone channel; Latest must keep the article either way.
        article.add("channel_ids", new JsonArray());
        String title = article.get("title").getAsString();
        // As the issue's channels come, and as a page of the channel alone comes.
        assertTrue(titles(Utils.getGson().fromJson(answer, ChannelsResponse.class).getChannels().get(0)).contains(title));
        assertTrue(titles(Utils.getGson().fromJson(latest, Channel.class)).contains(title));
    }

    // ---- helpers

    /** The rows, scrolled until Latest has every page, show its header, all its titles and the other channels. */
    private static void checkRowsShowEveryPageOfLatest(ActivityMain activity) throws Exception {
        Channel latest = ChannelManager.getInstance().getCurrentChannel();
        RecyclerView rows = (RecyclerView) activity.getTocFragment().getCurrentView();
        // The rows page when a header comes into reach below the channel's last rows.
        idleUntil("every page", () -> {
            // Scrolls down 60 px at a time. At the bottom it jumps back to the top, so a header
            // can come into reach again.
            if (rows.canScrollVertically(1)) {
                rows.scrollBy(0, 60);
            } else {
                rows.scrollToPosition(0);
            }
            return latest.getNextPage() == null;
        });

        // The expected rows are Latest's header, each of its titles, then the other channels'
        // headers.
        List<String> expected = new ArrayList<>(Collections.singletonList("Latest"));
        expected.addAll(titles(latest));
        expected.addAll(Arrays.asList("News", "Culture", "Listen & Watch"));
        List<String> shown = new ArrayList<>();
        // Scrolls to each adapter position and takes its first visible text; position 0 gives
        // "Latest".
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            idle(100);
            shown.add(visibleTexts(rows.findViewHolderForAdapterPosition(position).itemView).get(0));
        }
        assertEquals(expected, shown);
    }

    /** The path of Latest's page n, as the page before it names it. */
    private static String latestPage(int n) throws Exception {
        int issue = ActivityMainTest.api("issues").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
        JsonObject page = ActivityMainTest.api("issues/" + issue + "/channels").getAsJsonObject()
                .getAsJsonArray("channels").get(0).getAsJsonObject();
        String path = null;
        // Page 1 has no path, so n=1 returns null. For n=3, the loop follows next_page twice,
        // reading page 2 and returning the path to page 3.
        for (int i = 1; i < n; i++) {
            path = page.get("next_page").getAsString();
            // next_page is joined to the base URL as it is, so it is a path without a leading
            // slash, as the hold calls' added slash also assumes.
            page = http("GET", PropertyManager.getInstance().getSetting("api_base_url") + path, null).getAsJsonObject();
        }
        return path;
    }

    /** The style's table of contents layout is set to the type, and the list laid out again. */
    private static void useLayout(ActivityMain activity, int type) {
        // Saves the type, applies it through updateLayout, and lets 500 ms of looper time lay the
        // new list out.
        StyleInfo.saveTOCLayoutType(type, activity);
        activity.getTocFragment().updateLayout(FragmentTableOfContent.NO_UPDATE_LAYOUT_TYPE);
        idle(500);
    }

    /** Culture is the channel the table of contents shows, in the first expandable layout; returns its list of channels. */
    private static RecyclerView cultureInExpandableOne(ActivityMain activity) {
        activity.filterArticlesByChannel(channel("Culture"));
        idle(500);
        useLayout(activity, StyleInfo.TYPE_EXPANDABLE_1);
        return (RecyclerView) activity.getTocFragment().getCurrentView();
    }

    /** The articles strip of the expandable list's row at the position. */
    private static RecyclerView stripAt(RecyclerView channels, int position) {
        // A row that is not laid out has no holder, so callers scroll the row into view first.
        return (RecyclerView) channels.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.articlesHorizontalList);
    }

    /**
     * Each shown slot of a mixed grid row: an article without an image shows none, one with an
     * image has the layout's three summary lines.
     */
    private static void checkMixedGridSlots(View row, Channel channel) {
        // Ids of the three slots, each ordered as root, title, image, summary, so indexes 0 to 3
        // pick them.
        int[][] slots = {{R.id.ll_root1, R.id.tv_title1, R.id.iv_image1, R.id.tv_summary1},
                {R.id.ll_root2, R.id.tv_title2, R.id.iv_image2, R.id.tv_summary2},
                {R.id.ll_root3, R.id.tv_title3, R.id.iv_image3, R.id.tv_summary3}};
        for (int[] slot : slots) {
            View root = row.findViewById(slot[0]);
            // Missing or hidden slots are skipped, such as the unused slots of a row with fewer
            // articles.
            if (root == null || root.getVisibility() != View.VISIBLE) {
                continue;
            }
            String title = ((TextView) root.findViewById(slot[1])).getText().toString();
            // Every article whose title matches is checked. An article without an image needs an
            // empty image view; any other needs three summary lines.
            for (Article article : channel.getArticles()) {
                if (article.getTitle().equals(title) && article.getImageUrl() == null) {
                    assertEquals(title, null, ((ImageView) root.findViewById(slot[2])).getDrawable());
                } else if (article.getTitle().equals(title)) {
                    assertEquals(title, 3, ((TextView) root.findViewById(slot[3])).getMaxLines());
                }
            }
        }
    }


    private static void idle(int millis) {
        // Advances the main looper's clock by the time given, running the tasks that fall due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Channel channel(String name) {
        for (Channel channel : ChannelManager.getInstance().getAllChannels()) {
            if (channel.getName().equals(name)) {
                return channel;
            }
        }
        // Fails the test with the channel's name instead of returning null.
        throw new AssertionError("no channel " + name);
    }

    private static List<String> titles(Channel channel) {
        List<String> titles = new ArrayList<>();
        for (Article article : channel.getArticles()) {
            titles.add(article.getTitle());
        }
        return titles;
    }

    /**
     * Drags the table of contents down, as a reader pulls to refresh. The layout tells its listener
     * when its spinner's animation ends, in View.onAnimationEnd, which Robolectric never calls.
     */
    private static SwipeRefreshLayout pullToRefresh(ActivityMain activity) throws Exception {
        SwipeRefreshLayout layout = find(activity.getTocFragment().getView(), SwipeRefreshLayout.class);
        // Every event shares the down time t. Move times run from t+60 to t+800, and the up comes
        // at t+900.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // The drag goes from y=50 to y=800 in 40 px steps, far enough to start a refresh, as the
        // assertion then requires.
        for (int y = 60; y <= 800; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(layout.isRefreshing());
        // onAnimationEnd is protected, so it is called by reflection on each spinner child, found
        // by its class's simple name.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                animationEnd.invoke(layout.getChildAt(i));
            }
        }
        return layout;
    }

    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                // Only laid-out rows are searched, so a row off screen fails with the list's
                // texts. After the tap, 500 ms let the click's work run.
                tapItem(list, list.getChildAt(i));
                idle(500);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + visibleTexts(list));
    }

    /** The texts of the list row that shows the title. */
    private static List<String> rowOf(View view, String title) {
        // A row is a direct child of a list that shows the title, and the search goes depth first.
        if (view.getParent() instanceof AbsListView && visibleTexts(view).contains(title)) {
            return visibleTexts(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                List<String> row = rowOf(((ViewGroup) view).getChildAt(i), title);
                if (row != null) {
                    return row;
                }
            }
        }
        // A view with no parent turns a miss into an empty list. Any other miss returns null, so
        // the search goes on with the next sibling.
        return view.getParent() == null ? new ArrayList<>() : null;
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth first with the parent before its children, returning the first match or null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown lock marks below the view. */
    private static int locks(View view) {
        // Any view that is not VISIBLE hides its whole subtree, so nothing under it counts.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int id = view.getId();
        // Each of the three lock ids counts one, and the counts of all children are added to it.
        int n = id == R.id.article_lock || id == R.id.article_lock_additional
                || id == R.id.article_lock_additional_one ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += locks(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    private static String pointer(String className, String id) {
        // Builds a Parse pointer object; pointer("Topic", "x1") refers to Topic x1.
        return "{\"__type\":\"Pointer\",\"className\":\"" + className + "\",\"objectId\":\"" + id + "\"}";
    }

    /** A call on the Parse server with the app's ids and the reader's session. */
    private static JsonElement parseCall(String method, String url, String body, String session) throws Exception {
        PropertyManager pm = PropertyManager.getInstance();
        // Sends the app and client ids from the settings with the session header, passing a null
        // session on as it is.
        return http(method, url, body, "X-Parse-Application-Id", pm.getSetting("PARSE_APP_ID"),
                "X-Parse-Client-Key", pm.getSetting("PARSE_CLIENT_KEY"), "X-Parse-Session-Token", session);
    }
}
