package com.yahoo.search.nativesearch.requester;

import android.content.Context;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.data.SearchQuery;

import rx.Observable;

/**
 * Requests the cards of a search query from the SDK's card service (the one SearchModuleComponent provides),
 * for callers that hold no injected ICardService.
 */
public class CardRequester {

    private final Context context;

    public CardRequester(Context context) {
        this.context = context;
    }

    public Observable<CardResponse> requestCards(SearchQuery query) {
        return NativeSearchSdk.getComponent().cardService().fetchCards(query);
    }
}
