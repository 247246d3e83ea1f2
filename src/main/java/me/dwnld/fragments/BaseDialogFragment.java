/*
 * Base for the app's dialogs. It sizes the window relative to the screen, logs each lifecycle step
 * under LIFECYCLE_TAG with the subclass's tag, and reports a screen event named after the subclass
 * in onCreate. onCreateDialog builds a dialog with no title, with the custom animation, that can
 * be cancelled. Each onStart applies the size through setDialogLayoutParams, and the subclass
 * chooses the height ratio through isReducedWindow.
 */
package me.dwnld.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.segment.analytics.Properties;

import me.dwnld.App;
import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

public abstract class BaseDialogFragment extends DialogFragment {
    private static final String LIFECYCLE_TAG = "LIFECYCLE_TAG";
    /**
     * Built from the runtime class, so each subclass logs under its own tag.
     */
    public final String TAG = Utils.createLogTag(getClass());
    private static final float heightRatio = 0.8f;
    private static final float widthRatio = 0.8f;
    private static final float reducedHeightRatio = 0.7f;

    /**
     * True selects 70% of the screen height instead of 80%.
     */
    public abstract boolean isReducedWindow();

    /**
     * Example on a 1080x1920 screen: the width is 1080*0.8 = 864 and the height is 1920*0.8 =
     * 1536, or 1920*0.7 = 1344 when reduced. Fractions are truncated by the int casts. Needs an
     * existing dialog, which is why it runs from onStart.
     */
    public void setDialogLayoutParams() {
        float height = isReducedWindow() ? reducedHeightRatio : heightRatio;
        int width = (int) (App.getInstance().getScreenWidth() * widthRatio);
        int realHeight = (int) (App.getInstance().getScreenHeight() * height);
        getDialog().getWindow().setLayout(width, realHeight);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsApp.getInstance().screenEventWithProperties(getClass().getSimpleName(), new Properties());
        DLog.d(LIFECYCLE_TAG, "onCreate " + TAG);
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DLog.d(LIFECYCLE_TAG, "onCreateDialog " + TAG);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is added, so this is done as soon as
        // the dialog exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animation_Dialog;
        dialog.setCancelable(true);

        return dialog;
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
        // Runs after super.onStart has shown the dialog, so this size replaces the window's
        // default layout.
        setDialogLayoutParams();
    }

    @Override
    public void onStop() {
        super.onStop();
        DLog.d(LIFECYCLE_TAG, "onStop " + TAG);
    }
}
