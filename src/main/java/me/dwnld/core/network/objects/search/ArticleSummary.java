/*
 * Gson model of an article summary. Each field is bound to a snake_case JSON key by
 * `@SerializedName`, and `@Expose` keeps it in serialization when Gson is built to skip
 * unannotated fields. Accessors read and write the fields directly, except `getType`, which
 * supplies a default.
 */
package me.dwnld.core.network.objects.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;

public class ArticleSummary {

    @SerializedName("thumbnail_url_iphone_320")
    @Expose
    private String thumbnailUrlIphone320;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("author")
    @Expose
    private String author;
    @SerializedName("effective_summary")
    @Expose
    private String effectiveSummary;
    /**
     * Gson gives null for a missing key or for a name that is not an `ArticleType` constant.
     * `getType` turns that null into `default_art`.
     */
    @SerializedName("type")
    @Expose
    private Article.ArticleType type;
    @SerializedName("web_url")
    @Expose
    private String webUrl;
    /**
     * This is a nested object, and it is null when the key is absent.
     */
    @SerializedName("style")
    @Expose
    private StyleInfo style;
    /**
     * A missing key leaves both flags false, which reads the same as an explicit false.
     */
    @SerializedName("ads_allowed")
    @Expose
    private boolean adsAllowed;
    @SerializedName("comments_allowed")
    @Expose
    private boolean commentsAllowed;
    /**
     * Declared as `Object`, so Gson keeps whatever JSON shape arrives. A string becomes a
     * `String`, an object a map, an array a list, and a number a `Double`.
     */
    @SerializedName("web_html")
    @Expose
    private Object webHtml;
    /**
     * The four thumbnail URLs are stored independently. No accessor falls back from one size to
     * another, so callers pick a variant and handle null themselves.
     */
    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;
    @SerializedName("thumbnail_url_iphone_160")
    @Expose
    private String thumbnailUrlIphone160;
    @SerializedName("thumbnail_url_ipad_384")
    @Expose
    private String thumbnailUrlIpad384;
    @SerializedName("data_path")
    @Expose
    private String dataPath;
    @SerializedName("api_version")
    @Expose
    private String apiVersion;
    /**
     * Since this is an `int`, an absent id reads as 0 and can't be told apart from a real 0.
     */
    @SerializedName("entity_id")
    @Expose
    private int entityId;
    /**
     * The initializer gives an empty list when the key is missing, because the implicit no-arg
     * constructor runs before Gson fills the fields.
     */
    @SerializedName("channel_ids")
    @Expose
    private List<Integer> channelIds = new ArrayList<>();
    /**
     * Both timestamps are kept as the raw JSON text. Nothing here parses or checks their format.
     */
    @SerializedName("published_at")
    @Expose
    private String publishedAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getEffectiveSummary() {
        return effectiveSummary;
    }

    public void setEffectiveSummary(String effectiveSummary) {
        this.effectiveSummary = effectiveSummary;
    }

    /**
     * The default is written into the field itself, so after the first call `type` holds
     * `default_art`, and serializing the object then emits it. Calling `setType(null)` makes the
     * next call apply the default again.
     */
    public Article.ArticleType getType() {
        if (type == null) {
            type = Article.ArticleType.default_art;
        }
        return type;
    }

    public void setType(Article.ArticleType type) {
        this.type = type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public StyleInfo getStyle() {
        return style;
    }

    public void setStyle(StyleInfo style) {
        this.style = style;
    }

    public boolean isAdsAllowed() {
        return adsAllowed;
    }

    public void setAdsAllowed(boolean adsAllowed) {
        this.adsAllowed = adsAllowed;
    }

    public boolean isCommentsAllowed() {
        return commentsAllowed;
    }

    public void setCommentsAllowed(boolean commentsAllowed) {
        this.commentsAllowed = commentsAllowed;
    }

    public Object getWebHtml() {
        return webHtml;
    }

    public void setWebHtml(Object webHtml) {
        this.webHtml = webHtml;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrlIphone160() {
        return thumbnailUrlIphone160;
    }

    public void setThumbnailUrlIphone160(String thumbnailUrlIphone160) {
        this.thumbnailUrlIphone160 = thumbnailUrlIphone160;
    }

    public String getThumbnailUrlIpad384() {
        return thumbnailUrlIpad384;
    }

    public void setThumbnailUrlIpad384(String thumbnailUrlIpad384) {
        this.thumbnailUrlIpad384 = thumbnailUrlIpad384;
    }

    public String getThumbnailUrlIphone320() {
        return thumbnailUrlIphone320;
    }

    public void setThumbnailUrlIphone320(String thumbnailUrlIphone320) {
        this.thumbnailUrlIphone320 = thumbnailUrlIphone320;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    /**
     * Returns the field itself rather than a copy, so changes a caller makes to the list alter
     * this summary.
     */
    public List<Integer> getChannelIds() {
        return channelIds;
    }

    /**
     * Accepts null, which replaces the empty-list default. `getChannelIds` then returns null.
     */
    public void setChannelIds(List<Integer> channelIds) {
        this.channelIds = channelIds;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
