/*
 * Computes article text sizes by adding font-size offsets from the style settings to fixed base
 * sizes.
 */
package me.dwnld.utils;

import me.dwnld.core.models.StyleInfo;

/**
 * Basic text size calculator depends on custom style settings.
 */
public class TextSizeCalculator {
    private static final int ARTICLE_TITLE_BASE_SIZE_PHONE = 30;
    private static final int ARTICLE_TITLE_BASE_SIZE_TABLET = 38;

    private static final float ARTICLE_AUTHOR_TEXT_SIZE_VALUE = 15f;
    private static final float ARTICLE_BODY_SIZE_VALUE = 18f;
    public static final float TITLE_TEXT_SIZE_INCREMENT = 4f;


    /**
     * Takes a base of 30 on phones or 38 on tablets and adds twice the headline font size. For
     * example, a headline size of 3 on a tablet gives 38 + 6 = 44.
     */
    public static float getArticleTitleTextSize(StyleInfo styleInfo, boolean isTablet) {
        return (isTablet ? ARTICLE_TITLE_BASE_SIZE_TABLET : ARTICLE_TITLE_BASE_SIZE_PHONE)
                + (styleInfo.getTextStyles().getHeadline().getFontSize() * 2);
    }

    public static float getArticleAuthorTextSize(StyleInfo styleInfo) {
        return ARTICLE_AUTHOR_TEXT_SIZE_VALUE + styleInfo.getTextStyles().getSubheadline().getFontSize();
    }

    /**
     * Adds the subheadline size to the base, as the author size does. For example, a subheadline
     * size of 2 gives 18 + 2 = 20.
     */
    public static float getArticleBodyTextSize(StyleInfo styleInfo) {
        return ARTICLE_BODY_SIZE_VALUE + styleInfo.getTextStyles().getSubheadline().getFontSize();
    }
}
