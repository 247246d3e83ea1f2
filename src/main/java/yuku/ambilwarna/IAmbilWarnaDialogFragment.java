/*
 * getArguments and dismiss match DialogFragment's own methods, so a DialogFragment subclass needs
 * to add only the last two.
 */
package yuku.ambilwarna;

import android.os.Bundle;

/**
 * A colour dialog fragment as AmbiWarnaFragmentHelper drives it.
 */
public interface IAmbilWarnaDialogFragment {

    Bundle getArguments();

    void dismiss();

    void setOnAmbilWarnaListener(OnAmbilWarnaListener listener);

    AmbiWarnaToolkit getAmbiWarnaToolkit();
}
