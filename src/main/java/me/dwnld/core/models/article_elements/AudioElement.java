/*
 * Carries the audio-specific fields of an article element, mapped by Gson from snake_case JSON
 * keys such as sound_streaming_url, with plain getters and setters. Equality looks only at creator
 * name, sound title and streaming URL.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

import me.dwnld.core.models.ArticleViewElement;

public class AudioElement extends ArticleViewElement {

    /**
     * The string constant is the JSON key Gson reads and writes for this field.
     */
    @SerializedName("sound_type")
    public String soundType;

    @SerializedName("creator_name")
    public String creatorName;

    @SerializedName("creator_url")
    public String creatorUrl;

    @SerializedName("sound_title")
    public String soundTitle;

    @SerializedName("sound_image")
    public String soundImage;

    @SerializedName("sound_page_url")
    public String soundPageUrl;

    @SerializedName("sound_streaming_url")
    public String soundStreamingUrl;

    public String getSoundType() {
        return soundType;
    }

    public void setSoundType(String soundType) {
        this.soundType = soundType;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorUrl() {
        return creatorUrl;
    }

    public void setCreatorUrl(String creatorUrl) {
        this.creatorUrl = creatorUrl;
    }

    public String getSoundTitle() {
        return soundTitle;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }

    public String getSoundImage() {
        return soundImage;
    }

    public void setSoundImage(String soundImage) {
        this.soundImage = soundImage;
    }

    public String getSoundPageUrl() {
        return soundPageUrl;
    }

    public void setSoundPageUrl(String soundPageUrl) {
        this.soundPageUrl = soundPageUrl;
    }

    public String getSoundStreamingUrl() {
        return soundStreamingUrl;
    }

    public void setSoundStreamingUrl(String soundStreamingUrl) {
        this.soundStreamingUrl = soundStreamingUrl;
    }

    /**
     * Two elements with the same creator, title and streaming URL are equal even if type, image,
     * creator URL or page URL differ; state inherited from ArticleViewElement is not compared.
     * Each comparison treats two nulls as equal, and instanceof lets subclasses match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioElement)) return false;

        AudioElement that = (AudioElement) o;

        if (creatorName != null ? !creatorName.equals(that.creatorName) : that.creatorName != null)
            return false;
        if (soundTitle != null ? !soundTitle.equals(that.soundTitle) : that.soundTitle != null)
            return false;
        return soundStreamingUrl != null ? soundStreamingUrl.equals(that.soundStreamingUrl) : that.soundStreamingUrl == null;

    }

    /**
     * Hashes only the streaming URL, which equals also compares, so equal elements always share a
     * hash; a null URL hashes to 0.
     */
    @Override
    public int hashCode() {
        return soundStreamingUrl != null ? soundStreamingUrl.hashCode() : 0;
    }
}
