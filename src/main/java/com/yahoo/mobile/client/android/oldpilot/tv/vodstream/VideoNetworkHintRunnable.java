/*
 * Runnable whose run does nothing but call VideoNetworkHintHelper.initialize.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream;

public final class VideoNetworkHintRunnable implements Runnable {
    @Override
    public final void run() {
        VideoNetworkHintHelper.initialize();
    }
}
