/*
 * Fetches search result cards for the broadway card interface and applies any layout and style
 * config sent with them. requestCards builds a request from the injected server environment and
 * sends it through the injected network client, parsed by SearchResponseParser. The outcome
 * arrives on a PublishSubject: one CardResponse followed by completion, or an error. A complete
 * config is stored in the Configurations singleton, the database and the layout version
 * preference.
 */
package com.yahoo.search.nativesearch.provider;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.yahoo.mobile.android.broadway.interfaces.ICardProvider;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.config.ConfigPreferences;
import com.yahoo.search.nativesearch.config.Configurations;
import com.yahoo.search.nativesearch.data.wrapper.SearchResponseWrapper;
import com.yahoo.search.nativesearch.database.SearchDatabase;
import com.yahoo.search.nativesearch.database.SearchExecutors;
import com.yahoo.search.nativesearch.debug.DebugModeManager;
import com.yahoo.search.nativesearch.environment.NSServerEnvironment;
import com.yahoo.search.nativesearch.parser.SearchResponseParser;

import java.lang.ref.WeakReference;
import java.security.ProviderException;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

public class NSCardProvider implements ICardProvider {
    /**
     * Held weakly, so the provider does not keep the context alive. contextRef.get() may return
     * null after collection, and that null is then handed to SearchDatabase and ConfigPreferences.
     */
    public final WeakReference<Context> contextRef;
    public final SearchResponseParser responseParser;
    @Inject
    protected NetworkAsync mNetworkAsync;
    @Inject
    protected NSServerEnvironment mServerEnvironment;

    public NSCardProvider(final Context context) {
        // Injection runs first, so mNetworkAsync and mServerEnvironment are set before any
        // request. The parser receives the strong context passed in.
        NativeSearchSdk.getComponent().inject(this);
        this.contextRef = new WeakReference<>(context);
        responseParser = new SearchResponseParser(context);
    }

    @Override
    public Observable<CardResponse> requestCards(Query query) {
        if (DebugModeManager.getInstance().isDebugResponseShowing()) {
            // While the debug response view is showing, adds a debug parameter with value 8. The
            // caller's query object is changed in place.
            query.addQueryParameter("debug", 8);
        }
        // Subscribers must attach before the answer arrives, because PublishSubject does not
        // replay onNext to later subscribers.
        final PublishSubject<CardResponse> responseSubject = PublishSubject.create();
        if (mServerEnvironment != null) {
            NetworkRequest networkRequest = mServerEnvironment.getCardsNetworkRequest(query);
            // A null request terminates the subject with an error.
            if (networkRequest != null) {
                mNetworkAsync.requestAsync(networkRequest, new NetworkAsync.Listener() {
                    @Override
                    public void onResponse(Object parsedResponse, Object data) {
                        // The cast relies on responseParser yielding a SearchResponseWrapper. Any
                        // other type throws ClassCastException inside this callback.
                        SearchResponseWrapper response = (SearchResponseWrapper) parsedResponse;
                        // A null parsed response terminates the subject with an error.
                        if (response != null) {
                            SearchResponseWrapper.Response responseWrapper = response.response;
                            CardResponse cardResponse = null;
                            if (responseWrapper != null) {
                                cardResponse = responseWrapper.cardResponse;
                                SearchResponseWrapper.Config config = responseWrapper.config;
                                Configurations configs = Configurations.getInstance();
                                // A new SearchExecutors is built for every response and passed to
                                // getInstance, even when config turns out to be null.
                                SearchDatabase db = SearchDatabase.getInstance(contextRef.get(), new SearchExecutors());
                                if (config != null) {
                                    // Layout, style and version must all be present. If any is
                                    // missing, nothing is stored, so the maps, the database and
                                    // the saved version are updated together or not at all.
                                    if (config.layout != null && config.style != null && config.version != null) {
                                        configs.setNetworkLayoutMap(config.layout);
                                        db.saveLayouts(config.layoutStr);
                                        configs.setNetworkStylesMap(config.style);
                                        db.saveStyles(config.styleStr);
                                        // The version is written last, after the layouts and
                                        // styles have been saved.
                                        ConfigPreferences.setLayoutVersion(contextRef.get(), config.version);
                                    }
                                }
                            }

                            // A top-level card response takes precedence over the nested one
                            cardResponse = response.cardResponse != null ? response.cardResponse : cardResponse;
                            // cardResponse is still null when both the top-level and the nested
                            // response are absent. In that case null is emitted as a value,
                            // followed by completion, not as an error.
                            responseSubject.onNext(cardResponse);
                            responseSubject.onCompleted();
                        } else {
                            responseSubject.onError(new ProviderException("Card response unavailable."));
                        }
                    }

                    @Override
                    public void onError(String errorResponse, NetworkResponse response, Object data) {
                        // Errors are logged and passed on, so subscribers stop waiting.
                        Log.e("CardProvider", errorResponse);
                        responseSubject.onError(new ProviderException(errorResponse));
                    }
                }, responseParser);
            } else {
                responseSubject.onError(new ProviderException("Card network request unavailable."));
            }
        } else {
            // With no server environment injected, no network request is attempted.
            responseSubject.onError(new ProviderException("Layout network request unspecified."));
        }
        return responseSubject;
    }
}
