/*
 * Extends the platform VideoView so the Uri being played can be read back, and so that a touch
 * shows the app's MediaController instead of the platform's default touch handling.
 */
package me.dwnld.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Map;

import me.dwnld.controllers.MediaController;

/**
 * The platform video view, which keeps the Uri it plays and shows the app's media controls when
 * touched.
 */
public class VideoView extends android.widget.VideoView {
    /**
     * Null until a video is set.
     */
    private Uri mUri;
    private MediaController mMediaController;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setVideoPath and setVideoURI(Uri) both end here.
     */
    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        mUri = uri;
        super.setVideoURI(uri, headers);
    }

    public Uri getUri() {
        return mUri;
    }

    public void setMediaController(MediaController mediaController) {
        mMediaController = mediaController;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the start of a gesture is taken here. Returning true for ACTION_DOWN also makes
        // this view receive the rest of the gesture, and those later events fall through to
        // super.onTouchEvent. Without a controller the platform's behaviour applies unchanged.
        if (mMediaController != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mMediaController.show();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
