/*
 * Shows Android toasts from a string or a string resource, optionally placed with gravity and x/y
 * offsets. The resource-id overloads resolve the text with Context.getString and then hand it to
 * one of the two string overloads, which build the toast and show it only if building succeeded.
 */
package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.view.InflateException;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.yapps.R;
import com.yahoo.mobile.client.share.logging.Log;

public class Toaster {

    public static void showToast(Context context, String text, int duration) {
        Toast toast = null;
        // An InflateException from makeText is logged and leaves toast null, so nothing is shown
        // and no exception reaches the caller.
        try {
            toast = Toast.makeText(context, text, duration);
        } catch (InflateException e) {
            if (Log.sLogLevel <= 6) {
                Log.e(TAG, "Error showing toast", e);
            }
        }
        if (toast != null) {
            toast.show();
        }
    }

    public static void showToast(Context context, String text, int duration, int loc, int xOffset, int yOffset) {
        Toast toast = null;
        try {
            toast = Toast.makeText(context, text, duration);
        } catch (InflateException e) {
            if (Log.sLogLevel <= 6) {
                Log.e(TAG, "Error showing toast", e);
            }
        }
        if (toast != null) {
            toast.setGravity(loc, xOffset, yOffset);
            toast.show();
        }
    }

    public static void showToast(Context context, int stringResId, int duration) {
        String message = null;
    
        // An id of 0 or below falls back to the yapps_loading string; e.g. passing 0 shows that
        // loading text.
        if (stringResId > 0) {
            message = context.getString(stringResId);
        } else {
            message = context.getString(R.string.yapps_loading);
        }
        
        showToast(context, message, duration);
    }

    public static void showToast(Context context, String text, int duration, int loc) {
        // Zero offsets place the toast exactly at the gravity position.
        showToast(context, text, duration, loc, 0, 0);
    }

    public static void showToast(Context context, int stringResId, int duration, int loc) {
        String message = null;
    
        if (stringResId > 0) {
            message = context.getString(stringResId);
        } else {
            message = context.getString(R.string.yapps_loading);
        }
        
        showToast(context, message, duration, loc, 0, 0);
    }

    public static void showToast(Context context, int stringResId, int duration, int loc, int xOffset, int yOffset) {
        String message = null;
    
        if (stringResId > 0) {
            message = context.getString(stringResId);
        } else {
            message = context.getString(R.string.yapps_loading);
        }
        
        showToast(context, message, duration, loc, xOffset, yOffset);
    }

    public static final String TAG = "Toaster";
}
