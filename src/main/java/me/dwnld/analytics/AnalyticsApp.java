/*
 * Wraps a single Segment client that initSingleton builds and getInstance returns; getInstance
 * returns null until initSingleton has run. Every event starts from base, which adds is_publisher.
 * Article events add the article id and title, each method then adds its own fields, and track
 * logs and sends the result. Requests go through a custom connection factory to the configured
 * endpoint, and one saved flag records whether the app was ever opened.
 */
package me.dwnld.analytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.segment.analytics.Analytics;
import com.segment.analytics.ConnectionFactory;
import com.segment.analytics.Properties;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import me.dwnld.core.PropertyManager;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.models.Issue;
import me.dwnld.core.models.Partner;
import me.dwnld.core.models.article_elements.AudioElement;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

/**
 * Usage tracking through the Segment client. Events go to the collector named by the
 * "analytics_endpoint" setting; the publisher's Keen queries count them by event name
 * (app_open, article_viewed, article_shared, screen views) and group them by articleId.
 */
public class AnalyticsApp {

    private static final String TAG = Utils.createLogTag(AnalyticsApp.class);
    /**
     * Once saved as true it stays true, so only the first app_open of an install reports
     * first_open.
     */
    private static final String FIRST_OPEN_KEY = "analytics_first_open_done";
    private static AnalyticsApp instance;

    private final Analytics analytics;
    private final SharedPreferences prefs;

    private AnalyticsApp(Context context) {
        // Paths are appended directly to this setting, so it needs a trailing slash: a value
        // ending in collector/ gives collector/import for uploads.
        final String endpoint = PropertyManager.getInstance().getSetting("analytics_endpoint");
        // The write key given here is passed to both factory methods. A flush queue size of 1
        // makes the client upload after every single event instead of batching.
        analytics = new Analytics.Builder(context, "dwnld-android")
                .connectionFactory(new ConnectionFactory() {
                    @Override
                    public HttpURLConnection projectSettings(String writeKey) throws IOException {
                        return openConnection(endpoint + "projects/" + writeKey + "/settings");
                    }

                    @Override
                    public HttpURLConnection upload(String writeKey) throws IOException {
                        HttpURLConnection connection = openConnection(endpoint + "import");
                        connection.setRequestProperty("Content-Type", "application/json");
                        // The upload carries a JSON body, so output is enabled, and the body is
                        // streamed in chunks of the default size (0) instead of being buffered to
                        // learn its length.
                        connection.setDoOutput(true);
                        connection.setChunkedStreamingMode(0);
                        return connection;
                    }
                })
                .flushQueueSize(1)
                .build();
        // The preferences file is named after the log tag and is private to the app.
        prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public static synchronized AnalyticsApp initSingleton(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton holds no activity; synchronized
            // ensures concurrent first calls create only one instance.
            instance = new AnalyticsApp(context.getApplicationContext());
        }
        return instance;
    }

    public static AnalyticsApp getInstance() {
        return instance;
    }

    /** Performance monitoring is not part of this build. */
    public static void initNewRelic(Application application) {
    }

    private Properties base() {
        // Each call builds a fresh Properties, so events never share fields.
        return new Properties().putValue("is_publisher", PropertyManager.getInstance().isPublisherApp());
    }

    private Properties article(Article article) {
        return base().putValue("articleId", article.getEntityId()).putTitle(article.getTitle());
    }

    private Properties article(ConstructedArticle article) {
        return base().putValue("articleId", article.getEntityId()).putTitle(article.getTitle());
    }

    private void track(String event, Properties properties) {
        DLog.d(TAG, event + " " + properties);
        analytics.track(event, properties);
    }

    public void trackEvent(String event) {
        track(event, base());
    }

    public void trackEventWithProperties(String event, DAnalyticsObject object) {
        Properties properties = base();
        // A failure while copying is logged, and the event is still sent with base plus whatever
        // entries were copied before the failure.
        try {
            if (object != null) {
                for (Map.Entry<String, Object> entry : object.getAnalyticsProperties().entrySet()) {
                    // Entries from the object can overwrite is_publisher, since putValue replaces
                    // an existing key.
                    properties.putValue(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            DLog.logException(TAG, e);
        }
        track(event, properties);
    }

    public void trackViewEvent(String from, String screen) {
        // from is passed as the screen category and screen as its name.
        analytics.screen(from, screen, base());
    }

    public void screenEventWithProperties(String screen, Properties properties) {
        // Writes base into the caller's Properties, so the caller's object is changed and any
        // is_publisher it held is replaced.
        properties.putAll(base());
        // These screens are sent with no category.
        analytics.screen(null, screen, properties);
    }

    public void applicationEventStarted() {
        // Reads before it writes. On the first launch the key is absent, so first_open is true;
        // the write then makes every later launch report false.
        boolean firstOpen = !prefs.getBoolean(FIRST_OPEN_KEY, false);
        prefs.edit().putBoolean(FIRST_OPEN_KEY, true).apply();
        track("app_open", base().putValue("first_open", firstOpen));
    }

    public void applicationEventMemoryWarning() {
        trackEvent("Application.MemoryWarning");
    }

    public void applicationEventWillTerminate() {
        trackEvent("Application.WillTerminate");
        // Flushing hands anything still queued to the client for sending before the process ends.
        analytics.flush();
    }

    public void partnerLogin(String partnerId, boolean success, String email) {
        track("Partner.Login", base().putValue("partnerId", partnerId).putValue("success", success)
                .putValue("email", email));
    }

    public void partnerLogout() {
        trackEvent("Partner.Logout");
    }

    public void partnerUpdatePassword(boolean success, String reason) {
        track("Partner.UpdatePassword", base().putValue("success", success).putValue("reason", reason));
    }

    public void partnerAppCustomize(String action) {
        track("Partner.App.Customize", base().putValue("action", action));
    }

    public void partnerAppChangesPublished(boolean published) {
        track("Partner.App.ChangesPublished", base().putValue("published", published));
    }

    public void articlePresented(Article article) {
        track("article_viewed", article(article));
    }

    public void articleLikedUnliked(Article article, boolean liked) {
        // One method produces two event names chosen by the flag: liked true gives Article.Liked,
        // and false gives Article.Unliked.
        track(liked ? "Article.Liked" : "Article.Unliked", article(article));
    }

    public void articleFavorited(Article article, boolean favorited) {
        track(favorited ? "Article.Favorited" : "Article.Unfavorited", article(article));
    }

    public void allIssuesDidSelectIssue(Issue issue) {
        track("Issue.Selected", base().putTitle(issue.getTitle()));
    }

    public void copromoteDidTapPartner(Partner partner, boolean installed) {
        // Identifies the partner by its name, not by an id.
        track("Copromote.Partner.Tapped", base().putName(partner.getName()).putValue("installed", installed));
    }

    public void trackAudioArticleClicked(ConstructedArticle article, String url) {
        // ConstructedArticle events carry the same articleId and title fields as Article events,
        // so both kinds group together by article.
        track("Article.Audio.Clicked", article(article).putUrl(url));
    }

    public void audioPlayerDidPlayResource(AudioElement audio) {
        track("Audio.Played", base().putTitle(audio.getSoundTitle()).putUrl(audio.getSoundStreamingUrl()));
    }

    public void trackInlineLinkClicked(ConstructedArticle article, String url) {
        track("Article.InlineLink.Clicked", article(article).putUrl(url));
    }

    public void trackImageArticleClick(ConstructedArticle article) {
        track("Article.Image.Clicked", article(article));
    }

    public void trackVideoArticleClick(ConstructedArticle article) {
        track("Article.Video.Clicked", article(article));
    }

    public void trackButtonArticleClick(ConstructedArticle article, String url) {
        track("Article.Button.Clicked", article(article).putUrl(url));
    }

    public void trackRelatedArticle(ConstructedArticle article, String path) {
        // Related taps record a path, while web-related taps record a URL.
        track("Article.Related.Clicked", article(article).putPath(path));
    }

    public void trackWebRelatedArticle(ConstructedArticle article, String url) {
        track("Article.WebRelated.Clicked", article(article).putUrl(url));
    }

    public void trackConstructedArticleShare(ConstructedArticle article, String via, boolean success) {
        // Share events record the channel and whether the share succeeded, so failed attempts are
        // counted too.
        track("article_shared", article(article).putValue("via", via).putValue("success", success));
    }
}
