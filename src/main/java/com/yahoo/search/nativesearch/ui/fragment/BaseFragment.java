package com.yahoo.search.nativesearch.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerView;
import com.yahoo.mobile.android.broadway.render.CardsStreamManager;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.ui.view.LoadingView;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;
import com.yahoo.search.nativesearch.util.Util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.inject.Inject;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import com.yahoo.search.nativesearch.searchcache.SearchCacheEntry;
import com.yahoo.search.nativesearch.util.StringUtils;

public abstract class BaseFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;

    @Inject
    protected ICardService mCardService;

    @Inject
    protected IExecutorUtils mExecutorUtils;

    protected Context mContext;
    protected LoadingView mLoadingView;
    private ReadyListener mListener;
    private ArrayDeque mSearchStack;
    protected ViewGroup mViewContainer;
    protected CardsStreamManager mCardsStreamManager;
    protected CardsRecyclerView mCardsRecyclerView;
    private CardResponse mPrevResponse;
    private SearchQuery mPrevQuery;
    protected SearchQuery mCurrentQuery;
    protected SearchQuery mTempQuery;
    private boolean mIsSearching;
    protected boolean mIsPivot;
    protected AppCompatTextView mMessageView;
    protected SearchGlobalCache mSearchGlobalCache;
    private volatile Subscription mCardsSubscription;

    /**
     * Default constructor, inject dependencies
     */
    public BaseFragment() {
        super();
        // Injection runs in the constructor, so mCardService and mExecutorUtils are set before any
        // lifecycle callback.
        NativeSearchSdk.getComponent().inject(this);

        mSearchGlobalCache = SearchGlobalCache.getInstance();
        mIsPivot = true;
    }

    /**
     * Callback to notify the search container when view is ready
     */
    public interface ReadyListener {
        void onReady();
    }

    /**
     *  Callback to retry the same search query
     */
    public interface RetryListener {
        void onRetry();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        // The listener is set only when the host context implements ReadyListener; otherwise no
        // ready callback is sent.
        if (context instanceof ReadyListener) {
            mListener = (ReadyListener) context;
        }
    }

    /**
     * Creates view for search app fragments.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The loading view is inflated only when the subclass asks for it, so mLoadingView may be
        // null and callers must accept that.
        if (requiredLoadingView()) {
            mLoadingView = (LoadingView) inflater.inflate(R.layout.nssdk_loading_view, null, false);
        }

        // The message view is inflated without a parent and centered, for the subclass to add to
        // its container.
        mMessageView = (AppCompatTextView) inflater.inflate(R.layout.nssdk_search_message, null, false);
        FrameLayout.LayoutParams mMessageParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        mMessageParams.gravity = Gravity.CENTER;
        mMessageView.setLayoutParams(mMessageParams);
        mMessageView.setGravity(Gravity.CENTER);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * If {@code performSearch} is called between onAttach and onStart, queries are remembered and searches
     * are executed after view is fully ready
     */
    @Override
    public void onStart() {
        super.onStart();
        // Replays a query that was parked before the fragment was attached.
        if (mTempQuery != null) {
            performSearch(mTempQuery);
        }
    }

    @Override
    public void onDestroy() {
        if (mCardsSubscription != null) {
            mCardsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Search begins when this is called, which fetches results and loads cards onto view
     *
     * @param searchQuery
     *            search query
     * @param searchString
     *            the raw search string entered by user
     */
    public void onSubmitQuery(SearchQuery searchQuery, String searchString) {
        // A null query is ignored and leaves the current query unchanged.
        if (searchQuery == null) {
            return;
        }

        mCurrentQuery = searchQuery;
        performSearch(searchQuery);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back stack exists only when the search stack preference is on; otherwise
        // mSearchStack stays null and caching and restoring are skipped.
        if (NSPreferences.getSearchStack(mContext)) {
            mSearchStack = new ArrayDeque();
        }

        // Signals the host after the view exists, so it can start submitting queries.
        if (mListener != null) {
            mListener.onReady();
        }
    }

    /**
     * Determine wether a fragment requires a loading view, if yes a loading view would be an overlay on fragment when
     * search is conducted. Subclass can override this method to choose whether to add LoadingView. If set to false,
     * LoadingView is not added to view hierarchy
     *
     * @return true if loading view is required
     */
    protected boolean requiredLoadingView() {
        return true;
    }

    /**
     * Clear current cards on stream if needed, animates header and loading view if present, then trigger new search
     *
     * @param searchQuery
     *            search query
     */
    private void performSearch(final SearchQuery searchQuery) {
        // Before onAttach there is no context, so the query is parked in mTempQuery and replayed
        // from onStart; only the latest parked query survives.
        if (mContext == null) {
            mTempQuery = searchQuery;
            return;
        }

        // Identity check: only the parked query is cleared, so a replay from onStart does not
        // repeat, while a newer direct search leaves a different parked query alone.
        if (mTempQuery == searchQuery) {
            mTempQuery = null;
        }

        mIsSearching = true;

        // Old cards are cleared and any earlier message hidden before the new search, so stale
        // results never show beside the loading view.
        if (mCardsStreamManager != null) {
            mCardsStreamManager.clearCards(true);
        }
        setViewVisibilityAnimated(mMessageView, false);

        preProcessQuery(searchQuery);
        addQueryParams(searchQuery);
        // With no network, no request is made: the loading view is hidden and the message view
        // shows the network error instead; mIsSearching is cleared in this path.
        boolean networkAvailable = Util.isNetworkAvailable(mContext);
        if (!networkAvailable) {
            mIsSearching = false;
            if (mMessageView != null) {
                mMessageView.setText(R.string.nssdk_default_network_error);
            }

            setViewVisibilityAnimated(mLoadingView, false);
            setViewVisibilityAnimated(mMessageView, true);
        } else {
            setViewVisibilityAnimated(mLoadingView, true);
            // The fetch runs on the injected executor; the response is handled by
            // CardResponseSubscriber, which uses the static helpers below to reach this fragment.
            mExecutorUtils.execute(() -> {
                fetchCards(BaseFragment.this, searchQuery);
            });
        }
    }

    /**
     * Add query params before calling service API. Sub class should override this method to add more query param like
     * search query
     *
     * @param searchQuery
     *            Search query
     */
    protected void addQueryParams(SearchQuery searchQuery) {
        // The base query params mark every search as a pivot; subclasses override this to set
        // their own parameters.
        searchQuery.addQueryParameter("query", searchQuery.toString());
        searchQuery.addQueryParameter("query_type", "pivot");
    }

    /**
     * Fetch cards from end point and hand the response to a subscriber
     *
     * @param fragment
     *            Base fragment
     * @param query
     *            Search query object
     */
    public static void fetchCards(final BaseFragment fragment, SearchQuery query) {

        // Static so callers can pass the fragment explicitly; the subscriber keeps the fragment
        // and query for handling the result.
        fragment.mCardsSubscription = fragment.mCardService.fetchCards(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<CardResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        clearSearching(fragment);
                        animateViewVisibility(fragment, fragment.mLoadingView, false);
                        if (fragment.mMessageView != null) {
                            fragment.mMessageView.setText(R.string.nssdk_default_network_error);
                        }
                        animateViewVisibility(fragment, fragment.mMessageView, true);
                    }

                    @Override
                    public void onNext(CardResponse cardResponse) {
                        clearSearching(fragment);
                        animateViewVisibility(fragment, fragment.mLoadingView, false);
                        fragment.handleSearchResponse(query, cardResponse);
                    }
                });
    }

    /**
     * Whether the fragment is performing search now, called by static context
     *
     * @param fragment
     *            Base fragment
     * @return
     *         true if searching
     */
    static boolean isSearching(BaseFragment fragment) {
        return fragment.mIsSearching;
    }

    /**
     * Clears search variable in most-inner class after service response
     *
     * @param fragment
     *            Base fragment
     */
    static void clearSearching(BaseFragment fragment) {
        fragment.mIsSearching = false;
    }

    /**
     * Set the visibility of view to the new given one, called by static context
     *
     * @param fragment
     *            Base fragment
     * @param view
     *            View to be animated
     * @param toVisible
     *            true if set to visible
     */
    static void animateViewVisibility(BaseFragment fragment, View view, boolean toVisible) {
        fragment.setViewVisibilityAnimated(view, toVisible);
    }

    /**
     * Clears card stream in most-inner class, called by static context
     *
     * @param fragment
     *            Base fragment
     */
    static void clearCardsStream(BaseFragment fragment) {
        if (fragment.mCardsStreamManager != null) {
            fragment.mCardsStreamManager.clearCards(true);
        }
    }

    /**
     * Handle a service response
     *
     * @param query
     *            search query
     * @param cardResponse
     *            card server response
     */
    protected void handleSearchResponse(Query query, CardResponse cardResponse) {
        // Only pivot fragments publish their response to the shared global cache; mIsPivot is true
        // by default and subclasses may clear it.
        if (mIsPivot) {
            mSearchGlobalCache.setCardResponse(cardResponse);
        }

        if (mCardsStreamManager != null) {
            mCardsStreamManager.setCardsFromResponse(query, cardResponse);
        }
    }

    /**
     * Get the visible card list, and return whether or not we should display cards
     */
    public boolean hasVisibleCards() {
        // Cards count as visible only when the stream manager exists and reports a non-empty
        // visible list.
        boolean shouldShow = false;
        if (mCardsStreamManager != null) {
            List<Pair<Card, Integer>> list = mCardsStreamManager.getVisibleCardList();
            if (list != null && list.size() > 0) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    /**
     * Show the most recently cached response
     *
     * @return previous search query
     */
    public SearchQuery showCachedResponse() {
        // Pops the latest entry, redraws it and makes it the current and previous query, so a
        // later cacheResponse compares against the restored query; returns null when stacking is
        // off or the stack is empty.
        if (mSearchStack != null && mSearchStack.size() > 0) {
            SearchCacheEntry searchCacheEntry = (SearchCacheEntry) mSearchStack.pop();
            mPrevResponse = searchCacheEntry.cardResponse;
            mPrevQuery = searchCacheEntry.query;
            if (mCardsStreamManager != null) {
                mCardsStreamManager.setCardsFromResponse(mPrevQuery, mPrevResponse);
            }

            resetSearchGlobalCacheQueryResponse(mPrevQuery, mPrevResponse);

            mCurrentQuery = mPrevQuery;
            return mPrevQuery;
        } else {
            return null;
        }
    }

    /**
     * method to set visibility of view to consumer-desired value with animation
     *
     * @param view
     *            views to be animated
     * @param toVisible
     *            true if set to visible
     */
    private void setViewVisibilityAnimated(View view, final boolean toVisible) {
        // Visibility changes are subscribed on the main thread because this method is also reached
        // through the static helpers called from the response subscriber.
        Observable.create((Emitter<Object> emitter) -> {
                    if (view != null) {
                        view.setVisibility(toVisible ? View.VISIBLE : View.GONE);
                    }
                    emitter.onCompleted();
                }, Emitter.BackpressureMode.NONE)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Pushes the previously shown response onto the back stack only when the new query string
     * differs from the previous one, so re-running the same query does not stack duplicates; the
     * new pair then becomes the "previous" for the next call.
     */
    protected void cacheResponse(SearchQuery query, CardResponse response) {
        boolean isBackPressed =
                NSPreferences.getSearchStack(mContext) &&
                mSearchStack != null &&
                mPrevResponse != null &&
                mPrevQuery != null &&
                !mPrevQuery.getQueryString().equals(query.getQueryString());
        if (isBackPressed) {
            mSearchStack.push(new SearchCacheEntry(mPrevResponse, mPrevQuery));
        }

        mPrevResponse = response;
        mPrevQuery = query;
    }

    protected void preProcessQuery(SearchQuery query) {
        String queryString = query.getQueryString();
        String queryType = query.getQueryType();

        // Only a non-empty query that is not a search-assist history or editing query is written
        // to the global cache; getQueryType must not return null here.
        boolean isPivot = !StringUtils.isEmpty(queryString) &&
                !queryType.equals("search_assist_history") &&
                !queryType.equals("search_assist_editing");
        if (isPivot) {
            mSearchGlobalCache.setQuery(query);
        }
    }

    protected Deque<SearchCacheEntry> getCache() {
        return mSearchStack;
    }

    public RecyclerView getCardsRecyclerView() {
        return mCardsRecyclerView;
    }

    protected CardResponse getPrevResponse() {
        return mPrevResponse;
    }

    public void setCardService(ICardService cardService) {
        mCardService = cardService;
    }

    /**
     * Sets both query and response together so the global cache shows one consistent search.
     */
    protected void resetSearchGlobalCacheQueryResponse(SearchQuery query, CardResponse response) {
        mSearchGlobalCache.setQuery(query);
        mSearchGlobalCache.setCardResponse(response);
    }
}
