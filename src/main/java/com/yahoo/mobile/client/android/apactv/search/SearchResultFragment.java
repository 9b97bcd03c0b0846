/*
 * Shows paged video search results for a keyword as a vertical list headed by a sort spinner row
 * and a total-count label. Every search goes through searchItems, which asks SearchApiLoader for
 * LOAD_ITEM_COUNT results from an offset. A first page (offset 0) comes from inputNewKeyword, a
 * sort change in onItemSelected or the error view's retry; scrolling near the end calls loadMore
 * for the page at nextStart. The response callback fills SearchResultAdapter, advances nextStart
 * and doneGettingAllData, and switches among loading, result, empty and error views through
 * updateResultView. Screen views, sort changes and row clicks are logged through Yi13nUtil, and
 * the parent fragment is cast to SearchResultListener in onCreateView.
 */
package com.yahoo.mobile.client.android.apactv.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.network.RequestError;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.api.search.SearchApiLoader;
import com.yahoo.mobile.client.android.apactv.common.viewholder.LoadingItemViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumVideoRowHolder;
import com.yahoo.mobile.client.android.apactv.model.BaseModel;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.SearchResult;
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the fragment and as the sort spinner's selection listener: the adapter passes this
 * instance to each SortViewHolder it creates.
 */
public class SearchResultFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    public static final String TAG = "SearchResultFragment";
    /**
     * Page size for every request, also added to start to get the next offset; a first page at
     * start 0 leaves nextStart at 12.
     */
    private static final int LOAD_ITEM_COUNT = 12;
    /**
     * Paging starts once the list has more than 4 rows and the last visible position is within 4
     * of the row count.
     */
    private static final int VIEW_THRESHOLD = 4;

    /**
     * Parent-fragment callbacks: onRestartSearch comes from the empty view's button and
     * onSearchResultDetach from onDetach.
     */
    public interface SearchResultListener {
        void onRestartSearch();

        void onSearchResultDetach();
    }

    private SearchResultListener searchResultListener;
    private SearchApiLoader searchApiLoader;
    /**
     * Handle of the latest request; searchItems uses isRunning to drop, cancel or start a request,
     * and shouldLoadMore reads it too.
     */
    private SearchApiLoader.Stub searchVideoTask;
    private SearchApiLoader.SortBy currentSortBy = SearchApiLoader.SortBy.FRESHNESS;

    /**
     * Offset of the next page, updated only after a response that has results.
     */
    private int nextStart = 0;
    /**
     * True from loadMore until finishLoading, so scroll events fire at most one page request at a
     * time.
     */
    private boolean loadingMore = false;
    /**
     * Set once the offset reaches the total or a response has no results; the scroll listener then
     * stops paging.
     */
    private boolean doneGettingAllData = false;
    private String currentKey;
    /**
     * Section of the last result or empty screen, re-logged in onResume; it stays null until one
     * of those screens is shown, and loading or error screens leave it unchanged.
     */
    private String nowPageType;

    private LinearLayoutManager linearLayoutManager;
    private SearchResultAdapter adapter;
    private RecyclerView rvRecyclerView;
    private ProgressBar progressBar;
    private ErrorEmptyView errorEmptyView;

    protected String getCurrentKeyword() {
        return currentKey;
    }

    /**
     * Always asks for offset 0, so a request still running is cancelled rather than kept.
     */
    protected void inputNewKeyword(String keyword) {
        currentKey = keyword;
        searchItems(keyword, 0, currentSortBy);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchApiLoader = SearchApiLoader.getInstance(getContext());
        Bundle bundle = getArguments();
        // Takes the keyword from the arguments only when none is set yet, such as by
        // inputNewKeyword before onCreate.
        if(currentKey == null)
            currentKey = bundle.getString("currentKey");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_simple_recyclerview, container, false);
        Context context = getContext();
        // Without a context the view comes back with no fields bound and no adapter attached.
        if (context == null) {
            return v;
        }
        // The parent fragment has to implement SearchResultListener, or this cast throws
        // ClassCastException.
        searchResultListener = (SearchResultListener) getParentFragment();
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        errorEmptyView = (ErrorEmptyView) v.findViewById(R.id.errorView);
        rvRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        rvRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.background_level_1_color));
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvRecyclerView.setLayoutManager(linearLayoutManager);
        // Adapter positions of these sort labels are turned into SortBy through SortBy.create in
        // onItemSelected, and back into a position through ordinal in selectSortBy.
        adapter = new SearchResultAdapter(this, SearchApiLoader.SortBy.allSortOption(context));
        rvRecyclerView.setAdapter(adapter);
        rvRecyclerView.addOnScrollListener(scrollListener);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-logs the last screen only after a result or empty screen has been shown and while the
        // fragment is visible.
        if (nowPageType != null && isVisible()) {
            logScreenViewed(nowPageType);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (searchResultListener != null) {
            searchResultListener.onSearchResultDetach();
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Runs on every scroll state change, idle included. With 12 videos the count is 13; at
            // last visible position 9 the gap is 4, so loadMore runs, while at position 8 the gap
            // is 5 and nothing happens.
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int totalCount = adapter.getItemCount();
            if (totalCount > VIEW_THRESHOLD && totalCount - lastVisibleItemPosition <= VIEW_THRESHOLD && !doneGettingAllData) {
                loadMore(currentKey);
            }
        }
    };

    public static SearchResultFragment newInstance(String keyword) {
        SearchResultFragment myFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentKey", keyword);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    private void loadMore(String keyword) {
        // shouldLoadMore blocks a new request, and setLoading adds the loading row before the
        // request starts.
        if (shouldLoadMore()) {
            loadingMore = true;
            adapter.setLoading(loadingMore);
            searchItems(keyword, nextStart, currentSortBy);
        }
    }

    private void logScreenViewed(String type) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Yi13nParam.P_SEC, type);
        // Logs the search screen under the space id looked up by the key "spaceIdTvSearch", with
        // the given type as the section parameter.
        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_TV_SEARCH, true, Long.valueOf(SpaceIdUtils.getSpaceId("spaceIdTvSearch")), hashMap);
    }

    private void resetEmptyView() {
        // The empty view's button hands control to the parent through onRestartSearch instead of
        // searching here again.
        errorEmptyView.setParams(new ErrorEmptyView.Params(getString(R.string.error_search_no_video), true, getString(R.string.research), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchResultListener != null) {
                    searchResultListener.onRestartSearch();
                }
            }
        }));
    }

    private void resetErrorView() {
        // Retry on the network error view asks again for the first page with the current keyword
        // and sort.
        errorEmptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchItems(currentKey, 0, currentSortBy);
            }
        }));
    }

    /**
     * Offset 0 marks a fresh search: it shows the progress bar and, on success, replaces the list.
     * A later page keeps the list on screen and only appends rows.
     */
    private void searchItems(String keyword, final int start, final SearchApiLoader.SortBy sortBy) {
        if (start == 0) {
            updateResultView(VIEW_LOADING);
        }

        // While a task is running, a search with no keyword, or a later page for the same keyword,
        // is dropped instead of restarted. A first-page search, including a new keyword, a new
        // sort order or a retry, cancels the running task instead. currentKey is only updated
        // when no task is running.
        if (searchVideoTask != null && searchVideoTask.isRunning()) {
            // a running search for the same keyword is kept
            if (keyword == null || (start != 0 && currentKey.equals(keyword))) {
                return;
            }
            searchVideoTask.cancel(true);
            finishLoading();
        } else {
            currentKey = keyword;
        }

        // The callback keeps this request's start, so nextStart and the view changes follow from
        // the page that was asked for, not from the field.
        searchVideoTask = searchApiLoader.searchVideos(keyword, start, LOAD_ITEM_COUNT, sortBy.toString(), new RequestCallback<SearchResult>() {
            @Override
            public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                // Once the fragment is detached, views and getString can no longer be used, so the
                // response is ignored.
                if (!isAdded()) {
                    return;
                }
                if (start == 0) {
                    // On the first page, HTTP 404 shows the no-results screen and any other error
                    // shows the network error screen. A failed later page only removes the loading
                    // row and keeps the loaded results.
                    if (error instanceof RequestError && ((RequestError) error).getCode() == 404) {
                        updateResultView(VIEW_EMPTY);
                    } else {
                        updateResultView(VIEW_ERROR);
                    }
                }
                finishLoading();
            }

            @Override
            public void onGet(List<SearchResult> searchResultList) {
                if (!isAdded()) {
                    return;
                }
                if (start == 0) {
                    adapter.clear();
                }

                // Only the first SearchResult is read, and it must contain at least one video to
                // count as results.
                if (searchResultList != null && searchResultList.size() > 0 && searchResultList.get(0).getResult() != null && searchResultList.get(0).getResult().size() > 0) {
                    SearchResult searchResult = searchResultList.get(0);
                    adapter.addAll(searchResult.getResult());
                    adapter.updateTotalResultCount(searchResult.getTotalResultCount());
                    updateResultView(VIEW_RESULT);
                    // With start 12 and a total of 30, nextStart becomes 24 and paging continues;
                    // the next page at 24 sets nextStart to 36, which is at least 30, so paging
                    // stops.
                    nextStart = start + LOAD_ITEM_COUNT;
                    doneGettingAllData = nextStart >= searchResult.getTotalResultCount();
                } else {
                    if (start == 0) {
                        updateResultView(VIEW_EMPTY);
                    }
                    // A later page without results ends paging but keeps the list on screen.
                    doneGettingAllData = true;
                }
                // Clears loadingMore and removes the loading row after either branch.
                finishLoading();
            }
        });
    }

    private boolean shouldLoadMore() {
        // Stops a page request while a page is loading or while any search request is running.
        return !loadingMore && !searchVideoTask.isRunning();
    }

    private void finishLoading() {
        setLoaded();
    }

    private void setLoaded() {
        loadingMore = false;
        adapter.setLoaded();
    }

    /**
     * Lint restricts the updateResultView argument to these four constants; source retention means
     * nothing is kept at runtime.
     */
    @Target(ElementType.PARAMETER)
    @IntDef({VIEW_ERROR, VIEW_EMPTY, VIEW_LOADING, VIEW_RESULT})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ViewModel {
    }

    private static final int VIEW_ERROR = 3;
    private static final int VIEW_EMPTY = 2;
    private static final int VIEW_RESULT = 1;
    private static final int VIEW_LOADING = 4;

    /**
     * Hides all three views first, so at most one is visible afterward. The error and empty modes
     * share errorEmptyView and set its content before showing it, and the empty and result modes
     * record and log nowPageType each time they are chosen.
     */
    private void updateResultView(@ViewModel int viewMode) {
        rvRecyclerView.setVisibility(View.GONE);
        errorEmptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        switch (viewMode) {
            case VIEW_ERROR: {
                resetErrorView();
                errorEmptyView.setVisibility(View.VISIBLE);
            }
            break;
            case VIEW_EMPTY: {
                nowPageType = Yi13nParam.SEC_TV_SEARCH_NO_RESULT;
                resetEmptyView();
                errorEmptyView.setVisibility(View.VISIBLE);
                logScreenViewed(nowPageType);
            }
            break;
            case VIEW_RESULT: {
                nowPageType = Yi13nParam.SEC_TV_SEARCH_RESULT;
                rvRecyclerView.setVisibility(View.VISIBLE);
                logScreenViewed(nowPageType);
            }
            break;
            case VIEW_LOADING: {
                progressBar.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!isAdded()) {
            return;
        }
        // The first call, which the spinner fires for its initial selection when the header is
        // first shown, is not logged as a filter click. Every call still starts a first-page
        // search with the chosen sort.
        currentSortBy = SearchApiLoader.SortBy.create(position);
        if (adapter.isFirstTimeSorting()) {
            adapter.clearFirstTimeSorting();
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Yi13nParam.SCREEN_NAME, Yi13nParam.SCREEN_NAME_TV_SEARCH);
            hashMap.put(Yi13nParam.TITLE, currentSortBy.toString());
            Yi13nUtil.logEvent(Yi13nParam.EVENT_TV_SEARCH_FILTER_CLICK, Long.valueOf(SpaceIdUtils.getSpaceId("spaceIdTvSearch")), hashMap);
        }
        // Searches before rebinding the header, so the new sort is requested and row 0 then shows
        // the chosen option.
        searchItems(currentKey, 0, currentSortBy);
        adapter.selectSortBy(currentSortBy);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }

    /**
     * Row 0 is always the sort header, followed by one row per video, plus a trailing loading row
     * while isLoadingMore is set; list positions are one greater than their index in videos.
     */
    private static class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_LOAD = 1;
        private static final int TYPE_SORT = 2;

        private boolean isLoadingMore = false;
        /**
         * True until the first spinner selection, so the fragment can skip logging that one.
         */
        private boolean isFirstTimeSorting = true;
        /**
         * Spinner position shown by the header row; selectSortBy sets it from the SortBy ordinal.
         */
        private int defaultSelection = 0;
        private int totalResultCount = 0;
        private List<Video> videos = new ArrayList<>();
        private AdapterView.OnItemSelectedListener menuClickListener;
        private String[] sortOptions;

        public SearchResultAdapter(AdapterView.OnItemSelectedListener menuClickListener, String[] sortOptions) {
            this.menuClickListener = menuClickListener;
            this.sortOptions = sortOptions;
        }

        boolean isFirstTimeSorting() {
            return isFirstTimeSorting;
        }

        void clearFirstTimeSorting() {
            isFirstTimeSorting = false;
        }

        public void add(Video video) {
            videos.add(video);
            notifyDataSetChanged();
        }

        public void addAll(Collection<Video> collection) {
            videos.addAll(collection);
            notifyDataSetChanged();
        }

        public void clear() {
            videos.clear();
            notifyDataSetChanged();
        }

        public Video getItem(int position) {
            return videos.get(position);
        }

        @Override
        public int getItemCount() {
            // Header plus videos plus the optional loading row: 12 videos while loading gives 12 +
            // 1 + 1 = 14.
            return videos.size() + (isLoadingMore ? 1 : 0) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_SORT;
            } else if (isLoadingMore && position >= videos.size() + 1) {
                return TYPE_LOAD;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            if (viewType == TYPE_ITEM) {
                // Subtracts the header row to get the index into videos.
                int actualPosition = position - 1;
                ItemViewHolder h = (ItemViewHolder) holder;
                h.bind(videos.get(actualPosition), actualPosition);

                // Stores the videos index on the row so one shared click listener can find the
                // video.
                holder.itemView.setTag(R.id.position, actualPosition);
                holder.itemView.setOnClickListener(this);
            } else if (viewType == TYPE_SORT) {
                SortViewHolder h = (SortViewHolder) holder;
                h.bind(defaultSelection, totalResultCount);
            }
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.position);
            BaseModel item = getItem(position);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Yi13nParam.SCREEN_NAME, Yi13nParam.SCREEN_NAME_TV_SEARCH);
            hashMap.put(Yi13nParam.PSTAID, item.getUuid());
            // CPOS is the index text with "1" appended, for example index 3 gives "31".
            hashMap.put(Yi13nParam.CPOS, Integer.toString(position) + "1");
            hashMap.put(Yi13nParam.TITLE, item.getTitle());
            Yi13nUtil.logEvent(Yi13nParam.EVENT_TV_SEARCH_LISTING_CLICK, Long.valueOf(SpaceIdUtils.getSpaceId("spaceIdTvSearch")), hashMap);

            // Opens VodStreamActivity for the clicked video's uuid.
            v.getContext().startActivity(VodStreamActivity.getIntentForVideoId(v.getContext(), item.getUuid(), null, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (viewType == TYPE_LOAD) {
                LoadingItemViewHolder viewHolder = LoadingItemViewHolder.newInstance(context, parent);
                return viewHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.background_level_1_color));
            } else if (viewType == TYPE_SORT) {
                // A newly created header gets the current selection, so recycling or rebuilding it
                // keeps the chosen sort.
                return SortViewHolder.newInstance(context, parent, menuClickListener, sortOptions, defaultSelection);
            } else {
                return ItemViewHolder.newInstance(context, parent);
            }
        }

        void selectSortBy(SearchApiLoader.SortBy sortBy) {
            defaultSelection = sortBy.ordinal();
            // Rebinding row 0 updates both the spinner selection and the count text.
            notifyItemChanged(0);
        }

        public void setLoaded() {
            // Returns early when no loading row exists, so finishLoading can run after any
            // response without removing a row that isn't there.
            if (!isLoadingMore) {
                return;
            }
            isLoadingMore = false;
            // The loading row sits at videos.size() + 1 because the header comes before the
            // videos.
            notifyItemRemoved(videos.size() + 1);
        }

        public void setLoading(boolean loading) {
            isLoadingMore = loading;
            // Announces the new loading row at the same position that setLoaded later removes.
            notifyItemInserted(videos.size() + 1);
        }

        /**
         * Sends no change notice here; the header reads the value the next time it is bound.
         */
        public void updateTotalResultCount(int totalResultCount) {
            this.totalResultCount = totalResultCount;
        }
    }

    /**
     * Adapts a MediumVideoRowHolder, which builds its own item view, to the RecyclerView holder
     * API.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private MediumVideoRowHolder vh;

        public ItemViewHolder(MediumVideoRowHolder vh) {
            super(vh.getItemView());
            this.vh = vh;
            this.vh.setAutoSizeByVideoRatio();
        }

        static ItemViewHolder newInstance(Context context, ViewGroup parent) {
            return new ItemViewHolder(new MediumVideoRowHolder(context));
        }

        public void bind(Video video, int position) {
            vh.bind(video, R.drawable.ic_yahoo_banner_default);
        }
    }

    /**
     * Header row holding the sort spinner and the total-result label.
     */
    static class SortViewHolder extends RecyclerView.ViewHolder {
        private Spinner spVideoSearchOrderBy;
        private TextView tvVideoSearchTotalResultCount;

        private SortViewHolder(View itemView, AdapterView.OnItemSelectedListener menuClickListener, String[] sortOptions, int defaultSelection) {
            super(itemView);
            spVideoSearchOrderBy = (Spinner) itemView.findViewById(R.id.spVideoSearchOrderBy);
            tvVideoSearchTotalResultCount = (TextView) itemView.findViewById(R.id.tvVideoSearchTotalResultCount);
            // The spinner lists the sort labels, with one layout for the closed view and another
            // for the dropdown.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(itemView.getContext(), R.layout.video_search_spinner_view, sortOptions);
            adapter.setDropDownViewResource(R.layout.video_search_dropdown_view);
            spVideoSearchOrderBy.setAdapter(adapter);
            // The listener is attached before the initial selection is set.
            spVideoSearchOrderBy.setOnItemSelectedListener(menuClickListener);
            spVideoSearchOrderBy.setSelection(defaultSelection);
        }

        static SortViewHolder newInstance(Context context, ViewGroup parent, AdapterView.OnItemSelectedListener menuClickListener, String[] sortOptions, int defaultSelection) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.item_video_search_order_by, parent, false);
            return new SortViewHolder(itemView, menuClickListener, sortOptions, defaultSelection);
        }

        public void bind(int sortSelection, int totalResultCount) {
            spVideoSearchOrderBy.setSelection(sortSelection);
            // Picks the plural form from totalResultCount and also fills it into the text.
            tvVideoSearchTotalResultCount.setText(itemView.getContext().getResources().getQuantityString(R.plurals.apactv_video_search_result, totalResultCount, totalResultCount));
        }
    }
}
