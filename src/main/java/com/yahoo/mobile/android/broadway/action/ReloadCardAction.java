/*
 * Handles a reload action URI by fetching a fresh card for the URI's query and swapping it into
 * the CardsRecyclerView that contains the clicked view. onAction checks its inputs and builds a
 * StringQuery. The card service fetch then feeds the rendering service's preprocessing, and each
 * preprocessed card is posted to the main thread, where the adapter replaces the card at the card
 * box node's position. The constructor fills the services through BroadwaySdk.sComponent, so the
 * SDK must be initialized before any instance is created.
 */
package com.yahoo.mobile.android.broadway.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.IActionServiceHandler;
import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.StringQuery;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerAdapter;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerView;
import com.yahoo.mobile.android.broadway.service.RenderingService;

import javax.inject.Inject;

import rx.functions.Action1;

public class ReloadCardAction implements IActionServiceHandler {

    @Inject
    protected ICardService mCardServiceProvider;

    @Inject
    protected IExecutorUtils mExecutorUtils;

    @Inject
    protected RenderingService mRenderingServiceProvider;

    private static final String QUERY = "query";

    /**
     * Injection runs here, so all three fields are set before onAction can run. If sComponent is
     * still null, this line throws NullPointerException.
     */
    public ReloadCardAction() {
        BroadwaySdk.sComponent.inject(this);
    }

    @Override
    public boolean onAction(final Context context, CardInfo cardInfo, Uri url, View cardRootView, final View actionView, Node node) {
        if (url == null || node == null) {
            return false;
        }

        // get reference to the card box node, for the given uri
        final CardBoxNode cardBoxNode = node.getCardBoxNode();
        if (cardBoxNode == null) {
            // does not appear to be belong to a card box node.
            return false;
        }

        final String queryValue = url.getQueryParameter(QUERY);
        if (TextUtils.isEmpty(queryValue)) {
            // query param is invalid
            return false;
        }

        final StringQuery query = new StringQuery(queryValue);
        // Every other parameter is copied onto the query, and the query key is skipped without
        // regard to case. For ?query=news&region=us, only region=us is added, using the first
        // value of each name.
        for (String paramName : url.getQueryParameterNames()) {
            if (paramName.equalsIgnoreCase(QUERY)) {
                continue;
            }
            query.addQueryParameter(paramName, url.getQueryParameter(paramName));
        }

        // Both success and error callbacks are supplied, so a failed fetch does not reach RxJava's
        // missing-error-handler path.
        mCardServiceProvider.fetchCards(query).subscribe(new Action1<CardResponse>() {
            @Override
            public void call(final CardResponse response) {
                final CardResponse cardResponse = response;
                // An empty or null response leaves the existing card untouched and reports
                // nothing; fetch and preprocessing errors are likewise ignored.
                if (cardResponse != null && cardResponse.getCardList() != null && cardResponse.getCardList().size() > 0) {
                    // Each emitted CardWithPosition is handled on its own, so a response with
                    // several cards makes several replacement attempts at the same node position.
                    mRenderingServiceProvider.preProcessCards(query, cardResponse, false).subscribe(new Action1<RenderingService.CardWithPosition>() {
                        @Override
                        public void call(RenderingService.CardWithPosition cardWithPosition) {
                            if (cardWithPosition == null) {
                                return;
                            }

                            // get the new instance of card
                            final Card newCard = cardWithPosition.getCard();

                            // post card replacement task on UI thread
                            mExecutorUtils.executeOnMainThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The recycler view is looked up only when the task runs. If
                                    // the action view is no longer under a CardsRecyclerView by
                                    // then, the new card is dropped.
                                    CardsRecyclerView cardsRecyclerView = getRootParentCardRecyclerView(actionView);
                                    if (cardsRecyclerView == null) {
                                        // not able to replace base on the action view
                                        return;
                                    }

                                    CardsRecyclerAdapter adapter = (CardsRecyclerAdapter) cardsRecyclerView.getAdapter();
                                    int position = cardBoxNode.getPosition();
                                    if (position < 0) {
                                        // failed to find position of the node
                                        return;
                                    }

                                    Card existingCard = adapter.getCardAtPosition(position);
                                    // The new card gets the rendering engine chosen for its own
                                    // CardInfo before it goes into the adapter, replacing the card
                                    // currently at that position.
                                    newCard.setRenderingEngine(mRenderingServiceProvider.getRenderEngine(newCard.getCardInfo()));
                                    // replace the card
                                    adapter.replaceCard(existingCard, newCard);
                                }
                            });
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // preprocessing failed; keep the existing card
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // fetch failed; keep the existing card
            }
        });
        // True is returned as soon as the fetch is started, not once the card has been replaced;
        // later failures are never reported back here.
        return true;
    }

    /**
     * Walks up the parent chain and returns the nearest CardsRecyclerView, starting with the view
     * itself. The walk ends with null at a null parent or at a parent that is not a View, such as
     * the view root.
     */
    private CardsRecyclerView getRootParentCardRecyclerView(View view) {
        View parent = view;
        while (parent != null) {
            if (parent instanceof CardsRecyclerView) {
                return (CardsRecyclerView) parent;
            }
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return null;
    }
}
