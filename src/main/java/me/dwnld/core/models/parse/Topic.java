/*
 * Maps a Parse "Topic" record onto typed accessors for its article number, creator, title, body,
 * comment count and closed flag, plus the lists of users who favorited or flagged it. isLiked and
 * isFlagged compare objectIds in those lists with ParseHelper's current anonymous user.
 * addFavorite and removeFavorite edit the favorites list without saving it. getAnalyticsProperties
 * flattens the topic and its creator's map for analytics.
 */
package me.dwnld.core.models.parse;

import com.parse.ParseClassName;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dwnld.core.network.manager.ParseHelper;

@ParseClassName(Topic.PARSE_CLASS_NAME)
public class Topic extends DwnldParseObject {
	public final static String PARSE_CLASS_NAME = "Topic";

	private static final String ARTICLE_ID_KEY = "articleId";
	private static final String CREATOR_KEY = "creator";
	private static final String TITLE_KEY = "title";
	private static final String BODY_KEY = "body";
	private static final String COMMENT_COUNT_KEY = "commentCount";
	private static final String FLAG_USERS_KEY = "flagUsers";
	private static final String FAVORITE_USERS_KEY = "favoriteUsers";
	private static final String CLOSED_KEY = "closed";

	public int getArticleId() {
		return this.getInt(ARTICLE_ID_KEY);
	}

	public void setArticleId(int articleId) {
		this.put(ARTICLE_ID_KEY, articleId);
	}

	public User getCreator() {
		// The cast assumes the creator pointer holds a User, and the result is null when it is
		// unset.
		return (User)this.getParseObject(CREATOR_KEY);
	}

	public void setCreator(User creator) {
		this.put(CREATOR_KEY, creator);
	}

	public String getTitle() {
		return this.getString(TITLE_KEY);
	}

	public void setTitle(String title) {
		this.put(TITLE_KEY, title);
	}

	public String getBody() {
		return this.getString(BODY_KEY);
	}

	public void setBody(String body) {
		this.put(BODY_KEY, body);
	}

	public int getCommentCount() {
		return this.getInt(COMMENT_COUNT_KEY);
	}

	public List<ParseUser> getFlaggedUsers() {
		return this.getList(FLAG_USERS_KEY);
	}

	public List<ParseUser> getFavoriteUsers() {
		return this.getList(FAVORITE_USERS_KEY);
	}
	/**
	 * Replaces the whole favorites list at once, unlike addFavorite and removeFavorite, which
	 * change a single entry.
	 */
	public void setFavoriteUsers(List favoriteUsers) {
		this.put(FAVORITE_USERS_KEY, favoriteUsers);
	}

	public boolean isClosed() {
		// getBoolean yields false when the key is absent, so a topic counts as open until closed
		// is set.
		return this.getBoolean(CLOSED_KEY);
	}

	public void setClosed(boolean closed) {
		this.put(CLOSED_KEY, closed);
	}

	/**
	 * Example: the favorites hold users with objectIds A and B, and the current anonymous user is
	 * B. The loop stops at B and returns true. A null or empty list returns false.
	 */
	public boolean isLiked() {
		List<ParseUser> userList = this.getFavoriteUsers();

		boolean isLiked = false;
		if (userList != null && !userList.isEmpty()) {
			for (ParseUser pUser : userList) {
				if (pUser.getObjectId().equals(ParseHelper.getCurrentAnonymousUser().getObjectId())) {
					isLiked = true;
					break;
				}
			}
		}
		return isLiked;
	}

	public boolean isFlagged() {
		List<ParseUser> flagUsers = this.getFlaggedUsers();

		boolean isFlagged = false;
		if (flagUsers != null && !flagUsers.isEmpty()) {
			for (ParseUser pUser : flagUsers) {
				if (pUser.getObjectId().equals(ParseHelper.getCurrentAnonymousUser().getObjectId())) {
					isFlagged = true;
					break;
				}
			}
		}
		return isFlagged;
	}

	public void removeFavorite(ParseUser user) {
		if ( this.getFavoriteUsers()!=null ) {
			ParseUser poorUser = null;
			for (ParseUser paUser : this.getFavoriteUsers()) {
				// Compares objectIds, so a different ParseUser instance for the same account still
				// matches. Only the first match is removed.
				if ( paUser.getObjectId().equals(user.getObjectId()) ) {
					poorUser = paUser;
					break;
				}
			}
			if ( poorUser!=null ) {
				this.getFavoriteUsers().remove(poorUser);
			}

		}
	}

	/**
	 * Puts a new one-element list when the key is unset. Otherwise it appends without checking for
	 * a duplicate.
	 */
	public void addFavorite(ParseUser user) {
		if(this.getFavoriteUsers()!=null) {
			this.getFavoriteUsers().add(user);
		} else {
			List<ParseUser> nList = new ArrayList<>();
			nList.add(user);
			this.put(FAVORITE_USERS_KEY, nList);
		}
	}

	@Override
	public Map<String, Object> getAnalyticsProperties() throws Exception {
		Map<String, Object> properties = new HashMap<>();
		if (this.getObjectId() != null) { properties.put("topicId", this.getObjectId()); }
		if (this.getArticleId() > 0) { properties.put("articleId", this.getArticleId()); }
		if (this.getTitle() != null) { properties.put("title", this.getTitle()); }
		if (this.getBody() != null) { properties.put("body", this.getBody()); }
		// closed is reported only when true, so an open topic omits the key instead of sending
		// false.
		if (this.isClosed()) { properties.put("closed", true); }
		if (this.getCreator() != null) { properties.put("creator", this.getCreator().getAnalyticsProperties()); }
		return properties;
	}
}
