/*
 * Both calls take nothing and return nothing, so callers learn nothing about the controls' state.
 */
package me.dwnld.fragments;

/**
 * Shows or hides the controls around an article as it scrolls.
 */
public interface IControlsHandler {
    void showControls();

    void hideControls();
}
