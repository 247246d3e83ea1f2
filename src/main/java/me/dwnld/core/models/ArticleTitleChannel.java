/*
 * Gson model with two strings and no setters; each is null when the JSON lacks its key.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Title of an article and the name of its channel, as listed by article id.
 */
public class ArticleTitleChannel {

    @SerializedName("title")
    private String title;
    @SerializedName("channel")
    private String channel;

    public String getTitle() {
        return title;
    }

    public String getChannel() {
        return channel;
    }
}
