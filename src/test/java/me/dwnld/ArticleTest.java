/*
 * Robolectric tests drive the reader app as a user would: from the launched table of contents, a
 * push or a deep link into articles, through their pager, block overlays, sound player, sharing
 * and bookmarks. Small static helpers find views by their shown text and poll the main looper with
 * idleUntil until a condition holds. blocksOf finds the shown article page's block list, and block
 * scrolls it to the first row of a given view type; later tests build on both, for example
 * playTheHarbourSound. Tests that play sound set ShadowMediaPlayer's media info provider first and
 * pause the App player at the end, so the shared player does not keep playing into the next test.
 * The very tall screen qualifier gives lists room to lay out many rows at once.
 */
package me.dwnld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import me.dwnld.adapters.ArticleBlocksAdapter;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.view.article.ArticleBlock;
import me.dwnld.core.view.article.ArticleBlockBuilder;
import me.dwnld.core.view.article.ImageBlock;
import me.dwnld.core.view.article.TextBlock;
import me.dwnld.deep_links.DeepLinkActivity;
import me.dwnld.fragments.ArticleFragment;
import me.dwnld.fragments.FragmentArticleAnimatedImage;
import me.dwnld.fragments.FragmentArticlesPager;
import me.dwnld.fragments.FragmentBannerAd;
import me.dwnld.utils.TextSizeCalculator;
import me.dwnld.utils.TypefaceHelper;
import me.dwnld.utils.Utils;

/** The reader's article jobs, from the launcher (or a push or link) as a user would go. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ArticleTest extends AppTestSupport {

    /** The first shown TextView below root with the text. */
    static View withText(View root, String text) {
        // Hidden (invisible or gone) subtrees are skipped whole, so text in a hidden view or in
        // any of its descendants never matches.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The whole text must be equal, not just contain the string, and only TextViews and their
        // subclasses can match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // Depth-first, children in index order, so the earliest match in that order wins; for a
        // view that is not a ViewGroup the loop runs zero times.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        // Null when nothing shown matches; tapText would then hand null on to tapRowOf.
        return null;
    }

    /** Taps the shown text as a user would (tapRowOf). */
    static void tapText(View root, String text) {
        tapRowOf(withText(root, text));
    }

    static void tapRow(Activity activity, String text) {
        // Searching from the decor view covers the whole window, including the action bar and any
        // overlay fragment.
        tapText(activity.getWindow().getDecorView(), text);
    }

    static void waitForText(Activity activity, String text) throws Exception {
        // visibleTexts is read again on every check, so text that arrives after asynchronous
        // loading is still caught.
        idleUntil(text, () -> visibleTexts(activity.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void articleFromTheTableOfContentsPagesThroughTheChannel() throws Exception {
        // Tapping a table-of-contents row that is a page starts ActivityWebView; Robolectric only
        // records the start, so the test builds that activity itself from the recorded intent.
        ActivityMain main = launchToTableOfContents();
        tapRow(main, "Festival programme");
        Activity web = buildActivity(ActivityWebView.class, nextStarted(main)).setup().get();
        assertTrue(visibleTexts(web.getWindow().getDecorView()).contains("Festival programme"));
        // The WebView is taken as the first child of the web activity's content frame.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.content_frame)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/pages/festival-programme"));

        // An article row opens in place instead: the main activity's content frame then holds a
        // FragmentArticlesPager.
        tapRow(main, "Council votes on the new tram line");
        waitForText(main, "The council votes on Thursday on a tram line with six stops from the station to the harbour.");
        Fragment pager = main.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(pager instanceof FragmentArticlesPager);
        ((ViewPager) pager.getView().findViewById(R.id.vp_articles)).setCurrentItem(
                ((ViewPager) pager.getView().findViewById(R.id.vp_articles)).getCurrentItem() + 1);
        waitForText(main, NIGHT_MARKETS);
    }

    /** The blocks list of the shown article page with that id, once its blocks are in. */
    static RecyclerView blocksOf(Activity activity, int articleId) throws Exception {
        // A one-element array lets the polling lambda pass out the list it found, since a lambda
        // can only capture effectively final locals.
        RecyclerView[] found = new RecyclerView[1];
        idleUntil("the blocks of article " + articleId, () -> {
            Fragment pager = activity.getFragmentManager().findFragmentById(R.id.content_frame);
            // A ViewPager keeps neighbouring pages alive, so every child page is checked and only
            // the one with this article id and a created view is taken.
            for (Fragment page : pager.getChildFragmentManager().getFragments()) {
                if (page instanceof ArticleFragment && ((ArticleFragment) page).getArticle().getEntityId() == articleId
                        && page.getView() != null) {
                    found[0] = page.getView().findViewById(R.id.rv_article_blocks);
                }
            }
            // A list holding two rows or fewer is not yet taken as loaded; only more than two
            // means the article's blocks have come in.
            return found[0] != null && found[0].getAdapter().getItemCount() > 2;
        });
        return found[0];
    }

    /** Scrolls the article to its first block of the kind and returns the block's view. */
    static View block(RecyclerView blocks, int kind) {
        int position = 0;
        while (blocks.getAdapter().getItemViewType(position) != kind) position++;
        blocks.scrollToPosition(position);
        // Idling lets the RecyclerView lay out the scrolled-to row;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return blocks.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent nextStarted(Activity activity) {
        // Each call consumes the next recorded start, so two calls return two successive intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    static Fragment overlay(Activity activity) {
        // Idling first commits pending fragment transactions, so the lookup sees the fragment now
        // in the content frame.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Back from a full-screen overlay, once its shrinking ends. */
    static void closeOverlay(Activity activity) throws Exception {
        activity.onBackPressed();
        // The pager comes back into the content frame only after the closing animation, so this
        // polls instead of checking once.
        idleUntil("the overlay to close", () -> overlay(activity) instanceof FragmentArticlesPager);
    }

    @Test
    public void eachBlockKindOfAnArticle() throws Exception {
        // Every media source reports a 60000 ms duration and no preparation delay, so playback can
        // begin at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ActivityMain main = launchToTableOfContents();
        // The issue image opens article 101, the article that holds one block of each kind.
        tap(main.findViewById(R.id.iv_issue_image));
        RecyclerView blocks = blocksOf(main, 101);
        assertTrue(block(blocks, 0).getHeight() > 0);
        // Block kind 1 shows exactly the title and the author, in that order.
        assertEquals(Arrays.asList("Harbour reopens after a year of works", "Ana Ruiz"), visibleTexts(block(blocks, 1)));

        // text: markers become bold, italic and underlined runs; links open their page
        TextView text = (TextView) block(blocks, 2);
        Spanned body = (Spanned) text.getText();
        List<String> runs = new ArrayList<>();
        // Each span adds one entry of its kind and the text it covers, in the order getSpans
        // returns them, which the asserted list depends on; any StyleSpan that is not bold counts
        // as italic.
        for (Object span : body.getSpans(0, body.length(), Object.class)) {
            String run = body.subSequence(body.getSpanStart(span), body.getSpanEnd(span)).toString();
            if (span instanceof StyleSpan) runs.add((((StyleSpan) span).getStyle() == Typeface.BOLD ? "bold " : "italic ") + run);
            if (span instanceof UnderlineSpan) runs.add("underline " + run);
            if (span instanceof URLSpan) runs.add("link " + run);
        }
        assertEquals(Arrays.asList("bold harbour", "italic new quays", "underline twice the room",
                "link programme of the day", "link council notice"), runs);
        // The second URLSpan covers "council notice"; its click starts a view intent that the main
        // activity records.
        body.getSpans(0, body.length(), URLSpan.class)[1].onClick(text);
        assertTrue(nextStarted(main).getDataString().endsWith("/pages/council-notice"));

        // image: full screen on tap, back into the article
        tap(block(blocks, 3));
        assertTrue(overlay(main) instanceof FragmentArticleAnimatedImage);
        closeOverlay(main);

        // gallery: full screen at the tapped picture, paging there moves the article's gallery
        View gallery = block(blocks, 6);
        // Tapping the gallery's first picture opens a full-screen pager, the overlay's first
        // child, at the same index 0.
        tap(((ViewPager) gallery.findViewById(R.id.vp_gallery)).getChildAt(0));
        ViewPager full = (ViewPager) ((ViewGroup) overlay(main).getView()).getChildAt(0);
        assertEquals(0, full.getCurrentItem());
        // Paging the full-screen view to index 2 and closing must carry the position back: the
        // indicator shows the one-based position over the count, "3 / 3".
        full.setCurrentItem(2);
        closeOverlay(main);
        assertEquals("3 / 3", ((TextView) block(blocks, 6).findViewById(R.id.tv_indicator)).getText().toString());

        // video: full screen player
        tap(block(blocks, 5).findViewById(R.id.iv_image));
        View player = overlay(main).getView();
        // Pressing play in the full-screen player sets the VideoView's path, which the shadow
        // exposes.
        tap(player.findViewById(R.id.iv_play));
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.videoPlayer)).getVideoPath().endsWith("/pages/harbour-tour"));
        closeOverlay(main);

        // audio: plays in the mini player, which pauses it and opens the full player and play list
        tap(block(blocks, 7).findViewById(R.id.iv_play));
        View mini = main.findViewById(R.id.container_player);
        // Playback starts asynchronously, so the test waits on the App's player state before
        // checking the mini player's texts.
        idleUntil("the sound to play", () -> App.getInstance().isPlayerPlaying());
        assertEquals(Arrays.asList("Harbour Radio", "Sounds of the harbour"), visibleTexts(mini));
        // The mini player's own play button pauses the sound; tapping the rest of the mini player
        // opens ActivityAudioPlayer.
        tap(mini.findViewById(R.id.iv_play));
        assertFalse(App.getInstance().isPlayerPlaying());
        tap(mini);
        Activity audio = buildActivity(ActivityAudioPlayer.class, nextStarted(main)).setup().get();
        tap(audio.findViewById(R.id.iv_play));
        assertTrue(App.getInstance().isPlayerPlaying());
        // Texts are captured before the back button; after it the same activity must show the
        // sound's title twice and a "Playlist" heading, so that button reveals the play list
        // rather than leaving the screen.
        List<String> shown = visibleTexts(audio.getWindow().getDecorView());
        tap(audio.findViewById(R.id.action_bar_back_button));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.contains("Sounds of the harbour"));
        shown = visibleTexts(audio.getWindow().getDecorView());
        assertEquals(2, Collections.frequency(shown, "Sounds of the harbour"));
        assertTrue(shown.contains("Playlist"));
        // Paused here so the shared App player is not left playing for later steps and tests.
        App.getInstance().pausePlayer();

        // button opens its page; the rule has its colour
        tap(block(blocks, 9).findViewById(R.id.tv_body));
        assertTrue(nextStarted(main).getDataString().endsWith("/pages/opening-day"));
        View rule = block(blocks, 10).findViewById(R.id.rule);
        // The rule's background must be a ColorDrawable of exactly that ARGB colour.
        assertEquals(0xFFCCCCCC, ((ColorDrawable) rule.getBackground()).getColor());

        // related: an article opens in its own screen, a web link in the web view
        RecyclerView related = block(blocks, 4).findViewById(R.id.rv_related);
        // The first related row is an article and opens ActivityArticle, checked by the tram
        // article's body text.
        tap(related.getChildAt(0));
        Activity article = buildActivity(ActivityArticle.class, nextStarted(main)).setup().get();
        waitForText(article, "The council votes on Thursday on a tram line with six stops from the station to the harbour.");
        // Row 3 may lie off screen, so it is scrolled to and laid out before its view holder is
        // asked for.
        related.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        tap(related.findViewHolderForAdapterPosition(3).itemView);
        Intent web = nextStarted(main);
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        // A related web link starts ActivityWebView with the page address in its "url" extra.
        assertTrue(web.getStringExtra("url").endsWith("/pages/harbour-history"));
    }

    @Test
    public void shareFromTheEngagementBarAndFromATableOfContentsCard() throws Exception {
        ActivityMain main = launchToTableOfContents();
        View card = withText(main.getWindow().getDecorView(), "Night markets return to the old town");
        while (card.findViewById(R.id.shareArticleButton) == null) card = (View) card.getParent();
        tap(card.findViewById(R.id.shareArticleButton));
        Intent[] chooser = new Intent[1];
        // The card's share starts asynchronously; the intent is stored inside the lambda because
        // nextStarted consumes it and a second call would not return it again.
        idleUntil("the share sheet", () -> (chooser[0] = nextStarted(main)) != null);
        // The started intent is a chooser, and the SEND intent sits inside it as EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/pages/article-103"));

        tapRow(main, "Council votes on the new tram line");
        blocksOf(main, 102);
        Fragment pager = main.getFragmentManager().findFragmentById(R.id.content_frame);
        tap(pager.getView().findViewById(R.id.shareIcon));
        send = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject is the title, a blank line, then the article's link.
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Council votes on the new tram line\n\nhttp"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/pages/article-102"));
    }

    @Test
    public void theChannelsNextPageComingInBehindAnOpenArticleLeavesItsPages() throws Exception {
        ActivityMain main = launchToTableOfContents();
        Channel channel = ChannelManager.getInstance().getCurrentChannel();
        tapRow(main, "Council votes on the new tram line");
        blocksOf(main, 102);
        ViewPager pages = main.getFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.vp_articles);
        // The page count is taken before the channel grows, to compare afterwards.
        int count = pages.getAdapter().getCount();
        // as the table of contents' paging adds a page that answers late
        channel.addArticles(new ArrayList<>(channel.getArticles().subList(0, 1)));
        pages.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // The open pager must keep the pages it had: the channel's new articles do not change its
        // adapter's count.
        assertEquals(count, pages.getAdapter().getCount());
    }

    @Test
    public void bookmarkAnArticleAndOpenItFromTheLibrary() throws Exception {
        ActivityMain main = launchToTableOfContents();
        tapRow(main, "Council votes on the new tram line");
        blocksOf(main, 102);
        // In the open article the right action bar button bookmarks it; back on the table of
        // contents, the same button leads to the library entry.
        tap(main.findViewById(R.id.action_bar_right_button));
        main.onBackPressed();
        idleUntil("the table of contents", () -> withText(main.getWindow().getDecorView(), "Night markets return to the old town") != null);
        tap(main.findViewById(R.id.action_bar_right_button));
        tap(main.findViewById(R.id.tv_library));
        // The search is limited to the library grid, so the table of contents' row with the same
        // title does not count.
        idleUntil("the library", () -> withText(main.findViewById(R.id.library_grid), "Council votes on the new tram line") != null);
        tapRow(main, "Council votes on the new tram line");
        waitForText(main, "The council votes on Thursday on a tram line with six stops from the station to the harbour.");
    }

    static final String NIGHT_MARKETS = "From Friday the old town square hosts the night market again, from six until midnight.";

    @Test
    public void anArticleOpenedFromAPush() throws Exception {
        // The push extras name a channel and carry JSON with the article id 103; on launch the
        // main activity starts ActivityArticle for it.
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("com.parse.Channel", "demo-partner")
                .putExtra("com.parse.Data", "{\"alert\": \"Night markets are back\", \"article_id\": 103}");
        ActivityMain main = buildActivity(ActivityMain.class, push).setup().get();
        Activity article = buildActivity(ActivityArticle.class, nextStarted(main)).setup().get();
        waitForText(article, NIGHT_MARKETS);
    }

    @Test
    public void aDeepLinkToAnArticle() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://harbour.example/articles/103"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the browsable link through the package manager checks that the manifest's
        // intent filters send it to DeepLinkActivity.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkActivity.class.getName(), handler.activityInfo.name);
        Activity main = buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent[] opened = new Intent[1];
        // DeepLinkActivity starts the article asynchronously; the array keeps the intent that
        // nextStarted consumed.
        idleUntil("the linked article", () -> (opened[0] = nextStarted(main)) != null);
        Activity article = buildActivity(ActivityArticle.class, opened[0]).setup().get();
        waitForText(article, NIGHT_MARKETS);
    }

    // Article screens turned, sounds that fail, styles, reused rows and closed videos.

    @Test
    public void aTurnedArticleScreenKeepsOnePagerWithOneBanner() throws Exception {
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("com.parse.Channel", "demo-partner")
                .putExtra("com.parse.Data", "{\"alert\": \"Night markets are back\", \"article_id\": 103}");
        ActivityMain main = buildActivity(ActivityMain.class, push).setup().get();
        ActivityController<ActivityArticle> screen = buildActivity(ActivityArticle.class, nextStarted(main)).setup();
        waitForText(screen.get(), NIGHT_MARKETS);
        // recreate destroys and rebuilds the activity as a screen rotation does.
        screen.recreate();
        waitForText(screen.get(), NIGHT_MARKETS);
        List<Fragment> shown = screen.get().getFragmentManager().getFragments();
        // After the rebuild there must be exactly one top-level fragment and one banner among its
        // children, so restored fragments are not added a second time.
        assertEquals(1, shown.size());
        assertEquals(1, shown.get(0).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentBannerAd).count());
    }

    /** Opens article 101 from the launcher and plays its sound in the mini player. */
    static ActivityMain playTheHarbourSound() throws Exception {
        ActivityMain main = launchToTableOfContents();
        tap(main.findViewById(R.id.iv_issue_image));
        // Block kind 7 is the audio block; its play button starts the sound in the main activity's
        // mini player.
        tap(block(blocksOf(main, 101), 7).findViewById(R.id.iv_play));
        idleUntil("the sound to play", () -> App.getInstance().isPlayerPlaying());
        return main;
    }

    @Test
    public void aTurnedAudioPlayerKeepsOnePlayer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ActivityMain main = playTheHarbourSound();
        tap(main.findViewById(R.id.container_player));
        ActivityController<ActivityAudioPlayer> audio = buildActivity(ActivityAudioPlayer.class, nextStarted(main)).setup();
        audio.recreate();
        // After recreate the audio player activity must still hold a single fragment.
        assertEquals(1, audio.get().getFragmentManager().getFragments().size());
        App.getInstance().pausePlayer();
    }

    @Test
    public void aSoundThatFailedPlaysAgainFromTheMiniPlayer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(60_000, 0);
            // Every source fails with an unknown error 1000 ms into playback, after the sound has
            // been seen playing.
            sound.scheduleErrorAtOffset(1_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return sound;
        });
        ActivityMain main = playTheHarbourSound();
        // as on a device, a call that the player's state does not allow fails
        shadowOf(App.getInstance().getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The scheduled error stops playback; only then is the mini player's play button pressed,
        // and the sound must start again.
        idleUntil("the sound to fail", () -> !App.getInstance().isPlayerPlaying());
        tap(main.findViewById(R.id.container_player).findViewById(R.id.iv_play));
        idleUntil("the sound to play again", () -> App.getInstance().isPlayerPlaying());
        App.getInstance().pausePlayer();
    }

    @Test
    public void anArticleWithItsOwnStyleSetsItsTextInThatStyle() throws Exception {
        ActivityMain main = launchToTableOfContents();
        // Gson's tree is a separate copy, so edits to it do not change the style the gateway
        // holds.
        JsonObject style = Utils.getGson().toJsonTree(Gateway.content().styleInfoGet()).getAsJsonObject();
        JsonObject fonts = style.getAsJsonObject("text_styles");
        fonts.getAsJsonObject("body").addProperty("fontName", "Avenir-Book");
        fonts.getAsJsonObject("subheadline").addProperty("fontSize", 2);
        // One text element with parent_order 1; the article's own style is attached below.
        JsonObject json = JsonParser.parseString("{\"text_elements\": [{\"parent_order\": 1, \"body\": \"Own style\"}]}").getAsJsonObject();
        json.add("style", style);
        ConstructedArticle own = Utils.getGson().fromJson(json, ConstructedArticle.class);
        // Blocks are built for the channel's first article with this content; the text element
        // ends up as the last block.
        List<ArticleBlock> blocks = ArticleBlockBuilder.buildFromConstructedArticle(main,
                ChannelManager.getInstance().getCurrentChannel().getArticles().get(0), own);
        TextBlock text = (TextBlock) blocks.get(blocks.size() - 1);
        assertEquals(TypefaceHelper.getFontByName("Avenir-Book"), text.getTextFont());
        // A delta of 0 requires the exact size the calculator gives for the article's own style.
        assertEquals(TextSizeCalculator.getArticleBodyTextSize(own.getStyle()), text.getTextSize(), 0);
    }

    @Test
    public void anOpenArticleTakesANewStyleWhenToldOfIt() throws Exception {
        ActivityMain main = launchToTableOfContents();
        tapRow(main, "Council votes on the new tram line");
        RecyclerView blocks = blocksOf(main, 102);
        // Unlike the test above, this changes the gateway's style object itself; the local
        // broadcast then tells open article pages to restyle.
        Gateway.content().styleInfoGet().getTextStyles().getBody().setFontName("Avenir-Book");
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(ArticleFragment.ARTICLE_STYLE_FILTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TypefaceHelper.getFontByName("Avenir-Book"), ((TextView) block(blocks, 2)).getTypeface());
    }

    @Test
    public void anImageRowReusedBeforeItsImageCameKeepsItsNewImage() throws Exception {
        ActivityMain main = launchToTableOfContents();
        String tram = PropertyManager.getInstance().getSetting("api_base_url") + "img/tram-map-100x70.png";
        String quay = PropertyManager.getInstance().getSetting("api_base_url") + "img/quay-120x80.png";
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter) new ArticleBlocksAdapter(null,
                Arrays.asList(new ImageBlock(tram, "", 100, 70, 1), new ImageBlock(quay, "", 120, 80, 2)), null);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        RecyclerView.ViewHolder row = rows.onCreateViewHolder(list, 3);
        // With the tram map out of the memory cache, binding it must load it, so its load is still
        // pending when the row is bound to the quay again.
        MemoryCacheUtils.removeFromCache(tram, ImageLoader.getInstance().getMemoryCache());
        ImageView image = row.itemView.findViewById(R.id.iv_image);
        rows.onBindViewHolder(row, 1);
        idleUntil("the quay", () -> image.getDrawable() instanceof BitmapDrawable);
        // The quay's bitmap width is kept to tell the two images apart at the end.
        int quayWidth = ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
        // the row shows the tram map, then the quay again (from memory) before the map has come
        rows.onBindViewHolder(row, 0);
        rows.onBindViewHolder(row, 1);
        // The loader forgets the map's task once it has handed the map to the row; a memory cache
        // entry can be evicted by any larger image that comes after it (and then the quay comes
        // again from the network).
        NonViewAware map = new NonViewAware(tram, new ImageSize(100, 70), ViewScaleType.CROP);
        // The wait ends only when the loader no longer tracks the map's load and the row shows a
        // bitmap; the row must still show the quay, not the late map.
        idleUntil("the tram map", () -> ImageLoader.getInstance().getLoadingUriForView(map) == null
                && image.getDrawable() instanceof BitmapDrawable);
        assertEquals(quayWidth, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aClosedVideoStopsUpdatingItsControls() throws Exception {
        ActivityMain main = launchToTableOfContents();
        tap(main.findViewById(R.id.iv_issue_image));
        tap(block(blocksOf(main, 101), 5).findViewById(R.id.iv_image));
        ImageView play = overlay(main).getView().findViewById(R.id.btnPlay);
        closeOverlay(main);
        // Clearing the play button's drawable after closing shows whether anything still sets it.
        play.setImageDrawable(null);
        // Two seconds of main-looper time pass; the drawable must stay null, so the closed video
        // posts no further control updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(play.getDrawable());
    }
}
