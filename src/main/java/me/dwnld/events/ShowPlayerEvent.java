/*
 * Holds, in two final fields set once by the constructor, the audio element for the player and the
 * list of audio elements from its article.
 */
package me.dwnld.events;

import java.util.List;

import me.dwnld.core.models.article_elements.AudioElement;

public class ShowPlayerEvent {
    public final AudioElement audioElement;
    public final List<AudioElement> articleAudios;

    public ShowPlayerEvent(AudioElement audioElement, List<AudioElement> articleAudios) {
        this.audioElement = audioElement;
        this.articleAudios = articleAudios;
    }
}
