/*
 * Turns a card response into a stream of cards, each tagged with its ranked position. Engines are
 * registered by id with addRenderingEngine. preProcessCards ranks the card infos, groups them by
 * the engine named in each CardInfo, runs each engine's preProcessCard on the executor, and merges
 * the per-engine streams into one replayable stream of CardWithPosition. The card ids handed to
 * engines are either cleared as soon as the merge completes or kept in mCardIdRenderEngineMap, so
 * a later clearCards call can route each id back to the engine that processed it.
 */
package com.yahoo.mobile.android.broadway.service;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IRankingService;
import com.yahoo.mobile.android.broadway.interfaces.IRenderingEngine;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;

/**
 * Groups cards by their rendering engine, lets each engine pre-process its cards
 * and emits the resulting cards together with their ranked positions.
 */
public class RenderingService {
    private static final String TAG = "RenderingService";
    /**
     * Filled by the constructor's component call; its rank() reorders the card list before the
     * cards are grouped by engine.
     */
    @Inject protected IRankingService mRankingServiceProvider;
    /**
     * Supplies the executor that runs each engine's runnable and the thread pool used as the Rx
     * scheduler for the engines' streams.
     */
    @Inject protected IExecutorUtils mExecutorUtils;

    /**
     * Maps engine id to engine and is read by canRender, getRenderEngine and preProcessCards;
     * registering the same id twice keeps the latest engine.
     */
    private Map<String,IRenderingEngine> mRenderEngineMap = new HashMap<>(2);
    /**
     * Maps card id to the engine that processed it, filled only when preProcessCards runs without
     * cleanup. It is synchronized because the merged stream's onCompleted can fill it from a pool
     * thread while clearCards reads and removes entries.
     */
    private Map<String,IRenderingEngine> mCardIdRenderEngineMap =
            Collections.synchronizedMap(new HashMap<String,IRenderingEngine>(10));

    public RenderingService() {
        // Dagger fills both @Inject fields here, so sComponent must be set up before any
        // RenderingService is constructed.
        BroadwaySdk.sComponent.inject(this);
    }

    /**
     * A null engine or a null or empty id is refused with false and registers nothing, so empty
     * ids never become keys.
     */
    public boolean addRenderingEngine(final String engineId, final IRenderingEngine engine) {
        if(TextUtils.isEmpty(engineId) || engine == null) {
            return false;
        }

        mRenderEngineMap.put(engineId, engine);
        return true;
    }

    /**
     * True only when the card has a CardInfo whose engine id has been registered.
     */
    public boolean canRender(final Card card) {
        return (card != null && card.getCardInfo() != null
                && mRenderEngineMap.containsKey(card.getCardInfo().getRenderEngine()));
    }

    /**
     * Hands each remembered card id back to the engine that processed it, with one clearCards call
     * per engine carrying all its ids, and forgets those ids. Ids not in mCardIdRenderEngineMap
     * are skipped, and null or empty input does nothing.
     */
    @SuppressWarnings("unchecked")
    public void clearCards(Set<String> listCardIds) {
        if(listCardIds == null || listCardIds.size() == 0) {
            return ;
        }

        // Iterating a copy keeps the loop independent of the caller's set, so the removals below
        // cannot disturb it even when the argument is a view of mCardIdRenderEngineMap.
        listCardIds = new HashSet<>(listCardIds);
        final Map<IRenderingEngine,Set<String>> mapReverseRenderEngineLookup
                = new HashMap<>(mRenderEngineMap.size());

        for(String cardId : listCardIds) {
            final IRenderingEngine renderEngine = mCardIdRenderEngineMap.get(cardId);
            if(renderEngine != null) {
                // For example, ids {a,b,c} with a and c on engine X and b on engine Y produce
                // X->{a,c} and Y->{b}.
                Set<String> listIds = mapReverseRenderEngineLookup.get(renderEngine);
                if(listIds == null) {
                    listIds = new HashSet<>();
                }
                listIds.add(cardId);

                mapReverseRenderEngineLookup.put(renderEngine, listIds);
                mCardIdRenderEngineMap.remove(cardId);
            }
        }

        for(Map.Entry<IRenderingEngine,Set<String>> entry : mapReverseRenderEngineLookup.entrySet()) {
            final Set<String> listCards = entry.getValue();
            final IRenderingEngine renderingEngine = entry.getKey();

            //Need to cleanup
            renderingEngine.clearCards(listCards);
        }
    }

    /**
     * Returns null when the CardInfo names no engine or an unregistered one; cardInfo itself must
     * be non-null.
     */
    public IRenderingEngine getRenderEngine(final CardInfo cardInfo) {
        if(!TextUtils.isEmpty(cardInfo.getRenderEngine())) {
            return mRenderEngineMap.get(cardInfo.getRenderEngine());
        }
        return null;
    }

    /**
     * Returns a ReplaySubject that emits one CardWithPosition per card the engines produce and
     * completes after every engine stream has finished; an engine error is passed on only once the
     * other engines finish. With cleanupNotUsedCards true the cards are cleared from their engines
     * when the merge completes; otherwise their ids are stored for a later clearCards.
     */
    public Observable<CardWithPosition> preProcessCards(final Query query,
                                                       final CardResponse cardResponse,
                                                       final boolean cleanupNotUsedCards) {
        if(query == null || cardResponse == null) {
            BroadwayLog.w(TAG,"Either query or card response is not defined.");
            // A null query or response yields a stream with a single null item rather than an
            // empty one, so subscribers receive one null CardWithPosition before completion.
            return Observable.just(null);
        }

        List<CardInfo> listCardInfo = cardResponse.getCardList();
        if(listCardInfo == null || listCardInfo.size() == 0) {
            BroadwayLog.w(TAG,"No cards present to render.");
            return Observable.just(null);
        }

        BroadwayLog.d(TAG, "Number of cards to render: " + listCardInfo.size());

        //1st: sort the card info list
        listCardInfo = mRankingServiceProvider.rank(query, listCardInfo);

        final Map<IRenderingEngine,List<CardInfo>> mapRenderEngineCardLookup
                = new HashMap<>(mRenderEngineMap.size());
        // Keyed by getUniqueId, while cardIdRenderEngineMap is keyed by getId; a later card with
        // the same key overwrites the earlier entry in either map.
        final Map<String,Integer> mapCardPosition = new HashMap<>(listCardInfo.size());
        final Map<String,IRenderingEngine> cardIdRenderEngineMap = new HashMap<>(listCardInfo.size());

        //2nd: Group cards based on their render engine
        List<CardInfo> list;
        IRenderingEngine renderEngine;
        // Positions count only cards that have an engine: the ranked list [A(engine X), B(no
        // engine), C(engine Y)] gives A=0 and C=1, and B is dropped.
        int position = 0;

        for(CardInfo cardInfo : listCardInfo) {
            renderEngine = getRenderEngine(cardInfo);
            if(renderEngine == null) {
                BroadwayLog.w(TAG,"No rendering engine defined for card: " + cardInfo);
                // A skipped card gets no position and no engine mapping, so it is never emitted or
                // cleared.
                continue;
            }

            cardIdRenderEngineMap.put(cardInfo.getId(), renderEngine);

            list = mapRenderEngineCardLookup.get(renderEngine);
            if(list == null) {
                list = new ArrayList<>();
                mapRenderEngineCardLookup.put(renderEngine, list);
            }
            list.add(cardInfo);
            mapCardPosition.put(cardInfo.getUniqueId(), position++);
        }

        final int renderEngineCount = mapRenderEngineCardLookup.size();
        final List<Observable<Card>> listRenderEngineObservables
                = new ArrayList<>(renderEngineCount);

        // Each engine gets its own ReplaySubject, and its runnable is submitted before the subject
        // is merged; the replay keeps cards emitted before the merge subscribes from being lost.
        for(final Map.Entry<IRenderingEngine,List<CardInfo>> entry
                : mapRenderEngineCardLookup.entrySet()) {

            //Create an separate ReplaySubject for each render engine
            //So that all the observers will subscribe to the same stream
            final ReplaySubject<Card> renderEngineSubject = ReplaySubject.create();
            // The engine callbacks arrive on pool threads, and serializing the subject keeps their
            // onNext and onCompleted calls from overlapping.
            final SerializedSubject<Card,Card> mSerializedRenderEngineSubject
                    = new SerializedSubject<>(renderEngineSubject);
            //Delegated the render engine call to the threadpool

            mExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    List<CardInfo> list = entry.getValue();
                    final IRenderingEngine renderingEngine = entry.getKey();

                    BroadwayLog.d(TAG, "Triggered preProcessCard() for engine: " + renderingEngine.getId()
                            + " number of cards to process: " + list.size());

                    // Each engine receives the whole response but only its own card infos, in
                    // ranked order.
                    final Observable<Card> cardObservable
                            = renderingEngine.preProcessCard(cardResponse, list);

                    if (cardObservable != null) {
                        // Subscribing on the pool moves the engine stream's work off the
                        // runnable's own thread.
                        cardObservable.subscribeOn(
                                Schedulers.from(mExecutorUtils.getThreadPoolExecutor()))
                                .subscribe(new Observer<Card>() {
                                    @Override
                                    public void onCompleted() {
                                        mSerializedRenderEngineSubject.onCompleted();
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        BroadwayLog.d(TAG, "[onError] invoked for engine: "
                                                + renderingEngine.getId(), throwable);
                                        mSerializedRenderEngineSubject.onError(throwable);
                                    }

                                    @Override
                                    public void onNext(Card card) {
                                        // Null cards are dropped with a warning; a card with no
                                        // engine set is tagged with the engine that produced it
                                        // before it is forwarded.
                                        if(card != null) {
                                            if(card.getRenderingEngine() == null) {
                                                card.setRenderingEngine(renderingEngine);
                                            }
                                            mSerializedRenderEngineSubject.onNext(card);
                                        }
                                        else {
                                            BroadwayLog.w(TAG, "[onNext] card instance received is null for engine: "
                                                    + renderingEngine.getId());
                                        }
                                    }
                                });
                    } else {
                        // This path completes the subject once every card has been wrapped.
                        for (CardInfo cardInfo : list) {
                            // A null observable from the engine means no pre-processing, so each
                            // CardInfo is wrapped in a plain Card tied to this engine.
                            final Card card = new Card(cardInfo);
                            card.setRenderingEngine(renderingEngine);
                            mSerializedRenderEngineSubject.onNext(card);
                        }
                        mSerializedRenderEngineSubject.onCompleted();
                    }
                }
            });

            // The subject is added to the merge list whether or not its runnable has started yet.
            listRenderEngineObservables.add(mSerializedRenderEngineSubject);
        }
        BroadwayLog.d(TAG, "processing triggered for distinct render engine: "
                + listRenderEngineObservables.size()
                + " total render engine count: " + mRenderEngineMap.size());

        final ReplaySubject<CardWithPosition> cardObservable = ReplaySubject.create();
        // mergeDelayError interleaves cards from all engines in arrival order, so the emitted
        // order does not follow the ranking; the position field carries it.
        Observable.mergeDelayError(listRenderEngineObservables).subscribe(new Observer<Card>() {
            @Override
            public void onCompleted() {
                if(cleanupNotUsedCards) {
                    // This key set covers every card id grouped for an engine in this call, not
                    // only cards that went unrendered.
                    final Set<String> listUnusedCards = cardIdRenderEngineMap.keySet();
                    //Cleanup any unused cards
                    BroadwayLog.d(TAG, "Cleaning cards: " + listUnusedCards);
                    clearCards(listUnusedCards);
                }
                else {
                    BroadwayLog.d(TAG, "Not cleaning cards right now, will be done later!");
                    //As the cleanup will be done later just store the card ids & rendering engines
                    //in a separate map
                    mCardIdRenderEngineMap.putAll(cardIdRenderEngineMap);
                }
                cardObservable.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                BroadwayLog.e(TAG,"[preProcessCards] [mergeDelayError] [onError] called.",throwable);
                // The error is logged and passed on to the returned stream.
                BroadwayCrashManager.logHandledException(throwable);
                // On error neither the cleanup nor the putAll runs, so the ids from this call are
                // not remembered for clearCards.
                cardObservable.onError(throwable);
            }

            @Override
            public void onNext(Card card) {
                if(card != null && card.getCardInfo() != null) {
                    // Cards are matched to positions by uniqueId; a card that an engine emits with
                    // an unknown uniqueId is dropped with a warning.
                    final Integer cardPosition = mapCardPosition.get(card.getCardInfo().getUniqueId());
                    if(cardPosition != null && cardPosition >= 0) {
                        cardObservable.onNext(new CardWithPosition(card, cardPosition));
                    }
                    else {
                        BroadwayLog.w(TAG,"[onNext] mergeDelayError position unknown for : " + card);
                    }
                }
            }
        });

        return cardObservable;
    }

    /**
     * Pairs a produced card with its index in the ranked list of cards that had an engine.
     */
    public static class CardWithPosition {
        private Card mCard;
        private int mPosition;

        public CardWithPosition(final Card card, final int cardPosition) {
            this.mCard = card;
            this.mPosition = cardPosition;
        }

        public Card getCard() {
            return mCard;
        }

        public int getPosition() {
            return mPosition;
        }
    }

}
