/*
 * Fetches layouts over the network. The injected layouts environment builds one combined request
 * for the requested ids, NetworkAsync runs it with the caller's parser, and the parsed map is
 * pushed through a PublishSubject returned to the caller. Success is delivered by a task handed to
 * the injected executor utilities, while failure is signalled straight from the listener. The
 * fetcher stores no layouts, so setLayoutMap and clearLayouts are empty.
 */
package com.yahoo.mobile.android.broadway.fetcher;

import com.android.volley.NetworkResponse;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutFetcher;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.LayoutUtils;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

public class NetworkLayoutFetcher implements ILayoutFetcher {
    private static final String TAG = "NetworkLayoutFetcher";

    @Inject
    protected ILayoutsEnvironment mLayoutsEnvironment;

    @Inject
    protected NetworkAsync mNetworkAsync;

    @Inject
    protected IExecutorUtils mExecutorUtils;

    @Override
    public boolean isConfigured() {
        if (mLayoutsEnvironment == null) {
            return false;
        }
        // Probes with an empty id set: the fetcher counts as configured whenever the environment
        // can build a request at all.
        return mLayoutsEnvironment.getLayoutsNetworkRequest(Collections.<String>emptySet()) != null;
    }

    @Override
    public void setLayoutMap(BroadwayLayoutMap layoutMap) {
        // Do nothing.  Not storing layouts for NetworkLayoutFetcher.
    }

    @Override
    public void clearLayouts() {
        // Do nothing.
    }

    @Override
    public Observable<BroadwayLayoutMap> fetchBroadwayLayout(
            final Set<String> ids,
            final IParser<BroadwayLayoutMap> layoutMapParser) {
        // The id string is built only when debug logging is on, which avoids that work otherwise.
        if (BroadwayLog.isDebugLogEnabled()) {
            BroadwayLog.d(TAG, "Starting a combined network request for layouts: " +
                    LayoutUtils.getLayoutIdString(ids));
        }

        NetworkRequest layoutsReq = mLayoutsEnvironment.getLayoutsNetworkRequest(ids);


        if (layoutsReq == null) {
            BroadwayLog.w(TAG, "Layout network request unspecified.");
            return Observable.error(null);
        }

        // A PublishSubject replays nothing. A subscriber attached after the response has been
        // emitted sees no value, so callers must subscribe to the returned Observable before the
        // request finishes.
        final PublishSubject<BroadwayLayoutMap> layoutsMapPublisher = PublishSubject.create();

        mNetworkAsync.requestAsync(layoutsReq, new NetworkAsync.Listener<BroadwayLayoutMap>() {
            @Override
            public void onResponse(final BroadwayLayoutMap response, final Object tag) {
                // The value and its completion are emitted inside one executor task, so
                // subscribers see them in order on whatever thread that executor uses.
                mExecutorUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        layoutsMapPublisher.onNext(response);
                        layoutsMapPublisher.onCompleted();
                    }
                });
            }

            @Override
            public void onError(final String message, final NetworkResponse networkResponse, final Object tag) {
                BroadwayLog.w(TAG, "Error fetching layout: " + message);
                layoutsMapPublisher.onError(null);
            }
        }, layoutMapParser);

        return layoutsMapPublisher;
    }
}
