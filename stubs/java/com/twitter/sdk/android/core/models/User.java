// Stand-in for Twitter Kit's User model.
package com.twitter.sdk.android.core.models;

/**
 * Has just two of Twitter Kit's many User fields.
 */
public class User {

    public final String screenName;
    public final String profileImageUrl;

    public User(String screenName, String profileImageUrl) {
        this.screenName = screenName;
        this.profileImageUrl = profileImageUrl;
    }
}
