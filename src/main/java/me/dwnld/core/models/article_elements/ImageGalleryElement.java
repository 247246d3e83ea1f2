/*
 * Article block that holds the images of one gallery. The getter's name differs from the JSON key
 * images. The list starts empty, so a block without images has size 0 and is never null.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.core.models.ArticleViewElement;

/**
 * One image, or a gallery when it holds more than one.
 */
public class ImageGalleryElement extends ArticleViewElement {

    @SerializedName("images")
    private List<ImageGalleryBlockElement> images = new ArrayList<>();

    public List<ImageGalleryBlockElement> getImageGalleryBlockElements() {
        return images;
    }
}
