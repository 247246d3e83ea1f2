/*
 * Gson model of a channel page that callers extend with later pages: addArticles appends to the
 * list in place, and setNextPage records the path of the next page. The class is Serializable, so
 * every field type it holds, including StyleInfo and Article, must also be serializable or Java
 * serialization throws. The enum constant names are the exact strings Gson matches in the JSON.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel of an issue with its first page of articles; next_page is the path of the following
 * page, null at the end.
 */
public class Channel implements Serializable, IChannelArticleInterface {

    /**
     * Aliases of the enum constants, so callers can compare them with getType() using ==.
     */
    public static final ChannelType TYPE_PREMIUM = ChannelType.premium;
    public static final ChannelType TYPE_SOCIAL = ChannelType.social;

    @SerializedName("entity_id")
    private int entityId;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private ChannelType type;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("next_page")
    private String nextPage;
    @SerializedName("style")
    private StyleInfo styleInfo;
    @SerializedName("articles")
    private ArrayList<Article> articles = new ArrayList<>();

    public int getEntityId() {
        return entityId;
    }

    public String getName() {
        return name;
    }

    /**
     * A missing or unknown type reads as standard.
     */
    public ChannelType getType() {
        return type != null ? type : ChannelType.standard;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public StyleInfo getStyleInfo() {
        return styleInfo;
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public void addArticles(ArrayList<Article> articles) {
        // addAll throws NullPointerException when either the argument or the held list is null.
        this.articles.addAll(articles);
    }

    /**
     * Wire values of "type": standard channels are edited, generated ones gather articles of other
     * channels.
     */
    public enum ChannelType {
        standard,
        generated,
        premium,
        social
    }
}
