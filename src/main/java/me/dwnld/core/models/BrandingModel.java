/*
 * Public-field Gson model mapping the location, style and image_url strings plus two boolean
 * flags; missing flags stay false.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

public class BrandingModel {

    public  @SerializedName("location")
    String location;
    public  @SerializedName("style")
    String style;
    public  @SerializedName("apply_corner_radius")
    boolean isRoundedCorners;
    public  @SerializedName("apply_shadow")
    boolean isWithShadow;
    public  @SerializedName("image_url")
    String imageUrl;
}
