/*
 * RecyclerView that shows the card stream and acts on whichever cards are in the viewport. init
 * injects dependencies and wires the adapter, a vertical CardsLayoutManager, and a scroll listener
 * that drives the auto loader; the other methods rely on what init sets, since they cast the
 * layout manager and adapter to the card types. getVisibleCardList maps the visible adapter
 * positions to (card, integer) pairs and is the shared input for firing view beacons, requesting
 * card updates and logging cards in view. updateDecorator swaps the single item decoration on the
 * main thread.
 */
package com.yahoo.mobile.android.broadway.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.beacon.Beacon;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.instrumentation.LinkParams;
import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.mobile.android.broadway.interfaces.ICardsStreamAutoLoader;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.interfaces.IRenderingEngine;
import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.BwCard;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.util.BeaconUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.inject.Inject;

/**
 * The cards recycler view
 */
public class CardsRecyclerView extends RecyclerView {

    @Inject
    protected BWAnalytics mAnalytics;

    @Inject
    protected IExecutorUtils mExecutorUtils;

    @Inject
    protected ILayoutService mLayoutService;

    /**
     * Kept so updateDecorator can remove the previous decoration before adding its replacement; it
     * is read and written only inside the main-thread runnable.
     */
    private CardsRecyclerAdapter.CardDecoration mCurrentCardDecoration;

    public CardsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardsRecyclerView(Context context) {
        super(context);
    }

    /**
     * Sets up the View
     *
     * @param adapter
     * @param cardsStreamAutoLoader
     */
    public void init(
            CardsRecyclerAdapter adapter,
            ICardsStreamAutoLoader cardsStreamAutoLoader) {
        // Injection comes first so the analytics, executor and layout service fields are set
        // before the adapter and listener can call back into this view.
        BroadwaySdk.sComponent.inject(this);
        setAdapter(adapter);

        final boolean FORCE_VERTICAL_SCROLL_BAR_ENABLED = true;
        setVerticalScrollBarEnabled(FORCE_VERTICAL_SCROLL_BAR_ENABLED);

        setLayoutManager(new CardsLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The scroll listener holds the auto loader, which is how scrolling near the end triggers
        // loadMore.
        addOnScrollListener(new CardsStreamOnScrollListener(cardsStreamAutoLoader));
    }

    /**
     * Fire view beacon for BwCards in Viewport
     */
    public void fireViewBeaconsInViewPort() {
        // For each visible BwCard, fires the card box node's beacon and then walks every
        // descendant depth-first with this stack. Non-BwCard pairs push nothing, so the inner loop
        // has no work for them. A card split across several items is walked once per item, but
        // beacons whose isFired returns true are skipped.
        List<Pair<Card, Integer>> visibleCards = getVisibleCardList();
        Stack<Node> neighbors = new Stack<>();
        for (Pair<Card, Integer> cardPair : visibleCards) {
            if (cardPair != null && cardPair.first != null) {
                if (cardPair.first instanceof BwCard) {

                    BwCard bwCard = (BwCard) cardPair.first;
                    Node cardBoxNode = bwCard.getCardBoxNode();
                    fireViewBeacon(cardBoxNode.getNodeView(), cardBoxNode);
                    neighbors.add(cardBoxNode);
                }

                // Walk the layout node tree for a card and fire any view beacons contained within
                while (!neighbors.isEmpty()) {
                    Node node = neighbors.pop();
                    for (int i = 0; i < node.getChildCount(); i++) {
                        Node child = node.getChildAt(i);
                        fireViewBeacon(child.getNodeView(), child);
                        neighbors.add(child);
                    }
                }
            }
        }
    }

    /**
     * Fires the node's unfired view beacon, if any, when the
     * view's top is not below the bottom of the screen
     *
     * @param view
     * @param node
     */
    private void fireViewBeacon(View view, Node node) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // getLocationOnScreen fills screen coordinates, so y is the view's top edge in screen
            // pixels.
            int y = location[1];

            // Only the top edge is tested: with a 1920 px display, a top at 1900 fires even though
            // 20 px show, while a top at 2000 does not. Views scrolled above the screen have a
            // negative top and also pass.
            if (y <= BroadwaySdk.getAppContext().getResources().getDisplayMetrics().heightPixels) {
                Beacon beacon = node.getBeacon();
                if (beacon != null) {
                    // Only beacons with the VIEW trigger that have not yet fired are sent.
                    if (beacon.getTriggerType() == Beacon.TriggerType.VIEW && !beacon.isFired()) {
                        BeaconUtil.fireBeacon(beacon);
                    }
                }
            }
        }
    }

    /**
     * Refresh cards that are currently on screen and require updating
     */
    public void updateVisibleCards() {
        final List<Pair<Card, Integer>> visibleCards = getVisibleCardList();
        if (visibleCards == null) {
            return;
        }
        // Remove any duplicates from this visible card list
        // This is because a single card may be split into multiple cards
        Set<Pair<Card, Integer>> dedupCards = new HashSet<>(visibleCards);
        // The HashSet drops only pairs equal in both card and integer, as Pair.equals compares
        // both, and it iterates in no fixed order.
        Iterator<Pair<Card, Integer>> iterator = dedupCards.iterator();
        while (iterator.hasNext()) {
            Pair<Card, Integer> pair = iterator.next();
            if (pair != null && pair.first != null) {
                Card card = pair.first;
                IRenderingEngine engine = card.getRenderingEngine();
                // Each card's own rendering engine decides whether it is stale and performs the
                // update.
                boolean isCardUpdateRequired = engine.isCardUpdateRequired(card);
                if (isCardUpdateRequired) {
                    engine.requestCardUpdate(card, 0);
                }
            }
        }
    }

    /**
     * Uses layout manager to figure out the cards that
     * are in viewport
     *
     * @return pair of cards and relative position,
     *         a card can be split into several cards.
     */
    public List<Pair<Card, Integer>> getVisibleCardList() {
        CardsLayoutManager layoutManager = (CardsLayoutManager) getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // findFirstVisibleItemPosition and findLastVisibleItemPosition return
        // RecyclerView.NO_POSITION (-1) when nothing is laid out, which gives an empty list.
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0) {
            return Collections.emptyList();
        }
        List<Pair<Card, Integer>> visibleCardList = new ArrayList<>();
        CardsRecyclerAdapter adapter = (CardsRecyclerAdapter) getAdapter();
        // The range is inclusive: first 3 and last 5 look up positions 3, 4 and 5, with null
        // sub-cards left out.
        while (firstVisiblePosition <= lastVisiblePosition) {
            Pair<Card, Integer> cardPair = adapter.getSubCard(firstVisiblePosition);
            if (cardPair != null) {
                visibleCardList.add(cardPair);
            }
            firstVisiblePosition++;
        }
        return visibleCardList;
    }

    /**
     * Updates the card decorator
     *
     * @param layoutId
     */
    public void updateDecorator(String layoutId) {
        // The decoration's margins come from a CardBoxNode for layoutId with styles applied. It is
        // built on the calling thread, and only the swap is posted to the main thread.
        final CardsRecyclerAdapter.CardDecoration decoration = new CardsRecyclerAdapter.CardDecoration();
        final CardBoxNode node = new CardBoxNode(layoutId);
        mLayoutService.applyStyles(node);
        decoration.initCardMargins(node);

        mExecutorUtils.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrentCardDecoration != null) {
                    CardsRecyclerView.this.removeItemDecoration(mCurrentCardDecoration);
                }
                // Replace the previous card decoration with the new one
                mCurrentCardDecoration = decoration;
                CardsRecyclerView.this.addItemDecoration(decoration);
            }
        });
    }

    /**
     * Logs all Cards that are in the View Port
     */
    public void logCardsInView() {
        // Retrieve all visible cards
        final List<Pair<Card, Integer>> cardsOnScreen = getVisibleCardList();
        // Consecutive pairs with the same card reference share one LinkParams, and a new group
        // starts whenever the card changes, so cards A, A, B, A give three groups. Each pair's
        // instrumentation map goes into the current group, and one in-view event is logged per
        // group.
        List<LinkParams> cardMapList = new ArrayList<>();
        LinkParams cardParams = null;
        Card previousCard = null;
        for (Pair<Card, Integer> pair : cardsOnScreen) {
            if (pair != null && previousCard != pair.first) {
                cardParams = new LinkParams();
                cardMapList.add(cardParams);
                previousCard = pair.first;
            }
            Card card = pair.first;
            Map<String, Object> instrumentationParamsMap = card.getRenderingEngine()
                    .buildInstrumentationMap(pair.first, pair.second);
            cardParams.add(instrumentationParamsMap);
        }
        for (LinkParams params : cardMapList) {
            mAnalytics.logEventCardInView(new PageParams(), params, true);
        }
    }
}
