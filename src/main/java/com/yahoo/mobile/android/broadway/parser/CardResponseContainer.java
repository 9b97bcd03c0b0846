/*
 * Pairs a parsed CardResponse with the string it was parsed from; both are set only by the
 * constructor and have no setters.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.yahoo.mobile.android.broadway.model.CardResponse;

/**
 * Holds a parsed card response together with its raw string form
 */
public class CardResponseContainer {
    private CardResponse mCardResponse;
    private String mCardResponseString;

    public CardResponseContainer(CardResponse cardResponse, String cardResponseString) {
        mCardResponse = cardResponse;
        mCardResponseString = cardResponseString;
    }

    public CardResponse getCardResponse() {
        return mCardResponse;
    }

    public String getCardResponseString() {
        return mCardResponseString;
    }
}
