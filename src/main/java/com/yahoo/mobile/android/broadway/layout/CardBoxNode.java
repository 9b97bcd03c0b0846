/*
 * Forms the root box of a card: it keeps the card's CardInfo and layout map, and sets up
 * InstrumentationT1 data tagged with the card type when built from a CardInfo.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.view.View;

import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.instrumentation.InstrumentationT1;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.CardInfo;

@Keep
public class CardBoxNode extends BoxNode {

    protected CardInfo mCardInfo;

    public CardBoxNode(CardInfo cardInfo) {
        this.mCardInfo = cardInfo;

        // The instrumentation object is created here and stored in the inherited field; cardInfo
        // must be non-null because its type is read immediately.
        InstrumentationT1 instrumentationInfo = new InstrumentationT1();
        mInstrumentationInfo = instrumentationInfo;
        instrumentationInfo.cardType = cardInfo.getType();
    }

    public CardInfo getCardInfo() {
        return mCardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.mCardInfo = cardInfo;
    }

    public void setLayoutMap(BroadwayLayoutMap broadwayLayoutMap) {
        mLayoutMap = broadwayLayoutMap;
    }

    @Override
    protected void setNodeViewLayoutParams(View nodeView) {
        // The view's x and y are read before the inherited layout-params step and written back
        // afterwards, so the card keeps its position whatever that step does to it.
        float x = nodeView.getX();
        float y = nodeView.getY();
        super.setNodeViewLayoutParams(nodeView);
        nodeView.setX(x);
        nodeView.setY(y);
    }

    @Override
    public InstrumentationT1 getInstrumentationInfo() {
        // Narrows the inherited field to InstrumentationT1, the type the CardInfo constructor
        // stores there.
        return (InstrumentationT1) mInstrumentationInfo;
    }

    /**
     * Builds the node from a style key alone; no card info or instrumentation data is set by this
     * constructor.
     */
    public CardBoxNode(String fileNameKey) {
        setStyle(fileNameKey);
    }
}
