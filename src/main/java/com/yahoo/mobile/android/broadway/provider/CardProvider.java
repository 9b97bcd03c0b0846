/*
 * Fetches a card response for a query over the network and delivers it through an RxJava
 * Observable. requestCards asks the injected server environment for a NetworkRequest and hands it
 * to NetworkAsync with a CardResponseParser. It then relays the parsed container's CardResponse,
 * or a ProviderException, to a PublishSubject. The two injected fields are filled by
 * CardProvider_MembersInjector, not by any constructor, so injection must happen before
 * requestCards is called.
 */
package com.yahoo.mobile.android.broadway.provider;

import com.android.volley.NetworkResponse;
import com.yahoo.mobile.android.broadway.interfaces.ICardProvider;
import com.yahoo.mobile.android.broadway.interfaces.ICardsServerEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.parser.CardResponseContainer;
import com.yahoo.mobile.android.broadway.parser.CardResponseParser;

import java.security.ProviderException;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

public class CardProvider implements ICardProvider {

    private static final String TAG = "CardProvider";

    public enum CacheType {
        NONE,
        FALLBACK
    }

    /**
     * Defaults to 900 seconds (15 minutes). The one-argument constructor sets it to 0 for
     * FALLBACK, and the two-argument constructor takes the caller's value as is.
     */
    private long mCacheExpiryDurationInSecs = 900L;

    protected CacheType cacheType = CacheType.NONE;

    @Inject protected ICardsServerEnvironment mServerEnvironment;

    @Inject protected NetworkAsync mNetworkAsync;
    /**
     * Passed with every request so the network layer turns the raw body into a
     * CardResponseContainer before onResponse runs.
     */
    private final IParser<CardResponseContainer> mParser;

    public CardProvider(final CacheType cacheType) {
        this.cacheType = cacheType;
        mParser = new CardResponseParser();

        if(CacheType.FALLBACK == this.cacheType) {
            mCacheExpiryDurationInSecs = 0;
        }
    }

    public CardProvider(final CacheType cacheType, final long cacheExpiryDurationInSecs) {
        this.cacheType = cacheType;
        mCacheExpiryDurationInSecs = cacheExpiryDurationInSecs;
        mParser = new CardResponseParser();
    }

    /**
     * Leaves the cache type at NONE and the expiry at its 900-second default.
     */
    public CardProvider() {
        mParser = new CardResponseParser();
    }

    @Override
    public Observable<CardResponse> requestCards(final Query cardsQuery) {
        // A PublishSubject delivers only events emitted after an observer subscribes, so callers
        // should subscribe to the returned Observable right away.
        final PublishSubject<CardResponse> publishSubject = PublishSubject.create();
        if(mServerEnvironment != null) {
            final NetworkRequest httpRequest
                    = mServerEnvironment.getCardsNetworkRequest(cardsQuery);

            mNetworkAsync.requestAsync(httpRequest, new NetworkAsync.Listener<CardResponseContainer>() {
                @Override
                public void onResponse(final CardResponseContainer response, Object originalRequest) {
                    // A null parsed response terminates the stream with an error.
                    if(response != null) {
                        if (cacheType != CacheType.NONE) {
                            // No caching is applied to responses.
                        }
                        // Emits the single CardResponse and then completes, so observers see one
                        // item per request.
                        publishSubject.onNext(response.getCardResponse());
                        publishSubject.onCompleted();
                    } else {
                        publishSubject.onError(new ProviderException("Card response unavailable."));
                    }
                }

                @Override
                public void onError(String message, NetworkResponse error, Object originalRequest) {
                    // The transport error message becomes the ProviderException message; the
                    // NetworkResponse itself is not passed on.
                    publishSubject.onError(new ProviderException(message));

                }
            }, mParser);
        } else {
            publishSubject.onError(new ProviderException("Layout network request unspecified."));
        }

        return publishSubject;
    }
}
