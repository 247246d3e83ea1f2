/*
 * One ranked entry holding an integer value, an article id and a name, ordered by compareTo so
 * that larger values sort first.
 */
package me.dwnld.core.models.keen_analytics;

public class ArticleAnalyticsItem implements Comparable<ArticleAnalyticsItem> {
    int value;
    int articleId;
    String name;

    public int getValue() {
        return value;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(ArticleAnalyticsItem another) {
        // Sorts in descending order of value.
        if (this.value > another.value) return -1;
        // With values 3 and 8, 3 is less, so this returns 1 and 8 sorts ahead.
        if (this.value < another.value) return 1;
        // Equal values tie, so their order in a sort is left to the sort itself.
        return 0;
    }


}
