/*
 * The colour arrives as an int, which callers pass straight to setBackgroundColor.
 */
package me.dwnld.fragments.customizeDialog;

/**
 * Told the colour chosen in a colour picker.
 */
public interface OnColorPickedListener {

    void onColorPicked(int color);
}
