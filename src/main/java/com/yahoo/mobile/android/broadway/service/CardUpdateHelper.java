package com.yahoo.mobile.android.broadway.service;

import android.util.Log;
import android.view.View;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.BwCard;
import com.yahoo.mobile.android.broadway.model.CardData;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.LayoutIdentifier;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DataMissingException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * This is a helper class to update views based on card data. Views for the card will be updated
 * based on the layout and data. Can be used to update views of an existing card.
 */
public class CardUpdateHelper {
    private static final String TAG = "CardUpdateHelper";

    @Inject
    ILayoutService mLayoutService;

    @Inject
    FlexViewFactory mFlexViewFactory;

    public CardUpdateHelper() {
        BroadwaySdk.sComponent.inject(this);
    }

    /**
     * Call this to update the card based on the input card data.
     *
     * @param bwCard bwCard to update. Should not be null. Needs a valid card info and card box node to update.
     * @param data   new data to update the card. Layout will try to parse this new data.
     *
     * @return true if successful else false
     */
    public boolean updateCard(BwCard bwCard, CardData data) {
        if (bwCard == null || data == null) {
            BroadwayLog.w(TAG, "Can not update! Internal error!");
            return false;
        }
        return updateCard(bwCard.getCardInfo(), bwCard.getCardBoxNode(), data);
    }

    /**
     * Call this to update a cardBoxNode based on the input card data.
     *
     * @param cardInfo    card info that will be updated. Should not be null.
     * @param cardBoxNode cardBoxNode that needs to be updated. Should not be null.
     * @param data        new data to update the cardBoxNode. Should not be null. Layout will try to parse this new data.
     *
     * @return true if successful else false
     */
    public boolean updateCard(CardInfo cardInfo, CardBoxNode cardBoxNode, CardData data) {
        if (cardInfo == null || cardBoxNode == null || data == null) {
            BroadwayLog.w(TAG, "Can not update! Internal error!");
            return false;
        }

        int nodeCount = 0;
        // Each module is matched by position to a child of cardBoxNode, so module order must equal
        // child order.
        for (LayoutIdentifier identifier : cardInfo.getModulesList()) {
            Map<String, Object> updatedDataMap = new HashMap<>();
            for (String dataReference : identifier.getDataReferences()) {
                // Only map-valued references are merged; a null or non-map value is logged and
                // skipped.
                if (data.get(dataReference) instanceof Map<?, ?>) {
                    Map<String, Object> map = (Map<String, Object>) data.get(dataReference);

                    // Cannot be reached, since instanceof already fails for null.
                    if (map == null) {
                        String msg = "For card: " + cardInfo.getType() + ", data reference undefined : " + dataReference;
                        BroadwayLog.e(TAG, msg, new DataMissingException(msg));
                        continue;
                    }

                    // Stores the new map in the card info so later reads see the updated data.
                    cardInfo.getCardDataMap().put(dataReference, map);
                    // Later references overwrite keys from earlier ones with the same name.
                    updatedDataMap.putAll(map);
                } else {
                    Log.d(TAG, "updatedDataMap.get(dataReference) is not a Map " + data.get(dataReference));
                }
            }

            // nodeCount only advances when a child exists, so modules beyond the child count are
            // not bound.
            if (cardBoxNode.getChildCount() > nodeCount) {
                mLayoutService.bindNode(Collections.singletonList(cardBoxNode.getChildAt(nodeCount)), updatedDataMap, cardBoxNode.getLayoutMap());
                ++nodeCount;
            }
        }

        if (BroadwaySdk.isModuleLevelRenderingEnabled()) {
            // Update view from module node
            Node node = cardBoxNode.getChildAt(0);
            // Module rendering measures against the first child's view; without one the node tree
            // is updated but no view is, and false is returned.
            if (node == null || node.getNodeView() == null) {
                BroadwayLog.w(TAG, "Node tree updated! Can not update view since module node view is empty!");
                return false;
            }
            mFlexViewFactory.updateViewTree(cardBoxNode, node.getNodeView().getMeasuredWidth());

            // Invalidate views
            for (int i = 0; i < cardBoxNode.getChildCount(); i++) {
                Node child = cardBoxNode.getChildAt(i);
                if (child != null && child.getNodeView() != null) {
                    child.getNodeView().invalidate();
                }
            }
        } else {
            // Update view from card node
            View cardView = cardBoxNode.getCardView();
            // Prefers the card view's width; falls back to the first child's view.
            if (cardView != null) {
                mFlexViewFactory.updateViewTree(cardBoxNode, cardView.getMeasuredWidth());
            } else if (cardBoxNode.getChildCount() > 0) {
                Node node = cardBoxNode.getChildAt(0);
                // If that child has no view, nothing is redrawn yet true is still returned.
                if (node != null && node.getNodeView() != null) {
                    mFlexViewFactory.updateViewTree(cardBoxNode, node.getNodeView().getMeasuredWidth());
                }
            } else {
                BroadwayLog.w(TAG, "Node tree updated! Can not update view since module node view is empty!");
                return false;
            }
        }
        return true;
    }
}
