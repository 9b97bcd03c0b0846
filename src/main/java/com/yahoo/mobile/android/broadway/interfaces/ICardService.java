package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;

import rx.Observable;

/**
 * Represents the content provider for the application.
 */
public interface ICardService {

    /**
     * Synchronously fetches a set of cards based on the query and returns as an observable
     *
     * @return Single card or list of cards.
     */
    Observable<CardResponse> fetchCards(final Query query);
}
