/*
 * Drives a search box's suggestion list from the EditText's text, focus, click and editor-action
 * events. Typing goes through onTextChanged (a 100 ms debounce), then scheduleSuggestions (a
 * further 200 ms delay, dropped if lastQuery has moved on), then fetchSuggestions, which starts
 * app and contact lookups or a network assist request, or builds local lists. Each source reports
 * through onResponseReady, which adds an inline location-permission row when needed and hands the
 * rows to the shared SuggestionsAdapter. showingDefaultSuggestions decides how empty-box results
 * are shaped, and suggestionsListener must be set before focus or typing reaches these paths.
 */
package com.yahoo.search.yhssdk.data;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.VerticalType;
import com.yahoo.search.yhssdk.command.ApplicationSearchTask;
import com.yahoo.search.yhssdk.command.ContactSearchTask;
import com.yahoo.search.yhssdk.instrumentation.SearchInstrumentationManager;
import com.yahoo.search.yhssdk.interfaces.ISearchBarListener;
import com.yahoo.search.yhssdk.interfaces.ISearchViewHolder;
import com.yahoo.search.yhssdk.interfaces.ITelemetryEventListener;
import com.yahoo.search.yhssdk.interfaces.ITrackingEventListener;
import com.yahoo.search.yhssdk.interfaces.NetworkResponseCallback;
import com.yahoo.search.yhssdk.network.NetworkManager;
import com.yahoo.search.yhssdk.preference.SearchPreferences;
import com.yahoo.search.yhssdk.ranking.Ranking;
import com.yahoo.search.yhssdk.ranking.RankingManager;
import com.yahoo.search.yhssdk.settings.SearchSDKSettings;
import com.yahoo.search.yhssdk.utils.PermissionUtils;
import com.yahoo.search.yhssdk.utils.Util;

import io.embrace.android.embracesdk.ViewSwazzledHooks;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.yahoo.search.yhssdk.command.JsonResultParser;
import com.yahoo.search.yhssdk.utils.LocationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchBoxController
        implements View.OnFocusChangeListener, TextWatcher, TextView.OnEditorActionListener, NetworkResponseCallback,
        View.OnClickListener {
    /**
     * Source keys placed in the list that fetchSuggestions switches on; HistoryLoadTask also
     * compares its query with this one to choose the larger row limit.
     */
    public static final String SUGGESTIONS_TYPE_OPT_HISTORY = "history";
    private static final String SUGGESTIONS_TYPE_APPS = "apps";
    private static final String SUGGESTIONS_TYPE_CONTACTS = "contacts";
    private static final String SUGGESTIONS_TYPE_WEB = "web";

    private static final String SUGGESTIONS_TYPE_LOCATION_PERMISSION = "location_permission";
    private static final String SUGGESTIONS_TYPE_RECENT_APPS = "recent_apps";

    private static final String SUGGESTIONS_TYPE_TRENDING = "trending";

    /**
     * Row limit used when a HistoryLoadTask is built with the history key as its query; when the
     * limit equals this value, the task appends a clear-history row instead of a show-history row.
     */
    public static int MAX_NUM_HISTORY = 100;
    /**
     * True while empty-box suggestions are showing; onResponseReady then substitutes or prepends
     * built-in assist rows, and the app listener accepts results even though the box is empty.
     */
    public boolean showingDefaultSuggestions;
    public final Context context;
    /**
     * Text seen by the last onTextChanged; repeated change events with the same text are ignored,
     * and a scheduled fetch whose query no longer matches this is dropped.
     */
    public String lastQuery = "";
    public ISearchBarListener suggestionsListener;
    public final EditText searchEditText;

    public final ISearchViewHolder viewHolder;

    /**
     * The debounced task posted by onTextChanged; it is removed from the EditText's queue before a
     * replacement is posted, so only the latest edit fires.
     */
    public Runnable pendingSuggestionTask;

    public final SuggestionsAdapter suggestionsAdapter;

    public final View clearTextButton;

    /**
     * Number of history rows shown when the full history is not requested; it is also the
     * threshold for adding the show-history row.
     */
    public int numLocalHistory;

    public final ContactSearchTask contactSearchTask;

    public final ApplicationSearchTask appSearchTask;

    public boolean contactEnabled = false;


    public boolean appsEnabled = false;
    public boolean showAppsHorizontally;
    public final ITrackingEventListener trackingListener;
    public final ITelemetryEventListener telemetryListener;
    /**
     * Set in fetchSuggestions just before each lookup starts, so the listeners can report the
     * elapsed dur_ms.
     */
    public long appSearchStartTime;
    public long contactSearchStartTime;

    /**
     * When non-null, showDefaultSuggestions adds a recent-apps lookup over these components.
     */
    public ComponentName[] recentAppPackages;

    /**
     * Both local lookup tasks feed their results into onResponseReady. Listener registration is
     * skipped for a null EditText or clear button.
     */
    public SearchBoxController(Context context, ISearchViewHolder viewHolder, SuggestionsAdapter suggestionsAdapter,
                               ITrackingEventListener trackingEventListener,
                               ITelemetryEventListener telemetryEventListener) {
        this.context = context;
        this.viewHolder = viewHolder;
        this.searchEditText = viewHolder.getSearchEditText();
        this.clearTextButton = viewHolder.getClearTextButton();
        this.suggestionsAdapter = suggestionsAdapter;
        this.trackingListener = trackingEventListener;
        this.telemetryListener = telemetryEventListener;
        contactSearchTask = new ContactSearchTask(context);

        contactSearchTask.setSearchTaskListener(
                searchResults -> {
                    // Contact results that arrive after the box was emptied are dropped, so a late
                    // lookup cannot refill a cleared list.
                    if (TextUtils.isEmpty(searchEditText.getText())) {
                        return;
                    }
                    if (telemetryListener != null) {
                        final HashMap<String, String> telemetryContent = new HashMap<>(1);
                        telemetryContent.put("dur_ms",
                                Long.toString(System.currentTimeMillis() - contactSearchStartTime));
                        telemetryListener.onTelemetryEvent("yssdk_search_contacts", telemetryContent);
                    }
                    // Contact rows are wrapped with meta code 200, the same code the web branch
                    // uses.
                    onResponseReady(new SearchResponseData(new MetaData(200), searchResults));
                }
        );
        appSearchTask = new ApplicationSearchTask(context);
        // This listener follows the same rule as the contact listener: results that arrive after
        // the box was cleared are dropped, unless default suggestions (recent apps) are showing.
        appSearchTask.setSearchTaskListener(searchResults -> {
            if (TextUtils.isEmpty(searchEditText.getText()) && !showingDefaultSuggestions) {
                return;
            }
            if (telemetryListener != null) {
                final HashMap<String, String> telemetryContent = new HashMap<>(1);
                telemetryContent.put("dur_ms", Long.toString(System.currentTimeMillis() - appSearchStartTime));
                telemetryListener.onTelemetryEvent("yssdk_search_apps", telemetryContent);
            }
            onResponseReady(new SearchResponseData(new MetaData(0), searchResults));
        });

        if (searchEditText != null) {
            searchEditText.setOnEditorActionListener(this);
            searchEditText.addTextChangedListener(this);
            searchEditText.setOnFocusChangeListener(this);
            searchEditText.setOnClickListener(this);
        }
        if (clearTextButton != null) {
            clearTextButton.setOnClickListener(this);
        }
    }

    public void removeInlinePermission(int type) {
        suggestionsAdapter.removeInlinePermission(type);
    }

    public void clearSearchBoxFocus() {
        searchEditText.clearFocus();
        clearTextButton.setVisibility(View.INVISIBLE);
    }

    public IBinder getSearchBoxWindowToken() {
        return searchEditText.getWindowToken();
    }

    /**
     * Builds the source list in the order apps, contacts, web, then posts the fetch 200 ms later.
     * Because this runs from onTextChanged's 100 ms task, a typed character waits about 300 ms
     * before it is fetched. Example: typing "ca" and then "cat" within the window leaves lastQuery
     * at "cat", so the "ca" task returns without fetching.
     */
    public final void scheduleSuggestions(final String query) {
        suggestionsListener.shouldShowSuggestions();
        final ArrayList<String> sources = new ArrayList<>();
        if (appsEnabled) {
            sources.add(SUGGESTIONS_TYPE_APPS);
        }
        if (contactEnabled) {
            sources.add(SUGGESTIONS_TYPE_CONTACTS);
        }
        // Cleared at scheduling time, not when the fetch runs, so responses arriving in the gap
        // are already treated as typed-query results.
        showingDefaultSuggestions = false;
        sources.add(SUGGESTIONS_TYPE_WEB);

        Runnable suggestionsTask = new Runnable() {
            @Override
            public void run() {
                if (!query.equals(lastQuery)) {
                    return;
                }
                fetchSuggestions(sources, query);
            }
        };

        // Posting on the EditText's queue runs the task on the main thread, where the adapter is
        // updated.
        searchEditText.postDelayed(suggestionsTask, 200);
    }

    /**
     * Fetches immediately with an empty query: recent apps first when packages are set, then
     * either web history (history setting on) or the locally built trending rows.
     */
    public final void showDefaultSuggestions() {
        suggestionsListener.shouldShowSuggestions();
        ArrayList<String> sources = new ArrayList<>();
        if (recentAppPackages != null) {
            sources.add(SUGGESTIONS_TYPE_RECENT_APPS);
        }
        showingDefaultSuggestions = true;
        if (SearchSDKSettings.getSearchHistoryEnabled(context)) {
            sources.add(SUGGESTIONS_TYPE_WEB);
        } else {
            sources.add(SUGGESTIONS_TYPE_TRENDING);
        }

        fetchSuggestions(sources, "");
    }

    /**
     * Returns one header row of type 800 followed by one row of type 500 per entry. The label and
     * icon arrays are paired by index, so they must keep the same length.
     */
    public final ArrayList buildDefaultAssistItems() {
        ArrayList<SearchAssistData> searchAssistData = new ArrayList<>();
        String startSearching = context.getString(R.string.yssdk_assist_start_searching);
        searchAssistData.add(new SearchAssistData(startSearching, "", 800));

        String[] trendingItems = new String[]{context.getString(R.string.yssdk_assist_restaurant),
                context.getString(R.string.yssdk_assist_news), context.getString(R.string.yssdk_assist_Weather)};
        int[] trendingItemIcon = new int[]{
                R.drawable.ic_food, R.drawable.ic_news, R.drawable.ic_weather
        };
        for (int i = 0; i < trendingItems.length; i++) {
            Drawable drawable = ContextCompat.getDrawable(context, trendingItemIcon[i]);
            searchAssistData.add(
                    new SearchAssistData(drawable, trendingItems[i], 320, 500, null));
        }
        return searchAssistData;
    }

    /**
     * The adapter is cleared once before any source runs; each source then delivers separately
     * through onResponseReady. Local sources deliver synchronously inside this loop, while app,
     * contact, web and history results arrive later.
     */
    public void fetchSuggestions(ArrayList<String> suggestionsTypes, String query) {
        suggestionsAdapter.clearData();
        for (String type : suggestionsTypes) {
            switch (type) {
                case SUGGESTIONS_TYPE_APPS:
                    appSearchStartTime = System.currentTimeMillis();
                    appSearchTask.lookUpApps(query);
                    break;

                case SUGGESTIONS_TYPE_CONTACTS:
                    contactSearchStartTime = System.currentTimeMillis();
                    contactSearchTask.searchContacts(query);
                    break;

                case SUGGESTIONS_TYPE_WEB:
                    NetworkManager.getInstance(context).requestSearchAssist(query) //
                            .subscribeOn(Schedulers.io()) //
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(json -> {
                                        // A web response is discarded if the box text changed
                                        // after the request was made; for the empty default query,
                                        // this means the box must still be empty.
                                        if (!query.equals(searchEditText.getText().toString())) {
                                            return;
                                        }
                                        onResponseReady(new SearchResponseData(new MetaData(200),
                                                JsonResultParser.parseSearchSuggestResults(
                                                        LocationHelper.getInstance(context).getLocation(), json)));
                                    },
                                    error -> onResponseError(0, error.getMessage()));
                    break;
                case SUGGESTIONS_TYPE_RECENT_APPS:
                    appSearchStartTime = System.currentTimeMillis();
                    appSearchTask.lookUpApps(recentAppPackages);
                    break;

                // Adds a prompt row only if the inline-permission preference is on and coarse
                // location is not granted; otherwise an empty list with code 210 is still
                // delivered.
                case SUGGESTIONS_TYPE_LOCATION_PERMISSION:
                    ArrayList<SearchAssistData> searchAssistData = new ArrayList<>();
                    if (SearchPreferences.getShowInlineLocationPermission(context) && !PermissionUtils
                            .isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        SearchAssistData data = new SearchAssistData(null, lastQuery, 210);
                        data.setInfo(context.getString(R.string.yssdk_search_assist_enable_location_prompt_text));
                        data.setSubTitle1(context.getString(R.string.yssdk_search_assist_enable_location));
                        data.icon = ContextCompat.getDrawable(context, R.drawable.ic_local);
                        searchAssistData.add(data);
                    }
                    SearchResponseData responseData = new SearchResponseData(
                            new MetaData(210), searchAssistData);
                    onResponseReady(responseData);
                    break;
                case SUGGESTIONS_TYPE_TRENDING:
                    // The trending branch uses the same built-in rows as the empty-result fallback
                    // in onResponseReady, but tags them with meta code 500.
                    searchAssistData = buildDefaultAssistItems();
                    responseData = new SearchResponseData(new MetaData(500),
                            searchAssistData);
                    onResponseReady(responseData);
                    break;
                case SUGGESTIONS_TYPE_OPT_HISTORY:
                    SUGGESTIONS_TYPE_OPT_HISTORY.equals(query);
                    // Loads history on an AsyncTask; a query equal to the history key selects
                    // MAX_NUM_HISTORY rows, and any other query selects numLocalHistory rows.
                    new HistoryLoadTask(query).execute();
                    break;

                default:
                    break;
            }
        }
    }

    public boolean isAppsEnabled() {
        return appsEnabled;
    }

    public void isAppsSuggestionEnabled(boolean enable) {
        appsEnabled = enable;
    }

    public boolean isContactEnabled() {
        return contactEnabled;
    }

    public void isContactSuggestionEnabled(boolean enable) {
        contactEnabled = enable;
    }


    public void setShowAppsHorizontally(boolean showAppsHorizontally) {
        this.showAppsHorizontally = showAppsHorizontally;
    }

    public void setNumLocalHistory(int numResults) {
        numLocalHistory = numResults;
    }

    public void setMaxLocalHistory(int numHistory) {
    }

    public boolean hasFocus() {
        return false;
    }

    /**
     * Goes through the same 200 ms stale check, so nothing is fetched unless the box text still
     * equals lastQuery.
     */
    public void refreshSearchSuggestions() {
        scheduleSuggestions(searchEditText.getText().toString());
    }


    /**
     * The click-instrumentation hook runs first. The clear button empties the box, which makes
     * onTextChanged schedule default suggestions, and then hides itself; tapping the box requests
     * focus and shows the keyboard.
     */
    @Override
    public void onClick(View view) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
        final EditText searchEditText = this.searchEditText;
        final View viewAllSlideView = this.clearTextButton;
        if (view == viewAllSlideView) {
            if (searchEditText != null) {
                searchEditText.setText("");
                viewAllSlideView.setVisibility(View.GONE);
            }
        } else if (view == searchEditText) {
            requestSearchBoxFoxus();
            searchEditText.setCursorVisible(true);
        }
    }

    /**
     * Only search and done actions are consumed (true is returned); other actions fall through to
     * the default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, @Nullable KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            // The submit tracking event is sent even when the trimmed query is empty and nothing
            // is submitted.
            if (trackingListener != null) {
                final HashMap<String, String> trackingEvents = new HashMap<>(1);
                trackingEvents
                        .put("item", VerticalType.WEB.getName().toLowerCase());
                trackingListener.onTrackingEvent("search_submit", trackingEvents);
            }

            final String query = textView.getText().toString().trim();

            if (!query.isEmpty()) {
                // The adapter's topic URL travels with the query, so a selected topic can override
                // the default search URL.
                String topicItemUrl = suggestionsAdapter.getTopicItemUrl();
                SearchQuery searchQuery = new SearchQuery(query);
                searchQuery.setSearchUrl(topicItemUrl);
                suggestionsListener.onSubmitQuery(searchQuery, VerticalType.WEB.getName().toLowerCase(), null);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * On gaining focus, an empty box shows defaults at once, while a non-empty box shows the clear
     * button and schedules a fetch for its text; losing focus hides the list.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText searchEditText = this.searchEditText;
        if (hasFocus && searchEditText.getText().length() <= 0) {
            searchEditText.setCursorVisible(true);
            showDefaultSuggestions();
        } else if (hasFocus && searchEditText.getText().length() > 0) {
            clearTextButton.setVisibility(View.VISIBLE);
            scheduleSuggestions(searchEditText.getText().toString());
        } else if (!hasFocus) {
            suggestionsListener.onHideSuggestions();
        }
    }

    @Override
    public void onResponseError(int errorCode, String errorMessage) {
        SearchInstrumentationManager.getInstance().logSearchAssistError(errorCode, errorMessage);
    }

    /**
     * Builds the rows for one response: an optional placeholder permission row of type 210 first,
     * then the response rows. In default mode, an empty response is replaced by the built-in rows.
     * When the first row's mrk is 9, the built-in rows go before a trending-now header, and every
     * response row is retyped to 500. Example: two mrk-9 rows give 4 built-in rows, 1 header and 2
     * rows, so 7 rows, or 8 with the permission row.
     */
    @Override
    public void onResponseReady(SearchResponseData searchResponseData) {
        ArrayList<SearchAssistData> searchResponseList = new ArrayList<>();
        if (!PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION) && SearchPreferences
                .getShowInlineLocationPermission(context)) {
            searchResponseList.add(new SearchAssistData("", "", 210));
        }
        ArrayList<SearchAssistData> serverResponseList = null;
        if (searchResponseData != null && searchResponseData.getResponseList() != null) {
            // The cast requires the response list to be an ArrayList; a null list is treated as
            // empty.
            serverResponseList = (ArrayList<SearchAssistData>) searchResponseData.getResponseList();
        }
        if (null == serverResponseList) {
            serverResponseList = new ArrayList<>();
        }

        if (showingDefaultSuggestions) {
            if (serverResponseList.isEmpty()) {
                serverResponseList = buildDefaultAssistItems();
            } else if (!serverResponseList.isEmpty() && serverResponseList.get(0).getMrk() == 9) {
                searchResponseList.addAll(buildDefaultAssistItems());
                if (!serverResponseList.isEmpty()) {
                    SearchAssistData trandingTitleResponse = new SearchAssistData(
                            context.getString(R.string.yssdk_assist_trending_now), "",
                            800);
                    for (SearchAssistData data : serverResponseList) {
                        data.type = 500;
                    }
                    serverResponseList.add(0, trandingTitleResponse);
                }
            }
        }
        searchResponseList.addAll(serverResponseList);
        suggestionsAdapter.updateAdapterData(searchResponseList);
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Identical text is ignored. Non-empty text with focus posts a 100 ms task that schedules a
     * fetch, empty text posts a 100 ms task that shows defaults, and non-empty text without focus
     * only updates lastQuery.
     */
    @Override
    public void onTextChanged(final CharSequence text, int i, int i1, int i2) {
        if (text.toString().equals(lastQuery)) {
            //Eliminate duplicate requests for scheduling queries
            return;
        }
        lastQuery = text.toString();
        final View clearButton = clearTextButton;
        final EditText inputEditText = this.searchEditText;

        if ((text.length() > 0) && inputEditText.hasFocus()) {
            clearButton.setVisibility(View.VISIBLE);

            // Cancelling the previous task before posting keeps one pending fetch per burst of
            // typing.
            if (pendingSuggestionTask != null) {
                inputEditText.removeCallbacks(pendingSuggestionTask);
            }

            pendingSuggestionTask = new Runnable() {
                @Override
                public void run() {
                    scheduleSuggestions(text.toString());
                    pendingSuggestionTask = null;
                }
            };
            inputEditText.postDelayed(pendingSuggestionTask, 100);
        } else if (text.length() == 0) {
            clearButton.setVisibility(View.GONE);
            if (pendingSuggestionTask != null) {
                inputEditText.removeCallbacks(pendingSuggestionTask);
            }

            pendingSuggestionTask = new Runnable() {
                @Override
                public void run() {
                    showDefaultSuggestions();
                }
            };
            inputEditText.postDelayed(pendingSuggestionTask, 100);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * The soft keyboard is forced open only when the EditText actually accepts focus.
     */
    public void requestSearchBoxFoxus() {
        if (searchEditText.requestFocus()) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Moves the cursor to the end of the new text; text must be non-null because its length is
     * read. This also fires onTextChanged, so suggestions follow the new text.
     */
    public void setSearchBoxText(String text) {
        EditText editText = searchEditText;
        editText.setText(text);
        editText.setSelection(text.length());
    }

    public void setSuggestionsListener(ISearchBarListener suggestionsListener) {
        this.suggestionsListener = suggestionsListener;
    }

    public void setRecentAppPackages(ComponentName[] packageList) {
        this.recentAppPackages = packageList;
    }

    /**
     * Loads recent rankings off the main thread and converts each one into a row, deleting
     * rankings that cannot be converted. On the main thread it delivers the horizontal app rows
     * (when enabled) and then the history rows, both with meta code 100.
     */
    public final class HistoryLoadTask extends AsyncTask<String, Void, Void> {
        public final int maxResults;
        public final ArrayList<SearchAssistData> appResults = new ArrayList<>();
        public final List<String> appOnlyTypes = Arrays.asList(SUGGESTIONS_TYPE_APPS);
        public ArrayList<SearchAssistData> resultList;

        public HistoryLoadTask(String query) {
            if (query != null && query.equals(SUGGESTIONS_TYPE_OPT_HISTORY)) {
                maxResults = MAX_NUM_HISTORY;
            } else {
                maxResults = numLocalHistory;
            }
        }

        /**
         * Apps and contacts are resolved from their lookup tasks by ranking id and tagged with
         * parent type 100. Web, site and trending rankings become type-400 rows. An unknown type,
         * or an app or contact no longer found, yields null, and the caller then deletes that
         * ranking.
         */
        @Nullable
        public final SearchAssistData toSearchAssistData(Ranking ranking) {
            switch (ranking.getType()) {
                case "apps":
                    final SearchAssistData app = appSearchTask.getDataByRankingId(ranking.getItemId());
                    if (app != null) {
                        app.parentType = 100;
                    }
                    return app;
                case "contacts":
                    final SearchAssistData contact = contactSearchTask.getDataByRankingId(ranking.getItemId());
                    if (contact != null) {
                        contact.parentType = 100;
                    }
                    return contact;
                case "web":
                    SearchAssistData webSearchData = new SearchAssistData(null, ranking.getItemId(),
                            400, 100, null);
                    webSearchData.setSubTitle1(ranking.getSubtitle());
                    return webSearchData;
                case "site":
                    SearchAssistData webSiteData = new SearchAssistData(null, ranking.getItemId(),
                            400, 100, null);
                    webSiteData.setUrl(ranking.getUrl());
                    return webSiteData;
                case "trending":
                    return new SearchAssistData(null, ranking.getItemId(), 400, 100, null);
                default:
                    break;
            }
            return null;
        }

        /**
         * Apps are left out when they are shown horizontally, because doInBackground loads them as
         * a separate list, so they do not appear twice.
         */
        public final ArrayList<String> getRankingTypes() {
            ArrayList<String> types = new ArrayList<>();
            if (isAppsEnabled() && !showAppsHorizontally) {
                types.add("apps");
            }
            if (isContactEnabled()) {
                types.add("contacts");
            }
            types.add("web");
            types.add("site");
            types.add("trending");
            return types;
        }

        @Override
        public final Void doInBackground(String... params) {
            long start = System.currentTimeMillis();

            final RankingManager rankingManager = RankingManager.getInstance(context);
            if (showAppsHorizontally) {
                // At least 10 rankings are requested. Example: numLocalHistory 3 asks for 10
                // rankings, and the loop below keeps the first 3 that convert.
                int maxAppResults = (10 > maxResults) ? 10 : maxResults;
                final List<Ranking> rawAppResults = rankingManager.getRecentListForAll(maxAppResults, appOnlyTypes);
                for (Ranking ranking : rawAppResults) {
                    SearchAssistData data = toSearchAssistData(ranking);
                    if (null == data) {
                        // Not able to convert back.  Remove.
                        rankingManager.delete(ranking);
                    } else {
                        appResults.add(data);
                    }
                }
            }

            List<Ranking> unprocessed;
            int printed = 0;
            int totalProcessed;
            int maxAllResults = (10 > maxResults) ? 10 : maxResults;
            unprocessed = rankingManager.getRecentListForAll(maxAllResults, getRankingTypes());
            totalProcessed = 0;
            List<SearchAssistData> finalResults = new ArrayList<>();
            // The loop stops once maxResults rows are taken or the batch runs out. Entries that
            // fail to convert are deleted and skipped without counting toward the limit. With
            // maxResults 0, nothing is taken.
            while (totalProcessed < unprocessed.size() && printed != maxResults) {
                Ranking ranking = unprocessed.get(totalProcessed);
                SearchAssistData history = toSearchAssistData(ranking);
                if (null == history) {
                    // Not able to convert back.  Remove.
                    rankingManager.delete(ranking);
                    totalProcessed++;
                    continue;
                }
                history.setRanking(ranking);
                finalResults.add(history);
                printed++;
                totalProcessed++;
                if (totalProcessed == unprocessed.size()) {
                    // we've processed them all.  Load a new batch.
                    if (printed < maxResults) {
                        maxAllResults = (10 > maxResults) ? 10 : maxResults;
                        unprocessed = rankingManager.getRecentListForAll(maxAllResults, getRankingTypes());
                        // Continue after the entries already taken
                        totalProcessed = printed;
                    }
                }
            }

            // Footer row: full-history mode adds a clear-history row (700); otherwise a
            // show-history row (600) is added when the batch held more than numLocalHistory
            // rankings. Example: a limit of 3 with 10 rankings adds the footer.
            if (!finalResults.isEmpty()) {
                if (maxResults == MAX_NUM_HISTORY) {
                    finalResults.add(new SearchAssistData(Util.getClearHistoryString(context), null,
                            700));
                } else if (unprocessed.size() > numLocalHistory) {
                    finalResults.add(new SearchAssistData(Util.getShowHistoryString(context), null,
                            600));
                }
            }
            // Stored in a field because onPostExecute reads it after the background work finishes.
            resultList = new ArrayList<>(finalResults);
            if (telemetryListener != null) {
                HashMap<String, String> telemetryContent = new HashMap<>(1);
                long now = System.currentTimeMillis();

                telemetryContent.put("dur_ms", Long.toString(now - start));
                telemetryListener.onTelemetryEvent("yssdk_query_history", telemetryContent);
            }
            return null;
        }

        /**
         * Runs on the main thread. The app rows are delivered as their own response before the
         * history rows.
         */
        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (showAppsHorizontally) {
                onResponseReady(new SearchResponseData(new MetaData(100),
                        appResults));
            }
            onResponseReady(new SearchResponseData(new MetaData(100), resultList));
        }
    }
}
