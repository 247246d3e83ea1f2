/*
 * Sends each request only when the device is online and adds an OAuth bearer token to it.
 * `intercept` checks connectivity first: when offline it posts a `NoNetworkEvent` and fails. When
 * online, it passes the request through `authorizeRequest`, which gets a token from
 * `getAccessToken`. The token and the OAuth client are static, so every instance shares them,
 * including subclasses. Both are loaded lazily: the token from `PropertyManager` storage, and the
 * client from the `ApiHelper` credentials once those are non-empty.
 */
package me.dwnld.core.network;

import android.text.TextUtils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import me.dwnld.App;
import me.dwnld.RxBus;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.network.oauth.AuthFailException;
import me.dwnld.core.network.oauth.OAuth2Client;
import me.dwnld.core.network.oauth.Token;
import me.dwnld.events.NoNetworkEvent;
import me.dwnld.utils.Utils;

class OAuthInterceptor implements Interceptor {
    private static final String TAG = Utils.createLogTag(OAuthInterceptor.class);

    private static final String LOGIN_BASE_URL = PropertyManager.getInstance().getSetting("oauth_base_url");

    /**
     * Cached token shared by all instances. Storage is read only while this is null, and every new
     * or refreshed token replaces it.
     */
    static Token accessToken;
    /**
     * Stays null while `ApiHelper` has no username or password. In that state no token is fetched
     * or refreshed.
     */
    static OAuth2Client oAuth2Client;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The check runs before `chain.proceed`, so an offline request never reaches the network.
        if (!App.getInstance().hasNetworkConnection()) {
            RxBus.getInstance().post(new NoNetworkEvent());
            throw new IOException("No network connection");
        }

        try {
            return chain.proceed(authorizeRequest(chain.request()));
        } catch (AuthFailException e) {
            // `intercept` may only throw `IOException`, so an auth failure is wrapped and kept as
            // the cause.
            throw new IOException(e);
        }
    }

    /**
     * With no token (no credentials and nothing stored), the request goes out unchanged.
     * `addHeader` appends, so any `Authorization` header already present is kept too.
     */
    protected Request authorizeRequest(Request request) throws IOException, AuthFailException {
        accessToken = getAccessToken();

        Request.Builder reqBuilder = request.newBuilder();
        if (accessToken != null) {
            reqBuilder.addHeader("Authorization", "Bearer " + accessToken.getAccessToken());
        }
        return reqBuilder.build();
    }

    /**
     * Steps in order: load the stored token, create the client, fetch a token if none exists, then
     * refresh it if expired. Each new token is saved.
     */
    protected final Token getAccessToken() throws IOException, AuthFailException {
        if (accessToken == null) {
            accessToken = PropertyManager.getInstance().getAccessToken();
        }

        if (oAuth2Client == null) {
            if (!TextUtils.isEmpty(ApiHelper.username) && !TextUtils.isEmpty(ApiHelper.password)) {
                oAuth2Client = new OAuth2Client(ApiHelper.username, ApiHelper.password, "", null, LOGIN_BASE_URL);
            } else {
                // Without a client, the stored token is returned as is, possibly null or expired,
                // because refreshing needs the client.
                return accessToken;
            }
        }


        if (accessToken == null) {
            accessToken = oAuth2Client.getAccessToken();
            PropertyManager.getInstance().saveAccessToken(accessToken);
        }

        // The refreshed token is persisted so that later loads from storage start from it.
        if (accessToken.isExpired()) {
            accessToken = accessToken.refresh(oAuth2Client);
            PropertyManager.getInstance().saveAccessToken(accessToken);
        }

        return accessToken;
    }
}
