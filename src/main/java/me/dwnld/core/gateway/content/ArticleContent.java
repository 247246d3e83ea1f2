/*
 * Asks the API layer for a constructed article using the partner id from PropertyManager. It
 * passes the result, along with a flag saying whether the article's image comes from the server,
 * to the caller's callback.
 */
package me.dwnld.core.gateway.content;

import android.content.Context;

import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.gateway.content.callback.IArticleContent;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.network.ApiCallback;

public class ArticleContent {

    public void constructedArticleGet(boolean needMake, Context context, Article article,
                                      IArticleContent.GetConstructedArticleCallback callback) {
        Gateway.content().previewInfoGet();
        // Computed before the request: false for the title-text article style or for a tweet, true
        // otherwise. For example, a tweet gives false under any style.
        boolean isImageFromServer = StyleInfo.getArticleStyle() != StyleInfo.ARTICLE_STYLE_TITLE_TEXT &&
                !Article.TYPE_TWEET.equals(article.getType());

        Gateway.api().constructedArticleGet(PropertyManager.getInstance().getPartnerApiId(), article, new ApiCallback<ConstructedArticle>() {
            @Override
            public void onSuccess(ConstructedArticle result) {
                // A null callback is allowed, and the result is then dropped. On failure only the
                // error message reaches the caller.
                if (callback != null) {
                    callback.onReceive(result, isImageFromServer);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (callback != null) {
                    callback.onError(error.getMessage());
                }
            }
        });
    }
}
