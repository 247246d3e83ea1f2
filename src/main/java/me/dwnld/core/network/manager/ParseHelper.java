/*
 * Wraps the Parse SDK for the app's discussion features: creating and querying topics and
 * comments, threading replies, flagging and liking through Annotation records, and registering the
 * device installation for push channels. Most query methods run their work synchronously inside
 * Observable.fromCallable or a map step, so the network call happens on whatever scheduler the
 * subscriber chooses. The rest use the SDK's background methods and report to a callback the
 * caller passes in. New objects are built through createParseObject so that each carries the
 * partner API id from the gateway's preview info. Reply threading depends on two pointers on each
 * comment (reply parent and reply root) plus a "replies" relation on the parent; the posting
 * methods write these, and reorderListByCommentsReply and deleteCommentAsync read them.
 */
package me.dwnld.core.network.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.core.models.parse.Annotation;
import me.dwnld.core.models.parse.Comment;
import me.dwnld.core.models.parse.DwnldParseObject;
import me.dwnld.core.models.parse.Topic;
import me.dwnld.core.models.parse.User;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

import org.json.JSONArray;

import rx.Observable;
import rx.functions.Func1;

/**
 * Kept as a lazily created singleton. The instance holds no fields, and many of the methods are
 * static, so they can be called without it.
 */
public class ParseHelper {

    private static final String TAG = Utils.createLogTag(ParseHelper.class);

    /**
     * Used only as the primary sort key in getAllTopicsForApp when the caller does not ask for
     * most-recent order.
     */
    private static final String COMMENT_COUNT = "commentCount";

    private static final String CREATED_AT = "createdAt";

    private static final String UPDATED_AT = "updatedAt";

    public static final String MODERATOR = "moderator";

    public static final String OBJECT_ID = "objectId";

    public static final String FACEBOOK_ID = "facebookID";

    public static final String TWITTER_ID = "twitterID";

    public static final String USER = "user";

    public static final String PROFILE_PHOTO_URL = "profilePhotoURL";

    /**
     * The class name is passed to ParseQuery.getQuery as a string in the article-topic queries,
     * whereas the other queries pass the Topic class.
     */
    public static final String TOPIC = "Topic";

    /**
     * Name of the relation on a comment that lists the replies posted directly to it. It is
     * written after each reply is saved, and deleteCommentAsync reads it when a top-level comment
     * is deleted.
     */
    private static final String REPLIES = "replies";

    private static final String COMMENT = "comment";

    public static final String FLAG = "flag";

    public static final String FAVORITE = "favorite";

    public static final String FAVORITE_USERS = "favoriteUsers";

    public static final String PIN = "pin";

    /**
     * Annotation field that separates flags, favorites and pins, so every annotation query filters
     * on it together with the user and the target.
     */
    private static final String TYPE = "type";

    /**
     * Name of the cloud function that setModerator calls.
     */
    private static final String AUTHENTICATE = "authenticate";

    public static final String PARTNER_API_ID = "PARTNER_API_ID";

    /**
     * Installation field that applySenderIdsToInstall sets to a JSON array of sender ids.
     */
    public static final String GCM_SENDERS_FIELD = "gcmSenderIds";

    public static final String ARTICLE_ID = "articleId";

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static ParseHelper instance;

    /**
     * The context argument is ignored; the call only delegates to the no-argument overload.
     */
    @Deprecated
    public static synchronized ParseHelper getInstance(Context context) {
        return getInstance();
    }

    /**
     * Because the method is synchronized, the null check and the creation happen as one step, so
     * concurrent first calls cannot build two instances.
     */
    public static synchronized ParseHelper getInstance() {
        if (instance == null) {
            instance = new ParseHelper();
        }
        return instance;
    }

    private ParseHelper() {
    }

    /**
     * The current session counts as logged in when its user is not linked to anonymous
     * authentication.
     */
    public static boolean isUserLoggedIn() {
        return !ParseAnonymousUtils.isLinked(getCurrentAnonymousUser());
    }

    /**
     * Returns null when the session is anonymous or when the current ParseUser is not the User
     * subclass. Callers that store the result on a comment or topic may therefore store null.
     */
    public static User getCurrentUser() {
        User user = null;
        if (isUserLoggedIn()) {
            ParseUser currentUser = getCurrentAnonymousUser();
            if (currentUser instanceof User) {
                user = (User) currentUser;
            }
        }
        return user;
    }

    public static ParseUser getCurrentAnonymousUser() {
        return ParseUser.getCurrentUser();
    }

    /**
     * Tries four sources in order: nickname, the "name" field, the Twitter screen name, and
     * finally the username. TextUtils.isEmpty treats null and "" alike, so either one moves on to
     * the next source. Example: nickname "" and name "Ann" give "Ann" without the last two sources
     * being read.
     */
    public String getUsername(User parseUser) {
        String userName = parseUser.getNickname();
        if (TextUtils.isEmpty(userName)) {
            userName = parseUser.getString("name");
            if (TextUtils.isEmpty(userName)) {
                userName = parseUser.getTwitterScreenName();
                if (TextUtils.isEmpty(userName)) {
                    userName = parseUser.getUsername();
                }
            }
        }
        return userName;
    }

    /**
     * Builds the subclass through ParseObject.create so the SDK's subclass mapping applies. It
     * then stamps the partner API id from the gateway's preview info, so every object made here
     * has that id before its first save.
     */
    public static <T extends DwnldParseObject> T createParseObject(Class<T> uniqueClassForParseObject) {
        T object = ParseObject.create(uniqueClassForParseObject);
        PreviewInfo previewInfo = Gateway.getPreviewInfo();
        object.setPartnerApiId(previewInfo.getPartnerApiId());
        return object;
    }

    /**
     * Runs only in publisher builds. It sends the preview credentials to the "authenticate" cloud
     * function in the background. The outcome is only logged, so callers cannot learn whether it
     * succeeded.
     */
    public void setModerator() {
        if (PropertyManager.getInstance().isPublisherApp()) {
            Map<String, Object> params = new HashMap<>();
            params.put("environment", "publish".equals("client") ? "production" : "development");
            params.put("partner_api_id", Gateway.getPreviewInfo().getPartnerApiId());
            params.put("user_api_id", Gateway.getPreviewInfo().getUserApiId());
            params.put("api_signing_key", Gateway.getPreviewInfo().getSigningKey());
            ParseCloud.callFunctionInBackground(AUTHENTICATE, params, new FunctionCallback<Object>() {
                @Override
                public void done(Object result, ParseException e) {
                    if (e == null) {
                        DLog.d(TAG, "setModerator success!");
                    } else {
                        DLog.d(TAG, "setModerator failure!", e);
                    }
                    DLog.d(TAG, "setModerator: " + result + ", " + e);
                }
            });
        }
    }

    /**
     * Looks up the article's topic first and builds the comment inside map, so no comment is
     * created when the lookup fails. Checked ParseExceptions are wrapped in RuntimeException
     * because Func1.call cannot throw them. The Observable then fails with the wrapper rather than
     * the ParseException itself.
     */
    public Observable<Comment> postCommentAsync(final int articleId, final String commentText,
                                                final Comment originalComment) {
        return getTopicForArticle(articleId).map(new Func1<Topic, Comment>() {
            @Override
            public Comment call(Topic topicObject) {
                Comment comment = createParseObject(Comment.class);
                comment.setUser(getCurrentUser());
                comment.setArticleId(articleId);
                comment.setText(commentText);
                // Every comment in a thread points at the same root. Replying to comment C whose
                // root is A gives root A and parent C. Replying to A, which has no root, gives
                // root A and parent A.
                if (originalComment != null) {
                    Comment originalCommentReplyRoot = originalComment.getReplyRoot();
                    if (originalCommentReplyRoot != null) {
                        comment.setReplyRoot(originalCommentReplyRoot);
                    } else {
                        comment.setReplyRoot(originalComment);
                    }
                    comment.setReplyParent(originalComment);
                }
                comment.setTopic(topicObject);
                // The reply is saved before it is added to the original's relation so that it
                // already has a server id. The original is saved afterwards so the relation change
                // is persisted. If that second save fails, the reply exists but is missing from
                // the original's "replies" relation.
                try {
                    comment.save();
                    if (originalComment != null) {
                        originalComment.getRelation(REPLIES).add(comment);
                        originalComment.save();
                    }
                    return comment;
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Takes the article id and the topic from the comment being answered instead of looking the
     * topic up. A null original is rejected with a NullPointerException after the new object is
     * built but before anything is saved. ParseExceptions are logged and rethrown unchanged, so
     * the Observable fails with them.
     */
    public Observable<Comment> postCommentReply(final String commentText,
                                                final Comment originalComment) {
        return Observable.fromCallable(new Callable<Comment>() {
            @Override
            public Comment call() throws Exception {
                Comment comment = createParseObject(Comment.class);
                comment.setUser(getCurrentUser());
                comment.setText(commentText);
                if (originalComment == null) {
                    throw new NullPointerException("Original comment is null!");
                }
                Comment originalCommentReplyRoot = originalComment.getReplyRoot();
                if (originalCommentReplyRoot != null) {
                    comment.setReplyRoot(originalCommentReplyRoot);
                } else {
                    comment.setReplyRoot(originalComment);
                }
                comment.setReplyParent(originalComment);
                // Copying these values keeps the reply visible to queries by article or by topic,
                // alongside the comment it answers.
                comment.setArticleId(originalComment.getArticleId());
                Topic topic = originalComment.getTopic();
                comment.setTopic(topic);
                try {
                    comment.save();
                    originalComment.getRelation(REPLIES).add(comment);
                    originalComment.save();
                    // The analytics event is sent only after both the reply and the updated
                    // original have been saved.
                    AnalyticsApp.getInstance().trackEventWithProperties("Comment.Created", comment);
                    return comment;
                } catch (ParseException e) {
                    DLog.logException(TAG, e);
                    throw e;
                }
            }
        });
    }

    /**
     * Links the comment to its topic only through the topic pointer, which is the field
     * getCommentsForTopic queries on. The comment has no article id or reply pointers, so it is
     * threaded as a top-level comment.
     */
    public Observable<Comment> addCommentForTopic(final Topic topic, final String commentText) {
        return Observable.fromCallable(new Callable<Comment>() {
            @Override
            public Comment call() throws Exception {
                final Comment comment = createParseObject(Comment.class);
                comment.setUser(getCurrentUser());
                comment.setText(commentText);
                comment.setTopic(topic);
                // The check comes after the fields are set but before save, so a null topic fails
                // the Observable without writing anything.
                if (topic == null) {
                    throw new NullPointerException("Topic is null!");
                }
                try {
                    comment.save();
                    return comment;
                } catch (ParseException e) {
                    DLog.logException(TAG, e);
                    throw e;
                }
            }
        });
    }

    /**
     * Creates a topic with no article id. getAllTopicsForApp lists only topics without an article
     * id, so this kind of topic appears there. The creator is null when the session is anonymous,
     * and the save result is passed to the caller's callback unchanged.
     */
    public void addTopicForApp(String title, String text, final SaveCallback saveCallback) {
        final Topic newTopic = createParseObject(Topic.class);
        newTopic.setTitle(title);
        newTopic.setBody(text);
        newTopic.setCreator(getCurrentUser());
        newTopic.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                saveCallback.done(e);
            }
        });
    }

    /**
     * Returns the oldest topic for the article, because the results are sorted by ascending
     * creation time and the first one is taken. NETWORK_ELSE_CACHE lets the SDK fall back to
     * cached results when the network call fails. An empty result is raised as a plain Exception,
     * so the Observable errors and any map step chained after it never runs.
     */
    public static Observable<Topic> getTopicForArticle(final int articleEntityId) {
        return Observable.fromCallable(new Callable<Topic>() {
            @Override
            public Topic call() throws Exception {
                ParseQuery<Topic> query = ParseQuery.getQuery(TOPIC);
                query.whereEqualTo(ARTICLE_ID, articleEntityId);
                query.orderByAscending(CREATED_AT);
                query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
                try {
                    List<Topic> topicList = query.find();
                    if (topicList == null || topicList.isEmpty()) {
                        throw new Exception("Topics not found");
                    }
                    return topicList.get(0);
                } catch (ParseException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        });
    }

    /**
     * Uses the network only, with no cache, and returns topics for all the given article ids in
     * one list, newest first. The limit of 1000 caps the number of results. The caller must match
     * each topic to its article through its article id.
     */
    public static Observable<List<Topic>> getAllTopicsForAllArticles(final ArrayList<Integer> articleIds) {
        return Observable.fromCallable(new Callable<List<Topic>>() {
            @Override
            public List<Topic> call() throws Exception {
                ParseQuery<Topic> query = ParseQuery.getQuery(TOPIC);
                query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
                query.setLimit(1000);
                query.whereContainedIn(ARTICLE_ID, articleIds);
                query.orderByDescending(CREATED_AT);
                return query.find();
            }
        });
    }

    /**
     * The analytics event fires after the caller's callback runs, whether or not the save failed.
     */
    public static void createTopicForArticle(Integer articleEntityId, final SaveCallback saveCallback) {
        final Topic topic = createParseObject(Topic.class);
        topic.setArticleId(articleEntityId);
        topic.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                saveCallback.done(e);
                AnalyticsApp.getInstance().trackEventWithProperties("Topic.Created", topic);
            }
        });
    }

    /**
     * Lists app-level topics, meaning those with no article id, for the partner id from
     * PropertyManager. The creator pointer is included so its fields come back with each topic.
     * With sortRecent true the order is newest first; otherwise topics with the most comments come
     * first, and ties are broken by newest.
     */
    public void getAllTopicsForApp(final FindCallback<Topic> findCallback, boolean sortRecent) {
        ParseQuery<Topic> query = ParseQuery.getQuery(Topic.class);
        query.whereDoesNotExist(ARTICLE_ID)
                .include("creator");
        if (sortRecent) {
            query.orderByDescending(CREATED_AT);
        } else {
            query.orderByDescending(COMMENT_COUNT)
                    .addDescendingOrder(CREATED_AT);
        }
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE)
                .whereEqualTo("partnerApiId", PropertyManager.getInstance().getPartnerApiId())
                .findInBackground(new FindCallback<Topic>() {
                    @Override
                    public void done(List<Topic> list, ParseException e) {
                        // The callback always receives the list and the error together; the error
                        // is logged only when no list came back.
                        if (list != null) {
                            DLog.d(TAG, "number of topics for app"
                                    + ", size" + list.size());
                            findCallback.done(list, e);
                        } else {
                            findCallback.done(null, e);
                            if (e != null) {
                                DLog.logException(TAG, e);
                            }
                        }
                    }
                });
    }

    /**
     * Finds direct replies through the replyParent pointer, not through the "replies" relation. No
     * sort order is set, so the order of results is not defined here.
     */
    public Observable<List<Comment>> getCommentReplies(final Comment parentComment) {
        return Observable.fromCallable(new Callable<List<Comment>>() {
            @Override
            public List<Comment> call() throws Exception {
                List<Comment> objectList;
                try {
                    ParseQuery<Comment> query = ParseQuery.getQuery(Comment.class)
                            .setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE)
                            .whereEqualTo("replyParent", parentComment);
                    objectList = query.find();
                } catch (ParseException e) {
                    DLog.logException(TAG, e);
                    throw e;
                }
                return objectList;
            }
        });
    }

    /**
     * Reads the topic's "comments" relation, oldest first. A ParseException is wrapped in
     * RuntimeException because the map function cannot throw checked exceptions.
     */
    public Observable<List<Comment>> getCommentsAsync(int articleId) {
        return getTopicForArticle(articleId).map(new Func1<Topic, List<Comment>>() {
            @Override
            public List<Comment> call(Topic topic) {
                ParseRelation<Comment> relation = topic.getRelation("comments");
                ParseQuery<Comment> query =relation.getQuery();
                query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
                query.orderByAscending("createdAt");
                try {
                    List<Comment> result = query.find();
                    return result;
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Queries by the topic pointer, oldest first, and threads the results before handing them on.
     * When the query fails the list is null, and reorderListByCommentsReply turns that into an
     * empty list, which is passed along with the error.
     */
    public void getCommentsForTopic(Topic topicObject, final FindCallback<Comment> callback) {
        ParseQuery<Comment> query = ParseQuery.getQuery(Comment.class).whereEqualTo("topic", topicObject);
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.orderByAscending(CREATED_AT);
        query.findInBackground(new FindCallback<Comment>() {
            @Override
            public void done(List<Comment> list, ParseException e) {
                callback.done(reorderListByCommentsReply(list), e);
            }
        });
    }

    /**
     * The analytics event is sent when this method is called, before anyone subscribes and
     * regardless of whether the delete succeeds.
     */
    public Observable<Void> deleteCommentAsync(final Comment commentObject) {
        AnalyticsApp.getInstance().trackEventWithProperties("Comment.Deleted", commentObject);
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    // A comment with no reply root is top level, so the entries in its "replies"
                    // relation (its direct replies) are deleted before the comment itself.
                    // Deleting a reply removes only that reply. Because the replies go first, a
                    // failure partway leaves the top-level comment in place.
                    if (commentObject.getReplyRoot() == null) {
                        ParseObject.deleteAll(
                                commentObject.getRelation(REPLIES).getQuery().find());
                    }
                    commentObject.delete();
                    return null;
                } catch (ParseException ex) {
                    DLog.logException(TAG, ex);
                    throw ex;
                }
            }
        });
    }

    /**
     * Each call saves a new flag annotation for the current user, who may be anonymous, with no
     * check for an existing flag. unflagComment removes every matching flag, so repeated flags are
     * cleared together. Calling comment.getText() for the log makes a null comment fail before the
     * save.
     */
    public Observable<Annotation> flagComment(final Comment comment) {
        return Observable.fromCallable(new Callable<Annotation>() {
            @Override
            public Annotation call() throws Exception {
                final Annotation flagObject = createParseObject(Annotation.class);
                flagObject.setType(FLAG);
                flagObject.setUser(getCurrentAnonymousUser());
                flagObject.setComment(comment);
                DLog.d(TAG, "flagging comment " + comment.getText());
                try {
                    flagObject.save();
                    DLog.d(TAG, "flagging success: " + true);
                    AnalyticsApp.getInstance().trackEventWithProperties("Comment.Flagged", comment);
                    return flagObject;
                } catch (ParseException e) {
                    DLog.logException(TAG, e);
                    DLog.d(TAG, "flagging success: " + false);
                    throw e;
                }
            }
        });
    }

    /**
     * Deletes every flag annotation the current user has made on this comment and emits the same
     * comment so the caller can refresh it.
     */
    public Observable<Comment> unflagComment(final Comment comment) {
        return Observable.fromCallable(new Callable<Comment>() {
            @Override
            public Comment call() throws Exception {
                ParseQuery<Annotation> query = ParseQuery.getQuery(Annotation.class)
                        .setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY)
                        .whereEqualTo(TYPE, FLAG)
                        .whereEqualTo(COMMENT, comment)
                        .whereEqualTo(USER, getCurrentAnonymousUser());
                try {
                    List<Annotation> list = query.find();
                    ParseObject.deleteAll(list);
                    AnalyticsApp.getInstance().trackEventWithProperties("Comment.Unflagged", comment);
                    return comment;
                } catch (ParseException e) {
                    DLog.logException(TAG, e);
                    throw e;
                }
            }
        });
    }

    /**
     * A null topic fails at the getTitle call before anything is saved.
     */
    public Observable<Annotation> flagTopic(final Topic topic) {
        return Observable.fromCallable(new Callable<Annotation>() {
            @Override
            public Annotation call() throws Exception {
                final Annotation flagObject = createParseObject(Annotation.class);
                flagObject.setType(FLAG);
                flagObject.setUser(getCurrentAnonymousUser());
                flagObject.setTopic(topic);
                DLog.d(TAG, "flagging topic " + topic.getTitle());
                try {
                    flagObject.save();
                    AnalyticsApp.getInstance().trackEventWithProperties("Topic.Flagged", topic);
                    return flagObject;
                } catch (ParseException e) {
                    DLog.logException(TAG, e);
                    throw e;
                }
            }
        });
    }

    /**
     * Mirrors unflagComment but matches annotations on the "topic" field.
     */
    public Observable<Topic> unflagTopic(final Topic topic) {
        return Observable.fromCallable(new Callable<Topic>() {
            @Override
            public Topic call() throws Exception {
                ParseQuery<Annotation> query = ParseQuery.getQuery(Annotation.class)
                        .setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY)
                        .whereEqualTo(TYPE, FLAG)
                        .whereEqualTo("topic", topic)
                        .whereEqualTo(USER, getCurrentAnonymousUser());
                try {
                    List<Annotation> list = query.find();
                    ParseObject.deleteAll(list);
                    AnalyticsApp.getInstance().trackEventWithProperties("Topic.Unflagged", topic);
                    return topic;
                } catch (ParseException e) {
                    DLog.logException(TAG, e);
                    throw e;
                }
            }
        });
    }

    /**
     * Two writes happen in order: first the favorite annotation is saved, then the user is added
     * to the comment's favorites and the comment is saved. If the second save fails, the
     * annotation stays and the Observable errors.
     */
    public Observable<Annotation> likeCommentAsync(final Comment comment) {
        return Observable.fromCallable(new Callable<Annotation>() {
            @Override
            public Annotation call() throws Exception {
                final Annotation likeObject = createParseObject(Annotation.class);
                likeObject.setType(FAVORITE);
                likeObject.setUser(getCurrentAnonymousUser());
                likeObject.setComment(comment);
                DLog.d("like", "liking comment " + comment.getText());
                try {
                    likeObject.save();
                    comment.addFavorite(getCurrentAnonymousUser());
                    comment.save();
                    AnalyticsApp.getInstance().trackEventWithProperties("Comment.Liked", comment);
                    return likeObject;
                } catch (ParseException e) {
                    DLog.logException(TAG, e);
                    throw e;
                }
            }
        });
    }

    /**
     * Reverses likeCommentAsync: it deletes every favorite annotation by the current user on the
     * comment, removes the user from the comment's favorites, and saves the comment.
     */
    public Observable<Comment> unlikeCommentAsync(final Comment comment) {
        return Observable.fromCallable(new Callable<Comment>() {

            @Override
            public Comment call() throws Exception {
                ParseQuery<Annotation> query = ParseQuery.getQuery(Annotation.class)
                        .setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY)
                        .whereEqualTo(TYPE, FAVORITE)
                        .whereEqualTo(COMMENT, comment)
                        .whereEqualTo(USER, getCurrentAnonymousUser());
                try {
                    List<Annotation> objects = query.find();
                    ParseObject.deleteAll(objects);
                    comment.removeFavorite(getCurrentAnonymousUser());
                    comment.save();
                    AnalyticsApp.getInstance().trackEventWithProperties("Comment.Unliked", comment);
                    return comment;
                } catch (ParseException e) {
                    DLog.logException(TAG, e);
                    throw e;
                }
            }
        });
    }

    /**
     * isLiked is the state the caller wants after the call: true adds a like and false removes the
     * current user's likes.
     */
    public void likeUnlikeTopic(Topic topic, boolean isLiked, SaveCallback saveCallback) {
        if (isLiked) {
            likeTopicAsync(topic, saveCallback);
        } else {
            unlikeTopicAsync(topic, saveCallback);
        }
    }

    /**
     * After the annotation saves, the topic is fetched again so the caller sees the server's copy.
     * The callback gets the fetch error, or the save error if the save failed, and the analytics
     * event fires after the fetch whether or not it succeeded.
     */
    public static void likeTopicAsync(final Topic topic, final SaveCallback saveCallback) {
        final Annotation likeObject = createParseObject(Annotation.class);
        likeObject.setType(FAVORITE);
        likeObject.setUser(getCurrentAnonymousUser());
        likeObject.setTopic(topic);
        DLog.d(TAG, "liking topic " + topic.getTitle());
        likeObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                DLog.d(TAG, "liking topic success: " + (e == null));
                if (e != null) {
                    saveCallback.done(e);
                } else if (topic != null) {
                    topic.fetchInBackground(new GetCallback<Topic>() {
                        @Override
                        public void done(Topic object, ParseException e) {
                            saveCallback.done(e);
                            AnalyticsApp.getInstance().trackEventWithProperties("Topic.Liked", topic);
                        }
                    });
                } else {
                    saveCallback.done(e);
                }
            }
        });
    }

    /**
     * Finds the current user's favorite annotations on the topic, deletes them in the background,
     * then fetches the topic again. If the find fails, the list is null and the callback receives
     * the find error directly. Each later failure also stops the chain and reports that error.
     */
    public static void unlikeTopicAsync(final Topic topic, final SaveCallback saveCallback) {
        ParseQuery<Annotation> likeQuery = ParseQuery.getQuery(Annotation.class)
                .setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY)
                .whereEqualTo(TYPE, FAVORITE)
                .whereEqualTo("topic", topic)
                .whereEqualTo(USER, getCurrentAnonymousUser());
        likeQuery.findInBackground(new FindCallback<Annotation>() {
            @Override
            public void done(List<Annotation> objects, ParseException e) {
                if (objects != null) {
                    DLog.d(TAG, "# of likes " + objects.size());
                    ParseObject.deleteAllInBackground(objects, new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {
                            DLog.d(TAG, "unliking topic success: " + (e == null));
                            if (e != null) {
                                saveCallback.done(e);
                            } else if (topic != null) {
                                topic.fetchInBackground(new GetCallback<Topic>() {
                                    @Override
                                    public void done(Topic object, ParseException e) {
                                        saveCallback.done(e);
                                        AnalyticsApp.getInstance().trackEventWithProperties("Topic.Unliked", topic);
                                    }
                                });
                            } else {
                                saveCallback.done(e);
                            }
                        }
                    });
                } else {
                    saveCallback.done(e);
                }
            }
        });
    }

    /**
     * The analytics event is sent before the delete completes, so it is recorded even when the
     * delete fails.
     */
    public void deleteTopicAsync(final Topic topicObject, final DeleteCallback deleteCallback) {
        AnalyticsApp.getInstance().trackEventWithProperties("Topic.Deleted", topicObject);
        topicObject.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(ParseException e) {
                DLog.d(TAG, "delete success: " + (e == null));
                deleteCallback.done(e);
            }
        });
    }

    /**
     * The closed flag is set locally before saving, so after a failed save the local topic still
     * holds the new value. The analytics event names the requested state and fires after the
     * callback, whatever the result.
     */
    public void closeOpenTopicAsync(final Topic topic, final boolean isClosed, final SaveCallback saveCallback) {
        topic.setClosed(isClosed);
        topic.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                saveCallback.done(e);
                AnalyticsApp.getInstance().trackEventWithProperties(isClosed ? "Topic.Closed" : "Topic.Unclosed", topic);
            }
        });
    }

    /**
     * Fetches the current user's favorite and pin annotations in one network-only query. The TYPE
     * filter keeps flags out of the result.
     */
    public static Observable<List<Annotation>> fetchAnnotationsForCurrentUser() {
        return Observable.fromCallable(new Callable<List<Annotation>>() {
            @Override
            public List<Annotation> call() throws Exception {
                ParseQuery<Annotation> query = ParseQuery.getQuery(Annotation.class);
                query.whereEqualTo(USER, getCurrentAnonymousUser());
                query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
                List<String> typesList = new ArrayList<String>();
                typesList.add(FAVORITE);
                typesList.add(PIN);
                query.whereContainedIn(TYPE, typesList);
                return query.find();
            }
        });
    }

    /**
     * Subtracts the creation time from the current time in milliseconds and lets Utils.getTimeAgo
     * format the difference. Example: an object created 90,000 ms ago passes 90000.
     */
    public String getTimeAgoFromObject(ParseObject object) {
        long timeDifference = new Date().getTime() - object.getCreatedAt().getTime();
        return Utils.getTimeAgo(timeDifference);
    }

    /**
     * Same calculation as getTimeAgoFromObject but based on the last update time, so an edited
     * object reports its edit age.
     */
    public String getUpdatedTimeAgoFromObject(ParseObject object) {
        long timeDifference = new Date().getTime() - object.getUpdatedAt().getTime();
        return Utils.getTimeAgo(timeDifference);
    }

    /**
     * Walks the list in its given order. Each comment with no reply parent is appended, followed
     * by the comments whose reply parent equals it, in their input order. Comments whose parent is
     * itself a reply, or whose parent is missing from the list, are not included. Example: [A,
     * B(parent A), C, D(parent B)] gives [A, B, C]. A null list gives an empty one.
     */
    public List<Comment> reorderListByCommentsReply(List<Comment> list) {
        List<Comment> result = new ArrayList<>();
        if (list != null) {
            for (Comment commentObject : list) {
                if (commentObject.getReplyParent() == null) {
                    result.add(commentObject);
                    fillCommentReplies(commentObject, result, list);
                }
            }
        }
        return result;
    }

    /**
     * Scans the whole list once per parent, so the work grows with the number of top-level
     * comments times the list size.
     */
    private void fillCommentReplies(Comment parentCommentObject, List<Comment> result, List<Comment> list) {
        for (Comment childCommentObject : list) {
            Comment commentReplyParent = childCommentObject.getReplyParent();
            if (commentReplyParent != null && commentReplyParent.equals(parentCommentObject)) {
                result.add(childCommentObject);
            }
        }
    }

    public static void subscribeToChannel(String channel) {
        if (channel != null) {
            // Channel names keep only letters, digits, '-' and '_'; other runs become a single '_'
            String[] strings = channel.split("[^a-zA-Z0-9\\-_]");
            // Non-empty pieces are joined with '_' so that each run of dropped characters becomes
            // one separator. Example: "America/New_York" splits into "America" and "New_York" and
            // becomes "America_New_York".
            StringBuilder channelName = new StringBuilder();
            for (String stringEntry : strings) {
                if (!TextUtils.isEmpty(stringEntry)) {
                    channelName.append(stringEntry).append("_");
                }
            }
            // Removes the trailing separator added after the last piece. When every character was
            // dropped the builder is empty, and an empty name is passed to subscribe.
            if (channelName.length() > 0) {
                channelName.deleteCharAt(channelName.length() - 1);
            }
            ParsePush.subscribeInBackground(channelName.toString());
        } else {
            DLog.logException("ParseHelper", new Exception("Subscribe channel is null!"));
        }
    }

    /**
     * Reads the "com.parse.push.gcm_sender_id" manifest meta-data. Only values that start with
     * "id:" are used; the rest of the string is split on commas without trimming. Example:
     * "id:a,b" gives ["a", "b"]. A value stored as a non-String type raises ClassCastException,
     * which is logged, and null is returned.
     */
    private static String[] getGcmSenderIds(Context context) {
        String[] senders = null;
        try {
            ApplicationInfo appInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                String senderIdsValue = (String) appInfo.metaData.get("com.parse.push.gcm_sender_id");
                if (senderIdsValue != null) {
                    if (senderIdsValue.startsWith("id:")) {
                        senderIdsValue = senderIdsValue.substring("id:".length());
                        senders = senderIdsValue.split(",");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            DLog.logException(TAG, e);
        } catch (ClassCastException e) {
            DLog.logException(TAG, e);
        }

        return senders;
    }

    /**
     * Sets the field only on the local current installation and does not save the installation
     * itself. When no sender ids are found, the field is left as it is.
     */
    public static void applySenderIdsToInstall(Context context) {
        ParseInstallation install = ParseInstallation.getCurrentInstallation();
        String[] senders = getGcmSenderIds(context);
        if (senders != null) {
            DLog.d(TAG, "Setting senders to " + senders);
            install.put(GCM_SENDERS_FIELD, new JSONArray(Arrays.asList(senders)));
        }
    }

    /**
     * Subscribes the device to preview channels, then to channels for the time-zone id and its
     * short name, language, country, device model, app version name and code, and build
     * configuration. Every name goes through subscribeToChannel's normalisation. Example: a short
     * zone name "GMT+05:30" becomes "GMT_05_30".
     */
    public static void subscribeToChannels(Context pContext) {
        subscribePreviewChannels();

        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();
        subscribeToChannel(timeZone.getID());
        subscribeToChannel(timeZone.getDisplayName(false, TimeZone.SHORT));

        //Language and country
        subscribeToChannel(String.format("language_%s", pContext.getResources().getConfiguration().locale.getLanguage()));
        subscribeToChannel(String.format("country_%s", pContext.getResources().getConfiguration().locale.getCountry()));

        //device
        subscribeToChannel(Build.MODEL);

        // If the app's own package info cannot be found, only the two version channels are
        // skipped; the build-configuration channel is still subscribed.
        try {
            PackageInfo pInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            subscribeToChannel(String.format("appShortVersionString_%s", pInfo.versionName));
            subscribeToChannel(String.format("appVersion_%s", pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        subscribeToChannel(String.format("buildConfiguration_%s", "release"));
    }

    public static void subscribePreviewChannels() {
        PropertyManager propertyManager = PropertyManager.getInstance();

        if (propertyManager.isPublisherApp()) {
            if (!TextUtils.isEmpty(propertyManager.getLoginEmail())) {
                subscribeToChannel(String.format("preview_%s", propertyManager.getLoginEmail()));
            }
            PreviewInfo previewInfo = Gateway.content().previewInfoGet();
            if (previewInfo != null) {
                //PartnerAPIId
                if (!TextUtils.isEmpty(previewInfo.getPartnerApiId())) {
                    subscribeToChannel(String.format("preview_%s", previewInfo.getPartnerApiId()));
                }
                //UserAPIId
                if (!TextUtils.isEmpty(previewInfo.getUserApiId())) {
                    subscribeToChannel(String.format("preview_%s", previewInfo.getUserApiId()));
                }
            }
        }
    }

    /**
     * Fetches one object of the given subclass by matching its objectId in a query.
     * ParseExceptions are logged and rethrown, so the Observable fails with them.
     */
    public <T extends DwnldParseObject> Observable<T> fetchObject(final Class<T> uniqueClassForParseObject,
                                                                  final String objectId) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                try {
                    ParseQuery<T> objectQuery= ParseQuery.getQuery(uniqueClassForParseObject)
                            .whereEqualTo(OBJECT_ID, objectId);
                    return objectQuery.getFirst();
                } catch (ParseException e) {
                    DLog.logException(TAG, e);
                    throw e;
                }
            }
        });
    }
}
