/*
 * Keeps app settings in two private SharedPreferences files and reads fixed values from a
 * properties asset that is loaded once when the single instance is built. The general file holds
 * flags such as demo mode, the chosen partner id and saved style info. The login file holds the
 * login email, partner ids and the access token. Some getters prefer the stored value over the
 * asset and others the reverse, so check each one before changing a key. The comments flag asks
 * Gateway, so it needs Gateway.init to have run.
 */
package me.dwnld.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import me.dwnld.App;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.network.oauth.Token;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

public class PropertyManager {

    /**
     * Names of the two preference files: the first for general app state, the second for login
     * data (email, partner ids, access token).
     */
    private static final String PROPERTY_MANAGER_KEY = "PropertyManager";
    private static final String PROPERTY_MANAGER_EMAIL_PASSWORD_KEY = "PropertyManagerEmailPassword";

    private final SharedPreferences mSharedPreferences;
    /**
     * Filled once in the constructor from the config asset; it stays empty if loading fails.
     */
    private final Properties mAppProperties = new Properties();
    /**
     * Never loaded or saved, so a partner email put here lasts only as long as this instance.
     */
    private final Properties mPartnerProperties = new Properties();
    private final SharedPreferences mLoginSharedPreferences;

    private static PropertyManager instance;

    public static final String CONFIG_FILE_NAME = "config.properties";
    static final String DEMO_MODE = "demo_mode";
    private static final String TAG = Utils.createLogTag(PropertyManager.class);
    static final String LOGIN_EMAIL = "login_email";
    /**
     * The same key names both the stored preference and the config property that getPartnerApiId
     * falls back to.
     */
    public static final String PARTNER_API_ID = "partner_id";
    public static final String SCREENSHOT_BUILD = "screenshot_build";
    public static final String PARTNER_EMAIL = "partner_email";
    public static final String PARTNER_ID = "partner_id_raw";

    /**
     * Compile-time constants, returned as they are by the matching instance getters.
     */
    public static final boolean isPublisherApp = false;
    public static final boolean isAutomatedBuild = true;
    public static final boolean hidePartnerIdField = true;

    static final String ACCESS_TOKEN = "ACCESS_TOKEN";

    public static final String ORIGINAL_STYLE_INFO_KEY = "ORIGINAL_STYLE_INFO";

    public static final String PARSE_APP_ID = "PARSE_APP_ID";
    public static final String PARSE_CLIENT_KEY = "PARSE_CLIENT_KEY";

    /**
     * The context argument is ignored; the application context from App is used instead.
     */
    @Deprecated
    public static PropertyManager getInstance(Context context) {
        return getInstance();
    }

    /**
     * Built on the first call with App's context; every later call returns the same object.
     */
    public static PropertyManager getInstance() {
        if (instance == null) {
            instance = new PropertyManager(App.getInstance());
        }
        return instance;
    }

    private PropertyManager(Context context) {
        this.mSharedPreferences = context.getSharedPreferences(PROPERTY_MANAGER_KEY, Context.MODE_PRIVATE);
        this.mLoginSharedPreferences = context.getSharedPreferences(PROPERTY_MANAGER_EMAIL_PASSWORD_KEY, Context.MODE_PRIVATE);

        // On IOException this only logs, so the properties stay empty: getSetting returns null and
        // isScreenshotBuild returns false.
        try {
            // Loading config
            InputStream is = context.getAssets().open(CONFIG_FILE_NAME);
            mAppProperties.load(is);
        } catch (IOException e) {
            DLog.w(TAG, "Failed to load properties from " + CONFIG_FILE_NAME, e);
            e.printStackTrace();
        }
    }

    public SharedPreferences getPrefs() {
        return mSharedPreferences;
    }

    /**
     * The caller supplies the key, so each dialog tracks its own flag; a key never set reads as
     * false.
     */
    public boolean isWelcomeDialogShowed(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void setWelcomeDialogShowed(String key) {
        mSharedPreferences.edit().putBoolean(key, true).apply();
    }

    public String getLoginEmail() {
        return mLoginSharedPreferences.getString(LOGIN_EMAIL, "");
    }

    public void setLoginEmail(String email) {
        mLoginSharedPreferences.edit().putString(LOGIN_EMAIL, email).apply();
    }

    public boolean isAutomatedBuild() {
        return isAutomatedBuild;
    }

    /**
     * The partner signed in with (savePartnerAPIId), else the one of the config asset.
     */
    public String getPartnerApiId() {
        // A stored id wins; without one the config value is used, and the result is null if
        // neither exists.
        return mSharedPreferences.getString(PARTNER_API_ID, mAppProperties.getProperty(PARTNER_API_ID));
    }

    /** A value of the config asset, such as the address of a server the app talks to. */
    public String getSetting(String key) {
        return mAppProperties.getProperty(key);
    }

    public String getLoginPartnerApiId() {
        // Reads only the login file and defaults to "", unlike getPartnerApiId.
        return mLoginSharedPreferences.getString(PARTNER_API_ID, "");
    }

    /**
     * Written to both files so that getPartnerApiId and getLoginPartnerApiId return the same id.
     */
    public void savePartnerAPIId(String partnerApiId) {
        mSharedPreferences.edit().putString(PARTNER_API_ID, partnerApiId).apply();
        mLoginSharedPreferences.edit().putString(PARTNER_API_ID, partnerApiId).apply();
    }

    public String getPartnerRawId() {
        return mLoginSharedPreferences.getString(PARTNER_ID, "");
    }

    public void savePartnerRawId(String partnerApiId) {
        mLoginSharedPreferences.edit().putString(PARTNER_ID, partnerApiId).apply();
    }

    public boolean isScreenshotBuild() {
        // parseBoolean gives true only for "true" in any letter case, so a missing or other value
        // means false.
        return Boolean.parseBoolean(mAppProperties.getProperty(SCREENSHOT_BUILD));
    }

    public boolean isPublisherApp() {
        return isPublisherApp;
    }

    public boolean hidePartnerIdField() {
        return hidePartnerIdField;
    }

    public String getPartnerEmail() {
        return mPartnerProperties.getProperty(PARTNER_EMAIL);
    }

    public void setIsDemo(boolean isDemo) {
        mSharedPreferences.edit().putBoolean(DEMO_MODE, isDemo).apply();
    }

    public boolean isDemo() {
        return mSharedPreferences.getBoolean(DEMO_MODE, false);
    }

    public void putPartnerEmail(String partnerEmail) {
        mPartnerProperties.setProperty(PARTNER_EMAIL, partnerEmail);
    }

    public boolean commentsEnabled() {
        // Gateway.content() throws IllegalStateException before Gateway.init, which the null
        // checks do not cover; with no style info the result is false.
        return Gateway.content() != null && Gateway.content().styleInfoGet() != null
                && Gateway.content().styleInfoGet().isAllowComments();
    }

    public void putParseAppInfo(String parseAppId) {
        mSharedPreferences.edit().putString(PARSE_APP_ID, parseAppId).apply();
    }

    public void putParseClientKey(String clientKey) {
        mSharedPreferences.edit().putString(PARSE_CLIENT_KEY, clientKey).apply();
    }

    public String getParseAppInfo() {
        // The precedence here is the reverse of getPartnerApiId: the asset value wins, and the
        // stored value is used only when the asset lacks the key, else null.
        return mAppProperties.getProperty(PARSE_APP_ID) != null
                ? mAppProperties.getProperty(PARSE_APP_ID)
                : mSharedPreferences.getString(PARSE_APP_ID, null);
    }

    public String getParseClientKey() {
        return mAppProperties.getProperty(PARSE_CLIENT_KEY) != null
                ? mAppProperties.getProperty(PARSE_CLIENT_KEY)
                : mSharedPreferences.getString(PARSE_CLIENT_KEY, null);
    }

    public String getOriginalStyleInfo() {
        // Returns "" when nothing is saved or after clearOriginalStyleInfo.
        return mSharedPreferences.getString(ORIGINAL_STYLE_INFO_KEY, "");
    }

    public void saveAccessToken(Token token) {
        // The token is stored as Gson JSON; getAccessToken parses it back and returns null when
        // none is stored.
        mLoginSharedPreferences.edit().putString(ACCESS_TOKEN, Utils.getGson().toJson(token)).apply();
    }

    public void clearAccessToken() {
        mLoginSharedPreferences.edit().remove(ACCESS_TOKEN).apply();
    }

    public Token getAccessToken() {
        String stringToken = mLoginSharedPreferences.getString(ACCESS_TOKEN, null);
        return stringToken != null ? Utils.getGson().fromJson(stringToken, Token.class) : null;
    }

    public void saveOriginalStyleInfo(StyleInfo styleInfo) {
        // A null styleInfo is ignored, so the previously saved value stays.
        if (styleInfo != null) {
            String jsonStyleInfo = Utils.getGson().toJson(styleInfo);
            mSharedPreferences.edit().putString(ORIGINAL_STYLE_INFO_KEY, jsonStyleInfo).apply();
        }
    }

    public void clearOriginalStyleInfo() {
        // Putting a null string removes the key, as SharedPreferences.Editor documents, so the
        // getter then returns "".
        mSharedPreferences.edit().putString(ORIGINAL_STYLE_INFO_KEY, null).apply();
    }
}
