/*
 * Shows the signed-in user's saved items as a paged vertical list, in one of two page types read
 * from the fragment arguments in onCreate. All loading goes through fetchBookmark, which starts a
 * background task with this fragment as its Callback. onResult then merges the page into the
 * adapter, updates the shared paging fields (nextOffset, hasMoreData, isFetching) and picks a UI
 * state through updateResultView. Pull-to-refresh, login, the error retry button and scrolling
 * near the end all funnel into fetchBookmark, while logout resets paging and shows the login
 * prompt. Toggling a row's save button inserts or deletes that bookmark on an IO coroutine in the
 * lifecycle scope, and the outcome returns on the main thread.
 */
package com.yahoo.mobile.client.android.oldpilot.profile.mysave;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback;
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result;
import com.yahoo.mobile.client.android.abu.core.coroutine.CoroutineUtils;
import com.yahoo.mobile.client.android.abu.core.coroutine.DefaultCoroutineExceptionHandlerKt;
import com.yahoo.mobile.client.android.abu.core.fragment.ReselectablePage;
import com.yahoo.mobile.client.android.abu.core.i13n.OnI13nRefreshListener;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToastType;
import com.yahoo.mobile.client.android.abu.core.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration;
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchDataKt;
import com.yahoo.mobile.client.android.apactv.api.bookmark.BookmarkTypeConverter;
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkApiClient;
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType;
import com.yahoo.mobile.client.android.curation.bookmark.MySaveApiClient;
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData;
import com.yahoo.mobile.client.android.curation.bookmark.model.MySave;
import com.yahoo.mobile.client.android.oldpilot.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Dispatchers;

/**
 * Listens for login and logout through AccountHelper, receives fetched pages as a Callback, and
 * scrolls back to the top when its page is reselected.
 */
public class MySaveListFragment extends Fragment implements AccountHelper.Listener, Callback<MySave>, ReselectablePage {
    /**
     * Argument key written by createArgs and read in onCreate; a missing value falls back to
     * PAGE_TYPE_CONTENT.
     */
    private static final String KEY_PAGE_TYPE = "page_type";

    public static final String TAG = MySaveListFragment.class.getSimpleName();

    // We have 2 types of my save, content and everyday restaurant
    static final int PAGE_TYPE_CONTENT = 0;
    static final int PAGE_TYPE_RESTAURANT = 1;

    /**
     * Limits PageType values to the two constants; source retention means the check exists for
     * lint only.
     */
    @IntDef({ PAGE_TYPE_CONTENT, PAGE_TYPE_RESTAURANT })
    @Retention(RetentionPolicy.SOURCE)
    @interface PageType {}

    // Item count to fetch each time
    private static final int FETCH_DEFAULT_COUNT = 20;

    /**
     * How close to the end the last visible row must be before the next page is requested; see the
     * scroll listener in onCreateView.
     */
    private static final int LOAD_MORE_THRESHOLD = 3;

    // RecyclerView
    private RecyclerView recyclerView;
    private MySaveListAdapter adapter;
    private ProgressBar progressBar;

    private ErrorEmptyView errorEmptyView;
    private ABUSwipeRefreshLayout refreshLayout;

    // AccountHelper
    private AccountHelper accountHelper;

    /**
     * Guards against overlapping requests: set in fetchBookmark and cleared only at the end of
     * onResult.
     */
    private boolean isFetching = false;
    /**
     * Offset of the next page to request; a value of 0 at the time a result arrives means that
     * result replaces the list rather than extending it.
     */
    private int nextOffset = 0;
    /**
     * Cleared once the server total is reached or the list comes back empty; refreshBookmark and
     * onLogout set it again.
     */
    private boolean hasMoreData = true;

    /**
     * Chooses the fetch task, the toast texts and the empty-view content.
     */
    private @PageType int pageType;

    /**
     * Used only for inserting and deleting single bookmarks; listing goes through mySaveApiClient.
     */
    private BookmarkApiClient bookmarkApiClient = BookmarkApiClient.INSTANCE;

    private MySaveApiClient mySaveApiClient = new MySaveApiClient();

    /**
     * Notified only when a first page loads successfully after a manual pull-to-refresh.
     */
    @Nullable private OnI13nRefreshListener i13nRefreshListener;

    @NonNull private static Bundle createArgs (@PageType int pageType) {
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE_TYPE, pageType);

        return args;
    }

    @NonNull
    public static MySaveListFragment newInstanceForContent() {
        MySaveListFragment fragment = new MySaveListFragment();
        Bundle args = createArgs(PAGE_TYPE_CONTENT);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public static MySaveListFragment newInstanceForRestaurant() {
        MySaveListFragment fragment = new MySaveListFragment();
        Bundle args = createArgs(PAGE_TYPE_RESTAURANT);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns without doing anything while a request is running, when no more pages exist, or when
     * no user is signed in (including after onDestroyView has cleared accountHelper).
     */
    private void fetchBookmark(int offset) {
        if (hasMoreData == false || isFetching == true) {
            return;
        }

        if (accountHelper == null || !accountHelper.isUserLoggedIn()) {
            return;
        }

        // The full-screen spinner is shown only for a first page; load-more requests rely on the
        // existing list.
        if (offset <= 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isFetching = true;

        // Both tasks take the same arguments and report back to onResult through this fragment.
        if (pageType == PAGE_TYPE_RESTAURANT) {
            new FetchMyRestaurantTask(mySaveApiClient, offset, FETCH_DEFAULT_COUNT, this).executeParallel();
        } else {
            new FetchBookmarkTask(mySaveApiClient, offset, FETCH_DEFAULT_COUNT, this).executeParallel();
        }
    }

    @Override
    public void onResult(@NonNull Result<MySave> result) {
        // Skips all view work once the fragment is detached; isFetching stays set in that case,
        // which onCreateView resets.
        if (!isAdded()) {
            return;
        }
        boolean needToPostRefreshEvent = false;
        MySave bookmarkList = result.getData();
        if (result.isSuccess() && bookmarkList != null) {
            // data change, clear previous data
            if (nextOffset == 0) {
                adapter.clearItemList(false);
                needToPostRefreshEvent = true;
            }

            // The next offset comes from the offset the server reports, not from the number of
            // items received. For example, total 45: the page at offset 20 gives 40, which is
            // below 45, so paging continues; the page at 40 gives 60, which is at least 45, so
            // hasMoreData turns false.
            nextOffset = bookmarkList.getOffset() + FETCH_DEFAULT_COUNT;
            if ((nextOffset >= bookmarkList.getTotal())) {
                hasMoreData = false;
            }

            adapter.addItemList(bookmarkList.getItems());

            // Checked after merging, so an empty first page shows the empty view and also stops
            // further paging.
            if (adapter.getItemCount() == 0) {
                updateResultView(MySaveListFragment.State.STATE_EMPTY_VIEW);
                hasMoreData = false;
            } else {
                updateResultView(MySaveListFragment.State.STATE_NORMAL);
            }
        } else {
            // On failure, items already shown stay visible; the error view replaces the list only
            // when nothing has been loaded.
            Log.e(TAG, "Failed to fetch MySave: " + result.getResolvedError());
            if (adapter.getItemCount() == 0) {
                updateResultView(MySaveListFragment.State.STATE_ERROR);
            }
            progressBar.setVisibility(View.GONE);
            FujiToastUtils.INSTANCE.showErrorMessage();
        }

        // Analytics fire only for a successful first page that the user pulled to refresh, not for
        // the automatic initial load.
        if (needToPostRefreshEvent && i13nRefreshListener != null && refreshLayout.isManuallyRefresh()) {
            i13nRefreshListener.onI13nRefresh();
        }

        // Stops the refresh indicator; isFetching is cleared last so a new fetch can start only
        // after this result is fully applied.
        refreshLayout.setRefreshing(false, needToPostRefreshEvent);
        isFetching = false;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the list, scroll paging, pull-to-refresh and account listener, then starts the
        // first load.
        View viewRoot = inflater.inflate(R.layout.view_simple_recyclerview, container, false);

        // add background color
        viewRoot.setBackgroundColor(ContextCompat.getColor(viewRoot.getContext(), R.color.background_level_1_color));

        // create recyclerView setting
        recyclerView = (RecyclerView) viewRoot.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new MySaveListAdapter(onAdapterEvent);
        recyclerView.setAdapter(adapter);

        int padding = getResources().getDimensionPixelOffset(R.dimen.my_save_list_padding);
        recyclerView.addItemDecoration(new PaddingDecorator(padding));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Triggers a load when the last visible position is within the threshold of
                    // the end. For example, with 20 items the fetch fires once position 17 is
                    // visible. Repeated scroll events are absorbed by the isFetching and
                    // hasMoreData guards.
                    if (lastItemPosition >= adapter.getItemCount() - LOAD_MORE_THRESHOLD ) {
                        fetchBookmark(nextOffset);
                    }
                }
            }
        });

        // configure refresh layout
        refreshLayout = (ABUSwipeRefreshLayout) viewRoot.findViewById(R.id.refresher);
        refreshLayout.setOnRefreshListener(new ABUSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only acts while the layout reports it is refreshing; refreshBookmark restarts
                // paging from offset 0.
                if (!refreshLayout.isRefreshing()) {
                    return;
                }
                super.onRefresh();

                refreshBookmark();
            }
        });

        progressBar = (ProgressBar) viewRoot.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // Registers for login and logout callbacks; onDestroyView removes the listener and clears
        // the field.
        accountHelper = AccountHelper.getInstance();
        accountHelper.addListener(this);
        if (accountHelper.isUserLoggedIn()) {
            refreshLayout.setEnabled(true);
        }

        errorEmptyView = (ErrorEmptyView) viewRoot.findViewById(R.id.errorView);
        // A signed-out user sees the login prompt; the refreshBookmark call below then returns
        // early because no one is signed in.
        if (!accountHelper.isUserLoggedIn()) {
            updateResultView(MySaveListFragment.State.STATE_LOGIN);
        }

        // Resets a flag that may still be set from a result dropped while the fragment was
        // detached; otherwise the initial refresh would be blocked.
        isFetching = false;
        refreshBookmark();

        return viewRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the helper makes any later fetchBookmark return early, because it checks for
        // null.
        accountHelper.removeListener(this);
        accountHelper = null;
        adapter.clear();
        refreshLayout.setOnRefreshListener(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Defaults to the content page when the argument is absent.
            pageType = args.getInt(KEY_PAGE_TYPE, PAGE_TYPE_CONTENT);
        } else {
            pageType = PAGE_TYPE_CONTENT;
        }
    }

    @Override
    public void onLogout() {
        if (isAdded()) {
            nextOffset = 0;
            hasMoreData = true;
            adapter.clearItemList(true);
            updateResultView(MySaveListFragment.State.STATE_LOGIN);
        }
    }

    @Override
    public void onLogin(String userId) {
        // Shows the spinner state first; refreshBookmark then reloads from offset 0, and onResult
        // replaces the list.
        updateResultView(MySaveListFragment.State.STATE_LOADING);
        refreshBookmark();
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void setOnI13nRefreshListener(@Nullable OnI13nRefreshListener list) {
        i13nRefreshListener = list;
    }

    private void addBookmark(MySave.Item item) {
        // Runs the insert on the IO dispatcher; success means the returned uuid list contains this
        // item's uuid. Any exception, or an unknown type, yields false. The result is delivered on
        // the main dispatcher through onAddBookmarkResult.
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), (coroutineScope, continuation) -> {
            boolean result = false;
            BookmarkType bookmarkType = getBookmarkType(item);
            if (bookmarkType != null) {
                InsertBookmarkData data = new InsertBookmarkData().setUuid(item.uuid)
                        .setUrl(item.link)
                        .setType(bookmarkType)
                        .setInternal(true);

                try {
                    List<String> uuidList = bookmarkApiClient.insert(data);
                    result = uuidList.contains(item.uuid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        },
        Dispatchers.getMain().plus(DefaultCoroutineExceptionHandlerKt.defaultCoroutineExceptionHandler(TAG)),
        result ->  {
            onAddBookmarkResult(result);
            return null;
        });
    }

    @Nullable
    private static BookmarkType getBookmarkType (@NonNull MySave.Item item) {
        BookmarkType bookmarkType = BookmarkTypeConverter.convertType(item.type);
        if (bookmarkType == null) {
            try {
                bookmarkType = BookmarkType.valueOf(item.type.toUpperCase());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Unable to get bookmark type for unknown type: " + item.type);
                e.printStackTrace();
            }
        }

        return bookmarkType;
    }

    private void onAddBookmarkResult(Boolean result) {
        // getString needs an attached activity, so the result is dropped once the fragment has
        // left it.
        if (getActivity() == null) {
            return;
        }

        // Only success produces a toast; a false result shows nothing.
        if (result) {
            String saveSuccessString;
            if (pageType == PAGE_TYPE_RESTAURANT) {
                saveSuccessString = getString(R.string.everyday_booking_bookmark_added);
            } else {
                saveSuccessString = getString(R.string.saved_to_save_list);
            }

            FujiToastUtils.INSTANCE.showMessage(saveSuccessString, ToastType.SUCCESS);
        }
    }

    private void deleteBookmark(MySave.Item item) {
        // Same shape as addBookmark: delete on IO, success when the returned uuid list contains
        // the item's uuid, and the result handled on main.
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(),
                (coroutineScope, continuation) -> {
                    boolean result = false;
                    try {
                        List<String> uuidList = bookmarkApiClient.delete(item.uuid);
                        result = uuidList.contains(item.uuid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                },
                Dispatchers.getMain().plus(DefaultCoroutineExceptionHandlerKt.defaultCoroutineExceptionHandler(TAG)),
                result -> {
                    onDeleteBookmarkResult(result);
                    return null;
                });
    }

    private void onDeleteBookmarkResult(Boolean result) {
        if (getActivity() == null) {
            return;
        }

        if (result) {
            String deleteSuccessString;
            if (pageType == PAGE_TYPE_RESTAURANT) {
                deleteSuccessString = getString(R.string.everyday_booking_bookmark_removed);
            } else {
                deleteSuccessString = getString(R.string.remove_from_save_list);
            }

            FujiToastUtils.INSTANCE.showMessage(deleteSuccessString, ToastType.SUCCESS);
        }
    }


    /**
     * refresh and reload the page
     */
    private void refreshBookmark() {
        // Resetting both fields lets fetchBookmark pass its hasMoreData guard, and makes onResult
        // clear the old items before adding the new page.
        nextOffset = 0;
        hasMoreData = true;
        fetchBookmark(0);
    }

    /**
     * config the empty view
     */
    private void resetEmptyView() {
        ErrorEmptyView.Params emptyParam;
        // The restaurant page and the content page each have their own image and message.
        if (pageType == PAGE_TYPE_RESTAURANT) {
            emptyParam = new ErrorEmptyView.Params(R.drawable.core_img_no_content, getString(R.string.my_restaurant_list_empty), null, false, null, null);
        } else {
            emptyParam = new ErrorEmptyView.Params(R.drawable.ic_my_save_empty, getString(R.string.no_save_video_title), null, false, null, null);
        }
        errorEmptyView.setParams(emptyParam);
    }

    /**
     * config the error view
     */
    private void resetErrorView() {
        // Retry shows the spinner state and requests offset 0 again.
        ErrorEmptyView.NetWorkErrorParams errorParams = ErrorEmptyView.NetWorkErrorParams.createParam(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateResultView(MySaveListFragment.State.STATE_LOADING);
                fetchBookmark(0);
            }
        });
        errorEmptyView.setParams(errorParams);
    }

    /**
     * config the no login view
     */
    private void resetNoLoginView() {
        ErrorEmptyView.NoLoginErrorParams errorParams = new ErrorEmptyView.NoLoginErrorParams(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for login only if the user is still signed out when the prompt is tapped.
                if (!accountHelper.isUserLoggedIn()) {
                    accountHelper.requestLogIn();
                }
            }
        });
        errorEmptyView.setParams(errorParams);
    }

    /**
     * UI states of the list page
     */
    private enum State {
        STATE_NORMAL,
        STATE_EMPTY_VIEW,
        STATE_LOADING,
        STATE_ERROR,
        STATE_LOGIN
    }

    /**
     * change the ui state and config the UI
     */
    private void updateResultView(MySaveListFragment.State state) {
        // Views may be gone after detach, so state changes are ignored then.
        if (!isAdded()) {
            return;
        }

        // must reset all items to gone every time when meet the state update
        recyclerView.setVisibility(View.GONE);
        errorEmptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Pull-to-refresh stays disabled in every state except STATE_NORMAL, so it works only
        // while the list is visible.
        refreshLayout.setEnabled(false);
        switch (state) {
            case STATE_NORMAL:
                refreshLayout.setEnabled(true);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                resetErrorView();
                refreshLayout.setEnabled(false);
                errorEmptyView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY_VIEW:
                resetEmptyView();
                refreshLayout.setEnabled(false);
                errorEmptyView.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case STATE_LOGIN:
                resetNoLoginView();
                refreshLayout.setEnabled(false);
                errorEmptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void changeBookmarkStatus(MySave.Item item) {
        // item.isSaved is read as the state to reach: true inserts the bookmark, false deletes it.
        if (item.isSaved) {
            addBookmark(item);
        } else {
            deleteBookmark(item);
        }
    }

    private void logContentClick(String eventName, MySave.Item item) {
        // Sends the item's title, type and uuid with the event, under the space id looked up for
        // "spaceIdMy".
        if (recyclerView != null && adapter != null && item != null) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put(Yi13nParam.TITLE, item.title);
            extraParams.put(Yi13nParam.TYPE, item.type);
            extraParams.put(Yi13nParam.PSTAID, item.uuid);

            Yi13nUtil.logEvent(eventName, SpaceIdUtils.getSpaceId("spaceIdMy"), extraParams);
        }
    }

    /**
     * Receives row and save-button events from the adapter.
     */
    private MySaveListAdapter.OnAdapterEvent onAdapterEvent = new MySaveListAdapter.OnAdapterEvent() {
        /**
         * onBookmarkClick method is responsible for handling the bookmark toggle
         */
        @Override
        public void onBookmarkClick(View view, MySave.Item item) {
            // should log event before change bookmark status
            if (!item.isSaved) {
                logContentClick(Yi13nParam.EVENT_MEMBER_ITEM_DELETE_CLICK, item);
            }

            changeBookmarkStatus(item);
        }

        /**
         * logs the click and opens the clicked item's link through the web browser's link interceptor
         */
        @Override
        public void onItemClick(View view, String link) {
            // The adapter position of the clicked row selects the item for logging; the link
            // passed in is what gets opened.
            int position = recyclerView.getChildAdapterPosition(view);

            MySave.Item item = adapter.getItem(position);
            logContentClick(Yi13nParam.EVENT_MEMBER_CONTENT_CLICK, item);

            Context context = getContext();

            LaunchDataKt.consume(AbuWebBrowserConfiguration.INSTANCE.getLinkInterceptor().getLaunchData(context, link, null), context);
        }
    };
}
