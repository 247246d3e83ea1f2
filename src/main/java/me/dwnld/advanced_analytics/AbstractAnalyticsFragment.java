/*
 * Gives every analytics page the same action bar on each resume. The host must be an ActivityMain,
 * or the casts fail; it sets up its analytics action bar, and its left button is rewired to
 * animate and open the left menu.
 */
package me.dwnld.advanced_analytics;

import android.view.View;

import me.dwnld.ActivityMain;
import me.dwnld.base.AbstractBaseFragment;
import me.dwnld.controllers.ActionBarController;
import me.dwnld.utils.AnimationHelper;

public abstract class AbstractAnalyticsFragment extends AbstractBaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        ActionBarController actionBarController = ((ActivityMain) getActivity())
                .getActionBarController();
        actionBarController.initAnalyticsActionBar();

        // Setting the listener replaces whatever listener was on the shared left button, and this
        // runs again on every resume.
        actionBarController.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.viewClickedAnimation(v);
                ((ActivityMain) getActivity()).showLeftMenu();
            }
        });
    }

}
