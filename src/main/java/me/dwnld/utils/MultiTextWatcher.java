/*
 * A TextWatcher that acts only after a change: it cuts the field's text back to the limit and
 * shows a popup with the given message.
 */
package me.dwnld.utils;

import android.text.Editable;
import android.text.TextWatcher;

import me.dwnld.PopupMessage;

/**
 * Keeps a text field to at most maxChars characters: longer text is cut back and the message
 * shown.
 */
public class MultiTextWatcher implements TextWatcher {
    private final int mMaxChars;
    private final String mMessage;

    public MultiTextWatcher(int maxChars, String message) {
        mMaxChars = maxChars;
        mMessage = message;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, with maxChars 10 and a paste that makes 14 characters, characters 10 to 13
        // are deleted and 10 remain.
        if (s.length() > mMaxChars) {
            // Deleting here edits s again, which calls this watcher once more; by then the text is
            // at the limit, so that second call does nothing.
            s.delete(mMaxChars, s.length());
            PopupMessage.showMessage(mMessage);
        }
    }
}
