/*
 * Shows a set of local results as either a list or a map fragment in one shared container, with a
 * horizontal filter bar and a full filter fragment. onCreate reads the extras built by
 * createLocalIntent, builds the filter options and values, and picks the first screen from
 * screen_type. Applying filters logs an instrumentation event, adds parameters to the shared
 * search query, and then refetches cards through the injected card service. Before that fetch both
 * fragments are cleared through LocalCardListener, and results go to CardsObserver. While resumed,
 * the activity also listens for a local "show_single_local" broadcast and finishes with that
 * intent as its result.
 */
package com.yahoo.search.nativesearch.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.data.LocalFilterOption;
import com.yahoo.search.nativesearch.data.LocalInfo;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.instrumentation.InstrumentationEvent;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.ui.fragment.FilterFragment;
import com.yahoo.search.nativesearch.ui.fragment.ListFragment;
import com.yahoo.search.nativesearch.ui.fragment.MapFragment;
import com.yahoo.search.nativesearch.util.ImageUtils;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;

import listener.FilterSelectionListener;
import listener.LocalInfoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import support.FilterAdapter;
import com.yahoo.search.nativesearch.helpers.FilterOptionsHelper;
import com.yahoo.search.nativesearch.util.StringUtils;

/**
 * LocalActivity receives a list of LocalInfos and displays them.
 */
public class LocalActivity extends BaseActivity implements View.OnClickListener,
                                                            FilterFragment.FilterFragmentListener,
                                                            FilterSelectionListener, LocalInfoListener {

    /**
     * Returned when the header's return button is used. It is also the default screen_type, which
     * opens the list view.
     */
    public static final int RESULT_DEFAULT = 0;

    private AppCompatTextView titleView;
    private AppCompatTextView switchView;
    private ImageView returnButton;
    private ViewGroup tagsBar;
    private ConstraintLayout constraintLayout;
    private RecyclerView filtersView;
    private AppCompatTextView moreFiltersView;
    private AppCompatTextView resetView;
    private ArrayList<LocalInfo> localInfos;

    private MapFragment mapFragment;
    private ListFragment listFragment;
    private FilterFragment filterFragment;
    /**
     * Remembers whether the list or the map is the current view. Leaving the filter fragment uses
     * it to return to the same view.
     */
    private boolean showingList;
    /**
     * Drives the horizontal filter bar. Its selection is the one applied from the map entry path
     * and pre-selected when the full filter fragment opens.
     */
    private FilterAdapter filterAdapter;

    private SearchQuery searchQuery;
    private BroadcastReceiver requeryIntentReceiver;
    private IntentFilter requeryIntentFilter;

    @Inject protected ICardService cardService;
    @Inject protected IExecutorUtils executorUtils;

    /**
     * Both maps are built once in onCreate from the server filters extra. filterOptions is also
     * passed to FilterOptionsHelper when filter parameters are added to the query.
     */
    private HashMap<Integer, LinkedHashMap<String, String>> filterOptions;
    private HashMap<Integer, ArrayList<String>> filterValues;
    /**
     * Holds the list and map fragments. Both are cleared before every refetch and both get updated
     * local infos.
     */
    ArrayList<LocalCardListener> listeners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);

        // Injection has to happen before applyFilters can run further down, because that path uses
        // executorUtils and cardService.
        NativeSearchSdk.getComponent().inject(this);
        listeners = new ArrayList<>();

        Intent intent = getIntent();
        //Filters
        HashMap<Integer, String> serverFilters = (HashMap<Integer, String>) intent.getSerializableExtra("filter_options");
        // The server filters extra is passed on as read, so it may be null when the launching
        // intent didn't include it.
        filterOptions = FilterOptionsHelper.buildFilterOptions(getResources(), serverFilters);
        filterValues = FilterOptionsHelper.buildFilterValues(filterOptions);

        //Header
        titleView = findViewById(R.id.nssdk_local_header_title);
        returnButton = findViewById(R.id.nssdk_local_header_return);
        switchView = findViewById(R.id.nssdk_local_header_switch);

        returnButton.setOnClickListener(this);

        //Filter tags bar
        tagsBar = findViewById(R.id.nssdk_local_header_tagsbar);
        constraintLayout = findViewById(R.id.nssdk_local_constraint_layout);
        filtersView = findViewById(R.id.nssdk_local_header_filters);
        moreFiltersView = findViewById(R.id.nssdk_local_header_more_filters);
        resetView = findViewById(R.id.nssdk_local_header_filter_reset);
        // Reset clears the filter fragment's selection and greys out the label. filterFragment is
        // only assigned once showFilterFragment has run.
        resetView.setOnClickListener(view -> {
            filterFragment.reset();
            resetView.setTextColor(ImageUtils.getColor(this, R.color.nssdk_text_tertiary));
        });

        // The same spacing is used as the filter list's start padding and the reset label's end
        // margin, so both ends of the bar line up.
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.nssdk_local_filter_tagsbar_nearby_side_spacing);
        filtersView.setPadding(horizontalPadding, 0, 0, 0);

        ViewGroup.MarginLayoutParams resetViewLayoutParams = (ViewGroup.MarginLayoutParams) resetView.getLayoutParams();
        resetViewLayoutParams.setMarginEnd(horizontalPadding);
        resetView.setLayoutParams(resetViewLayoutParams);

        moreFiltersView.setTypeface(FontUtils.getFujiFontTypeface(this));
        moreFiltersView.setText(R.string.fujicons_text_filter);
        moreFiltersView.setVisibility(View.VISIBLE);
        // Opens the full filter fragment with the bar's current selection already chosen.
        moreFiltersView.setOnClickListener(view -> showSelectedFilterFragment(this));

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        filterAdapter = new FilterAdapter(this, filterValues,
                                          new PageErrorConsumer(this));
        filtersView.setLayoutManager(linearLayoutManager);
        filtersView.setAdapter(filterAdapter);

        //LocalInfos
        localInfos =
                intent.<LocalInfo>getParcelableArrayListExtra("local_info");

        //Set value for header and filter bar
        if (localInfos != null &&
                localInfos.size() > 0) {
            searchQuery = SearchGlobalCache.getInstance().getQuery();
            String query = searchQuery != null ? searchQuery.getQueryString() : null;
            titleView.setText(query);
            // A single result needs neither switching nor filtering. The switch and tags bar are
            // hidden, and the container is pinned below the first divider to take the freed space.
            if (localInfos.size() == 1) {
                switchView.setVisibility(View.GONE);
                tagsBar.setVisibility(View.GONE);
                int bottomDividerId = R.id.nssdk_local_header_tagsbar_bottom_divider1;
                ConstraintSet set = new ConstraintSet();
                set.clone(constraintLayout);
                set.connect(R.id.map_container, ConstraintSet.TOP, bottomDividerId, ConstraintSet.BOTTOM, 0);
                set.applyTo(constraintLayout);
            } else {
                switchView.setOnClickListener(this);
            }
        }

        //Show fragment
        this.listFragment = ListFragment.newInstance(localInfos);
        mapFragment = MapFragment.newInstance();
        listeners.add(listFragment);
        listeners.add(mapFragment);

        // A screen_type of 2 opens the filter fragment directly, 1 opens the map, and any other
        // value opens the list.
        int resultCode = intent.getIntExtra("screen_type", RESULT_DEFAULT);
        if (resultCode == 2) {
            // In this branch no fragment is added yet, so showFragment's replace puts the filter
            // fragment into the empty container.
            showFilterFragment(null);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = listFragment;
            switchView.setText(getResources().getString(R.string.nssdk_local_header_switch_text_list));
            showingList = true;
            if (resultCode == 1) {
                fragment = mapFragment;
                switchView.setText(getResources().getString(R.string.nssdk_local_header_switch_text_map));
                showingList = false;
                String filterName = intent.getStringExtra("filter_name");
                if (filterName != null) {
                    String selectedValue = null;
                    // Each of the two known filter names selects the value at index 1 of its list,
                    // under key 0 or 1. Any other name selects nothing, so no filters are applied.
                    if (filterName.equals("Top rated")) {
                        selectedValue = filterValues.get(0).get(1);
                    } else if (filterName.equals("Open now")) {
                        selectedValue = filterValues.get(1).get(1);
                    }
                    if (selectedValue !=null) {
                        filterAdapter.selectFilter(selectedValue);
                        // Runs before the fragment is added; with no local infos, searchQuery
                        // is taken from the global cache there.
                        applyFilters(filterAdapter.getSelectedFilters());
                    }
                }
            }
            // Added rather than replaced because nothing is in the container yet on this path.
            fragmentManager.beginTransaction().add(R.id.map_container, fragment).commit();
        }

        // Finishes with the single local intent once it is broadcast
        requeryIntentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("show_single_local".equals(action)) {
                    // The received intent carries the search_query extra set by
                    // createSingleLocalIntent, and it is handed back unchanged as the activity
                    // result.
                    LocalActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        };

        // Intent filter for the single local receiver
        requeryIntentFilter = new IntentFilter();
        requeryIntentFilter.addAction("show_single_local");
    }
    
    //The single local receiver is only registered while the activity is resumed
    @Override
    protected void onPause() {
        super.onPause();
        // This unregister pairs with the registerReceiver call in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(requeryIntentReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(requeryIntentReceiver,
                requeryIntentFilter);
    }

    /**
     * Builds the broadcast this activity's receiver matches. The cast makes putExtra store the
     * query as a Parcelable extra.
     */
    public static Intent createSingleLocalIntent(SearchQuery query) {
        return new Intent()
                .setAction("show_single_local")
                .putExtra("search_query", (Parcelable) query);
    }

    //Show fragment
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replace removes whichever fragment currently fills the container.
        fragmentManager.beginTransaction().replace(R.id.map_container, fragment).commit();
    }

    /**
     * One FilterFragment instance is reused, with fresh arguments each time. An empty selection is
     * treated like null. The switch label is set to the apply-filter text, and onClick checks that
     * text to decide whether a tap should apply filters.
     */
    private void showFilterFragment(List<LocalFilterOption> selectedOptions) {
        if (filterFragment == null) {
            filterFragment = FilterFragment.newInstance();
        }
        Bundle b = (selectedOptions != null &&
                selectedOptions.size() > 0) ? FilterFragment.createArguments(selectedOptions, filterValues) :
                FilterFragment.createArguments(null, filterValues);
        filterFragment.setArguments(b);
        switchView.setText(getResources().getString(R.string.nssdk_local_header_switch_text_apply_filter));
        tagsBar.setVisibility(View.GONE);
        resetView.setVisibility(View.VISIBLE);
        showFragment(filterFragment);
    }

    /**
     * The order matters: the event is logged first, then the shared searchQuery is changed, then
     * the refetch is queued, so the fetch sees the new parameters.
     */
    private void applyFilters(List<LocalFilterOption> filterOptions) {
        //Instrumentation
        InstrumentationEvent.InstrumentationEventBuilder eventBuilder =
                new InstrumentationEvent.InstrumentationEventBuilder();
        eventBuilder = eventBuilder
                .setQuery(searchQuery != null ? searchQuery.toString() : "")
                .setSection("multilocalfilter")
                .setInteraction("false")
                .setPosition(0)
                .setCategory("search")
                .setLinkText("apply filter");

            // Names become a comma-separated list of quoted strings with no brackets. For example,
            // options named Top rated and Open now give "Top rated","Open now". A null list leaves
            // the filters value null.
            String filtersJson = null;
            if (filterOptions != null) {
                StringBuilder sb = new StringBuilder();
                for (LocalFilterOption filter : filterOptions) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }

                    sb.append('\"');
                    sb.append(filter.getName());
                    sb.append('\"');
                }
                filtersJson = sb.toString();
            }

        eventBuilder = eventBuilder.setFilters(filtersJson);

        InstrumentationEvent event = eventBuilder.build();
        NSInstrumentationManager.getInstance().logLocalFilterClickEvent(event);

        Intent intent = getIntent();
        String woeid = intent.getStringExtra("woeid");
        String ajaxdd = intent.getStringExtra("ajaxdd");
        // Falls back to the globally cached query. If that is also null, the event has already
        // been logged but nothing is refetched.
        if (searchQuery == null) {
            searchQuery = SearchGlobalCache.getInstance().getQuery();
        }
        if (searchQuery == null) {
            return;
        }
        //specify the properties for filter cards
        searchQuery.addQueryParameter("prop", "sccs");
        searchQuery.addQueryParameter("entry", "sdksc");

        // ajaxdd is only added when the launching intent carried a non-empty value.
        if (!StringUtils.isEmpty(ajaxdd)) {
            searchQuery.addQueryParameter("ajaxdd", ajaxdd);
        }

        //Add query parameter based on selected filters
        FilterOptionsHelper.addFilterParams(searchQuery, woeid, filterOptions, this.filterOptions);

        // The refetch is handed to executorUtils rather than run inline, after all query
        // parameters are in place.
        executorUtils.execute(() -> refreshCards(LocalActivity.this));
    }

    /**
     * Clears every listener first so old cards aren't shown beside new ones, then subscribes a
     * CardsObserver to the fetch for the activity's current searchQuery.
     */
    public static void refreshCards(LocalActivity activity) {
        for (LocalCardListener cardListener : activity.listeners) {
            cardListener.clearCards();
        }
        activity.cardService.fetchCards(activity.searchQuery)
                .subscribe(new CardsObserver(activity));
    }

    @Override
    public void onFilterCleared() {
        // Clearing deselects the bar and applies with null. That logs no filter names and builds
        // filter parameters with no selection.
        filterAdapter.clearSelection();
        applyFilters(null);
    }

    /**
     * Package-visible static entry points that let other code reach this activity's query and
     * filter flow through an instance.
     */
    static SearchQuery getSearchQuery(LocalActivity activity) {
        return activity.searchQuery;
    }

    static void showFilterResults(LocalActivity activity, List<LocalFilterOption> selectedOptions) {
        activity.showFilterFragment(selectedOptions);
    }

    public static void showSelectedFilterFragment(LocalActivity activity) {
        activity.showFilterFragment(activity.filterAdapter.getSelectedFilters());
    }

    static void applySelectedFilters(LocalActivity activity) {
        List<LocalFilterOption> filterOptions = activity.filterAdapter.getSelectedFilters();
        activity.applyFilters(filterOptions);
    }

    public static void resetFilterFragment(LocalActivity activity) {
        // Requires showFilterFragment to have run already, because filterFragment is only created
        // there.
        activity.filterFragment.reset();
        activity.resetView.setTextColor(ImageUtils.getColor(activity, R.color.nssdk_text_tertiary));
    }

    @Override
    public void onClick(View v) {
        // The switch serves three roles, chosen by its current label: apply filters, go to the
        // map, or go to the list.
        if (v == switchView) {
            // On the apply-filter path the tags bar is shown again and the container is re-pinned
            // below the second divider. The reset label is hidden and the filters are applied. The
            // bar then takes the same selection, and the previous list or map view comes back.
            if (switchView.getText().toString().equals(getResources().getString(R.string.nssdk_local_header_switch_text_apply_filter))) {
                List<LocalFilterOption> filterOptions = filterFragment.getSelectedFilters();
                tagsBar.setVisibility(View.VISIBLE);
                int bottomDividerId = R.id.nssdk_local_header_tagsbar_bottom_divider2;
                ConstraintSet set = new ConstraintSet();
                set.clone(constraintLayout);
                set.connect(R.id.map_container, ConstraintSet.TOP, bottomDividerId, ConstraintSet.BOTTOM, 0);
                set.applyTo(constraintLayout);
                resetView.setVisibility(View.GONE);
                applyFilters(filterOptions);
                filterAdapter.setSelectedFilters(filterOptions);
                if (showingList) {
                    switchView.setText(getResources().getString(R.string.nssdk_local_header_switch_text_list));
                    showFragment(listFragment);
                } else {
                    switchView.setText(getResources().getString(R.string.nssdk_local_header_switch_text_map));
                    showFragment(mapFragment);
                }
            } else {
                // The label names the view now on screen: list text while the list shows and map
                // text while the map shows. For example, tapping from the list sets the map text,
                // shows the map and flips showingList to false.
                if (showingList) {
                    switchView.setText(getResources().getString(R.string.nssdk_local_header_switch_text_map));
                    showFragment(mapFragment);
                } else {
                    switchView.setText(getResources().getString(R.string.nssdk_local_header_switch_text_list));
                    showFragment(listFragment);
                }
                showingList = !showingList;
            }
        } else if (v == returnButton) {
            // Hands RESULT_DEFAULT back to the caller before leaving the screen through back
            // navigation.
            setResult(RESULT_DEFAULT);
            onBackPressed();
        } else if (v instanceof CardView) {
            LocalInfo localInfo = (LocalInfo)v.getTag();
            listFragment.onLocalInfoClicked(localInfo);
            if (localInfo.getHours() != null && localInfo.getHours().startsWith("action://app/requery?context")) {
                Uri uri = Uri.parse(localInfo.getHours());
                // getQueryParameter already turns form-style "+" into spaces.
                String query = uri.getQueryParameter("q");
                SearchQuery newQuery = new SearchQuery(query);
                newQuery.addQueryParameter("context", uri.getQueryParameter("context"));
                newQuery.addQueryParameter("entity", uri.getQueryParameter("entity"));
                newQuery.addQueryParameter("sae", uri.getQueryParameter("entity"));
                SearchSdkManager.getInstance().handleSearchRequeryIntent(this, createSingleLocalIntent(newQuery));
            }
        }
    }

    /**
     * Builds the launch intent that onCreate reads. The query comes from the global cache.
     * localInfos must not be null, and it is copied into an ArrayList unless it already is one,
     * because the parcelable list extra needs an ArrayList.
     */
    public static Intent createLocalIntent(final Context context,
                                           final List<LocalInfo> localInfos,
                                           final String woeid,
                                           final String ajaxdd,
                                           final int screenType,
                                           final String filterName,
                                           final HashMap<Integer, String> serverFilters) {
        SearchQuery query = SearchGlobalCache.getInstance().getQuery();
        String strQuery = query != null ? query.getQueryString() : null;

        Intent intent = new Intent(context, LocalActivity.class);
        intent.putExtra("query", strQuery);
        //Convert to ArrayList if type is List
        ArrayList<LocalInfo> infos = (localInfos instanceof ArrayList) ? (ArrayList<LocalInfo>) localInfos :
                new ArrayList<LocalInfo>(localInfos);
        intent.putParcelableArrayListExtra("local_info", infos);
        intent.putExtra("woeid", woeid);
        intent.putExtra("ajaxdd", ajaxdd);
        intent.putExtra("screen_type",screenType);
        intent.putExtra("filter_name", filterName);
        //Server filters
        intent.putExtra("filter_options", serverFilters);

        return intent;
    }

    @Override
    public void onFilterSelectionChanged(LocalFilterOption filter, boolean shouldSelect) {
        // Selecting a filter turns the reset label into an active link, while deselecting greys
        // it out.
        resetView.setTextColor(ImageUtils.getColor(this,
                shouldSelect ? R.color.nssdk_link_active : R.color.nssdk_text_tertiary));

    }

    @Override
    public void onLocalInfoChanged(List<LocalInfo> localInfos) {
        // A null or empty update is ignored, so the fragments keep their current infos.
        if (localInfos != null && localInfos.size() > 0) {
            for (LocalCardListener listener : listeners) {
                listener.updateLocalInfos(localInfos);
            }
        }
    }

    /**
     * Implemented by the list and map fragments, which are both registered in listeners and
     * receive each of these calls.
     */
    public interface LocalCardListener {
        void onCardsLoaded(Query query, CardResponse cardResponse);
        void updateLocalInfos(List<LocalInfo> localInfos);
        void onRefresh();
        void clearCards();
    }

}
