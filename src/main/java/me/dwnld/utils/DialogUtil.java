/*
 * Static helpers that show dialogs: a spinner progress dialog, and color and font pickers shown as
 * dialog fragments. A private helper slides a picker fragment into a container and removes it on
 * close, and another connects an ambilwarna color dialog to an OnColorPickedListener.
 */
package me.dwnld.utils;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import me.dwnld.R;
import me.dwnld.fragments.colorpicker.ColorPickerFragment;
import me.dwnld.fragments.customizeDialog.OnColorPickedListener;
import me.dwnld.fragments.customizeDialog.OnFontPickedListener;
import me.dwnld.fragments.customizeDialog.view.FontPicker;
import me.dwnld.fragments.customizeDialog.view.PickerDialog;

import yuku.ambilwarna.IAmbilWarnaDialogFragment;
import yuku.ambilwarna.OnAmbilWarnaListener;

public final class DialogUtil {

    /**
     * Shows progress dialog with specified message
     */
    public static ProgressDialog showProgressDialog(String message, Activity activity) {
        // The dialog is shown at once and returned. The caller must dismiss it, because
        // setCancelable(false) stops the back button from closing it.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        // The cancel listener does nothing.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        progressDialog.show();
        return progressDialog;
    }

    public static void showColorPicker(final int containerResId, final FragmentManager manager, final OnColorPickedListener onColorPickedListener, int startColor) {
        // The second argument is passed as null. The fragment is shown as a dialog under a tag
        // equal to its class's simple name.
        ColorPickerFragment colorPickerFragment = ColorPickerFragment.createInstance(onColorPickedListener, null, startColor);
        colorPickerFragment.show(manager, colorPickerFragment.getClass().getSimpleName());
    }

    public static void showFontPicker(final int containerResId, final FragmentManager manager, OnFontPickedListener onFontPickedListener, String startFont) {
        FontPicker fontPickerFragment = FontPicker.newInstance(startFont);
        // The listener is attached after creation but before show, so it is in place before the
        // picker can report a font.
        fontPickerFragment.setOnFontPickedListener(onFontPickedListener);
        fontPickerFragment.show(manager, fontPickerFragment.getClass().getSimpleName());
    }

    /**
     * The close listener is set before the fragment is added, so a close always triggers removal.
     * Adding and removing use the same slide-in and slide-out animations for enter, exit and both
     * back-stack directions, so the picker leaves the way it came in.
     */
    private static void showPickerDialog(final int containerResId, final FragmentManager manager, final PickerDialog pickerDialog) {

        pickerDialog.setOnPickerClosedListener(new PickerDialog.OnPickerClosedListener() {
            @Override
            public void onClose() {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.slide_in_bottom, R.animator.slide_out_bottom, R.animator.slide_in_bottom,
                        R.animator.slide_out_bottom);
                fragmentTransaction.remove(pickerDialog);
                fragmentTransaction.commit();
            }
        });
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.slide_in_bottom, R.animator.slide_out_bottom, R.animator.slide_in_bottom,
                R.animator.slide_out_bottom);
        fragmentTransaction.add(containerResId, pickerDialog);
        fragmentTransaction.commit();
    }

    /**
     * Only a confirmed color reaches the listener; a cancel is only logged.
     */
    private static void setListenerForColorPicker(IAmbilWarnaDialogFragment fragment, final OnColorPickedListener listener) {
        fragment.setOnAmbilWarnaListener(new OnAmbilWarnaListener() {
            @Override
            public void onCancel(IAmbilWarnaDialogFragment dialog) {
                DLog.d(OnColorPickedListener.class.getSimpleName(), "onCancel()");
            }

            @Override
            public void onOk(IAmbilWarnaDialogFragment dialog, int color) {
                // The listener receives the raw int color from the ambilwarna dialog.
                listener.onColorPicked(color);
                DLog.d(OnColorPickedListener.class.getSimpleName(), "onOk(). Color: " + color);
            }
        });
    }

}
