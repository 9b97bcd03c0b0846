package com.yahoo.mobile.client.android.oldpilot.livechat.favor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The live chat page's heart with the room's favor count (see entity_fragment_page_chat): the
 * apactv view, under the name that the oldpilot layout and its binding use.
 */
public class LiveFavorView extends com.yahoo.mobile.client.android.apactv.common.favor.LiveFavorView {

    public LiveFavorView(Context context) {
        super(context);
    }

    public LiveFavorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveFavorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
