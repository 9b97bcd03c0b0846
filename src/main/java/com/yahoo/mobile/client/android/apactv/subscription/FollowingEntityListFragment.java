/*
 * Shows the signed-in user's followed entities as a paged, pull-to-refresh list, with either a
 * follow-button or a subscribe-bell adapter chosen from the fragment arguments. Every load goes
 * through getFollowingChannels: offset 0 replaces the list, a later offset appends. A scroll
 * listener and loadMore fetch the next page. The account listener, the refresh gesture, the error
 * view's retry, a delayed visibility refresh and a positive activity result all restart from
 * offset 0. updateResultView switches the screen between list, empty, error, progress and
 * logged-out states. Both API callbacks end by clearing the loading flags through setLoaded.
 */
package com.yahoo.mobile.client.android.apactv.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.fragment.ReselectablePage;
import com.yahoo.mobile.client.android.abu.core.i13n.OnI13nRefreshListener;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToolbarUtilsKt;
import com.yahoo.mobile.client.android.abu.core.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.membership.MembershipTelemetryLogHelper;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.api.follow.FollowApiLoader;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.EntityBellListViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ReselectablePage through scrollToTop, which only acts once the view has created the
 * RecyclerView.
 */
public class FollowingEntityListFragment extends Fragment implements ReselectablePage {
    protected static final String TAG = FollowingEntityListFragment.class.getSimpleName();

    /**
     * createAdapter maps these values to adapters, and any other value falls back to the
     * follow-button adapter.
     */
    public static final int LIST_TYPE_FOLLOW_BUTTON = 0;
    public static final int LIST_TYPE_SUBSCRIBE_BELL = 1;

    /**
     * SOURCE retention lets lint check callers but gives no runtime validation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {LIST_TYPE_FOLLOW_BUTTON, LIST_TYPE_SUBSCRIBE_BELL})
    public @interface ListType {}

    private static final String KEY_SHOW_BAR = "show_bar";
    private static final String KEY_LIST_TYPE = "list_type";
    private static final String KEY_SPACE_ID = "key_space_id";
    private static final String KEY_SCREEN_NAME = "key_screen_name";
    private static final String KEY_REQUEST_APPLY_INSET = "key_request_apply_inset";

    /**
     * Checked in onActivityResult, together with RESULT_OK and a positive "subscribed_count"
     * extra.
     */
    private static final int REQUEST_CODE_PROMOTED_CHANNELS = 123;

    /**
     * Page size sent to the API, and also the step added to the offset after each non-empty page:
     * 0, then 30, then 60.
     */
    private static final int LOAD_ITEM_COUNT = 30;
    /**
     * Used twice by the scroll listener: the list must hold more than this many items, and the
     * last visible position must be within this many of the end.
     */
    private static final int VIEW_THRESHOLD = 10;

    /**
     * Delay in milliseconds before refreshRunnable reloads the first page when
     * fragmentVisibilityChanged finds the refresh flag set.
     */
    private static final long REFRESH_DELAY = 700;

    /**
     * Created at construction, so refreshRunnable runs on the looper of the thread that builds the
     * fragment.
     */
    private Handler handler = new Handler();

    private RecyclerView rvRecyclerView;
    private EntityListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FollowApiLoader followApiLoader;
    /**
     * Holds the most recent request. shouldLoadMore reads its status, and onCreateView treats null
     * as "nothing loaded yet".
     */
    private AsyncTask loadingTask;
    private ProgressBar progressBar;
    private ABUSwipeRefreshLayout refreshLayout;
    private Toolbar toolBar;
    private ErrorEmptyView errorEmptyView;

    /**
     * Offset of the next page. It is set only after a non-empty page, from the start that page was
     * requested with.
     */
    private int nextStart = 0;
    /**
     * True from loadMore until setLoaded runs in either callback, so a scroll cannot queue a
     * second page.
     */
    private boolean loadingMore = false;
    /**
     * Set by a null or empty result and reset by any non-empty page. Only a true value stops the
     * scroll listener; a short page alone does not.
     */
    private boolean doneGettingAllData = false;
    private AccountHelper accountHelper;

    private View rootView;
    private OnI13nRefreshListener i13nRefreshListener = null;

    /**
     * Keeps the list in step with the account: logging in shows progress and reloads from offset
     * 0, and logging out shows the logged-out state and empties the adapter.
     */
    private AccountHelper.Listener accountListener = new AccountHelper.Listener() {
        @Override
        public void onLogin(@Nullable String s) {
            updateResultView(4);
            adapter.clear();
            getFollowingChannels(0);
        }

        @Override
        public void onLogout() {
            // Logout can arrive after the fragment is detached, and updateResultView and the
            // adapter are only touched while it is added.
            if (isAdded()) {
                updateResultView(5);
                adapter.clear();
            }
        }
    };

    /**
     * Posted with REFRESH_DELAY by fragmentVisibilityChanged, and it always reloads from the first
     * page.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getFollowingChannels(0);
        }
    };

    /**
     * Static, so the adapter depends only on the list type, not on fragment state.
     */
    private static EntityListAdapter createAdapter(Context context, @ListType int listType) {
        switch (listType) {
            case LIST_TYPE_SUBSCRIBE_BELL: // subscribe_bell_list
                return EntityListAdapter.getInstanceForSubscribeBell(context);
            case LIST_TYPE_FOLLOW_BUTTON: // follow_button_list
            default:
                return EntityListAdapter.getInstanceForFollowButton(context);
        }
    }

    /**
     * Stores every option in the arguments bundle, so the options survive the fragment being
     * recreated from its saved state.
     */
    public static FollowingEntityListFragment newInstance(boolean showBar, @ListType int listType, long spaceId, String screenName, boolean requestApplyInset) {
        FollowingEntityListFragment f = new FollowingEntityListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_BAR, showBar);
        bundle.putInt(KEY_LIST_TYPE, listType);
        bundle.putLong(KEY_SPACE_ID, spaceId);
        bundle.putString(KEY_SCREEN_NAME, screenName);
        bundle.putBoolean(KEY_REQUEST_APPLY_INSET, requestApplyInset);

        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();

        // The adapter is built only once per fragment object. Later calls keep the existing items
        // and the bell listener.
        if (adapter == null) {
            adapter = createAdapter(context, getArguments().getInt(KEY_LIST_TYPE));
            
            // Defaults for the analytics values when no arguments bundle is present.
            long spaceId = 0;
            String screenName = "";
            Bundle bundle = getArguments();
            if (bundle != null) {
                spaceId = bundle.getLong(KEY_SPACE_ID);
                screenName = bundle.getString(KEY_SCREEN_NAME, "");
            }

            adapter.setOnBellClickedListener(new OnBellClickedListener(screenName, spaceId));
        }

        // Both are fetched on every onCreate; the loader field is not used elsewhere, because
        // getFollowingChannels fetches its own instance.
        followApiLoader = FollowApiLoader.getInstance(context);
        accountHelper = AccountHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        boolean requestApplyHeaderInset = true;
        boolean showBar = true;
        Bundle bundle = getArguments();

        if (bundle != null) {
            showBar = bundle.getBoolean(KEY_SHOW_BAR, true);
            requestApplyHeaderInset = bundle.getBoolean(KEY_REQUEST_APPLY_INSET);
            // Pushes the same space id and screen name the bell listener got into the adapter's
            // log settings each time the view is rebuilt.
            if (adapter != null) {
                adapter.setLogConfig(bundle.getLong(KEY_SPACE_ID), bundle.getString(KEY_SCREEN_NAME, ""));
            }
        }

        rootView = inflater.inflate(R.layout.fragment_widget_list, container, false);
        // The layout flags let content draw behind the status bar. The insets listener then pads
        // the root view by the top inset so the toolbar stays below it.
        if (requestApplyHeaderInset) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    rootView.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                    return insets;
                }
            });
            // Asks the container to dispatch insets again, so the listener runs for the newly
            // inflated view.
            ViewCompat.requestApplyInsets(container);
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        rootView.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), R.color.background_level_1_color));

        TextView tvTitle = rootView.findViewById(R.id.title);
        tvTitle.setText(getString(R.string.title_my_subscription));

        toolBar = rootView.findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.title_my_subscription);

        if (showBar) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ToolbarUtilsKt.setupCommonToolbar(activity, toolBar);
            }
        } else {
            toolBar.setVisibility(View.GONE);
        }

        refreshLayout = rootView.findViewById(R.id.refresher);
        refreshLayout.setOnRefreshListener(new ABUSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls the base listener first, then reloads from offset 0.
                super.onRefresh();
                getFollowingChannels(0);
            }
        });
        refreshLayout.setEnabled(true);

        errorEmptyView = rootView.findViewById(R.id.errorView);
        progressBar = rootView.findViewById(R.id.progressBar);

        rvRecyclerView = rootView.findViewById(R.id.recyclerView);
        rvRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvRecyclerView.setLayoutManager(layoutManager);
        rvRecyclerView.addItemDecoration(new EntityListDecoration(context));
        rvRecyclerView.setAdapter(adapter);
        rvRecyclerView.addOnScrollListener(scrollListener);
        // Registered once per view; onDestroyView removes it, so additions and removals stay
        // paired.
        accountHelper.addListener(accountListener);

        // Logged out shows the login prompt. Logged in with no request yet, or with an empty
        // adapter, shows progress and loads the first page. Otherwise the kept adapter items are
        // shown as they are.
        if (!accountHelper.isUserLoggedIn()) {
            updateResultView(5);
        } else if (loadingTask == null || adapter.getItemCount() == 0) {
            updateResultView(4);
            getFollowingChannels(0);
        } else {
            updateResultView(1);
        }
        
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        accountHelper.removeListener(accountListener);
    }

    public void setOnI13nRefreshListener(OnI13nRefreshListener i13nRefreshListener) {
        this.i13nRefreshListener = i13nRefreshListener;
    }

    /**
     * Does nothing without a context or a signed-in user, so no state changes and the loading
     * flags stay as they were.
     */
    private void getFollowingChannels(int start) {
        final Context context = getContext();
        if (context != null && accountHelper.isUserLoggedIn()) {
            // The last visit time from FollowingEntitiesUtil goes with each request, along with
            // the offset and the page size.
            loadingTask = FollowApiLoader.getInstance(context).getFollowedEntities(start, LOAD_ITEM_COUNT, FollowingEntitiesUtil.getLastVisitTime(context), new RequestCallback<FollowItem>() {
                @Override
                public void onGet(List<FollowItem> list) {
                    if (isAdded()) {
                        boolean loadingFromStart = false;
                        // A null list is a failed load: the full error state when nothing is
                        // shown, otherwise a toast over the existing items. Either way paging
                        // stops.
                        if (list == null) {
                            if (adapter.getItemCount() == 0) {
                                updateResultView(3);
                            } else {
                                FujiToastUtils.INSTANCE.showErrorMessage();
                            }
                            doneGettingAllData = true;
                        } else if (list.size() == 0) {
                            if (start == 0) {
                                adapter.clear();
                                updateResultView(2);
                            }
                            doneGettingAllData = true;
                        } else {
                            // Offset 0 replaces the data set and marks a fresh load. Later offsets
                            // append. With start 30, nextStart becomes 60.
                            if (start == 0) {
                                adapter.setDataSet(list, false);
                                loadingFromStart = true;
                            } else {
                                adapter.addItems(list);
                            }

                            updateResultView(1);
                            nextStart = start + LOAD_ITEM_COUNT;
                            doneGettingAllData = false;
                        }

                        // The refresh analytics listener fires only when the first page was
                        // replaced by a pull the user made, not on automatic reloads.
                        if (loadingFromStart && i13nRefreshListener != null) {
                            if (refreshLayout.isManuallyRefresh()) {
                                i13nRefreshListener.onI13nRefresh();
                            }
                        }
                        // Stops the spinner, passing whether the first page was replaced.
                        refreshLayout.setRefreshing(false, loadingFromStart);

                        setLoaded();

                        // Clears the flag that fragmentVisibilityChanged reads, on every result
                        // that arrives while the fragment is added, including the null-list case.
                        FollowingEntitiesUtil.setRefreshMyFollowingList(context, false);
                    }
                }

                @Override
                public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                    // Logged before the isAdded check, so failures are recorded even after the
                    // fragment detaches.
                    MembershipTelemetryLogHelper.INSTANCE.logAPIFail(error, "following");
                    if (isAdded()) {
                        boolean loadingFromStart = false;
                        // Always passes false, since a failed request never replaced the first
                        // page.
                        refreshLayout.setRefreshing(false, loadingFromStart);

                        if (adapter.getItemCount() == 0) {
                            updateResultView(3);
                        } else {
                            FujiToastUtils.INSTANCE.showErrorMessage();
                        }
                        setLoaded();
                    }
                }
            });
        }
    }

    /**
     * Turns on the adapter's loading display and requests the page at nextStart.
     * notifyDataSetChanged redraws the whole list so that display appears.
     */
    private void loadMore() {
        if (shouldLoadMore()) {
            loadingMore = true;
            adapter.setLoading(true);
            adapter.notifyDataSetChanged();

            getFollowingChannels(nextStart);
        }
    }

    @Override
    public void scrollToTop() {
        if (rvRecyclerView != null) {
            rvRecyclerView.smoothScrollToPosition(0);
        }
    }

    private void setLoaded() {
        loadingMore = false;
        adapter.setLoaded();
    }

    /**
     * Example: with 40 items and the last visible position at 31, 40 - 31 = 9 ≤ 10, so the next
     * page loads unless paging is done. With 10 items or fewer, nothing loads from scrolling.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = adapter.getItemCount();

            if (totalItemCount > VIEW_THRESHOLD) {
                if (totalItemCount - lastVisibleItem <= VIEW_THRESHOLD) {
                    if (!doneGettingAllData) {
                        loadMore();
                    }
                }
            }
        }
    };

    /**
     * Blocks a new page while the loadMore flag is set or the previous request is still running.
     */
    private boolean shouldLoadMore() {
        return !loadingMore && loadingTask.getStatus() != AsyncTask.Status.RUNNING;
    }

    /**
     * Detached fragments are ignored. The three content views are hidden before each switch, so
     * each state shows only the views it turns on.
     */
    private void updateResultView(int state) {
        if (!isAdded()) {
            return;
        }

        rvRecyclerView.setVisibility(View.GONE);
        errorEmptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        switch (state) {
            case 1:
                // we have items, show list
                refreshLayout.setEnabled(true);
                rvRecyclerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                // no data error
                resetEmptyView();
                refreshLayout.setEnabled(false);
                errorEmptyView.setVisibility(View.VISIBLE);
                break;
            case 5:
                // not logged in
                resetNoLoginView();
                refreshLayout.setEnabled(false);
                errorEmptyView.setVisibility(View.VISIBLE);
                break;
            case 3:
                // we got error
                resetErrorView();
                refreshLayout.setEnabled(false);
                errorEmptyView.setVisibility(View.VISIBLE);
                // The error state shows a toast itself, so the onGet and getError callbacks show
                // one only when the list still has items.
                FujiToastUtils.INSTANCE.showErrorMessage();
                break;
            case 4:
                // nothing to show, start progressing
                progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void resetErrorView() {
        // The retry button shows progress and reloads from offset 0.
        errorEmptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateResultView(4);
                getFollowingChannels(0);
            }
        }));
    }

    private void resetEmptyView() {
        // An empty-state message with no action, so no button handler is passed.
        errorEmptyView.setParams(new ErrorEmptyView.Params(R.drawable.ic_follow_empty, getString(R.string.no_follow_title), null,
                false, null, null));
    }

    private void resetNoLoginView() {
        // The button asks AccountHelper to start sign-in. A successful login then reaches
        // accountListener.onLogin, which reloads.
        errorEmptyView.setParams(new ErrorEmptyView.NoLoginErrorParams(getContext(), getString(R.string.error_follow_stream_no_login), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountHelper.requestLogIn(getActivity());
            }
        }));
    }

    private static class EntityListDecoration extends RecyclerView.ItemDecoration {
        private Context context;

        public EntityListDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Spacing depends only on the item's view type. Type 1 gets page padding above and
            // page margin below, and every other type gets none. The int casts truncate fractional
            // pixels, so 16.5 becomes 16.
            int viewType = parent.getChildViewHolder(view).getItemViewType();

            float leftOffset = 0;
            float topOffset;
            float rightOffset = 0;
            float bottomOffset;

            Resources rs = context.getResources();
            switch (viewType) {
                case 1:
                    topOffset = rs.getDimension(R.dimen.page_padding);
                    bottomOffset = rs.getDimension(R.dimen.page_margin);
                    break;
                default:
                    topOffset = 0;
                    bottomOffset = 0;
                    break;
            }

            outRect.set((int) leftOffset, (int) topOffset, (int) rightOffset, (int) bottomOffset);
        }
    }

    /**
     * Holds the screen name and space id captured in onCreate, and sends both bell events through
     * one logging method.
     */
    private static class OnBellClickedListener implements EntityBellListViewHolder.OnBellClickedListener {
        private String screenName;
        private long spaceId;

        OnBellClickedListener(String screenName, long spaceId) {
            this.screenName = screenName;
            this.spaceId = spaceId;
        }

        @Override
        public void onBellClicked(EntityBellListViewHolder.Model itemModel) {
            logSubscribeEvent(Yi13nParam.EVENT_SUBSCRIBE_CLICK, itemModel, null);
        }

        @Override
        public void onFrequencySelected(EntityBellListViewHolder.Model itemModel, String frequencyName) {
            logSubscribeEvent(Yi13nParam.EVENT_SUBSCRIBE_FREQUENCY, itemModel, frequencyName);
        }

        /**
         * A bell click logs without a frequency. A frequency choice adds it under "sec", which is
         * skipped when null or empty.
         */
        private void logSubscribeEvent(String event, EntityBellListViewHolder.Model itemModel, @Nullable String frequencyName) {
            HashMap<String, String> map = new HashMap<>();
            map.put(Yi13nParam.SCREEN_NAME, screenName);
            map.put(Yi13nParam.TITLE, itemModel.getTitle());
            map.put(Yi13nParam.PSTAID, itemModel.getId());
            // Type and category are added only when the item model wraps a FollowItem, and the
            // category is an empty string when the item has no category info.
            if (itemModel.getData() instanceof FollowItem) {
                FollowItem followItem = (FollowItem) itemModel.getData();
                map.put(Yi13nParam.TYPE, followItem.getType());
                map.put(Yi13nParam.P_CT, followItem.getCategoryInfo() != null ? followItem.getCategoryInfo().getId() : "");
            }

            if (!TextUtils.isEmpty(frequencyName)) {
                map.put("sec", frequencyName);
            }

            Yi13nUtil.logEvent(event, spaceId, map);
        }
    }

    /**
     * Schedules a delayed first-page reload only when the fragment becomes visible and
     * FollowingEntitiesUtil reports the list needs refreshing. A successful load clears that flag.
     */
    public void fragmentVisibilityChanged(boolean visible) {
        Context context = getContext();

        if (context == null || !isAdded()) {
            return;
        }

        boolean needRefreshFrequently = FollowingEntitiesUtil.shouldRefreshMyFollowingList(context);
        if (visible && needRefreshFrequently) {
            handler.postDelayed(refreshRunnable, REFRESH_DELAY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from offset 0 with the progress state only when the promoted-channels screen
        // reports at least one new subscription.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PROMOTED_CHANNELS && data.getExtras().getInt("subscribed_count") > 0) {
            updateResultView(4);
            getFollowingChannels(0);
        }
    }
}
