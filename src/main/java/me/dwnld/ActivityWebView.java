/*
 * Builds its WebView in code and adds it to content_frame, then sets up the shared action bar for
 * a static article. The page is loaded last, after the title and the back button are in place.
 */
package me.dwnld;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.dwnld.controllers.ActionBarController;
import me.dwnld.core.models.StyleInfo;

/**
 * Shows the web page of the "url" extra under an action bar with the "title" extra and a back
 * button. Links open in the same view, and back goes back through them first.
 */
public class ActivityWebView extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame_for_push_article);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, a tapped link would be handed to another app. The default client keeps
        // navigation inside this WebView, which is what gives canGoBack a history to walk.
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(R.id.content_frame)).addView(webView);

        ActionBarController actionBarController = new ActionBarController(findViewById(R.id.action_bar_layout));
        actionBarController.setContentView(findViewById(R.id.content_frame));
        actionBarController.initActionbarForStaticArticle();
        actionBarController.getTitleView().setVisibility(View.VISIBLE);
        actionBarController.getTitleView().setTextColor(StyleInfo.getNavBarButtonColor());
        actionBarController.setTitle(getIntent().getStringExtra("title"));
        // The action bar button closes the screen at once and skips the page history that the back
        // key walks.
        actionBarController.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first unwinds the pages visited inside the view; the activity closes only once the
        // first page is reached.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
