/*
 * Process-wide singleton that shows long-duration toasts from a string resource, a raw string or a
 * formatted resource. The Context is used only during each call and never stored.
 */
package com.yahoo.mobile.client.android.livechat.ui.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class ToastManager {

    private static final ToastManager INSTANCE = new ToastManager();

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void show(final Context context, final int textResourceId) {
        Toast.makeText(context, context.getResources().getString(textResourceId),
                Toast.LENGTH_LONG).show();
    }

    public void show(final Context context, final String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * A call with only a resource ID binds to the two-argument overload, so this one is picked
     * only when format arguments are passed.
     */
    public void show(@NonNull final Context context, @StringRes final int resId,
                     final Object... formatArgs) {
        Toast.makeText(context, context.getString(resId, formatArgs), Toast.LENGTH_LONG).show();
    }

}
