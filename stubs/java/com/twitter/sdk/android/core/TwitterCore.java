// Stand-in for Twitter Kit's TwitterCore: holds the session of the local Twitter account signed in on this machine.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {

    private final TwitterAuthConfig authConfig;
    /**
     * The session lives only in memory here; Twitter Kit's session manager also stores it in
     * shared preferences, so it is kept across restarts.
     */
    private TwitterSession activeSession;

    public TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static TwitterCore getInstance() {
        TwitterCore core = Fabric.getKit(TwitterCore.class);
        if (core == null) {
            throw new IllegalStateException("Must start TwitterCore with Fabric.with() first");
        }
        return core;
    }

    public TwitterSession getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }

    public TwitterApiClient getApiClient() {
        if (activeSession == null) {
            throw new IllegalStateException("Must have valid session");
        }
        return new TwitterApiClient(activeSession);
    }
}
