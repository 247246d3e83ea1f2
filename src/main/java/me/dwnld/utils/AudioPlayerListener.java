/*
 * Callbacks for audio player preparation, errors and state changes.
 */
package me.dwnld.utils;

public interface AudioPlayerListener {
    void onPrepared();

    void onPreparing();

    void onAudioError(int what, int extra);

    void onAudioStateUpdated();
}
