package me.dwnld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.dwnld.core.PropertyManager;
import me.dwnld.fragments.customizeDialog.view.FragmentDialogCustomize;

@RunWith(RobolectricTestRunner.class)
public class CustomizeTest extends PublisherTestSupport {

    @Test
    public void customizeWithLivePreviewUploadABrandingPhotoAndPublish() throws Exception {
        String path = "/api/v10/p/" + PID + "/style_info";
        JsonObject original = rest(path, null).getAsJsonObject();
        ActivityMain activity = launchToTableOfContents();
        try {
            activity.customizeClicked();
            String tag = FragmentDialogCustomize.class.getSimpleName();
            idleUntil("the customize dialog", () -> activity.getFragmentManager().findFragmentByTag(tag) != null);
            View dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();

            click(dialog.findViewById(R.id.tv_customize_body));
            TextView preview = (TextView) dialog.findViewById(R.id.preview_text);
            ViewGroup size = (ViewGroup) dialog.findViewById(R.id.fontSizeSetter);
            float density = activity.getResources().getDisplayMetrics().scaledDensity;
            assertEquals(14, preview.getTextSize() / density, 0.01);
            click(size.getChildAt(2));
            assertEquals(16, preview.getTextSize() / density, 0.01);
            click(size.getChildAt(0));
            assertEquals(14, preview.getTextSize() / density, 0.01);
            click(size.getChildAt(2));
            click(dialog.findViewById(R.id.btnNegative));

            byte[] png;
            try (InputStream in = new URL(PropertyManager.getInstance().getSetting("api_base_url")
                    + "img/brand-64x64.png").openStream()) {
                png = Okio.buffer(Okio.source(in)).readByteArray();
            }
            Uri photo = Uri.parse("content://media/external/images/media/7");
            shadowOf(activity.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
            click(dialog.findViewById(R.id.tv_branding_photo));
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
            idleUntil("the upload", () -> visibleTexts(activity.getWindow().getDecorView()).contains("Photo uploaded"));
            click(dialog.findViewById(R.id.btnNegative));

            click(activity.getTocFragment().getView().findViewById(R.id.publishButton));
            idleUntil("the published style", () -> rest(path, null).getAsJsonObject().getAsJsonObject("text_styles")
                    .getAsJsonObject("body").get("fontSize").getAsInt() == 2);
            String logo = rest(path, null).getAsJsonObject().getAsJsonObject("branding").get("image_url").getAsString();
            assertTrue(logo, logo.contains("/uploads/"));
            assertEquals("image/png", new URL(logo).openConnection().getContentType());
        } finally {
            rest(path + "/" + System.currentTimeMillis() / 1000, original.toString());
        }
    }
}
