// Stand-in for the Facebook SDK's LoginButton: signs in to a local Facebook account, or out when one is current.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button implements View.OnClickListener {

    private static final AccessToken LOCAL_ACCOUNT = new AccessToken("100000000000001", "Local Reader");
    private static Object nextResult = LOCAL_ACCOUNT;
    private List<String> readPermissions;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        updateText();
    }

    /** Test hook: the next sign-in gives this AccessToken, fails with this FacebookException, or is cancelled (null). */
    public static void setNextResult(Object result) {
        nextResult = result;
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Sign-out happens at once, with no confirmation dialog and no callback, whereas the SDK's
        // button asks for confirmation by default.
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
            updateText();
            return;
        }
        // The result comes from nextResult at once instead of from the login screen through
        // CallbackManager. Read permissions are ignored.
        Object result = nextResult;
        nextResult = LOCAL_ACCOUNT;
        if (result instanceof AccessToken) {
            AccessToken.setCurrentAccessToken((AccessToken) result);
            updateText();
            callback.onSuccess(new LoginResult((AccessToken) result));
        } else if (result != null) {
            callback.onError((FacebookException) result);
        } else {
            callback.onCancel();
        }
    }

    private void updateText() {
        setText(AccessToken.getCurrentAccessToken() != null ? "Log out" : "Log in with Facebook");
    }
}
