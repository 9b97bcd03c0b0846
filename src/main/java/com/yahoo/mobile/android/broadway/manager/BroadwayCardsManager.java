package com.yahoo.mobile.android.broadway.manager;

import android.content.Context;
import android.view.View;

import androidx.core.util.Pair;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.model.BwCard;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;
import com.yahoo.mobile.android.broadway.service.RenderingService;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;

/**
 * Broadway cards manager class that fetches card responses, processes them into cards and renders views.
 */
public class BroadwayCardsManager {
    private static final String TAG = BroadwayCardsManager.class.getSimpleName();

    public enum CardStyle {
        CARD_STYLE("card"),

        PANEL("fullViewCard"),

        CARD_NO_STYLE("");

        String value;

        CardStyle(String style) {
            value = style;
        }

        public String getValue() {
            return value;
        }
    }

    @Inject
    protected Provider<ICardService> mCardServiceProvider;

    @Inject
    protected Provider<FlexViewFactory> mFlexViewFactoryProvider;

    @Inject
    protected Provider<RenderingService> mRenderingServiceProvider;

    /**
     * API to fetch card data and create views for the fetched cards.
     * @param query query object contains all the data necessary to be passed along with the fetch request.
     * @param context the Context where the view is generated.
     * @param widthInPx target width in pixels for the generated view.
     * @param cardStyle Choose the card style to generate a view for.
     * @return an Observable which publishes the views. Each view is wrapped in a
     * {@link Pair} along with its position.
     */
    public Observable<Pair<View, Integer>> fetchAndCreateCardView(Query query, final Context context, final float widthInPx, final CardStyle cardStyle) {

        // A zero width is rejected along with null arguments; any nonzero width, including a
        // negative one, passes.
        if(query == null || context == null || widthInPx == 0 || cardStyle == null){
            return Observable.error(new IllegalArgumentException("Arguments can not be empty"));
        }

        // A ReplaySubject, so a subscriber that attaches after the fetch has already produced
        // views still receives every view and the terminal event.
        final ReplaySubject<Pair<View, Integer>> viewPublisher = ReplaySubject.create();
        Observable<CardResponse> cardFetchObservable;


        Observer<CardResponse> cardResponseObserver = new Observer<CardResponse>() {
            private boolean mGotResponse;

            @Override
            public void onCompleted() {
                BroadwayLog.i(TAG, "Card fetch complete.");
                if (!mGotResponse) {
                    viewPublisher.onError(new IllegalStateException("Card fetch completed without a valid response."));
                }
            }

            @Override
            public void onError(Throwable e) {
                BroadwayLog.e(TAG, "Card fetch failure:", e);
                viewPublisher.onError(e);
            }

            @Override
            public void onNext(CardResponse cardResponse) {
                // A null response is only logged here; if no valid response arrives, viewPublisher
                // gets an error when the fetch completes.
                if(cardResponse != null) {
                    mGotResponse = true;
                    BroadwayLog.i(TAG, "Card fetch success. Got a valid response.");

                    // Create card views once fetched.
                    createCardView(cardResponse, context, widthInPx, cardStyle)
                            .subscribe(new Observer<Pair<View, Integer>>() {
                                @Override
                                public void onCompleted() {
                                    viewPublisher.onCompleted();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    viewPublisher.onError(e);
                                }

                                @Override
                                public void onNext(Pair<View, Integer> viewIntegerPair) {
                                    viewPublisher.onNext(viewIntegerPair);
                                }
                            });
                }
                else {
                    BroadwayLog.w(TAG, "Card fetch success, but got an empty response.");
                }
            }
        };


        cardFetchObservable = fetchCards(query);

        // The fetch is subscribed before returning, so the request starts eagerly even if the
        // caller never subscribes to the returned Observable.
        cardFetchObservable.subscribe(cardResponseObserver);

        return viewPublisher;
    }


    /**
     * API to fetch cards.
     * @param query queryModel object that provides information necessary to fetch cards.
     * @return an Observable which emits the fetched CardResponse.
     */
    public Observable<CardResponse> fetchCards(Query query) {
        return mCardServiceProvider.get().fetchCards(query);
    }

    /**
     * API to process a CardResponse and convert the CardList into a list of node trees.
     * Each processed card gets the given width and card style before its rendering engine post-processes it.
     * @param cardResponse object containing the list of cards to process.
     * @param widthInPx target width in pixels for the cards.
     * @param cardStyle the card style to apply; {@link CardStyle#CARD_STYLE} is used when null.
     * @return an Observable which publishes the processed cards with their positions.
     */
    public Observable<RenderingService.CardWithPosition> createCards(final CardResponse cardResponse, final float widthInPx, final CardStyle cardStyle){

        if (cardResponse == null) {
            return Observable.error(new IllegalArgumentException("Card response can not be null."));
        }

        // An empty card list is an error rather than an empty stream, so callers never get a bare
        // onCompleted for a response with no cards.
        if (cardResponse.getCardList().size() == 0) {
            return Observable.error(new IllegalArgumentException("Card list is empty."));
        }

        // The ReplaySubject is wrapped in a SerializedSubject so it can accept events from
        // preProcessCards, whose threads the shown code does not fix, without violating the Rx
        // call contract.
        final SerializedSubject<RenderingService.CardWithPosition, RenderingService.CardWithPosition> cardSubject = new SerializedSubject<>(ReplaySubject.<RenderingService.CardWithPosition>create());

        Observer<RenderingService.CardWithPosition> observer = new Observer<RenderingService.CardWithPosition>() {
            @Override
            public void onCompleted() {
                BroadwayLog.i(TAG, "Card creation completed.");
                cardSubject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                BroadwayLog.e(TAG, "Node-tree creation failed: ", e);
                cardSubject.onError(e);
            }

            @Override
            public void onNext(RenderingService.CardWithPosition cardWithPosition) {
                // A null item is skipped without ending the stream, so output positions may have
                // gaps.
                if (cardWithPosition == null) {
                    BroadwayLog.w(TAG, "[handleCardResponse] [preProcessCards] [onNext] received empty processed card to render.");
                    return;
                }

                Card processedCard = cardWithPosition.getCard();
                if (processedCard instanceof BwCard) {
                    BwCard processedBwCard = (BwCard) processedCard;
                    // This check can never fail after a successful instanceof test; it is kept
                    // only as it stands.
                    if (processedBwCard != null) {
                        processedBwCard.setCardWidth(widthInPx);

                        // Render with card style
                        if (cardStyle != null) {
                            processedBwCard.setCardStyle(cardStyle.getValue());
                        } else {
                            processedBwCard.setCardStyle(CardStyle.CARD_STYLE.getValue());
                        }

                        // Width and style are set before postProcessCard so the engine processes
                        // the card with them already in place.
                        processedBwCard.getRenderingEngine().postProcessCard(processedBwCard);

                        cardSubject.onNext(cardWithPosition);
                    }
                } else {
                    BroadwayLog.w(TAG, "Received a card which can not be rendered by broadway.");
                }

            }
        };

        //Process cards, preprocess and generate node tree
        mRenderingServiceProvider.get().preProcessCards(new Query(), cardResponse, true).subscribe(observer);

        return cardSubject;
    }


    /**
     * API that accepts a processed card and converts it into a view.
     * @param viewContext for creating views
     * @param cardWidthInPx width of the card to be used while laying out the card
     * @return the generated view.
     */
    public View generateCardView(BwCard processedCard, Context viewContext, float cardWidthInPx) {
        return mFlexViewFactoryProvider.get().createView(viewContext, processedCard.getCardBoxNode(), cardWidthInPx);
    }

    /**
     * API that accepts a CardResponse, converts it into a list of node-trees,
     * performs a rendering engine postProcessCard then creates the front-end views on the Android main thread.
     * @param cardResponse object containing the list of cards to process.
     * @param viewContext for creating views
     * @param widthInPx target width in pixels for the generated view.
     * @param cardStyle Choose the card style to generate a view for.
     * @return an Observable which publishes the views, each wrapped in a {@link Pair} along with its position.
     */
    public Observable<Pair<View, Integer>> createCardView(CardResponse cardResponse, final Context viewContext, final float widthInPx, final BroadwayCardsManager.CardStyle cardStyle){
        // The checks match fetchAndCreateCardView, so a null cardStyle is rejected here even
        // though createCards would accept it.
        if (cardResponse == null || viewContext == null || widthInPx == 0 || cardStyle == null) {
            return Observable.error(new IllegalArgumentException("Arguments can not be empty"));
        }

        final ReplaySubject<Pair<View, Integer>> viewPublisher = ReplaySubject.create();


        Observer<RenderingService.CardWithPosition> observer = new Observer<RenderingService.CardWithPosition>() {
            @Override
            public void onCompleted() {
                BroadwayLog.i(TAG, "View creation complete.");
                viewPublisher.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                BroadwayLog.e(TAG, "Card creation failed: ", e);
                viewPublisher.onError(e);
            }

            @Override
            public void onNext(RenderingService.CardWithPosition cardWithPosition) {
                if (cardWithPosition != null) {
                    Card processedCard = cardWithPosition.getCard();
                    if (processedCard instanceof BwCard) {
                        BwCard processedBwCard = (BwCard) processedCard;
                        View rootView = generateCardView(processedBwCard, viewContext, widthInPx);
                        // When view creation returns null, no view is emitted, so there may be
                        // gaps in positions seen by subscribers.
                        if (rootView != null) {
                            viewPublisher.onNext(new Pair<View, Integer>(rootView, cardWithPosition.getPosition()));
                        }
                    }
                }
            }
        };


        // Create all the cards in the response and subscribe to the generated cards.
        createCards(cardResponse, widthInPx, cardStyle).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        return viewPublisher;
    }
}
