/*
 * Fills the eight view fields of PlanDetailsFragment from its layout: the price container, the
 * price, name, description and purchase texts, and the two feature containers. For each id, bind
 * calls findRequiredView on source, casts the result to the field's declared type and assigns it.
 * unbind sets every field back to null, so the fragment no longer holds views from that layout.
 */
package me.dwnld.plan_purchase;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.dwnld.R;

public class PlanDetailsFragment$$ViewBinder<T extends PlanDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.priceLayout, "field 'layoutPrice'");
    // layoutPrice is declared as a plain View, so the found view is assigned without a cast.
    target.layoutPrice = view;
    view = finder.findRequiredView(source, R.id.tvPriceDollars, "field 'tvPriceDollars'");
    target.tvPriceDollars = finder.castView(view, R.id.tvPriceDollars, "field 'tvPriceDollars'");
    view = finder.findRequiredView(source, R.id.tvPriceCents, "field 'tvPriceCents'");
    target.tvPriceCents = finder.castView(view, R.id.tvPriceCents, "field 'tvPriceCents'");
    view = finder.findRequiredView(source, R.id.tvPlanName, "field 'tvPlanName'");
    target.tvPlanName = finder.castView(view, R.id.tvPlanName, "field 'tvPlanName'");
    view = finder.findRequiredView(source, R.id.tvPurchaseButton, "field 'tvPurchaseButton'");
    target.tvPurchaseButton = finder.castView(view, R.id.tvPurchaseButton, "field 'tvPurchaseButton'");
    view = finder.findRequiredView(source, R.id.tvPlanDescription, "field 'tvPlanDescription'");
    target.tvPlanDescription = finder.castView(view, R.id.tvPlanDescription, "field 'tvPlanDescription'");
    // The two LinearLayout containers are what PlanDetailsFragment appends its inflated feature
    // rows to.
    view = finder.findRequiredView(source, R.id.llPlanFeaturesLayout, "field 'planFeaturesLayout'");
    target.planFeaturesLayout = finder.castView(view, R.id.llPlanFeaturesLayout, "field 'planFeaturesLayout'");
    view = finder.findRequiredView(source, R.id.llCommonFeaturesLayout, "field 'commonFeaturesLayout'");
    target.commonFeaturesLayout = finder.castView(view, R.id.llCommonFeaturesLayout, "field 'commonFeaturesLayout'");
  }

  /**
   * The nulling order does not matter, because each field is cleared on its own.
   */
  @Override public void unbind(T target) {
    target.layoutPrice = null;
    target.tvPriceDollars = null;
    target.tvPriceCents = null;
    target.tvPlanName = null;
    target.tvPurchaseButton = null;
    target.tvPlanDescription = null;
    target.planFeaturesLayout = null;
    target.commonFeaturesLayout = null;
  }
}
