/*
 * One related web page as Gson reads it; any key missing from the JSON leaves its field null.
 * RelatedListBlock lists these after the related articles, through RelativeToWebSubBlock.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

/**
 * A related web page, opened in the web view.
 */
public class WebRelatedItem {

    @SerializedName("title")
    private String title;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("web_content_url")
    private String webContentUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebContentUrl() {
        return webContentUrl;
    }
}
