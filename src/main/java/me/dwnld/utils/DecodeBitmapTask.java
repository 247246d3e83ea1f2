/*
 * An AsyncTask that decodes the first Uri given to execute on a background thread, using
 * Utils.decodeUri with the application instance, and hands the bitmap, or null, to onPostExecute
 * on the main thread.
 */
package me.dwnld.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.FileNotFoundException;

import me.dwnld.App;

/**
 * Decodes an image Uri in the background, scaled down while both sides stay at least minSize
 * (Utils.decodeUri). Gives null when the image cannot be read.
 */
public class DecodeBitmapTask extends AsyncTask<Uri, Void, Bitmap> {
    private static final String TAG = Utils.createLogTag(DecodeBitmapTask.class);
    private final int mMinSize;

    public DecodeBitmapTask(int minSize) {
        mMinSize = minSize;
    }

    @Override
    protected Bitmap doInBackground(Uri... uris) {
        try {
            // Only uris[0] is read, so extra Uris are ignored; an execute call with no Uri fails
            // with an index error.
            return Utils.decodeUri(App.getInstance(), uris[0], mMinSize);
        } catch (FileNotFoundException e) {
            // A missing file is logged and not rethrown.
            DLog.logException(TAG, e);
            return null;
        }
    }
}
