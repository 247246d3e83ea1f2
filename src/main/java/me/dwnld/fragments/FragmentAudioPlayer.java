/*
 * Shows the App's current sound in the full player and keeps its seek bar and position text in
 * step with playback. A runnable on the fragment's handler reposts itself and calls update once a
 * second, from onResume until onPause. The play button toggles playback through AudioPlayerHolder
 * and refreshes at once, and a drag of the bar seeks the App's MediaPlayer. All playback state
 * lives in the App singleton, so the views only mirror it.
 */
package me.dwnld.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import me.dwnld.App;
import me.dwnld.AudioPlayerHolder;
import me.dwnld.R;
import me.dwnld.utils.Utils;

/**
 * The full player of the App's current sound: play/pause and a seek bar that follows playback
 * once a second.
 */
public class FragmentAudioPlayer extends BaseFragment {
    /**
     * Delay in milliseconds between two refreshes of the seek bar.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    private View root;
    private SeekBar seekBar;
    private TextView seekValue;

    /**
     * Each run posts itself again, so the single post in onResume keeps it going until onPause
     * removes it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            update();
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_audio_player, container, false);
        seekBar = (SeekBar) root.findViewById(R.id.player_seek_bar);
        seekValue = (TextView) root.findViewById(R.id.tv_seek_value);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. setProgress in update also fires this listener,
                // with fromUser false, and must not seek back. No seek happens while nothing
                // plays.
                if (fromUser && App.getInstance().isPlayerPlaying()) {
                    App.getInstance().getMediaPlayer().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.findViewById(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayerHolder.togglePlayback();
                // Refreshes now rather than waiting up to a second for the next tick.
                update();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.post(progressUpdater);
    }

    @Override
    public void onPause() {
        super.onPause();
        // If it were not removed here, the runnable would keep reposting itself and updating views
        // after the fragment leaves the screen.
        mHandler.removeCallbacks(progressUpdater);
    }

    /**
     * Shows the sound at the play list's current index and where its playback is.
     */
    public void update() {
        App app = App.getInstance();
        AudioPlayerHolder.bindAudio(root, AudioPlayerHolder.currentAudio(), app.isPlayerPlaying());
        // While paused, the bar keeps its last max and progress. Duration and position are both in
        // milliseconds, so the bar's units match what seekTo takes.
        if (app.isPlayerPlaying()) {
            MediaPlayer player = app.getMediaPlayer();
            seekBar.setMax(player.getDuration());
            seekBar.setProgress(player.getCurrentPosition());
            seekValue.setText(Utils.getProgressText(player.getCurrentPosition()));
        }
    }
}
