/*
 * Light variant of ChatTheme, differing from the dark one in its resources and in a small left
 * message margin. The margins and the soft-input theme are created once and shared across calls.
 * Backgrounds and colors are read from resources on each call.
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
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;

@SuppressWarnings("unused")
public class LightChatTheme extends ChatTheme {

    private Rect messageMargins;
    private SoftInputTheme softInputTheme;

    public LightChatTheme(@NonNull final Context context) {
        super(context);
        // The left margin comes from DisplayUtils.toPixels(context, 5f), and the other sides are
        // zero. It is computed once here, so it reflects the context at construction time.
        messageMargins = new Rect(DisplayUtils.toPixels(context, 5f), 0, 0, 0);
        // The input background is the light drawable; the input type matches the dark theme's.
        softInputTheme = new SoftInputTheme(context) {
            @Override
            public Drawable getInputBackground() {
                return ContextCompat.getDrawable(context, R.drawable.bg_chat_input_light);
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            }
        };
    }

    @Override
    public Drawable getChatBackground() {
        // A fresh ColorDrawable is made per call from the light chat background color.
        return new ColorDrawable(ContextCompat.getColor(context, R.color.chat_bg_light));
    }

    @Override
    public Drawable getMessageBackground() {
        return ContextCompat.getDrawable(context, R.drawable.bg_message_light);
    }

    @Override
    public int getMessageColor() {
        return ContextCompat.getColor(context, R.color.chat_message_text_light);
    }

    @Override
    public Rect getMessageMargins() {
        return messageMargins;
    }

    @Override
    public Drawable getPromoteBackground() {
        return ContextCompat.getDrawable(context, R.drawable.bg_chat_promote_light);
    }

    @Override
    public SoftInputTheme getSoftInputTheme() {
        return softInputTheme;
    }

}
