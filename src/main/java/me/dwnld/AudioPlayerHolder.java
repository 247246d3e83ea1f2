/*
 * Fills a container view with the audio widget and keeps it hidden until showPlayer runs. Playback
 * itself lives in the App singleton. showPlayer hands it the play list and index, registers this
 * holder as the listener and starts the stream, and the App then calls onAudioStateUpdated so the
 * widget shows the current sound. The static helpers read and toggle that same App state, so they
 * work without a holder instance.
 */
package me.dwnld;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.dwnld.core.models.article_elements.AudioElement;
import me.dwnld.utils.AudioPlayerListener;

/**
 * The mini player in ActivityMain's container_player. It plays an article's audio through the
 * App's player, shows the current sound with a play/pause button, and a tap on it opens the full
 * player (ActivityAudioPlayer).
 */
public class AudioPlayerHolder implements AudioPlayerListener {
    private static final String SOUND_CLOUD = "sound_cloud";

    private final View container;

    public AudioPlayerHolder(final View container) {
        this.container = container;
        // Inflates straight into the container, so the container must be a ViewGroup; widget ids
        // such as iv_play are then found inside it.
        LayoutInflater.from(container.getContext()).inflate(R.layout.audio_widget, (ViewGroup) container);
        container.setBackgroundColor(container.getResources().getColor(R.color.sound_gray));
        container.setVisibility(View.GONE);
        container.findViewById(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), ActivityAudioPlayer.class));
            }
        });
    }

    /**
     * Plays audio with its article's audios as the play list, and shows the mini player.
     */
    public void showPlayer(AudioElement audio, List<AudioElement> articleAudios) {
        App app = App.getInstance();
        // The index must be the position of audio in articleAudios, because currentAudio reads the
        // shown sound back from the list by that index.
        app.setAudioPlayList(articleAudios, articleAudios.indexOf(audio));
        app.setPlayerStateChangeListener(this);
        app.play(audio.getSoundStreamingUrl());
        // Refreshes right away instead of waiting for a callback, so the widget shows the new
        // sound as soon as the widget appears.
        onAudioStateUpdated();
        container.setVisibility(View.VISIBLE);
    }

    public void pausePlayer() {
        App.getInstance().pausePlayer();
    }

    /**
     * Pauses what plays, or plays the current sound again.
     */
    public static void togglePlayback() {
        App app = App.getInstance();
        // When nothing is playing and getAudioUrl is null, a tap does nothing.
        if (app.isPlayerPlaying()) {
            app.pausePlayer();
        } else if (app.getAudioUrl() != null) {
            app.play(app.getAudioUrl());
        }
    }

    /**
     * The sound of the play list at the App's current index.
     */
    public static AudioElement currentAudio() {
        App app = App.getInstance();
        // Relies on a play list and an index having been set, as showPlayer does; List.get throws
        // for an index outside the list.
        return app.getAudioPlayList().get(app.getCurrentAudioIndex());
    }

    /**
     * Fills a view made of the audio_widget ids with a sound; playing picks the pause icon.
     */
    public static void bindAudio(View view, AudioElement audio, boolean playing) {
        ImageFetcher.displayImage(audio.getSoundImage(), (ImageView) view.findViewById(R.id.iv_image));
        ((TextView) view.findViewById(R.id.tv_title)).setText(audio.getCreatorName());
        ((TextView) view.findViewById(R.id.tv_name)).setText(audio.getSoundTitle());
        // The sound logo is shown only when the sound type equals SOUND_CLOUD exactly.
        view.findViewById(R.id.iv_sound_logo).setVisibility(SOUND_CLOUD.equals(audio.getSoundType()) ? View.VISIBLE : View.GONE);
        ((ImageView) view.findViewById(R.id.iv_play)).setImageResource(playing ? R.drawable.player_pause : R.drawable.player_play);
    }

    @Override
    public void onAudioStateUpdated() {
        // Rebinds the container from the App's current index and play state, so both track changes
        // and play/pause updates end up here.
        bindAudio(container, currentAudio(), App.getInstance().isPlayerPlaying());
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onAudioError(int what, int extra) {
        // Every player error shows the same generic message.
        PopupMessage.showMessage(R.string.error);
    }
}
