package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;

import rx.Observable;

/**
 * Represents the provider of promise of card server responses
 */
public interface ICardProvider {
    /**
     * Synchronous
     * @return returns an observable
     */
    public Observable<CardResponse> requestCards(Query query);
}
