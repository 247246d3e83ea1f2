/*
 * Serialized as a single plan key; Gson writes the enum constant by its name unless PlanType gives
 * it a SerializedName.
 */
package me.dwnld.core.network.objects;

import com.google.gson.annotations.SerializedName;

import me.dwnld.core.models.PreviewInfo;

/**
 * Body of the billing request: the plan the publisher chose.
 */
public class PlanSelectionReq {

    @SerializedName("plan")
    private final PreviewInfo.PlanType plan;

    public PlanSelectionReq(PreviewInfo.PlanType plan) {
        this.plan = plan;
    }
}
