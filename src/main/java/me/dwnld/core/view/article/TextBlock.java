/*
 * Block of type 2 holding styled text with its size, colors and font, all fixed at construction
 * and sorted by the given place.
 */
package me.dwnld.core.view.article;

import android.graphics.Typeface;
import android.text.Spannable;

/**
 * A paragraph or heading, already turned into styled text with clickable inline links.
 */
public class TextBlock extends ArticleBlock {
    /**
     * The Spannable is kept by reference, so its spans, the link spans among them, travel with the
     * block, and later changes to that object show through.
     */
    private final Spannable body;
    private final float textSize;
    private final int textColor;
    private final int linkColor;
    private final Typeface textFont;

    public TextBlock(Spannable body, float textSize, int textColor, int linkColor, Typeface textFont,
                     int positionPriority) {
        super(2, positionPriority);
        this.body = body;
        this.textSize = textSize;
        this.textColor = textColor;
        this.linkColor = linkColor;
        this.textFont = textFont;
    }

    public Spannable getBody() {
        return body;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public Typeface getTextFont() {
        return textFont;
    }
}
