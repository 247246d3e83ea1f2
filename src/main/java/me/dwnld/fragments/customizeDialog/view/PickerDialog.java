/*
 * Base class for pickers. Subclasses call close, which passes the closing to an
 * OnPickerClosedListener if one is set and otherwise dismisses the dialog.
 */
package me.dwnld.fragments.customizeDialog.view;

import android.app.DialogFragment;

/**
 * A picker shown as a dialog, or added into a container whose owner removes it again when told
 * through the OnPickerClosedListener.
 */
public class PickerDialog extends DialogFragment {

    private OnPickerClosedListener mOnPickerClosedListener;

    public void setOnPickerClosedListener(OnPickerClosedListener onPickerClosedListener) {
        mOnPickerClosedListener = onPickerClosedListener;
    }

    protected void close() {
        // With a listener set, dismiss is never called here, and the owner decides how to remove
        // the picker.
        if (mOnPickerClosedListener != null) {
            mOnPickerClosedListener.onClose();
        } else {
            dismiss();
        }
    }

    public interface OnPickerClosedListener {
        void onClose();
    }
}
