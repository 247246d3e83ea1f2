/*
 * Shows the navigation drawer's contents: a list of five menu items, the app logo, the app name,
 * the publish status and a logout row. The host activity must implement LeftMenuFragmentCallback,
 * and onAttach enforces this. The adapter receives that callback directly, so item clicks go
 * straight to the activity. The adapter also reports the clicked position back through
 * onPositionClicked, which stores it in mCurrentMenuItem. That field is saved across recreation
 * and reapplied to the adapter in onFragmentInit and onResume. Other code can move the highlight
 * with setCurrentSelectedItem.
 */
package me.dwnld.menus;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import icepick.State;

import me.dwnld.R;
import me.dwnld.base.AbstractNavFragment;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.utils.DividerItemDecoration;

public class LeftMenuFragment extends AbstractNavFragment implements LeftMenuItemRecyclerAdapter
        .LeftMenuItemPositionCallback {

    @Bind(R.id.leftMenuItemsRecyclerView)
    RecyclerView mMenuItemsRecyclerView;
    @Bind(R.id.iv_app_logo)
    ImageView mAppLogo;
    /**
     * -1 means no selection has been recorded. Every place that pushes it to the adapter skips -1,
     * so the adapter then keeps its own default of row 0.
     */
    @State
    int mCurrentMenuItem = -1;
    @Bind(R.id.iv_log_out)
    ImageView mLogoutIcon;
    @Bind(R.id.tv_app_name)
    TextView mAppName;
    @Bind(R.id.tv_status)
    TextView mStatus;
    @Bind(R.id.iv_status)
    ImageView mStatusIcon;
    @Bind(R.id.dividerOne)
    View mDividerOne;
    @Bind(R.id.dividerTwo)
    View mDividerTwo;

    /**
     * These values must match the order of the labels and icons in LeftMenuItemRecyclerAdapter,
     * because the adapter picks the activity callback by comparing the clicked position against
     * them.
     */
    public final static int PREVIEW_INDEX = 0;
    public final static int ADVERTISING_INDEX = 1;
    public final static int PUSH_INDEX = 2;
    public final static int ANALYTICS_INDEX = 3;

    public final static int SUPPORT_INDEX = 4;

    private LeftMenuFragmentCallback mLeftMenuFragmentCallback;

    LeftMenuItemRecyclerAdapter mLeftMenuItemRecyclerAdapter;

    DividerItemDecoration mDividerItemDecoration;

    @Override
    public void onPositionClicked(int position) {
        // This only records the position. The adapter has already updated its own selection and
        // redrawn its rows before calling here.
        mCurrentMenuItem = position;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //Verify that the host activity implements the callback interface
        try {
            //This makes sure that the containing activity has implemented
            //the callback interface. If not, it throw an exception.
            mLeftMenuFragmentCallback = (LeftMenuFragmentCallback) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implment the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement LeftMenuFragmentCallback");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter null check skips this step when the adapter has not been created yet.
        if ((mCurrentMenuItem != -1) && (mLeftMenuItemRecyclerAdapter != null)) {
            mLeftMenuItemRecyclerAdapter.setCurrentSelectedItem(mCurrentMenuItem);
        }

    }

    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState) {

        // The activity callback is passed straight through, so menu clicks reach the activity
        // without going through this fragment. This fragment is passed only as the position
        // listener.
        mLeftMenuItemRecyclerAdapter = new LeftMenuItemRecyclerAdapter(mLeftMenuFragmentCallback, this);
        mDividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);

        mMenuItemsRecyclerView.addItemDecoration(mDividerItemDecoration);
        mMenuItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The restored selection is applied before setAdapter, so the first bind already
        // highlights the right row.
        if (mCurrentMenuItem != -1) {
            mLeftMenuItemRecyclerAdapter.setCurrentSelectedItem(mCurrentMenuItem);
        }
        mMenuItemsRecyclerView.setAdapter(mLeftMenuItemRecyclerAdapter);
        mLogoutIcon.setColorFilter(new PorterDuffColorFilter
                (getResources().getColor(R.color.dimmed_text), PorterDuff.Mode.SRC_ATOP));

        PreviewInfo previewInfo = Gateway.content().previewInfoGet();

        ImageLoader.getInstance().displayImage(previewInfo.getAboutImageUrl(), mAppLogo);
        // A published app gets a green circle and the published label. Anything else gets a red
        // circle and the unpublished label.
        mStatusIcon.setImageResource(previewInfo.isPublished() ? R.drawable.circle_green : R.drawable.circle_red);
        mStatus.setText(previewInfo.isPublished() ? R.string.status_published : R.string.status_unpublished);
        mAppName.setText(previewInfo.getAppName());
        // The dividers reuse the drawable from the list's item decoration, so they look the same
        // as the lines between menu rows.
        mDividerOne.setBackground(mDividerItemDecoration.getDivider());
        mDividerTwo.setBackground(mDividerItemDecoration.getDivider());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the fragment from holding onto the activity after detach.
        if (mLeftMenuFragmentCallback != null) {
            mLeftMenuFragmentCallback = null;
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.left_menu_new;
    }

    @OnClick(R.id.logoutWrapper)
    void onLogout() {
        mLeftMenuFragmentCallback.onLogoutSelected();
    }

    /**
     * Calls are ignored until the adapter exists. Only the old and new rows are redrawn. For
     * example, moving from 1 to 3 notifies rows 1 and 3 and then stores 3. The old row is skipped
     * while mCurrentMenuItem is still -1. No activity callback is fired here.
     */
    public void setCurrentSelectedItem(int selected) {
        if (mLeftMenuItemRecyclerAdapter != null) {
            mLeftMenuItemRecyclerAdapter.setCurrentSelectedItem(selected);
            if (mCurrentMenuItem >= 0) {
                mLeftMenuItemRecyclerAdapter.notifyItemChanged(mCurrentMenuItem);
            }
            mLeftMenuItemRecyclerAdapter.notifyItemChanged(selected);
            mCurrentMenuItem = selected;
        }
    }

    /**
     * Has one method for each menu entry, matched to the index constants, plus one for the logout
     * row.
     */
    public interface LeftMenuFragmentCallback {
        void onPreviewSelected();

        void onAdvertisingSelected();

        void onPushSelected();

        void onAnalyticsSelected();

        void onLogoutSelected();

        void onSupportSelected();
    }
}
