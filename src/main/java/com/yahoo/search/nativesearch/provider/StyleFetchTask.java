/*
 * Runs one style fetch for an NSStyleProvider. It takes the provider's semaphore permit, then
 * subscribes a StyleFetchObserver to the Configurations style stream. That observer gives the
 * permit back.
 */
package com.yahoo.search.nativesearch.provider;

import android.util.Log;

import com.yahoo.search.nativesearch.config.Configurations;

public final class StyleFetchTask implements Runnable {
    public final NSStyleProvider styleProvider;

    public StyleFetchTask(NSStyleProvider provider) {
        styleProvider = provider;
    }

    @Override
    public final void run() {
        boolean acquired = false;
        try {
            // Blocks while another fetch holds the permit.
            styleProvider.styleRequestSemaphore.acquire();
            acquired = true;

            Configurations.getInstance().getStylesMap()
                    .subscribe(new StyleFetchObserver(this));
        } catch (Exception ex) {
            // If subscribing throws after the acquire, the permit is released here.
            if (acquired) {
                styleProvider.styleRequestSemaphore.release();
            }
            if (ex instanceof InterruptedException) {
                // Restores the interrupt flag, which catching InterruptedException clears.
                // acquired is false in that case, so nothing is released.
                Thread.currentThread().interrupt();
            }
            Log.e("NSStyleProvider", String.valueOf(ex.getMessage()), ex);
        }
    }
}
