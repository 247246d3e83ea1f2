/*
 * Gson model of the permission flags and analytics level granted by a plan. It has plain getters
 * and setters with no logic or cross-checks between fields. Every field is both named with
 * SerializedName and marked with @Expose. It is therefore read and written the same way whether or
 * not the Gson in use excludes fields lacking @Expose. Missing boolean keys leave the flag false,
 * so an absent permission reads as not granted.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanPermissions {

    @SerializedName("can_edit_advertising")
    @Expose
    private boolean canEditAdvertising;
    @SerializedName("can_use_double_click")
    @Expose
    private boolean canUseDoubleClick;
    @SerializedName("can_send_push_notifications")
    @Expose
    private boolean canSendPushNotifications;
    @SerializedName("analytics_access")
    @Expose
    private boolean analyticsAccess;
    /**
     * Stored independently of canEditAdvertising; nothing in this class ties the two flags
     * together, so each must be set on its own.
     */
    @SerializedName("advertising_always_on")
    @Expose
    private boolean advertisingAlwaysOn;
    @SerializedName("payment_not_required")
    @Expose
    private boolean paymentNotRequired;
    @SerializedName("commerce_allowed")
    @Expose
    private boolean commerceAllowed;
    /**
     * Matched by constant name against the JSON text: free, standard or pro. A missing key, or a
     * value that matches none of them, leaves this null, so callers of getAnalyticsLevel must
     * handle null.
     */
    @SerializedName("analytics_level")
    @Expose
    private AnalyticsLevel analyticsLevel;

    /**
     *
     * @return
     * The canEditAdvertising
     */
    public boolean isCanEditAdvertising() {
        return canEditAdvertising;
    }

    /**
     *
     * @param canEditAdvertising
     * The can_edit_advertising
     */
    public void setCanEditAdvertising(boolean canEditAdvertising) {
        this.canEditAdvertising = canEditAdvertising;
    }

    /**
     *
     * @return
     * The canUseDoubleClick
     */
    public boolean isCanUseDoubleClick() {
        return canUseDoubleClick;
    }

    /**
     *
     * @param canUseDoubleClick
     * The can_use_double_click
     */
    public void setCanUseDoubleClick(boolean canUseDoubleClick) {
        this.canUseDoubleClick = canUseDoubleClick;
    }

    /**
     *
     * @return
     * The canSendPushNotifications
     */
    public boolean isCanSendPushNotifications() {
        return canSendPushNotifications;
    }

    /**
     *
     * @param canSendPushNotifications
     * The can_send_push_notifications
     */
    public void setCanSendPushNotifications(boolean canSendPushNotifications) {
        this.canSendPushNotifications = canSendPushNotifications;
    }

    /**
     *
     * @return
     * The analyticsAccess
     */
    public boolean isAnalyticsAccess() {
        return analyticsAccess;
    }

    /**
     *
     * @param analyticsAccess
     * The analytics_access
     */
    public void setAnalyticsAccess(boolean analyticsAccess) {
        this.analyticsAccess = analyticsAccess;
    }

    /**
     *
     * @return
     * The paymentNotRequired
     */
    public boolean isPaymentNotRequired() {
        return paymentNotRequired;
    }

    /**
     *
     * @param paymentNotRequired
     * The payment_not_required
     */
    public void setPaymentNotRequired(boolean paymentNotRequired) {
        this.paymentNotRequired = paymentNotRequired;
    }

    /**
     *
     * @return
     * The commerceAllowed
     */
    public boolean isCommerceAllowed() {
        return commerceAllowed;
    }

    /**
     *
     * @param commerceAllowed
     * The commerce_allowed
     */
    public void setCommerceAllowed(boolean commerceAllowed) {
        this.commerceAllowed = commerceAllowed;
    }

    /**
     *
     * @return
     * The advertisingAlwaysOn
     */
    public boolean isAdvertisingAlwaysOn() {
        return advertisingAlwaysOn;
    }

    /**
     *
     * @param advertisingAlwaysOn
     * The advertising_always_on
     */
    public void setAdvertisingAlwaysOn(boolean advertisingAlwaysOn) {
        this.advertisingAlwaysOn = advertisingAlwaysOn;
    }

    /**
     *
     * @return
     * The analyticsLevel
     */
    public AnalyticsLevel getAnalyticsLevel() {
        return analyticsLevel;
    }

    /**
     *
     * @param analyticsLevel
     * The analytics_level
     */
    public void setAnalyticsLevel(AnalyticsLevel analyticsLevel) {
        this.analyticsLevel = analyticsLevel;
    }

    /**
     * Constant names double as the accepted JSON values, so renaming a constant changes which text
     * deserializes into it.
     */
    public enum AnalyticsLevel{
        free,
        standard,
        pro
    }
}
