/*
 * Block of type 6 whose images keep the order they were added in. get and size let a pager read
 * them by index, and get throws IndexOutOfBoundsException outside 0 to size minus 1.
 */
package me.dwnld.core.view.article;

import java.util.ArrayList;
import java.util.List;

/**
 * Two or more images shown as one swipeable gallery.
 */
public class ImageGalleryBlock extends ArticleBlock {
    private final List<ImageBlock> images = new ArrayList<>();

    public ImageGalleryBlock(int positionPriority) {
        super(6, positionPriority);
    }

    public void add(ImageBlock imageBlock) {
        images.add(imageBlock);
    }

    public ImageBlock get(int position) {
        return images.get(position);
    }

    public int size() {
        return images.size();
    }
}
