/*
 * Base fragment that publishes each lifecycle callback as a FragmentEvent on a BehaviorSubject, so
 * that bind and bindUntilEvent can end Rx subscriptions at the right point through RxLifecycle. It
 * saves and restores Icepick state, logs every callback and retains the instance unless a subclass
 * turns that off. onCreateView and onViewCreated are final: subclasses give their layout through
 * getFragmentLayout and do their setup in onFragmentInit, which runs only after the views are
 * bound. Helpers cover hiding the keyboard, the tinted up arrow, back navigation and opening plan
 * purchase.
 */
package me.dwnld.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.segment.analytics.Properties;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;

import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.fragments.IBackstackHandler;
import me.dwnld.plan_purchase.PlanPurchaseActivity;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public abstract class AbstractBaseFragment extends Fragment implements IBackstackHandler {

    private static final String LIFECYCLE_TAG = "LIFECYCLE_TAG";
    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = Utils.createLogTag(getClass());
    /**
     * Tied to the main looper, so posted work runs on the UI thread.
     */
    protected final Handler mFragmentHandler = new Handler(Looper.getMainLooper());
    /**
     * A BehaviorSubject replays the latest event to a new subscriber, so a stream bound after
     * RESUME still knows the current lifecycle state.
     */
    protected final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * A subclass must set this to false before super.onCreate runs for the fragment not to be
     * retained.
     */
    protected boolean mRetainInstance = true;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DLog.d(LIFECYCLE_TAG, "onSaveInstanceState " + TAG);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment is not recreated on a configuration change, so this screen event is
        // not sent again on rotation.
        AnalyticsApp.getInstance().screenEventWithProperties(this.getClass().getSimpleName(), new Properties());
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (mRetainInstance) {
            super.setRetainInstance(true);
        }
        DLog.d(LIFECYCLE_TAG, "onCreate " + TAG);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DLog.d(LIFECYCLE_TAG, "onCreateView " + TAG);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        final View rootView = inflater.inflate(getFragmentLayout(), container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        DLog.d(LIFECYCLE_TAG, "onResume " + TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        DLog.d(LIFECYCLE_TAG, "onPause " + TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        // Nulls the bound view fields, because a retained instance outlives its destroyed views.
        ButterKnife.unbind(this);
        DLog.d(LIFECYCLE_TAG, "onDestroyView " + TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        DLog.d(LIFECYCLE_TAG, "onDestroy " + TAG);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
        DLog.d(LIFECYCLE_TAG, "onAttach " + TAG);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        DLog.d(LIFECYCLE_TAG, "onDetach " + TAG);
    }

    /**
     * Order matters: CREATE_VIEW is emitted, then the views are bound, and only then does
     * onFragmentInit run, so subclasses can use the bound fields there.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        DLog.d(LIFECYCLE_TAG, "onViewCreated " + TAG);
        ButterKnife.bind(this, view);
        onFragmentInit(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
        DLog.d(LIFECYCLE_TAG, "onStart " + TAG);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleSubject.onNext(FragmentEvent.STOP);
        DLog.d(LIFECYCLE_TAG, "onStop " + TAG);
    }

    @Override
    public boolean onBackPressed() {
        DLog.d(LIFECYCLE_TAG, "onBackPressed " + TAG);
        // Returns false, so by default the back press is not handled here; subclasses override
        // this to handle it.
        return false;
    }

    public abstract int getFragmentLayout();

    public abstract void onFragmentInit(View view, Bundle savedInstanceState);

    /**
     * @return the Observable representing the stream of Lifecycle Events
     */
    protected final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /**
     * Binds the provided {@link Observable} to the fragment lifecycle, subscribing on the IO thread
     * and observing on the main thread.
     */
    protected final <T> Observable<T> bind(final Observable<T> observable) {
        // bindFragment ends the stream at the event that matches when it was subscribed; for
        // example, a stream subscribed during RESUME completes at PAUSE.
        return observable.compose(RxLifecycle.bindFragment(lifecycle())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Binds the provided {@link Observable} until the provided Lifecycle Event
     * @param observable The {@link Observable} that will be subscribed on the IO Thread and observe on the Main Thread
     * @param event The event that will end the lifecycle of the provided {@link Observable}
     * @param <T> The Observable query type
     */
    protected final <T> Observable<T> bindUntilEvent(final Observable<T> observable, final FragmentEvent event) {
        return observable.compose(RxLifecycle.bindUntilEvent(lifecycle(), event)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Check whether fragment is present. Fragment is considered present if it is currently attached
     * to an activity.
     * @return true if the {@link Fragment} is present
     */
    protected boolean isPresent() {
        return isAdded() && null != getActivity();
    }

    public boolean isUserLoggedIn() {
        return ParseHelper.isUserLoggedIn();
    }

    public void dismissKeyboard() {
        // Needs the fragment to be attached, because getActivity is called without a null check.
        final View currentFocus = getActivity().getCurrentFocus();
        if(currentFocus != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected Drawable createNavIcon() {
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // mutate gives this drawable its own state, so the colour filter does not tint other users
        // of the same resource.
        upArrow.mutate();
        upArrow.setColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_ATOP);
        return upArrow;
    }

    protected View.OnClickListener getNavigationOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends navigation clicks to the activity's normal back handling.
                getActivity().onBackPressed();
            }
        };
    }

    protected void showPlans() {
        startActivity(new Intent(getActivity(), PlanPurchaseActivity.class));
    }
}
