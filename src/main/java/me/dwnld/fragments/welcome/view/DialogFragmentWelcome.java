/*
 * Builds an alert with the welcome title, message and one customize button. The button calls
 * customizeClicked on the activity, and the alert closes itself after the click.
 */
package me.dwnld.fragments.welcome.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import me.dwnld.ICustomizeCallback;
import me.dwnld.R;

/**
 * Greets a publisher previewing the app and leads to the customize dialog, whose closing marks the
 * welcome as shown (ActivityMain.closeCustomizeDialog). The host must implement ICustomizeCallback.
 */
public class DialogFragmentWelcome extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.welcome_title)
                .setMessage(R.string.welcome_message)
                .setPositiveButton(R.string.customize, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ICustomizeCallback) getActivity()).customizeClicked();
                    }
                })
                .create();
    }
}
