/*
 * Shows the user's push-notification history or an intro or upsell panel, depending on the plan
 * and the data loaded. `onCreate` reads whether the plan allows pushes, and `onFragmentInit` sets
 * up the list and starts loading. The load drives a three-page flipper (loading, content, error),
 * and on success `updateView` picks one of three layouts. The same new-notification action is
 * reachable from the in-page button and from the action bar's right button set in `onResume`. That
 * action checks the plan flag and the remaining push count before opening the composer or the
 * plans screen.
 */
package me.dwnld.push;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import me.dwnld.ActivityArticleOwner;
import me.dwnld.ActivityMain;
import me.dwnld.App;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.controllers.ActionBarController;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.PlanPermissions;
import me.dwnld.core.network.objects.push.PushInfo;
import me.dwnld.push.notification_list.NotificationHistoryAdapter;
import me.dwnld.utils.SimpleSubscriber;
import me.dwnld.utils.UIHelper;
import me.dwnld.view.SpacingDecoration;

public class PushNotificationFragment extends FragmentPush {
    /**
     * Fixed once in `onCreate` from the plan permissions; every later branch on plan access reads
     * this copy.
     */
    private boolean allowPush;
    /**
     * Null until the first successful load, so the click handler does nothing before data arrives.
     */
    private PushInfo pushInfo;

    @Bind(R.id.tv_push_desc) TextView tvPushDesc;
    @Bind(R.id.tv_send_push) TextView tvSendPush;
    @Bind(R.id.tv_notificationsHeader) TextView tvNotificationsHeader;
    @Bind(R.id.tv_notificationsSubHeader) TextView tvNotificationsSubHeader;
    @Bind(R.id.buttonNewNotif) Button newNotificationButton;
    @Bind(R.id.flipper) ViewFlipper viewFlipper;
    @Bind(R.id.ll_push) LinearLayout firstPushHolder;
    @Bind(R.id.notificationsRecyclerView) RecyclerView pushRecyclerView;
    @Bind(R.id.iv_notif_title_icon) ImageView ivNotificationTitleIcon;
    @Bind(R.id.iv_notification_phone) ImageView ivPhoneNotification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view exists, so the flag is ready when `onResume` and `updateView` need
        // it.
        PlanPermissions planPermissions = Gateway.content().previewInfoGet().getPlanPermissions();
        allowPush = planPermissions.isCanSendPushNotifications();
    }

    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState) {
        // SRC_ATOP keeps each icon's shape but repaints its visible pixels in the given colour:
        // white for the title icon and holo blue for the phone icon.
        ivNotificationTitleIcon.setColorFilter(
                new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
        ivPhoneNotification.setColorFilter(new PorterDuffColorFilter(
                getResources().getColor(R.color.holo_blue), PorterDuff.Mode.SRC_ATOP));
        pushRecyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The 15 dp gap is converted to pixels for the current screen density before it is given
        // to the decoration.
        pushRecyclerView
                .addItemDecoration(new SpacingDecoration(UIHelper.dpToPx(15, App.getInstance())));
        fetchPushInfo();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_push;
    }

    @OnClick(R.id.reloadContentTextView)
    void onReloadClick() {
        fetchPushInfo();
    }

    // Flipper children: 0 = loading, 1 = content, 2 = error
    private void fetchPushInfo() {
        // The flipper is reset to the loading page on every fetch, including reloads from the
        // error page.
        viewFlipper.setDisplayedChild(0);
        bind(PushInfoCache.getPushInfo()).subscribe(new SimpleSubscriber<PushInfo>() {
            @Override
            public void onError(Throwable e) {
                // The error popup is shown even when the fragment is no longer present; only the
                // flipper update is guarded.
                PopupMessage.showMessage(R.string.error);
                if (isPresent()) {
                    viewFlipper.setDisplayedChild(2);
                }
            }

            @Override
            public void onNext(PushInfo pInfo) {
                // The result is stored before the presence check, so a later click can still use
                // it after the view is gone.
                pushInfo = pInfo;
                if (isPresent()) {
                    viewFlipper.setDisplayedChild(1);
                    updateView();
                }
            }
        });
    }

    /**
     * Chooses one of three layouts: plan allows pushes with history (list and counts), plan allows
     * pushes with no history (intro panel), or plan disallows pushes (upsell panel with a plans
     * button).
     */
    private void updateView() {
        ActionBarController actionBarController =
                ((ActivityArticleOwner) getActivity()).getActionBarController();
        if (allowPush) {
            actionBarController.getRightButton().setVisibility(View.VISIBLE);
            // The null check is defensive; `updateView` is only reached from `onNext` after
            // `pushInfo` has been assigned.
            if (pushInfo != null && !pushInfo.getHistory().isEmpty()) {
                firstPushHolder.setVisibility(View.GONE);
                pushRecyclerView.setVisibility(View.VISIBLE);
                pushRecyclerView.setAdapter(new NotificationHistoryAdapter(pushInfo.getHistory()));
                tvNotificationsHeader.setText(R.string.notifications_overview);
                tvNotificationsHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvNotificationsSubHeader.setVisibility(View.VISIBLE);
                // With 3 pushes remaining out of 10 allowed, the sub-header is formatted with 3
                // and then 10 in that order.
                tvNotificationsSubHeader.setText(getString(R.string.notifications_remaining,
                        pushInfo.getPushesRemaining(), pushInfo.getPushesAllowed()));
            } else {
                firstPushHolder.setVisibility(View.VISIBLE);
                pushRecyclerView.setVisibility(View.GONE);
                tvPushDesc.setText(R.string.engage_users_in_push);
                tvSendPush.setVisibility(View.VISIBLE);
                newNotificationButton.setText(R.string.new_notification);
                // The header size is set back to 24 sp here and in the branch below because the
                // history branch shrinks it to 20 sp and the views persist across reloads.
                tvNotificationsHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                tvNotificationsHeader.setText(R.string.notifications);
                tvNotificationsSubHeader.setVisibility(View.GONE);
            }
        } else {
            firstPushHolder.setVisibility(View.VISIBLE);
            pushRecyclerView.setVisibility(View.GONE);
            actionBarController.getRightButton().setVisibility(View.GONE);
            tvPushDesc.setText(R.string.push_not_available_on_this_plan);
            tvSendPush.setVisibility(View.GONE);
            newNotificationButton.setText(R.string.view_plans);
            tvNotificationsHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            tvNotificationsHeader.setText(R.string.notifications);
            tvNotificationsSubHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host activity is an `ActivityArticleOwner`; the casts in the listeners
        // further assume it is an `ActivityMain`.
        ActionBarController actionBarController =
                ((ActivityArticleOwner) getActivity()).getActionBarController();
        actionBarController.initPushNotificationsActionBar();

        actionBarController.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityMain) getActivity()).showLeftMenu();
            }
        });

        actionBarController.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNewNotification();
            }
        });

        // This visibility is also set again in `updateView`; setting it here keeps the button
        // correct on resume before any data has loaded.
        if (allowPush) {
            actionBarController.getRightButton().setVisibility(View.VISIBLE);
        } else {
            actionBarController.getRightButton().setVisibility(View.GONE);
        }
    }

    /**
     * Reached from both the in-page button and the action-bar right button. A remaining count
     * above zero opens the composer, zero shows an upgrade dialog, and any negative count or
     * missing data does nothing.
     */
    @OnClick(R.id.buttonNewNotif)
    void onClickNewNotification() {
        if (allowPush) {
            if (pushInfo != null) {
                if (pushInfo.getPushesRemaining() > 0) {
                    ((ActivityMain) getActivity()).newNotification();
                } else if (pushInfo.getPushesRemaining() == 0) {
                    // The dialog cannot be cancelled by tapping outside it, so it only closes
                    // through Cancel or Upgrade, and Upgrade then opens the plans screen.
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.no_push_available)
                            .setCancelable(false)
                            .setMessage(R.string.used_all_push)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(R.string.upgrade_plan,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ((ActivityMain) getActivity()).showPlans();
                                        }
                                    })
                            .show();
                }
            }
        } else {
            ((ActivityMain) getActivity()).showPlans();
        }
    }
}
