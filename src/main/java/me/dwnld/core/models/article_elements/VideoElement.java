/*
 * Article block for a video, with a thumbnail url, two alternative video URLs and the thumbnail's
 * aspect ratio. Each URL is null when its key is missing. The aspect ratio reads 0.0 when absent,
 * so a view size computed by dividing by it must check for zero first.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

import me.dwnld.core.models.ArticleViewElement;

/**
 * A video; the embeddable URL (YouTube, Vimeo) is preferred over the raw video URL.
 */
public class VideoElement extends ArticleViewElement {

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("embeddable_video_url")
    private String embeddableVideoUrl;
    @SerializedName("thumbnail_aspect_ratio")
    private double thumbnailAspectRatio;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getEmbeddableVideoUrl() {
        return embeddableVideoUrl;
    }

    public double getThumbnailAspectRatio() {
        return thumbnailAspectRatio;
    }
}
