/*
 * An abstract customize screen with four slide methods for navigation and protected notify
 * helpers. Subclasses call the helpers, which forward each event to one
 * CustomizationScreenListener; the listener does the opening, picking and restyling. Every helper
 * dereferences the listener, so it must be set before the screen is used.
 */
package me.dwnld.fragments.customizeDialog.data;

import android.view.ViewGroup;

import me.dwnld.fragments.customizeDialog.OnColorPickedListener;
import me.dwnld.fragments.customizeDialog.OnFontPickedListener;

/**
 * A screen of the customize dialog. It slides in and out of the dialog's screen container and
 * tells its listener (CustomizationScreens) what it opens, which pickers it needs and what it
 * changed in the style.
 */
public abstract class CustomizeScreen {

    /**
     * There is one listener; calling the setter again replaces it.
     */
    private CustomizationScreenListener mCustomizationScreenListener;

    public abstract void showFromRight(ViewGroup container);

    public abstract void showFromLeft(ViewGroup container);

    public abstract void hideToLeft(ViewGroup container);

    public abstract void hideToRight(ViewGroup container);

    public void setCustomizationScreenListener(CustomizationScreenListener listener) {
        mCustomizationScreenListener = listener;
    }

    protected void notifyOpenScreen(CustomizeScreen screen) {
        // Passes this screen as the old one, so the listener gets both the screen to leave and the
        // one to show.
        mCustomizationScreenListener.onOpenScreen(this, screen);
    }

    /**
     * originalColor seeds the picker. The chosen colour comes back later through listener, not as
     * a return value.
     */
    protected void notifyPickColor(OnColorPickedListener listener, int originalColor) {
        mCustomizationScreenListener.onPickColor(listener, originalColor);
    }

    /**
     * fontName is the font to mark as current; FontPicker checks it in its list.
     */
    protected void notifyPickFont(OnFontPickedListener listener, String fontName) {
        mCustomizationScreenListener.onPickFont(listener, fontName);
    }

    protected void notifyPhotoPick() {
        mCustomizationScreenListener.onPhotoPick();
    }

    protected void notifyUpdateFonts() {
        mCustomizationScreenListener.onUpdateFonts();
    }

    protected void notifyUpdateActionBar() {
        mCustomizationScreenListener.onUpdateActionBar();
    }

    protected void notifyUpdateMenu() {
        mCustomizationScreenListener.onUpdateMenu();
    }

    /**
     * The branding logo, TOC layout, discussion topics and article comments calls have no notify
     * helper in this class.
     */
    public interface CustomizationScreenListener {

        void onOpenScreen(CustomizeScreen oldScreen, CustomizeScreen newScreen);

        void onPickColor(OnColorPickedListener onColorPickedListener, int originalColor);

        void onPickFont(OnFontPickedListener onFontPickedListener, String fontName);

        void onPhotoPick();

        void onUpdateBrandingLogo(boolean showBranding);

        void onUpdateMenu();

        void onUpdateTocLayout(int type);

        void onUpdateActionBar();

        void onUpdateDiscussionTopics();

        void onUpdateArticleComments();

        void onUpdateFonts();
    }
}
