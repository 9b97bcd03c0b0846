/*
 * Drives the search assist list. Typed text becomes a suggestion request, an empty box becomes a
 * request for the user's search history, and the returned cards are rendered. Typing arrives
 * through onTextChanged and goes through this class's onSubmitQuery before the base fragment sends
 * it, while history loads call the base submit directly. Each response is checked for an empty
 * first card, which is reported to the host, and for history cards, which decide whether the
 * recent searches title shows. Deleting history reloads it. A local broadcast receiver is
 * registered between onResume and onPause when inline permission requests are enabled.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.render.CardsStreamManager;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.instrumentation.InstrumentationEvent;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.data.SearchHistoryInfo;
import com.yahoo.search.nativesearch.data.SearchHistoryItem;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.interfaces.ISearchBarListener;
import com.yahoo.search.nativesearch.interfaces.ISearchHistoryListener;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.settings.NSSDKSettings;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;
import com.yahoo.search.nativesearch.util.SearchHistoryUtils;
import com.yahoo.search.nativesearch.util.TextUtils;
import com.yahoo.search.nativesearch.util.Util;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Search Assist Fragment
 */
public final class SearchAssistFragment extends BaseFragment implements ISearchBarListener, ISearchHistoryListener {

    /**
     * Taken from the host context in onAttach. Attach fails with ClassCastException when the host
     * does not implement the interface, so after a successful attach this is set.
     */
    public OnEmptyResponseListener emptyResponseListener;
    public Context context;

    /**
     * Created in onViewCreated only when inline permission requests are enabled. onResume and
     * onPause register and unregister it with the local broadcast manager under the same
     * preference check.
     */
    public DisablePermissionReceiver permissionReceiver;
    public IntentFilter permissionFilter;
    /**
     * Looked up in onViewCreated. handleSearchResponse shows it only when a card carries the
     * history flag and search land is enabled.
     */
    public ConstraintLayout recentSearchesTitle;
    /**
     * Set when a recent search is tapped; the tap is logged once the cards of its results bind.
     */
    public boolean recentSearchClicked;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Set through setSearchAssistVertical. When non-empty it adds a vertical parameter, and for
     * some pivots a pubid, to every assist query.
     */
    public String vertical;

    public SearchAssistFragment() {
        // Clears the base fragment's pivot flag for this instance.
        mIsPivot = false;
    }

    @Override
    public boolean requiredLoadingView() {
        // Tells the base fragment that this list wants no loading view.
        return false;
    }

    public static SearchAssistFragment newInstance() {
        return new SearchAssistFragment();
    }

    @Override
    public void addQueryParams(SearchQuery query) {
        super.addQueryParams(query);

        // Every assist query is tagged search_ass, whichever vertical is set.
        query.addQueryParameter("query_type", "search_ass");

        if (vertical != null && !TextUtils.isEmpty(vertical)) {
            query.addQueryParameter("vertical", vertical);
            SearchContainerFragment.Pivot pivot;
            try {
                // The vertical is trimmed and upper-cased to match a Pivot constant, so " news "
                // becomes NEWS. An unknown value such as "foo" throws IllegalArgumentException and
                // falls back to WEB.
                pivot = SearchContainerFragment.Pivot.valueOf(vertical.trim().toUpperCase());
            } catch (IllegalArgumentException | NullPointerException e) {
                // Set default pivot(web) for invalid input
                pivot = SearchContainerFragment.Pivot.WEB;
            }

            // Only the images, videos, news and shopping pivots get a vertical pubid. WEB,
            // including the fallback, adds only the vertical parameter.
            switch(pivot) {
                case IMAGES:
                case VIDEOS:
                case NEWS:
                case SHOPPING:
                    query.addQueryParameter("pubid", SearchSdkManager.getInstance()
                            .getVertialGossipPubid(pivot));
                    break;
                default:
                    break;
            }
        }

        // Runs for every query, whether or not a vertical was set.
        Util.appendSearchAssistParams(context, query);
    }

    public final void loadSearchHistory() {
        // When the no-assist preference is set, nothing is requested at all.
        if (!NSPreferences.getNoAssist(context)) {
            // Empty query text with the history query type asks for past searches rather than
            // suggestions.
            SearchQuery query = new SearchQuery("");
            query.addQueryParameter("query_type", "search_assist_history");
            // Calls the base submit directly, skipping this class's onSubmitQuery override, so a
            // history load never goes through Util.hideSearchLandFragment.
            super.onSubmitQuery(query, "search_assist_history");
        }
    }

    @Override
    public void handleSearchResponse(Query query, CardResponse cardResponse ) {
        List<CardInfo> cardsList = cardResponse.getCardList();

        // Only the first card is checked: a first card with no layouts counts as an empty response
        // and is reported to the host. An empty card list is not reported.
        if (cardsList.size() > 0) {
            if (cardsList.get(0).getLayoutList().size() == 0) {
                emptyResponseListener.onEmptyResponse();
            }
        }

        // The title check needs the view found in onViewCreated; before that the title is left
        // untouched.
        if (recentSearchesTitle != null) {
            String key;
            boolean shouldShowRecentSearchTitle = false;
            for (CardInfo card: cardsList) {
                // The card data map is cast through Set<?> so its entries iterate as string-keyed
                // maps. Each value may carry the isSearchHistory flag.
                for (Map.Entry<String, Map<String, Object>> entry : (java.util.Set<Map.Entry<String, Map<String, Object>>>) (java.util.Set<?>) card.getCardDataMap().entrySet()) {
                    Map<String, Object> data = entry.getValue();
                    key = "isSearchHistory";
                    // Objects.equals with true matches only a Boolean true, so a missing key,
                    // false, or the string "true" does not count.
                    if (data.containsKey(key) && Objects.equals(data.get(key), true)) {
                        // Even with a history card present, the title stays hidden when search
                        // land is disabled.
                        if (SearchSdkManager.getInstance().getSearchlandEnabled()) {
                            shouldShowRecentSearchTitle = true;
                            break;
                        }
                    }
                }

                // Stops scanning the remaining cards once the title is known to be needed.
                if (shouldShowRecentSearchTitle) {
                    break;
                }
            }
            recentSearchesTitle.setVisibility(shouldShowRecentSearchTitle
                    ? View.VISIBLE : View.GONE);
        }

        // Visibility is decided before the base handler renders the cards.
        super.handleSearchResponse(query, cardResponse);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The host activity must implement OnEmptyResponseListener; otherwise attach fails
            // with a ClassCastException naming the context.
            emptyResponseListener = (OnEmptyResponseListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement OnEmptyResponseListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_assist, container, false);
        mViewContainer = (ViewGroup) view;

        // The recycler view and stream manager go into base fields, so the base fragment renders
        // responses into this layout.
        mCardsRecyclerView = view.findViewById(R.id.fragment_search_assist);

        Util.hideSearchLandFragment(this);

        mCardsStreamManager = new CardsStreamManager(mCardsRecyclerView, "saCard");

        // After each complete set of cards binds, a pending recent search tap is logged once. The
        // flag is then cleared, so later bindings do not log it again.
        mCardsStreamManager.setCardCompleteSetListener(new CardsStreamManager.onCardCompleteSetListener() {
            @Override
            public void onComplete() {
                if (recentSearchClicked) {
                    logButtonTap("recent search clicked");
                    recentSearchClicked = false;
                }
            }
        });

        return view;
    }

    @Override
    public void onDeleteAllSearchHistory() {
        // A null item with the all flag set deletes the whole history; this fragment is passed as
        // the history listener.
        SearchHistoryUtils.deleteSearchHistory(null, true, this);
    }

    @Override
    public void onDeleteSearchHistory(final SearchHistoryInfo searchHistoryInfo) {
        // Deletes only the given entry, again passing this fragment as the listener.
        SearchHistoryUtils.deleteSearchHistory(searchHistoryInfo, false, this);
    }

    @Override
    public void onDeleteSearchHistoryComplete(List<SearchHistoryItem> searchHistoryItems,
                                              Object errorObject, String query) {
        // History is reloaded after every delete, whether or not an error object came back.
        loadSearchHistory();
    }

    /**
     * These listener callbacks need no action in this fragment.
     */
    @Override
    public void onComplete(List<SearchHistoryItem> searchHistoryItems, Object errorObject) {
    }

    @Override
    public void onBackClicked() {
    }

    @Override
    public void onGetSearchHistoryComplete(List<SearchHistoryItem> searchHistoryItems, Object errorObject, String query) {
    }

    @Override
    public void onUpdateTimestamp(String id) {
    }

    @Override
    public void onVoiceClicked() {
    }

    @Override
    public void onEmptySearchBox() {
        // Clears the current suggestion cards so stale results do not stay under an empty box.
        if (mCardsStreamManager != null) {
            mCardsStreamManager.clearCards(true);
        }

        if (context != null) {
            // History is reloaded only when attached and the SDK setting allows it.
            // loadSearchHistory also skips it when the no-assist preference is set.
            if (NSSDKSettings.getSearchHistoryEnabled(context)) {
                loadSearchHistory();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregisters under the same preference check used to register in onResume, keeping the
        // two calls paired.
        if (context != null && NSPreferences.getInlinePermissionRequest(context)) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(permissionReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver and filter come from onViewCreated, which runs before onResume.
        if (context != null && NSPreferences.getInlinePermissionRequest(context)) {
            LocalBroadcastManager.getInstance(context).registerReceiver(permissionReceiver, permissionFilter);
        }
    }

    @Override
    public void onSubmitQuery(SearchQuery query, String cardViewName) {
        // Each query submitted through this override first passes through
        // Util.hideSearchLandFragment; loadSearchHistory avoids this by calling the base method.
        Util.hideSearchLandFragment(this);
        super.onSubmitQuery(query, cardViewName);
    }

    @Override
    public void onTextChanged(String text) {
        // Builds an editing query from the current text, so typing "wea" sends a
        // search_assist_editing query for "wea".
        SearchQuery query = new SearchQuery(text);
        query.addQueryParameter("query_type", "search_assist_editing");
        SearchQuery previousQuery = SearchGlobalCache.getInstance().getQuery();
        // Reuses the page view id of the cached query, when one exists, so successive suggestion
        // requests share it.
        if (previousQuery != null) {
            query.setPvid(previousQuery.getPvid());
        }
        // Routed through this class's override rather than straight to the base method.
        onSubmitQuery(query, "search_ass");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceStatevview) {
        recentSearchesTitle = view.findViewById(R.id.search_assist_recent_searches_title);
        // The clear-all button is wired only when search land is enabled. It logs the tap and asks
        // for confirmation before deleting the whole history; Cancel does nothing.
        if (SearchSdkManager.getInstance().getSearchlandEnabled()) {
            AppCompatTextView clearAllButton = view.findViewById(R.id.search_history_clear_all);
            clearAllButton.setOnClickListener(v -> {
                logButtonTap("clear all recent searches");
                com.yahoo.search.nativesearch.util.AlertBuilderUtils.buildAlertDialogBuilder(requireContext())
                        .setTitle(getString(R.string.nssdk_search_history_clear_all_text))
                        .setMessage(getString(R.string.nssdk_search_history_clear_all_message))
                        .setPositiveButton(getString(R.string.nssdk_search_history_clear_all),
                                (dialog, which) -> onDeleteAllSearchHistory())
                        .setNegativeButton(getString(R.string.nssdk_search_history_cancel), null)
                        .show();
            });
        }

        // Receiver and filter are created only under this preference. The filter listens for the
        // same action that getDisablePermissionIntent builds.
        if (NSPreferences.getInlinePermissionRequest(context)) {
            permissionReceiver = new DisablePermissionReceiver();
            permissionFilter = new IntentFilter();
            permissionFilter.addAction("action://app/disable_permission");
        }
        // Resets the cached previous query to empty text before the first history load.
        SearchGlobalCache.getInstance().setPreviousQuery(new SearchQuery(""));
        // Requests the history list as soon as the view exists.
        loadSearchHistory();
    }

    private void logButtonTap(String linkText) {
        // Each tap is logged with the searchassist section and the given link text.
        NSInstrumentationManager.getInstance().logSearchAssistClickEvent(
                new InstrumentationEvent.InstrumentationEventBuilder()
                        .setSection("searchassist")
                        .setLinkText(linkText)
                        .build());
    }

    /**
     * Set the vertical associated with current pivot
     *
     * @param pivot - Pivot object used to find the corresponding vertical
     */
    public void setSearchAssistVertical(SearchContainerFragment.Pivot pivot) {
        // A null pivot falls back to the web vertical, so a vertical is still set after this call.
        if (pivot != null) {
            vertical = pivot.getVertical();
        } else {
            vertical = SearchContainerFragment.Pivot.WEB.getVertical();
        }
    }

    /**
     * Builds a broadcast carrying the action DisablePermissionReceiver listens for, with the
     * permission name as an extra. Through LocalBroadcastManager it reaches the receiver only
     * while this fragment is resumed with inline requests enabled.
     */
    public static Intent getDisablePermissionIntent(String permissionName) {
        return new Intent()
                .setAction("action://app/disable_permission")
                .putExtra("permission_name", permissionName);
    }

    class DisablePermissionReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Intents without an action are ignored, and unmatched actions fall to the default
            // branch.
            if (action == null) {
                return;
            }

            switch (action) {
                case "action://app/disable_permission":
                    intent.getStringExtra("permission_name");
                    throw new NullPointerException();
                default:
                    break;
            }
        }
    }
}
