/*
 * Binds one ranked row of article analytics: channel, title, view count and a rank counted from
 * one, with a click that opens the article screen. When no title entry exists for the article, it
 * logs the missing id and blanks the text but keeps the rank. In that case it also removes the
 * click listener, so a recycled row cannot keep a previous article's action.
 */
package me.dwnld.advanced_analytics.popular

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlinx.android.synthetic.main.analytics_article_item_layout.view.*
import me.dwnld.ActivityArticle
import me.dwnld.App
import me.dwnld.core.models.Article
import me.dwnld.core.models.ArticleTitleChannel
import me.dwnld.core.models.keen_analytics.ArticleAnalyticsItem
import me.dwnld.utils.DLog
import me.dwnld.utils.Utils

class ArticleItemVH(view: View) : RecyclerView.ViewHolder(view){

    internal fun update(item: ArticleAnalyticsItem, articleChannelTitle: ArticleTitleChannel?) {
        if (articleChannelTitle != null) {
            itemView.channelNameText.text = articleChannelTitle.channel
            itemView.articleTitleText.text = articleChannelTitle.title
            itemView.viewCountText.text = "${item.value} Views"
            // The rank comes from the adapter position, so position 0 shows "1" and position 4
            // shows "5".
            itemView.numberText.text = "${adapterPosition + 1}"
            itemView.setOnClickListener {
                // The Article sent in the intent carries only the id and title known here.
                val article = Article()
                article.entityId = item.articleId
                article.title = articleChannelTitle.title
                val intent = Intent(App.getInstance(), ActivityArticle::class.java)
                intent.putExtra(ActivityArticle.ARTICLE, article as android.os.Parcelable)
                // The activity is started from the application instance rather than an activity,
                // and Android requires NEW_TASK for that.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                App.getInstance().startActivity(intent)
            }
        } else {
            DLog.logException(TAG, NullPointerException("Article doesnt exist: ${item.articleId}"))
            itemView.channelNameText.text = ""
            itemView.articleTitleText.text = ""
            itemView.viewCountText.text = ""
            itemView.numberText.text = "${adapterPosition + 1}"
            // Rows are recycled, so a listener set by an earlier bind must be removed.
            itemView.setOnClickListener(null)
        }
    }

    companion object {
        val TAG: String = Utils.createLogTag(ArticleItemVH::class.java)
    }
}
