/*
 * Loads more cards into a CardsRecyclerAdapter: fetchNextCards gives the next CardResponse for a
 * Query, and isLoading and setLoading read and write a loading flag.
 */
package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerAdapter;

import rx.Observable;

/**
 * Represents an auto loader for the card stream
 */
public interface ICardsStreamAutoLoader {
    Observable<CardResponse> fetchNextCards(Query query);
    boolean isLoading();
    void loadMore(CardsRecyclerAdapter adapter);
    void setLoading(final boolean loading);
}
