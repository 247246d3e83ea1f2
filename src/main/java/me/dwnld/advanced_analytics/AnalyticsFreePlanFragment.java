/*
 * Shows the analytics page for users on the free plan. Its only action is a button that starts the
 * plan purchase screen, and the click reaches onViewPlansClick through the matching view binder.
 */
package me.dwnld.advanced_analytics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import me.dwnld.R;
import me.dwnld.plan_purchase.PlanPurchaseActivity;

public class AnalyticsFreePlanFragment extends AbstractAnalyticsFragment {

    @Override
    public int getFragmentLayout() {
        return R.layout.analytics_free_plan_fragment;
    }


    /**
     * Nothing to set up; the layout's one control is wired through its annotation.
     */
    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState) {
    }



    @OnClick(R.id.btn_view_plans)
    void onViewPlansClick() {
        Intent i = new Intent(getActivity(), PlanPurchaseActivity.class);
        startActivity(i);
    }

}
