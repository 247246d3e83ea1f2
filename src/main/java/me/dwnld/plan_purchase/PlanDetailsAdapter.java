/*
 * Pager adapter with one PlanDetailsFragment page per plan. The page count comes from
 * planDetails.getSize(). getItem keeps created pages in the public pageReferenceMap, keyed by
 * position.
 */
package me.dwnld.plan_purchase;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.HashMap;

import me.dwnld.core.models.PlanDetails;
import me.dwnld.pageradapter.FragmentStatePagerAdapter;

public class PlanDetailsAdapter extends FragmentStatePagerAdapter {

    private PlanDetails planDetails;
    public HashMap<Integer, Fragment> pageReferenceMap = new HashMap<>();

    public PlanDetailsAdapter(FragmentManager fm, PlanDetails planDetails) {
        super(fm);
        this.planDetails = planDetails;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // When a position is requested again, the cached fragment is returned instead of building
        // a new one.
        if (pageReferenceMap.containsKey(position)) {
            fragment = pageReferenceMap.get(position);
        } else {
            fragment = PlanDetailsFragment.newInstance(position, planDetails);
            pageReferenceMap.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return planDetails.getSize();
    }
}
