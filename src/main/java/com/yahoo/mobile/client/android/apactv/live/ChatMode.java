package com.yahoo.mobile.client.android.apactv.live;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * What the chat page is shown with: a live stream (follow button, menu, check-in polls, input
 * closes with the room), or a chat room alone (input hidden once the room data arrives).
 */
@IntDef({ChatMode.LIVE_STREAM, ChatMode.CHAT_ROOM_ONLY})
@Retention(RetentionPolicy.SOURCE)
public @interface ChatMode {
    int LIVE_STREAM = 0;
    int CHAT_ROOM_ONLY = 1;
}
