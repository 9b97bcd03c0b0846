/*
 * Listens to an Rx stream of card responses and opens the local list screen for the first card
 * whose id starts with "multiLocalCard" or "nearbyCategoryCard". Before the launch it stores the
 * query and the full response in the global cache. The caller's one-element found array is set
 * when a launch happens, and onCompleted reads it to log whether no card matched.
 */
package com.yahoo.search.nativesearch;

import android.content.Context;
import android.util.Log;

import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;

import com.yahoo.search.nativesearch.service.NSActionService;
import rx.Observer;

final class LocalListObserver implements Observer {
    /**
     * Only index 0 is used: an array lets the caller and this observer share one mutable flag that
     * onNext writes and onCompleted reads.
     */
    final boolean[] found;
    final SearchQuery query;
    final Context context;
    final int requestCode;

    LocalListObserver(boolean[] found, SearchQuery query, Context context, int requestCode) {
        this.found = found;
        this.query = query;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public void onCompleted() {
        Log.d("SearchSdkManager", "Done fetch data to launch multi local list view.");
        if (!found[0]) {
            Log.d("SearchSdkManager", "No multiLocalCard or nearbyCategoryCard is fetched for the given search query.");
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SearchSdkManager", "[fetchCards] [cardResponseObservable] [onFail]: ", e);
    }

    @Override
    public void onNext(Object t) {

        CardResponse cardResponse = (CardResponse) t;

        for (CardInfo info : cardResponse.getCardList()) {
            // The first matching card wins and break stops the scan, so a response with several
            // matching cards starts one screen. The cache writes come before startLocalActivity,
            // so they are in place when the launch call runs.
            if (info.getId().startsWith("multiLocalCard") || info.getId().startsWith("nearbyCategoryCard")) {
                SearchGlobalCache.getInstance().setQuery(query);
                SearchGlobalCache.getInstance().setCardResponse(cardResponse);
                NSActionService.startLocalActivity(info, context, 1, null, requestCode);
                found[0] = true;
                break;
            }
        }
    }
}
