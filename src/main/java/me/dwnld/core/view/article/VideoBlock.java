/*
 * Block of type 5 holding the preview image URL, the video URL and the ratio;
 * FragmentArticleAnimatedVideo hands both URLs to its VideoWidgetController.
 */
package me.dwnld.core.view.article;

/**
 * A video shown as its preview image; the aspect ratio is width / height, 0 when unknown.
 */
public class VideoBlock extends ArticleBlock {
    private final String imageUrl;
    private final String videoUrl;
    /**
     * Example: a 1280 by 720 video gives 1280 / 720, about 1.78.
     */
    private final double aspectRatio;

    public VideoBlock(String imageUrl, String videoUrl, double aspectRatio, int positionPriority) {
        super(5, positionPriority);
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.aspectRatio = aspectRatio;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }
}
