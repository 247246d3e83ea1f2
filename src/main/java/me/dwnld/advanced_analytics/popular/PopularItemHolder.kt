/*
 * Builds one pager page by choosing its header and query from the page position, setting up the
 * list, then loading data in two network steps. The first step runs the analytics query over a
 * month, grouped by article id. The second step sends the sorted ids to fetch titles and channels,
 * and the adapter is built from both results. Every outcome hides the progress bar and shows the
 * list. A failure or parse error shows a toast and sets no adapter. An empty result skips the
 * title request and uses an empty map.
 */
package me.dwnld.advanced_analytics.popular

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import android.widget.Toast
import kotlinx.android.synthetic.main.analytics_popular_layout.view.*
import me.dwnld.App
import me.dwnld.R
import me.dwnld.core.PropertyManager
import me.dwnld.core.models.ArticleTitleChannel
import me.dwnld.core.models.keen_analytics.AnalyticsOptions
import me.dwnld.core.models.keen_analytics.AnalyticsQuery
import me.dwnld.core.models.keen_analytics.AnalyticsTimeFrameRequest
import me.dwnld.core.models.keen_analytics.ArticleAnalyticsItem
import me.dwnld.core.network.ApiCallback
import me.dwnld.core.network.ApiHelper
import me.dwnld.core.network.KeenApi
import me.dwnld.core.network.KeenQueryCallback
import me.dwnld.utils.DividerItemDecoration
import me.dwnld.core.models.keen_analytics.AnalyticsResponse
import java.util.ArrayList
import java.util.Collections

/**
 * All work runs in init, so creating the holder starts the requests. The pager keeps the instance
 * as its page key.
 */
class PopularItemHolder(val view: View, val position: Int) {
    init {
        var query: AnalyticsQuery? = null
        val options = AnalyticsOptions()
        options.timeFrame = AnalyticsTimeFrameRequest.month
        options.groupBy = "articleId"
        // Only positions 0 and 1 set a header and query; any other position leaves the query null.
        if (position == 0) {
            view.findViewById<TextView>(R.id.headerText).setText(R.string.most_viewed_articles)
            query = KeenApi.getInstance().analyticsInfo.queries.articlesViewed
        } else if (position == 1) {
            view.findViewById<TextView>(R.id.headerText).setText(R.string.most_shared_articles)
            query = KeenApi.getInstance().analyticsInfo.queries.articlesShared
        }

        view.recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        view.recyclerView.addItemDecoration(DividerItemDecoration(view.context, LinearLayoutManager.VERTICAL))
        KeenApi.getInstance().getAnalyticsItemsForQuery(query, options, object: KeenQueryCallback<ArrayList<ArticleAnalyticsItem>>(ArrayList<ArticleAnalyticsItem>().javaClass) {
            override fun onSuccess(response: AnalyticsResponse<ArrayList<ArticleAnalyticsItem>>) {
                // The copy is the list the adapter later shows, so the row rank follows its sorted
                // order.
                val list = ArrayList(response.result)
                if (list.isNotEmpty()) {
                    // The order comes from ArticleAnalyticsItem's own comparison.
                    Collections.sort(list)
                    // The index strings only size the array; the loop below overwrites every slot,
                    // so three items give three ids in sorted-list order.
                    val articleIds = Array(list.size) {
                        index -> index.toString()
                    }
                    for (i in list.size - 1 downTo 0) {
                        articleIds[i] = list[i].articleId.toString()
                    }
                    // The returned map is keyed by Int article id; the adapter looks each row up
                    // by that id.
                    ApiHelper.getApi().getArticleTitlesFromIdList(PropertyManager.getInstance().partnerApiId, articleIds, object : ApiCallback<Map<Int,ArticleTitleChannel>>() {
                        override fun onSuccess(response: Map<Int, ArticleTitleChannel>) {
                            view.progressBar.visibility = View.GONE
                            view.recyclerView.visibility = View.VISIBLE
                            view.recyclerView.adapter = PopularRecyclerViewAdapter(list, response)
                        }

                        // On failure the list is shown without an adapter, so the page appears
                        // empty apart from the toast.
                        override fun onFailure(error: Throwable?) {
                            view.progressBar.visibility = View.GONE
                            view.recyclerView.visibility = View.VISIBLE
                            Toast.makeText(App.getInstance(), R.string.error_loading_analytics, Toast.LENGTH_SHORT).show()
                        }
                    })
                } else {
                    view.progressBar.visibility = View.GONE
                    view.recyclerView.visibility = View.VISIBLE
                    // An empty map is enough here, since an empty list never binds a row.
                    view.recyclerView.adapter = PopularRecyclerViewAdapter(list, HashMap())
                }
            }

            override fun onFailure(error: Throwable?) {
                view.progressBar.visibility = View.GONE
                view.recyclerView.visibility = View.VISIBLE
                Toast.makeText(App.getInstance(), R.string.error_loading_analytics, Toast.LENGTH_SHORT).show()
            }

            // A parse error is handled the same way as a network failure.
            override fun onParseError() {
                view.progressBar.visibility = View.GONE
                view.recyclerView.visibility = View.VISIBLE
                Toast.makeText(App.getInstance(), R.string.error_loading_analytics, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
