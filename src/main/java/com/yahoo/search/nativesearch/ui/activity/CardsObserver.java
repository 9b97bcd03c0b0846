/*
 * Turns the result of a card request into updates of LocalActivity. The places are read on the
 * thread that delivers the cards. Then the activity's listeners and its place list are updated on
 * the UI thread.
 */
package com.yahoo.search.nativesearch.ui.activity;

import android.util.Log;

import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.search.nativesearch.data.LocalInfo;
import com.yahoo.search.nativesearch.util.LocalUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Receives the cards of a filtered local query: the list and map get the cards and the places
 * read from them, on the main thread.
 */
final class CardsObserver implements Observer<CardResponse> {
    private final LocalActivity activity;

    CardsObserver(LocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("LocalActivity", "[fetchCards] failed", e);
        // On failure each listener is asked to refresh, on the UI thread; the error itself is only
        // logged.
        activity.runOnUiThread(() -> {
            for (LocalActivity.LocalCardListener listener : activity.listeners) {
                listener.onRefresh();
            }
        });
    }

    @Override
    public void onNext(CardResponse cardResponse) {
        final List<LocalInfo> infos = new ArrayList<>();
        // A response without a card list gives an empty place list, which is still passed on.
        if (cardResponse.getCardList() != null) {
            for (CardInfo cardInfo : cardResponse.getCardList()) {
                infos.addAll(LocalUtils.extractLocalInfo(cardInfo));
            }
        }
        activity.runOnUiThread(() -> {
            for (LocalActivity.LocalCardListener listener : activity.listeners) {
                listener.onCardsLoaded(LocalActivity.getSearchQuery(activity), cardResponse);
            }
            // Runs after every listener has the cards.
            activity.onLocalInfoChanged(infos);
        });
    }
}
