// Stand-in for Twitter Kit's TwitterLoginButton: signs in to a local Twitter account, without network.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button implements View.OnClickListener {

    private static final TwitterSession LOCAL_ACCOUNT = new TwitterSession(1000001L, "local_reader");
    private static Object nextResult = LOCAL_ACCOUNT;
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Twitter");
        setOnClickListener(this);
    }

    /** Test hook: the next sign-in gives this TwitterSession, fails with this TwitterException, or is cancelled (null). */
    public static void setNextResult(Object result) {
        nextResult = result;
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /**
     * Answers at once with the queued result instead of starting Twitter's sign-in flow as Twitter
     * Kit does, then resets the queue to the local account.
     */
    @Override
    public void onClick(View v) {
        Object result = nextResult;
        nextResult = LOCAL_ACCOUNT;
        if (result instanceof TwitterSession) {
            TwitterCore.getInstance().setActiveSession((TwitterSession) result);
            callback.success(new Result<>((TwitterSession) result));
        } else {
            callback.failure(result != null ? (TwitterException) result
                    : new TwitterException("Authorization failed, request was canceled."));
        }
    }

    /** Sign-in here answers at once, so no activity result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
