/*
 * Supplies maps of layout definitions, reading them once from a disk fetcher and on demand from a
 * network fetcher. The constructor injects both fetchers through BroadwaySdk.sComponent and
 * records whether the network fetcher is configured and whether network layouts are cached.
 * initLayoutMap loads the disk map asynchronously. getBroadwayLayouts returns that disk map when
 * no network fetcher is configured; otherwise it serves a cached network map or fetches the
 * requested names and merges them into the cache. Both fetchers turn raw bytes into a
 * BroadwayLayoutMap with the shared parser, which yields null for empty or unparseable input.
 */
package com.yahoo.mobile.android.broadway.provider;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutFetcher;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutProvider;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.parser.BroadwayLayoutYQLMapParser;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.Trace;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.subjects.AsyncSubject;

/**
 * Handles fallback layouts and network layout.
 */
public class LayoutProvider implements ILayoutProvider {
    // Both layout fetchers are injected during object creation.
    @Inject protected ILayoutFetcher mDiskLayoutFetcherProvider;
    @Inject protected ILayoutFetcher mNetworkLayoutFetcherProvider;

    // This will be initialized once.
    private volatile BroadwayLayoutMap mDiskLayoutsMap;

    // These will be initialized once.
    private volatile BroadwayLayoutMap mNetworkLayoutsMap;
    /**
     * Read once in the constructor. When true, mNetworkLayoutsMap is created there and is not
     * reassigned afterwards.
     */
    private boolean mIsNetworkLayoutCacheEnabled;

    // This is true only if the network layout fetcher is configured.
    private boolean mIsNetworkProviderPresent;

    // Specifies logging tag
    private static final String TAG = "LayoutProvider";

    // Default Parser
    private IParser<BroadwayLayoutMap> mParser = new IParser<BroadwayLayoutMap>() {
        @Override
        public BroadwayLayoutMap parse(final byte[] rawData) {
            // Delegates with null headers; the two-argument form does not read the headers.
            return parse(rawData, null);
        }

        @Override
        public BroadwayLayoutMap parse(final byte[] rawData, final Map<String, String> headers) {

            // Decodes the bytes with the platform default charset.
            String respJsonStr = new String(rawData);
            if (!TextUtils.isEmpty(respJsonStr)) {
                try {
                    Trace.begin("broadway_layout_parse");
                    // Parse data
                    final BroadwayLayoutMap layoutMap =
                                BroadwayLayoutYQLMapParser.sParse(LoganSquare.JSON_FACTORY.createParser(respJsonStr));
                    return layoutMap;
                } catch (Exception e) {
                    // Any parse failure is only logged at debug level, and the method falls
                    // through to return null.
                    BroadwayLog.d(TAG, "Error parsing layout", e);
                } finally {
                    Trace.end();
                }
            }

            return null;
        }
    };

    public LayoutProvider() {
        // Must run first: the fetcher fields stay null until injection, and the next line calls
        // into the network fetcher.
        BroadwaySdk.sComponent.inject(this);
        mIsNetworkProviderPresent = mNetworkLayoutFetcherProvider.isConfigured();
        mIsNetworkLayoutCacheEnabled = BroadwaySdk.isNetworkLayoutCacheEnabled();
        if (mIsNetworkLayoutCacheEnabled) {
            mNetworkLayoutsMap = new BroadwayLayoutMap();
        }
    }

    @Override
    public void initLayoutMap() {
        if (mDiskLayoutFetcherProvider.isConfigured()) {
            // Requests with an empty name set. The result replaces mDiskLayoutsMap whenever it
            // arrives, and the volatile field makes that write visible to threads calling
            // getBroadwayLayouts.
            mDiskLayoutFetcherProvider.fetchBroadwayLayout(Collections.<String>emptySet(), mParser)
                    .subscribe(new Action1<BroadwayLayoutMap>() {
                        @Override
                        public void call(final BroadwayLayoutMap broadwayLayoutMap) {

                            BroadwayLog.d(TAG, new StringBuilder("Received ")
                                      .append(broadwayLayoutMap == null ? 0 : broadwayLayoutMap.size())
                                      .append(" layouts from disk layout file!")
                                      .toString());
                            mDiskLayoutsMap = broadwayLayoutMap;
                        }
                    });
        } else {
            BroadwayLog.d(TAG, "Disk layout fetcher is not configured.");
        }
    }

    @Override
    public Observable<BroadwayLayoutMap> getBroadwayLayouts(final Set<String> layoutNames) {

        if (!mIsNetworkProviderPresent) {
            // Returns whatever the disk load has stored so far, which is null if initLayoutMap has
            // not been called or has not delivered yet.
            return Observable.just(mDiskLayoutsMap);
        }

        if (mIsNetworkLayoutCacheEnabled) {

            // A cache hit needs every requested name. For {a, b} with only a cached, the whole set
            // is fetched again, while an empty name set counts as a hit.
            boolean cacheExists = true;
            for (String layoutName: layoutNames) {
                if (!mNetworkLayoutsMap.containsKey(layoutName)) {
                    cacheExists = false;
                    break;
                }
            }

            if (cacheExists) {
                return Observable.just(mNetworkLayoutsMap);
            }
        }

        // AsyncSubject emits only its final value, on completion, and replays it to observers that
        // subscribe later, so a fetch that finishes before the caller subscribes is not lost.
        final AsyncSubject<BroadwayLayoutMap> layoutMapObservable = AsyncSubject.create();
        mNetworkLayoutFetcherProvider.fetchBroadwayLayout(layoutNames, mParser).subscribe(new Observer<BroadwayLayoutMap>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(final Throwable e) {
                layoutMapObservable.onError(e);
            }

            @Override public void onNext(final BroadwayLayoutMap broadwayLayoutMap) {
                if (mIsNetworkLayoutCacheEnabled) {
                    mNetworkLayoutsMap.putAll(broadwayLayoutMap);
                }
                layoutMapObservable.onNext(broadwayLayoutMap);
                // Completing after the first map means the subject drops any further maps from the
                // fetcher.
                layoutMapObservable.onCompleted();
            }
        });
        return layoutMapObservable;
    }
}
