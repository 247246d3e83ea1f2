/*
 * Extends Parse's user class, registered under Parse's built-in "_User" class, with typed
 * accessors for profile fields, moderator status, linked social ids and notification switches.
 * Equality and hashing follow objectId, so two instances for one saved account match. getAuthType
 * infers how the account signs in from Parse's Facebook and Twitter link checks and from the email
 * field. getAnalyticsProperties combines that result with a few profile fields into one flat map.
 */
package me.dwnld.core.models.parse;

import android.text.TextUtils;

import com.parse.ParseClassName;
import com.parse.ParseFacebookUtils;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;

import me.dwnld.analytics.DAnalyticsObject;

@ParseClassName("_User")
public class User extends ParseUser implements DAnalyticsObject {
	/**
	 *		FIELDS
	 */
	private static final String PARTNER_API_ID = "partnerApiId";
    /**
     * Each constant is the Parse key behind one accessor pair, and changing a string points its
     * accessors at a different column.
     */
    private static final String MODERATOR = "moderator";
    private static final String NICKNAME = "nickname";
    private static final String PROFILE_PHOTO_URL = "profilePhotoURL";
    private static final String REPLY_NOTIFICATIONS_DISABLED = "replyNotificationsDisabled";
    private static final String FAVORITE_NOTIFICATIONS_DISABLED = "favoriteNotificationsDisabled";

    private static final String FB_ID = "facebookID";
    private static final String TWITTER_ID = "twitterID";
    private static final String TWITTER_SCREEN_NAME = "twitterScreenName";

    private static final String TOPIC_FAVORITE_NOTIFICATIONS_DISABLED = "topicFavoriteNotificationsDisabled";
    private static final String TOPIC_POST_NOTIFICATIONS_DISABLED = "topicPostNotificationsDisabled";

    private static final String NOTIFY_ALL_COMMENTS = "notifyAllComments";
    private static final String NOTIFY_FLAGGED_COMMENTS = "notifyFlaggedComments";
    private static final String NOTIFY_ALL_TOPICS = "notifyAllTopics";
    private static final String NOTIFY_FLAGGED_TOPICS = "notifyFlaggedTopics";

    /**
     * The values are listed in the order getAuthType checks them, with None as the fallback.
     */
    public enum AuthType { Facebook, Twitter, Email, None }

	/**
	 *		ACCESSORS
	 */
	public String getPartnerApiId() {
		// User extends ParseUser rather than DwnldParseObject, so it carries its own copy of the
		// partner id accessors under the same key.
		return this.getString(PARTNER_API_ID);
	}

	public void setPartnerApiId(String partnerApiId) {
		this.put(PARTNER_API_ID, partnerApiId);
	}

    /**
     * getBoolean yields false for an unset key, so each boolean here, moderator included, defaults
     * to false.
     */
    public boolean getModerator() { return this.getBoolean(MODERATOR); }
    public String getNickname() { return this.getString(NICKNAME); }
    public String getProfilePhotoURL() { return this.getString(PROFILE_PHOTO_URL); }
    public boolean getReplyNotificationsDisabled() { return this.getBoolean(REPLY_NOTIFICATIONS_DISABLED); }
    public boolean getFavoriteNotificationsDisabled() { return this.getBoolean(FAVORITE_NOTIFICATIONS_DISABLED); }
    public boolean getTopicPostNotificationsDisabled() { return this.getBoolean(TOPIC_POST_NOTIFICATIONS_DISABLED); }
    public void setTopicPostNotificationsDisabled(boolean disabled) { this.put(TOPIC_POST_NOTIFICATIONS_DISABLED, disabled); }
    public boolean getTopicFavoriteNotificationsDisabled() { return this.getBoolean(TOPIC_FAVORITE_NOTIFICATIONS_DISABLED); }
    /**
     * getLong yields 0 when the key is unset, so a stored id of 0 cannot be told apart from none.
     */
    public long getFacebookID() { return this.getLong(FB_ID); }
    public long getTwitterID() { return this.getLong(TWITTER_ID); }
    public String getTwitterScreenName() { return this.getString(TWITTER_SCREEN_NAME); }

    public void setModerator(boolean moderator) { this.put(MODERATOR, moderator); }
    public void setNickname(String nickname) { this.put(NICKNAME, nickname); }
    public void setProfilePhotoURL(String photoURL) { this.put(PROFILE_PHOTO_URL, photoURL); }
    public void setReplyNotificationsDisabled(boolean disabled) { this.put(REPLY_NOTIFICATIONS_DISABLED, disabled); }
    public void setFavoriteNotificationsDisabled(boolean disabled) { this.put(FAVORITE_NOTIFICATIONS_DISABLED, disabled); }
    public void setFacebookID(long id) { this.put(FB_ID, id); }
    public void setTwitterID(long id) { this.put(TWITTER_ID, id); }
    public void setTwitterScreenName(String twitterScreenName) { this.put(TWITTER_SCREEN_NAME, twitterScreenName); }

    public boolean getNotifyAllComments() { return this.getBoolean(NOTIFY_ALL_COMMENTS); }
    public void setNotifyAllComments(boolean notify) { this.put(NOTIFY_ALL_COMMENTS, notify); }
    public boolean getNotifyFlaggedComments() { return this.getBoolean(NOTIFY_FLAGGED_COMMENTS); }
    public void setNotifyFlaggedComments(boolean notify) { this.put(NOTIFY_FLAGGED_COMMENTS, notify); }
    public boolean getNotifyAllTopics() { return this.getBoolean(NOTIFY_ALL_TOPICS); }
    public void setNotifyAllTopics(boolean notify) { this.put(NOTIFY_ALL_TOPICS, notify); }
    public boolean getNotifyFlaggedTopics() { return this.getBoolean(NOTIFY_FLAGGED_TOPICS); }
    public void setNotifyFlaggedTopics(boolean notify) { this.put(NOTIFY_FLAGGED_TOPICS, notify); }


    @Override
    public boolean equals(Object o) {
        // Equal to any ParseUser with the same objectId. An unsaved user equals only itself.
        return this == o || o instanceof ParseUser && this.getObjectId() != null && this.getObjectId().equals(((ParseUser)o).getObjectId());
    }

    @Override
    public int hashCode() {
        // Uses the identity hash until the user has an objectId.
        return this.getObjectId() == null ? super.hashCode() : this.getObjectId().hashCode();
    }

    public void setTopicFavoriteNotificationsDisabled(boolean disabled) { this.put(TOPIC_FAVORITE_NOTIFICATIONS_DISABLED, disabled); }

    public AuthType getAuthType() {
        // The checks run in order, so Facebook wins over Twitter and both win over email. For
        // example, a user linked to Twitter who also has an email reports Twitter.
        // TextUtils.isEmpty treats null and "" alike, so a user with no link and no email gets
        // None.
        return ParseFacebookUtils.isLinked(this) ? AuthType.Facebook :
                ParseTwitterUtils.isLinked(this) ? AuthType.Twitter :
                !TextUtils.isEmpty(this.getEmail()) ? AuthType.Email : AuthType.None;
    }


    @Override
	public Map<String, Object> getAnalyticsProperties() throws Exception {
		Map<String, Object> properties = new HashMap<>();
        // authType and moderator are always present, with moderator sent as false when unset.
        // userId and nickname appear only when they are non-null.
        properties.put("authType", this.getAuthType().toString());
		if (this.getObjectId() != null) { properties.put("userId", this.getObjectId()); }
		properties.put("moderator", this.getModerator());
		if (this.getNickname() != null) { properties.put("nickname", this.getNickname()); }
		return properties;
	}
}
