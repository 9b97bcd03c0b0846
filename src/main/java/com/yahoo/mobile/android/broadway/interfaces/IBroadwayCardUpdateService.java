package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.BwCard;
import com.yahoo.mobile.android.broadway.model.Card;

import rx.Observable;

/**
 * Represents the service for pinging for card updates
 */
public interface IBroadwayCardUpdateService {

    /**
     * Method used to determine whether the card should be updated or not.
     * @param card the card that may need updating
     * @return true, if the card needs to be updated, false otherwise.
     */
    public boolean isCardUpdateRequired(final BwCard card);

    /**
     * Requests an update for the card.
     * @param card the card to update
     * @param position the position of the card
     * @return an observable emitting the updated card
     */
    public Observable<Card> requestCardUpdate(final BwCard card, int position);
}
