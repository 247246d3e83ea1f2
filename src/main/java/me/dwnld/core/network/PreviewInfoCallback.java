/*
 * Handles results of requests that return a `PreviewInfo`. `success` only forwards the value to
 * `onSuccess`. `failure` logs the error, shows the server's error text if there is any, and sends
 * a logout event on a 401 before calling `onFailure`. Both methods are final, so subclasses react
 * only through `onSuccess` and `onFailure`.
 */
package me.dwnld.core.network;

import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.utils.DLog;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class PreviewInfoCallback extends BaseCallback<PreviewInfo> {

    private static final String TAG = "PreviewInfoCallback";

    public PreviewInfoCallback() { }

    @Override
    public final void success(PreviewInfo previewInfo, Response response) {
        onSuccess(previewInfo);
    }

    @Override
    public final void failure(RetrofitError error) {
        DLog.logException(TAG, error);
        try {
            // The server's `error` field is preferred over `message`. No popup is shown when both
            // are null.
            ErrorBody body = (ErrorBody) error.getBodyAs(ErrorBody.class);
            if (body != null && (body.error != null || body.message != null)) {
                DLog.d(TAG, "Error body: " + (body.error != null ? body.error : body.message));
                PopupMessage.showMessage(body.error != null ? body.error : body.message);
            }
        } catch (Throwable t) {
            // Any failure while reading the body falls back to the generic error string. The 401
            // check and `onFailure` still run afterwards.
            DLog.logException(TAG, t);
            PopupMessage.showMessage(R.string.error);
        }

        Response errorResponse = error.getResponse();
        // A refused login (401) triggers a logout event, and this happens before onFailure runs.
        if (errorResponse != null && errorResponse.getStatus() == 401) {
            LogoutEvent.sendEvent();
        }

        onFailure(error);
    }

}
