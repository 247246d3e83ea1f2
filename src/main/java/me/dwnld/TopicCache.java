/*
 * Caches topic, annotation and like data in one instance with public collections.
 * silentlyDownloadAllTopics clears everything, then gathers the ids of every article in every
 * channel from ChannelManager. It blocks while fetching topics for those ids, then chains into
 * fetching the current user's annotations, and from those derives the liked topics and liked
 * article ids. The whole chain runs inside one callable on the io scheduler and completes on the
 * main thread. Errors from either fetch are swallowed, which leaves the caches partly or wholly
 * empty.
 */
package me.dwnld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.parse.Annotation;
import me.dwnld.core.models.parse.Topic;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.utils.SimpleSubscriber;
import me.dwnld.view.TopicCountsClass;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class TopicCache {

    private static final TopicCache sInstance = new TopicCache();

    public final HashMap<String, Topic> allUserTopicsWithObjectIds = new HashMap<>();
    /**
     * Keyed by article id, so when several fetched topics share an article, the last one in the
     * list wins.
     */
    public final HashMap<Integer, TopicCountsClass> allTopicsWithArticleIds = new HashMap<>();

    public final HashSet<Annotation> allUserAnnotations = new HashSet<>();
    public final HashSet<Integer> allLikedArticleIds = new HashSet<>();
    public final HashMap<Integer, Topic> allLikedTopicsWithCarryingArticleId = new HashMap<>();

    public static TopicCache getInstance() {
        return sInstance;
    }

    private TopicCache() {
        // do nothing
    }

    public void clear() {
        this.allUserTopicsWithObjectIds.clear();
        this.allUserAnnotations.clear();
        this.allLikedArticleIds.clear();
        this.allLikedTopicsWithCarryingArticleId.clear();
        this.allTopicsWithArticleIds.clear();
    }

    public Observable<Void> silentlyDownloadAllTopics() {
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Each download is a full refresh, so readers can see empty caches until the chain
                // finishes.
                clear();

                final ArrayList<Integer> allArticleIds = new ArrayList<>();
                for (Channel channel : ChannelManager.getInstance().getAllChannels()) {
                    for (Article article : channel.getArticles()) {
                        allArticleIds.add(article.getEntityId());
                    }
                }

                // toBlocking holds the io thread until the fetch ends, so the callable returns
                // only after topics and annotations are both handled. The empty onError means a
                // failed fetch still completes normally.
                ParseHelper.getAllTopicsForAllArticles(allArticleIds).toBlocking().subscribe(new SimpleSubscriber<List<Topic>>() {
                    @Override
                    public void onError(Throwable e) {
                        // do nothing
                    }

                    @Override
                    public void onNext(List<Topic> topics) {
                        final HashMap<String, Topic> tempTopics = new HashMap<>();
                        final HashMap<Integer, TopicCountsClass> tempTopicWithArticleIds = new HashMap<>();

                        for (Topic topic : topics) {
                            tempTopics.put(topic.getObjectId(), topic);
                            tempTopicWithArticleIds.put(topic.getArticleId(), new TopicCountsClass(
                                    topic, topic.getArticleId(),
                                    topic.getFavoriteUsers() != null ? topic.getFavoriteUsers().size() : 0,
                                    topic.getCommentCount())
                            );
                        }

                        // Results are built in temporary maps and then merged with putAll.
                        allUserTopicsWithObjectIds.putAll(tempTopics);
                        allTopicsWithArticleIds.putAll(tempTopicWithArticleIds);

                        // Annotations are fetched only after the topics are stored, because
                        // setLikedArticleIds looks topics up by object id.
                        downloadUserAnnotations();
                    }
                });

                return null;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void downloadUserAnnotations() {
        ParseHelper.fetchAnnotationsForCurrentUser().toBlocking().subscribe(new SimpleSubscriber<List<Annotation>>() {
            @Override
            public void onError(Throwable e) {
                // do nothing
            }

            @Override
            public void onNext(List<Annotation> annotations) {
                // An empty list leaves the annotation and like collections as clear() left them.
                if (annotations.size() > 0) {
                    final HashSet<Annotation> tempAnnotations = new HashSet<>();
                    for (Annotation annotation : annotations) {
                        // Only annotations that carry a topic and whose type is favorite, in any
                        // letter case, are kept.
                        if (annotation.getTopic() != null && annotation.getType().equalsIgnoreCase("favorite")) {
                            tempAnnotations.add(annotation);
                        }
                    }

                    getInstance().allUserAnnotations.addAll(tempAnnotations);

                    setLikedArticleIds();
                }
            }
        });
    }

    private void setLikedArticleIds() {
        final HashSet<Annotation> annotations = getInstance().allUserAnnotations;
        final HashMap<String, Topic> topics = getInstance().allUserTopicsWithObjectIds;

        final HashMap<Integer, Topic> likeTopics = new HashMap<>();
        final HashSet<Integer> likedArticleIds = new HashSet<>();

        for (Annotation annotation : annotations) {
            // Annotations whose topic id is not among the cached topics are skipped, so likes on
            // topics missing from the fetch are lost.
            if (topics.containsKey(annotation.getTopic().getObjectId())) {
                Topic currentTopic = topics.get(annotation.getTopic().getObjectId());

                // Keyed by article id, so two liked topics of one article keep only the last one
                // seen.
                likeTopics.put(currentTopic.getArticleId(), currentTopic);
            }
        }

        getInstance().allLikedTopicsWithCarryingArticleId.putAll(likeTopics);

        // These ids equal the keys of likeTopics, since each topic was stored under its own
        // article id.
        for (Topic topic : likeTopics.values()) {
            likedArticleIds.add(topic.getArticleId());
        }

        getInstance().allLikedArticleIds.addAll(likedArticleIds);
    }
}
