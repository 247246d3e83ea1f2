/*
 * Tests the discussion board through its screens and checks each result against the data held in
 * Parse. `openBoard` and `addTopic` carry a test from the table of contents to a topic of its own.
 * `page` and `shownTitles` read whatever page the board currently holds.
 * `ParseTestAccess.failRequests` makes requests that match a pattern fail as they would with no
 * network, and `reopen` turns failing off while the board reloads. Each topic title ends in
 * `System.nanoTime()`, so a query by title finds only this run's topic.
 */
package me.dwnld;

import static me.dwnld.CommentsTest.choose;
import static me.dwnld.CommentsTest.post;
import static me.dwnld.SocialLoginTest.all;
import static me.dwnld.SocialLoginTest.root;
import static me.dwnld.SocialLoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import me.dwnld.comments_discussions.DiscussionActivity;
import me.dwnld.comments_discussions.DiscussionFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialLoginTest.RealBack.class)
public class DiscussionTest extends AppTestSupport {

    /** Menu footer → the discussion board, on its Recent tab once loaded. */
    static DiscussionActivity openBoard(ActivityMain main) throws Exception {
        // The right button of the action bar opens the secondary menu. The discussion entry in it
        // is tapped only once that menu is showing.
        tap(main.findViewById(R.id.action_bar_right_button));
        idleUntil("the menu", () -> main.getMenu().isSecondaryMenuShowing());
        tap(root(main).findViewById(R.id.discussionHolder));
        // Robolectric only records the started intent. The board is built from that intent and
        // taken through its lifecycle here, so the returned activity is live.
        DiscussionActivity board = buildActivity(DiscussionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((TabLayout) board.findViewById(R.id.discussionTabLayout)).getTabAt(0).select();
        // Loading is over once the progress bar no longer shows. A load that fails still hides the
        // bar, so `openBoard` also returns a board whose load failed.
        idleUntil("the topics", () -> !board.findViewById(R.id.discussionLoadingPb).isShown());
        return board;
    }

    /** The add button, a title and a message, then send; back on the board it shows. */
    static ParseObject addTopic(DiscussionActivity board, String title) throws Exception {
        tap(board.findViewById(R.id.addTopicButton));
        // The form is added as a new page, so its views are null until it has been shown.
        idleUntil("the form", () -> board.findViewById(R.id.topicTitleEditText) != null);
        ((EditText) board.findViewById(R.id.topicTitleEditText)).setText(title);
        ((EditText) board.findViewById(R.id.topicMessageEditText)).setText("Who else is going?");
        ((Toolbar) board.findViewById(R.id.addTopicToolbar)).getMenu().performIdentifierAction(R.id.menu_send, 0);
        // The topic counts as added only once its title shows on the board, so the query below
        // finds the saved object.
        idleUntil("the new topic", () -> text(root(board), title) != null);
        // `getFirst()` throws if no topic has this title, so a failed send fails here and not
        // later.
        return ParseQuery.getQuery("Topic").whereEqualTo("title", title).getFirst();
    }

    static View page(DiscussionActivity board) {
        // The fragment in `content_frame` is the board or the open topic, depending on where the
        // test has navigated. Callers read it again after each change.
        return board.getFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    static List<String> shownTitles(View screen) {
        List<String> titles = new ArrayList<>();
        // Collects only topic titles that are actually shown, in the order `all` returns them.
        // Recycled rows that are off screen or hidden are left out.
        for (TextView t : all(screen, TextView.class)) if (t.getId() == R.id.topicTitle && t.isShown()) titles.add(t.getText().toString());
        return titles;
    }

    @Test
    public void openTheBoardAddATopicSeeTheTabsAndCommentOnIt() throws Exception {
        ActivityMain main = launchToTableOfContents();
        SocialLoginTest.signIn("Dana Poster");
        DiscussionActivity board = openBoard(main);
        String title = "Ferry timetable " + System.nanoTime();
        ParseObject topic = addTopic(board, title);
        // The creator must be the signed-in user, the board topic belongs to the demo partner, and
        // the missing `articleId` marks a topic of the board and not of an article.
        assertEquals(ParseUser.getCurrentUser().getObjectId(), topic.getParseObject("creator").getObjectId());
        assertEquals("demo-partner", topic.getString("partnerApiId"));
        assertFalse(topic.containsKey("articleId"));
        // A fresh topic heads the Recent tab.
        assertEquals(title, shownTitles(root(board)).get(0));

        ((TabLayout) board.findViewById(R.id.discussionTabLayout)).getTabAt(1).select();
        idleUntil("the popular topics", () -> {
            List<String> shown = shownTitles(root(board));
            List<String> popular = new ArrayList<>();
            // Builds the expected Popular order: comment count descending, newest first on ties,
            // limited to as many rows as are shown. For example, 5 shown titles are compared with
            // the top 5 of this query.
            for (ParseObject t : ParseQuery.getQuery("Topic").whereDoesNotExist("articleId").whereEqualTo("partnerApiId", "demo-partner")
                    .orderByDescending("commentCount").addDescendingOrder("createdAt").setLimit(shown.size()).find()) {
                popular.add(t.getString("title"));
            }
            // The non-empty guard stops an empty list from matching an empty query result before
            // the tab has loaded.
            return !shown.isEmpty() && shown.equals(popular);
        });
        ((TabLayout) board.findViewById(R.id.discussionTabLayout)).getTabAt(0).select();
        // Switching back must put the new topic at the top of Recent again.
        idleUntil("the recent topics", () -> shownTitles(root(board)).indexOf(title) == 0);

        tapRowOf(text(root(board), title));
        // A new topic has no comments, so the page is ready when its menu button exists and the
        // no-comments view shows.
        idleUntil("the topic", () -> page(board).findViewById(R.id.moreButton) != null && page(board).findViewById(R.id.tv_no_comments_view).isShown());
        post(page(board), "Count me in");
        // Posting a comment hides the no-comments view at once, before the server confirms.
        assertFalse(page(board).findViewById(R.id.tv_no_comments_view).isShown());
        // `fetch()` reloads the topic, so this polls the server's comment count until it reaches
        // 1.
        idleUntil("the comment count", () -> topic.fetch().getInt("commentCount") == 1);
    }

    @Test
    public void likeFlagCloseReopenAndAsModeratorDeleteATopic() throws Exception {
        ActivityMain main = launchToTableOfContents();
        SocialLoginTest.signIn("Max Moderator");
        SocialLoginTest.makeModerator();
        DiscussionActivity board = openBoard(main);
        String title = "Quay lights " + System.nanoTime();
        ParseObject topic = addTopic(board, title);
        tapRowOf(text(root(board), title));
        // The header row shows before the topic comes; its buttons work once it shows the title.
        idleUntil("the topic", () -> page(board).findViewById(R.id.moreButton) != null && text(page(board), title) != null);
        // Later steps reuse this view. The assertions rely on the topic page staying the same
        // fragment while it is liked, flagged, closed and reopened.
        View screen = page(board);

        tap(screen.findViewById(R.id.likeButton));
        // `fetch()` refreshes `topic` in place, so the `getList` after it reads the fetched value.
        // The list is null until the first like is saved.
        idleUntil("the like", () -> topic.fetch().getList("favoriteUsers") != null && topic.getList("favoriteUsers").size() == 1);
        tap(screen.findViewById(R.id.moreButton));
        choose(R.string.flag);
        // A flag is stored as an `Annotation` row of type `flag` that points at the topic.
        idleUntil("the flag", () -> ParseQuery.getQuery("Annotation").whereEqualTo("topic", topic).whereEqualTo("type", "flag").count() == 1);

        tap(screen.findViewById(R.id.moreButton));
        choose(R.string.disable_commenting);
        // Closing must set `closed` on the server and also hide the comment box. Reopening
        // reverses both.
        idleUntil("the closed topic", () -> topic.fetch().getBoolean("closed") && !screen.findViewById(R.id.writeCommentHolder).isShown());
        tap(screen.findViewById(R.id.moreButton));
        choose(R.string.enable_commenting);
        idleUntil("the reopened topic", () -> !topic.fetch().getBoolean("closed") && screen.findViewById(R.id.writeCommentHolder).isShown());

        tap(screen.findViewById(R.id.moreButton));
        choose(R.string.delete);
        // Deleting returns to the board. The check is done once the topic list exists again and
        // has stopped loading.
        idleUntil("the board", () -> page(board).findViewById(R.id.topicsRecyclerView) != null && !page(board).findViewById(R.id.discussionLoadingPb).isShown());
        assertNull(text(root(board), title));
        // The topic must be gone from the server as well as from the screen.
        assertEquals(0, ParseQuery.getQuery("Topic").whereEqualTo("title", title).count());
    }

    // Parse requests that fail as with no network (ParseTestAccess.failRequests), and a row rebound while its like is saved.

    /** Back on the board, loaded and with no message shown, the topic is opened again with the matching requests failing. */
    static void reopen(DiscussionActivity board, String title, String failing) throws Exception {
        // Failing is turned off first, so the board reloads and shows the title without an error.
        ParseTestAccess.failRequests(null);
        board.onBackPressed();
        idleUntil("the board", () -> text(root(board), title) != null && text(root(board), board.getString(R.string.error)) == null);
        tapRowOf(text(root(board), title));
        // Failing is turned back on only after the tap, so only the requests of the reopened topic
        // page match the pattern.
        ParseTestAccess.failRequests(failing);
    }

    @Test
    public void aBoardThatCouldNotLoadCanStillBePulled() throws Exception {
        ActivityMain main = launchToTableOfContents();
        // Topic requests fail from before the board opens, so its first load fails. The
        // pull-to-refresh must stay enabled so the user can try again.
        ParseTestAccess.failRequests("classes/Topic ");
        DiscussionActivity board = openBoard(main);
        SwipeRefreshLayout pull = board.findViewById(R.id.discussionSwipeToUpdateLayout);
        assertTrue(pull.isEnabled());
        // A pull as the layout reports it: its spinner on, then the refresh.
        pull.setRefreshing(true);
        ((DiscussionFragment) board.getFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        // The failed refresh must turn the spinner off. A spinner left on would time out this
        // wait.
        idleUntil("the failed refresh", () -> !pull.isRefreshing());
    }

    @Test
    public void aTopicWhosePartsCannotBeFetched() throws Exception {
        ActivityMain main = launchToTableOfContents();
        SocialLoginTest.signIn("Nell Offline");
        DiscussionActivity board = openBoard(main);
        String title = "Tide tables " + System.nanoTime();
        ParseObject topic = addTopic(board, title);
        // The comment is saved straight to Parse so the topic has a comment whose author has to be
        // fetched.
        ParseObject comment = ParseObject.create("Comment");
        comment.put("topic", topic);
        comment.put("user", ParseUser.getCurrentUser());
        comment.put("text", "High water at six");
        comment.save();

        // The topic can't be loaded: an error, and the spinner stops.
        tapRowOf(text(root(board), title));
        // Set after the tap, so only the loading of the opened topic fails.
        ParseTestAccess.failRequests("classes/Topic ");
        idleUntil("the error", () -> text(root(board), board.getString(R.string.error)) != null);
        assertFalse(((SwipeRefreshLayout) page(board).findViewById(R.id.commentSwipeRefreshLayout)).isRefreshing());

        // Its comments can't be loaded: an error, not "no comments".
        reopen(board, title, "classes/Comment ");
        // The comments' answer has come once the page exists and its refresh spinner has stopped,
        // even though the answer was a failure.
        idleUntil("the comments' answer", () -> page(board).findViewById(R.id.moreButton) != null
                && !((SwipeRefreshLayout) page(board).findViewById(R.id.commentSwipeRefreshLayout)).isRefreshing());
        // A failed comment load must show the error, not claim that the topic has no comments.
        assertFalse(page(board).findViewById(R.id.tv_no_comments_view).isShown());
        assertNotNull(text(root(board), board.getString(R.string.error)));

        // The authors of the topic and of the comment can't be fetched: both still show.
        reopen(board, title, "classes/_User/");
        idleUntil("the comment", () -> text(root(board), "High water at six") != null && text(root(board), title) != null);
        // No assertion follows. This idle lets the failed author fetches call back, so an
        // exception in one of their callbacks surfaces in this test.
        idleAWhile("the failed fetches", 1000);
    }

    @Test
    public void aRowScrolledAwayWhileItsLikeIsSavedKeepsItsNewTopic() throws Exception {
        ActivityMain main = launchToTableOfContents();
        SocialLoginTest.signIn("Lou Scroller");
        List<ParseObject> made = new ArrayList<>();
        // Nine topics are made so the list is longer than the screen and can be scrolled. The last
        // one made is the newest, so it appears near the top of Recent.
        for (int i = 0; i < 9; i++) {
            ParseObject t = ParseObject.create("Topic");
            t.put("title", "Pier " + i + " " + System.nanoTime());
            t.put("partnerApiId", "demo-partner");
            t.put("creator", ParseUser.getCurrentUser());
            t.save();
            made.add(t);
        }
        DiscussionActivity board = openBoard(main);
        RecyclerView list = board.findViewById(R.id.topicsRecyclerView);
        ParseObject topic = made.get(made.size() - 1);
        // The holder is kept so that, once the list recycles it for another topic, the test can
        // see what the like's callback does to it.
        RecyclerView.ViewHolder row = list.findContainingViewHolder(text(root(board), topic.getString("title")));
        int at = row.getAdapterPosition();
        tap(row.itemView.findViewById(R.id.likeButton));
        // Scrolled on until the row shows another topic, before the like is saved.
        while ((row.getAdapterPosition() <= at || !row.itemView.isShown()) && list.canScrollVertically(1)) list.scrollBy(0, 20);
        assertTrue(row.getAdapterPosition() > at && row.itemView.isShown());
        String shown = ((TextView) row.itemView.findViewById(R.id.topicTitle)).getText().toString();
        assertNotEquals(topic.getString("title"), shown);
        // The like reaches the server while the holder shows another topic.
        idleUntil("the like", () -> topic.fetch().getList("favoriteUsers") != null && topic.getList("favoriteUsers").size() == 1);
        idleAWhile("the like's callback", 1000);
        // The callback of the saved like must not bind the old topic back into the holder that now
        // shows another one.
        assertEquals(shown, ((TextView) row.itemView.findViewById(R.id.topicTitle)).getText().toString());
        ParseObject.deleteAll(made);
    }
}
