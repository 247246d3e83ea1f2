/*
 * Joins two lists under one index: positions below the article count read from the article items,
 * and the rest read from the web items, shifted down by that count.
 */
package me.dwnld.core.view.article;

import java.util.List;

import me.dwnld.core.models.article_elements.ArticleRelatedItem;
import me.dwnld.core.models.article_elements.WebRelatedItem;

/**
 * The related articles followed by the related web pages, read by position. It sorts after every
 * body block.
 */
public class RelatedListBlock extends ArticleBlock {
    private final List<RelativeToWebSubBlock> webItems;
    private final List<RelativeToArticleSubBlock> articleItems;

    /**
     * The constructor takes the web items first, but positions put the articles first; both lists
     * are stored as given, not copied.
     */
    public RelatedListBlock(List<RelativeToWebSubBlock> webItems, List<RelativeToArticleSubBlock> articleItems) {
        // Integer.MAX_VALUE makes this block compare after every block with a smaller place.
        super(4, Integer.MAX_VALUE);
        this.webItems = webItems;
        this.articleItems = articleItems;
    }

    public int size() {
        return articleItems.size() + webItems.size();
    }

    public boolean isArticle(int position) {
        return position < articleItems.size();
    }

    public String getTitle(int position) {
        return isArticle(position) ? article(position).getTitle() : web(position).getTitle();
    }

    /**
     * The entry's image.
     */
    public String getUrl(int position) {
        return isArticle(position) ? article(position).getImageUrl() : web(position).getImageUrl();
    }

    /**
     * Valid only where isArticle is true; at a web position, get runs past the article list and
     * throws IndexOutOfBoundsException.
     */
    public int getArticleId(int position) {
        return article(position).getArticleId();
    }

    public String getPath(int position) {
        return article(position).getPath();
    }

    /**
     * Valid only for web positions; an article position gives a negative index and throws.
     */
    public String getWebContentUrl(int position) {
        return web(position).getWebContentUrl();
    }

    private ArticleRelatedItem article(int position) {
        return articleItems.get(position).item;
    }

    private WebRelatedItem web(int position) {
        // Example: 2 articles and 3 web items give size 5, and position 3 reads web item 1.
        return webItems.get(position - articleItems.size()).item;
    }
}
