/*
 * Reuses every field and getter of HeadTextBlock through its package-private constructor, which
 * lets it pass type 8 instead of 1; only the image URL is its own.
 */
package me.dwnld.core.view.article;

import android.graphics.Typeface;

/**
 * The title and author drawn over the article's thumbnail.
 */
public class HeadImageWithTextBlock extends HeadTextBlock {
    private final String imageUrl;

    public HeadImageWithTextBlock(String title, String author, float titleTextSize, float authorTextSize,
                                  Typeface titleFont, Typeface authorFont, int textColor, String imageUrl) {
        super(8, title, author, titleTextSize, authorTextSize, titleFont, authorFont, textColor);
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
