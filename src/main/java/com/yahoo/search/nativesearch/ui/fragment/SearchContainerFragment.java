package com.yahoo.search.nativesearch.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.Constants;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.interfaces.ISearchBarListener;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.util.Util;
import com.yahoo.search.webview.WebViewQuery;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import com.yahoo.search.nativesearch.ui.fragment.websearch.WebViewSearchFragment;

public class SearchContainerFragment extends Fragment
        implements ISearchBarListener, WebFragment.NativeSearchCallback {

    private static final String TAG = "SearchContainerFragment";

    private static final String ARGS_WEB = "enable_web_search";
    private static final String ARGS_IMAGE = "enable_image_search";
    private static final String ARGS_VIDEO = "enable_video_search";
    private static final String ARGS_NEWS = "enable_news_search";
    private static final String ARGS_NEARBY = "enable_nearby_search";
    private static final String ARGS_SHOPPING = "enable_shopping_search";

    private static final String ARGS_FIRST_PIVOT = "first_pivot";

    private boolean enableWebSearch;
    private boolean enableImageSearch;
    private boolean enableVideoSearch;
    private boolean enableNewsSearch;
    private boolean enableNearbySearch;
    private boolean enableShoppingSearch;
    private ViewPager viewPager;
    private HashMap fragments;
    private ArrayList pivots;

    /** Keeps all the actions designated to each pivot fragment. */
    private HashMap pivotActions;

    private ArrayDeque pivotHistory = new ArrayDeque<>();
    private String firstPivot;
    private Context context;

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @return A new instance of this fragment.
     */
    public static SearchContainerFragment newInstance(
            boolean enableWebSearch,
            boolean enableImageSearch,
            boolean enableVideoSearch,
            boolean enableNewsSearch,
            boolean enableNearbySearch,
            boolean enableShoppingSearch,
            String firstPivot) {
        SearchContainerFragment fragment = new SearchContainerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_WEB, enableWebSearch);
        args.putBoolean(ARGS_IMAGE, enableImageSearch);
        args.putBoolean(ARGS_VIDEO, enableVideoSearch);
        args.putBoolean(ARGS_NEWS, enableNewsSearch);
        args.putBoolean(ARGS_NEARBY, enableNearbySearch);
        args.putBoolean(ARGS_SHOPPING, enableShoppingSearch);
        args.putString(ARGS_FIRST_PIVOT, firstPivot);
        fragment.setArguments(args);
        return fragment;
    }

    /** Whether the current pivot fragment is restoring its previous pivot. */
    private boolean restoringPivot = false;
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    private SearchQuery pendingQuery;
    private String pendingSearchSource;
    /** Flag to indicate whether view has been created. This flag will be set true in `onViewCreated`. */
    private boolean viewCreated = false;

    private NSInstrumentationManager instrumentation =
            NSInstrumentationManager.getInstance();
    private TabLayout tabLayout;
    private TabLayout.BaseOnTabSelectedListener tabSelectedListener;

    private SearchQuery currentQuery;

    private MediaPlayer mediaPlayer;

    private SearchContainerListener listener;

    /** Subject indicating whether the view of SearchContainerFragment has been created. */
    private PublishSubject<Boolean> readySubject = PublishSubject.create();

    /** Public enum of search vertical */
    public enum Pivot {
        WEB("Web", "web", R.string.yssdk_web_search, "srp"),
        IMAGES("Images", "images", R.string.yssdk_image_search, "imagesrp"),
        VIDEOS("Videos", "videos", R.string.yssdk_video_search, "videosrp"),
        NEWS("News", "news", R.string.yssdk_news_search, "newssrp"),
        NEARBY("Nearby", "nearby", R.string.yssdk_nearby_search, "nearbysrp"),
        SHOPPING("Shopping", "shopping", R.string.yssdk_shopping_search, "shoppingsrp");

        public final String pivot;
        private final String vertical;
        private final int resourcePivotId;
        public final String screenName;

        Pivot(String pivot, String vertical, int resource, String screenName) {
            this.pivot = pivot;
            this.vertical = vertical;
            resourcePivotId = resource;
            this.screenName = screenName;
        }

        public int getTitleResId() {
            return resourcePivotId;
        }

        public String getVertical() {
            return vertical;
        }

        @Override
        public String toString() {
            return pivot;
        }

    }

    // Implemented by the host to provide the tab layout for the pivots
    public interface PivotChangeListener {
        TabLayout getTabLayout();
    }

    /**
     * The subscription is made in the constructor so it exists before onViewCreated calls onNext.
     * A PublishSubject passes only later emissions to a subscriber, so subscribing after that
     * would miss the ready signal.
     */
    public SearchContainerFragment() {
        // Submits the deferred query once the view is ready.
        readySubject.subscribe(isReady -> submitPendingQuery(this, isReady));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // This makes sure that the host activity has implemented the callback interface
        // If not, it throws an exception
        try {
            listener = (SearchContainerListener) context;
        } catch (ClassCastException e) {
            // This rethrows with a message when the host does not implement
            // SearchContainerListener.
            throw new ClassCastException(context.toString() + "must implement ISearchRequestListener");
        }
    }

    @Override
    public void onBackClicked() {
        stopAudio();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View container_view = inflater.inflate(R.layout.fragment_search_container, container, false);
        int positionIndex = 0;
        Bundle args;
        if ((args = getArguments()) != null) {
            enableWebSearch = args.getBoolean(ARGS_WEB, true);
            enableImageSearch = args.getBoolean(ARGS_IMAGE, true);
            enableVideoSearch = args.getBoolean(ARGS_VIDEO, true);
            enableNewsSearch = args.getBoolean(ARGS_NEWS, true);
            // Nearby is the only pivot that is off when its argument is absent. It also does not
            // depend on the SDK pivot flags.
            enableNearbySearch = args.getBoolean(ARGS_NEARBY, false);
            enableShoppingSearch = args.getBoolean(ARGS_SHOPPING, true);

            firstPivot = args.getString(ARGS_FIRST_PIVOT, Pivot.WEB.toString());

            // Create pivot fragments
            fragments = new HashMap<Pivot, BaseFragment>();
            pivots = new ArrayList<Pivot>();
            pivotActions = new HashMap<>();

            if (enableWebSearch) {

                // When the web-view experience is selected but no system WebView exists, the web
                // pivot is left out entirely. Other pivots then start at index 0.
                if (SearchSdkManager.getInstance().isWebViewExperience(context)) {
                    if (Util.isWebViewAvailable(context)) {
                        // Check whether system WebView is available. If not available, then WebView is disabled.
                        WebViewSearchFragment fragment = new WebViewSearchFragment();
                        fragment.getWebViewQueries()
                                .subscribe(webViewQuery -> submitWebViewQuery(this, webViewQuery));
                        fragments.put(Pivot.WEB, fragment);
                        pivots.add(Pivot.WEB);
                    }
                } else {
                    WebFragment nativeSearchFragment = WebFragment.newInstance();
                    nativeSearchFragment.setCallback(this);

                    fragments.put(Pivot.WEB, nativeSearchFragment);
                    pivots.add(Pivot.WEB);
                }
            }
            positionIndex = pivots.size() - 1;
            HashMap<String, Boolean> mPivots = SearchSdkManager.getInstance().getPivots();

            if (enableImageSearch
                    && mPivots.containsKey("imageEnabled")
                    && mPivots.get("imageEnabled")) {
                fragments.put(Pivot.IMAGES, ImageFragment.newInstance());
                pivots.add(Pivot.IMAGES);
                // Pre-increment gives the first optional pivot the index after the web pivot, or 0
                // without it, and each later one the next index. With web, images and news enabled
                // and videos off, images maps to 1 and news to 2. Nearby is never given an action.
                pivotActions.put("action_image_pivot", positionIndex += 1);
            }

            if (enableVideoSearch
                    && mPivots.containsKey("videoEnabled")
                    && mPivots.get("videoEnabled")) {
                fragments.put(Pivot.VIDEOS, VideoFragment.newInstance());
                pivots.add(Pivot.VIDEOS);
                pivotActions.put("action_video_pivot", positionIndex += 1);
            }

            if (enableNewsSearch
                    && mPivots.containsKey("newsEnabled")
                    && mPivots.get("newsEnabled")) {
                fragments.put(Pivot.NEWS, NewsFragment.newInstance());
                pivots.add(Pivot.NEWS);
                pivotActions.put("action_news_pivot", positionIndex += 1);
            }

            if (enableShoppingSearch
                    && mPivots.containsKey("shoppingEnabled")
                    && mPivots.get("shoppingEnabled")) {
                BaseFragment shoppingFragment = VerticalFragment.newInstance(Pivot.SHOPPING);
                fragments.put(Pivot.SHOPPING, shoppingFragment);
                pivots.add(Pivot.SHOPPING);
                pivotActions.put("action_shopping_pivot", positionIndex += 1);
            }

            if (enableNearbySearch) {
                BaseFragment nearbyFragment = VerticalFragment.newInstance(Pivot.NEARBY);
                fragments.put(Pivot.NEARBY, nearbyFragment);
                pivots.add(Pivot.NEARBY);
            }
        }

        viewPager = container_view.findViewById(R.id.nssdk_content_container);

        // The limit equals the number of Pivot values, so every pivot page stays attached while
        // the user swipes. Each fragment keeps its mCurrentQuery and state, which popPivotHistory
        // reads when restoring a pivot.
        viewPager.setOffscreenPageLimit(Pivot.values().length);

        PivotAdapter pivotAdapter = new PivotAdapter(getChildFragmentManager());
        viewPager.setAdapter(pivotAdapter);


        // Tabs are only set up when there is more than one pivot.
        if (viewPager.getAdapter().getCount() > 1) {
            // With more than one pivot, the attached context must also implement
            // PivotChangeListener, otherwise this cast throws.
            tabLayout = ((PivotChangeListener) context).getTabLayout();
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(tabSelectedListener =
                    (TabLayout.BaseOnTabSelectedListener) new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // A tab selected by popPivotHistory restores that pivot's own results.
                            if (isRestoringPivot(SearchContainerFragment.this)) {
                                clearRestoringPivot(SearchContainerFragment.this);
                                return;
                            }
                            Pivot selected = getPivotFromTab(SearchContainerFragment.this, tab);
                            if (selected == null) {
                                return;
                            }
                            getInstrumentation(SearchContainerFragment.this).logPivotClick(selected, "tab");
                            // The current query is searched again on the selected pivot.
                            if (currentQuery != null) {
                                onSubmitQuery(new SearchQuery(currentQuery), Constants.SearchType.SEARCH_PIVOT);
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });
        }

        Pivot pivot;
        try {
            // The name is matched case-insensitively against the enum constants, so "images"
            // selects IMAGES. A null value throws NullPointerException, which is caught below.
            pivot = Pivot.valueOf(firstPivot.toUpperCase());
        } catch (IllegalArgumentException | NullPointerException e) {
            // If illegal the default should be the web pivot
            pivot = Pivot.WEB;
        }
        // If the requested pivot is not enabled, the pager stays on its first page.
        if (pivots.contains(pivot)) {
            viewPager.setCurrentItem(pivots.indexOf(pivot));
        }

        return container_view;
    }

    @Override
    public void showTabs() {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTabs() {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A convenience method for extracting the {@link Pivot} from a tab in the
     * {@link TabLayout}.
     * @param fragment the fragment that owns the pivots
     * @param tab the {@link TabLayout.Tab} to extract from
     * @return the {@link Pivot} if found;  Null if the text is missing in the tab
     */
    static Pivot getPivotFromTab(SearchContainerFragment fragment, TabLayout.Tab tab) {
        // Prevent NPE in case the tab text is missing.  In such cases, no pivot can be extracted.
        if (tab.getText() == null) {
            Log.e(TAG, "getPivotFromTab: the tab has null text.");
            return null;
        }

        // Tab positions match indexes in pivots because the adapter builds its pages from the same
        // list in the same order.
        return (Pivot) fragment.pivots.get(tab.getPosition());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered in onResume and unregistered here, so intents are handled
        // only while the fragment is resumed. Both objects are created in onViewCreated.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        stopAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tabLayout != null && tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            tabSelectedListener = null;
        }
    }

    @Override
    public void onEmptySearchBox() {
    }

    @Override
    public void onTextChanged(String query) {
    }

    @Override
    public void onVoiceClicked() {
    }

    @Override
    public void onSubmitQuery(SearchQuery query, String source) {
        if (!viewCreated) {
            // Defers search request until View has been created.
            pendingQuery = query;
            pendingSearchSource = source;
        } else {
            // Resubmitting the same query string on the pivot already at the top of the history
            // runs the search without pushing. This keeps repeated submits from growing
            // pivotHistory.
            if (pivotHistory.size() > 0 && getCurrentPivot() == pivotHistory.peek()
                    && query != null && currentQuery != null
                    && query.getQueryString().equals(currentQuery.getQueryString())) {
                submitSearch(query, source);
                return;
            }

            // The pivot is recorded before searching, so each distinct submit adds one entry that
            // popPivotHistory can later step back through.
            pivotHistory.push(getCurrentPivot());
            submitSearch(query, source);
        }
    }

    /**
     * Submits search to current fragment.
     */
    private void submitSearch(SearchQuery query, String source) {
        NSPreferences.setQueryString(context, query.toString());

        // Keeps the submitted query as the current query.
        currentQuery = query;
        // The listener is set in onAttach, so a search submitted before attach skips the
        // notification and the screen name update.
        if (listener != null) {
            listener.onQueryChanged(query.getQueryString());

            // After updating query, update name of current fragment screen.
            updateScreenName();
        }

        BaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onSubmitQuery(query, source);
        }
    }

    /**
     * @return Current pivot of displayed search results.
     */
    public Pivot getCurrentPivot() {
        if (viewPager == null) {
            return null;
        }

        int pivot_position = viewPager.getCurrentItem();
        // The current pager position is used as an index into pivots, so this needs at least one
        // enabled pivot.
        return (Pivot) pivots.get(pivot_position);
    }

    /**
     * Returns whether current fragment has visible cards.
     * @return true if the current fragment exists and has visible cards
     */
    public boolean hasVisibleCards() {
        return getCurrentFragment() != null && getCurrentFragment().hasVisibleCards();
    }

    /**
     * Removes the top of pivot history deque and returns lastQuery in popped fragment.
     * @return null: nothing performed in popped fragment(lastQuery is null)
     */
    public String popPivotHistory() {
        BaseFragment fragment = getCurrentFragment();
        // A history of zero or one entry returns null and leaves the deque unchanged. This way at
        // least one pivot always stays recorded.
        if (pivotHistory.size() <= 1) {
            return null;
        }

        /* Switch the viewPager back to the popped pivot if it differs from the current one
         * and the current fragment has a query.
         * Only 1 element: maintain current pivot and remain it unchanged
         */
        Pivot currentPivot = (Pivot) pivotHistory.poll();
        if (fragments.get(currentPivot) != fragment
                && fragment.mCurrentQuery != null) {
            int indexOfPivotToRestore = pivots.indexOf(currentPivot);
            // Piggybacks flag of restoring pivot to avoid recording restoring pivot to pivot history.
            restoringPivot = true;
            viewPager.setCurrentItem(indexOfPivotToRestore);
            BaseFragment fragmentToRestore =  (BaseFragment) fragments.get((currentPivot));
            if (fragmentToRestore == null) {
                // An empty string, rather than null, signals that the pager did switch pivots but
                // there is no query to show.
                return "";
            }
            SearchQuery searchQuery = fragmentToRestore.mCurrentQuery;
            return searchQuery == null ? "" : searchQuery.getQueryString();
        }

        // Reset the native search fragment and show the tabs again.
        if (fragment instanceof WebFragment) {
            WebFragment nativeSearchFragment = (WebFragment) fragment;
            if (nativeSearchFragment.isShowingResults()) {
                nativeSearchFragment.setShowingResults(false);
                showTabs();
            }
        }

        // Try and restore result page.
        if (fragment instanceof WebViewSearchFragment || fragment == null) {
            String query = null;
            if (fragment instanceof WebViewSearchFragment) {
                WebViewSearchFragment webViewSearchFragment = (WebViewSearchFragment) fragment;
                SearchQuery searchQuery = webViewSearchFragment.showCachedResponse();
                webViewSearchFragment.onBackNavigation();
                query = searchQuery == null ? null : searchQuery.getQueryString();
            }
            return query;
        // Try and restore result page.
        } else {
            SearchQuery searchQuery = fragment.showCachedResponse();
            return searchQuery == null ? null : searchQuery.getQueryString();
        }
    }

    /**
     * Update instrumentation ScreenName based on the first pivot.
     */
    public void updateScreenName() {
        Pivot pivot;
        if (firstPivot != null) {
            try {
                pivot = Pivot.valueOf(firstPivot.toUpperCase());
            } catch (IllegalArgumentException | NullPointerException e) {
                // If illegal the default should be the web pivot
                pivot = Pivot.WEB;
            }
            instrumentation.setScreenName(pivot.screenName);
            // Clearing firstPivot makes the screen name be set only on the first submitted query.
            // Later calls do nothing.
            firstPivot = null;
        }
    }

    public static void submitWebViewQuery(SearchContainerFragment fragment, WebViewQuery webViewQuery) {
        // Set query from WebViewResponse.
        String query = webViewQuery.getQuery();
        WebViewQuery.PivotType vertical = webViewQuery.getType();

        SearchQuery searchQuery = new SearchQuery(query);
        if (webViewQuery.getOffset() != null) {
            // The offset and page size returned by the WebView are carried as the "b" and "pz"
            // query parameters.
            searchQuery.addQueryParameter("b", webViewQuery.getOffset());
        }

        if (webViewQuery.getPageSize() != null) {
            searchQuery.addQueryParameter("pz", webViewQuery.getPageSize());
        }

        fragment.listener.onQueryChanged(query);

        // Navigate to pivot based on vertical.
        Pivot targetPivot = Util.getPivot(vertical);

        // Change view pager to targetIndex pivot.
        if (fragment.pivots.contains(targetPivot)) {
            int targetIndex = fragment.pivots.indexOf(targetPivot);
            fragment.viewPager.setCurrentItem(targetIndex);

            // The query is not resubmitted for the images, videos and news pivots.
            if (targetPivot != Pivot.IMAGES
                    && targetPivot != Pivot.VIDEOS
                    && targetPivot != Pivot.NEWS) {
                fragment.onSubmitQuery(searchQuery, "search_web");
            }
        }
    }

    /** Stop audio in webview pages when moving to other pages. */
    private void stopAudio() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                // The field is nulled even if stop or release throws, so a later call does nothing
                // instead of touching a failed player.
                mediaPlayer = null;
            }
        }
    }

    static void playAudio(SearchContainerFragment fragment, String url) {
        fragment.mediaPlayer = new MediaPlayer();
        fragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            fragment.mediaPlayer.setDataSource(url);
            // prepare blocks until the data source is ready, then playback starts right away.
            fragment.mediaPlayer.prepare();
            fragment.mediaPlayer.start();
            // The completion listener is set only if setDataSource, prepare and start all succeed.
            // On failure, the exception is just logged.
            fragment.mediaPlayer.setOnCompletionListener(player -> releaseAudio(fragment));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // Static accessors for the listeners in this package.
    static NSInstrumentationManager getInstrumentation(SearchContainerFragment fragment) {
        return fragment.instrumentation;
    }

    static ArrayList getPivots(SearchContainerFragment fragment) {
        return fragment.pivots;
    }

    static ViewPager getViewPager(SearchContainerFragment fragment) {
        return fragment.viewPager;
    }

    static HashMap getFragments(SearchContainerFragment fragment) {
        return fragment.fragments;
    }

    static HashMap getPivotActions(SearchContainerFragment fragment) {
        return fragment.pivotActions;
    }

    static SearchQuery getCurrentQuery(SearchContainerFragment fragment) {
        return fragment.currentQuery;
    }

    static ArrayDeque getPivotHistory(SearchContainerFragment fragment) {
        return fragment.pivotHistory;
    }

    static boolean isRestoringPivot(SearchContainerFragment fragment) {
        return fragment.restoringPivot;
    }

    static SearchContainerListener getListener(SearchContainerFragment fragment) {
        return fragment.listener;
    }

    static MediaPlayer getMediaPlayer(SearchContainerFragment fragment) {
        return fragment.mediaPlayer;
    }

    static void setCurrentQuery(SearchContainerFragment fragment, SearchQuery query) {
        fragment.currentQuery = query;
    }

    static void clearRestoringPivot(SearchContainerFragment fragment) {
        fragment.restoringPivot = false;
    }

    static void clearMediaPlayer(SearchContainerFragment fragment) {
        fragment.mediaPlayer = null;
    }

    static void releaseAudio(SearchContainerFragment fragment) {
        fragment.stopAudio();
    }

    public BaseFragment getFragment(Pivot pivot) {
        return fragments != null ? (BaseFragment) fragments.get(pivot) : null;
    }

    public BaseFragment getCurrentFragment() {
        // Returns null when arguments were never read or no view exists, because getCurrentPivot
        // is null then.
        return fragments != null ? (BaseFragment) fragments.get(getCurrentPivot()) : null;
    }

    private final class PivotAdapter extends FragmentPagerAdapter {

        public PivotAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // With no arguments, pivots stays null and the pager shows no pages.
            return pivots != null ? pivots.size() : 0;
        }

        @Override
        public final Fragment getItem(int position) {
            return pivots == null ? null : (Fragment) fragments.get(pivots.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The manager may return a fragment it kept from an earlier view, so the map follows it.
            Object item = super.instantiateItem(container, position);
            fragments.put(pivots.get(position), item);
            return item;
        }

        @Nullable
        @Override
        public final CharSequence getPageTitle(int position) {
            int resourcePivotId = ((Pivot)pivots.get(position)).getTitleResId();
            // A title resource id of 0 yields an empty tab title instead of a resource lookup.
            return resourcePivotId == 0 ? "" : SearchContainerFragment.this.getText(resourcePivotId);
        }
    }

    /**
     * Submits the query that was deferred until the view was created.
     */
    public static void submitPendingQuery(SearchContainerFragment fragment, Boolean isReady) {
        if (isReady) {
            // Submit search.
            if (fragment.pendingQuery != null) {
                fragment.onSubmitQuery(fragment.pendingQuery, fragment.pendingSearchSource);
                // The pending fields are cleared after submitting. Since viewCreated is already
                // true at this point, the query is not stored again.
                fragment.pendingQuery = null;
                fragment.pendingSearchSource = null;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is set before the ready signal is emitted. The pending query replayed by
        // submitPendingQuery then takes the non-deferred branch of onSubmitQuery instead of being
        // stored again.
        viewCreated = true;
        readySubject.onNext(true);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Stop audio playing in webview pages before handling the action.
                stopAudio();

                String action = intent.getAction();

                Log.d(TAG, "onReceive: " + action);

                if ("requery".equals(action)) {
                    SearchQuery query = intent.getParcelableExtra("search_query");
                    onSubmitQuery(query, "search_web_from_requery");
                } else if ("requery_from_suggestion".equals(action)) {
                    SearchQuery query = intent.getParcelableExtra("search_query");
                    String suggestion_type = intent.getStringExtra("suggestion_type");
                    // For this action the intent is expected to carry a search_query extra. The
                    // suggestion type is set on that query before it is submitted.
                    query.setSuggestionType(suggestion_type);
                    onSubmitQuery(query, "search_web_from_sugg");
                } else if ("requery_with_context".equals(action)) {
                    String requeryContext = intent.getStringExtra("requery_context");
                    String queryString = intent.getStringExtra("requery_query");
                    SearchQuery query = new SearchQuery(queryString);
                    if(requeryContext != null){
                        // The context parameter is added only when the intent supplies one.
                        query.addQueryParameter("context", requeryContext);
                    }
                    onSubmitQuery(query, "search_web");
                } else if (("action_image_pivot".equals(action)
                        || "action_video_pivot".equals(action)
                        || "action_news_pivot".equals(action)
                        || "action_shopping_pivot".equals(action))
                        && pivotActions.containsKey(action)
                        ) {
                    // The value stored for each action is its page index, assigned when the pivot
                    // was created.
                    viewPager.setCurrentItem((Integer) pivotActions.get(action));
                } else if ("action_play_audio".equals(action)) {
                    String url = intent.getStringExtra("url");
                    playAudio(SearchContainerFragment.this, url);
                }
            }
        };

        intentFilter = new IntentFilter();
        intentFilter.addAction("requery");
        intentFilter.addAction("requery_with_context");
        intentFilter.addAction("requery_from_suggestion");
        intentFilter.addAction("action_image_pivot");
        intentFilter.addAction("action_video_pivot");
        intentFilter.addAction("action_news_pivot");
        intentFilter.addAction("action_shopping_pivot");
        intentFilter.addAction("action_play_audio");
    }

    /**
     * Contains callbacks regarding the SearchContainer. Mainly for notifying SearchSDK client.
     */
    public interface SearchContainerListener {
        /**
         * Callback for notifying SearchSDK client that query has been changed.
         * @param query the new query string
         */
        void onQueryChanged(String query);
    }
}
