/*
 * Abstract contract for how a chat screen looks: chat, message and promotion backgrounds, message
 * text color, message margins and the soft-input theme, each supplied by subclasses using the
 * Context kept by ITheme.
 */
package com.yahoo.mobile.client.android.livechat.ui.theme;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.livechat.ui.softInput.SoftInputTheme;

@SuppressWarnings("unused")
public abstract class ChatTheme extends ITheme {

    public ChatTheme(@NonNull final Context context) {
        super(context);
    }

    public abstract Drawable getChatBackground();

    public abstract Drawable getMessageBackground();

    public abstract int getMessageColor();

    public abstract Rect getMessageMargins();

    public abstract Drawable getPromoteBackground();

    public abstract SoftInputTheme getSoftInputTheme();

}
