/*
 * Pairs an article id with its count; title and channel are not part of the constructor and stay
 * null until set afterwards.
 */
package me.dwnld.core.models.analytics;

@Deprecated
public class KeenIOArticleCounter {

    private Long mArticleId;
    private Long mCounts;
    private String mChannel;
    private String mTitle;

    /**
     * Both values are boxed Longs, so either may be null.
     */
    public KeenIOArticleCounter(Long articleId, Long counts) {
        mArticleId = articleId;
        mCounts = counts;
    }

    public Long getArticleId() {
        return mArticleId;
    }
    public Long getCounts() {
        return mCounts;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getChannel() {
        return mChannel;
    }
}
