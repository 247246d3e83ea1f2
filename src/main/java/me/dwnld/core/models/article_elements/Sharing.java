/*
 * Gson model of an article's sharing texts. Each getter puts a Sharing prefix on its field's name
 * and returns null when the JSON lacks that text. A share action therefore has to handle a missing
 * link, email text or chooser title.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

/**
 * Texts for sharing an article: the email text, the short link and the chooser title.
 */
public class Sharing {

    @SerializedName("email_content")
    private String emailContent;
    @SerializedName("url_shortened")
    private String urlShortened;
    @SerializedName("message_content")
    private String messageContent;

    public String getSharingEmailContent() {
        return emailContent;
    }

    public String getSharingUrlShortened() {
        return urlShortened;
    }

    public String getSharingMessageContent() {
        return messageContent;
    }
}
