/*
 * Static holder for one comment shared between screens; each set replaces the previous value, and
 * get returns null until something is set.
 */
package me.dwnld.comments_discussions;

import me.dwnld.core.models.parse.Comment;

public final class CurrentComment {

    private static Comment currentComment;

    public static Comment getCurrentComment() {
        return currentComment;
    }

    public static void setCurrentComment(Comment comment) {
        currentComment = comment;
    }
}
