/*
 * Turns card responses into RecyclerView content. preProcessCard sets the response styles and
 * streams cards built by the layout service; postProcessCard applies styles, computes layout at
 * the card width and picks a card background; onBindViewHolder builds a view for one child node of
 * the card box and places it in a recycled holder. Every card uses one view type and one holder
 * layout. Card arguments are cast to BwCard, so any other Card type fails with a
 * ClassCastException in those methods.
 */
package com.yahoo.mobile.android.broadway.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.instrumentation.ParamsMap;
import com.yahoo.mobile.android.broadway.interfaces.IBroadwayCardUpdateService;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.interfaces.IMemoryLeakWatcher;
import com.yahoo.mobile.android.broadway.interfaces.IRenderingEngine;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;
import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.BwCard;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.LayoutIdentifier;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.ReplaySubject;

public class BroadwayCardRenderingEngine implements IRenderingEngine<ModuleViewHolder> {

    private static final String TAG = "BroadwayCardRenderingEngine";

    public static final String RENDERING_ENGINE_ID = "dunkv2";
    /**
     * Computed once when the class loads, from a random UUID, so the value differs between runs
     * but is the same for every card within a process.
     */
    private static final int CARD_RENDER_ID = UUID.randomUUID().hashCode();

    @Inject
    protected FlexViewFactory mViewFactory;

    @Inject
    protected IStyleProvider mStyleProvider;

    @Inject
    protected IBroadwayCardUpdateService mCardUpdateServiceProvider;

    @Inject
    protected ILayoutService mLayoutService;

    // Watches bound views for memory leaks when set.
    private IMemoryLeakWatcher refWatcher;

    @Override
    public String getId() {
        return RENDERING_ENGINE_ID;
    }

    public BroadwayCardRenderingEngine() {
        // Injection happens in the constructor, so the SDK component must already be set when an
        // engine is created.
        BroadwaySdk.sComponent.inject(this);
        if (BroadwaySdk.isMemoryLeakWatcherEnabled())
            this.refWatcher = null;
    }

    /**
     * Walks the card's layouts in order, skipping those without data references, and looks for the
     * first referenced data map entry whose experience map has a non-empty cardBackground; that
     * value becomes the card style and the search stops.
     */
    private void updateCardStyle(Card card) {
        CardInfo cardInfo = card.getCardInfo();
        AbstractMap<String, Object> dataMap = cardInfo.getCardDataMap();
        for (LayoutIdentifier layoutIdentifier : cardInfo.getLayoutList()) {
            String listKey = null;
            if (layoutIdentifier.getDataReferences().size() > 0) {
                listKey = layoutIdentifier.getDataReferences().get(0);
            }
            if (TextUtils.isEmpty(listKey)) {
                continue;
            }
            try {
                if(dataMap.get(listKey) instanceof List)
                    break;
                // A missing key gives null here, and such a layout is skipped.
                Map<String, Object> itemData = (Map) dataMap.get(listKey);
                if(itemData == null || !itemData.containsKey("experience"))
                    continue;
                Map<String, Object> experience = (Map) itemData.get("experience");
                if(experience.containsKey("cardBackground")) {
                    String cardBackground = (String)experience.get("cardBackground");
                    if(!TextUtils.isEmpty(cardBackground)) {
                        card.setCardStyle(cardBackground);
                        break;
                    }
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ParamsMap buildInstrumentationMap(Card card, int layoutIndex) {
        // A null card gets an empty map instead of an analytics context.
        if (card == null) {
            return new ParamsMap();
        }

        Node dataNode = getModuleNode(card, layoutIndex);
        return BWAnalytics.buildInstrumentationContext(dataNode);
    }

    @Override
    public int getItemViewType(Card card, int carIndex) {
        // All cards use a single CARD_RENDER_ID since every card's root is a CardBox
        return CARD_RENDER_ID;
    }

    /**
     * The layout index selects a child of the card box; the result is null when the card has no
     * box node.
     */
    public Node getModuleNode(Card card, int layoutIndex) {
        BwCard bwCard = (BwCard)card;
        if(bwCard.getCardBoxNode() == null)
            return null;
        return bwCard.getCardBoxNode().getChildAt(layoutIndex);
    }

    @Override
    public int getSubCardCount(Card card) {
        // A card without a box node counts as having no sub-cards.
        BwCard bwCard = (BwCard)card;
        if(bwCard.getCardBoxNode() == null)
            return 0;
        return bwCard.getCardBoxNode().getChildCount();
    }

    @Override
    public boolean doesSupportSubCardLevelRendering() {
        return true;
    }

    @Override
    public boolean isCardUpdateRequired(Card card) {
        BwCard bwCard = (BwCard)card;
        return mCardUpdateServiceProvider.isCardUpdateRequired(bwCard);
    }

    @Override
    public void postProcessCard(Card card) {
        BwCard c = (BwCard) card;
        CardBoxNode cardBoxNode = c.getCardBoxNode();
        // Cards without a box node are left untouched. Styles are applied before the layout is
        // calculated, and the background lookup runs last.
        if(cardBoxNode == null)
            return;
        mLayoutService.applyStyles(cardBoxNode);
        mViewFactory.calculateLayout(cardBoxNode, card.getCardWidth());
        updateCardStyle(card);
    }

    @Override
    public Observable<Card> preProcessCard(final CardResponse cardResponse, final List<CardInfo> cardsInfo) {
        // With no card infos, the result emits a single null card and completes, without touching
        // the style provider or the layout service.
        if (cardsInfo == null || cardsInfo.size() == 0) {
            return Observable.just(null);
        }

        // Styles from this response replace the provider's map before generation starts.
        mStyleProvider.setStyleMap(cardResponse.getStylesMap());
        // Generation is subscribed here right away, not when the caller subscribes; the
        // ReplaySubject buffers every card and the terminal event, so a later subscriber still
        // receives them all.
        final ReplaySubject<Card> cardObservable = ReplaySubject.create();
        BroadwayLog.d(TAG, "Pre-processing started for engine: Broadway");
        mLayoutService.generateCard(cardsInfo, cardResponse.getLayoutMap()).subscribe(new Observer<Card>() {
            @Override
            public void onCompleted() {
                BroadwayLog.d(TAG, "Pre-processing completed for engine: Broadway");
                cardObservable.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                BroadwayLog.e(TAG, "[preProcessCard] [onError] Error processing card for engine: Broadway", throwable);
                cardObservable.onError(throwable);
            }

            @Override
            public void onNext(Card card) {
                BroadwayLog.d(TAG, "[onNext] Got a processed card for engine: Broadway. ");
                cardObservable.onNext(card);
            }
        });
        return cardObservable;
    }

    @Override
    public void clearCards(final Set<String> removeList) {
        // not used in this implementation
    }

    @Override
    public Observable<Card> requestCardUpdate(Card card, int index) {
        BwCard bwCard = (BwCard)card;
        return mCardUpdateServiceProvider.requestCardUpdate(bwCard, index);
    }

    @Override
    public void onBindViewHolder(final ModuleViewHolder cardHolder, final Card card, int layoutIndex) {
        Node cardNode = getModuleNode(card, layoutIndex);
        Context context = cardHolder.itemView.getContext();
        // The holder may be recycled, so any view from an earlier bind is removed first.
        cardHolder.containerView.removeAllViews();
        View cardView = mViewFactory.createView(context, cardNode, card.getCardWidth());

        //add swipe to remove data tags
        if(card.getSwipeToRemoveStatus()) {
            // Both tags are set in each branch, so a recycled holder never keeps swipe state from
            // the card it showed before.
            cardHolder.containerView.setTag(R.id.bw_swipe_remove_flag, true);
            cardHolder.containerView.setTag(R.id.bw_swipe_remove_metadata,  card.getSwipeMetadata());

        } else {
            cardHolder.containerView.setTag(R.id.bw_swipe_remove_flag, false);
            cardHolder.containerView.setTag(R.id.bw_swipe_remove_metadata, null);
        }

        if (null != refWatcher)
            refWatcher.watchView(cardView);

        if (cardView != null) {
            // An Android view can have only one parent, so a view still attached elsewhere is
            // detached before it is added here.
            ViewGroup oldParent = (ViewGroup) cardView.getParent();
            if (oldParent != null) {
                oldParent.removeView(cardView);
            }
            cardHolder.containerView.addView(cardView);
        } else {
            BroadwayLog.e(TAG, "Node view is null");
        }
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every card shares one view type; each holder inflates the
        // same item layout without attaching it to the parent.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View cardView = inflater.inflate(R.layout.module_list_item, parent, false);
        return new ModuleViewHolder(cardView);
    }
}
