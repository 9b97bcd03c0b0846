package com.yahoo.mobile.client.android.livechat.ui.util;

import android.app.Activity;
import android.content.Context;

/**
 * Checks made before handing a context to Glide.
 */
public final class Validator {
    private Validator() {
    }

    /**
     * False for no context and for an activity that is finishing or destroyed, where a Glide load
     * would throw.
     */
    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }
}
