/*
 * Gson model of a related article with its numeric id, title, image url and path. articleId reads
 * 0 when the key is missing, and callers cannot tell that apart from a real id of 0.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

/**
 * A related article of this app.
 */
public class ArticleRelatedItem {

    @SerializedName("article_id")
    private int articleId;
    @SerializedName("title")
    private String title;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("path")
    private String path;

    public int getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPath() {
        return path;
    }
}
