/*
 * AmbiWarnaToolkit calls these methods; the colour passed to onOk is always opaque, since it is
 * built from HSV.
 */
package yuku.ambilwarna;

/**
 * Told how the colour dialog closed: cancelled, or OK with the chosen colour.
 */
public interface OnAmbilWarnaListener {

    void onCancel(IAmbilWarnaDialogFragment dialog);

    void onOk(IAmbilWarnaDialogFragment dialog, int color);
}
