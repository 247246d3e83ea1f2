/*
 * Only a setter: this part is written, never read, and nests an ImageUpload under branding_image
 * inside ImageUploadReq.
 */
package me.dwnld.core.network.objects;

import com.google.gson.annotations.SerializedName;

/**
 * The branding logo of the app.
 */
public class BrandingImage {

    @SerializedName("branding_image")
    private ImageUpload brandingImage;

    public void setBrandingImage(ImageUpload brandingImage) {
        this.brandingImage = brandingImage;
    }
}
