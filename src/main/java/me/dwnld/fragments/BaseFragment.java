/*
 * Base for the app's fragments. It reports a screen event named after the subclass in onCreate and
 * logs each lifecycle step with the subclass's tag. It also offers subclasses a Handler on the
 * main thread and an isPresent check for code that needs the activity. onBackPressed returns false
 * unless a subclass overrides it.
 */
package me.dwnld.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.segment.analytics.Properties;

import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

public abstract class BaseFragment extends Fragment implements IBackstackHandler {
    /**
     * Built from the runtime class, so each subclass logs under its own tag.
     */
    protected final String TAG = Utils.createLogTag(getClass());
    /**
     * Bound to the main looper, so anything posted runs on the UI thread whatever thread posts it.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String LIFECYCLE_TAG = "LIFECYCLE_TAG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsApp.getInstance().screenEventWithProperties(getClass().getSimpleName(), new Properties());
        DLog.d(LIFECYCLE_TAG, "onCreate " + TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        DLog.d(LIFECYCLE_TAG, "onResume " + TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        DLog.d(LIFECYCLE_TAG, "onPause " + TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DLog.d(LIFECYCLE_TAG, "onDestroyView " + TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DLog.d(LIFECYCLE_TAG, "onDestroy " + TAG);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DLog.d(LIFECYCLE_TAG, "onAttach " + TAG);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DLog.d(LIFECYCLE_TAG, "onDetach " + TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DLog.d(LIFECYCLE_TAG, "onViewCreated " + TAG );
    }

    @Override
    public void onStart() {
        super.onStart();
        DLog.d(LIFECYCLE_TAG, "onStart " + TAG);
    }

    @Override
    public void onStop() {
        super.onStop();
        DLog.d(LIFECYCLE_TAG, "onStop " + TAG);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * True only while the fragment is added and has an activity. Use it before touching the
     * activity from a delayed or asynchronous callback.
     */
    protected boolean isPresent() {
        return isAdded() && getActivity() != null;
    }
}
