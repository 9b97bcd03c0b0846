/*
 * Level-one instrumentation info for a single card: it holds a card type and position, and
 * addToParams writes them as t1 and t1pos into a caller-supplied map together with the fixed pairs
 * sec=sc and slk=card. The level is fixed at 1 and setLevel does nothing, so only the name and
 * position can change after construction.
 */
package com.yahoo.mobile.android.broadway.instrumentation;

import com.yahoo.mobile.android.broadway.interfaces.IInstrumentationInfo;

/**
 * Info module for level 1 instrumentation. For example, if card templates are "news_text" then
 * t1: news_text will be added to instrumentation
 */
public class InstrumentationT1 implements IInstrumentationInfo {


    public static final String SEC = "sec";
    public static final String SEC_VAL = "sc";
    public static final String SLK = "slk";
    public static final String SLK_VAL = "card";
    public static final String T1 = "t1";
    public static final int T1_CARD_LEVEL = 1;
    public static final String T1_POS = "t1pos";

    public String cardType;
    public int cardPosition;

    public InstrumentationT1() {
    }

    public InstrumentationT1(final String cardType, final int cardPosition) {
        this.cardType = cardType;
        this.cardPosition = cardPosition;
    }

    /*
     * Copy constructor for InstrumentationT1
     */
    public InstrumentationT1(final InstrumentationT1 card) {
        // A null source leaves cardType null and cardPosition 0 instead of throwing.
        if (card == null) return;
        this.cardType = card.cardType;
        this.cardPosition = card.cardPosition;
    }

    @Override
    public ParamsMap addToParams(final ParamsMap params) {

        // A null map gives back null rather than a new map, so callers must supply one.
        if (params == null) return null;

        params.put(SEC, SEC_VAL);
        params.put(SLK, SLK_VAL);
        // cardType may be null, and the HashMap-based ParamsMap then stores t1 with a null value.
        params.put(T1, cardType);
        // The position is sent as a string, e.g. 3 becomes "3"; the no-argument constructor leaves
        // it at 0, so "0" is written.
        params.put(T1_POS, Integer.toString(cardPosition));

        return params;
    }

    @Override
    public IInstrumentationInfo createCopy() {
        return new InstrumentationT1(this);
    }

    @Override
    public int getLevel() {
        return T1_CARD_LEVEL;
    }

    @Override
    public String getName() {
        return cardType;
    }

    @Override
    public int getPosition() {
        return cardPosition;
    }


    @Override
    public void setLevel(final int level) {
        // not setting level, card level is always T1
    }

    @Override
    public void setName(final String name) {
        this.cardType = name;
    }

    @Override
    public void setPosition(final int position) {
        this.cardPosition = position;
    }

    @Override
    public String toString() {
        return "{" +
                "level: " + T1_CARD_LEVEL +
                ", cardPosition: " + cardPosition +
                ", cardType: " + cardType +
                "}";
    }
}
