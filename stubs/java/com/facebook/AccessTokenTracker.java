// Stand-in for the Facebook SDK's AccessTokenTracker: told when the current AccessToken changes.
package com.facebook;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Unlike the SDK's tracker, whose constructor starts tracking, an instance here is told nothing
 * until startTracking is called.
 */
public abstract class AccessTokenTracker {

    static final Set<AccessTokenTracker> TRACKING = new LinkedHashSet<>();

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        TRACKING.add(this);
    }

    public void stopTracking() {
        TRACKING.remove(this);
    }
}
