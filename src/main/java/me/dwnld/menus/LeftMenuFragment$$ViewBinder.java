/*
 * Looks up each view of the left menu layout by id and stores it in the matching LeftMenuFragment
 * field, then attaches a click listener to the logout row that calls onLogout. unbind clears the
 * same eight view fields again. bind must run after the layout is inflated, because every lookup
 * is required and fails if its id is absent. The fragment's code relies on all of these fields
 * being set before it uses them.
 */
package me.dwnld.menus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;

public class LeftMenuFragment$$ViewBinder<T extends LeftMenuFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field, so a missing view produces an error that
        // points at the field rather than only at the id.
        view = finder.findRequiredView(source, R.id.leftMenuItemsRecyclerView, "field 'mMenuItemsRecyclerView'");
        target.mMenuItemsRecyclerView = finder.castView(view, R.id.leftMenuItemsRecyclerView, "field 'mMenuItemsRecyclerView'");
        view = finder.findRequiredView(source, R.id.iv_app_logo, "field 'mAppLogo'");
        target.mAppLogo = finder.castView(view, R.id.iv_app_logo, "field 'mAppLogo'");
        view = finder.findRequiredView(source, R.id.iv_log_out, "field 'mLogoutIcon'");
        target.mLogoutIcon = finder.castView(view, R.id.iv_log_out, "field 'mLogoutIcon'");
        view = finder.findRequiredView(source, R.id.tv_app_name, "field 'mAppName'");
        target.mAppName = finder.castView(view, R.id.tv_app_name, "field 'mAppName'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'mStatus'");
        target.mStatus = finder.castView(view, R.id.tv_status, "field 'mStatus'");
        view = finder.findRequiredView(source, R.id.iv_status, "field 'mStatusIcon'");
        target.mStatusIcon = finder.castView(view, R.id.iv_status, "field 'mStatusIcon'");
        // The dividers stay plain Views with no cast, because the fragment only sets their
        // background.
        view = finder.findRequiredView(source, R.id.dividerOne, "field 'mDividerOne'");
        target.mDividerOne = view;
        view = finder.findRequiredView(source, R.id.dividerTwo, "field 'mDividerTwo'");
        target.mDividerTwo = view;
        // The listener goes on the whole logoutWrapper row rather than on the icon, so a tap
        // anywhere in the row logs out. No field is stored for this view.
        view = finder.findRequiredView(source, R.id.logoutWrapper, "method 'onLogout'");
        // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a fast
        // double tap triggers onLogout once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onLogout();
            }
        });
    }

    /**
     * Only the field references are cleared. The click listener set on logoutWrapper in bind stays
     * attached to that view.
     */
    @Override public void unbind(T target) {
        target.mMenuItemsRecyclerView = null;
        target.mAppLogo = null;
        target.mLogoutIcon = null;
        target.mAppName = null;
        target.mStatus = null;
        target.mStatusIcon = null;
        target.mDividerOne = null;
        target.mDividerTwo = null;
    }
}
