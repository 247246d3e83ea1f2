/*
 * Holds the app's visual settings, which Gson reads and writes under the keys given by the
 * SerializedName annotations. Getters and setters convert between stored strings and the int
 * constants for article view style and table-of-contents layout. Colours and the colour theme live
 * in an AppColors that is created on first access. The static helpers each fetch the style through
 * Gateway.content().styleInfoGet() and read or change that object. Accent colours are kept apart
 * in SharedPreferences, and hasChanged compares the current style's JSON with the original style
 * JSON that PropertyManager holds.
 */
package me.dwnld.core.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import me.dwnld.App;
import me.dwnld.R;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.utils.Utils;

public class StyleInfo {

    @SerializedName("contentColorsEnum")
    @Deprecated
    String contentColors;
    /**
     * Raw layout string; getTocLayoutStyleIndex turns it into one of the TOC int constants and
     * setTocLayoutStyleIndex writes it back from one.
     */
    @SerializedName("tocLayoutStyleEnum")
    String tocLayoutStyle;
    @SerializedName("themeColorsEnum")
    String themeColors;
    @SerializedName("channelsLayoutStyleEnum")
    String channelsLayoutStyle;
    /**
     * Exposed statically as isShowBrandedHeader and setIsShowBrandedHeaderStatic.
     */
    @SerializedName("tocIssueHeaderEnabled")
    boolean tocIssueHeaderEnabled;
    @SerializedName("fontPackEnum")
    String fontPack;
    @SerializedName("text_styles")
    TextStyles textStyles;
    @SerializedName("app_colors")
    AppColors appColors;
    /**
     * Counts as the default bar when it equals "default" ignoring case; setIsDefaultActionBar
     * stores only "Default" or "Transparent".
     */
    @SerializedName("navigationBarStyleEnum")
    String navigationBarStyle;
    /**
     * Holds "Image-Top", "Title-Top" or "Overlay-Image", matching ARTICLE_STYLE_LARGE_IMAGE,
     * ARTICLE_STYLE_TITLE_TEXT and ARTICLE_STYLE_TITLE_ON_IMAGE.
     */
    @SerializedName("articleViewStyleEnum")
    String articleViewStyle;
    @SerializedName("dynamicBackgroundEnabled")
    boolean dynamicBackgroundEnabled;
    /**
     * Filled with a default BrandingModel by getBrandingImageInfo while null.
     */
    @SerializedName("branding")
    BrandingModel branding;
    /**
     * Stored as "default" or "none"; getArticleControlsStyle maps it to the enum.
     */
    @SerializedName("articleControlsStyle")
    String articleControlsStyle;
    @SerializedName("allowComments")
    boolean allowComments;
    @SerializedName("allowTopics")
    boolean allowTopics;
    @SerializedName("allowUserTopics")
    boolean allowUserTopics;
    @SerializedName("copromoteDisabled")
    boolean copromoteDisabled;

    public boolean isCopromoteDisabled() {
        return copromoteDisabled;
    }

    public TextStyles getTextStyles() {
        return textStyles;
    }

    public static final String TABLET = "ipad";
    public static final String PHONE = "iphone";

    private static final String AD_DISPLAY_OPTION_NETWORK = "network";
    private static final String AD_DISPLAY_OPTION_SHOW_BANNERS = "showBanners";
    private static final String AD_DISPLAY_OPTION_SHOW_ADS = "showAds";
    private static final String AD_DISPLAY_OPTION_SHOW_INTERSTITIALS = "showInterstitials";
    private static final String AD_DISPLAY_INTERSTITIAL_FREQUENCY = "interstitialFrequency";

    //values for interstitial frequency
    private static final String INTERSTITIAL_FREQUENCY_ARTICLE_VIEWS = "articleViews";
    private static final String INTERSTITIAL_FREQUENCY_TIME_ELAPSED = "timeElapsed";

    //values for article view style
    public static final int ARTICLE_STYLE_LARGE_IMAGE = 0;
    public static final int ARTICLE_STYLE_TITLE_TEXT = 1;
    public static final int ARTICLE_STYLE_TITLE_ON_IMAGE = 2;

    //values for color theme
    public static final int COLOR_THEME_LIGHT = 0;
    public static final int COLOR_THEME_DARK = 1;

    private static final String TRANSPARENT = "Transparent";
    private static final String DEFAULT = "Default";

    /**
     * Read once, when the class is first initialised, so App.getInstance() must already return an
     * instance with resources by then.
     */
    private static boolean isTablet = App.getInstance().getResources().getBoolean(R.bool.isTablet);

    //values for table of contents layout style

    public static final int STYLE_WITH_IMAGE = 0;
    public static final int STYLE_WITHOUT_IMAGE = 1;

    /**
     * getTocLayoutStyleIndex and setTocLayoutStyleIndex use SIDE_IMAGE_WITH_TEXT, SMALL_SQUARES
     * and the TYPE_ values from 0 to 11, each value distinct. STYLE_WITH_IMAGE and
     * STYLE_WITHOUT_IMAGE reuse 0 and 1, so one switch cannot hold both sets.
     */
    public static final int SIDE_IMAGE_WITH_TEXT = 1;

    public static final int SMALL_SQUARES = 4;

    public static final int TYPE_SOCIAL = 100;

    public static final int TYPE_SMALL_IMAGE_SQUARES = 0;
    public static final int TYPE_FULL = 2;
    public static final int TYPE_CARDS = 3;
    public static final int TYPE_TEXT = 5;
    public static final int TYPE_MIXED_GRID = 6;
    public static final int TYPE_WATER_FALL = 7;
    public static final int TYPE_ALBUM = 8;
    public static final int TYPE_EXPANDABLE_1 = 9;
    public static final int TYPE_EXPANDABLE_2 = 10;
    public static final int TYPE_VIDEO_WALL = 11;

    /**
     * These three layouts are matched and written as fixed literals rather than as strings from
     * the Context's resources.
     */
    static final String TYPE_EXPANDABLE_STRING1 = "Expandable1";
    static final String TYPE_EXPANDABLE_STRING2 = "Expandable2";
    static final String TYPE_VIDEO_WALL_STRING = "Video-Wall";

    public boolean isAllowUserTopics() {
        return allowUserTopics;
    }

    public AppColors getAppColors() {
        // Never returns null. While the field is null, a default AppColors is made and stored, so
        // the colour setters change this style.
        return appColors != null ? appColors : (appColors = new AppColors());
    }

    public String getChannelsLayoutStyle() {
        return channelsLayoutStyle;
    }

    /**
     * Any int other than 0, 1 or 2 is stored as "Image-Top"; for example 7 becomes "Image-Top" and
     * then reads back as ARTICLE_STYLE_LARGE_IMAGE.
     */
    public void setArticleViewStyle(int articleViewStyle) {

        switch (articleViewStyle) {
            case ARTICLE_STYLE_LARGE_IMAGE:
                this.articleViewStyle = "Image-Top";
                break;
            case ARTICLE_STYLE_TITLE_TEXT:
                this.articleViewStyle = "Title-Top";
                break;
            case ARTICLE_STYLE_TITLE_ON_IMAGE:
                this.articleViewStyle = "Overlay-Image";
                break;
            default:
                this.articleViewStyle = "Image-Top";

        }

    }

    public String getArticleViewStyle() {
        return this.articleViewStyle;
    }

    /**
     * Null or unknown strings give ARTICLE_STYLE_LARGE_IMAGE. The match is case-sensitive, so
     * "overlay-image" also yields 0.
     */
    public int getArticleViewStyleType() {
        int articleViewStyleType = ARTICLE_STYLE_LARGE_IMAGE;

        if (articleViewStyle != null) {
            if (!articleViewStyle.equals("Image-Top")) {

                if (articleViewStyle.equals("Overlay-Image")) {

                    articleViewStyleType = ARTICLE_STYLE_TITLE_ON_IMAGE;
                } else if (articleViewStyle.equals("Title-Top")) {
                    articleViewStyleType = ARTICLE_STYLE_TITLE_TEXT;
                }

            }
        }

        return articleViewStyleType;
    }

    public boolean getDynamicBackgroundEnabled() {
        return dynamicBackgroundEnabled;
    }

    public String getFontPackEnum() {
        return this.fontPack;
    }

    public String getNavigationBarStyleEnum() {
        return this.navigationBarStyle;
    }

    public boolean isTocIssueHeaderEnabled() {
        return tocIssueHeaderEnabled;
    }

    public String getTocLayoutStyle() {
        return tocLayoutStyle;
    }

    public String getThemeColorsEnum() {
        return themeColors;
    }

    public boolean isAllowComments() {
        return allowComments;
    }

    public boolean isAllowTopics() {
        return allowTopics;
    }

    /**
     * Only the exact string "none" gives none; null, "default" and any other value give
     * defaultControls.
     */
    public ArticleControlsStyle getArticleControlsStyle() {
        if (articleControlsStyle == null || articleControlsStyle.equals("default")) {
            return ArticleControlsStyle.defaultControls;
        } else if (articleControlsStyle.equals("none")) {
            return ArticleControlsStyle.none;
        } else {
            return ArticleControlsStyle.defaultControls; // any other value falls back to default
        }
    }

    /**
     * A null argument is stored as "default", the same as defaultControls.
     */
    public void setArticleControlsStyle(ArticleControlsStyle articleControlsStyle) {
        if (articleControlsStyle == ArticleControlsStyle.none) {
            this.articleControlsStyle = "none";
        } else {
            this.articleControlsStyle = "default";
        }
    }


    /**
     * Compares the stored string, in order, with the given context's resource strings and then
     * with the three literals, and returns the first match. For example, the waterfall string
     * gives TYPE_WATER_FALL (7). When nothing matches, the result is 0 (TYPE_SMALL_IMAGE_SQUARES),
     * not SIDE_IMAGE_WITH_TEXT. tocLayoutStyle must be non-null, because equals is called on it.
     */
    public int getTocLayoutStyleIndex(Context context) {

        int tocLayoutIndex = 0;
        String templateString = getTocLayoutStyle();

        if (templateString.equals(context.getString(R.string.default_))) {
            tocLayoutIndex = SIDE_IMAGE_WITH_TEXT;
        } else if (templateString.equals(context.getString(R.string.full_image_cells))) {
            tocLayoutIndex = TYPE_FULL;
        } else if (templateString.equals(context.getString(R.string.articles_cards))) {
            tocLayoutIndex = TYPE_CARDS;
        } else if (templateString.equals(context.getString(R.string.small_squares))) {
            tocLayoutIndex = SMALL_SQUARES;
        } else if (templateString.equals(context.getString(R.string.small_image_squares))) {
            tocLayoutIndex = TYPE_SMALL_IMAGE_SQUARES;
        } else if (templateString.equals(context.getString(R.string.text_only))) {
            tocLayoutIndex = TYPE_TEXT;
        } else if (templateString.equals(context.getString(R.string.waterfall))) {
            tocLayoutIndex = TYPE_WATER_FALL;
        } else if (templateString.equals(context.getString(R.string.mixed_grid))) {
            tocLayoutIndex = TYPE_MIXED_GRID;
        } else if (templateString.equals(context.getString(R.string.channels_list))) {
            tocLayoutIndex = TYPE_ALBUM;
        } else if (templateString.equals(TYPE_EXPANDABLE_STRING1)) {
            tocLayoutIndex = TYPE_EXPANDABLE_1;
        } else if (templateString.equals(TYPE_EXPANDABLE_STRING2)) {
            tocLayoutIndex = TYPE_EXPANDABLE_2;
        } else if (templateString.equals(TYPE_VIDEO_WALL_STRING)) {
            tocLayoutIndex = TYPE_VIDEO_WALL;
        }


        return tocLayoutIndex;
    }

    /**
     * The inverse of getTocLayoutStyleIndex. An int with no case, such as TYPE_SOCIAL (100),
     * leaves tocLayoutStyle unchanged. The strings come from this context's resources, so a later
     * read matches only if its context resolves the same strings.
     */
    public void setTocLayoutStyleIndex(int layout, Context context) {

        switch (layout) {

            case TYPE_SMALL_IMAGE_SQUARES:
                setTocLayoutStyle(context.getString(R.string.small_image_squares));
                break;

            case SIDE_IMAGE_WITH_TEXT:
                setTocLayoutStyle(context.getString(R.string.default_));
                break;

            case TYPE_FULL:
                setTocLayoutStyle(context.getString(R.string.full_image_cells));
                break;

            case TYPE_CARDS:
                setTocLayoutStyle(context.getString(R.string.articles_cards));
                break;

            case SMALL_SQUARES:
                setTocLayoutStyle(context.getString(R.string.small_squares));
                break;

            case TYPE_TEXT:
                setTocLayoutStyle(context.getString(R.string.text_only));
                break;
            case TYPE_MIXED_GRID:
                setTocLayoutStyle(context.getString(R.string.mixed_grid));
                break;

            case TYPE_WATER_FALL:
                setTocLayoutStyle(context.getString(R.string.waterfall));
                break;
            case TYPE_ALBUM:
                setTocLayoutStyle(context.getString(R.string.channels_list));
                break;
            case TYPE_EXPANDABLE_1:
                setTocLayoutStyle(TYPE_EXPANDABLE_STRING1);
                break;
            case TYPE_EXPANDABLE_2:
                setTocLayoutStyle(TYPE_EXPANDABLE_STRING2);
                break;
            case TYPE_VIDEO_WALL:
                setTocLayoutStyle(TYPE_VIDEO_WALL_STRING);
                break;
        }

    }


    /**
     * Sets the raw table of contents layout style value
     *
     * @param style
     */
    private void setTocLayoutStyle(String style) {
        tocLayoutStyle = style;
    }

    /**
     * Goes through getAppColors, so a style with no colours yet gets a default AppColors rather
     * than failing.
     */
    public int getColorTheme() {
        return getAppColors().getColorTheme();
    }


    /**
     * Null is false. The setter writes the capitalised "Default", which still matches because the
     * comparison ignores case.
     */
    public boolean isDefaultActionBar() {
        return "default".equalsIgnoreCase(navigationBarStyle);
    }

    public boolean isDynamicBG() {
        return dynamicBackgroundEnabled;
    }

    public void setColorTheme(int colorTheme) {
        getAppColors().setColorTheme(colorTheme);
    }

    public void setIsDynamicBG(boolean isDynamicBG) {
        this.dynamicBackgroundEnabled = isDynamicBG;

    }

    public void setIsDefaultActionBar(boolean isDefaultActionBar) {
        if (isDefaultActionBar) {
            navigationBarStyle = DEFAULT;
        } else {
            navigationBarStyle = TRANSPARENT;
        }

    }

    public void setIsShowBrandedHeader(boolean isShowBrandedHeader) {
        this.tocIssueHeaderEnabled = isShowBrandedHeader;

    }

    public void setChannelsLayoutStyle(String style) {
        this.channelsLayoutStyle = style;
    }

    /**
     * This helper and most of those below use the result of Gateway.content().styleInfoGet()
     * without a null check, so a style must already be loaded. Only the helpers that test for null
     * have a fallback.
     */
    public static int getBGColor() {
        return Gateway.content().styleInfoGet().getAppColors().getBackgroundColor();
    }

    public static int getTextColor() {
        return Gateway.content().styleInfoGet().getAppColors().getForegroundColor();
    }

    /**
     * White for COLOR_THEME_DARK; gray for COLOR_THEME_LIGHT and any other theme value.
     */
    public static int getDiscussionsTextColor() {
        return StyleInfo.getColorThemeStatic() == COLOR_THEME_DARK ? Color.WHITE : Color.GRAY;
    }

    public static int getArticleBackgroundColor() {
        return Gateway.content().styleInfoGet().getAppColors().getBackgroundColor();
    }

    public static void saveIsBlurBG(boolean isBlurBG) {
        Gateway.content().styleInfoGet().setIsDynamicBG(isBlurBG);
    }

    public static boolean isBlurBG() {
        return Gateway.content().styleInfoGet().isDynamicBG();
    }

    public static void saveDefaultNavigationBar(boolean isDefaultNav) {
        Gateway.content().styleInfoGet().setIsDefaultActionBar(isDefaultNav);
    }

    /**
     * Returns false while no style is available.
     */
    public static boolean isDefaultActionBarStatic() {
        final StyleInfo styleInfo = Gateway.content().styleInfoGet();
        if (styleInfo != null) {
            return styleInfo.isDefaultActionBar();
        } else {
            return false;
        }
    }

    /**
     * With no style this gives TYPE_WATER_FALL (7), whereas a loaded style with an unknown string
     * gives 0.
     */
    public static int getTOCLayoutType(Context context) {


        final StyleInfo styleInfo = Gateway.content().styleInfoGet();
        if (styleInfo != null) {
            return styleInfo.getTocLayoutStyleIndex(context);
        } else {
            return TYPE_WATER_FALL;
        }
    }

    public static StyleInfo getStyleInfo() {
        return Gateway.content().styleInfoGet();
    }

    public static void saveTOCLayoutType(int tocLayout, Context context) {
        Gateway.content().styleInfoGet().setTocLayoutStyleIndex(tocLayout, context);
    }

    public static int getArticleStyle() {
        return Gateway.content().styleInfoGet().getArticleViewStyleType();

    }

    public static int getColorThemeStatic() {
        final StyleInfo styleInfo = Gateway.content().styleInfoGet();
        return styleInfo.getColorTheme();
    }

    public static void saveColorTheme(int colorTheme) {
        Gateway.content().styleInfoGet().setColorTheme(colorTheme);
    }

    /**
     * Uses the same shared Gson as toString, so both give the same JSON.
     */
    public static String getStyleInfoJson() {
        return Utils.getGson().toJson(Gateway.content().styleInfoGet());

    }

    public static void setIsShowBrandedHeaderStatic(boolean isBrandHeader) {
        Gateway.content().styleInfoGet().setIsShowBrandedHeader(isBrandHeader);
    }

    public static boolean isShowBrandedHeader() {
        return Gateway.content().styleInfoGet().isTocIssueHeaderEnabled();
    }

    /**
     * Null or exactly "none" hides categories; any other value, an empty string included, shows
     * them.
     */
    public static boolean isShowCategories() {
        final String channelsLayoutStyle = Gateway.content().styleInfoGet().getChannelsLayoutStyle();
        return channelsLayoutStyle != null && !channelsLayoutStyle.equals("none");
    }

    public static void saveShowChannelsLayoutStyle(String style) {
        Gateway.content().styleInfoGet().setChannelsLayoutStyle(style);
    }

    /**
     * Returns 0 (fully transparent as an Android colour int) with no style. Otherwise it returns
     * the nav bar colour whatever the bar style is.
     */
    public static int getNavBarButtonBGColor() {
        StyleInfo styleInfo = Gateway.content().styleInfoGet();
        int color = 0;
        if (styleInfo != null) {
            color = styleInfo.getAppColors().getNavBarColor();
        }
        return color;
    }

    /**
     * Unlike getNavBarButtonBGColor, this also returns 0 when the bar is not the default one, for
     * example "Transparent".
     */
    public static int getNavBarBGColor() {
        int color = 0;
        final StyleInfo styleInfo = Gateway.content().styleInfoGet();
        if (styleInfo != null && styleInfo.isDefaultActionBar()) {
            color = styleInfo.getAppColors().getNavBarColor();
        }

        return color;
    }

    public static int getNavBarTitleColor() {
        return Gateway.content().styleInfoGet().getAppColors().getNavTitleColor();
    }

    public static int getNavBarButtonColor() {
        return Gateway.content().styleInfoGet().getAppColors().getNavButtonColor();
    }

    /**
     * A default BrandingModel is stored on the style, so later calls and serialisation see it. It
     * persists only if styleInfoGet() returns the same object on each of its three calls.
     */
    public static BrandingModel getBrandingImageInfo() {

        if (Gateway.content().styleInfoGet().branding == null) {
            Gateway.content().styleInfoGet().branding = new BrandingModel();
        }
        return Gateway.content().styleInfoGet().branding;
    }

    public static void saveNavBarBGColor(int navBarBGColor) {
        Gateway.content().styleInfoGet().getAppColors().setNavBar(navBarBGColor);
    }

    public static void saveNavBarTitleColor(int navBarTitleColor) {
        Gateway.content().styleInfoGet().getAppColors().setNavTitle(navBarTitleColor);
    }

    public static void saveNavBarButtonColor(int navBarButtonColor) {
        Gateway.content().styleInfoGet().getAppColors().setNavButton(navBarButtonColor);
    }

    public static int getMenuTextColor() {
        return Gateway.content().styleInfoGet().getAppColors().getMenuForegroundColor();
    }

    public static int getMenuBGColor() {
        return Gateway.content().styleInfoGet().getAppColors().getMenuBackgroundColor();
    }

    public static int getMenuHighLightColor() {
        return Gateway.content().styleInfoGet().getAppColors().getMenuHighlightColor();
    }

    public static void saveMenuTextColor(int color) {
        Gateway.content().styleInfoGet().getAppColors().setMenuForegroundColor(color);
    }

    public static void saveMenuBGColor(int color) {
        Gateway.content().styleInfoGet().getAppColors().setMenuBackgroundColor(color);
    }

    public static void saveMenuHighLightColor(int color) {
        Gateway.content().styleInfoGet().getAppColors().setMenuHighlightColor(color);
    }

    public static int getLinkColor() {
        return Gateway.content().styleInfoGet().getAppColors().getArticleLinkColor();
    }

    public static void saveArticleLinkColor(int color) {
        Gateway.content().styleInfoGet().getAppColors().setArticleLinkColor(color);
    }

    /* Accent colors are kept in shared preferences
    *
    */
    public int getAccentColor(Context context, String primaryColor) {

        // The "accent color" file and the primaryColor key must match the ones saveAccentColor
        // writes, or saved accents are not found.
        SharedPreferences preferences = context.getSharedPreferences("accent color", Context.MODE_PRIVATE);
        // Each primary colour string has its own accent; one not saved yet reads as the nav bar
        // colour.
        int accentColor = preferences.getInt(primaryColor, -1);
        // A contains check is needed because the -1 default is also a real colour (opaque white,
        // 0xFFFFFFFF), so the returned value alone cannot tell "unsaved" apart.
        if (!preferences.contains(primaryColor)) {
            // if we don't have any accent color yet use primary color
            accentColor = this.getAppColors().getNavBarColor();
        }
        return accentColor;
    }

    public void saveAccentColor(Context context, int accentColor, String primaryColor) {
        SharedPreferences preferences = context.getSharedPreferences("accent color", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getAccentColor sees the new value straight away.
        preferences.edit().putInt(primaryColor, accentColor).apply();
    }

    /**
     * @return true if user can take part in the discussion false if no
     */
    public static boolean allowDiscussions() {
        // Reflects allowTopics only, not allowComments or allowUserTopics; with no style,
        // discussions are off.
        final StyleInfo styleInfo = Gateway.content().styleInfoGet();
        if (styleInfo != null) {
            return styleInfo.isAllowTopics();
        }
        return false;
    }

    public void setAllowUserTopics(boolean allowUserTopics) {
        this.allowUserTopics = allowUserTopics;
    }

    public void setAllowTopics(boolean allowTopics) {
        this.allowTopics = allowTopics;
    }

    public void setAllowComments(boolean allowComments) {
        this.allowComments = allowComments;
    }

    @Override
    public String toString() {
        // Gives the same JSON as getStyleInfoJson, so logging shows the serialised fields.
        return Utils.getGson().toJson(this);
    }

    /**
     * Builds a JsonElement tree from the current style and parses the stored original string, then
     * compares them with JsonElement equals. Object members are compared as maps, so key order
     * does not matter. For example, after saveColorTheme(COLOR_THEME_DARK) on an originally light
     * style, the trees differ and the result is true. With no style, the result is false.
     */
    public static boolean hasChanged() {
        boolean isChanged = false;
        final StyleInfo currentStyleInfo = Gateway.content().styleInfoGet();
        if (currentStyleInfo != null) {
            final Gson gson = Utils.getGson();
            final JsonElement currentStyleJsonTree = gson.toJsonTree(currentStyleInfo);
            final JsonElement originalStyleJsonTree = Utils.getJsonParser().parse(PropertyManager.getInstance().getOriginalStyleInfo());
            // compare the current style with the originally stored one
            if (!currentStyleJsonTree.equals(originalStyleJsonTree)) {
                isChanged = true;
            }
        }
        return isChanged;
    }

    public static int getSecondaryBackgroundColor() {
        return Gateway.content().styleInfoGet().getAppColors().getBackgroundSecondaryColor();
    }

}
