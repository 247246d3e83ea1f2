/*
 * Runs a color-picker dialog fragment's lifecycle by handing each step to the toolkit object the
 * fragment exposes. newInstance stores the starting color in the fragment arguments, onCreate
 * seeds the toolkit's original and current colors from those arguments or from saved state, and
 * onSaveInstanceState writes both back. onCreateView inflates the layout into the toolkit and
 * registers this helper as its touch and click listener, so input reaches the toolkit.
 */
package yuku.ambilwarna;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class AmbiWarnaFragmentHelper implements View.OnTouchListener, View.OnClickListener {
	private final IAmbilWarnaDialogFragment ambilWarnaDialog;

	public AmbiWarnaFragmentHelper(AmbilWarnaDialogFragment ambilWarnaDialogFragment) {
		ambilWarnaDialog = ambilWarnaDialogFragment;
	}

	public static IAmbilWarnaDialogFragment newInstance(int color) {
		AmbilWarnaDialogFragment fragment = new AmbilWarnaDialogFragment();
		Bundle args = new Bundle();
		// Stored under "color", which onCreate reads back when no usable saved state exists.
		args.putInt("color", color);
		fragment.setArguments(args);
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		// Falls back to the arguments unless the saved bundle holds both checked keys.
		if (savedInstanceState == null || !savedInstanceState.containsKey("key_color") || !savedInstanceState.containsKey("key_theme")) {
			Bundle extraData = ambilWarnaDialog.getArguments();
			ambilWarnaDialog.getAmbiWarnaToolkit().mColorOriginal = extraData.getInt("color");
			ambilWarnaDialog.getAmbiWarnaToolkit().mColor = extraData.getInt("color");
		} else {
			ambilWarnaDialog.getAmbiWarnaToolkit().mColorOriginal = savedInstanceState.getInt("key_color_original");
			ambilWarnaDialog.getAmbiWarnaToolkit().mColor = savedInstanceState.getInt("key_color");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is stored on the toolkit before initView, setView and setListeners run.
		ambilWarnaDialog.getAmbiWarnaToolkit().mParentView = inflater.inflate(R.layout.ambilwarna_dialog, container, false);
		ambilWarnaDialog.getAmbiWarnaToolkit().initView();
		ambilWarnaDialog.getAmbiWarnaToolkit().setView();
		ambilWarnaDialog.getAmbiWarnaToolkit().setListeners(this, this);
		return ambilWarnaDialog.getAmbiWarnaToolkit().mParentView;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("key_color_original", ambilWarnaDialog.getAmbiWarnaToolkit().mColorOriginal);
		outState.putInt("key_color", ambilWarnaDialog.getAmbiWarnaToolkit().getColor());
	}

	public void setOnAmbilWarnaListener(OnAmbilWarnaListener listener) {
		ambilWarnaDialog.getAmbiWarnaToolkit().setOnAmbilWarnaListener(listener);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return ambilWarnaDialog.getAmbiWarnaToolkit().onTouch(v, event);
	}

	@Override
	public void onClick(View view) {
		// The toolkit handles the click before the dialog is dismissed, and every click dismisses
		// it.
		ambilWarnaDialog.getAmbiWarnaToolkit().onClick(view, ambilWarnaDialog);
		ambilWarnaDialog.dismiss();
	}
}
