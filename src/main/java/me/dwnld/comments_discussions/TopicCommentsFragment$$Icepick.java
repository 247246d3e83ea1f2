/*
 * Saves and restores the fragment's commentsTopicObjectID in a state Bundle through a helper built
 * with this class's name. Restore does nothing when the Bundle is null.
 */
package me.dwnld.comments_discussions;

import android.os.Bundle;

import icepick.Injector;

public class TopicCommentsFragment$$Icepick<T extends me.dwnld.comments_discussions.TopicCommentsFragment> extends Injector.Object<T>
{
    private static final Injector.Helper H = new Injector.Helper("me.dwnld.comments_discussions.TopicCommentsFragment$$Icepick.");

    @Override public void restore(T target, Bundle state)
    {
        if (state == null)
        {
            return;
        }
        // Restore sets this field before handing off to the parent injector. Save hands off first
        // and then writes the field.
        target.commentsTopicObjectID = H.getString(state, "commentsTopicObjectID");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state)
    {
        super.save(target, state);
        H.putString(state, "commentsTopicObjectID", target.commentsTopicObjectID);
    }
}
