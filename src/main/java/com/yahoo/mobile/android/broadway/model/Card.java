/*
 * Base model of one displayed card. It wraps the CardInfo parsed from JSON and adds view state set
 * later: position, width, style, rendering engine and swipe-to-remove settings. BwCard overrides
 * the position and style setters to mirror them into its layout node, so changes should go through
 * the setters rather than the protected fields. getRankedScoreDetails and getType delegate to the
 * CardInfo.
 */
package com.yahoo.mobile.android.broadway.model;

import com.yahoo.mobile.android.broadway.interfaces.IRenderingEngine;
import com.yahoo.mobile.android.broadway.rank.RankedScoreDetails;

import java.util.Map;

public class Card {
    protected CardInfo mCardInfo;
    protected IRenderingEngine mRenderingEngine;
    protected int mCardPosition;
    protected float mCardWidth;
    protected String mCardStyle;
    protected Map<String, String> mSwipeMetadata;
    protected boolean mSwipeToRemoveStatus;

    public Card(CardInfo cardInfo) {
        this.mCardInfo = cardInfo;
    }

    public CardInfo getCardInfo() {
        return mCardInfo;
    }

    public int getCardPosition() {
        return mCardPosition;
    }

    public String getCardStyle() {
        return mCardStyle;
    }

    public float getCardWidth() {
        return mCardWidth;
    }

    public RankedScoreDetails getRankedScoreDetails() {
        // Returns null instead of throwing when no CardInfo is attached.
        return mCardInfo != null ? mCardInfo.getRankedScoreDetails() : null;
    }

    public IRenderingEngine getRenderingEngine() {
        return mRenderingEngine;
    }

    public Map<String, String> getSwipeMetadata () { return mSwipeMetadata; };
    public boolean getSwipeToRemoveStatus() { return mSwipeToRemoveStatus; }

    public String getType() {
        // Unlike getRankedScoreDetails, this dereferences mCardInfo without a check, so it needs
        // isValid() to be true.
        return mCardInfo.getType();
    }

    /**
     * @return true if the CardInfo object is nonnull
     */
    public boolean isValid() {
        return mCardInfo != null;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.mCardInfo = cardInfo;
    }

    public void setCardPosition(int position) {
        this.mCardPosition = position;
    }

    public void setCardStyle(String mCardStyle) {
        this.mCardStyle = mCardStyle;
    }

    public void setCardWidth(float cardWidth) {
        this.mCardWidth = cardWidth;
    }

    public void setRenderingEngine(IRenderingEngine renderingEngine) {
        this.mRenderingEngine = renderingEngine;
    }

    /**
     * The flag and its metadata are replaced together in one call.
     */
    public void setSwipeToRemoveStatus(boolean canBeSwipedToRemove, Map<String, String> swipeMetadata) {
        mSwipeToRemoveStatus = canBeSwipedToRemove;
        mSwipeMetadata = swipeMetadata;
    }

    @Override
    public String toString() {
        // Output looks like {cardInfo: {id: a type: b renderEngine: c} position: 2 width: 300.0
        // style: s}, with CardInfo.toString supplying the inner braces; a null style prints as
        // null.
        StringBuilder builder = new StringBuilder();
        if (mCardInfo != null) {
            builder.append("{cardInfo: ");
            builder.append(mCardInfo);
        }
        builder.append(" position: ");
        builder.append(mCardPosition);
        builder.append(" width: ");
        builder.append(mCardWidth);
        builder.append(" style: ");
        builder.append(mCardStyle);
        builder.append("}");
        return builder.toString();
    }
}
