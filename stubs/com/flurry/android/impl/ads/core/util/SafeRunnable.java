// Stand-in for the ad SDK's SafeRunnable: runs safeRun() and logs, rather than throws, what it raises.
package com.flurry.android.impl.ads.core.util;

import android.util.Log;

public abstract class SafeRunnable implements Runnable {

    public abstract void safeRun();

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Exception e) {
            Log.e("SafeRunnable", "SafeRunnable caught", e);
        }
    }
}
