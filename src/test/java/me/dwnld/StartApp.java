/*
 * Launches to the table of contents under Robolectric's native graphics mode at a fixed phone
 * size, prints the texts the window shows and saves a PNG of it.
 */
package me.dwnld;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): starts the launcher under Robolectric
 * against the local servers, prints the texts it shows and writes target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        ActivityMain activity = launchToTableOfContents();
        View root = activity.getWindow().getDecorView();
        System.out.println("LAUNCHER SHOWS: " + visibleTexts(root));
        // The decor view spans the window, so at 360x640dp and xhdpi (two pixels per dp) the image
        // is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
