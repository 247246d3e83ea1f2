/*
 * Static helpers shared across the app, backed by one lazily opened private SharedPreferences
 * store that every preference getter and setter reaches through getPrefs. The helpers cover login
 * and newsletter-prompt state, a logout that resets that store, PropertyManager, tokens and cached
 * style and push data, and TextView styling from the style info held by Gateway. They also cover
 * sampled image decoding, MD5 and HMAC-SHA512 signing with lowercase hex output, relative-time
 * text and YouTube thumbnail lookup. A single Gson with custom converters is kept for JSON work
 * elsewhere.
 */
package me.dwnld.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import me.dwnld.App;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.ChannelConverter;
import me.dwnld.core.models.DfpUnit;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.keen_analytics.AnalyticsRecord;
import me.dwnld.core.models.keen_analytics.AnalyticsRecordConverter;
import me.dwnld.core.models.keen_analytics.AnalyticsResponse;
import me.dwnld.core.models.keen_analytics.AnalyticsResponseConverter;
import me.dwnld.core.models.keen_analytics.ArticleAnalyticsItem;
import me.dwnld.core.models.keen_analytics.ArticleAnalyticsItemConverter;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.DateTimeTypeConverter;
import me.dwnld.core.network.DfpUnitConverter;
import me.dwnld.core.network.KeenApi;
import me.dwnld.core.network.objects.ChannelsResponse;
import me.dwnld.core.network.objects.ChannelsResponseConverter;
import me.dwnld.push.PushInfoCache;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class Utils {

	/**
	 * Computed in int arithmetic; 86,400,000 fits in an int, so no L suffix is needed.
	 */
	public static final long ONE_DAY = 24 * 60 * 60 * 1000;
	/**
	 * 604,800,000 still fits in an int, so this int product does not overflow before widening to
	 * long.
	 */
	public static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000;
	private static final long WEEK = 7 * 24 * 60 * 60 * 1000L;
	/**
	 * A "month" here is exactly 28 days, and it sets the month boundary in getTimeAgo.
	 */
	public static final long ONE_MONTH = 28 * 24 * 60 * 60 * 1000L;
	/**
	 * A "year" is 336 days (12 x 28), so getTimeAgo switches to years at 336 days, not 365.
	 */
	public static final long ONE_YEAR = 336 * 24 * 60 * 60 * 1000L;

	public static final long ONE_HOUR = 60 * 60 * 1000L;
	public static final long ONE_MINUTE = 60 * 1000L;

	/**
	 * These three are unit counts (60, 60, 24), not millisecond spans like the constants above.
	 */
	public static final long SECONDS = 60;
	public static final long MINUTES = 60;
	public static final long HOURS = 24;
	public static final long ONE_SECOND = 1000L;

	/**
	 * Charset for both the key and the message bytes in hmacSha512, so signatures stay the same
	 * across devices.
	 */
	private static final String DEFAULT_ENCODING = "UTF-8";
	private static final String HMAC_SHA512 = "HmacSHA512";
	/**
	 * Keys into the store returned by getPrefs; the exact text is the stored key, so editing one
	 * leaves values saved under the old text unreachable.
	 */
	private static final String COLORS_INDEX = "colors index";
	private static final String COLORS_AB = "action bar color";
	private static final String COLORS_ICONS = "icons color";
	private static final String FONT_INDEX = "font index";
	private static final String FONT_STRING = "font string";
	private static final String ARTICLE_STYLE = "article style";
	private static final String TOC_LAYOUT_TYPE = "TOC LAYOUT";
	private static final String IS_DEFAULT_AB = "is default action bar";
	private static final String CATEGORIES_STYLE = "categories style";
	private static final String IS_LOGIN = "is login";
	private static final String IS_BLUR = "is blur";
	private static final String CUSTOMIZE_TAB_LAST_SELECTED = "last selected customize tab";
	private static final String NEWS_LETTER_KEY = "news letter";
	private static final String NEWS_SIGNED = "is signed up";

	private static final String SIGN_UP_TITLE_KEY = "sign up title";
	private static final String SIGN_UP_URL_KEY = "sign up url";
	private static final String IS_BANNER_ADS = "is banner ads";
	private static final String IS_FULL_SCREEN_BANNER_ADS = "is  full screen banner ads";
	private static final String IS_SHOW_BRANDED_HEADER = "is show branded header";
	private static final String COLOR_THEME = "color theme";

	public static final String TOC_TEMPLATE = "TOC TEMPLATE";

	/**
	 * feed
	 */
	public static final String SUB_HEADLINE_FONT = "subheadline font index";
	public static final String HEADLINE_FONT_STRING = "headline font string";
	public static final String HEADLINE_FONT = "headline font index";
	public static final String BODY_FONT_STRING = "body font string";
	public static final String BODY_FONT_INDEX = "body font index";
	public static final String HEADLINE_LETTER_SPACING = "headline letter spacing";
	public static final String HEADLINE_LINE_HEIGHT = "headline line height";
	public static final String HEADLINE_FONT_SIZE = "headline font size";
	public static final String SUB_HEADLINE_FONT_SIZE = "sub headline font size";
	public static final String SUB_HEADLINE_FONT_STRING = "sub headline font string";

	public static final String BODY_FONT_SIZE = "body font size";
	public static final String ACCENT_COLOR = "accent color";
	public static final String ARTICLE_LINK_COLOR = "article link color";
	public static final String SUB_HEADLINE_COLOR = "sub headline";
	public static final String NAV_BAR_BG_COLOR = "nav bar bg color";
	public static final String NAV_BAR_TITLE_COLOR = "nav bar title color";
	public static final String NAV_BAR_BUTTON_COLOR = "nav bar button color";

	public static final String MENU_FONT_INDEX = "menu font index";
	public static final String MENU_FONT_STRING = "menu font string";
	public static final String MENU_FONT_SIZE = "menu font size";
	public static final String MENU_TEXT_COLOR = "menu text color";
	public static final String MENU_BG_COLOR = "menu bg color";
	/**
	 * SHARED PREFS (default prefs)
	 */

	public static final String USER_ID = "user id";

	public static final String API_ID = "api id";

	/**
	 * File name passed to getSharedPreferences in getPrefs.
	 */
	public static final String PREFS_NAME = "default prefs";
	public static final int NO_UPDATE_LAYOUT_TYPE = -1;
	public static final int CUSTOMIZE_DIALOG_ANIM_DURATION = 400;
	public static final int DEFAULT = -1;
	public static final int TOP_THREE_ARTICLES_HEADLINE_TEXT_SIZE_VALUE = 25;
	/**
	 * The 'Z' is a quoted literal, so no offset is read from or written to the text; withZone(UTC)
	 * makes parsing and printing both use UTC.
	 */
	public static final DateTimeFormatter API_DATE_FORMATTER = DateTimeFormat
			.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(
					DateTimeZone.UTC);
	/**
	 * Uses the default time zone, and "(z)" prints that zone's short name.
	 */
	public static final DateTimeFormatter UI_DATE_FORMATTER = DateTimeFormat
			.forPattern("EEE, MMM dd, yyyy 'at' h:mm a (z)");
	public static final DateTimeFormatter UI_DATE_FORMATTER2 = DateTimeFormat
			.forPattern("MMM dd, yyyy 'at' h:mm a (z)");
	/**
	 * Base sizes in sp; setBodyParameters adds the style's body font size offset to
	 * BODY_FEED_TEXT_SIZE_VALUE.
	 */
	public static final int HEADLINE_TEXT_SIZE_VALUE = 18;
	public static final int BODY_FEED_TEXT_SIZE_VALUE = 14;
	public static final float SUB_HEADLINE_FONT_SIZE_VALUE = 14;
	public static final float MENU_MAIN_TEXT_SIZE_VALUE = 22;
	public static final float MENU_SECOND_TEXT_SIZE_VALUE = 18;
	public static final int FONT_SIZE_MAX_VALUE = 4;
	public static final int LETTER_SPACING_MAX_VALUE = 4;
	public static final int LINE_HEIGHT_MAX_VALUE = 4;
	public static final String SUPPORT_LINK = "https://help-center.example/hc/en-us";

	private static final boolean DEBUG = true;
	public static final boolean TEST = true;

	/**
	 * Indexed by a 4-bit nibble (0 to 15) in bytesToHex, giving lowercase hex.
	 */
	protected static final char[] hexArray = "0123456789abcdef".toCharArray();
	/**
	 * Built once with the custom converters, and the same instance is returned by getGson for
	 * every caller.
	 */
	private static final Gson sGson = new GsonBuilder()
			.registerTypeAdapter(DfpUnit.class, new DfpUnitConverter())
			.registerTypeAdapter(DateTime.class, new DateTimeTypeConverter())
			.registerTypeAdapter(ArticleAnalyticsItem.class, new ArticleAnalyticsItemConverter())
			.registerTypeAdapter(AnalyticsResponse.class, new AnalyticsResponseConverter())
			.registerTypeAdapter(AnalyticsRecord.class, new AnalyticsRecordConverter())
			.registerTypeAdapter(ChannelsResponse.class, new ChannelsResponseConverter())
			.registerTypeAdapter(Channel.class, new ChannelConverter())
			.create();
	private static final JsonParser sJsonParser = new JsonParser();

    private static int sTheme;

	private Utils() {

	}

	/**
	 * Set on the first getPrefs call and reused afterwards.
	 */
	private static SharedPreferences sPrefs;

	/**
	 * Synchronized so concurrent first calls create the store only once; App.getInstance() must
	 * already be available when the first call happens.
	 */
	public static synchronized SharedPreferences getPrefs() {
		if (sPrefs == null) {
			sPrefs = App.getInstance().getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		return sPrefs;
	}


	/**
	 * The prompt is due only when the user has not signed up and more than ONE_WEEK has passed
	 * since the stored prompt time. If no time was stored, the default 0 makes current - 0 exceed
	 * a week, so the answer is true.
	 */
	public static boolean isNewsLetterPromptNeeded() {
		boolean newsLetters = false;
		if (!isNewsLettersSignedUp()) {
			long dateMillis = getNewsLetterPromptDate();
			long current = System.currentTimeMillis();

			if (current - dateMillis > ONE_WEEK) {
				newsLetters = true;
			}
		}
		return newsLetters;
	}

	private static long getNewsLetterPromptDate() {
		return getPrefs().getLong(NEWS_LETTER_KEY, 0);
	}

	private static boolean isNewsLettersSignedUp() {
		return getPrefs().getBoolean(NEWS_SIGNED, false);
	}

	public static String getSignUpTitle() {
		return getPrefs().getString(SIGN_UP_TITLE_KEY, null);
	}

	public static String getSignUpUrl() {
		return getPrefs().getString(SIGN_UP_URL_KEY, null);
	}

	/**
	 * Returns 0f when the key is absent.
	 */
	public static float getFloat(String index) {
		return getPrefs().getFloat(index, 0f);
	}

	/**
	 * apply() updates the in-memory store at once and writes to disk in the background.
	 */
	public static void saveFloat(float floatValue, String absKey) {
		getPrefs().edit().putFloat(absKey, floatValue).apply();
	}

	public static boolean isLogIn() {
		return getPrefs().getBoolean(IS_LOGIN, false);
	}

	public static void logIn(boolean isLogIn) {
		getPrefs().edit().putBoolean(IS_LOGIN, isLogIn).apply();
	}

	/**
	 * Resets the login flag and PropertyManager values, then clears both preference stores
	 * entirely, so newsletter and style keys saved here are erased too. The Gateway preview and
	 * style info are replaced with fresh objects, then the partner analytics session and the push
	 * cache are cleared.
	 */
	public static void logout() {
		logIn(false);
		PropertyManager.getInstance().setIsDemo(false);
		PropertyManager.getInstance().putParseAppInfo(null);
		PropertyManager.getInstance().putParseClientKey(null);
		PropertyManager.getInstance().clearOriginalStyleInfo();
		ApiHelper.clearTokens();

		getPrefs().edit().clear().apply();
		PropertyManager.getInstance().getPrefs().edit().clear().apply();
		KeenApi.clear();
		Gateway.content().previewInfoUpdate(new PreviewInfo());
		Gateway.content().styleInfoUpdate(new StyleInfo());

		AnalyticsApp.getInstance().partnerLogout();

		PushInfoCache.clear();
	}

	/**
	 * Font, size and color all come from the current Gateway style info: the subheadline font
	 * name, the author text size worked out by TextSizeCalculator, and the category label color.
	 */
	public static void setSubHeadlineParameters(TextView tvChannel) {
		tvChannel.setTypeface(TypefaceHelper.getFontByName(Gateway.content()
                .styleInfoGet().getTextStyles().getSubheadline()
                .getFontName()));
		tvChannel.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeCalculator
                .getArticleAuthorTextSize(Gateway.content().styleInfoGet()));
		tvChannel.setTextColor(Gateway.content().styleInfoGet()
                .getAppColors().getCategoryLabelColor());
	}

	public static void setBodyParameters(TextView body) {
		body.setTypeface(TypefaceHelper.getFontByName(Gateway.content().styleInfoGet()
                .getTextStyles().getBody().getFontName()));
		// Base 14sp plus the style's body size offset; an offset of 2 gives 16sp.
		body.setTextSize(TypedValue.COMPLEX_UNIT_SP, BODY_FEED_TEXT_SIZE_VALUE
                + Gateway.content().styleInfoGet().getTextStyles().getBody()
				.getFontSize());
	}

	/**
	 * Null or empty input returns false before the email pattern is tried.
	 */
	public static boolean isValidEmail(CharSequence target) {
		return !TextUtils.isEmpty(target)
                && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Turns milliseconds into mm:ss with integer division, and minutes are not capped. For
	 * example, 125000 gives "02:05" and 3723000 gives "62:03".
	 */
	public static String getProgressText(int currentPosition) {
		int minutes = currentPosition / 1000 / 60;
		int seconds = (currentPosition / 1000) % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * Decodes in two passes, reopening the URI each time because the first pass consumes its
	 * stream. Pass one reads only the bounds. The sample size then doubles while both halved sides
	 * stay at least minSize. For 4000x3000 with minSize 500 the sides go to 2000x1500 and then
	 * 1000x750; 500x375 would fall under 500, so the scale stops at 4.
	 */
	public static Bitmap decodeUri(Context activity, Uri selectedImage,
			int minSize) throws FileNotFoundException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		InputStream boundsStream = activity.getContentResolver().openInputStream(selectedImage);
		BitmapFactory.decodeStream(boundsStream, null, o);
		try {
			boundsStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;

		while (true) {
			if (width_tmp / 2 < minSize || height_tmp / 2 < minSize) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		InputStream imageStream = activity.getContentResolver().openInputStream(selectedImage);
		Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, o2);
		try {
			imageStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Reads Settings.Secure.ANDROID_ID through the application's base context.
	 */
	public static String getDeviceUniqueId() {
		Context context = App.getInstance().getBaseContext();
		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return android_id;
	}

	/**
	 * MD5 of value.getBytes() in the platform default charset, rendered as 32 lowercase hex
	 * characters with each byte zero-padded to two digits. Returns "" if MD5 is unavailable.
	 */
	public static final String getMDHash(String value) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(value.getBytes());
			byte messageDigest[] = md5.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			DLog.logException(Utils.class.getSimpleName(), e);
			Log.e(Utils.class.getSimpleName(), e.getMessage());
			e.printStackTrace();
		}
		return "";
	}

	public static String createLogTag(Class cls) {
		return "app_" + cls.getSimpleName();
	}

	/**
	 * Returns the same shared instance each time.
	 */
	public static synchronized Gson getGson() {
		return sGson;
	}

	public static synchronized JsonParser getJsonParser() {
		return sJsonParser;
	}

	public static String getStringValue(String valueKey) {
		return getPrefs().getString(valueKey, null);
	}

	public static void saveStringValue(String stringValue, String valueKey) {
		getPrefs().edit().putString(valueKey, stringValue).apply();
	}

	/**
	 * The signature covers channelUrl exactly as passed. The query parameter is named by the
	 * userApiId value itself and carries the 128-character hex of the 64-byte HMAC, followed by
	 * user_api_id repeating that id.
	 */
	public static String signUrl(String channelUrl, String userApiId,
			String signingKey) {
		byte[] signature = hmacSha512(channelUrl, signingKey);
		return channelUrl + "?" + userApiId + "=" + bytesToHex(signature)
				+ "&user_api_id=" + userApiId;
	}

	/**
	 * Key and input are UTF-8 encoded; the output is 64 bytes. Every checked failure is rethrown
	 * unchecked, so callers get no partial result.
	 */
	private static byte[] hmacSha512(String input, String key) {
		try {
			SecretKeySpec signingKey = new SecretKeySpec(
					key.getBytes(DEFAULT_ENCODING), HMAC_SHA512);
			Mac mac = Mac.getInstance(HMAC_SHA512);
			mac.init(signingKey);

			byte[] output = mac.doFinal(input.getBytes(DEFAULT_ENCODING));
			return output;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeyException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns an empty map when the preview info has no signing key. Otherwise it holds two
	 * entries: the hex signature under the userApiId value, and the id under "user_api_id".
	 */
	public static Map<String, String> signingParameters(String input, String userApiId) {
		Map<String, String> map = new HashMap<String, String>();
        String signingKey = Gateway.getPreviewInfo().getSigningKey();
        if (!TextUtils.isEmpty(signingKey)) {
            byte[] signature = hmacSha512(input, signingKey);
            map.put(userApiId, bytesToHex(signature));
            map.put("user_api_id", userApiId);
        }
		return map;
	}

	/**
	 * Builds the same URL shape as signUrl, but reads the signing key from Gateway's preview info
	 * at each call.
	 */
	public static String signUrlWithoutActivity(String channelUrl,
			String userApiId) {

        String signingKey = Gateway.getPreviewInfo().getSigningKey();
		DLog.log("sign url", "url" + channelUrl);
		byte[] signature = hmacSha512(channelUrl, signingKey);
		return channelUrl + "?" + userApiId + "=" + bytesToHex(signature)
                + "&user_api_id=" + userApiId;
	}

	public static String getBase64FromBitmap(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] byteArrayImage = baos.toByteArray();

		// Base64.DEFAULT wraps the output with line breaks.
		String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
		return encodedImage;
	}

	/**
	 * Masking with 0xFF stops sign extension, so a byte of -1 becomes 255 and prints "ff", and
	 * 0x0A prints "0a".
	 */
	private static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * Anything under one minute, including zero and negative values, gives "1 second". Otherwise
	 * the text uses the largest unit whose floored count is at least 1, with years of 336 days,
	 * months of 28 days and no week step. So 90 minutes gives "1 hour", 20 days gives "20 days"
	 * and 40 days gives "1 month".
	 */
	public static String getTimeAgo(long timeDifferenceInMillis) {
		String timeAgo;
		StringBuilder res = new StringBuilder();

		if (timeDifferenceInMillis >= ONE_MINUTE) {

			long temp = 0;
			if ((temp = timeDifferenceInMillis / ONE_YEAR) > 0) { // year
				res.append(temp).append(" year").append(temp > 1 ? "s" : "");
				timeAgo = res.toString();
			} else if ((temp = timeDifferenceInMillis / ONE_MONTH) > 0) {// month
				res.append(temp).append(" month").append(temp > 1 ? "s" : "");
				timeAgo = res.toString();
			} else if ((temp = timeDifferenceInMillis / ONE_DAY) > 0) { // day
				res.append(temp).append(" day").append(temp > 1 ? "s" : "");
				timeAgo = res.toString();
			} else if ((temp = timeDifferenceInMillis / ONE_HOUR) > 0) {// hour
				res.append(temp).append(" hour").append(temp > 1 ? "s" : "");
				timeAgo = res.toString();
			} else if ((temp = timeDifferenceInMillis / ONE_MINUTE) > 0) { // minute
				res.append(temp).append(" minute").append(temp > 1 ? "s" : "");
				timeAgo = res.toString();
			} else {
				timeAgo = res.toString();
			}
		} else {
			timeAgo = "1 second";
		}

		return timeAgo;
	}

	public static String getYoutubeVideoThumbnailUrl(String url) {
		String videoId = null;

		// The lookbehind starts the match right after "watch?v=", "/videos/" or "embed/", and the
		// id runs until the first '#', '&' or '?'. A URL containing "watch?v=abc123&t=5" yields
		// "abc123".
		String regExpr = "(?<=watch\\?v=|/videos/|embed/)[^#&\\?]*";
		Pattern compiledPattern = Pattern.compile(regExpr);

		Matcher matcher = compiledPattern.matcher(url);
		if (matcher.find()) {
			videoId = matcher.group();
		}

		// Returns null when no id marker is found.
		return videoId != null ? "http://img.youtube.com/vi/" + videoId
                + "/default.jpg" : null;
	}

	/**
	 * Alpha is fixed at 150. Red is 255 - (130 + 100p) and green and blue are 255 - (140 + 100p),
	 * so p = 0 gives (125,115,115) and p = 0.5 gives (75,65,65). Channels stay within 0 to 255
	 * only for p from 0 to 1.15.
	 */
	public static int darkenColor(float percent) {

		return Color
                .argb(
                        150,
                        Math.round(Color.red(Color.WHITE) - (130 + (100 * percent))),
                        Math.round(Color.green(Color.WHITE)
                                - (140 + (100 * percent))),
						Math.round(Color.blue(Color.WHITE)
                                - (140 + (100 * percent))));
	}
}
