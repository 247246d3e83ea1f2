/*
 * A dialog fragment that hosts the customize screens. onCreateView inflates the toolbar and screen
 * frame and passes them to a new CustomizationScreens, together with the activity as
 * ICustomizeCallback and the child fragment manager; init then sets it up. onStart sizes the
 * window, and onDismiss tears the screens down and tells the activity. The cast fails at once if
 * the host does not implement the callback.
 */
package me.dwnld.fragments.customizeDialog.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import me.dwnld.App;
import me.dwnld.ICustomizeCallback;
import me.dwnld.R;
import me.dwnld.fragments.customizeDialog.data.CustomizationScreens;

/**
 * The customize dialog: a toolbar with back and close over the stack of customize screens. It
 * covers the lower half of the screen, so the app above restyles live as the style is edited. The
 * host activity must implement ICustomizeCallback.
 */
public class FragmentDialogCustomize extends DialogFragment {

    private ICustomizeCallback mCustomizeCallback;
    private CustomizationScreens mCustomizationScreens;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, since the layout has its own customize toolbar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_customize, container, false);
        mCustomizeCallback = (ICustomizeCallback) getActivity();
        // The child manager holds the screens' pager pages, which live in this dialog's views.
        mCustomizationScreens = new CustomizationScreens(getActivity(), mCustomizeCallback, view.findViewById(R.id.customize_toolbar),
                (ViewGroup) view.findViewById(R.id.fl_customize_screens), getChildFragmentManager(), this);
        mCustomizationScreens.init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Full width and half the App's screen height, pinned to the bottom. For example, a
        // 1920-pixel screen gives a 960-pixel window.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, App.getInstance().getScreenHeight() / 2);
        window.setGravity(Gravity.BOTTOM);
        // The dim is cleared so the restyled app above stays fully visible while editing.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both fields are set in onCreateView, so onDismiss relies on the view having been
        // created.
        mCustomizationScreens.destroy();
        mCustomizeCallback.onCustomizeDialogClosed();
    }
}
