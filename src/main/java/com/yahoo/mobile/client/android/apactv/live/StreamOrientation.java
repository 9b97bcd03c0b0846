package com.yahoo.mobile.client.android.apactv.live;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shape of the live stream's video beside the chat: a wide video, or a tall one that fills the
 * screen behind the chat. ChatPageFragment reads -1 when the argument is absent.
 */
@IntDef({StreamOrientation.HORIZONTAL, StreamOrientation.VERTICAL})
@Retention(RetentionPolicy.SOURCE)
public @interface StreamOrientation {
    int HORIZONTAL = 0;
    int VERTICAL = 1;
}
