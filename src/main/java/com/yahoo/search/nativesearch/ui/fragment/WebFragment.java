/*
 * Shows web search results as a stream of cards and, after a movie swipe, as a pager with one page
 * per card. Each response passes through handleSearchResponse, which first fires native action
 * URLs, then either fills the ViewPager through CardPagerAdapter when showMultiMovie is set, or
 * stamps instrumentation values (position, result count, page number, movie ratings) into each
 * card before the base class renders it. The response held in SearchGlobalCache is the shared
 * state: the location-detection steps, updateCard actions, the algo-card refresh and the pager
 * adapter all read or rewrite it. MultiMovieReceiver gets local broadcasts only between onResume
 * and onPause.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.model.BwCard;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardData;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.LayoutIdentifier;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.model.StringQuery;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerAdapter;
import com.yahoo.mobile.android.broadway.render.CardsStreamManager;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.interfaces.IOpenUriActionServiceHandler;
import com.yahoo.search.nativesearch.interfaces.IPermissionResultListener;
import com.yahoo.search.nativesearch.interfaces.IUrlHandler;
import com.yahoo.search.nativesearch.ui.activity.SearchActivity;
import com.yahoo.search.nativesearch.ui.view.LoadingView;
import com.yahoo.search.nativesearch.util.NetworkUtilWrapper;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;
import com.yahoo.search.nativesearch.util.TextUtils;
import com.yahoo.search.nativesearch.util.Util;
import com.yahoo.search.nativesearch.util.location.LocationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class WebFragment extends BaseFragment implements IPermissionResultListener, LocationManager.ILocationSettingListener, IOpenUriActionServiceHandler {

    /**
     * Set from query.toString() at the end of each non-pager handleSearchResponse.
     */
    protected StringQuery mCurrentCachedQuery;
    protected NetworkUtilWrapper mNetworkUtilWrapper;
    /**
     * Process-wide singleton that holds the last card response; the pager adapter, the updateCard
     * actions and the location steps all work on the response stored there.
     */
    public final SearchGlobalCache searchGlobalCache;
    /**
     * Chooses the pager path in handleSearchResponse. The multi_movie_swipe broadcast sets it
     * before requerying, and a "search_web_from_requery" submit or a non-pager response clears it.
     */
    public boolean showMultiMovie = false;
    public ViewPager viewPager;
    public AppCompatImageView arrowLeft, arrowRight;
    public MultiMovieListener multiMovieListener;
    /**
     * ykId of the swiped movie, set by the swipe broadcast; showMultiMovieResponse compares it
     * case-insensitively against card data to choose the starting page.
     */
    public String pendingYkId;
    /**
     * The host context, cast in onAttach; it gets the title of each page the pager selects.
     */
    public OnPageChangeListener pageChangeListener;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Registered with LocalBroadcastManager in onResume and unregistered in onPause, so broadcasts
     * sent while paused are not handled.
     */
    public final MultiMovieReceiver multiMovieReceiver = new MultiMovieReceiver();
    /**
     * Holds the three actions that MultiMovieReceiver's switch handles; an action added here
     * without a case reaches its default branch and is ignored.
     */
    public final IntentFilter receiverFilter = new IntentFilter();
    /**
     * Kept so the next multi-movie response can detach this listener before it attaches its own.
     */
    private ViewPager.OnPageChangeListener multiMoviePageListener;

    /**
     * Builds the receiver filter and clears leftover pager pages; removeSearchPagerFragments acts
     * only when mContext is a SearchActivity.
     */
    public WebFragment() {
        receiverFilter.addAction("show_more_theaters");
        receiverFilter.addAction("multi_movie_swipe");
        receiverFilter.addAction("action_replace_template");
        searchGlobalCache = SearchGlobalCache.getInstance();
        removeSearchPagerFragments();
    }

    /**
     * The query goes into the arguments under "query", and onViewCreated submits it if it is
     * non-empty; a null query leaves the fragment with no arguments.
     */
    public static WebFragment newInstance(final String query) {
        final WebFragment webFragment = new WebFragment();
        if (query != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("query", query);
            webFragment.setArguments(bundle);
        }
        return webFragment;
    }

    public static WebFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Checks only the first card whose id starts with "weather", and only that card's first
     * layout. If that layout has the confirmed type, the data entry named by its first data
     * reference and the layout itself are removed, then the whole stream is rebuilt from the
     * response and cached again. The rebuild runs even when nothing was removed; the method
     * returns early only when there is no cached response or card list.
     */
    public static void removeLocationDetectionCard(final WebFragment fr) {
        SearchGlobalCache searchGlobalCache = fr.searchGlobalCache;
        if (searchGlobalCache.getCardResponse() == null || searchGlobalCache.getCardResponse().getCardList() == null) {
            return;
        }
        CardResponse cardResponse = searchGlobalCache.getCardResponse();
        List<CardInfo> cardInfoList = cardResponse.getCardList();
        // The break after the first weather card means a second weather card is never examined.
        for (CardInfo cardInfo : cardInfoList) {
            if (cardInfo.getId().startsWith("weather")) {
                final Iterator<LayoutIdentifier> iterator = cardInfo.getLayoutList().iterator();
                if (iterator.hasNext()) {
                    final LayoutIdentifier index = iterator.next();
                    if ("locationDetectionConfirmed".equals(index.getType())) {
                        String key = index.getDataReferences().get(0);
                        cardInfo.getCardDataMap().remove(key);
                        cardInfo.getLayoutList().remove(index);
                    }
                }
                break;
            }
        }
        cardResponse.setCardList(cardInfoList);
        // clearCards followed by setCardsFromResponse rebuilds every card, so the removed layout
        // drops out of the visible stream.
        fr.mCardsStreamManager.clearCards(true);
        fr.mCardsStreamManager.setCardsFromResponse(fr.mCurrentQuery, cardResponse);
        searchGlobalCache.setCardResponse(cardResponse);
    }

    /**
     * Returns the "title" of the first data entry that has a non-null "ykId", in the map's
     * iteration order, or "" when no entry has one. The cast through Set<?> lets the entries of
     * CardData be read as string-keyed maps. The pager adapter and the page-change reports use
     * this for page titles.
     */
    public static String getCardTitle(final CardInfo cardinfo) {
        final Iterator<Map.Entry<String, Map<String, Object>>> iterator = ((java.util.Set<Map.Entry<String, Map<String, Object>>>) (java.util.Set<?>) cardinfo.getCardDataMap().entrySet()).iterator();
        while (true) {
            while (iterator.hasNext()) {
                final Map<String, Object> carddata = iterator.next().getValue();
                if (carddata.get("ykId") != null) {
                    final String s = carddata.get("title").toString();
                    return s;
                }
            }
            final String s = "";
            return s;
        }
    }

    /**
     * The receiver is registered with LocalBroadcastManager, so this intent reaches it only when
     * sent through that manager.
     */
    public static Intent getReplaceTemplateIntent() {
        return new Intent().setAction("action_replace_template");
    }

    /**
     * Intent for the show_more_theaters case, which swaps the stream for one full showtime card.
     */
    public static Intent getShowTheatersIntent() {
        return new Intent().setAction("show_more_theaters");
    }

    /**
     * Takes the first "pagination" card whose first-referenced data holds "currentOffset" and
     * computes page = offset / 10 + 1 in integer division. For example offset 0 gives page 1, 20
     * gives 3 and 25 also gives 3. When no such card exists nothing is written; otherwise every
     * card's instrumentation group gets the same "pagenum".
     */
    @SuppressWarnings("unchecked")
    public static void setPageNumbers(final List<CardInfo> cardInfoList) {
        int pageNumber;
        Iterator<CardInfo> iterator;
        CardInfo cardInfo;
        String cardId;
        Map<String, Object> cardData;
        pageNumber = -1;
        iterator = cardInfoList.iterator();
        while (iterator.hasNext()) {
            cardInfo = iterator.next();
            if ("pagination".equals(cardInfo.getType())) {
                cardId = cardInfo.getLayoutList().get(0).getDataReferences().get(0);
                cardData = (Map<String, Object>)cardInfo.getCardDataMap().get(cardId);
                if (cardData.containsKey("currentOffset")) {
                    // The cast requires currentOffset to be stored as an Integer.
                    pageNumber = (Integer)cardData.get("currentOffset") / 10 + 1;
                    break;
                }
            }
        }

        if (pageNumber == -1) {
            return;
        }
        for (CardInfo pageCard: cardInfoList) {
            Map<String, Object> group2 = (Map<String, Object>) pageCard.getInstrumentation().get("group");
            group2.put("pagenum", pageNumber);
        }
        return;

    }

    /**
     * Acts on the first card whose instrumentation group has "it" equal to "MovieCard". It copies
     * mpaaRating, genre, duration, the nested imdb score and the nested rotten txt into the group
     * as mrate, mgenre, mlng, imdbscr and tscr. A missing value is written as null, so all five
     * keys are present after the call.
     */
    @SuppressWarnings("unchecked")
    public static void applyMovieRatings(final List<CardInfo> cardInfoList) {
        Iterator<CardInfo> iterator;
        CardInfo cardInfo;
        Map<String, Object> group;
        String movieRating, genre, duration, score, text, key;
        Map<String, Object> movieData;
        Map<String, Object> rottenMap;
        Map<String, Object> imdbMap;
        iterator = cardInfoList.iterator();
        while (iterator.hasNext()) {
            cardInfo = iterator.next();
            group = (Map<String, Object>) cardInfo.getInstrumentation().get("group");
            if (group.containsKey("it") && "MovieCard".equals(group.get("it"))) {
                movieRating = null;
                genre = null;
                duration = null;
                score = null;
                text = null;
                key = cardInfo.getLayoutList().get(0).getDataReferences().get(0);
                movieData = (Map<String, Object>)cardInfo.getCardDataMap().get(key);
                if (movieData.containsKey("mpaaRating")) {
                    movieRating = (String)movieData.get("mpaaRating");
                }
                if (movieData.containsKey("genre")) {
                    genre = (String)movieData.get("genre");
                }
                if (movieData.containsKey("duration")) {
                    duration = (String)movieData.get("duration");
                }
                if (movieData.containsKey("imdb")) {
                    imdbMap = (Map<String, Object>)movieData.get("imdb");
                }
                else {
                    imdbMap = null;
                }
                if (imdbMap != null && imdbMap.containsKey("score")) {
                    score = (String)imdbMap.get("score");
                }
                if (movieData.containsKey("rotten")) {
                    rottenMap = (Map<String, Object>)movieData.get("rotten");
                }
                else {
                    rottenMap = null;
                }
                if (rottenMap != null && rottenMap.containsKey("txt")) {
                    text = (String)rottenMap.get("txt");
                }
                group.put("mrate", movieRating);
                group.put("mgenre", genre);
                group.put("mlng", duration);
                group.put("imdbscr", score);
                group.put("tscr", text);
                // Returning here stops after the first movie card; later movie cards keep their
                // groups unchanged.
                return;
            }
        }
    }

    /**
     * The "ykid" extra is read by the receiver's swipe case and stored as pendingYkId once the
     * carousel requery is sent.
     */
    public static Intent multiMovieSwipeIntent(final String ykId) {
        final Intent intent = new Intent();
        intent.setAction("multi_movie_swipe");
        intent.putExtra("ykid", ykId);
        return intent;
    }

    /**
     * Counts the cards whose id starts with "algo" and writes that count to every card's group as
     * "n_sr". For example, five cards of which three are algo cards all get n_sr = 3, and a list
     * with no algo cards gets n_sr = 0 everywhere.
     */
    @SuppressWarnings("unchecked")
    public static void setSearchResultCount(final List<CardInfo> cardInfoList) {
        String cardId2;
        Iterator<CardInfo> iterator2;
        CardInfo cardInfo;
        int n;
        n = 0;
        iterator2 = cardInfoList.iterator();
        while (iterator2.hasNext()) {
            cardInfo = iterator2.next();
            cardId2 = cardInfo.getId();
            if (cardId2.startsWith("algo")) {
                n++;
            }
        }

        for (CardInfo resultCard: cardInfoList) {
            Map<String, Object> group2 = (Map<String, Object>) resultCard.getInstrumentation().get("group");
            group2.put("n_sr", n);
        }
        return;
    }

    @Override
    public void addQueryParams(final SearchQuery query) {
        super.addQueryParams(query);
        query.addQueryParameter("vertical", "web");
        query.addQueryParameter("query_type", "search_web");
        Util.appendQueryParams(mContext, query);
    }

    /**
     * Removes every pager page fragment from the activity's fragment manager so an older
     * multi-movie pager does not stay on screen under a new result. commitAllowingStateLoss allows
     * the removal even after the activity state has been saved. The loop reads getFragments()
     * again on each pass.
     */
    public final void removeSearchPagerFragments() {
        if (mContext instanceof SearchActivity) {
            FragmentManager fm = ((SearchActivity) mContext).getSupportFragmentManager();
            for (int i = 0; i < fm.getFragments().size(); i++) {
                Fragment fragment = fm.getFragments().get(i);
                if (fragment instanceof SearchPagerFragment) {

                    fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public RecyclerView getCardsRecyclerView() {
        return mCardsRecyclerView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        mCardsRecyclerView = view.findViewById(R.id.search_card_recycler_view);
        mCardsStreamManager = new CardsStreamManager(mCardsRecyclerView, "card");
            final Bundle arguments = getArguments();
            String text = null;
            if (arguments != null) {
                text = arguments.getString("query");
            }
            if (text != null && text.length() > 0) {
                onSubmitQuery(new SearchQuery(text), "search_web");
            }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean requiredLoadingView() {
        return true;
    }

    /**
     * The context parameter is added only when non-null; the query is always sent as "search_web".
     */
    public void requeryWithContext(final String context, final String query) {
        final SearchQuery searchQuery = new SearchQuery(query);
        if (context != null) {
            searchQuery.addQueryParameter("context", context);
        }
        onSubmitQuery(searchQuery, "search_web");
    }

    public boolean isShowMultiMovie() {
        return showMultiMovie;
    }

    /** The multi-movie page is this pivot's full screen result: the callback's tabs hide while it shows. */
    public void setCallback(final NativeSearchCallback callback) {
        setOnMultiMovieListener(new MultiMovieListener() {
            @Override
            public void onMultiMovieExit() {
                callback.showTabs();
            }

            @Override
            public void onMultiMovieShow() {
                callback.hideTabs();
            }
        });
    }

    /**
     * Reads and writes the same flag as isShowMultiMovie and setShowMultiMovie.
     */
    public boolean isShowingResults() {
        return showMultiMovie;
    }

    public void setShowingResults(final boolean showingResults) {
        showMultiMovie = showingResults;
    }

    public void setOnMultiMovieListener(final MultiMovieListener multiMovieListener) {
        this.multiMovieListener = multiMovieListener;
    }

    public void setShowMultiMovie(final boolean showMultiMovie) {
        this.showMultiMovie = showMultiMovie;
    }

    @Override
    public void setCardService(final ICardService cardService) {
        mCardService = cardService;
    }

    /**
     * Rebinds every BwCard of type "algo" in the adapter with its current card data, so values
     * written by handleUpdateCardAction appear on screen. Returns early when there is no cached
     * response, no recycler view or an adapter of another type.
     */
    public final void updateAlgoCards() {
        if (searchGlobalCache == null || searchGlobalCache.getCardResponse() == null) {
            return;
        }

        if (getCardsRecyclerView() == null || !(getCardsRecyclerView().getAdapter() instanceof CardsRecyclerAdapter)) {
            return;
        }

        CardsRecyclerAdapter adapter = (CardsRecyclerAdapter)getCardsRecyclerView().getAdapter();
        for (int i = 0; i < adapter.getCardCount(); i ++) {
            Card card = adapter.getCardAtPosition(i);
            CardData cardData = card.getCardInfo().getCardDataMap();

            // Cards that are not BwCard or not of type algo are skipped, so only algo cards are
            // rebound.
            if (!(card instanceof BwCard) || !card.getCardInfo().getType().equals("algo")) {
                continue;
            }
            BroadwaySdk.sComponent.cardUpdateHelper().updateCard((BwCard)card, cardData);
        }
    }

    @Override
    public SearchQuery showCachedResponse() {
        removeSearchPagerFragments();
        return super.showCachedResponse();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void handleSearchResponse(final Query query, final CardResponse response) {
        removeSearchPagerFragments();
        final List<CardInfo> cardList = response.getCardList();
        // For each card, only the first nativeActionTrigger layout counts, and only the first data
        // entry with an "actionUrl" is passed to the global URL handler. The action is skipped
        // when no handler is set.
        for (CardInfo cardInfo: cardList) {
            for (LayoutIdentifier layout : cardInfo.getLayoutList()) {
                if (layout.getType().equals("nativeActionTrigger")) {
                    for (Map<String, Object> cardData : (java.util.Collection<Map<String, Object>>) (java.util.Collection<?>) cardInfo.getCardDataMap().values()) {
                        if (cardData.get("actionUrl") != null) {
                            IUrlHandler handler = NativeSearchSdk.sUrlHandler;
                            if (handler != null) {
                                handler.handleActionUrl(getContext(), cardData.get("actionUrl").toString());
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }

        // The pager path skips instrumentation and the base rendering; showMultiMovieResponse
        // caches the response itself.
        if (showMultiMovie) {
            showMultiMovieResponse(response);
            return;
        }
        // Any other response leaves multi-movie mode, and the listener shows the tabs again.
        showMultiMovie = false;
        if (multiMovieListener != null) {
            multiMovieListener.onMultiMovieExit();
        }
        Log.d(WebFragment.class.getSimpleName(), "updatePosForInstrumentation: ");



        Map<String, Object> group;
        // Positions are 1-based, so the third card gets pos = 3.
        for (int i = 0; i < cardList.size(); i++) {
            CardInfo cardInfo = cardList.get(i);
            group = (Map<String, Object>) cardInfo.getInstrumentation().get("group");
            group.put("pos", i + 1);
        }
        // The count and page numbers are written before the base class handles the response; movie
        // ratings are written after it, on the same card list.
        setSearchResultCount(cardList);
        setPageNumbers(cardList);
        getCardsRecyclerView().setVisibility(View.VISIBLE);
        super.handleSearchResponse(query, response);
        mCurrentCachedQuery = new StringQuery(query.toString());
        applyMovieRatings(response.getCardList());
    }

    /**
     * The response is cached first because the CardPagerAdapter constructor reads its card list
     * from SearchGlobalCache. mContext must be a SearchActivity for the cast.
     */
    public final void showMultiMovieResponse(final CardResponse response) {
        searchGlobalCache.setCardResponse(response);
        final List<CardInfo> cardList = response.getCardList();
        mCardsStreamManager.clearCards(true);
        CardPagerAdapter adapter = new CardPagerAdapter(((SearchActivity) mContext).getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Arrows show on each new pager response; the timer's tick interval equals its length, so
        // only onFinish does anything.
        arrowLeft.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.VISIBLE);
        // Hide the paging arrows once the timer runs out
        new CountDownTimer(3000L, 3000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
            }
        }.start();

        // Position of the first card whose data carries the swiped movie's ykId
        int position = -1;
        // Stops at the first matching card. When nothing matches, position stays -1, the pager
        // keeps its default item and no title is reported.
        for (int i = 0; i < response.getCardList().size() && position == -1; i++) {
            for (Map<String, Object> cardData : (java.util.Collection<Map<String, Object>>) (java.util.Collection<?>) response.getCardList().get(i).getCardDataMap().values()) {
                Object ykId = cardData.get("ykId");
                // Requires pendingYkId to be set; the comparison ignores case.
                if (ykId != null && pendingYkId.equalsIgnoreCase(ykId.toString())) {
                    position = i;
                    break;
                }
            }
        }
        if (position > -1) {
            viewPager.setCurrentItem(position);
            String title = getCardTitle(cardList.get(position));
            // The new page listener is attached only further down, so the title of the starting
            // page is reported here directly.
            pageChangeListener.onPageSelected(title);
        }
        // The loading view is taken out once the pager is filled.
        mViewContainer.removeView(mLoadingView);
        // The previous multi-movie response's listener is removed before a new one is added, so
        // each page change reports the title once, from the current card list.
        viewPager.removeOnPageChangeListener(multiMoviePageListener);
        multiMoviePageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int selected) {
                // The selected index maps into the same card list the adapter read from the cache,
                // so page i reports card i's title.
                pageChangeListener.onPageSelected(getCardTitle(cardList.get(selected)));
            }
        };
        viewPager.addOnPageChangeListener(multiMoviePageListener);
        // Logged once per multi-movie response.
        NSInstrumentationManager.getInstance().logMultiMovieView();
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View inflate = inflater.inflate(R.layout.fragment_web, container, false);
        mViewContainer = (ViewGroup) inflate;
        arrowLeft = inflate.findViewById(R.id.arrow_left);
        arrowRight = inflate.findViewById(R.id.arrow_right);

        mLoadingView = (LoadingView) inflater.inflate(R.layout.nssdk_loading_view, null, false);
        viewPager = inflate.findViewById(R.id.search_fragment_view_pager);
        return inflate;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            pageChangeListener = (OnPageChangeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement OnPageChangeListener");
        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume.
        super.onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(multiMovieReceiver);
    }

    @Override
    public void onPermissionGranted(String permission) {
        onSubmitQuery(mCurrentQuery, "search_ass");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 102) {
            LocationManager.getInstance().getLastLocation()
                    .subscribe(location -> confirmLocationDetection(),
                            throwable -> confirmLocationDetection());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(multiMovieReceiver, receiverFilter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onStart() {
        super.onStart();
        if (searchGlobalCache != null && searchGlobalCache.getCardResponse() != null) {
            List<CardInfo> cardList = searchGlobalCache.getCardResponse().getCardList();
            Object cardData;
            if (cardList != null) {
                for (CardInfo cardInfo : cardList) {
                    String viewWillAppear = null;
                    // Iterates over a copy of the data values; entries that are not maps are
                    // skipped.
                    for (Object obj : cardInfo.getCardDataMap().values().toArray()) {
                        if (!(obj instanceof Map)) {
                            continue;
                        }
                        Map<String, Object> dataMap = (Map<String, Object>) obj;
                        if (dataMap.containsKey("onViewWillAppear")) {
                            cardData = dataMap.get("onViewWillAppear");
                            if (cardData != null) {
                                viewWillAppear = cardData.toString();
                            }

                            if (!TextUtils.isEmpty(viewWillAppear)) {
                                String[] arr = Uri.decode(viewWillAppear).split(",");
                                for (CharSequence str : arr) {
                                    handleUpdateCardAction(str.toString());
                                }
                            }
                        }
                    }
                }
            }
        }
        updateAlgoCards();
    }

    @Override
    public void onSubmitQuery(SearchQuery query, String queryType) {
        if ("search_web_from_requery".equals(queryType)) {
            showMultiMovie = false;
            if (multiMovieListener != null) {
                multiMovieListener.onMultiMovieExit();
            }
        }
        SearchGlobalCache.getInstance().setPreviousQuery(query);
        super.onSubmitQuery(query, queryType);
    }

    /**
     * Looks at the first card whose id starts with "weather". If that card's first layout has type
     * "locationDetection", its type becomes "locationDetectionConfirmed" and its id gets a prefix,
     * so "abc" becomes "locationDetectionConfirmed-abc". The stream is rebuilt and cached, and 2.5
     * seconds later removeLocationDetectionCard drops that layout.
     */
    public final void confirmLocationDetection() {
        if (searchGlobalCache.getCardResponse() == null) {
            return;
        }
        CardResponse cardResponse = searchGlobalCache.getCardResponse();
        List<CardInfo> cardList = cardResponse.getCardList();
        for (CardInfo card : cardList) {
            if (card.getId().startsWith("weather")) {
                Iterator<LayoutIdentifier> itor = card.getLayoutList().iterator();
                if (itor.hasNext()) {
                    LayoutIdentifier layoutIdentifier = itor.next();
                    if ("locationDetection".equals(layoutIdentifier.getType())) {
                        layoutIdentifier.setId("locationDetectionConfirmed-" + layoutIdentifier.getId());
                        layoutIdentifier.setType("locationDetectionConfirmed");
                        break;
                    }
                }
                break;
            }
        }
        // The rebuild runs even when no layout changed.
        mCardsStreamManager.clearCards(true);
        mCardsStreamManager.setCardsFromResponse(mCurrentQuery, cardResponse);
        searchGlobalCache.setCardResponse(cardResponse);
        (new Handler()).postDelayed(() -> removeLocationDetectionCard(this), 2500L);

    }

    @Override
    public void onLocationTurnedOn() {
        LocationManager.getInstance().refreshLocation();
        confirmLocationDetection();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onOpenUri(Context context, CardInfo cardInfo, Uri uri) {
        if (cardInfo == null || uri == null || !cardInfo.getType().equals("algo")) {
            return;
        }

        if (uri.toString().trim().startsWith("action://app/updateCard?")) {
            handleUpdateCardAction(uri.toString().trim());
            updateAlgoCards();
        } else if (cardInfo.getCardDataMap() != null) {
            for (Object obj : cardInfo.getCardDataMap().values().toArray()) {
                if (!(obj instanceof Map)) {
                    continue;
                }
                Map<String, Object> dataMap = (Map<String, Object>) obj;
                if (dataMap.containsKey("onOpenUrl")) {
                    // Only an ArrayList value is read; a single string under onOpenUrl is ignored.
                    if (dataMap.get("onOpenUrl") instanceof ArrayList) {
                        ArrayList cardDatas = (ArrayList)dataMap.get("onOpenUrl");
                        if (cardDatas != null ) {
                            for (Object str : cardDatas) {
                                if (str != null) {
                                    handleUpdateCardAction(str.toString());
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @SuppressWarnings("unchecked")
    public final void handleUpdateCardAction(final String action) {
        if (!TextUtils.isEmpty(action) && action.trim().startsWith("action://app/updateCard?")) {
            String[] arr = action.trim().substring("action://app/updateCard?".length()).split("&");
            String templateName = null;
            String value = null;
            String key = null;
            // Integer.MIN_VALUE means the action had no index, so every card with the template is
            // updated.
            int index = Integer.MIN_VALUE;
            for (String str : arr) {
                if (str.startsWith("templateName")) {
                    templateName = str.substring(str.indexOf("=") + 1);
                } else if (str.startsWith("index")) {
                    // A non-numeric index makes parseInt throw NumberFormatException.
                    index = Integer.parseInt(str.substring(str.indexOf("=") + 1));
                } else if (str.startsWith("key")) {
                    key = str.substring(str.indexOf("=") + 1);
                } else if (str.startsWith("value")) {
                    value = str.substring(str.indexOf("=") + 1);
                }
            }

            // Parsing runs before this check, so an action given while nothing is cached still
            // reaches parseInt.
            if (searchGlobalCache == null || searchGlobalCache.getCardResponse() == null) {
                return;
            }

            List<CardInfo> cardList = searchGlobalCache.getCardResponse().getCardList();
            List<CardInfo> matchedCardList = new ArrayList<CardInfo>();
            if (cardList != null) {
                int count = 0;
                for (int i = 0; i < cardList.size(); i++) {
                    CardInfo card = cardList.get(i);
                    // Cards with no layout list, or a null first layout, are skipped.
                    if (card == null || card.getLayoutList() == null || card.getLayoutList().get(0) == null) {
                        continue;
                    }
                    // index counts only cards whose first layout type matches, so index 1 picks
                    // the second matching card, not the second card in the list.
                    if (card.getLayoutList().get(0).getType().trim().equals(templateName)) {
                        if (index == Integer.MIN_VALUE) {
                            matchedCardList.add(card);
                        } else {
                            if (index == count) {
                                matchedCardList.add(card);
                            }
                        }
                        count++;
                    }
                }
            }

            Map<String, Object> cardData;
            ArrayList cardDatas;
            for (CardInfo cardInfo: matchedCardList) {
                Object[] objs = cardInfo.getCardDataMap().values().toArray();
                for (Object obj : objs) {
                    if (obj instanceof Map) {
                        cardData = (Map<String, Object>) obj;
                        // key = value goes into every map-valued entry of the card. When an entry
                        // has a "results" list of exactly one map, that map also gets the pair;
                        // lists of other sizes are left unchanged.
                        cardData.put(key, value);
                        if (cardData.containsKey("results")) {
                            if (cardData.get("results") instanceof ArrayList) {
                                cardDatas = (ArrayList) cardData.get("results");
                                if (cardDatas != null && cardDatas.size() == 1) {
                                    if (cardDatas.get(0) instanceof Map) {
                                        ((Map<String, Object>) cardDatas.get(0)).put(key, value);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The swipe broadcast calls onMultiMovieShow before its requery; a non-pager response or a
     * requery-type submit calls onMultiMovieExit.
     */
    public interface MultiMovieListener {
        void onMultiMovieExit();

        void onMultiMovieShow();
    }

    /**
     * Gets the title from getCardTitle for the starting page and for each page selected
     * afterwards.
     */
    public interface OnPageChangeListener {
        void onPageSelected(String title);
    }

    /** The container of the native web pivot: it hides its pivot tabs while a full screen result shows. */
    public interface NativeSearchCallback {
        void showTabs();

        void hideTabs();
    }

    /** The host that shows the query of the results in its search box. */
    public interface WebFragmentListener {
        void setQueryText(String query);
    }

    /**
     * Reads the card list from SearchGlobalCache once, when it is constructed, and creates one
     * SearchPagerFragment per card with its position and title. With no cached response the count
     * is 0.
     */
    public static final class CardPagerAdapter extends FragmentStatePagerAdapter {
        public List<CardInfo> cardInfos;

        public CardPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
            if (SearchGlobalCache.getInstance().getCardResponse() != null) {
                cardInfos = SearchGlobalCache.getInstance().getCardResponse().getCardList();
            }
        }

        @Override
        public final int getCount() {
            return cardInfos != null ? cardInfos.size() : 0;
        }

        @Override
        public final Fragment getItem(final int position) {
            return SearchPagerFragment.newInstance(position, getCardTitle(cardInfos.get(position)));
        }
    }



    /**
     * Handles the three actions in receiverFilter while the fragment is resumed; an intent with no
     * action is ignored.
     */
    private final class MultiMovieReceiver extends BroadcastReceiver {
        @Override
        @SuppressWarnings("unchecked")
        public final void onReceive(final Context context, final Intent intent) {

            String action = intent.getAction();

            if (action == null) {
                return;
            }

            switch (action) {
                // Finds the first "kgMoviesYKC" card with a MovieShowTime layout and builds a
                // one-card response from it. The new card has a MovieShowTimeFull layout that
                // shares the original data references and data entry, a random id and the original
                // instrumentation. The stream is replaced with that card and cached as the
                // response to the current query, and the first match ends the handling.
                case "show_more_theaters":
                    if (searchGlobalCache.getCardResponse() != null) {
                        for (final CardInfo card : searchGlobalCache.getCardResponse().getCardList()) {
                            if (!card.getId().startsWith("kgMoviesYKC")) {
                                continue;
                            }
                            for (final LayoutIdentifier index : card.getLayoutList()) {
                                if ("MovieShowTime".equals(index.getType())) {
                                    final String key = index.getDataReferences().get(0);
                                    Map<String, Object> cardData = (Map<String, Object>) card.getCardDataMap().get(key);
                                    CardData cardDataMap = new CardData();
                                    cardDataMap.put(key, cardData);

                                    CardResponse cardResponse = new CardResponse();
                                    CardInfo cardInfo = new CardInfo();
                                    List<CardInfo> cardInfos = new ArrayList<>();
                                    List<LayoutIdentifier> layoutIdentifiers = new ArrayList<>();
                                    LayoutIdentifier newIndex = new LayoutIdentifier();
                                    newIndex.setType("MovieShowTimeFull");
                                    newIndex.setId("showtime-" + index.getId());
                                    newIndex.setDataReferences(index.getDataReferences());
                                    layoutIdentifiers.add(newIndex);
                                    cardInfo.setCardDataMap(cardDataMap);
                                    cardInfo.setLayoutList(layoutIdentifiers);
                                    cardInfo.setId(UUID.randomUUID().toString());
                                    cardInfo.setInstrumentation(card.getInstrumentation());
                                    cardInfo.setRenderEngine("dunkv2");
                                    cardInfos.add(cardInfo);
                                    cardResponse.setCardList(cardInfos);

                                    mCardsStreamManager.clearCards(true);
                                    mCardsStreamManager.setCardsFromResponse(mCurrentQuery, cardResponse);
                                    cacheResponse(mCurrentQuery, cardResponse);
                                    removeSearchPagerFragments();
                                    return;
                                }
                            }
                        }
                    }
                    break;
                // Uses the first "multiMovieCarousel" card in the previous response that has a
                // MovieCarousel layout. Its "entity" value is added to a requery of the current
                // query. The flag is set and the tabs are hidden before the submit, so the
                // response takes the pager path.
                case "multi_movie_swipe":
                    String ykid = intent.getStringExtra("ykid");
                    if (getPrevResponse() != null) {
                        for (final CardInfo card : getPrevResponse().getCardList()) {
                            if (!card.getId().startsWith("multiMovieCarousel")) {
                                continue;
                            }
                            LayoutIdentifier identifier = null;
                            for (LayoutIdentifier layout : card.getLayoutList()) {
                                if ("MovieCarousel".equals(layout.getType())) {
                                    identifier = layout;
                                    break;
                                }
                            }
                            if (identifier == null) {
                                continue;
                            }
                            String key = identifier.getDataReferences().get(0);
                            String entry = ((Map<String, Object>)card.getCardDataMap().get(key)).get("entity").toString();
                            SearchQuery query = new SearchQuery(mCurrentQuery);
                            query.addQueryParameter("entity", entry);
                            query.addQueryParameter("entry", "sdksc");
                            query.addQueryParameter("vertical", "web");
                            showMultiMovie = true;
                            if (multiMovieListener != null) {
                                multiMovieListener.onMultiMovieShow();
                            }
                            onSubmitQuery(query, "search_web");
                            pendingYkId = ykid;
                            return;
                        }
                    }
                    break;
                // Both the success and the error of the last-location lookup call
                // confirmLocationDetection.
                case "action_replace_template":
                    LocationManager.getInstance().getLastLocation()
                            .subscribe(location -> confirmLocationDetection(),
                                    throwable -> confirmLocationDetection());
                    return;
                default:
                    return;
            }
            return;
        }
    }
}
