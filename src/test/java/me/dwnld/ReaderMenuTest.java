/*
 * Tests of reader actions reached from the table of contents: the article search opened from the
 * action bar's back button, the right menu's footer pages and partner apps, leaving the partners
 * screen early, and a deep link whose article part is not a number. Each test launches to the
 * table of contents and follows the started intents by building the next activity from them. The
 * tap and text helpers are shared from ArticleTest.
 */
package me.dwnld;

import static me.dwnld.ArticleTest.nextStarted;
import static me.dwnld.ArticleTest.tapText;
import static me.dwnld.ArticleTest.tapRow;
import static me.dwnld.ArticleTest.waitForText;
import static me.dwnld.ArticleTest.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import me.dwnld.articles.ArticleSearchActivity;
import me.dwnld.deep_links.DeepLinkActivity;
import me.dwnld.fragments.FragmentPartners;
import me.dwnld.fragments.FragmentTableOfContent;

/**
 * The 4000dp height lets long lists lay out many rows at once, so texts far down are in the view
 * tree without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ReaderMenuTest extends AppTestSupport {

    /** Opens the right menu from the table of contents and taps the footer entry with the text. */
    static void tapInMenu(ActivityMain main, String entry) {
        // The right button opens the menu. The entry is then searched for only inside the menu's
        // frame, not across the whole activity.
        tap(main.findViewById(R.id.action_bar_right_button));
        tapText(main.findViewById(R.id.menu_content_frame), entry);
    }

    @Test
    public void searchArticlesAndOpenAResultButNotAPremiumOne() throws Exception {
        ActivityMain main = launchToTableOfContents();
        // On this screen the back button opens the article search, started for a result that is
        // fed back further down.
        tap(main.findViewById(R.id.action_bar_back_button));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity search = buildActivity(ArticleSearchActivity.class, request.intent).setup().get();
        EditText query = search.findViewById(R.id.searchView);
        query.setText("programme");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(me.dwnld.prh537.R.id.recyclerView);
        // Results arrive asynchronously, so the list is read only once it shows some text.
        idleUntil("the results", () -> !visibleTexts(results).isEmpty());
        List<String> shown = visibleTexts(results);
        assertTrue(shown.containsAll(Arrays.asList("Festival programme", "Harbour reopens after a year of works")));
        // A premium article's title must be left out of the hits.
        assertFalse(shown.contains("Members' preview: the autumn season"));

        tapText(results, "Harbour reopens after a year of works");
        ShadowActivity picked = shadowOf(search);
        // Picking a hit finishes the search. Its result, delivered by hand, must open the picked
        // article, whose block at index 2 begins with that article's text.
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(request.intent, picked.getResultCode(), picked.getResultIntent());
        assertTrue(visibleTexts(ArticleTest.block(ArticleTest.blocksOf(main, 101), 2)).get(0).startsWith("After twelve months of works"));
    }

    @Test
    public void staticPagesFromTheMenuFooter() throws Exception {
        ActivityMain main = launchToTableOfContents();
        tapInMenu(main, "Contact");
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, so the mail
        // intent is unwrapped before it is checked.
        Intent mail = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"editor@publisher.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        tapInMenu(main, "Advertise with us");
        Intent web = nextStarted(main);
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        // Only the URL's ending is checked, so the test holds whatever base URL the settings give.
        assertTrue(web.getStringExtra("url").endsWith("/pages/advertise"));

        tapInMenu(main, "About Harbour Weekly");
        // The about page opens in the article activity, and a static page shows no engagement bar.
        Activity about = buildActivity(ActivityArticle.class, nextStarted(main)).setup().get();
        waitForText(about, "Harbour Weekly has covered the town since 1921.");
        assertEquals(View.GONE, about.findViewById(R.id.engagementBar).getVisibility());
    }

    @Test
    public void partnerAppsOpenTheirStorePage() throws Exception {
        ActivityMain main = launchToTableOfContents();
        tapInMenu(main, "Similar apps");
        View menu = main.findViewById(R.id.menu_content_frame);
        // Partners come from the server, so the menu is read only once one partner shows. The
        // publisher's own app must be left out of the list.
        idleUntil("the partners", () -> withText(menu, "Tide Tables") != null);
        assertTrue(visibleTexts(menu).containsAll(Arrays.asList("Hill Gazette", "The valley's daily paper.")));
        assertFalse(visibleTexts(menu).contains("Harbour Weekly"));
        tapRow(main, "Tide Tables");
        // A partner row opens a store search for its name, with the space percent-encoded.
        assertEquals("market://search?q=Tide%20Tables&c=apps", nextStarted(main).getDataString());
    }

    @Test
    public void leavingSimilarAppsBeforeTheirAnswerKeepsTheAppRunning() throws Exception {
        ActivityMain main = launchToTableOfContents();
        tapInMenu(main, "Similar apps");
        // The screen opens and is left at once, before the main thread takes the partners' answer.
        main.getFragmentManager().executePendingTransactions();
        // Running the pending transactions first makes the partners fragment and its back button
        // exist before the partners' answer is handled.
        tap(main.getFragmentManager().findFragmentByTag(FragmentPartners.class.getName()).getView()
                .findViewById(R.id.ivBack));
        // Pops the fragment at once, so the answer later arrives with no screen to show it in.
        main.getFragmentManager().executePendingTransactions();
        // Gives the late answer time to land. The app must keep running, and the fragment must
        // stay gone.
        idleAWhile("the partners' answer", 3000);
        assertEquals(null, main.getFragmentManager().findFragmentByTag(FragmentPartners.class.getName()));
    }

    @Test
    public void aDeepLinkWhoseArticleIsNotANumberOpensTheTableOfContents() throws Exception {
        // The path's last segment is a word, not a number, so it names no article id.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://harbour.example/articles/night-markets"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        Activity main = buildActivity(DeepLinkActivity.class, link).setup().get();
        idleUntil("the table of contents", () -> main.getFragmentManager().findFragmentById(R.id.content_frame)
                instanceof FragmentTableOfContent && !visibleTexts(main.findViewById(R.id.content_frame)).isEmpty());
        // No further activity is started; the link falls back to the table of contents instead of
        // opening an article.
        assertNull(nextStarted(main));
    }
}
