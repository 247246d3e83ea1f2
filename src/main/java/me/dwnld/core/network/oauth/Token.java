/*
 * An OAuth token as Gson reads it; isExpired compares the clock in seconds against created_at plus
 * expires_in.
 */
package me.dwnld.core.network.oauth;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

/**
 * An OAuth access token as the token endpoint returns it. created_at (seconds) defaults to the
 * time the token was read, for servers that do not send it.
 */
public class Token {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("created_at")
    private long createdAt = System.currentTimeMillis() / 1000;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * A token without expires_in never expires.
     */
    public boolean isExpired() {
        // Example: createdAt 1000 and expiresIn 3600 make the token expired from second 4600 on,
        // inclusive.
        return expiresIn > 0 && System.currentTimeMillis() / 1000 >= createdAt + expiresIn;
    }

    /**
     * Gets a new token from the client, which holds the credentials.
     */
    public Token refresh(OAuth2Client client) throws IOException, AuthFailException {
        return client.getAccessToken();
    }
}
