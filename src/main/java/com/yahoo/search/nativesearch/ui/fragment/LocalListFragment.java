/*
 * Shows local search results as a card list and keeps it in step with the hosting activity's
 * search callbacks. onCreate seeds the query and local card from the global search cache. After
 * that, onRequestSent swaps the list for a loading view, onResponseReady renders new cards and
 * onError shows a no-result prompt instead. The flags resumed, responseReceived and showCards
 * record what happened while the view was missing or paused, so onViewCreated can restore the
 * matching state. When the auto-loader appends cards, their local listings go to the host listener
 * and their JSON is appended to the stored response.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.model.StringQuery;
import com.yahoo.mobile.android.broadway.render.BwCardsStreamAutoLoader;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerView;
import com.yahoo.mobile.android.broadway.render.CardsStreamManager;
import com.yahoo.search.loggingInterface.NSEventTrigger;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.LocalInfo;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationData;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.interfaces.IClearFilterClickedListener;
import com.yahoo.search.nativesearch.interfaces.IFragmentCommons;
import com.yahoo.search.nativesearch.interfaces.ILocalListAutoLoadListener;
import com.yahoo.search.nativesearch.ui.activity.LocalActivity;
import com.yahoo.search.nativesearch.ui.view.LoadingView;
import com.yahoo.search.nativesearch.util.LocalUtils;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class LocalListFragment extends Fragment
        implements LocalActivity.OnLocalResponseListener, IFragmentCommons {

    public static final String SCREEN_NAME = "multilocalmap";

    public Context context;
    /**
     * Set from the host context in onAttach; stays null when the host does not implement this
     * interface.
     */
    public IClearFilterClickedListener filterClickedListener;
    public ILocalListAutoLoadListener localListener;
    public CardsStreamManager cardsStreamManager;
    public BwCardsStreamAutoLoader autoLoader;
    public AppCompatTextView errorMessageView;
    public CardsRecyclerView cardsRecyclerView;
    public ViewGroup rootView;
    public LoadingView loadingView;

    public Query query;
    public CardResponse cardResponse;
    /**
     * True only between onResume and onPause; the response callbacks touch views only while it is
     * true.
     */
    public boolean resumed = false;

    /**
     * Decides, when the view is recreated, whether onViewCreated shows the card list or the error
     * prompt.
     */
    public boolean showCards = true;
    /**
     * While false, onViewCreated renders the response cached in onCreate rather than one delivered
     * by a callback.
     */
    public boolean responseReceived = false;

    public LocalListFragment() {
    }

    public static LocalListFragment newInstance() {
        LocalListFragment fragment = new LocalListFragment();
        return fragment;
    }

    @Override
    public RecyclerView getCardsRecyclerView() {
        return cardsRecyclerView;
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        this.context = context;

        // Both casts share one try, so if the first cast fails the second is not attempted and
        // both listeners stay unset.
        try {
            filterClickedListener = (IClearFilterClickedListener) context;
            localListener = (ILocalListAutoLoadListener) context;
        } catch (ClassCastException e) {
            Log.e("LocalListFragment", "onAttach: ", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchQuery cachedQuery = SearchGlobalCache.getInstance().getQuery();
        // With no cached query the StringQuery is built from null.
        String queryStr = cachedQuery != null ? cachedQuery.getQueryString() : null;
        query = new StringQuery(queryStr);
        // A response already delivered by onResponseReady before onCreate is kept instead of being
        // overwritten by the cached one.
        if (cardResponse == null) {
            cardResponse = LocalUtils.getLocalCard(SearchGlobalCache.getInstance().getCardResponse());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_local_list, container,
                false);
        rootView = (ViewGroup) view;

        cardsRecyclerView = view.findViewById(R.id.nssdk_local_list);
        errorMessageView = view.findViewById(R.id.nssdk_local_error_message);

        autoLoader = new BwCardsStreamAutoLoader();
        cardsStreamManager = new CardsStreamManager(cardsRecyclerView, "saCard", autoLoader);
        // Inflated without attaching; onRequestSent adds it to the root and the other callbacks
        // remove it.
        loadingView = (LoadingView) inflater.inflate(R.layout.nssdk_loading_view, rootView, false);
        autoLoader.setAutoLoadCompleteListener(new BwCardsStreamAutoLoader.OnAutoLoadCompleteListener() {
            @Override
            public void onComplete() {
                // Cards at adapter positions from the stored response's size onward are the ones
                // the auto-loader appended. For example, 10 stored cards and 15 in the adapter
                // means positions 10 to 14 are processed.
                int loadedIndex = cardResponse.getCardList().size();
                int listCount = cardsStreamManager.getCardsAdapter().getCardCount();
                List<LocalInfo> newList = new ArrayList<>();
                List<JSONObject> responseCards = new ArrayList<>();

                for (int i = loadedIndex; i < listCount; i++) {
                    Card card = cardsStreamManager.getCardsAdapter().getCardAtPosition(i);
                    List<LocalInfo> localList = LocalUtils.extractLocalInfo(card.getCardInfo());
                    if (localList != null) {
                        newList.addAll(localList);
                    }
                    responseCards.add(card.getCardInfo());

                }
                // The stored response is extended only when at least one listing was extracted. If
                // the new cards held no local info, the next completion scans again from the same
                // index.
                if (newList.size() > 0) {
                    localListener.onListingAutoLoad(newList);
                    List<JSONObject> cardList = cardResponse.getCardList();
                    // Appending keeps the stored card count equal to the adapter count, so the
                    // next auto-load starts after these cards.
                    cardList.addAll(responseCards);
                    cardResponse.setCardList(cardList);
                }
            }
        });

        return view;
    }

    @Override
    public void onError() {
        // Clearing the stored response and setting showCards false makes a later onViewCreated
        // show the error prompt.
        responseReceived = true;
        showCards = false;
        cardResponse = null;
        query = null;
        if (resumed) {
            // The view work runs on the main thread when the observable is subscribed; the emitter
            // is never used.
            Observable.create(emitter -> {
                rootView.removeView(loadingView);
                cardsStreamManager.getCardsAdapter().clearCards();
                cardsStreamManager.getCardsAdapter().notifyDataSetChanged();
            }, Emitter.BackpressureMode.NONE).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            errorMessageView.setVisibility(View.VISIBLE);
            cardsRecyclerView.setVisibility(View.GONE);
            showCards = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestSent() {
        if (resumed) {
            Observable.create(emitter -> {
                cardsStreamManager.getCardsAdapter().clearCards();
                cardsStreamManager.getCardsAdapter().notifyDataSetChanged();
                // Removing before adding keeps addView from failing when the loading view is
                // already a child of the root.
                rootView.removeView(loadingView);
                rootView.addView(loadingView);
            }, Emitter.BackpressureMode.NONE).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    @Override
    public void onResponseReady(Query query, CardResponse cardResponse) {
        responseReceived = true;
        // The null check covers a response arriving before onCreateView has built the stream
        // manager.
        if (resumed && cardsStreamManager != null) {
            errorMessageView.setVisibility(View.GONE);
            cardsRecyclerView.setVisibility(View.VISIBLE);
            showCards = true;
            // Clearing first makes the new response replace the shown cards instead of adding to
            // them.
            cardsStreamManager.clearCards(true);
            cardsStreamManager.setCardsFromResponse(query, cardResponse);
            Observable.create(emitter -> {
                rootView.removeView(loadingView);
            }, Emitter.BackpressureMode.NONE).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
        // Stored even when paused or without a view, so onViewCreated can render it later.
        showCards = true;
        this.query = query;
        this.cardResponse = cardResponse;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        String noResultPromptMessageText = getResources().getString(R.string.nssdk_local_list_no_result_prompt);
        // This text is expected to appear inside the prompt message; the span covers its first
        // occurrence.
        String noResultPromptClickableText = getResources().getString(R.string.nssdk_local_list_clear_filters);
        SpannableString ss = new SpannableString(noResultPromptMessageText);

        // The span only underlines the clear-filters text inside the prompt.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        int start = noResultPromptMessageText.indexOf(noResultPromptClickableText);
        int end = start + noResultPromptClickableText.length();
        // There are three cases here. With no callback yet, the response from onCreate is
        // rendered. After a successful response, the cards are re-rendered if a response is held.
        // After an error, the prompt is shown instead of the list.
        if (!responseReceived) {
            cardsStreamManager.setCardsFromResponse(query, cardResponse);
            responseReceived = true;
        } else if (showCards) {
            if (cardResponse != null) {
                errorMessageView.setVisibility(View.GONE);
                cardsRecyclerView.setVisibility(View.VISIBLE);
                showCards = true;
                cardsStreamManager.setCardsFromResponse(query, cardResponse);
            }
        } else {
            errorMessageView.setVisibility(View.VISIBLE);
            cardsRecyclerView.setVisibility(View.GONE);
            showCards = false;
        }

        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        errorMessageView.setText(ss);
        errorMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tap background that LinkMovementMethod draws on the
        // clickable text.
        errorMessageView.setHighlightColor(Color.TRANSPARENT);

        //Log multiLocalList screen view
        NSInstrumentationData.Builder interactionData = new NSInstrumentationData.Builder();
        // Logged each time the view is created, so returning to this fragment logs another screen
        // view.
        interactionData.setScreen("multiLocalList");
        NSInstrumentationManager.getInstance().logMultiLocalList("multiLocalList", NSEventTrigger.SCREEN_VIEW, interactionData.build());
    }

    @Override
    public void onResponseAdded(List<LocalInfo> cardList) {
    }

    @Override
    public void setCardService(ICardService service) {

    }
}
