/*
 * Fetches the plans for the stored partner id, then swaps the progress bar for a pager of
 * PlanDetailsAdapter pages; if the fetch fails the screen closes. The pages call planSelected
 * back, which changes preview info locally before posting the choice with a timestamp in whole
 * seconds.
 */
package me.dwnld.plan_purchase;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonElement;

import me.dwnld.BaseActivity;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.PlanDetails;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.objects.PlanSelectionReq;

/**
 * The partner's plans, one page each. Choosing one confirms the in-app payment, so the publish
 * flow stops offering the plans, and sends the choice to billing; billing's answer is shown.
 */
public class PlanPurchaseActivity extends BaseActivity implements PlanDetailsFragment.PlanDetailsFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_purchase);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.vp_plans);
        // Until the callback runs, the pager has no adapter and only the progress bar shows.
        ApiHelper.getApi().getPlanInfo(PropertyManager.getInstance().getPartnerApiId(), new ApiCallback<PlanDetails>() {
            @Override
            public void onSuccess(PlanDetails planDetails) {
                findViewById(R.id.pb_plans).setVisibility(View.GONE);
                viewPager.setAdapter(new PlanDetailsAdapter(getFragmentManager(), planDetails));
            }

            @Override
            public void onFailure(Throwable error) {
                finish();
            }
        });
    }

    @Override
    public void planSelected(PlanDetails.Plan plan) {
        // Both local steps run before the request is sent, whatever it later returns.
        Gateway.content().previewInfoGet().confirmInAppPayment();
        Gateway.content().previewInfoUpdate();
        // The timestamp is whole seconds as a string: 1234567 ms gives "1234".
        ApiHelper.getApi().postPlanSelection(PropertyManager.getInstance().getPartnerApiId(),
                "" + System.currentTimeMillis() / 1000, new PlanSelectionReq(plan.id), new ApiCallback<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement response) {
                        JsonElement message = response.getAsJsonObject().get("message");
                        // A response without a message field shows nothing.
                        if (message != null) {
                            PopupMessage.showMessage(message.getAsString());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                    }
                });
    }
}
