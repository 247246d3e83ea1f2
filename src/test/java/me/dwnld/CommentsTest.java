package me.dwnld;

import static me.dwnld.SocialLoginTest.all;
import static me.dwnld.SocialLoginTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nirhart.parallaxscroll.views.ParallaxListView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.dwnld.view.EngagementBarLayout;
import me.dwnld.view.ShareLikeView;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends AppTestSupport {

    static int myLikes(ParseObject topic) throws Exception {
        return ParseQuery.getQuery("Annotation").whereEqualTo("topic", topic).whereEqualTo("type", "favorite")
                .whereEqualTo("user", ParseUser.getCurrentUser()).count();
    }

    static int drawable(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Opens the article of this table-of-contents row, as a tap on it does; returns its engagement bar. */
    static EngagementBarLayout openArticle(ActivityMain main, View inRow) throws Exception {
        ListView list = all(root(main), ParallaxListView.class).get(0);
        int pos = list.getPositionForView(inRow);
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
        EngagementBarLayout[] bar = new EngagementBarLayout[1];
        idleUntil("the article", () -> {
            for (EngagementBarLayout b : all(root(main), EngagementBarLayout.class)) {
                int[] at = new int[2];
                b.getLocationOnScreen(at);
                if (b.isShown() && at[0] == 0) bar[0] = b;
            }
            return bar[0] != null;
        });
        return bar[0];
    }

    @Test
    public void likeOnACardUnlikeOnTheArticleBarAndTheCountsShow() throws Exception {
        ActivityMain main = launchToTableOfContents();
        ShareLikeView card = all(all(root(main), ParallaxListView.class).get(0), ShareLikeView.class).get(0);
        ImageView heart = card.findViewById(R.id.likeArticleButton);
        heart.performClick();
        assertEquals(R.drawable.liked_standard, drawable(heart));
        idleUntil("the like", () -> TopicCache.getInstance().allLikedTopicsWithCarryingArticleId.size() == 1);
        int articleId = TopicCache.getInstance().allLikedArticleIds.iterator().next();
        ParseObject topic = ParseQuery.getQuery("Topic").whereEqualTo("articleId", articleId).orderByAscending("createdAt").getFirst();
        idleUntil("the saved like", () -> myLikes(topic) == 1);

        heart.performClick();
        assertEquals(R.drawable.like_standard, drawable(heart));
        idleUntil("the removed like", () -> myLikes(topic) == 0);
        heart.performClick();
        idleUntil("the saved like", () -> myLikes(topic) == 1 && topic.fetch().getList("favoriteUsers").stream()
                .anyMatch(u -> ((ParseObject) u).getObjectId().equals(ParseUser.getCurrentUser().getObjectId())));

        // Started again: likes and counts come from the server.
        main = launchToTableOfContents();
        idleUntil("the liked articles", () -> TopicCache.getInstance().allLikedArticleIds.contains(articleId));
        card = all(all(root(main), ParallaxListView.class).get(0), ShareLikeView.class).get(0);
        EngagementBarLayout bar = openArticle(main, card);
        int likes = topic.fetch().getList("favoriteUsers").size();
        int comments = topic.getInt("commentCount");
        String counts = ((TextView) bar.findViewById(R.id.likeCountTextView)).getText().toString();
        assertTrue(counts, counts.startsWith(likes + (likes == 1 ? " Like " : " Likes ")));
        assertEquals(counts, comments > 0, counts.contains(" " + comments + (comments == 1 ? " Comment " : " Comments ")));
        assertEquals(R.drawable.liked_standard, drawable(bar.getLikeIcon()));

        bar.getLikeIcon().performClick();
        assertEquals(R.drawable.like_standard, drawable(bar.getLikeIcon()));
        idleUntil("the removed like", () -> myLikes(topic) == 0);
    }
}
