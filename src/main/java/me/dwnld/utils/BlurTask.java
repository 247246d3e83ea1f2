/*
 * Runs as an AsyncTask that reads only the first bitmap passed to execute and returns a new
 * ARGB_8888 bitmap of the same size. Pixels are copied into an int array, blurred horizontally
 * into a second array, then blurred vertically back into the first, which is wrapped as the
 * result.
 */
package me.dwnld.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Blurs a copy of the bitmap in the background with a box blur, rows first, then columns.
 */
public class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {
    private static final int RADIUS = 12;

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        Bitmap source = bitmaps[0];
        int width = source.getWidth();
        int height = source.getHeight();
        // Two buffers of width × height ints are needed because each pass reads one and writes the
        // other; the second pass reuses pixels as its output.
        int[] pixels = new int[width * height];
        int[] rowsBlurred = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Row pass: height lines starting width apart, each width pixels long with step 1.
        blur(pixels, rowsBlurred, height, width, width, 1);
        // Column pass: width lines starting 1 apart, each height pixels long with step width.
        blur(rowsBlurred, pixels, width, 1, height, width);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel of every line with its RADIUS neighbours on either side; line l's
     * pixel i is at l * lineStep + i * step.
     */
    private static void blur(int[] in, int[] out, int lines, int lineStep, int length, int step) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            // i starts at -RADIUS so that the window fills with the first pixels before any output
            // is written. The window for output i covers i - 12 to i + 12, clipped to the line, so
            // edge pixels average fewer values. In a line of 25 pixels or more, i = 0 averages 13
            // pixels and interior pixels average 25.
            for (int i = -RADIUS; i < length; i++) {
                int entering = i + RADIUS;
                if (entering < length) {
                    int p = in[start + entering * step];
                    // Alpha is read with >>> so the top byte comes out unsigned, while the other
                    // channels are masked to 0..255.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int leaving = i - RADIUS - 1;
                if (leaving >= 0) {
                    int p = in[start + leaving * step];
                    a -= p >>> 24;
                    r -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    count--;
                }
                // Pixel i itself is always in the window, so count is at least 1 here.
                if (i >= 0) {
                    // Each average stays within 0..255, so shifting it back cannot spill into a
                    // neighbouring channel. Integer division rounds down; for example, a red sum
                    // of 3199 over 25 pixels gives 127.
                    out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
                }
            }
        }
    }
}
