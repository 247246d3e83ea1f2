/*
 * Maps a Parse record of class "Annotation" onto typed accessors, one fixed key per getter and
 * setter pair. The record holds a type string and a reason string, an article number, and pointers
 * to a Comment, a Topic and a user. The partner id accessors and the analytics hook come from the
 * DwnldParseObject base.
 */
package me.dwnld.core.models.parse;

import com.parse.ParseClassName;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;

@ParseClassName(Annotation.PARSE_CLASS_NAME)
public class Annotation extends DwnldParseObject {
	public final static String PARSE_CLASS_NAME = "Annotation";

	private static final String TYPE_KEY = "type";
	private static final String COMMENT_KEY = "comment";
	private static final String REASON_KEY = "reason";
	private static final String ARTICLE_ID_KEY = "articleId";
	private static final String TOPIC_KEY = "topic";
	private static final String USER_KEY = "user";

	public String getType() {
		return this.getString(TYPE_KEY);
	}

	public void setType(String type) {
		this.put(TYPE_KEY, type);
	}

	/**
	 * The cast assumes the stored pointer holds a Comment, and the result is null when the key is
	 * unset.
	 */
	public Comment getComment() {
		return (Comment)this.getParseObject(COMMENT_KEY);
	}

	public void setComment(Comment comment) {
		this.put(COMMENT_KEY, comment);
	}

	public String getReason() {
		return this.getString(REASON_KEY);
	}

	public void setReason(String reason) {
		this.put(REASON_KEY, reason);
	}

	/**
	 * Parse's getInt yields 0 when the key is absent, so an id of 0 cannot be told apart from an
	 * unset one.
	 */
	public int getArticleId() {
		return this.getInt(ARTICLE_ID_KEY);
	}

	public void setArticleId(int articleId) {
		this.put(ARTICLE_ID_KEY, articleId);
	}

	public Topic getTopic() {
		return (Topic)this.getParseObject(TOPIC_KEY);
	}

	public void setTopic(Topic topic) {
		this.put(TOPIC_KEY, topic);
	}

	public ParseUser getUser() {
		return this.getParseUser(USER_KEY);
	}

	public void setUser(ParseUser user) {
		this.put(USER_KEY, user);
	}

	@Override
	public Map<String, Object> getAnalyticsProperties() throws Exception {
		// Builds a new empty map on each call, so an annotation adds no analytics fields.
		Map<String, Object> properties = new HashMap<>();
		return properties;
	}
}
