/*
 * Holds a push notification's content. The message is fixed at construction, and the article,
 * scheduled time and topic are set afterwards.
 */
package me.dwnld.core.network.objects.push;

public class PushBody {

    /**
     * Final, so the message can be set only through the constructor.
     */
    private final String message;
    /**
     * This is an `int`, so it stays 0 when `setArticleId` is never called.
     */
    private int article_id;
    private String scheduled_time;
    private String topicId;
    private String topicTitle;

    public PushBody(String message) {
        this.message = message;
    }

    public void setArticleId(int article_id) {
        this.article_id = article_id;
    }

    public void setScheduledTime(String scheduled_time) {
        this.scheduled_time = scheduled_time;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
