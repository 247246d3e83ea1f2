// Stand-in for ParseTwitterUtils: the Twitter account signed in through TwitterCore becomes a local Parse user
// (see LocalSocialUsers), without Parse's own OAuth dialog.
package com.parse;

import android.content.Context;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

public final class ParseTwitterUtils {

    private static final String PROVIDER = "twitter";

    private ParseTwitterUtils() {
    }

    /** The local accounts need no Twitter app keys. */
    public static void initialize(String consumerKey, String consumerSecret) {
    }

    public static boolean isLinked(ParseUser user) {
        return LocalSocialUsers.isLinked(user, PROVIDER);
    }

    public static void link(ParseUser user, Context context, SaveCallback callback) {
        TwitterSession session = session();
        // Without a session the callback gets OTHER_CAUSE at once; the library would start its own
        // Twitter sign-in instead.
        if (session == null) {
            callback.done(notSignedIn());
        } else {
            LocalSocialUsers.link(user, PROVIDER, session.getUserId(), session.getUserName(), callback);
        }
    }

    public static void logIn(Context context, LogInCallback callback) {
        TwitterSession session = session();
        if (session == null) {
            callback.done(null, notSignedIn());
        } else {
            LocalSocialUsers.logIn(PROVIDER, session.getUserId(), session.getUserName(), callback);
        }
    }

    private static TwitterSession session() {
        return TwitterCore.getInstance().getActiveSession();
    }

    private static ParseException notSignedIn() {
        return new ParseException(ParseException.OTHER_CAUSE, "No Twitter account is signed in");
    }
}
