/*
 * A request reports through onReceive, with the built article and a flag telling whether the web
 * view was downloaded, or through onError, with a message.
 */
package me.dwnld.core.gateway.content.callback;

import me.dwnld.core.models.article_elements.ConstructedArticle;

/**
 * Callbacks of the article content requests.
 */
public interface IArticleContent {

    interface GetConstructedArticleCallback {
        void onReceive(ConstructedArticle constructedArticle, boolean webViewDownloaded);

        void onError(String error);
    }
}
