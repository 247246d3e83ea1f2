/*
 * Reuses the inline video widget layout as a full-screen player. It hides the widget's play button
 * and thumbnail, attaches a media controller over the whole content view, then seeks and starts.
 * Playback pauses with the activity and is stopped when the activity is destroyed.
 */
package me.dwnld;

import android.os.Bundle;
import android.view.View;

import me.dwnld.controllers.MediaController;
import me.dwnld.view.VideoView;

/**
 * Plays the "video_url" extra full screen from "seek_to" (ms); the full-screen button closes it.
 */
public class ActivityVideoPlayer extends BaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_widget);
        findViewById(R.id.iv_play).setVisibility(View.GONE);
        findViewById(R.id.iv_thumbnail).setVisibility(View.GONE);
        videoView = (VideoView) findViewById(R.id.videoPlayer);
        videoView.setMediaController(new MediaController(this, findViewById(android.R.id.content), videoView, true));
        videoView.setVideoPath(getIntent().getStringExtra("video_url"));
        // Seeking before start makes playback resume where the caller left off; without the extra
        // it starts at 0.
        videoView.seekTo(getIntent().getIntExtra("seek_to", 0));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback ends the player so it does not keep running after the activity is gone.
        videoView.stopPlayback();
    }
}
