/*
 * Gets an access token by the password grant: getAccessToken builds a form from the credentials
 * fixed at construction, posts it, and hands a 2xx JSON reply to Gson as a Token; any other reply
 * goes through refusal into an AuthFailException. Token.refresh just calls getAccessToken again.
 */
package me.dwnld.core.network.oauth;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import me.dwnld.utils.Utils;

/**
 * Resource owner password grant: posts the publisher's credentials to {site}/oauth/token and
 * reads the token from the answer.
 */
public class OAuth2Client {

    private final String username;
    private final String password;
    private final String clientId;
    private final String clientSecret;
    private final String site;

    public OAuth2Client(String username, String password, String clientId, String clientSecret, String site) {
        this.username = username;
        this.password = password;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.site = site;
    }

    public Token getAccessToken() throws IOException, AuthFailException {
        FormEncodingBuilder form = new FormEncodingBuilder()
                .add("grant_type", "password")
                .add("username", username)
                .add("password", password)
                .add("client_id", clientId);
        // A null secret leaves the key out of the form rather than sending it empty.
        if (clientSecret != null) {
            form.add("client_secret", clientSecret);
        }
        Request request = new Request.Builder().url(site + "/oauth/token").post(form.build()).build();
        // execute blocks the calling thread until the reply arrives, so on Android this has to run
        // off the main thread; each call builds a new client.
        Response response = new OkHttpClient().newCall(request).execute();
        // isSuccessful holds only for codes 200 to 299; anything else, such as 401, becomes an
        // AuthFailException.
        if (!response.isSuccessful()) {
            throw new AuthFailException(refusal(response));
        }
        return Utils.getGson().fromJson(response.body().charStream(), Token.class);
    }

    /**
     * The server's text of a refusal, read as the API's error bodies are ("error" wins over
     * "message"), else the status line.
     */
    private static String refusal(Response response) throws IOException {
        try {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Example: {"error": "invalid_grant"} gives invalid_grant. An error value of JSON null
            // makes getAsString throw, so the status line is used instead.
            JsonElement text = body.has("error") ? body.get("error") : body.get("message");
            if (text != null) {
                return text.getAsString();
            }
        } catch (RuntimeException e) {
            // not a JSON object
        }
        // Reached when the body is not a JSON object or has neither key, giving for example "401
        // Unauthorized".
        return response.code() + " " + response.message();
    }
}
