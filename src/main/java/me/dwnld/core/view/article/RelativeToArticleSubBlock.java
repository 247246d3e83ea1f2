/*
 * Wraps an ArticleRelatedItem; RelatedListBlock reads the package-private item field directly.
 */
package me.dwnld.core.view.article;

import me.dwnld.core.models.article_elements.ArticleRelatedItem;

/**
 * An entry of the related list that opens another article of the app.
 */
public class RelativeToArticleSubBlock {
    final ArticleRelatedItem item;

    public RelativeToArticleSubBlock(ArticleRelatedItem item) {
        this.item = item;
    }
}
