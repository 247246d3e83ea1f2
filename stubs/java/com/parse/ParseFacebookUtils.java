// Stand-in for ParseFacebookUtils: the local Facebook account becomes a local Parse user (see LocalSocialUsers).
package com.parse;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;

public final class ParseFacebookUtils {

    private static final String PROVIDER = "facebook";

    private ParseFacebookUtils() {
    }

    /** The local accounts need no Facebook SDK set-up. */
    public static void initialize(Context context) {
    }

    public static boolean isLinked(ParseUser user) {
        return LocalSocialUsers.isLinked(user, PROVIDER);
    }

    public static void linkInBackground(ParseUser user, AccessToken accessToken, SaveCallback callback) {
        // Only the token's user id is used; the token is neither checked nor kept, while the
        // library saves it with the user.
        LocalSocialUsers.link(user, PROVIDER, Long.parseLong(accessToken.getUserId()), null, callback);
    }

    public static void logInInBackground(AccessToken accessToken, LogInCallback callback) {
        LocalSocialUsers.logIn(PROVIDER, Long.parseLong(accessToken.getUserId()), null, callback);
    }

    /** The local sign-in answers at once, so there is no activity result to take. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
