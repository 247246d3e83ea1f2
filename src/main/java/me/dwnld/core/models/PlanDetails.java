/*
 * Gson model for a set of subscription plans and the features they share. Each Plan carries its
 * own feature list, price fields, store product id and an unavailable flag.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanDetails implements Serializable {

    @SerializedName("plans")
    ArrayList<Plan> plans;

    @SerializedName("commonFeatures")
    ArrayList<Feature> commonFeatures;

    public ArrayList<Plan> getPlans() {
        return plans;
    }

    public ArrayList<Feature> getCommonFeatures() {
        return commonFeatures;
    }

    /**
     * plans is null when the JSON lacks the key; in that case this throws NullPointerException
     * instead of returning 0.
     */
    public int getSize(){
        return plans.size();
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing PlanDetails,
     * which Java serialization also writes.
     */
    public class Plan implements Serializable {
        @SerializedName("id")
        public PreviewInfo.PlanType id;
        @SerializedName("name")
        public String name;
        @SerializedName("description")
        public String description;
        /**
         * amount is an int, while amountForCurrency keeps whatever text the JSON gives.
         */
        @SerializedName("amount")
        public int amount;

        @SerializedName("amountForCurrency")
        public String amountForCurrency;
        @SerializedName("interval")
        public String interval;
        @SerializedName("currency")
        public String currency;
        /**
         * Features allowed for this plan
         */
        @SerializedName("features")
        public ArrayList<Feature> features;
        @SerializedName("iap_product_id")
        public String iapProductId;

        @SerializedName("unavailable")
        public boolean isUnavailable;
    }

    public class Feature implements Serializable {

        @SerializedName("name")
        public String name;
        @SerializedName("label")
        public String label;

        /**
         * Note the argument order: label comes first, then name.
         */
        public Feature(String label, String name) {
            this.label = label;
            this.name = name;
        }
    }
}
