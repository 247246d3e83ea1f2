/*
 * Sets up the whole process when it starts and also serves as the app's one shared audio player.
 * onCreate registers the Parse model subclasses and initializes Parse with keys from
 * PropertyManager, or from string resources if those are absent. It then saves an automatic user
 * and the installation, and sets up social login, the Fabric kits, image-loader defaults, Gateway,
 * analytics, the default ACL and push channels. The player half keeps one lazily created
 * MediaPlayer with App as its prepared, error and completion callback. play, pausePlayer and those
 * callbacks pass state changes to a single AudioPlayerListener.
 */
package me.dwnld;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseAnalytics;
import com.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.io.IOException;
import java.util.List;

import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.article_elements.AudioElement;
import me.dwnld.core.models.parse.Annotation;
import me.dwnld.core.models.parse.Comment;
import me.dwnld.core.models.parse.Topic;
import me.dwnld.core.models.parse.User;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.utils.AudioPlayerListener;
import me.dwnld.utils.DLog;
import me.dwnld.utils.TypefaceHelper;
import me.dwnld.utils.Utils;

public class App extends Application implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    public static final String TAG = Utils.createLogTag(App.class);
    private static final int FADE_DURATION = 300;
    public static boolean sLaunchFromPush = true;
    /**
     * Assigned at the start of onCreate, so getInstance returns null until the Application object
     * is created.
     */
    private static App mInstance;
    /**
     * Null until initPlayer runs and again after releasePlayer; play always calls initPlayer
     * first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * URL last handed to setDataSource; play compares against it to choose between resuming and
     * preparing anew.
     */
    private String mDataUrl;
    /** Set by onError: the player is in its error state until play() prepares it again. */
    private boolean mPlayerFailed;
    /**
     * Only one listener is held; each setPlayerStateChangeListener call replaces the previous one,
     * and null is allowed.
     */
    private AudioPlayerListener audioPlayerListener;

    /**
     * The playlist and index are only stored here for callers; onCompletion does not advance them.
     */
    private List<AudioElement> audioPlayList;
    private int currentAudioIndex;

    public static synchronized App getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so code reached from the rest of onCreate can already use
        // getInstance.
        mInstance = this;
        super.onCreate();

        TopicCache.getInstance().clear();

        TypefaceHelper.loadFonts(getBaseContext());

        // Subclasses are registered before Parse.initialize, as the Parse SDK requires, so fetched
        // objects come back as these model types.
        ParseObject.registerSubclass(User.class);
        ParseObject.registerSubclass(Topic.class);
        ParseObject.registerSubclass(Comment.class);
        ParseObject.registerSubclass(Annotation.class);

        String parseAppId = PropertyManager.getInstance().getParseAppInfo();
        String parseClientKey = PropertyManager.getInstance().getParseClientKey();
        // Both values must be non-null to be used; if either is missing, both come from the string
        // resources instead.
        if(parseAppId != null && parseClientKey != null){
            DLog.d(TAG, "parse init " + parseAppId);
            initializeParse(parseAppId, parseClientKey);
        }
        else{
            initializeDefaultParseIds();
        }

        // With automatic users enabled, getCurrentUser returns an anonymous user rather than null,
        // which the next line relies on.
        ParseUser.enableAutomaticUser();
        ParseUser.getCurrentUser().saveInBackground();

        // Sender ids are written onto the current installation before it is saved below, so the
        // save carries them.
        ParseHelper.applySenderIdsToInstall(this);

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.saveInBackground();

        try {
            // A failure here is only logged, so the rest of startup still runs.
            ParseFacebookUtils.initialize(this);
        } catch (Exception e) {
            DLog.logException(TAG, e);
        }
        ParseTwitterUtils.initialize("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");
        Kit[] kit= {
                new TwitterCore(authConfig),
                new Crashlytics()
        };
        Fabric.with(this, kit);
        DLog.d(TAG, "package: " + getApplicationContext().getPackageName());
        ParseAnalytics.trackAppOpenedInBackground(getIntent());

        // Images fade in over FADE_DURATION (300 ms), show a gray placeholder while loading, are
        // cached in memory and on disk, and the view is cleared before each load.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(FADE_DURATION))
                .showImageOnLoading(new ColorDrawable(getResources().getColor(R.color.gray)))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);

        Gateway.init(getApplicationContext());

        initAnalytics();

        ParseACL defaultACL = new ParseACL();
        // Objects get public read access and write access for the Moderators role; the true
        // argument also grants the current user access to objects it creates.
        defaultACL.setPublicReadAccess(true);
        defaultACL.setRoleWriteAccess("Moderators", true);
        ParseACL.setDefaultACL(defaultACL, true);

        ParseHelper.subscribeToChannels(this);
    }

    /**
     * initSingleton must run before getInstance; onLowMemory and onTerminate call
     * AnalyticsApp.getInstance and depend on this having run in onCreate.
     */
    public void initAnalytics() {
        Context ctx = getApplicationContext();
        AnalyticsApp.initSingleton(ctx);
        AnalyticsApp.getInstance().applicationEventStarted();
    }
    /**
     * Fallback used by onCreate when PropertyManager lacks either Parse key.
     */
    public void initializeDefaultParseIds(){
        String parseAppId = getString(R.string.parse_app_id);
        String parseClientKey = getString(R.string.parse_client_key);

        DLog.d(TAG, "parse init " + parseAppId);
        initializeParse(parseAppId, parseClientKey);
    }

    /** The Parse server's address is a setting; the SDK's short initialize form has a fixed one. */
    private void initializeParse(String parseAppId, String parseClientKey) {
        Parse.initialize(new Parse.Configuration.Builder(this).applicationId(parseAppId)
                .clientKey(parseClientKey)
                .server(PropertyManager.getInstance().getSetting("parse_server_url")).build());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AnalyticsApp.getInstance().applicationEventMemoryWarning();
        // Clearing the cache also drops the liked-article sets and counts that
        // ArticleShareLikeUtils reads until they are loaded again.
        TopicCache.getInstance().clear();
    }
    private Intent getIntent() {
        return null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AnalyticsApp.getInstance().applicationEventWillTerminate();
        // Frees the MediaPlayer so its native resources are released.
        getInstance().releasePlayer();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public boolean isTablet(){
        return getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public boolean hasNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network; otherwise true if the network is either available
        // or connected.
        return networkInfo != null && (networkInfo.isAvailable() || networkInfo.isConnected());
    }

    public String getAudioUrl() {
        return mDataUrl;
    }
    public void setPlayerStateChangeListener(AudioPlayerListener audioPlayerListener){
        this.audioPlayerListener = audioPlayerListener;
    }

    /**
     * Playing the current URL again resumes without preparing again, unless it failed. A different
     * URL, or one that failed, resets the player and prepares it asynchronously, and playback then
     * starts in onPrepared. Errors are only logged, and the listener is not told about them.
     */
    public void play(String url) {
        initPlayer();
        try {
            // Example: play("a") then play("a") again with no error resumes the same player.
            // play("b"), or play("a") after onError, takes the reset path instead.
            if (mDataUrl != null && mDataUrl.equals(url) && !mPlayerFailed) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                if (audioPlayerListener != null)
                    audioPlayerListener.onAudioStateUpdated();
            } else {
                // reset returns the player to its idle state, which setDataSource requires, and
                // clears the failure flag before the new attempt.
                mPlayerFailed = false;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mDataUrl = url;
                // Returns at once; onPrepared starts playback once loading finishes, and
                // onPreparing lets the UI show a loading state meanwhile.
                mediaPlayer.prepareAsync();
                if (audioPlayerListener != null)
                    audioPlayerListener.onPreparing();
            }
        } catch (IOException | IllegalStateException e) {
            DLog.e(TAG, "Exception when playing url: " + url, e);
        }
    }

    /**
     * The listener is notified even when nothing was playing, so the UI can refresh either way.
     */
    public void pausePlayer(){
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (audioPlayerListener != null)
                audioPlayerListener.onAudioStateUpdated();
        }
    }

    public MediaPlayer getMediaPlayer(){
        return mediaPlayer;
    }

    public void releasePlayer(){
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Nulling the field makes the next initPlayer build a fresh player.
            mediaPlayer = null;
        }
    }

    /**
     * Creates the player only once and registers this App for all three callbacks, which drive the
     * listener notifications.
     */
    public void initPlayer(){
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    public boolean isPlayerPlaying(){
        return (mediaPlayer != null && mediaPlayer.isPlaying());
    }
    public List<AudioElement> getAudioPlayList() {
        return audioPlayList;
    }

    public int getCurrentAudioIndex() {
        return currentAudioIndex;
    }

    public void setCurrentAudioIndex(int _currentAudioIndex) {
        currentAudioIndex = _currentAudioIndex;
    }

    public void setAudioPlayList(List<AudioElement> _audioPlayList, int _currentAudioIndex) {
        currentAudioIndex = _currentAudioIndex;
        audioPlayList = _audioPlayList;
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion. The listener therefore gets
     * onAudioError and then onAudioStateUpdated.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DLog.e(TAG, "mediaPlayer onError(" + what + ", " + extra + ")");
        mPlayerFailed = true;
        if (audioPlayerListener != null) {
            audioPlayerListener.onAudioError(what, extra);
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        DLog.d(TAG, "mediaPlayer onPrepared()");
        if (audioPlayerListener != null) {
            audioPlayerListener.onPrepared();
        }
        mp.start();
        if (audioPlayerListener != null)
            audioPlayerListener.onAudioStateUpdated();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        DLog.d(TAG, "mediaPlayer onCompletion()");
        if (audioPlayerListener != null) {
            audioPlayerListener.onAudioStateUpdated();
        }
    }
}
