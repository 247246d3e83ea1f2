/*
 * Holds a theme's colours as six-digit hex strings without a leading '#', the form Gson reads and
 * writes under the serialized names. Getters turn each string into an Android colour int with
 * parseColor, and setters store ints back with toHexColor, so alpha is dropped on every set.
 * setColorTheme rewrites the content and menu colours from one of two fixed palettes, leaving the
 * nav, menu highlight, category label and article link colours as they were. getColorTheme reads
 * the theme back by comparing the background against the dark palette's background.
 */
package me.dwnld.core.models;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class AppColors {
    @SerializedName("nav_title")
    String navTitle;
    @SerializedName("nav_button")
    String navButton;
    @SerializedName("nav_bar")
    String navBar;

    @SerializedName("menu_highlight")
    String menuHighlight;
    @SerializedName("menu_background")
    String menuBackground;
    @SerializedName("menu_foreground")
    String menuForeground;

    @SerializedName("foreground")
    String foreground;
    @SerializedName("foreground_secondary")
    String foregroundSecondary;
    @SerializedName("background")
    String background;
    @SerializedName("background_secondary")
    String backgroundSecondary;
    @SerializedName("separator")
    String separator;

    @SerializedName("category_label")
    String categoryLabel;
    @SerializedName("article_link")
    String articleLink;


    public int getNavTitleColor() {
        return parseColor(navTitle);
    }

    public int getNavButtonColor() {
        return parseColor(navButton);
    }

    public int getNavBarColor() {
        return parseColor(navBar);
    }

    public void setNavTitle(int navTitle) {
        this.navTitle = toHexColor(navTitle);
    }

    public void setNavBar(int navBar) {
        this.navBar = toHexColor(navBar);
    }

    public void setNavButton(int navButton) {
        this.navButton = toHexColor(navButton);
    }

    public int getMenuHighlightColor() {
        return parseColor(menuHighlight);
    }

    public int getMenuBackgroundColor() {
        return parseColor(menuBackground);
    }

    public int getMenuForegroundColor() {
        return parseColor(menuForeground);
    }

    public void setMenuForegroundColor(int menuForeground) {
        this.menuForeground = toHexColor(menuForeground);
    }

    public void setMenuBackgroundColor(int menuBackground) {
        this.menuBackground = toHexColor(menuBackground);
    }

    public void setMenuHighlightColor(int menuHighlight) {
        this.menuHighlight = toHexColor(menuHighlight);
    }

    public int getArticleLinkColor() {
        return parseColor(articleLink);
    }

    public  void setArticleLinkColor(int articleLinkColor) {
        this.articleLink = toHexColor(articleLinkColor);
    }

    public int getBackgroundColor() {
        return parseColor(background);
    }

    public int getForegroundColor() {
        return parseColor(foreground);
    }

    public int getSeparatorColor() {
        return parseColor(separator);
    }

    public void setBackgroundSecondary(int bgSecond) {
        this.backgroundSecondary = toHexColor(bgSecond);
    }

    public  void setForegroundColor(int foregroundColor) {
        this.foreground = toHexColor(foregroundColor);
    }

    public  void setForegroundSecondaryColor(int foregroundSecondaryColor) {
        this.foregroundSecondary = toHexColor(foregroundSecondaryColor);
    }

    public  void setBackgroundColor(int backgroundColor) {
        this.background =  toHexColor(backgroundColor);
    }

    public  void setCategoryLabelColor(int categoryLabel) {
        this.categoryLabel = toHexColor(categoryLabel);
    }

    public  void setSeparatorColor(int separatorColor) {
        this.separator = toHexColor(separatorColor);
    }

    public int getCategoryLabelColor() {
        return parseColor(categoryLabel);
    }

    public int getForegroundSecondaryColor() {
        return parseColor(foregroundSecondary);
    }

    public int getBackgroundSecondaryColor() {
        return parseColor(backgroundSecondary);
    }

    /**
     * Only an exact match with rgb(10, 10, 10) counts as dark. Any other background reports the
     * light theme, including an unset one that parses to 0.
     */
    public int getColorTheme() {
        return getBackgroundColor() == darkContentBGColor() ? StyleInfo.COLOR_THEME_DARK : StyleInfo.COLOR_THEME_LIGHT;
    }

    /**
     * Uses the same darkContentBGColor as getColorTheme, so after setColorTheme(COLOR_THEME_DARK),
     * getColorTheme returns COLOR_THEME_DARK.
     */
    private void applyDarkColors() {
        setForegroundColor(Color.rgb(255, 255, 255));
        setForegroundSecondaryColor(Color.rgb(230, 230, 230));
        setBackgroundColor(darkContentBGColor());
        setBackgroundSecondary(Color.rgb(40, 40, 40));
        setSeparatorColor(Color.rgb(60, 60, 60));
        setMenuForegroundColor(Color.rgb(255, 255, 255));
        setMenuBackgroundColor(darkContentBGColor());
    }

    /**
     * Mirrors applyDarkColors field for field, so switching theme either way overwrites the same
     * seven colours.
     */
    private void applyLightColors() {
        setForegroundColor(Color.rgb(0, 0, 0));
        setForegroundSecondaryColor(Color.rgb(135, 135, 135));
        setBackgroundColor(lightContentBGColor());
        setBackgroundSecondary(Color.rgb(240, 240, 240));
        setSeparatorColor(Color.rgb(220, 220, 220));
        setMenuForegroundColor(Color.rgb(0, 0, 0));
        setMenuBackgroundColor(lightContentBGColor());
    }

    /**
     * Any value other than COLOR_THEME_DARK selects the light palette.
     */
    public void setColorTheme(int theme) {
        if(theme == StyleInfo.COLOR_THEME_DARK){
            applyDarkColors();
        } else {
            applyLightColors();
        }
    }

    private static final int darkContentBGColor() {
        return Color.rgb(10, 10, 10);
    }

    private static final int lightContentBGColor() {
        return Color.rgb(255, 255, 255);
    }

    public static String toHexColor(int color) {
        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six uppercase digits. For
        // example, Color.rgb(10, 10, 10) = 0xFF0A0A0A gives "0A0A0A", and a half-transparent
        // 0x800000FF gives "0000FF".
        String result = String.format("%06X", (0xFFFFFF & color));
        return result;
    }

    /**
     * A null field gives 0, a fully transparent colour. Six hex digits parse back as opaque, so
     * toHexColor followed by parseColor keeps any opaque colour.
     */
    public static int parseColor(String hexColor) {
        return hexColor == null ? 0 : Color.parseColor("#" + hexColor);
    }

}
