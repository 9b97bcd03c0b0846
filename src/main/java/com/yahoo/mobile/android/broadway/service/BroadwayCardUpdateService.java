/*
 * Decides whether a card's data is stale and fetches fresh data from a URL held in the card's
 * metadata. isCardUpdateRequired compares the time since the card's last update with a refresh
 * interval stored in the metadata. requestCardUpdate fetches the update URL with the injected
 * network client, parses the reply into a card response, puts the first returned card info into
 * the card and updates its view tree through the injected view factory. The returned Observable
 * yields exactly one item: the updated card, or null when input is missing, the reply is empty, or
 * the request fails.
 */
package com.yahoo.mobile.android.broadway.service;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.yahoo.mobile.android.broadway.interfaces.IBroadwayCardUpdateService;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.model.BwCard;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.parser.CardResponseContainer;
import com.yahoo.mobile.android.broadway.parser.CardResponseParser;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Default implementation of {@link IBroadwayCardUpdateService}.
 *
 */
public class BroadwayCardUpdateService implements IBroadwayCardUpdateService {

    /**
     * Metadata key for the refresh interval in milliseconds, stored as a Long or a numeric String.
     */
    protected static final String DATA_REFRESH_TIME = "refresh_time";

    /**
     * Metadata key for the URL fetched with GET by requestCardUpdate.
     */
    protected static final String UPDATE_URL = "update_url";

    private static final String TAG = "BroadwayCardUpdateService";

    @Inject
    protected FlexViewFactory mFlexViewFactory;

    @Inject
    protected NetworkAsync mNetworkAsync;

    private final IParser<CardResponseContainer> mParser = new CardResponseParser();

    @Override
    public boolean isCardUpdateRequired(BwCard card) {
        if (null == card) {
            return false;
        }

        CardInfo cardInfo = card.getCardInfo();
        // A card without card info needs no update, as in requestCardUpdate.
        if (null == cardInfo) {
            return false;
        }
        HashMap<String, Object> metadataMap = cardInfo.getMetadataMap();
        if (metadataMap != null) {
            Object refreshTimeObj = metadataMap.get(DATA_REFRESH_TIME);
            Long refreshTime = null;

            // Any other type, such as an Integer, leaves refreshTime null and the method returns
            // false; a non-numeric String makes Long.parseLong throw.
            if (refreshTimeObj instanceof Long) {
                refreshTime = (Long) refreshTimeObj;
            } else if (refreshTimeObj instanceof String) {
                refreshTime = Long.parseLong((String) refreshTimeObj);
            }

            // With last update at 10000 ms, a current time of 75000 ms and a refresh time of
            // 60000, the elapsed 65000 exceeds 60000 and an update is required.
            if (null != refreshTime && ((System.currentTimeMillis() - cardInfo.getLastUpdatedMs()) > refreshTime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Update given {@link BwCard} with new {@link CardInfo} to update UI.
     */
    protected void pushCardUpdateToStream(BwCard card, CardInfo newCardInfo, int widthMeasureSpec) {
        // The card's info is replaced first, then the view tree of its box node is updated with
        // the caller's width spec.
        card.setCardInfo(newCardInfo);
        mFlexViewFactory.updateViewTree(card.getCardBoxNode(), widthMeasureSpec);
    }

    @Override
    public Observable<Card> requestCardUpdate(final BwCard card, final int widthMeasureSpec) {
        // A null card or card info yields an Observable that emits a single null.
        if (null == card || null == card.getCardInfo()) {
            BroadwayLog.w(TAG, "Didn't get valid card to update data.");
            return Observable.just(null);
        }

        HashMap<String, Object> metadataMap = card.getCardInfo().getMetadataMap();
        if (metadataMap == null) {
            BroadwayLog.w(TAG, "Didn't have metadata defined for updating Card: " + card.getType());
            return Observable.just(null);
        }

        // An AsyncSubject emits only its last value, and only after completion, so each path below
        // calls onNext then onCompleted to hand subscribers exactly one result.
        final AsyncSubject<Card> updatedCardPublisher = AsyncSubject.create();

        final String updateUrl = (String) metadataMap.get(UPDATE_URL);
        if (!TextUtils.isEmpty(updateUrl)) {
            try {
                BroadwayLog.d(TAG, "Updating data for Card: " + card.getType());
                final NetworkRequest request = new NetworkRequest(Request.Method.GET, updateUrl);
                mNetworkAsync.requestAsync(request, new NetworkAsync.Listener<CardResponseContainer>() {
                    @Override
                    public void onResponse(CardResponseContainer result, Object requestTag) {
                        final CardResponse cardResponse = (null != result) ? result.getCardResponse() : null;
                        if (cardResponse != null && cardResponse.getCardList() != null
                                && cardResponse.getCardList().size() > 0) {
                            // Only the first card of the response is used; any further cards are
                            // ignored.
                            CardInfo newCardInfo = cardResponse.getCardList().get(0);
                            pushCardUpdateToStream(card, newCardInfo, widthMeasureSpec);

                            updatedCardPublisher.onNext(card);
                            updatedCardPublisher.onCompleted();
                        } else {
                            updatedCardPublisher.onNext(null);
                            updatedCardPublisher.onCompleted();
                        }
                    }

                    @Override
                    public void onError(String error, NetworkResponse networkResponse, Object requestTag) {
                        // A network or parse error completes with null instead of an error, so
                        // subscribers always get an item.
                        updatedCardPublisher.onNext(null);
                        updatedCardPublisher.onCompleted();
                    }
                }, mParser);
            } catch (Exception e) {
                // An exception while building or sending the request is also reported as a null
                // card.
                updatedCardPublisher.onNext(null);
                updatedCardPublisher.onCompleted();
            }
        } else {
            BroadwayLog.w(TAG, "Didn't have metadata url defined for updating Card: " + card.getType());
            updatedCardPublisher.onNext(null);
            updatedCardPublisher.onCompleted();
        }
        return updatedCardPublisher;
    }
}
