/*
 * Maps a theme id to a new ChatTheme on each call: 1 gives DarkChatTheme, and any other value,
 * including 0 or negative ones, falls back to LightChatTheme.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.livechat.ui.theme.ChatTheme;
import com.yahoo.mobile.client.android.livechat.ui.theme.DarkChatTheme;
import com.yahoo.mobile.client.android.livechat.ui.theme.LightChatTheme;

class ThemeFactory {

    public ThemeFactory() {}

    public static ChatTheme getChatTheme(@NonNull Context ctx, int id) {
        switch (id) {
            case 1:
                return new DarkChatTheme(ctx);
            default:
                return new LightChatTheme(ctx);
        }
    }
}
