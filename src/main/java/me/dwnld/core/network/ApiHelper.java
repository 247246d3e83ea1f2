/*
 * Holds the app's shared HTTP setup. A Retrofit DwnldApi is built once, at class load, on an
 * OkHttp client with a signing interceptor and 20-second timeouts. requestInvite sends a separate,
 * blocking Apache HttpClient request. login and clearTokens keep static credential state, and
 * clearTokens also resets OAuthInterceptor's static token fields. The URLs are read from
 * PropertyManager once, when the class is first loaded.
 */
package me.dwnld.core.network;

import com.squareup.okhttp.OkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.dwnld.core.PropertyManager;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class ApiHelper {
    public static final String TAG = "API";
    public static final String API_VERSION = "api/v10";
    /**
     * Connect and read timeouts are in milliseconds (20 s), and KeenApi's client reuses them.
     */
    static final long CONNECTION_TMEOUT = 20000;
    static final long READ_TMEOUT = 20000;
    private static final String REQUEST_INVITE_URL = PropertyManager.getInstance().getSetting("request_invite_url");

    public static final String BASE_URL = PropertyManager.getInstance().getSetting("api_base_url");

    public static final String ERROR = "Error";
    public static final String SUCCESS = "Success";

    static String username;
    static String password;

    private static final DwnldApi api;

    /**
     * Posts a form-encoded invite request synchronously on the calling thread, so it must run off
     * the Android main thread. It returns true unless the status was not 200 or an exception
     * occurred; exceptions are logged and reported as false.
     */
    public static boolean requestInvite(String name, String email, String organization, String inviteCode) {
        final HttpPost post = new HttpPost(REQUEST_INVITE_URL);
        try {
            final JSONObject meta = new JSONObject();
            meta.put("pageUrl", "http://www.publisher.example/app/android");
            meta.put("pageName", "Publisher Android App");

            final List<NameValuePair> pairs = new ArrayList<NameValuePair>(6);
            pairs.add(new BasicNameValuePair("email", email));
            pairs.add(new BasicNameValuePair("website", organization));
            pairs.add(new BasicNameValuePair("firstname", name));
            pairs.add(new BasicNameValuePair("lastname", name));
            pairs.add(new BasicNameValuePair("invite_code", inviteCode));
            // hs_context carries the page metadata as one JSON string inside a single form field.
            pairs.add(new BasicNameValuePair("hs_context", meta.toString()));

            post.setEntity(new UrlEncodedFormEntity(pairs));
            return !sendRequest(post).equals(ERROR);
        } catch (Exception e) {
            DLog.e(TAG, e.toString());
            return false;
        }
    }


    /**
     * Creates a fresh client for each call and shuts its connection manager down afterwards. For a
     * 200 response the body is read line by line and joined with no separators, so a two-line body
     * "a" then "b" comes back as "ab". Any other status yields ERROR.
     */
    private static String sendRequest(HttpRequestBase request) throws IOException {

        HttpClient client = new DefaultHttpClient();

        InputStream inputStream;
        HttpResponse response;
        String result = "";

        StringBuilder sb = new StringBuilder();

        DLog.log(TAG, request.getURI().toString());
        long now = System.currentTimeMillis();
        response = client.execute(request);
        long after = System.currentTimeMillis();
        DLog.log("timer", "client.execute time " + (after - now));

        if (response.getStatusLine().getStatusCode() == 200) {
            now = System.currentTimeMillis();
            inputStream = response.getEntity().getContent();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = bufferedReader.readLine()) != null) sb.append(line);

            result = sb.toString();
            DLog.log(TAG, result);
            after = System.currentTimeMillis();
            DLog.log("timer", "getContent time " + (after - now));
        } else {
            result = ERROR;
        }
        client.getConnectionManager().shutdown();

        return result;
    }


    public static DwnldApi getApi() {
        return api;
    }

    static {
        // Java runs static initialisers in textual order, so this block sees BASE_URL already set;
        // moving it above that field would pass null to setEndpoint.
        final OkHttpClient okClient = new OkHttpClient();
        // OkHttp application interceptors run for every call made through this client, so every
        // DwnldApi request passes through SigningInterceptor.
        okClient.interceptors().add(new SigningInterceptor());
        okClient.setConnectTimeout(CONNECTION_TMEOUT, TimeUnit.MILLISECONDS);
        okClient.setReadTimeout(READ_TMEOUT, TimeUnit.MILLISECONDS);
        final Client okHttpClient = new OkClient(okClient);
        final RestAdapter.Builder adapterBuilder = new RestAdapter.Builder()
                .setClient(okHttpClient)
                .setConverter(new GsonConverter(Utils.getGson()))
                .setEndpoint(BASE_URL)
                .setLogLevel(RestAdapter.LogLevel.NONE);
        api = adapterBuilder.build().create(DwnldApi.class);
    }

    public static String getPassword() {
        return password;
    }

    /**
     * Only stores the credentials in static fields; no request is made here.
     */
    public static void login(final String username, final String password) {
        ApiHelper.username = username;
        ApiHelper.password = password;
    }

    /**
     * Clears the persisted access token, the username, and OAuthInterceptor's static client and
     * token.
     */
    public static void clearTokens() {
        PropertyManager.getInstance().clearAccessToken();
        username = null;
        OAuthInterceptor.oAuth2Client = null;
        OAuthInterceptor.accessToken = null;
    }

}
