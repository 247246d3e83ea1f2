/*
 * Feeds ArticleItemVH rows from the ranked item list, pairing each item with its title entry
 * looked up by article id. Rows appear in the list's own order.
 */
package me.dwnld.advanced_analytics.popular

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import me.dwnld.R
import me.dwnld.core.models.ArticleTitleChannel
import me.dwnld.core.models.keen_analytics.ArticleAnalyticsItem

class PopularRecyclerViewAdapter(val items: List<ArticleAnalyticsItem>, val values: Map<Int, ArticleTitleChannel>) : RecyclerView.Adapter<ArticleItemVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleItemVH? {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.analytics_article_item_layout, parent, false)
        return ArticleItemVH(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ArticleItemVH, position: Int) {
        // A missing id yields null, which the holder shows as a blank row that still carries its
        // rank.
        holder.update(items[position], values[items[position].articleId])
    }
}
