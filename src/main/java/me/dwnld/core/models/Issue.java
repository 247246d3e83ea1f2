/*
 * Serializable Gson model of an issue with an id, a title and a cover url. id reads 0 when absent.
 * Code that loads the cover has to reject both null and the literal text before using url.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An issue of the publication; url is its cover image and may be the text "null".
 */
public class Issue implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
