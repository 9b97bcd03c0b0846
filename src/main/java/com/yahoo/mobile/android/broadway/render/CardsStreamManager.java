/*
 * Manages a RecyclerView-backed stream of cards. The constructors build a CardsRecyclerAdapter,
 * hand it and an auto loader to the CardsRecyclerView, then have the SDK component inject the
 * rendering, executor, cards-manager and analytics services. A card response is preprocessed by
 * RenderingService inside a background runnable. Each resulting card gets its rendering engine and
 * position in updateCard, then reaches the adapter either as it arrives (progressive) or all at
 * once on the main thread after preprocessing completes (non-progressive). Each set call returns a
 * replaying Observable of card positions, and the shared counter mSetCardCount lets cards from a
 * replaced response be dropped. Swipe-to-remove with one-step undo is wired through an
 * ItemTouchHelper once setItemRemoveHelper is called.
 */
package com.yahoo.mobile.android.broadway.render;

import android.os.Looper;
import android.util.SparseArray;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.instrumentation.LinkParams;
import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.mobile.android.broadway.interfaces.ICardsStreamAutoLoader;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.manager.BroadwayCardsManager;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.service.RenderingService;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;

/**
 * Card Stream manager class which allows developers to add cards to the stream.
 */
public class CardsStreamManager {
    /**
     * Style names handed to the adapter, and on a full progressive set to the recycler view's
     * decorator; DEFAULT_CARD_STYLE is what the one-argument constructor uses.
     */
    public static final String FULL_VIEW_CARD_STYLE = "fullViewCard";
    public static final String DEFAULT_CARD_STYLE = "card";

    private static final String TAG = "CardsStreamManager";
    /**
     * Generation number of the latest full set of cards: both set methods increment it, while
     * appends reuse its current value. Background callbacks compare the value they captured with
     * it to tell whether their set was replaced. Example: two sets started in a row capture 1 and
     * 2, so cards arriving later for the first set carry 1 while the counter reads 2, and they are
     * ignored.
     */
    private AtomicInteger mSetCardCount = new AtomicInteger(0);


    /*
        Data Members
     */
    @Inject
    protected RenderingService mRenderingService;

    /**
     * Used to run work in the background (execute) or post it to the main thread
     * (executeOnMainThread). Like every injected field, it stays null until the injection at the
     * end of init.
     */
    @Inject
    protected IExecutorUtils mExecutorUtils;

    @Inject
    protected BroadwayCardsManager mBwCardsManager;

    @Inject
    protected BWAnalytics mAnalytics;

    private CardsRecyclerAdapter mCardsAdapter;

    private CardsRecyclerView mCardsRecyclerView;

    /**
     * Kept only to answer isCardBackgroundEnabled; the adapter receives its own copy of the flag.
     */
    private boolean mEnableCardBackground;

    /**
     * Null when the SDK has auto load disabled and no loader was given.
     */
    private ICardsStreamAutoLoader mCardsStreamAutoLoader;

    /**
     * Ids of cards from the responses applied since the last full set; the next full set passes
     * them to RenderingService.clearCards before starting over.
     */
    private Set<String> mCardIdSet;

    /**
     * Called at the end of a progressive set or append, on the thread preprocessing completes on;
     * the non-progressive path does not call it.
     */
    private onCardCompleteSetListener mCardCompleteSetListener;

    private String mCardStyleName;

    /**
     * Null until setItemRemoveHelper succeeds; swipe handling and undo both depend on it.
     */
    private ItemRemoveHelper mItemRemoveHelper;
    /**
     * The last swiped-away card and its index, saved only while undo is enabled;
     * restoreLastDeletedCard consumes the card once.
     */
    private Card deletedCard;
    private int deletedCardPosition;

    public CardsStreamManager(CardsRecyclerView cardsRecyclerView) {
        // Use the default card style
        // Use Default Auto Loader
        this(cardsRecyclerView, DEFAULT_CARD_STYLE);
    }

    public CardsStreamManager(CardsRecyclerView cardsRecyclerView, String cardStyle) {
        // Use Default Auto Loader
        this(cardsRecyclerView, cardStyle, null);
    }

    public CardsStreamManager(CardsRecyclerView cardsRecyclerView,
                              String cardStyle,
                              ICardsStreamAutoLoader autoLoader) {
        init(cardsRecyclerView, cardStyle, autoLoader);
    }

    /**
     * Order matters here: the adapter gets its style before CardsRecyclerView.init receives it,
     * and injection runs last, so nothing above may use an injected service. A supplied auto
     * loader is always used. Without one, a BwCardsStreamAutoLoader is created only when the SDK
     * has auto load enabled; otherwise the loader stays null.
     */
    private void init(CardsRecyclerView cardsRecyclerView,
                      String cardStyle,
                      ICardsStreamAutoLoader autoLoader) {
        // Instantiate Card Style Name
        mCardStyleName = cardStyle;

        mCardsRecyclerView = cardsRecyclerView;

        // Add Auto Load for CardsStreamManager
        if (!BroadwaySdk.isAutoLoadEnabled() || autoLoader != null) {
            mCardsStreamAutoLoader = autoLoader;
        } else {
            mCardsStreamAutoLoader = new BwCardsStreamAutoLoader();
        }

        // Initialize new data source adapters
        mCardsAdapter = new CardsRecyclerAdapter();
        mCardsAdapter.setCardStyle(mCardStyleName);

        // Initialize recycler view
        mCardsRecyclerView.init(mCardsAdapter, mCardsStreamAutoLoader);

        // Init card id set
        mCardIdSet = new HashSet<>(10);

        // Performs injection
        BroadwaySdk.sComponent.inject(this);
    }

    /**
     * Update the current card id set
     */
    private void updateCardIdSet(List<CardInfo> cardInfoList) {
        // Adds without clearing, so appended responses accumulate ids; handleCardCleanup does the
        // clearing for full sets.
        for (CardInfo cardInfo: cardInfoList) {
            mCardIdSet.add(cardInfo.getId());
        }
    }

    /**
     * When RenderingService can render the card, attaches the engine chosen from its CardInfo and
     * records the position. Otherwise the card is left unchanged and an error is logged, naming
     * the engine, or an empty name when the card or its info is null. This runs before the
     * staleness check in the progressive path, so stale cards are still updated.
     */
    protected void updateCard(Card card, int position) {
        // Add rendering engine
        if (mRenderingService.canRender(card)) {
            card.setRenderingEngine(mRenderingService.getRenderEngine(card.getCardInfo()));
            card.setCardPosition(position);
        } else {
            final String et = (null == card || null == card.getCardInfo())
                    ? ""
                    : card.getCardInfo().getRenderEngine();

            BroadwayLog.e(TAG, "Unknown rendering engine: " + et);
        }
    }

    /**
     * Returns the instance for Cards Stream View.
     *
     * @return the CardsStreamView
     */
    public CardsRecyclerView getCardsStreamView() {
        return mCardsRecyclerView;
    }

    /**
     * Returns cards adapter.
     * Mostly used to notify any data set changes in custom views
     *
     * @returns the CardsAdapter
     */
    public CardsRecyclerAdapter getCardsAdapter() {
        return mCardsAdapter;
    }

    /**
     * Returns the cards currently visible in the stream with their positions.
     */
    public List<Pair<Card, Integer>> getVisibleCardList() {
        // Returns an empty list rather than null when there is no view.
        if (mCardsRecyclerView != null) {
            return mCardsRecyclerView.getVisibleCardList();
        }
        return Collections.emptyList();
    }

    /**
     * Sets up card width.
     *
     * @param cardWidth
     */
    public void setCardWidth(float cardWidth) {
        if (mCardsAdapter != null) {
            mCardsAdapter.setCardWidth(cardWidth);
        }
    }

    /**
     * Set card style name for cards streams, note this will override any
     * given card styles
     */
    public void setCardStyleName(String cardStyleName) {
        mCardStyleName = cardStyleName;
        // Only the adapter gets the new name right away; the decorator picks it up at the next
        // full progressive set.
        mCardsAdapter.setCardStyle(mCardStyleName);
    }

    /**
     * Listen to complete callback to complete data
     *
     * @param cardCompleteSetListener
     */
    public void setCardCompleteSetListener(onCardCompleteSetListener cardCompleteSetListener) {
        mCardCompleteSetListener = cardCompleteSetListener;
    }

    /**
     * Listener notified when a set of cards has been completely added.
     */
    public interface onCardCompleteSetListener {
        public void onComplete();
    }

    /**
     * Top level method used to render the data in the standard way.
     */
    public Observable<Integer> setCardsFromResponse(final Query query, final CardResponse cardResponse) {
        // The counter is incremented before the response is checked, so even an empty response
        // makes any earlier in-flight set stale.
        return handleCardResponse(query, cardResponse, mSetCardCount.incrementAndGet(), true);
    }

    /**
     * Use this method when using CardsStreamManager to append additional data.
     * No deduping will occur, make sure to filter out the card id's yourself.
     *
     * @param query
     * @param cardResponse
     */
    public void appendCardsFromResponse(final Query query, final CardResponse cardResponse) {
        // Uses the current generation without bumping it, so the appended cards join the latest
        // set and no older cards are cleared. If a new set starts before they arrive, they are
        // dropped.
        handleCardResponse(query, cardResponse, mSetCardCount.get(), false);
    }

    public void streamEnter() {
        // Track stream enter
        mAnalytics.logStreamEnterEvent(new LinkParams(), new PageParams());
    }

    public void streamLeave() {
        // Track stream leave
        mAnalytics.logStreamLeaveEvent(new LinkParams(), new PageParams());
    }

    /**
     * Clear cards along with its corresponding views.
     */
    public void clearCards(boolean invalidate) {
        mCardsAdapter.clearCards(invalidate);
    }

    /*
        Handling Progressive Set Cards

     */
    private Observable<Integer> handleCardResponse(final Query query,
                                                   final CardResponse cardResponse,
                                                   final int setCardId,
                                                   final boolean removeOlderCards) {
        // ReplaySubject keeps every emitted position and the terminal event, so a subscriber that
        // arrives after background work has begun still sees all of it; SerializedSubject lets
        // worker threads call it without interleaving.
        final SerializedSubject<Integer, Integer> cardsObservable =
                new SerializedSubject<>(ReplaySubject.<Integer>create());

        // Check for card response and card array as valid.
        if (cardResponse == null || cardResponse.getCardList() == null
                || cardResponse.getCardList().size() == 0) {
            // Invoke error
            BroadwayLog.w(TAG, "[handleCardResponse] received an empty response or card array.");
            // The error is emitted before the caller holds the Observable, and the replay delivers
            // it on subscribe; the stream is then cleared with invalidation.
            cardsObservable.onError(new Exception("Received an empty response or card array"));

            clearCards(true);
        } else {
            // Updated the view port in sideburns
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // The viewport size comes from the view, so the update runs on the main thread:
                // directly when already there, otherwise posted.
                updateViewPortInSideburns();
            } else {
                // Update UI to update view port information for Sideburns.
                mExecutorUtils.executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateViewPortInSideburns();
                    }
                });
            }

            // All issues related to parsing happen on background thread
            mExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Subscribing inside the background runnable means the observer below is
                    // called on whatever thread RenderingService emits on, which is why the
                    // adapter refresh is posted to the main thread.
                    mRenderingService.preProcessCards(query,
                            cardResponse,
                            false)
                            .subscribe(new Observer<RenderingService.CardWithPosition>() {
                                // One flag per call, so the cleanup below runs at most once, on
                                // the first non-null card, and only while this set is current.
                                AtomicBoolean firstCardReceived = new AtomicBoolean(false);

                                @Override
                                public void onCompleted() {
                                    BroadwayLog.d(TAG, "[handleCardResponse] [preProcessCards] [onCompleted] done");

                                    // Subscribers see completion before the adapter is told adding
                                    // is done. The refresh is posted to the main thread, while the
                                    // listener is called on the current thread.
                                    cardsObservable.onCompleted();

                                    // Notify that we are done adding cards
                                    mCardsAdapter.doneAddingCards();

                                    // Notify dataset changed
                                    mExecutorUtils.executeOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCardsAdapter.notifyDataSetChanged();
                                        }
                                    });

                                    onCardCompleteSetListener listener = mCardCompleteSetListener;
                                    if (listener != null) {
                                        listener.onComplete();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    BroadwayLog.e(TAG, "[handleCardResponse] [preProcessCards] [onFail]: ", e);
                                    // Preprocessing errors go only to subscribers; cards already
                                    // added stay in the adapter.
                                    cardsObservable.onError(e);
                                }

                                @Override
                                public void onNext(RenderingService.CardWithPosition cardWithPosition) {
                                    if (cardWithPosition == null) {
                                        BroadwayLog.w(TAG, "[handleCardResponse] [preProcessCards] [onNext] received empty processed card to render.");
                                        return;
                                    }

                                    // Process only when these is card to set
                                    if (setCardId == mSetCardCount.get()
                                            && firstCardReceived.compareAndSet(false /* expected */, true /* update */)) {
                                        // Reached on the first non-null card of a current set. For
                                        // a full set, old ids are released and the adapter is
                                        // cleared with invalidation only now, so the previous
                                        // cards stay visible until a replacement is ready.
                                        // Short-circuit evaluation leaves the flag untouched when
                                        // the set is stale.
                                        handleCardCleanup(cardResponse, removeOlderCards);

                                        if (removeOlderCards) {
                                            mCardsAdapter.clearCards(true /* invalidate */);
                                            // The decorator follows the current style name, so a
                                            // style change made through setCardStyleName takes
                                            // effect here.
                                            mCardsRecyclerView.updateDecorator(mCardStyleName);
                                        }
                                    }

                                    final int pos = cardWithPosition.getPosition();
                                    final Card card = cardWithPosition.getCard();

                                    BroadwayLog.d(TAG, "[handleCardResponse] [preProcessCards] [onNext] pos: " + pos);

                                    updateCard(card, pos);

                                    /**
                                     * Need to ensure that after we have received the card we are still a part of the current
                                     * set of cards being set.
                                     */
                                    int currSetCardId = setCardId;
                                    // Checked again after updateCard because a newer set may have
                                    // started meanwhile; a stale card is neither emitted nor
                                    // added.
                                    if (currSetCardId != mSetCardCount.get()) {
                                        return;
                                    }

                                    // Emit next
                                    cardsObservable.onNext(pos);

                                    // Add and notify card added
                                    mCardsAdapter.addCardAtPosition(card, pos, true);
                                }
                            });
                }
            });
        }

        return cardsObservable;
    }

    /**
     * Synchronized on this because onNext calls from separate set or append calls can run on
     * different threads and share mCardIdSet. For a full set, the previously tracked ids are
     * cleared from RenderingService first; the new response's ids are added in both cases.
     */
    private void handleCardCleanup(final CardResponse cardResponse, final boolean removeOlderCards) {
        synchronized (this) {
            // Clear the reference to older cards
            if (removeOlderCards) {
                // Removed cards already in current stream/feed
                mRenderingService.clearCards(mCardIdSet);
                mCardIdSet.clear();
            }

            // Update a new set of card response
            updateCardIdSet(cardResponse.getCardList());
        }
    }

    /*
        Handling Non-Progressive Set Cards
     */

    public Observable<Integer> setCardsFromResponseNonProgressive(
            final Query query,
            final CardResponse cardResponse,
            final boolean cleanUpReferences) {
        // This path differs from setCardsFromResponse in three ways: the counter is bumped only
        // after the response passes the empty check, an empty response leaves the adapter alone,
        // and no card reaches the adapter until preprocessing completes.
        final SerializedSubject<Integer, Integer> cardsObservable =
                new SerializedSubject<>(ReplaySubject.<Integer>create());

        if (cardResponse == null || cardResponse.getCardList() == null
                || cardResponse.getCardList().size() == 0) {
            // Invoke error
            BroadwayLog.w(TAG, "[handleCardResponse] received an empty response or card array.");
            // The observable is already in error, so nothing is preprocessed for this response.
            cardsObservable.onError(new Exception("Received an empty response or card array"));
            return cardsObservable;
        }

        // Current set card id
        final int currentSetCardCount = mSetCardCount.incrementAndGet();

        // Preprocessing runs in the background and its cards are buffered rather than added.
        mExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Record all the card with its current relative position in order to be added.
                final SparseArray<Card> cardSparseArray = new SparseArray<>(cardResponse.getCardList().size());

                // Cards are buffered in the sparse array under their positions, so the order they
                // arrive in does not matter.
                mRenderingService.preProcessCards(query,
                        cardResponse,
                        false)
                        .subscribe(new Observer<RenderingService.CardWithPosition>() {
                            @Override
                            public void onCompleted() {
                                Runnable onComplete = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the main thread. A set replaced since this call
                                        // started ends with an error instead of completing, and
                                        // the adapter is not touched.
                                        if (currentSetCardCount != mSetCardCount.get()) {
                                            cardsObservable.onError(
                                                    new Exception("Set of cards being set are not current, discarding cards"));
                                            return;
                                        }

                                        // Card Set Completed
                                        cardsObservable.onCompleted();

                                        // Remove all cards
                                        if (cleanUpReferences) {
                                            // Cleared without invalidation, since a single
                                            // notifyDataSetChanged follows.
                                            mCardsAdapter.clearCards(false /* invalidate */);
                                        }

                                        // Adds the cards stored under keys 0 to size-1 in key
                                        // order, with per-item notify off, skipping keys that hold
                                        // no card. Example: three cards stored under 0, 1 and 2 go
                                        // in at indices 0, 1 and 2.
                                        int size = cardSparseArray.size();
                                        for (int i = 0; i < size; ++i) {
                                            Card card = cardSparseArray.get(i);
                                            if (card != null) {
                                                mCardsAdapter.addCardAtPosition(card, i, false);
                                            }
                                        }

                                        // A single refresh for the whole set, after
                                        // doneAddingCards.
                                        mCardsAdapter.doneAddingCards();
                                        mCardsAdapter.notifyDataSetChanged();
                                    }
                                };

                                // Same thread rule as the viewport update: run now if on the main
                                // thread, else post.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    onComplete.run();
                                } else {
                                    mExecutorUtils.executeOnMainThread(onComplete);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                BroadwayLog.e(TAG, "[setCardsFromResponseNonProgressive] [preProcessCards] [onFail]: ", e);
                                cardsObservable.onError(e);
                            }

                            @Override
                            public void onNext(RenderingService.CardWithPosition cardWithPosition) {
                                // Null items are skipped silently here, whereas the progressive
                                // path logs them.
                                if (cardWithPosition == null) {
                                    return;
                                }

                                int position = cardWithPosition.getPosition();
                                Card card = cardWithPosition.getCard();

                                // The engine and position are set before buffering, and each
                                // position is emitted right away, so subscribers see progress
                                // before the adapter changes.
                                updateCard(card, position);

                                // Update Card
                                cardSparseArray.put(position, cardWithPosition.getCard());

                                // Notify onNext pointing to current position data
                                cardsObservable.onNext(position);
                            }
                        });
            }
        });

        return cardsObservable;
    }

    /**
     * Converts the view's measured width and height from pixels to dp, rounds them to whole
     * numbers and hands them to BindUtils; before the first measure pass the measured size is 0.
     */
    private void updateViewPortInSideburns() {
        // Update the View Port Pixel information
        if (mCardsRecyclerView != null) {
            BindUtils.setViewPortPixels(
                    // Convert to DP
                    Math.round(DisplayUtils.convertPixelsToDp(mCardsRecyclerView.getMeasuredWidth())),
                    Math.round(DisplayUtils.convertPixelsToDp(mCardsRecyclerView.getMeasuredHeight()))
            );
        }
    }

    /**
     * Remove card at given index.
     *
     * @param position
     */
    public void removeCardFromStream(int position) {
        mCardsAdapter.removeCardFromPosition(position);
    }

    /**
     * Removes a range of cards from an stream
     *
     * @param startPosition the start position of cards to be removed (starts at 0)
     * @param endPosition the end position of cards to be removed
     */
    public void removeCardsFromStream(int startPosition, int endPosition) {
        mCardsAdapter.removeCardsFromPosition(startPosition, endPosition);
    }

    /**
     * Reinserts the card saved by the last swipe at its old index with notify on, then clears it
     * so one dismissal can be undone only once; the restore callback gets the saved index. Does
     * nothing when no remove helper is set, undo is off, or nothing is saved.
     */
    public void restoreLastDeletedCard() {
        if (mItemRemoveHelper != null
                && mItemRemoveHelper.isUndoEnabled()
                && deletedCard != null) {
            mCardsAdapter.addCardAtPosition(deletedCard, deletedCardPosition, true);

            deletedCard = null;

            ItemRemoveHelper.ItemRemoveCallback removeCallback =
                    mItemRemoveHelper.getOnItemRemoveCallback();

            if (removeCallback != null) {
                removeCallback.onItemRestored(deletedCardPosition);
            }
        }
    }

    /**
     * Set if rendering engines should enable the card background.
     *
     * @param enableCardBackground whether to enable/disable card background
     */
    public void setEnableCardBackground(boolean enableCardBackground) {
        mEnableCardBackground = enableCardBackground;

        if (mCardsAdapter != null) {
            mCardsAdapter.setEnableCardBackground(enableCardBackground);
        }
    }

    public boolean isCardBackgroundEnabled() {
        return mEnableCardBackground;
    }

    public void setItemRemoveHelper(ItemRemoveHelper itemRemoveHelper) {
        // With module-level rendering enabled, the call is ignored, so no swipe handling is
        // attached and restoreLastDeletedCard never acts.
        if (BroadwaySdk.isModuleLevelRenderingEnabled()) {
            return;
        }

        this.mItemRemoveHelper = itemRemoveHelper;

        ItemTouchHelper.Callback callback =
                new RecyclerViewItemTouchHelper(mCardsRecyclerView.getContext(),
                    itemRemoveHelper,
                    itemTouchHelperCallback);

        // Each call attaches another ItemTouchHelper to the view.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mCardsRecyclerView);
    }

    /**
     * As a field initializer, this exists before any constructor body runs and is ready when
     * setItemRemoveHelper passes it on. It is only reached once a helper has been set, which is
     * why mItemRemoveHelper is used here without a null check.
     */
    private RecyclerViewItemTouchHelper.ItemTouchHelperCallback itemTouchHelperCallback =
            new RecyclerViewItemTouchHelper.ItemTouchHelperCallback() {
                @Override
                public void onItemDismiss(int position,
                                          RecyclerView.ViewHolder viewHolder) {
                    // Fetched before removal so it can be kept for undo.
                    Card card = mCardsAdapter.getCardAtPosition(position);

                    mCardsAdapter.removeCardFromPosition(position);

                    ItemRemoveHelper.ItemRemoveCallback removeCallback =
                            mItemRemoveHelper.getOnItemRemoveCallback();

                    if (removeCallback != null) {
                        BroadwayLog.i(TAG, "Invoking onItemDismiss callback for position: " +
                                position);

                        // The removal callback fires only for ModuleViewHolder rows; its metadata
                        // is the container view's swipe tag when that is a Map, otherwise null.
                        if (viewHolder instanceof ModuleViewHolder) {
                            ModuleViewHolder moduleViewHolder = (ModuleViewHolder) viewHolder;

                            Object metaData = moduleViewHolder.containerView
                                    .getTag(R.id.bw_swipe_remove_metadata);

                            Map metaDataMap =
                                    metaData instanceof Map ? (Map) metaData : null;

                            removeCallback.onItemRemoved(position, metaDataMap);
                        }
                    }

                    // Only the latest dismissal is remembered; a new swipe overwrites the previous
                    // one.
                    if (mItemRemoveHelper.isUndoEnabled()) {
                        deletedCard = card;
                        deletedCardPosition = position;
                    }
                }
            };
}
