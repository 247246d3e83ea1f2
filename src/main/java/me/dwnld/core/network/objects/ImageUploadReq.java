/*
 * Outer body that, with BrandingImage and ImageUpload, nests as branding_image, then
 * branding_image again, then image_url.
 */
package me.dwnld.core.network.objects;

import com.google.gson.annotations.SerializedName;

/**
 * Body of upload_app_image.
 */
public class ImageUploadReq {

    @SerializedName("branding_image")
    private BrandingImage brandingImage;

    public void setBrandingImage(BrandingImage brandingImage) {
        this.brandingImage = brandingImage;
    }
}
