/*
 * Maps the _source key to an ArticleSummary, which is null when a hit has no _source.
 */
package me.dwnld.core.network.objects.search;

import com.google.gson.annotations.SerializedName;

/**
 * One search hit; its _source is the article summary.
 */
public class Hit {

    @SerializedName("_source")
    private ArticleSummary articleSummary;

    public ArticleSummary getArticleSummary() {
        return articleSummary;
    }
}
