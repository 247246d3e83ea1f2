/*
 * Pairs one article with a premium flag fixed at construction, so the article can sit in a list of
 * IChannelArticleInterface items beside channels. Neither value can change afterwards, so
 * relocking or unlocking a row takes a new object.
 */
package me.dwnld.toc.tocadapters;

import me.dwnld.core.models.Article;
import me.dwnld.core.models.IChannelArticleInterface;

/**
 * An article row under an expanded channel, locked when the channel is premium.
 */
public class ArticleListObject implements IChannelArticleInterface {

    private final Article article;
    private final boolean premiumArticle;

    public ArticleListObject(Article article, boolean premiumArticle) {
        this.article = article;
        this.premiumArticle = premiumArticle;
    }

    public Article getArticle() {
        return article;
    }

    public boolean isPremiumArticle() {
        return premiumArticle;
    }
}
