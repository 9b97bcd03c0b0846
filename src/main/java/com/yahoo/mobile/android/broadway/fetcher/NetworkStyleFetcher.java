/*
 * Fetches styles over the network. The injected styles environment supplies the request,
 * NetworkAsync runs it with the caller's parser, and the result reaches the caller through a
 * PublishSubject. A missing request fails at once. Otherwise success is emitted from a task run by
 * the injected executor utilities, while network errors go straight to the subject.
 */
package com.yahoo.mobile.android.broadway.fetcher;

import com.android.volley.NetworkResponse;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.interfaces.IStyleFetcher;
import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

public class NetworkStyleFetcher implements IStyleFetcher {
    private static final String TAG = "NetworkStyleFetcher";

    @Inject
    protected IStylesEnvironment mStylesEnvironment;

    @Inject
    protected NetworkAsync mNetworkAsync;

    @Inject
    protected IExecutorUtils mExecutorUtils;

    @Override
    public Observable<BroadwayStylesMap> fetchStyles(final IParser<BroadwayStylesMap> parser) {
        NetworkRequest networkRequest = mStylesEnvironment.getStylesNetworkRequest();
        if (networkRequest == null) {
            BroadwayLog.w(TAG, "Style network request unspecified.");
            return Observable.error(null);
        }

        // The subject is created before the request starts and returned immediately. Being a
        // PublishSubject, it holds no value for subscribers that arrive after emission.
        final PublishSubject<BroadwayStylesMap> stylesMapPublisher = PublishSubject.create();

        mNetworkAsync.requestAsync(networkRequest, new NetworkAsync.Listener<BroadwayStylesMap>() {
            @Override
            public void onResponse(final BroadwayStylesMap response, final Object tag) {
                // onNext and onCompleted run in the same executor task, so the map is followed by
                // completion in order.
                mExecutorUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        BroadwayLog.i(TAG, "Successfully fetched styles from network..");
                        stylesMapPublisher.onNext(response);
                        stylesMapPublisher.onCompleted();
                    }
                });
            }

            @Override
            public void onError(final String message, final NetworkResponse networkResponse, final Object tag) {
                // The network message and response go only to the log.
                BroadwayLog.e(TAG, "Error fetching styles from network: " + message);
                stylesMapPublisher.onError(null);
            }
        }, parser);

        return stylesMapPublisher;
    }
}
