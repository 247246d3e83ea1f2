/*
 * Gson wrapper that reads only second_partner; any other keys of the pairing are ignored, and a
 * missing key gives null.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * A pairing of the current partner with another; the second partner is the one to promote.
 */
public class PartnerPair {

    @SerializedName("second_partner")
    private Partner secondPartner;

    public Partner getSecondPartner() {
        return secondPartner;
    }
}
