/*
 * Wraps the ambilwarna colour dialog for the customize screens. createInstance stores the starting
 * colour and the title in the arguments. It also sets an ambilwarna listener that forwards only OK
 * to the OnColorPickedListener; cancel does nothing. onCreateDialog then puts the title on the
 * dialog the library builds.
 */
package me.dwnld.fragments.colorpicker;

import android.app.Dialog;
import android.os.Bundle;

import me.dwnld.fragments.customizeDialog.OnColorPickedListener;

import yuku.ambilwarna.AmbilWarnaDialogFragment;
import yuku.ambilwarna.IAmbilWarnaDialogFragment;
import yuku.ambilwarna.OnAmbilWarnaListener;

/**
 * The colour dialog of the customize screens: the ambilwarna picker, opening on the given colour,
 * that hands the colour confirmed with OK to its listener. A null title shows none.
 */
public class ColorPickerFragment extends AmbilWarnaDialogFragment {

    private static final String TITLE = "title";

    public static ColorPickerFragment createInstance(final OnColorPickedListener listener, String title, int color) {
        ColorPickerFragment fragment = new ColorPickerFragment();
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putString(TITLE, title);
        fragment.setArguments(args);
        fragment.setOnAmbilWarnaListener(new OnAmbilWarnaListener() {
            @Override
            public void onCancel(IAmbilWarnaDialogFragment dialog) {
            }

            @Override
            public void onOk(IAmbilWarnaDialogFragment dialog, int color) {
                listener.onColorPicked(color);
            }
        });
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is read from the arguments rather than a field, so it survives recreation
        // along with them.
        dialog.setTitle(getArguments().getString(TITLE));
        return dialog;
    }
}
