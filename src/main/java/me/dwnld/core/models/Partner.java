/*
 * Gson model with three strings and no setters, read from name, summary and image_url; a missing
 * key leaves its field null.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Another partner app, shown in the similar apps list.
 */
public class Partner {

    @SerializedName("name")
    private String name;
    @SerializedName("summary")
    private String summary;
    @SerializedName("image_url")
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
