/*
 * Robolectric tests follow likes and comments through the app and a Parse backend: liking a card
 * and the article's engagement bar, reading comments and posting after a social sign-in, replying,
 * liking, flagging and moderator deletion, and a like whose topic look-up fails. Helpers from
 * SocialLoginTest find views by type and text and sign readers in; this file adds server-side like
 * counts, the first card's bar, opening its article, posting text and picking list-dialog items.
 * Server writes finish on background work, so results are checked by ParseQuery counts polled
 * through idleUntil. Posted texts and fresh article ids come from System.nanoTime, so each run
 * finds its own rows in the shared store.
 */
package me.dwnld;

import static me.dwnld.SocialLoginTest.all;
import static me.dwnld.SocialLoginTest.root;
import static me.dwnld.SocialLoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nirhart.parallaxscroll.views.ParallaxListView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import me.dwnld.comments_discussions.CommentsActivity;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.view.EngagementBarLayout;
import me.dwnld.view.ShareLikeView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialLoginTest.RealBack.class)
public class CommentsTest extends AppTestSupport {

    /** The reader's likes of the topic; none while the app has not yet saved the anonymous reader it starts with. */
    static int myLikes(ParseObject topic) throws Exception {
        ParseUser me = ParseUser.getCurrentUser();
        // An unsaved user has no object id, so 0 is returned without querying; otherwise likes are
        // favorite Annotations linking this topic and this user.
        return me.getObjectId() == null ? 0 : ParseQuery.getQuery("Annotation").whereEqualTo("topic", topic)
                .whereEqualTo("type", "favorite").whereEqualTo("user", me).count();
    }

    static int drawable(ImageView v) {
        // The resource id the drawable was created from, compared with R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The like and share bar of the first card in the table of contents. */
    static ShareLikeView card(ActivityMain main) {
        // The first ParallaxListView in the window, then the first like and share bar inside it.
        return all(all(root(main), ParallaxListView.class).get(0), ShareLikeView.class).get(0);
    }

    /** Taps the first card, as a reader opens its article; returns the article's engagement bar. */
    static EngagementBarLayout openArticle(ActivityMain main) throws Exception {
        ListView list = all(root(main), ParallaxListView.class).get(0);
        // The card's adapter position is turned into a child index by subtracting the first
        // visible position, because the list's children are only the shown rows.
        int pos = list.getPositionForView(card(main));
        tapItem(list, list.getChildAt(pos - list.getFirstVisiblePosition()));
        EngagementBarLayout[] bar = new EngagementBarLayout[1];
        idleUntil("the article", () -> {
            // Pages of the pager can sit side by side, each with its own bar; only a shown bar
            // whose left edge is at x 0 counts, and the last such one wins.
            for (EngagementBarLayout b : all(root(main), EngagementBarLayout.class)) {
                int[] at = new int[2];
                b.getLocationOnScreen(at);
                if (b.isShown() && at[0] == 0) bar[0] = b;
            }
            return bar[0] != null;
        });
        return bar[0];
    }

    /** Types the text into the write box and posts it; waits until it shows. */
    static void post(View screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.commentEditText)).setText(text);
        // Posting is asynchronous; the wait ends when the text is shown somewhere under the
        // screen.
        tap(screen.findViewById(R.id.postButton));
        idleUntil("the posted text", () -> text(screen, text) != null);
    }

    /** Picks the item with this label in the list dialog shown. */
    static void choose(int label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Labels are compared as resolved strings with each item's toString; every matching
            // item is clicked, since there is no break.
            if (items.getItem(i).toString().equals(dialog.getContext().getString(label))) shadowOf(dialog).clickOnItem(i);
        }
    }

    @Test
    public void likeOnACardUnlikeOnTheArticleBarAndTheCountsShow() throws Exception {
        ActivityMain main = launchToTableOfContents();
        ImageView heart = card(main).findViewById(R.id.likeArticleButton);
        tap(heart);
        // The heart changes at once, before any server answer; the saved like is checked
        // separately below.
        assertEquals(R.drawable.liked_standard, drawable(heart));
        idleUntil("the like", () -> TopicCache.getInstance().allLikedTopicsWithCarryingArticleId.size() == 1);
        int articleId = TopicCache.getInstance().allLikedArticleIds.iterator().next();
        // The topic is the earliest created Topic for the liked article's id.
        ParseObject topic = ParseQuery.getQuery("Topic").whereEqualTo("articleId", articleId).orderByAscending("createdAt").getFirst();
        idleUntil("the saved like", () -> myLikes(topic) == 1);

        tap(heart);
        assertEquals(R.drawable.like_standard, drawable(heart));
        idleUntil("the removed like", () -> myLikes(topic) == 0);
        tap(heart);
        // The re-like must also add the reader to the topic's favoriteUsers list, read fresh from
        // the server.
        idleUntil("the saved like", () -> myLikes(topic) == 1 && topic.fetch().getList("favoriteUsers").stream()
                .anyMatch(u -> ((ParseObject) u).getObjectId().equals(ParseUser.getCurrentUser().getObjectId())));

        // Started again: likes and counts come from the server.
        main = launchToTableOfContents();
        // A relaunch loads liked articles from the server into the cache, which the test waits for
        // before opening the article.
        idleUntil("the liked articles", () -> TopicCache.getInstance().allLikedArticleIds.contains(articleId));
        EngagementBarLayout bar = openArticle(main);
        int likes = topic.fetch().getList("favoriteUsers").size();
        int comments = topic.getInt("commentCount");
        String counts = ((TextView) bar.findViewById(R.id.likeCountTextView)).getText().toString();
        // The counts start with the like count, for example 1 gives "1 Like " and 3 give "3 Likes
        // "; the comment part shows only when the topic has comments.
        assertTrue(counts, counts.startsWith(likes + (likes == 1 ? " Like " : " Likes ")));
        assertEquals(counts, comments > 0, counts.contains(" " + comments + (comments == 1 ? " Comment " : " Comments ")));
        assertEquals(R.drawable.liked_standard, drawable(bar.getLikeIcon()));

        // The liked topic object is taken before the unlike, to wait on its queued work
        // afterwards.
        ParseObject liked = TopicCache.getInstance().allLikedTopicsWithCarryingArticleId.get(articleId);
        tap(bar.getLikeIcon());
        assertEquals(R.drawable.like_standard, drawable(bar.getLikeIcon()));
        idleUntil("the removed like", () -> myLikes(topic) == 0);
        // The unlike ends by fetching its topic again: its callback runs within this test.
        ParseTestAccess.awaitQueued(liked);
        // One more idle pass lets the fetch's callback run before the test ends.
        idleUntil("the unlike's end", () -> true);
    }

    @Test
    public void readAnArticlesCommentsSignInAndPostOne() throws Exception {
        ActivityMain main = launchToTableOfContents();
        EngagementBarLayout bar = openArticle(main);
        tap(bar.getCommentsIcon());
        Intent intent = shadowOf(main).getNextStartedActivity();
        CommentsActivity comments = buildActivity(CommentsActivity.class, intent).setup().get();
        ParseObject topic = ParseQuery.getQuery("Topic").whereEqualTo("articleId", intent.getIntExtra("article_id", 0))
                .orderByAscending("createdAt").getFirst();
        // The number of comments stored for the article's topic, which the list must match once
        // loaded.
        int stored = topic.getRelation("comments").getQuery().count();
        assertEquals(StyleInfo.getNavBarTitleColor(), ((TextView) comments.findViewById(R.id.commentsToolbarTitle)).getCurrentTextColor());
        RecyclerView list = comments.findViewById(R.id.comments_recyclerView);
        // Either the list holds that many comments (and at least one), or the empty-list view is
        // shown.
        idleUntil("the comments", () -> list.getAdapter().getItemCount() == stored && stored > 0
                || comments.findViewById(R.id.tv_no_comments_view).isShown());

        comments.findViewById(R.id.commentEditText).requestFocus();
        // Focusing the write box without a signed-in reader starts ActivityLoginFromSocial.
        assertEquals(ActivityLoginFromSocial.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        SocialLoginTest.signIn("Cora Commenter");
        String text = "Well said " + System.nanoTime();
        post(root(comments), text);
        idleUntil("the stored comment", () -> topic.getRelation("comments").getQuery().whereEqualTo("text", text)
                .whereEqualTo("user", ParseUser.getCurrentUser()).count() == 1);
    }

    @Test
    public void firstCommentOnAFreshArticleRepliesLikesFlagsAndAModeratorDeletes() throws Exception {
        launchToTableOfContents();
        SocialLoginTest.signIn("Ann Author");
        // An article id from 1_000_000_000 up to 1_999_999_999 (or lower if nanoTime is negative),
        // which fits in an int and has no comments yet.
        Intent intent = new Intent().putExtra("article_id", 1_000_000_000 + (int) (System.nanoTime() % 1_000_000_000));
        View screen = root(buildActivity(CommentsActivity.class, intent).setup().get());
        idleUntil("the empty list", () -> screen.findViewById(R.id.tv_no_comments_view).isShown());
        String text = "First! " + System.nanoTime();
        post(screen, text);
        assertFalse(screen.findViewById(R.id.tv_no_comments_view).isShown());
        ParseObject first = ParseQuery.getQuery("Comment").whereEqualTo("text", text).getFirst();

        SocialLoginTest.signIn("Ben Reader");
        // A second reader opens a new comments screen for the same article.
        CommentsActivity comments = buildActivity(CommentsActivity.class, intent).setup().get();
        View list = root(comments);
        idleUntil("the comment", () -> text(list, text) != null);
        tap(list.findViewById(R.id.like_unlike_text));
        // favoriteUsers is null until the comment's first like, so it is checked before its size.
        idleUntil("the like", () -> first.fetch().getList("favoriteUsers") != null && first.getList("favoriteUsers").size() == 1);
        // Tapping the comment's row opens the list dialog of comment actions.
        tapRowOf(text(list, text));
        choose(R.string.flag_comment);
        idleUntil("the flag", () -> ParseQuery.getQuery("Annotation").whereEqualTo("comment", first)
                .whereEqualTo("type", "flag").whereEqualTo("user", ParseUser.getCurrentUser()).count() == 1);

        tap(list.findViewById(R.id.reply_text));
        // The reply opens a thread with exactly one write box, hinting that a reply is expected.
        idleUntil("the thread", () -> all(list, EditText.class).size() == 1 && ((EditText) list.findViewById(R.id.commentEditText))
                .getHint().toString().equals(comments.getString(R.string.write_a_reply)));
        String reply = "Agreed " + System.nanoTime();
        post(list, reply);
        // Both the comment's replyCount and its replies relation must show the new reply.
        idleUntil("the thread", () -> first.fetch().getInt("replyCount") == 1
                && first.getRelation("replies").getQuery().getFirst().getString("text").equals(reply));

        SocialLoginTest.makeModerator();
        comments.onBackPressed();
        // Back leaves the thread for the list, where the reply is no longer shown but the comment
        // is.
        idleUntil("the list", () -> text(list, reply) == null && text(list, text) != null);
        tapRowOf(text(list, text));
        choose(R.string.delete_comment);
        // Deleting asks for confirmation; the positive button confirms it.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        idleUntil("the deletion", () -> ParseQuery.getQuery("Comment").whereEqualTo("topic", first.get("topic")).count() == 0);
        idleUntil("the empty list", () -> list.findViewById(R.id.tv_no_comments_view).isShown());
    }

    // A like whose article's topic can't be looked up (ParseTestAccess.failRequests, as with no network).

    @Test
    public void aLikeThatNeverReachesItsTopicIsDroppedByAnUnlikeThatSendsNothing() throws Exception {
        ActivityMain main = launchToTableOfContents();
        // Waits until the current user's queued save has finished, so the objects below can point
        // to a saved user.
        ParseTestAccess.awaitQueued(ParseUser.getCurrentUser());
        // The reader likes a comment: a like with no topic.
        ParseObject comment = ParseObject.create("Comment");
        comment.put("text", "Nice one " + System.nanoTime());
        comment.put("user", ParseUser.getCurrentUser());
        comment.save();
        ParseObject commentLike = ParseObject.create("Annotation");
        commentLike.put("type", "favorite");
        commentLike.put("comment", comment);
        commentLike.put("user", ParseUser.getCurrentUser());
        commentLike.save();

        // Taken before the like, to find the Topic that the like creates.
        Date started = new Date();
        // The like's look-ups of its article's topic (a query where articleId is that number) fail.
        ParseTestAccess.failRequests("classes/Topic \\{\"where\":\".{3}articleId.{3}[0-9]");
        ImageView heart = card(main).findViewById(R.id.likeArticleButton);
        tap(heart);
        // The liked article id is in the cache right after the tap, before any server answer.
        int articleId = TopicCache.getInstance().allLikedArticleIds.iterator().next();
        ParseQuery<ParseObject> made = ParseQuery.getQuery("Topic").whereContainedIn("articleId", Collections.singletonList(articleId))
                .whereGreaterThan("createdAt", started);
        // Creating the topic still succeeds; only its later look-up by articleId fails.
        idleUntil("the topic the like made", () -> made.count() == 1);
        idleAWhile("its failed look-up", 1000);

        tap(heart);
        idleAWhile("a while", 1000);
        // The unlike must not remove the reader's other like, the one on the comment.
        assertEquals(1, ParseQuery.getQuery("Annotation").whereEqualTo("objectId", commentLike.getObjectId()).count());
        // The topic and comment made by this test are removed again from the shared store.
        made.getFirst().delete();
        comment.delete();
    }
}
