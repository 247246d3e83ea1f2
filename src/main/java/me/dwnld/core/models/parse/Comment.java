/*
 * Maps a Parse "Comment" record onto typed accessors for its article number, topic, author, text
 * and reply links, and adds helpers for the lists of users who favorited or flagged it. isLiked
 * and isFlagged compare objectIds in those lists with ParseHelper's current anonymous user.
 * addFavorite and removeFavorite edit the favorites list one entry at a time, and neither of them
 * saves. Replies sit in a Parse relation and are fetched in the background, then reordered by
 * ParseHelper before they reach the caller.
 */
package me.dwnld.core.models.parse;

import com.parse.FindCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dwnld.core.network.manager.ParseHelper;

@ParseClassName(Comment.PARSE_CLASS_NAME)
public class Comment extends DwnldParseObject {
	public final static String PARSE_CLASS_NAME = "Comment";

	private static final String ARTICLE_ID_KEY = "articleId";
	private static final String TOPIC_KEY = "topic";
	private static final String USER_KEY = "user";
	private static final String TEXT_KEY = "text";

	/**
	 * replyRoot and replyParent are single pointers to other comments, while replies is a
	 * relation. replyCount and topReplies only have getters here.
	 */
	private static final String REPLY_ROOT_KEY = "replyRoot";
	private static final String REPLY_PARENT_KEY = "replyParent";
	private static final String REPLIES_KEY = "replies";
	private static final String REPLY_COUNT_KEY = "replyCount";

	private static final String TOP_REPLIES_KEY = "topReplies";

	private static final String FLAG_USERS_KEY = "flagUsers";

    private static final String FAVORITE_USERS_KEY = "favoriteUsers";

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

	public User getUser() {
		return (User) this.getParseUser(USER_KEY);
	}

	public void setUser(User user) {
		this.put(USER_KEY, user);
	}

	public String getText() {
		return this.getString(TEXT_KEY);
	}

	public void setText(String text) {
		this.put(TEXT_KEY, text);
	}

	public Comment getReplyRoot() {
		return (Comment)this.getParseObject(REPLY_ROOT_KEY);
	}

	public void setReplyRoot(Comment replyRoot) {
		this.put(REPLY_ROOT_KEY, replyRoot);
	}

	public Comment getReplyParent() {
		return (Comment)this.getParseObject(REPLY_PARENT_KEY);
	}

	public void setReplyParent(Comment replyParent) {
		this.put(REPLY_PARENT_KEY, replyParent);
	}

	public void getRepliesAsync(final FindCallback<Comment> findCallback) {
		ParseRelation<Comment> replyRelation = this.getRelation(REPLIES_KEY);
		ParseQuery<Comment> query = replyRelation.getQuery();
		// Tries the network first and falls back to the local query cache if the network request
		// fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.orderByDescending("createdAt");
		query.findInBackground(new FindCallback<Comment>() {
			@Override
			public void done(List<Comment> list, ParseException e) {
				// The error is forwarded unchanged. The list first goes through ParseHelper's
				// reordering, so the caller need not see the descending createdAt order requested
				// above.
				findCallback.done(ParseHelper.getInstance().reorderListByCommentsReply(list), e);
			}
		});

	}

	public int getReplyCount() {
		return this.getInt(REPLY_COUNT_KEY);
	}

	public List<Comment> getTopReplies() {
		return this.getList(TOP_REPLIES_KEY);
	}

	public List<ParseUser> getFlaggedUsers() {
		return this.getList(FLAG_USERS_KEY);
	}

    public List<ParseUser> getFavoriteUsers() { return this.getList(FAVORITE_USERS_KEY); }

    /**
     * Returns false for a missing or empty list. Otherwise it returns true as soon as one entry's
     * objectId equals the current anonymous user's, so each listed user must have an objectId.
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

    /**
     * Matches by objectId rather than by reference and removes only the first match, so if a user
     * was added twice, one copy remains. Nothing happens when the list is absent.
     */
    public void removeFavorite(ParseUser user) {
        if ( this.getFavoriteUsers()!=null ) {
            ParseUser poorUser = null;
            for (ParseUser paUser : this.getFavoriteUsers()) {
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
     * Stores a new one-element list when the key is unset. Otherwise it appends with no duplicate
     * check, so two calls for the same user leave two entries.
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
		if (this.getObjectId() != null) { properties.put("commentId", this.getObjectId()); }
		// An unset articleId reads as 0, so only positive ids are reported. isReply is put only
		// for comments that have a parent and is never put as false.
		if (this.getArticleId() > 0) { properties.put("articleId", this.getArticleId()); }
		if (this.getText() != null) { properties.put("text", this.getText()); }
		if (this.getReplyParent() != null) { properties.put("isReply", true); }
		// The author and the topic are nested as their own analytics maps, and an exception from
		// either one propagates out of this method.
		if (this.getUser() != null) { properties.put("user", this.getUser().getAnalyticsProperties()); }
		if (this.getTopic() != null) { properties.put("topic", this.getTopic().getAnalyticsProperties()); }
		return properties;
	}
}
