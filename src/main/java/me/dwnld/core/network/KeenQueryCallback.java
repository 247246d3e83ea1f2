/*
 * Checks that an analytics reply holds the expected result class before passing it to onSuccess,
 * and sends mismatches to onParseError. It lowers KeenApi's in-flight count on every reply,
 * success or failure.
 */
package me.dwnld.core.network;

import me.dwnld.core.models.keen_analytics.AnalyticsResponse;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class KeenQueryCallback<T> extends BaseCallback<AnalyticsResponse<T>> {

    private static final String TAG = Utils.createLogTag(KeenQueryCallback.class);
    final Class<T> mClass;

    protected KeenQueryCallback(Class<T> klass) {
        mClass = klass;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void success(AnalyticsResponse<T> result, Response response) {
        KeenApi.getInstance().mQueryCount--;
        // The check passes when the simple names match ignoring case, or when the result is an
        // instance of mClass, which also admits subclasses. result.getResult() must be non-null.
        if (result.getResult().getClass().getSimpleName().equalsIgnoreCase(mClass.getSimpleName()) ||
                mClass.isInstance(result.getResult())) {
            onSuccess(result);
        } else {
            DLog.log(TAG, "parse error: " + result.getResult().getClass().getSimpleName()
                    + " != " + "expected " + mClass.getSimpleName());
            onParseError();
        }
    }

    public abstract void onSuccess(AnalyticsResponse<T> result);

    /**
     * The default does nothing, so a subclass that does not override it drops mismatched replies
     * silently.
     */
    public void onParseError(){

    }

    @Override
    public final void failure(RetrofitError error) {
        KeenApi.getInstance().mQueryCount--;
        onFailure(error);
    }
}
