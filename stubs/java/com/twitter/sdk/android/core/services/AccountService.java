// Stand-in for Twitter Kit's AccountService: the profile of the session's local account.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    /**
     * Ignores both flags and answers at once, without asking Twitter's API.
     */
    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> callback) {
        // A local account has no profile picture.
        callback.success(new Result<>(new User(session.getUserName(), "")));
    }
}
