/*
 * Models one feed article so it can travel three ways: from JSON through Gson using the
 * SerializedName keys, between Android components as a Parcelable, and through Java serialization.
 * The Parcel constructor and writeToParcel must stay in step field by field. Equality compares
 * most content fields plus entityId, while the hash uses entityId alone. ArticleType carries the
 * wire text for each kind of article, and getType supplies a default when none was read.
 */
package me.dwnld.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dwnld.R;
import me.dwnld.utils.Utils;

/**
 * POJO
 */
public class Article implements Serializable, Parcelable {

    /**
     * Same text as the SerializedName keys below; a key renamed in one place and not the other
     * makes them disagree.
     */
    public static final String TITLE = "title";
    public static final String AUTHOR = "author";
    public static final String PUBLISHED_AT = "published_at";
    public static final String EFFECTIVE_SUMMARY = "effective_summary";
    public static final String THUMBNAIL_URL = "thumbnail_url";
    public static final String THUMBNAIL_URL_IPHONE_320 = "thumbnail_url_iphone_320";
    public static final String THUMBNAIL_URL_IPHONE_160 = "thumbnail_url_iphone_160";
    public static final String THUMBNAIL_URL_IPAD_384 = "thumbnail_url_ipad_384";
    public static final String ENTITY_ID = "entity_id";
    public static final String UPDATED_AT = "updated_at";
    public static final String WEB_URL = "web_url";
    public static final String TYPE = "type";

    public static final ArticleType TYPE_INSTA = ArticleType.instagram;
    public static final ArticleType TYPE_TWEET = ArticleType.tweet;
    public static final ArticleType TYPE_DEFAULT = ArticleType.default_art;

    /**
     * Parcelable requires this public static field. It rebuilds each Article through the Parcel
     * constructor and sizes arrays for bulk reads.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    @SerializedName("title")
    private String mTitle;
    @SerializedName("author")
    private String author;
    @SerializedName("published_at")
    private String mPublished;
    @SerializedName("effective_summary")
    private String mSummary;
    @SerializedName("thumbnail_url")
    private String mImageUrl;
    @SerializedName("thumbnail_url_iphone_320")
    private String mImageUrl_320;
    @SerializedName("thumbnail_url_iphone_160")
    private String mImageUrl_160;
    @SerializedName("thumbnail_url_ipad_384")
    private String mImageUrl_384;
    @SerializedName("entity_id")
    private int entityId;
    @SerializedName("web_url")
    private String mWebUrl;
    /**
     * The annotation still binds to mUpdated below despite the blank line.
     */
    @SerializedName("updated_at")

    private String mUpdated;

    /**
     * Starts as an empty list. Gson builds Article through its no-argument constructor, so a JSON
     * object without channel_ids leaves this list empty instead of null. The Parcel constructor's
     * readList also needs this list to append into.
     */
    @SerializedName("channel_ids")
    private List<Integer> channelIds = new ArrayList<>();

    /**
     * transient keeps this field out of Gson and Java serialization, so it never comes from JSON
     * and is missing from toString. writeToParcel still carries it.
     */
    private transient String mChannel;

    /**
     * Null when the JSON has no type or a value Gson cannot match; getType replaces null with
     * default_art.
     */
    @SerializedName("type")
    private ArticleType type;

    public Article() {

    }

    /**
     * Other fields keep their defaults: null strings, entityId 0 and an empty channelIds list.
     */
    public Article(String title, String summary, String imageUrl) {
        mTitle = title;
        mSummary = summary;
        mImageUrl = imageUrl;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other swaps values between fields.
     */
    protected Article(Parcel in) {
        mTitle = in.readString();
        mSummary = in.readString();
        mImageUrl = in.readString();
        mChannel = in.readString();
        mUpdated = in.readString();
        mWebUrl = in.readString();
        mPublished = in.readString();
        mImageUrl_320 = in.readString();
        mImageUrl_160 = in.readString();
        mImageUrl_384 = in.readString();
        // Read back as a Serializable and cast, so a null type survives the trip as null.
        type = (ArticleType) in.readSerializable();
        entityId = in.readInt();
        author = in.readString();
        // Appends into channelIds, which the field initializer has already set to an empty list
        // before this constructor body runs.
        in.readList(channelIds, Integer.class.getClassLoader());
    }

    public String getWebUrl() {
        // Treats both a missing URL and the literal text "null" as no URL.
        if (mWebUrl == null || mWebUrl.equals("null")) {
            return null;
        }
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    public String getPublished() {
        return mPublished;
    }

    public void setPublished(String mPublishedAt) {
        this.mPublished = mPublishedAt;
    }

    public String getImageUrl_320() {
        return mImageUrl_320;
    }

    public String getImageUrl_160() {
        return mImageUrl_160;
    }

    public void setImageUrl_320(String mImageUrl_320) {
        this.mImageUrl_320 = mImageUrl_320;
    }

    public void setImageUrl_160(String mImageUrl_160) {
        this.mImageUrl_160 = mImageUrl_160;
    }

    public String getImageUrl_384() {
        return mImageUrl_384;
    }

    public void setImageUrl_384(String mImageUrl_384) {
        this.mImageUrl_384 = mImageUrl_384;
    }

    public void setType(ArticleType type) {
        this.type = type;
    }

    public ArticleType getType() {
        // Stores the default in the field, so the first call on an article read without a type
        // changes type from null to default_art.
        if (type == null) {
            type = ArticleType.default_art;
        }
        return type;
    }

    public void setUpdated(String articleUpdated) {
        this.mUpdated = articleUpdated;
    }

    public String getUpdated() {
        return mUpdated;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String articleChannel) {
        this.mChannel = articleChannel;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public int getEntityId() {
        return entityId;
    }

    /**
     * Returns a string resource id, not text: the saved icon when isBook is true, otherwise the
     * plain one.
     */
    public static int getBookmarkIcon(boolean isBook){
        return isBook? R.string.icon_bookmark_saved : R.string.icon_bookmark;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it modifies this article.
     */
    public List<Integer> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<Integer> channelIds) {
        this.channelIds = channelIds;
    }

    @Override
    public String toString() {
        // Renders the article as JSON through the shared Gson from Utils, which leaves mChannel
        // out.
        return Utils.getGson().toJson(this);
    }

    /**
     * author and channelIds are not compared, so two articles that differ only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Article article = (Article) o;

        if (mTitle != null ? !mTitle.equals(article.mTitle) : article.mTitle != null) return false;
        if (mSummary != null ? !mSummary.equals(article.mSummary) : article.mSummary != null)
            return false;
        if (mImageUrl != null ? !mImageUrl.equals(article.mImageUrl) : article.mImageUrl != null)
            return false;
        if (mChannel != null ? !mChannel.equals(article.mChannel) : article.mChannel != null)
            return false;
        if (mUpdated != null ? !mUpdated.equals(article.mUpdated) : article.mUpdated != null)
            return false;
        if (mWebUrl != null ? !mWebUrl.equals(article.mWebUrl) : article.mWebUrl != null)
            return false;
        if (mPublished != null ? !mPublished.equals(article.mPublished) : article.mPublished != null)
            return false;
        if (mImageUrl_320 != null ? !mImageUrl_320.equals(article.mImageUrl_320) : article.mImageUrl_320 != null)
            return false;
        if (mImageUrl_160 != null ? !mImageUrl_160.equals(article.mImageUrl_160) : article.mImageUrl_160 != null)
            return false;
        if (mImageUrl_384 != null ? !mImageUrl_384.equals(article.mImageUrl_384) : article.mImageUrl_384 != null) return false;
        if (type != null ? !type.equals(article.type) : article.type != null) return false;
        return entityId == article.entityId;

    }

    @Override
    public int hashCode() {
        // Equal articles always have the same entityId, so using it alone keeps hashCode
        // consistent with equals.
        return entityId;
    }

    /**
     * Each constant's mType is the text it stands for. This text can differ from the constant's
     * name: default_art prints "default".
     */
    public enum ArticleType {

        instagram("instagram"),
        tweet("tweet"),
        default_art("default"),
        about("about"),
        web("web"),
        sound_cloud("sound_cloud"),
        vimeo("vimeo");

        final String mType;

        ArticleType(String type){
            mType = type;
        }

        public String toString(){
            return mType;
        }
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly: ten strings, the type,
        // entityId, author, then channelIds.
        dest.writeString(mTitle);
        dest.writeString(mSummary);
        dest.writeString(mImageUrl);
        dest.writeString(mChannel);
        dest.writeString(mUpdated);
        dest.writeString(mWebUrl);
        dest.writeString(mPublished);
        dest.writeString(mImageUrl_320);
        dest.writeString(mImageUrl_160);
        dest.writeString(mImageUrl_384);
        dest.writeSerializable(type);
        dest.writeInt(entityId);
        dest.writeString(author);
        dest.writeList(channelIds);
    }
}
