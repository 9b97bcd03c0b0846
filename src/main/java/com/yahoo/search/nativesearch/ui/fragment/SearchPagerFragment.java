/*
 * Shows one card from the cached search response as its own page. The response is read from the
 * global cache when the fragment is constructed, and newInstance stores the card's position and a
 * title in the arguments. onCreateView builds the card stream manager. onViewCreated then copies
 * the chosen card into a fresh one-card response and hands it to that manager, using the title as
 * the query. A local broadcast registration is tied to onResume and onPause, and the two service
 * fields are filled by SearchPagerFragment_MembersInjector.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.StringQuery;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerView;
import com.yahoo.mobile.android.broadway.render.CardsStreamManager;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;

import java.util.ArrayList;

import javax.inject.Inject;

public class SearchPagerFragment extends Fragment {
    public static final String TITLE = "title";
    public static final String POSITION = "position";

    public final IntentFilter filter;
    public Context context;
    public CardsStreamManager cardsStreamManager;
    /**
     * Reference taken at construction: if the cache later holds a different response, an existing
     * page keeps this one.
     */
    public final CardResponse cardResponse;

    /**
     * Assigned by SearchPagerFragment_MembersInjector.injectMembers.
     */
    @Inject
    protected ICardService mCardService;

    @Inject
    protected IExecutorUtils mExecutorUtils;

    public SearchPagerFragment() {
        filter = new IntentFilter();
        cardResponse = SearchGlobalCache.getInstance().getCardResponse();
    }

    /**
     * The position should be a valid index into the cached card list; onViewCreated renders
     * nothing when it is not.
     */
    public static SearchPagerFragment newInstance(int position, String title) {
        SearchPagerFragment fragment = new SearchPagerFragment();
        Bundle args = new Bundle();
        // Title and position travel in the arguments bundle, so onViewCreated reads them back from
        // there.
        args.putString(TITLE, title);
        args.putInt(POSITION, position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_pager, container, false);

        CardsRecyclerView cardsRecyclerView = view.findViewById(R.id.search_pager_card_recycler_view);
        // Created here so it exists before onViewCreated renders into it.
        cardsStreamManager = new CardsStreamManager(cardsRecyclerView, "card");

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(context).registerReceiver(null, filter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString(TITLE);
            // A missing position reads as 0.
            int position = bundle.getInt(POSITION);
            // Rejects a missing response or list and an out-of-range position, such as position 3
            // with three cards, leaving the page empty.
            if (cardResponse == null || cardResponse.getCardList() == null
                    || position < 0 || position >= cardResponse.getCardList().size()) {
                return;
            }

            // Wraps only the chosen card in a new response, so the page renders that single card.
            CardResponse updatedCardResponse = new CardResponse();
            ArrayList<CardInfo> updatedCardList = new ArrayList<>();
            updatedCardList.add(cardResponse.getCardList().get(position));

            updatedCardResponse.setCardList(updatedCardList);

            // The page title is used as the query text for the rendered cards.
            StringQuery stringQuery = new StringQuery(title);
            cardsStreamManager.setCardsFromResponse(stringQuery, updatedCardResponse);
        }
    }
}
