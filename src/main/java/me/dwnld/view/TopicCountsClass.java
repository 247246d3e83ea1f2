/*
 * Holds like and comment counts for one article together with its Topic. Equality and hash use
 * only articleId, so in a set or map two instances for the same article count as duplicates even
 * when their counts or topic differ.
 */
package me.dwnld.view;

import me.dwnld.core.models.parse.Topic;

public class TopicCountsClass {

    int articleId;
    int numLikes;
    int numComments;
    Topic topic;

    public TopicCountsClass(Topic topic, int articleId, int numLikes, int numComments) {
        this.articleId = articleId;
        this.numLikes = numLikes;
        this.numComments = numComments;
        this.topic = topic;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getNumComments() {

        // Negative counts read as 0; for example, -1 returns 0.
        return (numComments > 0) ? (numComments) : (0);
    }

    public int getNumLikes() {

        return (numLikes > 0) ? (numLikes) : (0);
    }

    public Topic getTopic() {
        return topic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TopicCountsClass)) return false;

        TopicCountsClass that = (TopicCountsClass) o;

        return articleId == that.articleId;

    }

    @Override
    public int hashCode() {
        return articleId;
    }

}
