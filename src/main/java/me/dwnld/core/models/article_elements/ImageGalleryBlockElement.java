/*
 * Gson model of a single gallery image: its url, a caption title, and its width and height in
 * pixels. Both sizes read 0 when missing, so a caller that computes a ratio from them has to guard
 * against dividing by zero.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

/**
 * An image of an image gallery element, with its size in pixels.
 */
public class ImageGalleryBlockElement {

    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("image_width")
    private int imageWidth;
    @SerializedName("image_height")
    private int imageHeight;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
