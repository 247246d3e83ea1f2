/*
 * Binds the push-notification screen's ten view fields to their layout ids and wires two click
 * handlers, then clears those fields again on unbind. `bind` looks up each id in `source` through
 * the finder, casts it to the field's type and assigns it on the target fragment. The
 * new-notification button gets both a field and a click handler, while the reload text view only
 * gets a click handler and no field. `unbind` nulls exactly the ten fields that `bind` assigned.
 */
package me.dwnld.push;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;

public class PushNotificationFragment$$ViewBinder<T extends me.dwnld.push.PushNotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each handler must be attached right after its own
    // lookup and before `view` is reassigned.
    View view;
    // `findRequiredView` fails with this description if the id is absent from `source`, so every
    // one of these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_push_desc, "field 'tvPushDesc'");
    target.tvPushDesc = finder.castView(view, R.id.tv_push_desc, "field 'tvPushDesc'");
    view = finder.findRequiredView(source, R.id.tv_send_push, "field 'tvSendPush'");
    target.tvSendPush = finder.castView(view, R.id.tv_send_push, "field 'tvSendPush'");
    view = finder.findRequiredView(source, R.id.tv_notificationsHeader, "field 'tvNotificationsHeader'");
    target.tvNotificationsHeader = finder.castView(view, R.id.tv_notificationsHeader, "field 'tvNotificationsHeader'");
    view = finder.findRequiredView(source, R.id.tv_notificationsSubHeader, "field 'tvNotificationsSubHeader'");
    target.tvNotificationsSubHeader = finder.castView(view, R.id.tv_notificationsSubHeader, "field 'tvNotificationsSubHeader'");
    // The description names both the field and the method because this single lookup serves both;
    // the cast below then uses a field-only description.
    view = finder.findRequiredView(source, R.id.buttonNewNotif, "field 'newNotificationButton' and method 'onClickNewNotification'");
    target.newNotificationButton = finder.castView(view, R.id.buttonNewNotif, "field 'newNotificationButton'");
    // The debouncing listener filters repeated clicks that arrive in quick succession, so a double
    // tap opens the new-notification flow at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewNotification();
      }
    });
    view = finder.findRequiredView(source, R.id.flipper, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, R.id.flipper, "field 'viewFlipper'");
    view = finder.findRequiredView(source, R.id.ll_push, "field 'firstPushHolder'");
    target.firstPushHolder = finder.castView(view, R.id.ll_push, "field 'firstPushHolder'");
    view = finder.findRequiredView(source, R.id.notificationsRecyclerView, "field 'pushRecyclerView'");
    target.pushRecyclerView = finder.castView(view, R.id.notificationsRecyclerView, "field 'pushRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_notif_title_icon, "field 'ivNotificationTitleIcon'");
    target.ivNotificationTitleIcon = finder.castView(view, R.id.iv_notif_title_icon, "field 'ivNotificationTitleIcon'");
    view = finder.findRequiredView(source, R.id.iv_notification_phone, "field 'ivPhoneNotification'");
    target.ivPhoneNotification = finder.castView(view, R.id.iv_notification_phone, "field 'ivPhoneNotification'");
    // This view is looked up only to attach a listener, which is why `unbind` has no matching
    // field to clear.
    view = finder.findRequiredView(source, R.id.reloadContentTextView, "method 'onReloadClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClick();
      }
    });
  }

  /**
   * Nulling the fields drops the fragment's references to the old view hierarchy; the click
   * listeners stay on those views and are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.tvPushDesc = null;
    target.tvSendPush = null;
    target.tvNotificationsHeader = null;
    target.tvNotificationsSubHeader = null;
    target.newNotificationButton = null;
    target.viewFlipper = null;
    target.firstPushHolder = null;
    target.pushRecyclerView = null;
    target.ivNotificationTitleIcon = null;
    target.ivPhoneNotification = null;
  }
}
