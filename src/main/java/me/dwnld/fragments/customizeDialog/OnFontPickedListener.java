/*
 * Getting both lets a caller apply the typeface at once and also save its name.
 */
package me.dwnld.fragments.customizeDialog;

import android.graphics.Typeface;

/**
 * Told the font chosen in a font picker, as its typeface and its name in TypefaceHelper.
 */
public interface OnFontPickedListener {

    void onFontPicked(Typeface font, String fontName);
}
