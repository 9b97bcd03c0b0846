package com.yahoo.mobile.client.android.livechat.ui.softInput;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Drives the chat input box of a {@link SoftInputLayout}: hands a typed message on to the
 * callbacks, asks them before input starts, and shows or hides the keyboard.
 */
public class SoftInputController {

    /** What the screen does with the input. */
    public interface ICallbacks {
        /** A message was typed and sent. */
        void inputComplete(String text);

        /** Input is about to start; false refuses it (e.g. the user must sign in first). */
        boolean requestInput();

        /** A sticker was picked. */
        void inputSticker(String path, String packId);
    }

    private final Activity activity;
    private final EditText editText;
    private ICallbacks callbacks;

    SoftInputController(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void setCallbacks(ICallbacks callbacks) {
        this.callbacks = callbacks;
    }

    boolean requestInput() {
        return callbacks == null || callbacks.requestInput();
    }

    /** Sends the typed text, if any, and empties the field. */
    void send() {
        String text = editText.getText() == null ? "" : editText.getText().toString().trim();
        if (text.isEmpty() || callbacks == null || !callbacks.requestInput()) {
            return;
        }
        editText.setText("");
        callbacks.inputComplete(text);
    }

    public boolean isKeyboardOpened() {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(editText);
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }

    public void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }
}
