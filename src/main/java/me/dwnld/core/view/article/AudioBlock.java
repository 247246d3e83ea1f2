/*
 * Block of type 7 that holds one AudioElement for the audio holder, sorted by its place in the
 * article.
 */
package me.dwnld.core.view.article;

import me.dwnld.core.models.article_elements.AudioElement;

public class AudioBlock extends ArticleBlock {
    private final AudioElement audioElement;

    public AudioBlock(AudioElement audioElement, int positionPriority) {
        super(7, positionPriority);
        this.audioElement = audioElement;
    }

    public AudioElement getAudioElement() {
        return audioElement;
    }
}
