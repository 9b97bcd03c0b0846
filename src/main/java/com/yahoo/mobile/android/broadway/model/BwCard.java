/*
 * A Card that also owns a CardBoxNode layout node and keeps that node's position and style in step
 * with the card's own. Each overridden setter stores the value through Card first, then forwards
 * it to the node when one is present.
 */
package com.yahoo.mobile.android.broadway.model;

import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.layout.Node;

public class BwCard extends Card{
    private CardBoxNode mCardBoxNode;

    public BwCard(CardInfo cardInfo, CardBoxNode cardBoxNode) {
        super(cardInfo);
        this.mCardBoxNode = cardBoxNode;
    }

    public CardBoxNode getCardBoxNode() {
        return mCardBoxNode;
    }

    @Override
    public void setCardPosition(int position) {
        super.setCardPosition(position);
        // A null node is allowed; the card's own value is still stored by the super call.
        Node cardBoxNode = mCardBoxNode;
        if (cardBoxNode != null) {
            cardBoxNode.setPosition(position);
        }
    }

    @Override
    public void setCardStyle(String style) {
        super.setCardStyle(style);
        Node cardBoxNode = mCardBoxNode;
        if (cardBoxNode != null) {
            cardBoxNode.setStyle(style);
        }
    }
}
