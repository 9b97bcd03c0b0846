/*
 * Receives the result of one style fetch started by StyleFetchTask. A non-empty style map is
 * cached through the provider's style cache. The provider's semaphore permit is released on a
 * result or an error, letting waiting getStyleSheet calls continue.
 */
package com.yahoo.search.nativesearch.provider;

import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import rx.Observer;

public final class StyleFetchObserver implements Observer {
    public final StyleFetchTask fetchTask;

    public StyleFetchObserver(StyleFetchTask task) {
        fetchTask = task;
    }

    @Override
    public final void onCompleted() {
        BroadwayLog.i("NSStyleProvider", "Style fetch completed!");
    }

    @Override
    public final void onError(Throwable e) {
        BroadwayLog.d("NSStyleProvider", "Error while fetching styles..");
        // Releases the permit so waiters in getStyleSheet are not blocked after a failed fetch.
        fetchTask.styleProvider.styleRequestSemaphore.release();
    }

    @Override
    public final void onNext(Object response) {
        // The cast assumes the Configurations stream emits BroadwayStylesMap values.
        BroadwayStylesMap styleMap = (BroadwayStylesMap) response;
        StyleFetchTask task = fetchTask;
        if (styleMap != null && styleMap.size() > 0) {
            BroadwayLog.d("NSStyleProvider", "Got valid styles.. caching it!");
            task.styleProvider.mStyleCache.cacheStyles(styleMap);
        }

        // Released even when the map is null or empty, so one result frees the permit either way.
        task.styleProvider.styleRequestSemaphore.release();
    }
}
