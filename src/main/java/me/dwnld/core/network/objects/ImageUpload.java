/*
 * Innermost part of the upload body, written as image_url under BrandingImage inside
 * ImageUploadReq.
 */
package me.dwnld.core.network.objects;

import com.google.gson.annotations.SerializedName;

/**
 * An uploaded image, given as a data URI.
 */
public class ImageUpload {

    @SerializedName("image_url")
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
