/*
 * Gson model of one ad unit, with a phone id and a tablet id. The JSON keys are StyleInfo's
 * constants, so changing those constants changes what is parsed. getUnitId picks between the two
 * ids when it is called.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

import me.dwnld.App;
import me.dwnld.R;

/**
 * A DFP ad unit id per device kind, keyed like StyleInfo.PHONE and StyleInfo.TABLET.
 */
public class DfpUnit {

    @SerializedName(StyleInfo.PHONE)
    private String phone;
    @SerializedName(StyleInfo.TABLET)
    private String tablet;

    public DfpUnit(String phone, String tablet) {
        this.phone = phone;
        this.tablet = tablet;
    }

    /**
     * The unit of this device; a tablet without its own unit uses the phone one.
     */
    public String getUnitId() {
        boolean isTablet = App.getInstance().getResources().getBoolean(R.bool.isTablet);
        // A phone always gets phone, even when only tablet is set, and in that case the result is
        // null.
        return isTablet && tablet != null ? tablet : phone;
    }
}
