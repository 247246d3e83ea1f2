/*
 * Serialized by Gson as a single password key; the value is fixed at construction and sent as
 * given.
 */
package me.dwnld.core.network.objects;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the account request that sets the publisher's password.
 */
public class PasswordReq {

    @SerializedName("password")
    private final String password;

    public PasswordReq(String password) {
        this.password = password;
    }
}
