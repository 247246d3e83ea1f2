/*
 * Block of type 10 whose settings are public final fields, read directly with no getters;
 * widthPercentage is stored as given.
 */
package me.dwnld.core.view.article;

/**
 * A horizontal rule of widthPercentage percent of the text width.
 */
public class RuleBlock extends ArticleBlock {
    public final int widthPercentage;
    public final int bgColor;
    public final boolean isCentered;

    public RuleBlock(int positionPriority, int widthPercentage, int bgColor, boolean isCentered) {
        super(10, positionPriority);
        this.widthPercentage = widthPercentage;
        this.bgColor = bgColor;
        this.isCentered = isCentered;
    }
}
