/*
 * Loads style sheets in the background and serves them by layout name, blocking readers while a
 * fetch is running. The constructor injects its dependencies and immediately starts
 * updateStyleSheet. On an executor, that method runs each style fetcher in turn through the shared
 * parser and stores any non-empty result in the injected styles cache. A semaphore with zero or
 * one permit works as a gate: it is drained while a fetch runs and released by the fetch callback.
 * getStyleSheet waits on the gate, then reads the map set through setStyleMap, then the cache.
 */
package com.yahoo.mobile.android.broadway.provider;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.interfaces.IStyleFetcher;
import com.yahoo.mobile.android.broadway.interfaces.IStyleFetcherManager;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;
import com.yahoo.mobile.android.broadway.interfaces.IStylesCache;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.parser.BroadwayStylesYQLMapParser;
import com.yahoo.mobile.android.broadway.parser.StyleParserUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.Trace;

import java.util.Map;
import java.util.concurrent.Semaphore;

import javax.inject.Inject;

import rx.Observer;

/**
 * Standard style provider
 */
public class StyleProvider implements IStyleProvider {
    private static final String TAG = "StyleProvider";

    /**
     * Starts with no permits, so getStyleSheet blocks from construction until the first fetch
     * callback releases one.
     */
    private Semaphore mStylesFetchLock = new Semaphore(0);

    @Inject protected IStyleFetcherManager mStyleFetcherManager;
    @Inject protected IExecutorUtils mExecutorUtils;
    @Inject protected IStylesCache mStyleCache;

    /**
     * Only setStyleMap replaces this map; fetched styles go into mStyleCache instead.
     */
    private BroadwayStylesMap mStylesMap = new BroadwayStylesMap();
    private IParser<BroadwayStylesMap> mParser = new IParser<BroadwayStylesMap>() {

        @Override
        public BroadwayStylesMap parse(final byte[] rawData) {
            return parse(rawData, null);
        }

        @Override
        public BroadwayStylesMap parse(final byte[] rawData, final Map<String, String> headers) {

            // Register Style Converters
            StyleParserUtils.registerStyleConverters();
            BroadwayStylesMap stylesMap = null;

            String respJsonStr = new String(rawData);
            if (!TextUtils.isEmpty(respJsonStr)) {
                try {
                    Trace.begin("broadway_style_parse");
                    stylesMap = BroadwayStylesYQLMapParser.sParse(LoganSquare.JSON_FACTORY.createParser(respJsonStr));
                } catch (Exception e) {
                    // On failure the error is logged and null is returned, which onNext treats
                    // like an empty result.
                    BroadwayLog.e(TAG, "Problem parsing styles", e);
                } finally {
                    Trace.end();
                }
            }

            return stylesMap;
        }
    };

    public StyleProvider() {
        BroadwaySdk.sComponent.inject(this);
        updateStyleSheet();
    }

    @Override
    public StyleSheet getStyleSheet(String layoutName) {
        if (this.mStylesFetchLock.availablePermits() < 1) {
            try {
                BroadwayLog.d(TAG, "Waiting for style fetch to complete!");
                // Acquiring then releasing waits for the gate to open and hands the permit
                // straight back, so other waiting threads and later calls also pass.
                this.mStylesFetchLock.acquire();
                this.mStylesFetchLock.release();
            } catch (InterruptedException e) {
                // Swallow interrupted exception
            }
        }

        // Look up the style map first
        StyleSheet styleSheet = mStylesMap.get(layoutName);

        // If it's still null, fall back to the style cache
        if (styleSheet == null) {
            // Fetched styles land in the cache, so this fallback is what finds them unless
            // setStyleMap supplied the name.
            styleSheet = mStyleCache.getStyleSheet(layoutName);
        }

        return styleSheet;
    }

    @Override
    public void clearRequestQueue() {
    }

    @Override
    public void setStyleMap(final BroadwayStylesMap stylesMap) {
        // Update map
        mStylesMap = stylesMap;
    }

    @Override
    public void checkAndUpdateStyleSheet() {
        // A refresh happens only when the cache is empty and no fetch is holding the gate closed.
        if (mStyleCache.getStyleCount() == 0) {
            if (this.mStylesFetchLock.availablePermits() < 1) {
                BroadwayLog.d(TAG, "[checkAndUpdateStyleSheet] A style request is already in progress. Not triggering another one!");
                return;
            }
            // Refresh styles only if we have no saved styles
            updateStyleSheet();
        }
    }

    @Override
    public void updateStyleSheet() {

        // Fetch styles
        mExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (IStyleFetcher styleFetcher : mStyleFetcherManager.getStyleFetchers()) {
                    // Closes the gate before each fetcher so readers wait for that fetcher's
                    // result.
                    mStylesFetchLock.drainPermits();
                    styleFetcher.fetchStyles(mParser).subscribe(new Observer<BroadwayStylesMap>() {
                        @Override public void onCompleted() {
                            BroadwayLog.i(TAG, "Style fetch completed!");
                        }

                        @Override public void onError(final Throwable e) {
                            BroadwayLog.d(TAG, "Error while fetching styles..");
                            mStylesFetchLock.release();
                        }

                        @Override public void onNext(final BroadwayStylesMap broadwayStylesMap) {
                            // A null or empty map is not cached, but the gate is still released
                            // below so waiters do not hang.
                            if (broadwayStylesMap != null && broadwayStylesMap.size() > 0) {
                                BroadwayLog.d(TAG, "Got valid styles.. caching it!");
                                // Got valid styles, cache them
                                mStyleCache.cacheStyles(broadwayStylesMap);
                            }
                            mStylesFetchLock.release();
                        }
                    });
                    // Block till the style fetch call above completes.
                    if (mStylesFetchLock.availablePermits() < 1) {
                        try {
                            mStylesFetchLock.acquire();
                            mStylesFetchLock.release();
                        } catch (InterruptedException ie) {
                            // Swallow
                        }
                    }
                }
            }
        });

    }
}
