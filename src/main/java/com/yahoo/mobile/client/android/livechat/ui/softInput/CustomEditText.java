/*
 * Lets one outside listener take over key events that reach this text field before the input
 * method sees them, such as a back press while the soft keyboard is open. When no listener is set,
 * the default handling runs.
 */
package com.yahoo.mobile.client.android.livechat.ui.softInput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A custom EditText to override onKeyPreIme
 */
public class CustomEditText extends AppCompatEditText {
    private ImeKeyListener imeKeyListener;

    public void setImeKeyListener(ImeKeyListener imeKeyListener) {
        this.imeKeyListener = imeKeyListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (imeKeyListener != null) {
            // The listener's answer is final: super is not called, so the default pre-IME handling
            // is skipped for every event while a listener is set.
            return imeKeyListener.onKeyPreIme(this, keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface ImeKeyListener {
        boolean onKeyPreIme(EditText et, int keyCode, KeyEvent event);
    }

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
