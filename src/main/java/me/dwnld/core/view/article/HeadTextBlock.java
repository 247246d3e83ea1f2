/*
 * Header block holding the title, the author and their styling, all fixed at construction. Both
 * constructors give place 0; the public one fixes type 1, and the package-private one lets
 * HeadImageWithTextBlock reuse every field under type 8.
 */
package me.dwnld.core.view.article;

import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * The article's title (HTML) and author as a header, with their sizes in sp and fonts.
 */
public class HeadTextBlock extends ArticleBlock {
    private final String title;
    private final String author;
    private final float titleTextSize;
    private final float authorTextSize;
    private final Typeface titleFont;
    private final Typeface authorFont;
    /**
     * One color serves both the title and the author.
     */
    private final int textColor;

    public HeadTextBlock(String title, String author, float titleTextSize, float authorTextSize,
                         Typeface titleFont, Typeface authorFont, int textColor) {
        this(1, title, author, titleTextSize, authorTextSize, titleFont, authorFont, textColor);
    }

    /**
     * Package-private, so only subclasses in this package can set a type code other than 1.
     */
    HeadTextBlock(int type, String title, String author, float titleTextSize, float authorTextSize,
                  Typeface titleFont, Typeface authorFont, int textColor) {
        super(type, 0);
        this.title = title;
        this.author = author;
        this.titleTextSize = titleTextSize;
        this.authorTextSize = authorTextSize;
        this.titleFont = titleFont;
        this.authorFont = authorFont;
        this.textColor = textColor;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isAuthorPresent() {
        // TextUtils.isEmpty is true for both null and "", so either one gives false here.
        return !TextUtils.isEmpty(author);
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public float getAuthorTextSize() {
        return authorTextSize;
    }

    public Typeface getTitleFont() {
        return titleFont;
    }

    public Typeface getAuthorFont() {
        return authorFont;
    }

    public int getTextColor() {
        return textColor;
    }
}
