/*
 * Drives the on-screen playback controls of a video: a seek bar, a play/pause button, a
 * full-screen button and a position label. A main-thread runnable polls the video every second to
 * move the seek bar and keep the button icon in step. A second runnable fades the controls out
 * five seconds after the last show call. Depending on the flag given at construction, the
 * full-screen button either closes the current activity or opens the full-screen player at the
 * current position.
 */
package me.dwnld.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import me.dwnld.ActivityVideoPlayer;
import me.dwnld.R;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.Utils;
import me.dwnld.view.VideoView;

public class MediaController {
    VideoView videoView;
    View controlsView;
    SeekBar seekBar;
    ImageView btnPlay;
    ImageView btnFullScreen;
    TextView tvDuration;

    /**
     * Bound to the main looper, so both runnables touch views on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    static final int MEDIA_CONTROLS_VISIBILITY_DELAY = 5000;

    public MediaController(final Activity activity, View mainView, final VideoView videoView, final boolean isFullScreen) {
        this.videoView = videoView;
        this.controlsView = mainView.findViewById(R.id.seek_layout);

        seekBar = (SeekBar) mainView.findViewById(R.id.player_seek_bar);
        btnPlay = (ImageView) mainView.findViewById(R.id.btnPlay);
        btnFullScreen = (ImageView) mainView.findViewById(R.id.btnFullScreen);
        tvDuration = (TextView) mainView.findViewById(R.id.tv_seek_value);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the progress updates made by setProgress do not call
                // seekTo.
                if (fromUser) {
                    // The bar's max is the video duration, so progress is a position in the same
                    // units as getCurrentPosition.
                    videoView.seekTo(progress);
                    tvDuration.setText(Utils.getProgressText(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action a tap will take: play while paused, pause while
                // playing.
                if (videoView.isPlaying()) {
                    MediaController.this.btnPlay.setImageResource(R.drawable.player_play);
                    videoView.pause();
                } else {
                    MediaController.this.btnPlay.setImageResource(R.drawable.player_pause);
                    videoView.start();
                }
            }
        });
        if (isFullScreen) {
            btnFullScreen.setImageResource(R.drawable.player_full_screen_out);
        }
        btnFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the full-screen player this button leaves it; otherwise it opens one that
                // resumes at the current position.
                if (isFullScreen) {
                    activity.finish();
                } else {
                    Intent fullScreenVideoIntent = new Intent(activity, ActivityVideoPlayer.class);
                    fullScreenVideoIntent.putExtra("video_url", videoView.getUri().toString());
                    fullScreenVideoIntent.putExtra("seek_to", videoView.getCurrentPosition());
                    activity.startActivity(fullScreenVideoIntent);
                }
            }
        });
        // Field initializers run before the constructor body, so the runnable is already set here.
        // Once started it reposts itself every 1000 ms, while the video view is in a window: it
        // stops when the view leaves its window and starts again when the view comes back.
        updateProgressBarRunnable.run();
        videoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing first keeps a single update chain running if attach fires more than
                // once.
                handler.removeCallbacks(updateProgressBarRunnable);
                updateProgressBarRunnable.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(updateProgressBarRunnable);
            }
        });

    }

    private Runnable updateProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                setProgress(videoView.getCurrentPosition(), videoView.getDuration());
            } else {
                // When the video is not playing, the seek bar stays where it was and only the icon
                // is reset to play.
                MediaController.this.btnPlay.setImageResource(R.drawable.player_play);
            }
            handler.postDelayed(updateProgressBarRunnable, 1000);
        }
    };

    private Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            AnimationHelper.fadeOutGone(controlsView);
        }
    };

    /**
     * Each call pushes the fade-out back to five seconds from now, and fades in only if the
     * controls were fully gone.
     */
    public void show() {
        handler.removeCallbacks(fadeOutRunnable);
        handler.postDelayed(fadeOutRunnable, MEDIA_CONTROLS_VISIBILITY_DELAY);
        if (controlsView.getVisibility() == View.GONE) {
            AnimationHelper.fadeIn(controlsView);
        }
    }

    /**
     * The max is set first because the bar clamps progress to its max. With the initial max of
     * 100, a position of 3000 ms would otherwise be cut to 100.
     */
    public void setProgress(int progress, int duration) {
        seekBar.setMax(duration);
        seekBar.setProgress(progress);
        tvDuration.setText(Utils.getProgressText(progress));
        btnPlay.setImageResource(R.drawable.player_pause);
    }
}
