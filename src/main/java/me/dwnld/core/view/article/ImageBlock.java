/*
 * Block of type 3 for one image and its caption. The same class serves as each page of an
 * ImageGalleryBlock and is the block the full-screen image overlay reads from its arguments.
 */
package me.dwnld.core.view.article;

/**
 * One image with its caption; the recommended size is the image's own size in pixels, 0 when
 * unknown.
 */
public class ImageBlock extends ArticleBlock {
    private final String imageUrl;
    private final String title;
    /**
     * Both sizes are stored exactly as the caller gives them; since 0 marks an unknown size, code
     * that reads them must not divide by them.
     */
    private final int recommendedWidth;
    private final int recommendedHeight;

    public ImageBlock(String imageUrl, String title, int recommendedWidth, int recommendedHeight,
                      int positionPriority) {
        super(3, positionPriority);
        this.imageUrl = imageUrl;
        this.title = title;
        this.recommendedWidth = recommendedWidth;
        this.recommendedHeight = recommendedHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getRecommendedWidth() {
        return recommendedWidth;
    }

    public int getRecommendedHeight() {
        return recommendedHeight;
    }
}
