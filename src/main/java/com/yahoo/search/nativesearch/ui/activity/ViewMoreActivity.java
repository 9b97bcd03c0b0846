/*
 * Builds a full-screen card list in code and turns the "uri" extra into a query. It fetches that
 * query's cards on the executor and delivers them to the card stream on the main thread.
 */
package com.yahoo.search.nativesearch.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerView;
import com.yahoo.mobile.android.broadway.render.CardsStreamManager;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.data.SearchQuery;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The "view more" panel of a card (an action://app/panel link, passed as the "uri" extra): the cards that
 * the link's query parameters ask the card service for, in a card stream of their own.
 */
public class ViewMoreActivity extends BaseActivity {

    private static final String TAG = "ViewMoreActivity";

    @Inject
    ICardService mCardService;
    @Inject
    IExecutorUtils mExecutorUtils;

    private CardsStreamManager cardsStreamManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When injection has not filled the card service, both it and the executor are taken from
        // the SDK component.
        if (mCardService == null) {
            mCardService = NativeSearchSdk.getComponent().cardService();
            mExecutorUtils = NativeSearchSdk.getComponent().executorUtils();
        }
        FrameLayout root = new FrameLayout(this);
        CardsRecyclerView cardsRecyclerView = new CardsRecyclerView(this);
        root.addView(cardsRecyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        cardsStreamManager = new CardsStreamManager(cardsRecyclerView);

        String uriString = getIntent().getStringExtra("uri");
        // Without a uri the screen closes; the return stops the parsing below.
        if (uriString == null) {
            finish();
            return;
        }
        Uri uri = Uri.parse(uriString);
        SearchQuery query = new SearchQuery(uri.getQueryParameter("q") != null ? uri.getQueryParameter("q") : "");
        for (String name : uri.getQueryParameterNames()) {
            query.addQueryParameter(name, uri.getQueryParameter(name));
        }
        // Runs the request on the executor and switches to the main thread before touching the
        // card stream; a failure is only logged.
        mExecutorUtils.execute(() -> mCardService.fetchCards(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> cardsStreamManager.setCardsFromResponse(query, response),
                        error -> Log.e(TAG, "panel cards: " + error.getMessage())));
    }
}
