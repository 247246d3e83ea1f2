/*
 * Article block model for a button; its position comes from the inherited parent_order. The title,
 * body and target url are plain strings, each null when its key is missing.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

import me.dwnld.core.models.ArticleViewElement;

/**
 * A button that opens url; body is its HTML label.
 */
public class Button extends ArticleViewElement {

    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }
}
