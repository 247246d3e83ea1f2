/*
 * Every fragment change goes through commit, which can add a back-stack entry named the same as
 * the fragment's tag, so a fragment class can be found again by its name. RxJava streams passed
 * through bind are cut off when onDestroy emits DESTROY on the private subject. onResume hands
 * PopupMessage this activity and onPause takes it back. mHandler lets subclasses post work to the
 * main thread.
 */
package me.dwnld;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import me.dwnld.core.models.StyleInfo;
import me.dwnld.plan_purchase.PlanPurchaseActivity;
import me.dwnld.utils.Utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Base of the app's activities. Fragments go into R.id.content_frame of the subclass's layout,
 * tagged with their class name. While resumed, the activity is the one PopupMessage shows on.
 */
public abstract class BaseActivity extends Activity {
    /**
     * The log tag and the handler belong to each instance; getClass returns the subclass, so each
     * activity logs under its own name.
     */
    protected final String TAG = Utils.createLogTag(getClass());
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only ever emits DESTROY, from onDestroy; bind ends its streams on this subject.
     */
    private final PublishSubject<ActivityEvent> lifecycleSubject = PublishSubject.create();
    /**
     * Set before super.onCreate to give the status bar the navigation bar colour of the style.
     */
    protected boolean mSetStatusBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means no style is loaded yet; the theme's colour stays then.
        if (mSetStatusBarColor && StyleInfo.getNavBarButtonBGColor() != 0) {
            getWindow().setStatusBarColor(StyleInfo.getNavBarButtonBGColor());
        }
    }

    /**
     * Paired with onPause, the only pair that never overlaps between two activities.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PopupMessage.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PopupMessage.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emitted after super.onDestroy, so streams bound through bind are unsubscribed as the
        // last step of teardown.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
    }

    /**
     * Subscribes on the IO thread, observes on the main thread and ends when the activity is
     * destroyed.
     */
    protected final <T> Observable<T> bind(Observable<T> observable) {
        // The lifecycle binding comes first in the chain, so the stop on DESTROY applies to the
        // source, and results are still delivered on the main thread. Example: a request bound in
        // onCreate that is answered after onDestroy never reaches its subscriber.
        return observable.compose(RxLifecycle.<T, ActivityEvent>bindUntilEvent(lifecycleSubject, ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * add keeps the fragments already in content_frame underneath the new one; replace below
     * removes them.
     */
    protected void addFragment(Fragment fragment, boolean addToBackStack) {
        commit(getFragmentManager().beginTransaction()
                .add(R.id.content_frame, fragment, fragment.getClass().getName()), fragment, addToBackStack);
    }

    protected void replaceFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit,
                                   boolean addToBackStack) {
        commit(getFragmentManager().beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)
                .replace(R.id.content_frame, fragment, fragment.getClass().getName()), fragment, addToBackStack);
    }

    /**
     * Uses the class name as the back-stack entry name, which is the same string as the tag, so
     * the entry can be found by class name. commit is asynchronous and throws if the activity's
     * state has already been saved.
     */
    private static void commit(FragmentTransaction transaction, Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }

    /**
     * The new fragment slides in from the left while the old one leaves to the right; popping
     * plays the right-hand animators in reverse.
     */
    protected void replaceFragmentWithSlideAnimation(Fragment fragment, boolean addToBackStack) {
        replaceFragment(fragment, R.animator.slide_in_left, R.animator.slide_out_right,
                R.animator.slide_in_right, R.animator.slide_out_left, addToBackStack);
    }

    protected void replaceFragmentWithSlideUpAnimation(Fragment fragment, boolean addToBackStack) {
        // Push and pop use the same bottom slide animators for both entering and leaving.
        replaceFragment(fragment, R.animator.slide_in_bottom, R.animator.slide_out_bottom,
                R.animator.slide_in_bottom, R.animator.slide_out_bottom, addToBackStack);
    }

    public void deleteFragment(Fragment fragment) {
        // The removal is never added to the back stack, so pressing back does not restore the
        // fragment.
        getFragmentManager().beginTransaction().remove(fragment).commit();
    }

    protected Fragment getCurrentFragment() {
        // Returns the fragment most recently added to content_frame, or null when the container is
        // empty.
        return getFragmentManager().findFragmentById(R.id.content_frame);
    }

    public void showPlans() {
        startActivity(new Intent(this, PlanPurchaseActivity.class));
    }

    protected void hideKeyboard(EditText editText) {
        // Flag 0 hides the keyboard whether it was shown explicitly or implicitly.
        getInputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Posted, so it also works from onCreate, before the field is attached to the window.
     */
    protected void showKeyboard(final EditText editText) {
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                getInputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
