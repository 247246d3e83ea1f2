/*
 * Keeps three settings objects in fields: preview info, style info and ad display options. The
 * constructor loads them once from a private preferences file, and each update writes one back as
 * Gson JSON. The getters return the fields and never read preferences again, so a caller that
 * changes a returned object and then calls the update without an argument saves that change.
 * Writes use apply, which saves in the background. Requests for a constructed article are passed
 * to an ArticleContent instance that this layer owns.
 */
package me.dwnld.core.gateway.layers;

import android.content.Context;
import android.content.SharedPreferences;

import me.dwnld.App;
import me.dwnld.core.gateway.content.ArticleContent;
import me.dwnld.core.gateway.content.callback.IArticleContent;
import me.dwnld.core.models.AdDisplayOptions;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.utils.Utils;

/**
 * Holds the preview info, style info and ad options in memory and keeps them in preferences, so
 * the last values are there again after a restart. An update without an argument stores the
 * value held now.
 */
public class ContentLayer {

    private static final String PREFS = "ContentLayer";
    private static final String PREVIEW_INFO = "preview_info";
    private static final String STYLE_INFO = "style_info";
    private static final String AD_OPTIONS = "ad_display_options";

    private final SharedPreferences prefs;
    private final ArticleContent articleContent = new ArticleContent();
    private PreviewInfo previewInfo;
    private StyleInfo styleInfo;
    private AdDisplayOptions adDisplayOptions;

    public ContentLayer() {
        // Depends on App.getInstance() returning the application at construction time.
        prefs = App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        previewInfo = read(PREVIEW_INFO, PreviewInfo.class);
        styleInfo = read(STYLE_INFO, StyleInfo.class);
        adDisplayOptions = read(AD_OPTIONS, AdDisplayOptions.class);
    }

    private <T> T read(String key, Class<T> type) {
        // A key that was never written comes back null, so on a fresh install all three fields
        // start as null.
        String json = prefs.getString(key, null);
        // If the stored text is not valid JSON for the type, Gson throws here, and the constructor
        // fails with it.
        return json != null ? Utils.getGson().fromJson(json, type) : null;
    }

    private void write(String key, Object value) {
        // Passing null to putString removes the key, so the next read returns null again.
        prefs.edit().putString(key, value != null ? Utils.getGson().toJson(value) : null).apply();
    }

    public PreviewInfo previewInfoGet() {
        return previewInfo;
    }

    public void previewInfoUpdate(PreviewInfo previewInfo) {
        this.previewInfo = previewInfo;
        previewInfoUpdate();
    }

    public void previewInfoUpdate() {
        write(PREVIEW_INFO, previewInfo);
    }

    /** Before any style is loaded this is the default style. */
    public StyleInfo styleInfoGet() {
        // The default is created lazily and kept only in memory; it reaches preferences only when
        // styleInfoUpdate runs.
        if (styleInfo == null) {
            styleInfo = new StyleInfo();
        }
        return styleInfo;
    }

    public void styleInfoUpdate(StyleInfo styleInfo) {
        this.styleInfo = styleInfo;
        styleInfoUpdate();
    }

    public void styleInfoUpdate() {
        write(STYLE_INFO, styleInfo);
    }

    public AdDisplayOptions adDisplayOptionsGet() {
        return adDisplayOptions;
    }

    public void adDisplayOptionsUpdate(AdDisplayOptions adDisplayOptions) {
        this.adDisplayOptions = adDisplayOptions;
        adDisplayOptionsUpdate();
    }

    public void adDisplayOptionsUpdate() {
        write(AD_OPTIONS, adDisplayOptions);
    }

    /** The reader's api id, "" while no preview info names one. */
    public String userApiIdGet() {
        return previewInfo != null && previewInfo.getUserApiId() != null ? previewInfo.getUserApiId() : "";
    }

    public void constructedArticleGet(boolean needMake, Context context, Article article,
                                      IArticleContent.GetConstructedArticleCallback callback) {
        // Only delegates; the layer keeps no copy of the result.
        articleContent.constructedArticleGet(needMake, context, article, callback);
    }
}
