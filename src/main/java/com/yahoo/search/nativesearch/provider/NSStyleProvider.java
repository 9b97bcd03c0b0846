/*
 * Supplies broadway style sheets, preferring the map set through setStyleMap and falling back to
 * the injected style cache. A one-permit semaphore marks a running fetch. StyleFetchTask takes the
 * permit before subscribing to the Configurations style stream, and StyleFetchObserver gives it
 * back on a result or an error. While the permit is taken, getStyleSheet waits and
 * checkAndUpdateStyleSheet does not start another fetch.
 */
package com.yahoo.search.nativesearch.provider;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IStyleFetcherManager;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;
import com.yahoo.mobile.android.broadway.interfaces.IStylesCache;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.search.nativesearch.NativeSearchSdk;

import java.util.concurrent.Semaphore;

import javax.inject.Inject;

public class NSStyleProvider implements IStyleProvider {

    // Held while a style fetch is in progress
    public final Semaphore styleRequestSemaphore = new Semaphore(1);
    @Inject
    protected IStylesCache mStyleCache;
    @Inject
    protected IStyleFetcherManager mStyleFetcherManager;
    @Inject
    protected IExecutorUtils mExecutorUtils;
    public BroadwayStylesMap styleMap = new BroadwayStylesMap();

    public NSStyleProvider() {
        NativeSearchSdk.getComponent().inject(this);
    }

    @Override
    public StyleSheet getStyleSheet(final String namespace) {
        // Acquires and immediately releases, so the caller only waits for the running fetch to end
        // without holding the permit. If interrupted, it reads the map and cache anyway, and the
        // interrupt flag stays cleared.
        if (styleRequestSemaphore.availablePermits() < 1) {
            try {
                BroadwayLog.d("NSStyleProvider", "Waiting for style fetch to complete!");
                styleRequestSemaphore.acquire();
                styleRequestSemaphore.release();
            } catch (InterruptedException ex) {
                // Do nothing.
            }
        }
        // Read once into a local, so a concurrent setStyleMap cannot swap the map between the null
        // check and get.
        final BroadwayStylesMap currentMap = styleMap;
        StyleSheet stylesheet = currentMap != null ? currentMap.get(namespace) : null;
        if (stylesheet == null) {
            stylesheet = mStyleCache.getStyleSheet(namespace);
        }
        return stylesheet;
    }

    /**
     * Triggers a style fetch when the cache is empty and no fetch is already running.
     */
    @Override
    public void checkAndUpdateStyleSheet() {
        int styleCount = mStyleCache.getStyleCount();
        // Only an empty cache triggers a fetch; a non-empty cache is not refreshed here.
        if (styleCount == 0) {
            if (styleRequestSemaphore.availablePermits() < 1) {
                BroadwayLog.d("NSStyleProvider", "[checkAndUpdateStyleSheet] A style request is already in progress. Not triggering another one!");
                return;
            }
            updateStyleSheet();
        }
    }

    @Override
    public void updateStyleSheet() {
        // The permit is taken on the executor's thread, not the caller's. Calling this directly
        // skips the in-progress check.
        mExecutorUtils.execute(new StyleFetchTask(this));
    }

    @Override
    public void clearRequestQueue() {
    }

    /**
     * Sets the style map and caches it when it is not empty.
     *
     * @param styleMap the styles to use
     */
    @Override
    public void setStyleMap(BroadwayStylesMap styleMap) {
        this.styleMap = styleMap;
        if (styleMap != null && styleMap.size() > 0) {
            mStyleCache.cacheStyles(styleMap);
        }
    }
}
