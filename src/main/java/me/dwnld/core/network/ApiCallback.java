/*
 * Turns Retrofit callbacks into BaseCallback's onSuccess and onFailure hooks, and success passes
 * the body straight through. On failure it first reads the server's error body and shows its text
 * to the user, or shows a generic message if reading the body throws.
 */
package me.dwnld.core.network;

import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.utils.DLog;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ApiCallback<T> extends BaseCallback<T> {
    private static final String TAG = ApiCallback.class.getSimpleName();

    @Override
    public final void success(T t, Response response) {
        onSuccess(t);
    }

    @Override
    public final void failure(RetrofitError error) {
        try {
            final ErrorBody errorBody = (ErrorBody) error.getBodyAs(ErrorBody.class);
            // When both fields are set, error wins over message; when neither is set, no popup is
            // shown.
            if (errorBody != null && (errorBody.error != null || errorBody.message != null)) {
                DLog.d(TAG, "Error body: " + (errorBody.error != null ? errorBody.error : errorBody.message));
                PopupMessage.showMessage(errorBody.error != null ? errorBody.error : errorBody.message);
            }
        } catch (Throwable t) {
            DLog.logException(TAG, t);
            PopupMessage.showMessage(R.string.error);
        }
        onFailure(error);
    }
}
