package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

import me.dwnld.core.PropertyManager;
import me.dwnld.utils.DLog;

public class PreviewInfo {


    /**
     * Gson fills isShow from the "show" key; a missing key leaves it false.
     */
    class InAppPayment {
        @SerializedName("show")
        public boolean isShow;
    }

    public enum PlanType {
        free,
        basic,
        pro
    }

    @SerializedName("app_name")
    private String appName;
    @SerializedName("about_image_url")
    private String aboutImageUrl;
    @SerializedName("parse")
    private ParseInfo parseInfo;
    @SerializedName("api_signing_key")
    private String signingKey;
    @SerializedName("live_in_app_store")
    private Boolean isPublished;
    @SerializedName("current_plan")
    private PlanType currentPlan;
    @SerializedName("plan_permissions")
    private PlanPermissions planPermissions;
    @SerializedName("partner_api_id")
    private String partnerApiId;
    @SerializedName("user_api_id")
    private String userApiId;
    @SerializedName("user_email")
    private String userEmail;

    @SerializedName("in_app_payment")
    private me.dwnld.core.models.PreviewInfo.InAppPayment inAppPayment;

    /**
     * If the feed is published
     *
     * @return true if it is published. false if not
     */
    public boolean isPublished() {
        // The field is boxed so a missing "live_in_app_store" key stays null, and null reads as
        // not published.
        return isPublished != null && isPublished;
    }

    /**
     * Get url of about image
     *
     * @return the about image
     */
    public String getAboutImageUrl() {
        return aboutImageUrl;
    }

    /**
     * Get the app name
     *
     * @return the app name
     */
    public String getAppName() {
        return appName;
    }

    /**
     * @return true if the in app payment confirmation should still be shown
     */
    public boolean isShowInAppPayment() {
        // With no "in_app_payment" block in the payload, the confirmation counts as still to be
        // shown.
        return inAppPayment != null ? inAppPayment.isShow : true;
    }

    /**
     * this is called when the user confirms to make an in app purchase. we no longer
     * want to show the initial dialog
     */
    public void confirmInAppPayment() {
        // Without an "in_app_payment" block there is nothing to update, so isShowInAppPayment
        // keeps returning true after this call.
        if (inAppPayment != null) {
            inAppPayment.isShow = false;
        }
    }

    /**
     * @return the parse configuration
     */
    public ParseInfo getParseInfo() {
        return parseInfo;
    }

    /**
     * @return this is the signing key for the user
     */
    public String getSigningKey() {
        return signingKey;
    }


    public void setCurrentPlan(PlanType currentPlan) {
        this.currentPlan = currentPlan;
    }

    /**
     * @return plan type
     */
    public PlanType getCurrentPlan() {
        return currentPlan;
    }

    /**
     * Builds and keeps a default PlanPermissions when the payload had none, so this never returns
     * null and later calls return that same instance.
     */
    public PlanPermissions getPlanPermissions() {
        // safety guard
        if (planPermissions == null) {
            planPermissions = new PlanPermissions();
        }
        return planPermissions;
    }

    public void setSigningKey(String signinKey) {
        DLog.log("sign url", "setSigningKey");
        this.signingKey = signinKey;
    }

    public void setPartnerApiId(String partnerId) {
        this.partnerApiId = partnerId;
    }

    public String getPartnerApiId() {
        // Reads from PropertyManager, not from the partnerApiId field, so setPartnerApiId does not
        // change what this returns.
        return PropertyManager.getInstance().getPartnerApiId();
    }

    public void setUserApiId(String userApiId) {
        this.userApiId = userApiId;
    }

    public String getUserApiId() {
        return userApiId;
    }

    @Override
    public String toString() {
        return "partner_api_id " + partnerApiId + "api_signing_key " + signingKey + "user_api_id " + userApiId;
    }

    public String getUserEmail() {
        return userEmail;
    }
}
