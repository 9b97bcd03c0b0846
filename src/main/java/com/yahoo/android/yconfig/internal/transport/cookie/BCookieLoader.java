/*
 * Runnable that, on whatever thread runs it, loads the bcookie for the stored context and passes
 * it to the callback; each run call performs a fresh load.
 */
package com.yahoo.android.yconfig.internal.transport.cookie;

import android.content.Context;

public final class BCookieLoader implements Runnable {
    public final BCookieCallback callback;
    public final Context context;

    public BCookieLoader(final BCookieCallback callback, final Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Loads the bcookie and hands it to the callback
     */
    @Override
    public final void run() {
        String bcookie = BCookie.loadBCookie(context);
        callback.onCompleted(bcookie);
    }
}
