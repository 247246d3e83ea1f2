/*
 * Block of type 0 with a fixed place of 0, holding only the URL of the thumbnail it shows.
 */
package me.dwnld.core.view.article;

/**
 * The article's thumbnail as a header; header blocks are placed by index, not sorted.
 */
public class HeadImageBlock extends ArticleBlock {
    private final String imageUrl;

    public HeadImageBlock(String imageUrl) {
        super(0, 0);
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
