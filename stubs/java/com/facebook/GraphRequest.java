// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers from the local account's token, without network.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * The callback runs before this method returns, on the calling thread, with no network,
     * whereas the SDK runs the request in the background, returns a task and calls back later.
     */
    public void executeAsync() {
        if (accessToken == null) {
            callback.onCompleted(null, new GraphResponse(new FacebookRequestError(
                    new FacebookException("An active access token must be used"))));
            return;
        }
        try {
            JSONObject me = new JSONObject().put("id", accessToken.getUserId()).put("name", accessToken.getName());
            callback.onCompleted(me, new GraphResponse(null));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
