/*
 * The nested User exists from construction, so the body always carries the user object; the
 * constructor fills only its email.
 */
package me.dwnld.core.network.objects;

import com.google.gson.annotations.SerializedName;

/**
 * Body of users/password, which mails a reset link: {"user": {"email": ...}}.
 */
public class ForgotPasswordReq {

    @SerializedName("user")
    private final User user = new User();

    public ForgotPasswordReq(String email) {
        user.email = email;
    }

    private static class User {
        @SerializedName("email")
        String email;
    }
}
