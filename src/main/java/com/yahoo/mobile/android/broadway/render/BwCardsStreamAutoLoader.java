/*
 * Loads the next page of cards when the stream reaches its end. loadMore finds the last card in
 * the adapter and drills into its layout tree for an auto scroll node that holds the next URL. It
 * turns that URL into a query, appends a progress card, and fetches through the injected card
 * service. Each response is pre-processed by the rendering service, and every emitted card is
 * inserted after the cards already present. On completion the progress card is removed on the main
 * thread, the adapter is told adding is done, and the listener is notified.
 */
package com.yahoo.mobile.android.broadway.render;

import android.net.Uri;

import androidx.core.util.Pair;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.ICardsStreamAutoLoader;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.layout.AutoScrollNode;
import com.yahoo.mobile.android.broadway.layout.ModuleNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.BwCard;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.model.UrlQuery;
import com.yahoo.mobile.android.broadway.service.RenderingService;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.UUID;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;

/**
 * Default implementation of ICardsStreamAutoLoader, loads more cards
 * from the next url of the last card's auto scroll node
 */
public class BwCardsStreamAutoLoader implements ICardsStreamAutoLoader {

    private static final String TAG = "BwCardsStreamAutoLoader";

    /**
     * The three injected fields are filled by the inject call in the constructor, so they are set
     * before loadMore can run.
     */
    @Inject
    protected ICardService mCardService;

    @Inject
    protected IExecutorUtils mExecutorUtils;

    @Inject
    protected RenderingService mRenderingService;

    /**
     * Card type given to every progress card built by createProgressCard.
     */
    private static final String TYPE = "CustomProgressBar";

    /**
     * Called once a batch of pre-processed cards has completed; may be null, in which case
     * completion is silent.
     */
    private OnAutoLoadCompleteListener mOnAutoLoadCompleteListener;

    /**
     * Only setLoading can set this to true; this class itself only clears it, on each early
     * return, on errors, and when a pre-processed card arrives.
     */
    private boolean mLoading;

    public interface OnAutoLoadCompleteListener {
        void onComplete();
    }

    /**
     * Sets the listener notified when a batch of auto loaded cards has been added to the stream
     */
    public void setAutoLoadCompleteListener(OnAutoLoadCompleteListener listener) {
        mOnAutoLoadCompleteListener = listener;
    }

    public BwCardsStreamAutoLoader() {
        // Injection runs here so the card, executor and rendering services are available to every
        // later call.
        BroadwaySdk.sComponent.inject(this);
    }

    @Override
    public void loadMore(final CardsRecyclerAdapter adapter) {
        Card card = null;
        // With module-level rendering one card may span several adapter items, so getSubCard maps
        // the last item back to its owning card. An empty adapter passes -1 here, and a null
        // result ends the load.
        if (BroadwaySdk.isModuleLevelRenderingEnabled()) {
            // Find the card of the last item in the stream
            Pair<Card, Integer> result = adapter.getSubCard(adapter.getItemCount() - 1);
            if (result == null) {
                mLoading = false;
                return;
            }
            card = result.first;
        } else {
            // Without module-level rendering each item is one card, so this is the last index; an
            // empty stream gives -1, leaving card null for the instanceof check below to reject.
            int cardCount = adapter.getItemCount() - 1;
            if (cardCount > -1) {
                // Last card in the stream
                card = adapter.getCardAtPosition(cardCount);
            }
        }

        if (!(card instanceof BwCard)) {
            // Doesn't look like its a card with auto scroll node so quit
            mLoading = false;
            return;
        }

        BwCard bwCard = (BwCard) card;
        final AutoScrollNode autoScrollNode = getAutoScrollNode(bwCard);
        // isNextFetched keeps the same next page from being requested twice from one last card.
        if (autoScrollNode == null || autoScrollNode.isNextFetched()) {
            // Nothing more to load
            mLoading = false;
            return;
        }

        // Fetch the next cards of the stream
        final Uri uri = autoScrollNode.getNextUrl();
        if (uri == null) {
            mLoading = false;
            BroadwayLog.e(TAG, "Uri to load more cards is null ");
            return;
        }

        Query query = createQueryFromUri(uri);
        // The node is marked fetched before the request is sent, so a second loadMore on the same
        // last card stops at the check above, even while this fetch is still in flight.
        autoScrollNode.setNextFetched(true);

        // The same progress card reference is kept so that every success and error path can remove
        // exactly this card.
        final Card progressCard = createProgressCard();
        adapter.appendCard(progressCard, true);

        BroadwayLog.d(TAG, "Adding newly fetched cards");
        fetchNextCards(query).subscribe(new Observer<CardResponse>() {

            @Override
            public void onNext(CardResponse response) {
                BroadwayLog.d(TAG, "Received Card Response for next cards");
                // Each response is passed on with the query and progress card from this call.
                addCardsToStream(response, adapter, query, progressCard);
            }

            @Override
            public void onError(Throwable e) {
                // The node stays marked as fetched after a failure, so this URL is not requested
                // again from the same card.
                mLoading = false;
                removeProgressCard(adapter, progressCard);
                BroadwayLog.d(TAG, "Error auto loading more cards");
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Parses response and add cards to the stream
     */
    protected void addCardsToStream(final CardResponse response,
                                    final CardsRecyclerAdapter adapter,
                                    final Query query,
                                    final Card progressCard) {
        if (response == null) {
            mLoading = false;
            removeProgressCard(adapter, progressCard);
            BroadwayLog.e(TAG, "Received null response when trying to load more cards");
            return;
        }

        BroadwayLog.d(TAG, "Card pre process started");
        // Captured before any insert because preProcessCards positions are relative to the batch:
        // if this returns 10, a card emitted at position 2 is placed at 12.
        final int cardCount = adapter.getCardCount();
        Observable<RenderingService.CardWithPosition> observable =
                mRenderingService.preProcessCards(query, response, false);
        observable.subscribe(new Observer<RenderingService.CardWithPosition>() {
            @Override
            public void onNext(RenderingService.CardWithPosition o) {
                BroadwayLog.d(TAG, "Card pre process onNext");
                mLoading = false;
                if (o != null) {
                    Card card = o.getCard();
                    // The render engine is chosen per card from its CardInfo before the card
                    // reaches the adapter.
                    card.setRenderingEngine(mRenderingService.getRenderEngine(card.getCardInfo()));
                    card.setCardPosition(o.getPosition() + cardCount);
                    adapter.addCardAtPosition(card, o.getPosition() + cardCount, true);
                } else {
                    BroadwayLog.e(TAG, "Received null card");
                }
            }

            @Override
            public void onCompleted() {
                BroadwayLog.d(TAG, "Card pre process complete");
                // The progress card is removed first, then doneAddingCards runs, then the
                // listener, all posted to the main thread through the executor utils.
                mExecutorUtils.executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        removeProgressCard(adapter, progressCard);
                        BroadwayLog.i(TAG,
                                "[fetchNextCard] [onCompleted] got all cards to render.");
                        adapter.doneAddingCards();
                        if (mOnAutoLoadCompleteListener != null) {
                            mOnAutoLoadCompleteListener.onComplete();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                BroadwayLog.d(TAG, "Card pre process error");
                // A pre-process error removes the progress card and clears the loading flag on the
                // main thread; cards already inserted stay.
                mExecutorUtils.executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        removeProgressCard(adapter, progressCard);
                        mLoading = false;
                    }
                });
            }
        });
    }

    /**
     * Removes progress card from the stream
     */
    protected void removeProgressCard(CardsRecyclerAdapter adapter, Card progressCard) {
        // Remove progress Card
        BroadwayLog.d(TAG, "Removing card");
        // A negative start range means the card was not found in the list, so nothing is removed
        // or notified.
        int position = adapter.getCardStartRange(progressCard);
        if (position > -1) {
            BroadwayLog.d(TAG, "Removing card with valid position");
            adapter.removeCardFromList(progressCard);
            // The position is read before removal, so the notification reports where the card was.
            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * Creates a Card for the progress bar
     */
    protected Card createProgressCard() {
        // Add progress bar
        CardInfo cardInfo = new CardInfo();
        cardInfo.setType(TYPE);
        // A random UUID gives each progress card its own id, even though all of them share one
        // type.
        cardInfo.setId(UUID.randomUUID().toString());
        Card card = new Card(cardInfo);
        // The progress card is drawn by ProgressCardRenderEngine rather than by an engine chosen
        // from its CardInfo.
        card.setRenderingEngine(new ProgressCardRenderEngine());
        return card;
    }

    /**
     * External component that provides a observable for getting card information
     *
     * @param query
     * @return a observable stream that emits CardResponse values.
     */
    @Override
    public Observable<CardResponse> fetchNextCards(Query query) {
        // The single point where network access happens; overriding it changes where the next
        // cards come from without touching the stream logic.
        return mCardService.fetchCards(query);
    }

    /**
     * Default implementation that uses autoscroll node, override
     * for alternative implementations
     */
    protected AutoScrollNode getAutoScrollNode(BwCard bwCard) {
        // Only the last child of the card box is examined. If it is a ModuleNode, the walk follows
        // the last actual child at each level down to a node with none, and that leaf must be an
        // AutoScrollNode. For example, box [A, Module] -> Module [X, Y] -> Y with no actual
        // children gives Y.
        AutoScrollNode autoScrollNode = null;
        Node root = bwCard.getCardBoxNode();
        // Find the last Module node in the Layout
        int childCount = root.getChildCount();
        if (childCount > 0) {
            Node lastChild = root.getChildAt(childCount - 1);
            if (lastChild instanceof ModuleNode) {
                ModuleNode moduleNode = (ModuleNode) lastChild;
                Node target = moduleNode;
                int actualChildCount;

                // Drill down past the Module node to find our auto scroll node (if any)
                while ((actualChildCount = target.getActualChildCount()) > 0) {
                    target = target.getActualChildAt(actualChildCount - 1);
                }

                if (target instanceof AutoScrollNode) {
                    autoScrollNode = (AutoScrollNode) target;
                }
            }
        }
        return autoScrollNode;
    }

    /**
     * Converts Uri to a Query Object
     */
    protected Query createQueryFromUri(Uri uri) {
        Query query;
        if (uri.isAbsolute() || uri.isRelative()) {
            query = new UrlQuery(uri);
        } else {
            query = new Query();
        }
        // Add query parameters
        for (String key : uri.getQueryParameterNames()) {
            // Each parameter name is copied with the value getQueryParameter returns, which is the
            // first one when a name repeats in the uri.
            query.addQueryParameter(key, uri.getQueryParameter(key));
        }
        return query;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void setLoading(boolean loading) {
        // Lets a caller mark a load as started.
        mLoading = loading;
    }
}
