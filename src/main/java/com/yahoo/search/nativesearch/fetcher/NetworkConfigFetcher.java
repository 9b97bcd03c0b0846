/*
 * Fetches a configuration object over the network and delivers it through a PublishSubject.
 * fetchConfig asks the environment for the request that matches the sub-path and starts it
 * asynchronously with the given parser. The listener then forwards the parsed object through the
 * executor or signals an error. The empty constructor injects nothing, so all three @Inject fields
 * must be filled, for example by NetworkConfigFetcher_MembersInjector, before fetchConfig runs.
 */
package com.yahoo.search.nativesearch.fetcher;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.search.nativesearch.config.Configurations.ConfigurationObject;
import com.yahoo.search.nativesearch.interfaces.IConfigFetcher;
import com.yahoo.search.nativesearch.interfaces.IConfigServerEnvironment;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.subjects.PublishSubject;

public class NetworkConfigFetcher implements IConfigFetcher {
    private static final String TAG = "NetworkConfigFetcher";
    /**
     * Held as a Provider, so a NetworkAsync is obtained at each fetch instead of at injection.
     */
    @Inject protected Provider<NetworkAsync> mNetworkAsync;
    @Inject protected IExecutorUtils mExecutorUtils;
    @Inject protected IConfigServerEnvironment mConfigServerEnvironment;

    public NetworkConfigFetcher() {
    }

    @Override
    public Observable<ConfigurationObject> fetchConfig(final Context context, final String subPath,
                                                       final IParser<ConfigurationObject> parser) {

        final NetworkRequest request = mConfigServerEnvironment.getConfigNetworkRequest(subPath);
        if (request == null) {
            BroadwayLog.w(TAG, "Config network request unspecified.");
            // With no request for this sub-path, the method returns an already-failing Observable
            // and no network call is made.
            return Observable.error(null);
        } else {
            // A PublishSubject gives values only to subscribers attached before emission, so
            // callers must subscribe at once or a fast response is lost.
            final PublishSubject<ConfigurationObject> subject = PublishSubject.create();
            mNetworkAsync.get().requestAsync(request,
                    new NetworkAsync.Listener(){
                        @Override
                        public void onResponse(Object response, Object originalRequest) {
                            // The cast throws if the parser passed to requestAsync produced some
                            // other type.
                            final ConfigurationObject configurationObject = (ConfigurationObject) response;
                            // Delivery is handed off to the executor, not emitted directly; the
                            // subject is never completed.
                            mExecutorUtils.execute(() -> subject.onNext(configurationObject));
                        }

                        @Override
                        public void onError(String errorMessage, NetworkResponse response, Object originalRequest) {
                            BroadwayLog.d(TAG, "Network error in fetching config file");
                            // The error goes straight to the subject, not through the executor,
                            // and the message and response are only logged in general terms.
                            subject.onError(null);
                        }
                    }, parser);

            return subject;
        }
    }

    @Override
    public void setConfigObject(ConfigurationObject configObject) {
        // no op.
    }

    @Override
    public boolean isConfigured() {
        if (mConfigServerEnvironment == null) {
            return false;
        } else {
            // Probes with an empty sub-path; configured means the environment can build a request
            // for it.
            return mConfigServerEnvironment.getConfigNetworkRequest("") != null;
        }
    }
}
