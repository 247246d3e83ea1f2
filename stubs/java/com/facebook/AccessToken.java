// Stand-in for the Facebook SDK's AccessToken: the token of a local Facebook account, and the current one.
package com.facebook;

import java.util.ArrayList;

public class AccessToken {

    private static AccessToken current;
    private final String userId;
    private final String name;

    public AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return "local-facebook-" + userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        // Trackers are called at once on this thread, even when the token does not change, whereas
        // the SDK tells them through a local broadcast.
        for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.TRACKING)) {
            tracker.onCurrentAccessTokenChanged(old, token);
        }
    }
}
