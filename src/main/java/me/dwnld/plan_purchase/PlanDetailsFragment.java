/*
 * Shows one plan of a PlanDetails set: its price split into a whole part and a fraction, its name
 * and description, a purchase button, and rows for its own features followed by features common to
 * all plans. newInstance stores the position and the details in the arguments, onCreate reads them
 * back, and onFragmentInit fills the bound views. The host activity must implement
 * PlanDetailsFragmentCallback. onAttach casts the activity to it, and purchase taps report the
 * chosen plan through planSelected.
 */
package me.dwnld.plan_purchase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import me.dwnld.R;
import me.dwnld.base.AbstractBaseFragment;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.PlanDetails;
import me.dwnld.core.models.PreviewInfo;

public class PlanDetailsFragment extends AbstractBaseFragment {
    private static final String POSITION = "position";
    private static final String PLAN_DETAILS = "planDetails";
    private PlanDetails planDetails;
    private int position;
    private PlanDetailsFragmentCallback mCallback;
    @Bind(R.id.priceLayout)
    View layoutPrice;
    @Bind(R.id.tvPriceDollars)
    TextView tvPriceDollars;
    @Bind(R.id.tvPriceCents)
    TextView tvPriceCents;
    @Bind(R.id.tvPlanName)
    TextView tvPlanName;
    @Bind(R.id.tvPurchaseButton)
    TextView tvPurchaseButton;
    @Bind(R.id.tvPlanDescription)
    TextView tvPlanDescription;
    @Bind(R.id.llPlanFeaturesLayout)
    LinearLayout planFeaturesLayout;
    @Bind(R.id.llCommonFeaturesLayout)
    LinearLayout commonFeaturesLayout;

    /**
     * position and planDetails go in the arguments bundle, so a page the system restores keeps them.
     */
    public static PlanDetailsFragment newInstance(int position, PlanDetails planDetails) {
        PlanDetailsFragment fragment = new PlanDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putSerializable(PLAN_DETAILS, planDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is read without a null check, so instances are expected to come from
        // newInstance.
        position = getArguments().getInt(POSITION);
        planDetails = (PlanDetails) getArguments().getSerializable(PLAN_DETAILS);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // position must index getPlans(), and the raw list element is cast to Plan.
        final PlanDetails.Plan currentPlan = (PlanDetails.Plan) planDetails.getPlans().get(position);
        layoutPrice.setVisibility(currentPlan.isUnavailable ? View.GONE : View.VISIBLE);

        String dollars, cents;

        // Only the first dot splits the amount, and the fraction keeps the dot: "12.99" gives "12"
        // and ".99", "12" gives "12" and ".00", "1.2.3" gives "1" and ".2.3". An empty or null
        // amount shows "0" and ".00".
        if (!TextUtils.isEmpty(currentPlan.amountForCurrency)) {
            if (currentPlan.amountForCurrency.contains(".")) {
                int dotIndex = currentPlan.amountForCurrency.indexOf('.');
                dollars = currentPlan.amountForCurrency.substring(0, dotIndex);
                cents = currentPlan.amountForCurrency.substring(dotIndex);
            } else {
                dollars = currentPlan.amountForCurrency;
                cents = ".00";
            }
        } else {
            dollars = "0";
            cents = ".00";
        }
        tvPriceDollars.setText(dollars);
        tvPriceCents.setText(cents);
        tvPlanName.setText(currentPlan.name);
        tvPlanDescription.setText(currentPlan.description);
        // An unavailable plan shows coming_soon on a faded background and gets no click listener.
        if (currentPlan.isUnavailable) {
            tvPurchaseButton.setText(getString(R.string.coming_soon));
            tvPurchaseButton.setBackgroundColor(getResources().getColor(R.color.fade_color));
        } else {
            PreviewInfo.PlanType currentSelectedPlan = Gateway.content().previewInfoGet().getCurrentPlan();
            // With no current plan, every available plan gets a purchase listener. The plan equal
            // to the current one shows current_plan, faded, with no listener.
            if (currentSelectedPlan != null && currentSelectedPlan == currentPlan.id) {
                tvPurchaseButton.setText(getString(R.string.current_plan));
                tvPurchaseButton.setBackgroundColor(getResources().getColor(R.color.fade_color));
            } else {
                tvPurchaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mCallback is the activity set in onAttach and cleared in onDetach.
                        mCallback.planSelected(currentPlan);
                    }
                });
            }
        }
        for (int i = 0; i < currentPlan.features.size(); i++) {
            final PlanDetails.Feature feature = currentPlan.features.get(i);
            View featureView = inflater.inflate(R.layout.plan_feature, null);
            TextView planLabel = (TextView) featureView.findViewById(R.id.tvPlanTitle);
            TextView planName = (TextView) featureView.findViewById(R.id.tvPlanName);
            planLabel.setText(feature.label);
            planName.setText(feature.name);
            planFeaturesLayout.addView(featureView);
            // The last plan feature row hides its bottom divider, so with three features the row
            // at i == 2 has none. Common feature rows keep all their dividers.
            if (i == currentPlan.features.size() - 1) {
                featureView.findViewById(R.id.viewBottomDivider).setVisibility(View.GONE);
            }
        }
        // Common features come from planDetails, not from the current plan, so every page lists
        // the same rows here.
        for (int i = 0; i < planDetails.getCommonFeatures().size(); i++) {
            PlanDetails.Feature feature = (PlanDetails.Feature) planDetails.getCommonFeatures().get(i);
            View featureView = inflater.inflate(R.layout.common_feature, null);
            TextView planLabel = (TextView) featureView.findViewById(R.id.tvPlanTitle);
            TextView planName = (TextView) featureView.findViewById(R.id.tvPlanName);
            planLabel.setText(feature.label);
            planName.setText(feature.name);
            commonFeaturesLayout.addView(featureView);
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_plan_details;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement PlanDetailsFragmentCallback makes this cast
        // throw ClassCastException when the fragment attaches.
        mCallback = (PlanDetailsFragmentCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    public interface PlanDetailsFragmentCallback {
        void planSelected(PlanDetails.Plan plan);
    }
}
