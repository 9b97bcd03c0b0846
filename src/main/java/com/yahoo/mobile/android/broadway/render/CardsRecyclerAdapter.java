package com.yahoo.mobile.android.broadway.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IRenderingEngine;
import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.model.BwCard;
import com.yahoo.mobile.android.broadway.model.BwColor;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.Trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Handles the creation and rendering of cards for a given {@link RecyclerView}.
 */
public class CardsRecyclerAdapter extends RecyclerView.Adapter<BroadwayViewHolder>
        {

    private static final String TAG = "CardsRecyclerAdapter";
    public static final int VIEW_TYPE_UNKNOWN = 0;

    private static final int VIEW_TAG = 836799252;

    @Inject
    protected Provider<BWAnalytics> mAnalytics;

    @Inject
    protected IExecutorUtils      mExecutorUtils;

    private CardsAdapterHelper mCardsAdapterHelper;

    private float                       mCardWidth;
    private String                      mCardStyleName = "";

    private boolean shouldLogCardsInView = true;
    private boolean mEnableCardBackground = true;

    private SparseArray<IRenderingEngine> mRenderEngineViewTypeMap = new SparseArray<>();

    /**
     * Creates {@link CardsRecyclerAdapter}.
     */
    public CardsRecyclerAdapter() {
        // Defaults the width to the full screen width in pixels.
        int cardWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        init(cardWidth);
    }

    public CardsRecyclerAdapter(float cardWidth) {
        init(cardWidth);
    }

    private void init(float cardWidth) {
        // Injection must come first, because mAnalytics and mExecutorUtils are used by later
        // calls.
        BroadwaySdk.sComponent.inject(this);
        mCardsAdapterHelper = new CardsAdapterHelper();
        mCardWidth = cardWidth;
    }

    /**
     * Add card to the recycler adapter view stream. Once added, the card will render in the {@link RecyclerView}
     * @param newCard The new card to add in
     * @param position Represents the position of the card list, where this card should be added in
     * @param notifyCardAdded Notify the adapter card is added
     */
    public void addCardAtPosition(final Card newCard, final int position, final boolean notifyCardAdded) {
        if (newCard == null || position < 0) {
            BroadwayLog.w(TAG, "[addCardAtPosition] Cannot proceed. either the card is empty or position.");
            return;
        }

        // Width and style are stamped onto the card before the engine post-processes it. A card
        // added before setCardStyle gets an empty style, which takes the default shadow in
        // setCardShadow.
        newCard.setCardWidth(mCardWidth);
        newCard.setCardStyle(mCardStyleName);
        IRenderingEngine renderingEngine = newCard.getRenderingEngine();
        if (renderingEngine == null) {
            BroadwayLog.e(TAG, "[addCardAtPosition] Rendering engine missing for card: " + newCard.getType());
            return;
        }
        renderingEngine.postProcessCard(newCard);

        // Adapter list changes and notify calls must happen on the main thread. Off that thread,
        // the insert is posted instead of running inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pushCardIntoStream(newCard, position, notifyCardAdded);
        } else {
            mExecutorUtils.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    pushCardIntoStream(newCard, position, notifyCardAdded);
                }
            });
        }
    }

    private void pushCardIntoStream(final Card newCard, final int position, boolean notifyCardAdded) {
        // The first-card trace ends on any insert at position 0, even one that then goes pending
        // or repeats.
        if (position == 0) {
            Trace.end("broadway_first_card_in_stream_time");
        }

        int subCardsAdded = mCardsAdapterHelper.attemptToInsertCardAtPos(newCard, position);

        // A pending card is not yet visible, so there are no rows to notify.
        if (subCardsAdded == -1) {
            return;
        }

        int subCardsAddedStartRange = position;

        // With module level rendering, the card index is turned into the adapter row where its
        // first sub-card begins. Position 0 always starts at row 0.
        if (BroadwaySdk.isModuleLevelRenderingEnabled() && subCardsAdded > 0 && position != 0) {
            //Change the position to start from the relative position in list of sub cards
            subCardsAddedStartRange = mCardsAdapterHelper.getSubCardCountTillPosition(position);
        }

        BroadwayLog.d(TAG, "Inserting number of sub-cards: " + subCardsAdded + " starting at: " + subCardsAddedStartRange);

        if (notifyCardAdded) {
            notifyItemRangeInserted(subCardsAddedStartRange, subCardsAdded);
        }
    }

    /**
     * Append {@code newCard} to the end of the recycler card list that will be backed by the adapter.
     *
     * @param newCard new card object
     * @param notifyCardAdded Notify the adapter card is added
     */
    public void appendCard(Card newCard, boolean notifyCardAdded) {
        addCardAtPosition(newCard, mCardsAdapterHelper.getCardCount(), notifyCardAdded);
    }

    /**
     * Inserts the pending cards into the card list and records the trace and analytics for the stream.
     */
    public void doneAddingCards() {
        // Always posted, even from the main thread, so it runs after any earlier posted inserts.
        // The adapter is told of any pending cards with a full data change.
        mExecutorUtils.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCardsAdapterHelper.pushPendingCardsIntoStream() != -1) {
                    notifyDataSetChanged();
                }
                HashMap<String, String> traceParams = new HashMap<>(2);
                traceParams.put("cdCont", String.valueOf(mCardsAdapterHelper.getCardList().size()));
                traceParams.put("mdCont", String.valueOf(mCardsAdapterHelper.getItemCount()));
                Trace.end(traceParams, "broadway_all_cards_in_stream_time");
                mAnalytics.get().recordPageParams(mCardsAdapterHelper.getCardList());
                mAnalytics.get().recordDDBInfo(mCardsAdapterHelper.getCardList());
            }
        });
    }

    /**
     * Remove the {@code cardToRemove} from the card list of this {@link CardsRecyclerAdapter} without notifying the adapter
     *
     * @param cardToRemove card object to be removed
     */
    public void removeCardFromList(Card cardToRemove) {
        mCardsAdapterHelper.removeCardFromList(cardToRemove);
    }

    /**
     * Remove the {@code 1} card from this {@link CardsRecyclerAdapter} and update the adapter
     *
     * @param position for which card object to be removed
     */
    public void removeCardFromPosition(int position) {
        removeCardsFromPosition(position, 1);
    }

    public void removeCardsFromPosition(final int position, final int count) {
        if (position < 0 || mCardsAdapterHelper.getCardCount() <= position) {
            BroadwayLog.w(TAG, "[removeCardFromPosition] Cannot proceed. The position is wrong.");
            return;
        }
        if (count <= 0) {
            BroadwayLog.w(TAG, "[removeCardFromPosition] Cannot proceed. The count is wrong.");
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeCardsFromStream(position, count);
        } else {
            mExecutorUtils.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    removeCardsFromStream(position, count);
                }
            });
        }
    }

    private void removeCardsFromStream(int position, int count) {
        int removedSubCards = 0;
        // Clamped so a count that runs past the end stops at the last card. Each pass removes at
        // the same index, because later cards shift down after every removal.
        int cardCount = Math.min(mCardsAdapterHelper.getCardCount(), position + count);
        for (int i = position; i < cardCount; i++) {
            int res = mCardsAdapterHelper.removeCardFromListAtPosition(position);
            if (res == -1) {
                continue;
            }
            removedSubCards += res;
        }
        int subCardRemoveStartRange = position;

        // The start row is computed after removal. The cards before the position are unchanged, so
        // the offset still matches the rows that were removed.
        if (BroadwaySdk.isModuleLevelRenderingEnabled() && removedSubCards > 0 && position != 0) {
            //Change the position to start from the relative position in list of sub cards
            subCardRemoveStartRange = mCardsAdapterHelper.getSubCardCountTillPosition(position);
        }

        BroadwayLog.d(TAG, "Removing number of sub-cards: " + removedSubCards + " starting at: " + subCardRemoveStartRange);
        // The adapter is always notified here, even when nothing was removed (count 0).
        notifyItemRangeRemoved(subCardRemoveStartRange, removedSubCards);
    }

    /**
     * Public method to replace an old card with a new card.
     * The old card is removed from the list and the new card is added at its position.
     *
     * @param cardToReplace to be removed
     * @param replacementCard to be added in the same index {@code cardToReplace} position
     * @return if the replacement was successful
     *         replacement card is not added and   returns false id {@code cardToReplace} does not exist in the card list
     *         replacement card is added and returns true if {@code cardToReplace} does exist in the card list
     */
    public boolean replaceCard(Card cardToReplace, Card replacementCard) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final boolean found = mCardsAdapterHelper.getCardPosition(cardToReplace) > -1;
            if (found) {
                mExecutorUtils.executeOnMainThread(() -> replaceCard(cardToReplace, replacementCard));
            }
            return found;
        }

        // The index is a card index. Adapter rows are sub-card rows only in module level rendering
        // mode.
        int cardToReplaceIndex = mCardsAdapterHelper.getCardPosition(cardToReplace);

        if (cardToReplaceIndex > -1) {
            //The position above is in the list of cards,
            //while the adapter positions are in the range of sub cards.
            if (BroadwaySdk.isModuleLevelRenderingEnabled()) {
                // The row range is read before the card is removed, while the helper still holds
                // the card's count.
                int removeStartPosition = mCardsAdapterHelper.getSubCardCountTillPosition(cardToReplaceIndex);
                int numItemsToRemove = mCardsAdapterHelper.getSubCardCountAtPosition(cardToReplaceIndex);
                mCardsAdapterHelper.removeCardFromList(cardToReplace);
                notifyItemRangeRemoved(removeStartPosition, numItemsToRemove);
                // Only the main thread reaches this point, so the re-add runs inline after the
                // removal notification.
                addCardAtPosition(replacementCard, cardToReplaceIndex, true);
            } else {
                mCardsAdapterHelper.removeCardFromList(cardToReplace);
                notifyItemRemoved(cardToReplaceIndex);
                addCardAtPosition(replacementCard, cardToReplaceIndex, true);
            }

            return true;
        }

        return false;
    }

    /**
     * Clear all the cards currently in the recycler view's card list.
     * Note that this completely clears up the cards without any animation effect.
     *
     * @param notify notify the adapter
     */
    public void clearCards(final boolean notify) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearAllCards(notify);
        } else {
            mExecutorUtils.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    clearAllCards(notify);
                }
            });
        }
    }

    private void clearAllCards(boolean notify) {
        mCardsAdapterHelper.clear();
        shouldLogCardsInView = true;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public Card getCardAtPosition(int position) {
        return mCardsAdapterHelper.getCardAtPosition(position);
    }

    public int getCardCount() {
        return mCardsAdapterHelper.getCardCount();
    }

        /**
         * Returns -1 when the card is not in the list.
         */
        public int getCardPosition(Card card) {
            return mCardsAdapterHelper.getCardPosition(card);
        }

        /**
         * This is the adapter row of the card's first sub-card, or -1 if the card is absent.
         */
        public int getCardStartRange(Card card) {
            return mCardsAdapterHelper.getCardStartRange(card);
        }

    @Override
    public int getItemCount() {
        return mCardsAdapterHelper.getItemCount();
    }

    /**
     * Get the item view type for the given position.
     * @param position in the stream of items
     * @return integer representing the item view type.
     */
    @Override
    public int getItemViewType(int position) {
        Pair<Card, Integer> subCard = mCardsAdapterHelper.getSubCard(position);

        if (subCard != null) {
            Card card = subCard.first;
            int subCardIdx = subCard.second;

            IRenderingEngine cardsRenderingEngine = card.getRenderingEngine();
            if (cardsRenderingEngine == null) {
                return VIEW_TYPE_UNKNOWN;
            }

            int viewType = cardsRenderingEngine.getItemViewType(card, subCardIdx);

            // This remembers which engine produced each view type, so onCreateViewHolder, which
            // only gets the type, can reach the right engine. If two engines return the same type,
            // the last one written wins.
            mRenderEngineViewTypeMap.put(viewType, cardsRenderingEngine);

            return viewType;
        }

        // A position past the last row gives -1. No engine is mapped for it, so onCreateViewHolder
        // returns null.
        return -1;
    }

    public void setCardStyle(String cardStyle) {
        mCardStyleName = cardStyle;
    }

    public void setCardWidth(float cardWidth) {
        mCardWidth = cardWidth;
    }

    @Override
    public BroadwayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This relies on getItemViewType having run first for this type and registered its engine.
        IRenderingEngine cardsRenderingEngine = mRenderEngineViewTypeMap.get(viewType);
        if (cardsRenderingEngine != null) {
            return cardsRenderingEngine.onCreateViewHolder(parent, viewType);
        }

        return null;
    }

    /**
     * A card with zero or one sub-card draws as a whole card. Otherwise the first sub-card is the
     * header, the last is the footer, and the rest are middle body.
     */
    private ViewId getViewId(int subCardCount, int subCardIdx) {
        if (subCardCount <= 1) {
            return ViewId.FULL_CARD;
        }

        if (subCardIdx == 0) {
            return ViewId.HEADER;
        }

        if (subCardIdx == subCardCount - 1) {
            return ViewId.FOOTER;
        }

        return ViewId.MIDDLE_BODY;
    }

    // returns the card object of the corresponding index represented by subCardIndex from the card view associated with it
    public Pair<Card, Integer> getSubCard(int subCardIndex) {
        return mCardsAdapterHelper.getSubCard(subCardIndex);
    }

    /**
     *
     * @param enableCardBackground whether card backgrounds and shadows are set when binding a view holder
     */
    public void setEnableCardBackground(boolean enableCardBackground) {
        mEnableCardBackground = enableCardBackground;
    }



    @Override
    public void onBindViewHolder(BroadwayViewHolder viewHolder, int cardsLinearLayoutIndex) {
        Card card = null;
        int subCardIdx = 0;

        if (BroadwaySdk.isModuleLevelRenderingEnabled()) {
            Pair<Card, Integer> subCard = mCardsAdapterHelper.getSubCard(cardsLinearLayoutIndex);

            if (subCard != null) {
                card = subCard.first;
                subCardIdx = subCard.second;
            }
        } else {
            card = mCardsAdapterHelper.getCardAtPosition(cardsLinearLayoutIndex);
        }

        if (card == null) {
            return;
        }

        IRenderingEngine renderingEngine = card.getRenderingEngine();

        if (renderingEngine != null) {
            renderingEngine.onBindViewHolder(viewHolder, card, subCardIdx);

            if (viewHolder != null) {
                if (mEnableCardBackground) {
                    setCardShadow(viewHolder, getViewId(renderingEngine.getSubCardCount(card), subCardIdx), card);
                }
            }
        }

        // Runs only once per fill, when row 0 is first bound. clearAllCards resets the flag.
        if (shouldLogCardsInView && cardsLinearLayoutIndex == 0) {
            logCardsInView(viewHolder);
            fireViewBeaconsInViewPort(viewHolder);
        }

        shouldLogCardsInView = false;
    }

    private void fireViewBeaconsInViewPort(BroadwayViewHolder viewHolder) {
        mExecutorUtils.executeOnMainThread(() -> {
            if (viewHolder != null) {
                if (viewHolder.itemView != null) {
                    // The parent is assumed to be a CardsRecyclerView. It is read in a posted task
                    // because the holder may not be attached yet during binding.
                    CardsRecyclerView cardsRecyclerView = (CardsRecyclerView) viewHolder.itemView.getParent();
                    if (cardsRecyclerView != null) {
                        cardsRecyclerView.fireViewBeaconsInViewPort();
                    }
                }
            }
        });
    }

    private void setCardShadow(BroadwayViewHolder viewHolder, ViewId viewId, Card card) {
        Drawable localDrawable;
        Context context = viewHolder.itemView.getContext();

        switch (viewId) {
            case FULL_CARD:
                //Card styles starting with "sa" get a shadow tinted with the card's background color
                if (card.getCardStyle().startsWith("sa")) {
                    localDrawable = setCardBackgroundColor(context, card, R.drawable.card_shadow);
                    viewHolder.itemView.setBackground(localDrawable);
                } else {
                    if (card.getCardStyle().startsWith("clearCard")) {
                        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        viewHolder.itemView.setBackground(ContextCompat.getDrawable(context,
                                R.drawable.card_shadow_corner_radius));
                    }
                }

                // The tag records the segment so CardDecoration can choose top and bottom margins
                // per segment.
                viewHolder.itemView.setTag(VIEW_TAG, ViewId.FULL_CARD);
                break;
            case HEADER:
                if (card.getCardStyle().startsWith("sa")) {
                    localDrawable = setCardBackgroundColor(context, card, R.drawable.card_shadow_top);
                    viewHolder.itemView.setBackground(localDrawable);
                } else {
                    viewHolder.itemView.setBackground(ContextCompat.getDrawable(context,
                            R.drawable.card_shadow_corner_radius_top));
                }

                viewHolder.itemView.setTag(VIEW_TAG, ViewId.HEADER);
                break;
            case MIDDLE_BODY:
                if (card.getCardStyle().startsWith("sa")) {
                    localDrawable = setCardBackgroundColor(context, card, R.drawable.card_shadow_middle);
                    viewHolder.itemView.setBackground(localDrawable);
                } else {
                    viewHolder.itemView.setBackground(ContextCompat.getDrawable(context,
                            R.drawable.card_shadow_middle_drawable));
                }

                viewHolder.itemView.setTag(VIEW_TAG, ViewId.MIDDLE_BODY);
                break;
            case FOOTER:
                if (card.getCardStyle().startsWith("sa")) {
                    localDrawable = setCardBackgroundColor(context, card, R.drawable.card_shadow_bottom);
                    viewHolder.itemView.setBackground(localDrawable);
                } else {
                    viewHolder.itemView.setBackground(ContextCompat.getDrawable(context,
                            R.drawable.card_shadow_corner_radius_bottom));
                }

                viewHolder.itemView.setTag(VIEW_TAG, ViewId.FOOTER);
                break;
        }
    }

    private Drawable setCardBackgroundColor(Context context, Card card, int resourceId) {
        Drawable localDrawable = ContextCompat.getDrawable(context, resourceId);
        if (localDrawable != null) {
            // The drawable is wrapped so the tint applies through DrawableCompat on all API
            // levels.
            localDrawable = DrawableCompat.wrap(localDrawable);

            // set the background colour from the card box node, preferring the dark one in dark mode
            BwColor backgroundColor = null;
            if(card instanceof BwCard) {
                backgroundColor = ((BwCard) card).getCardBoxNode().getBackgroundColor();
                // The dark background color is used only when one is set and the system is in dark
                // mode. Otherwise the light color applies, and with no color the drawable stays
                // untinted.
                if (((BwCard) card).getCardBoxNode().getDarkBackgroundColor() != null && DisplayUtils.isSystemInDarkMode(context)) {
                    backgroundColor = ((BwCard) card).getCardBoxNode().getDarkBackgroundColor();
                }
            }
            if (backgroundColor != null) {
                DrawableCompat.setTint(localDrawable,backgroundColor.getColor());
            }
        }

        return localDrawable;
    }

    private void logCardsInView(BroadwayViewHolder holder) {
            mExecutorUtils.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (holder != null) {
                        if (holder.itemView != null) {
                            CardsRecyclerView cardsRecyclerView = (CardsRecyclerView) holder.itemView.getParent();
                            if (cardsRecyclerView != null) {
                                cardsRecyclerView.logCardsInView();
                            }
                        }
                    }
                }
            });

    }

    /**
     * Represents the view components of a card
     */
    enum ViewId {
        HEADER,
        FOOTER,
        MIDDLE_BODY,
        FULL_CARD
    }

    /**
     * Keeps the card list and the per-card sub-card counts in step, index for index, when module
     * level rendering is on. mActualCardCount is the sum of mSubCardCountList and is the adapter
     * item count in that mode. Cards added past the end of the list wait in mPendingCardMap, keyed
     * by their requested card position.
     */
    private static class CardsAdapterHelper {
        private List<Card>       mCardList          = new ArrayList<>();
        private List<Integer>    mSubCardCountList  = new ArrayList<>();
        private Map<Integer, Card> mPendingCardMap  = new HashMap<>();
        private int              mActualCardCount   = 0;

        /**
         * Returns -1 when the card is parked as pending, because its position is beyond the
         * current list size. Otherwise it returns the sub-cards added by this card plus any
         * pending chain that follows it. For example, with 2 cards in the list and a pending card
         * keyed at 3, inserting at 2 also pulls in the card at 3.
         */
        public int attemptToInsertCardAtPos(Card card, int position) {
            if (position > mCardList.size()) {

                BroadwayLog.d(TAG, "Pending card: " + card.getType() + " at position: " + position + " Actual list size:" + mCardList.size());

                mPendingCardMap.put(position, card);
                return -1;
            }

            int subCardsAdded = insertCardAtPos(card, position);

            int pendingCardPosition = position + 1;

            // Only the position directly after the inserted card is checked. A pending card two or
            // more slots ahead stays pending until the next insert or until
            // pushPendingCardsIntoStream runs.
            if (mPendingCardMap.containsKey(pendingCardPosition)) {
                Card pendingCard = mPendingCardMap.remove(pendingCardPosition);

                BroadwayLog.d(TAG, "Inserting pending card: " + pendingCard.getType() + " at position: " + pendingCardPosition);

                // This recursion drains a run of consecutive pending positions. The pending card
                // is removed from the map before recursing, so the same card is not inserted
                // twice.
                subCardsAdded += attemptToInsertCardAtPos(pendingCard, pendingCardPosition);
            }

            return subCardsAdded;
        }

        private int insertCardAtPos(Card card, int cardPosition) {
            int subCardsAdded;

            // The clamp appends to the end when the requested position is past the list. Callers
            // normally route such positions into the pending map first.
            int insertPosition = Math.min(cardPosition, mCardList.size());

            BroadwayLog.d(TAG, "Inserting card: " + card.getType() + " at position: " + cardPosition);

            mCardList.add(insertPosition, card);

            if (BroadwaySdk.isModuleLevelRenderingEnabled()) {

                IRenderingEngine cardsRenderingEngine = card.getRenderingEngine();

                // This assumes the card already has a rendering engine. addCardAtPosition checks
                // for one, but a pending card reinserted here is not checked again.
                if (cardsRenderingEngine.doesSupportSubCardLevelRendering()) {
                    subCardsAdded = cardsRenderingEngine.getSubCardCount(card);

                    // A negative count from the engine is stored as 0, so the card takes no
                    // adapter rows. getSubCardCountTillPosition also counts a negative value as
                    // 0, so the two agree.
                    if (subCardsAdded < 0) {
                        subCardsAdded = 0;
                    }
                } else {
                    subCardsAdded = 1;
                }

                mSubCardCountList.add(insertPosition, subCardsAdded);

                mActualCardCount += subCardsAdded;

                BroadwayLog.d(TAG, "Inserted card: " + card.getType() +
                        " at position: " + cardPosition +
                        " sub card count: " + subCardsAdded +
                        " total sub card count: " + mActualCardCount);

            } else {
                subCardsAdded = 1;
            }

            // Every card from the insert point to the end is renumbered, because the list insert
            // shifts all later indices up by one.
            updateCardPositions(insertPosition, mCardList.size() - 1);

            return subCardsAdded;
        }

        public void clear() {
            mCardList.clear();
            mSubCardCountList.clear();
            mPendingCardMap.clear();
            mActualCardCount = 0;
        }

        public Card getCardAtPosition(int position) {
            if (position < mCardList.size()) {
                return mCardList.get(position);
            }
            return null;
        }

        public int getCardCount() {
            return mCardList.size();
        }

        public List<Card> getCardList() {
            return Collections.unmodifiableList(mCardList);
        }

        public int getCardPosition(Card card) {
            return mCardList.indexOf(card);
        }

                public int getCardStartRange(Card card) {
                    int cardListPosition = mCardList.indexOf(card);

                    if (cardListPosition < 0) {
                        return -1;
                    }

                    return getSubCardCountTillPosition(cardListPosition);
                }

        public int getItemCount() {
            int numViews;

            if (BroadwaySdk.isModuleLevelRenderingEnabled()) {
                numViews = mActualCardCount;
            } else {
                numViews = getCardCount();
            }

            return numViews;
        }

        public Pair<Card, Integer> getSubCard(int subCardIndex) {
            if (BroadwaySdk.isModuleLevelRenderingEnabled()) {
                int subCardIndexCache = 0;

                for (int i = 0; i < mCardList.size(); i++) {
                    Card card = mCardList.get(i);

                    int subCardCount = mSubCardCountList.get(i);

                    // This finds the card whose sub-card range covers the flat index. For example,
                    // with counts [2, 3], index 3 maps to the second card with sub-card index 1.
                    // It returns null when the index is past the total.
                    if (subCardIndexCache + subCardCount > subCardIndex) {
                        subCardIndex -= subCardIndexCache;

                        return new Pair<>(card, subCardIndex);
                    } else {
                        subCardIndexCache += subCardCount;
                    }
                }
            } else {
                if (subCardIndex < mCardList.size()) {
                    return new Pair<>(mCardList.get(subCardIndex), 0);
                }
            }

            return null;
        }

        public int getSubCardCountAtPosition(int cardPosition) {
            if (cardPosition < mSubCardCountList.size()) {
                return mSubCardCountList.get(cardPosition);
            }

            return 0;
        }

        /**
         * Recomputes the adapter start offset from the rendering engines instead of reading
         * mSubCardCountList. The count covers only cards before toPosition. For example, counts
         * [2, 1, 3] with toPosition 2 give 3. A negative engine count is counted as 0 here.
         */
        public int getSubCardCountTillPosition(int toPosition) {
            int subCardCount = 0;

            for (int i = 0; i < toPosition; i++) {
                Card card = mCardList.get(i);

                if (card.getRenderingEngine().doesSupportSubCardLevelRendering()) {
                    int count = card.getRenderingEngine().getSubCardCount(card);
                    if (count < 0) {
                        count = 0;
                    }

                    subCardCount += count;
                } else {
                    subCardCount += 1;
                }
            }

            return subCardCount;
        }

        /**
         * Returns -1 when nothing is pending. Positions are inserted in ascending order, and the
         * clamp in insertCardAtPos appends any card whose position is past the end. The pending
         * map is cleared here once its cards are inserted, and no adapter notification is sent.
         */
        public int pushPendingCardsIntoStream() {
            if (mPendingCardMap.size() == 0) {
                return -1;
            }

            ArrayList<Integer> pendingCardPositions = new ArrayList<>(mPendingCardMap.keySet());

            Collections.sort(pendingCardPositions);

            BroadwayLog.d(TAG, "[doneAddingCards] adding pending cards: " + pendingCardPositions.size());

            int totalNumSubCards = 0;
            for (Integer position : pendingCardPositions) {
                Card pendingCard = mPendingCardMap.get(position);
                if (pendingCard == null) {
                    continue;
                }

                BroadwayLog.d(TAG, "[doneAddingCards] inserting pending card at position: " + position + " card: " + pendingCard.getType());

                int numSubCards = insertCardAtPos(pendingCard, position);

                if (numSubCards < 1) {
                    continue;
                }

                totalNumSubCards += numSubCards;
            }

            mPendingCardMap.clear();

            BroadwayLog.d(TAG, "[doneAddingCards] total SubCards Added: " + totalNumSubCards);

            return totalNumSubCards;
        }

        public void removeCardFromList(Card cardToRemove) {
            int positionToRemove = mCardList.indexOf(cardToRemove);

            removeCardFromListAtPosition(positionToRemove);
        }

        /**
         * Returns -1 for an absent card. Without module level rendering the count is always 1. The
         * remaining cards are renumbered in either mode.
         */
        public int removeCardFromListAtPosition(int positionToRemove) {
            if (positionToRemove == -1) {
                return -1;
            }

            mCardList.remove(positionToRemove);

            int numSubCards = 1;

            if (BroadwaySdk.isModuleLevelRenderingEnabled()) {
                numSubCards = mSubCardCountList.remove(positionToRemove);

                mActualCardCount -= numSubCards;
            }

            updateCardPositions(positionToRemove, mCardList.size() - 1);

            return numSubCards;
        }

        public void updateCardPositions(int startIdx, int endIdx) {
            if (startIdx < 0 || mCardList.size() <= endIdx) {
                return;
            }

            for (int u = startIdx; u <= endIdx; u++) {
                Card c = mCardList.get(u);
                if (c == null) {
                    continue;
                }

                c.setCardPosition(u);
            }
        }
    }

    public static class CardDecoration extends RecyclerView.ItemDecoration {

        private static final String TAG = "CardDecoration";

        private Rect cardMargins;


                /**
                 * @param outRect item outer rectangle will be used as container bounds
                 *              that DecorationItem margins will be added to
                 */
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (cardMargins != null) {
                        // The tag is set by setCardShadow. Views bound with card backgrounds
                        // disabled carry no tag and get only side margins.
                        CardsRecyclerAdapter.ViewId id = (CardsRecyclerAdapter.ViewId) view.getTag(VIEW_TAG);

                        outRect.left = cardMargins.left;
                        outRect.right = cardMargins.right;

                        if(id == null) {
                            return;
                        }

                        // Middle body segments get no vertical margin, so the sub-cards of a card
                        // sit flush together.
                        switch (id){
                            case FULL_CARD:
                                outRect.top = cardMargins.top;
                                outRect.bottom = cardMargins.bottom;
                                break;
                            case HEADER:
                                outRect.top = cardMargins.top;
                                break;
                            case FOOTER:
                                outRect.bottom = cardMargins.bottom;
                                break;
                        }
                    }
                    BroadwayLog.d(TAG, "setting bottom offsets CardDecoration in bw sdk");
        }

        public void initCardMargins(CardBoxNode cardBoxNode) {
            if (cardBoxNode != null) {
                cardMargins = DisplayUtils.nodeMarginToRect(cardBoxNode);
            }
        }
    }
}
