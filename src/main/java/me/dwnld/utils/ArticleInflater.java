/*
 * Holds one static WebView setup for video embeds, and the class cannot be instantiated.
 */
package me.dwnld.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ArticleInflater {

    private ArticleInflater() {
    }

    /**
     * Lets the WebView play an embedded (YouTube, Vimeo) player in place: the player's script
     * and storage run, HTML5 video gets a chrome client, and its links stay in the view.
     */
    public static void setupWebViewForVideoPlaying(WebView webView) {
        WebSettings settings = webView.getSettings();
        // These settings apply to pages loaded afterwards, so this must be called before the
        // article is loaded.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
    }
}
