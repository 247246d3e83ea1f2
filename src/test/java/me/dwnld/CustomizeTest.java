/*
 * Drives the publisher's customize dialog from the table of contents and checks what each change
 * shows on screen and what the server stores. The tests read the style through `rest` before they
 * change anything. They change it through the dialog's views and its nested picker fragments, then
 * poll the server with `idleUntil` until the change lands. The tests that publish write the
 * original style back in a `finally` block, so a failed assertion leaves the shared publisher as
 * it was for the other tests. Two private handlers are reached by reflection. The last test feeds
 * the content layer a style with no colours before the dialog opens.
 */
package me.dwnld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.fragments.FragmentArticlesPager;
import me.dwnld.fragments.FragmentTableOfContent;
import me.dwnld.fragments.customizeDialog.view.FragmentDialogCustomize;
import me.dwnld.utils.TypefaceHelper;
import me.dwnld.utils.Utils;
import me.dwnld.view.DevicePreview;

@RunWith(RobolectricTestRunner.class)
public class CustomizeTest extends PublisherTestSupport {

    /** The view of the picker that the customize dialog shows under this tag. */
    static View shown(DialogFragment customize, String tag) {
        // Idles the main looper first so that a pending fragment transaction from the preceding
        // click is committed before the lookup. A tag that matches no child fragment gives null,
        // and the cast and `getView()` then fail with a `NullPointerException`.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) customize.getChildFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** A touch at these fractions of the view's width and height. */
    static void touch(View view, float x, float y) {
        // Only an `ACTION_DOWN` is sent, with zero down and event times and no meta state. The
        // fractions are scaled by the view's laid-out size, so (1, 0) lands on the top right
        // corner. A view of zero size receives every touch at (0, 0).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight(), 0));
    }

    @Test
    public void customizeWithLivePreviewUploadABrandingPhotoAndPublish() throws Exception {
        // The same path is used to read the style, to poll for the published change and, with the
        // time appended, to write the original back.
        String path = "/api/v10/p/" + PID + "/style_info";
        JsonObject original = rest(path, null).getAsJsonObject();
        // The style is read before the activity launches, so `original` is the state to restore
        // whatever this test goes on to change.
        ActivityMain activity = launchToTableOfContents();
        try {
            activity.customizeClicked();
            String tag = FragmentDialogCustomize.class.getSimpleName();
            idleUntil("the customize dialog", () -> activity.getFragmentManager().findFragmentByTag(tag) != null);
            DialogFragment customize = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            View dialog = customize.getView();

            // Opens the body text page of the dialog. The preview, size setter and font row below
            // are looked up inside it.
            click(dialog.findViewById(R.id.tv_customize_body));
            TextView preview = (TextView) dialog.findViewById(R.id.preview_text);
            ViewGroup size = (ViewGroup) dialog.findViewById(R.id.fontSizeSetter);
            // `getTextSize()` is in pixels; dividing by `scaledDensity` turns it back into sp, so
            // the checks hold on any screen density.
            float density = activity.getResources().getDisplayMetrics().scaledDensity;
            // The preview starts at 14 sp. Child 2 of the setter gives 16 sp, and child 0 gives 14
            // again, the same as the starting size.
            assertEquals(14, preview.getTextSize() / density, 0.01);
            click(size.getChildAt(2));
            assertEquals(16, preview.getTextSize() / density, 0.01);
            click(size.getChildAt(0));
            assertEquals(14, preview.getTextSize() / density, 0.01);
            // Child 2 is chosen again so the size that is published is the 16 sp one. The server
            // then stores 2, the child's index, which is what the poll below waits for.
            click(size.getChildAt(2));

            TextView font = (TextView) dialog.findViewById(R.id.tv_font);
            click(font);
            ListView fonts = (ListView) shown(customize, "FontPicker");
            // Takes whichever of positions 0 and 1 is not checked, so the tap always changes the
            // font. This needs at least two fonts in the list.
            int other = fonts.getCheckedItemPosition() == 0 ? 1 : 0;
            String fontName = (String) fonts.getItemAtPosition(other);
            tapItem(fonts, fonts.getChildAt(other));
            assertEquals(fontName, font.getText().toString());
            // The preview's typeface must be the same object that `TypefaceHelper` returns for
            // that name.
            assertEquals(TypefaceHelper.getFontByName(fontName), preview.getTypeface());
            click(dialog.findViewById(R.id.btnNegative));

            // The menu colour: green on the hue strip, then full saturation and value; the new colour confirms.
            click(dialog.findViewById(R.id.ll_menu_bg_color));
            // The colour picker is a child fragment of the dialog. `shown` idles so that it exists
            // before its views are touched.
            View picker = shown(customize, "ColorPickerFragment");
            touch(picker.findViewById(R.id.ambilwarna_viewHue), 0, 2 / 3f);
            touch(picker.findViewById(R.id.ambilwarna_viewSatBri), 1, 0);
            click(picker.findViewById(R.id.ambilwarna_newColor));
            // Pure green, which the server stores below as the hex string 00FF00.
            assertEquals(Color.GREEN, ((ColorDrawable) dialog.findViewById(R.id.menu_bg_color).getBackground()).getColor());

            byte[] png;
            // Downloads the brand PNG from the configured API base so the upload sends real image
            // bytes. The stream is closed by try-with-resources.
            try (InputStream in = new URL(PropertyManager.getInstance().getSetting("api_base_url")
                    + "img/brand-64x64.png").openStream()) {
                png = Okio.buffer(Okio.source(in)).readByteArray();
            }
            // The photo as the gallery holds it: an item of the media store, which a picker hands on.
            ContentValues item = new ContentValues();
            item.put(MediaStore.Images.Media.DISPLAY_NAME, "brand.png");
            item.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Inserting a row into Robolectric's media store gives a content Uri, just as a
            // gallery picker would return one.
            Uri photo = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item);
            // Without this supplier, opening the Uri would yield no bytes for the app to read and
            // upload.
            shadowOf(activity.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
            click(dialog.findViewById(R.id.tv_branding_photo));
            // The click must start an activity for a result. If it starts none, the shadow returns
            // null and this line throws.
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Hands the photo Uri back as the picker's successful result, which starts the app's
            // upload.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
            idleUntil("the upload", () -> visibleTexts(activity.getWindow().getDecorView()).contains("Photo uploaded"));
            ImageView logo = activity.findViewById(R.id.action_bar_branding_logo);
            // The logo becomes a `BitmapDrawable` only once the picked photo is decoded and set;
            // until then the check keeps polling.
            idleUntil("the picked photo as the logo", () -> logo.getDrawable() instanceof BitmapDrawable);
            click(dialog.findViewById(R.id.btnNegative));

            // The publish button is hidden in this build (an automated one): its handler runs.
            Method publish = FragmentTableOfContent.class.getDeclaredMethod("publishOnClick");
            // The handler is private, so it is called through reflection with its access check
            // turned off.
            publish.setAccessible(true);
            publish.invoke(activity.getTocFragment());
            // Polls the server until the body font size reads 2. This is the last of the changes
            // to be checked, and the assertions below read the rest of the style from the same
            // response.
            idleUntil("the published style", () -> rest(path, null).getAsJsonObject().getAsJsonObject("text_styles")
                    .getAsJsonObject("body").get("fontSize").getAsInt() == 2);
            JsonObject style = rest(path, null).getAsJsonObject();
            assertEquals(fontName, style.getAsJsonObject("text_styles").getAsJsonObject("body").get("fontName").getAsString());
            assertEquals("00FF00", style.getAsJsonObject("app_colors").get("menu_background").getAsString());
            String uploaded = style.getAsJsonObject("branding").get("image_url").getAsString();
            // The URL itself is the failure message, so a wrong location shows in the report.
            assertTrue(uploaded, uploaded.contains("/uploads/"));
            // Opening a connection to the uploaded URL confirms that the server really serves the
            // file as a PNG.
            assertEquals("image/png", new URL(uploaded).openConnection().getContentType());
        } finally {
            // The restore write goes to the path with the current Unix time in seconds appended,
            // with the original style as its body.
            rest(path + "/" + System.currentTimeMillis() / 1000, original.toString());
        }
    }

    @Test
    public void publishingFromAnArticleLeftBeforeTheAnswer() throws Exception {
        String path = "/api/v10/p/" + PID + "/style_info";
        JsonObject original = rest(path, null).getAsJsonObject();
        ActivityMain activity = launchToTableOfContents();
        try {
            // The save button is hidden in this build (an automated one): its publish runs.
            Method publish = FragmentArticlesPager.class.getDeclaredMethod("publish");
            publish.setAccessible(true);
            // `AdsTest.openArticle` returns the articles pager that `publish` runs on.
            publish.invoke(AdsTest.openArticle(activity));
            // Back is pressed at once, before the server answers. The saved toast must still
            // appear after the article screen has gone.
            activity.onBackPressed();
            idleUntil("the published style", () -> activity.getString(R.string.customize_settings_saved)
                    .equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            rest(path + "/" + System.currentTimeMillis() / 1000, original.toString());
        }
    }

    @Test
    public void aDevicePreviewIsLaidOutBeforeItsImageArrives() {
        // The view is built directly on the application context and laid out without any image
        // set. Laying it out must not throw, and it must take the full size it is given.
        DevicePreview preview = new DevicePreview(App.getInstance());
        preview.layout(0, 0, 320, 480);
        assertEquals(320, preview.getWidth());
    }

    @Test
    public void aStyleWithoutAppColoursDrawsAndTakesTheMenuColourPicked() throws Exception {
        JsonObject style = rest("/api/v10/p/" + PID + "/style_info", null).getAsJsonObject();
        // Removing `app_colors` reproduces a style that names no colours. Only the local copy
        // changes; the server is not written.
        style.remove("app_colors");
        ActivityMain activity = launchToTableOfContents();
        // The table of contents drawn again with a style that names no colours.
        Gateway.content().styleInfoUpdate(Utils.getGson().fromJson(style, StyleInfo.class));
        // Redraws the table of contents with the colourless style already in the content layer.
        // The looper idle after it lets the redraw finish before the dialog opens.
        activity.getTocFragment().updateLayout(FragmentTableOfContent.NO_UPDATE_LAYOUT_TYPE);
        shadowOf(Looper.getMainLooper()).idle();

        activity.customizeClicked();
        String tag = FragmentDialogCustomize.class.getSimpleName();
        idleUntil("the customize dialog", () -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment customize = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        click(customize.getView().findViewById(R.id.ll_menu_bg_color));
        View picker = shown(customize, "ColorPickerFragment");
        touch(picker.findViewById(R.id.ambilwarna_viewHue), 0, 2 / 3f);
        touch(picker.findViewById(R.id.ambilwarna_viewSatBri), 1, 0);
        click(picker.findViewById(R.id.ambilwarna_newColor));
        // The first child of the menu frame is the menu's content. Its background must be a
        // `ColorDrawable`, or the cast fails.
        View menu = ((ViewGroup) activity.findViewById(R.id.menu_content_frame)).getChildAt(0);
        assertEquals(Color.GREEN, ((ColorDrawable) menu.getBackground()).getColor());
    }
}
