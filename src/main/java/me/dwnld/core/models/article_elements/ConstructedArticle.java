/*
 * Gson model of an article's body, split into one list for each element type. The order across
 * types is kept only in each element's parent order, so rebuilding the reading sequence means
 * merging the lists and sorting them by that value. toString writes the whole object with the
 * shared Gson. A stored copy can only be read back while the serialized names here stay the same.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.core.models.StyleInfo;
import me.dwnld.utils.Utils;

/**
 * The full content of an article as elements, each placed by its parent order. Lists missing from
 * the JSON are empty; style is null when the article uses the app's style.
 */
public class ConstructedArticle {

    /**
     * Reads 0 when the key is missing.
     */
    @SerializedName("entity_id")
    private int entityId;
    @SerializedName("title")
    private String title;
    @SerializedName("author")
    private String author;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("style")
    private StyleInfo style;
    /**
     * Null when absent; unlike the lists, it has no default.
     */
    @SerializedName("sharing")
    private Sharing sharing;
    /**
     * The initializers run because Gson builds the object through its no-argument constructor, so
     * a missing list stays empty; an explicit JSON null still replaces a list with null.
     */
    @SerializedName("text_elements")
    private List<TextElement> textElements = new ArrayList<>();
    @SerializedName("image_gallery_elements")
    private List<ImageGalleryElement> imageGalleryElements = new ArrayList<>();
    @SerializedName("video_elements")
    private List<VideoElement> videoElements = new ArrayList<>();
    @SerializedName("audio_elements")
    private List<AudioElement> audioElements = new ArrayList<>();
    @SerializedName("buttons")
    private List<Button> buttons = new ArrayList<>();
    @SerializedName("rules")
    private List<RuleItem> rules = new ArrayList<>();
    @SerializedName("article_related_items")
    private List<ArticleRelatedItem> articleRelatedItems = new ArrayList<>();
    @SerializedName("web_related_items")
    private List<WebRelatedItem> webRelatedItems = new ArrayList<>();

    public int getEntityId() {
        return entityId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public StyleInfo getStyle() {
        return style;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public List<TextElement> getTextElements() {
        return textElements;
    }

    public List<ImageGalleryElement> getImageGalleryElements() {
        return imageGalleryElements;
    }

    public List<VideoElement> getVideoElements() {
        return videoElements;
    }

    public List<AudioElement> getAudioElements() {
        return audioElements;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public List<RuleItem> getRules() {
        return rules;
    }

    public List<ArticleRelatedItem> getArticleRelatedItems() {
        return articleRelatedItems;
    }

    public List<WebRelatedItem> getWebRelatedItems() {
        return webRelatedItems;
    }

    /**
     * The JSON form, as stored with a bookmark.
     */
    @Override
    public String toString() {
        // Relies on Utils.getGson, so that instance's settings, such as how it handles nulls,
        // decide the stored text.
        return Utils.getGson().toJson(this);
    }
}
