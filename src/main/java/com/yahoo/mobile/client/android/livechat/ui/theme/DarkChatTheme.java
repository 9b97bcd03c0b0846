/*
 * Dark variant of ChatTheme. The margins and the soft-input theme are built once in the
 * constructor, and the same objects are returned on every call. The drawables and colors are
 * looked up from resources on each call.
 */
package com.yahoo.mobile.client.android.livechat.ui.theme;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.ui.softInput.SoftInputTheme;

    @SuppressWarnings("unused")
public class DarkChatTheme extends ChatTheme {

    private Rect messageMargins;
    private SoftInputTheme softInputTheme;

    public DarkChatTheme(@NonNull final Context context) {
        super(context);
        // All four margins are zero. The Rect is shared with every caller, so changing it changes
        // what later callers get.
        messageMargins = new Rect(0, 0, 0, 0);
        // Anonymous SoftInputTheme that captures the constructor's context and supplies the dark
        // input background and a multi-line input type.
        softInputTheme = new SoftInputTheme(context) {
            @Override
            public Drawable getInputBackground() {
                return ContextCompat.getDrawable(context, R.drawable.bg_chat_input_dark);
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            }
        };
    }

    @Override
    public Drawable getChatBackground() {
        // A new ColorDrawable is made per call, so callers can change it without affecting one
        // another.
        return new ColorDrawable(ContextCompat.getColor(context, R.color.chat_bg_dark));
    }

    @Override
    public Drawable getMessageBackground() {
        return ContextCompat.getDrawable(context, R.drawable.bg_message_dark);
    }

    @Override
    public int getMessageColor() {
        return ContextCompat.getColor(context, R.color.chat_message_text_dark);
    }

    @Override
    public Rect getMessageMargins() {
        return messageMargins;
    }

    @Override
    public Drawable getPromoteBackground() {
        return ContextCompat.getDrawable(context, R.drawable.bg_chat_promote_dark);
    }

    @Override
    public SoftInputTheme getSoftInputTheme() {
        return softInputTheme;
    }

}
