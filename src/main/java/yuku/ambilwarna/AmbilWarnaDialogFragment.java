/*
 * The fragment owns one AmbiWarnaToolkit and passes its lifecycle callbacks to an
 * AmbiWarnaFragmentHelper built with this fragment. The helper builds the view, adds to the saved
 * state and takes the listener, and it reaches the toolkit through getAmbiWarnaToolkit. A cancel
 * from outside the picker's views goes straight to the toolkit.
 */
package yuku.ambilwarna;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The hue/saturation/value colour picker of the ambilwarna layout as a dialog fragment. Start it
 * with AmbiWarnaFragmentHelper.newInstance(color).
 */
public class AmbilWarnaDialogFragment extends DialogFragment implements IAmbilWarnaDialogFragment {

    private final AmbiWarnaToolkit toolkit = new AmbiWarnaToolkit();
    private final AmbiWarnaFragmentHelper helper = new AmbiWarnaFragmentHelper(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return helper.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper adds its values to the same bundle after the base class has written its own
        // state.
        helper.onSaveInstanceState(outState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Called when the framework cancels the dialog, for example on a back press or an outside
        // tap; the toolkit then tells the listener through onCancel.
        toolkit.cancel(this);
    }

    @Override
    public void setOnAmbilWarnaListener(OnAmbilWarnaListener listener) {
        helper.setOnAmbilWarnaListener(listener);
    }

    @Override
    public AmbiWarnaToolkit getAmbiWarnaToolkit() {
        // The same toolkit instance is returned for the fragment's whole life.
        return toolkit;
    }
}
