package com.yahoo.mobile.client.android.livechat.ui.softInput;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The look of the chat input box: the background of its text field and the input type the
 * keyboard gets.
 */
public abstract class SoftInputTheme {
    protected final Context context;

    public SoftInputTheme(Context context) {
        this.context = context;
    }

    public abstract Drawable getInputBackground();

    public abstract int getInputType();
}
