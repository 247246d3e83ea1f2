/*
 * Gson model pairing a ref id with a target url; refId reads 0 and targetUrl reads null when their
 * keys are missing.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

/**
 * Target of the [link]...[/link:ref_id] marker with the same ref_id in a text element.
 */
public class InlineLink {

    @SerializedName("ref_id")
    private int refId;
    @SerializedName("target_url")
    private String targetUrl;

    public int getRefId() {
        return refId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
