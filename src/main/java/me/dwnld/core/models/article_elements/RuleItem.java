/*
 * Article block model for a divider line. For example, width_percentage 50 gives a rule half as
 * wide as the article. A missing percentage reads 0, and centered reads false. Android's
 * Color.parseColor accepts the color only after a leading '#' is added.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

import me.dwnld.core.models.ArticleViewElement;

/**
 * A horizontal rule, width_percentage of the article's width; background_color is hex without '#'.
 */
public class RuleItem extends ArticleViewElement {

    @SerializedName("width_percentage")
    private int widthPercentage;
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("centered")
    private boolean centered;

    public int getWidthPercentage() {
        return widthPercentage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isCentered() {
        return centered;
    }
}
