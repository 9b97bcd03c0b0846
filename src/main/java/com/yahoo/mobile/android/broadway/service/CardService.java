/*
 * Fetches cards for a query through the injected card provider and relays the result through an
 * AsyncSubject, timing the fetch-and-parse step along the way. The constructor must run the SDK
 * component injection before fetchCards is called, because fetchCards uses mCardProvider.
 */
package com.yahoo.mobile.android.broadway.service;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.ICardProvider;
import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.BwPerfTracker;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.AsyncSubject;

public class CardService implements ICardService {

    private static final String TAG = "CardService";

    @Inject
    protected ICardProvider mCardProvider;

    public CardService() {
        BroadwaySdk.sComponent.inject(this);
    }

    @Override
    public Observable<CardResponse> fetchCards(final Query query) {

        // Clear performance table
        if (BroadwayLog.isDebugLogEnabled()) {
            BwPerfTracker.clearStats();
        }

        // Each onNext stores the time elapsed since this moment; a response arriving 350 ms later
        // records 350.
        final long cardFetchStart = System.currentTimeMillis();

        // An AsyncSubject emits only the last onNext value, and only once onCompleted arrives, so
        // subscribers get one final response or the error. The provider is subscribed now, at call
        // time, so a late subscriber still receives the kept value.
        final AsyncSubject<CardResponse> cardResponsePublishSubject = AsyncSubject.create();
        mCardProvider.requestCards(query).subscribe(new Observer<CardResponse>() {

            @Override
            public void onCompleted() {
                cardResponsePublishSubject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                BroadwayLog.e(TAG, "[fetchCards] [cardResponseObservable] [onFail]: ", e);
                cardResponsePublishSubject.onError(e);
            }

            @Override
            public void onNext(CardResponse cardResponse) {
                // Save fetch and parse cards performance
                BwPerfTracker.storeStats("Fetch and parse card response", System.currentTimeMillis() - cardFetchStart);

                cardResponsePublishSubject.onNext(cardResponse);
            }
        });

        return cardResponsePublishSubject;
    }
}
