/*
 * Wraps a WebRelatedItem; RelatedListBlock reads the package-private field directly.
 */
package me.dwnld.core.view.article;

import me.dwnld.core.models.article_elements.WebRelatedItem;

/**
 * An entry of the related list that opens a web page.
 */
public class RelativeToWebSubBlock {
    final WebRelatedItem item;

    public RelativeToWebSubBlock(WebRelatedItem item) {
        this.item = item;
    }
}
