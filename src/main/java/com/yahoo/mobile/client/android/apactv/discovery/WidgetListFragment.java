/*
 * Shows a paged list of items for one deep link, loaded through TvApiLoader and shown by
 * WidgetListAdapter in a RecyclerView. The link given to newInstance is parsed once in onCreate.
 * Its first path segment picks the layout, screen name and space id, and its later segments and
 * query feed screen-view logging. onCreateView builds the views and calls refreshData, which
 * observes the loader's LiveData; resultObserver then swaps the list in and picks the list or
 * error view. Scrolling near the end calls loadMore, and the shared loading, isLoadEnd and
 * prevItemCount fields stop duplicate requests and end paging.
 */
package com.yahoo.mobile.client.android.apactv.discovery;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.Slide;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToolbarUtilsKt;
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.tv.TvApiLoader;
import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.common.recyclerview.VideoStreamScrollListener;
import com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager.GlobalVideoStateCache;
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetListFragment extends Fragment {
    public static final String TAG = "WidgetListFragment";

    /**
     * Passed to setAnimTransition. resultObserver also reuses TYPE_T2 (1) and TYPE_T3 (2) as codes
     * for updateResultView, where 1 shows the list and 2 the error view.
     */
    public static final int TYPE_T1 = 0;
    public static final int TYPE_T2 = 1;
    public static final int TYPE_T3 = 2;

    /**
     * Lets lint check that only the three TYPE_ values reach setAnimTransition; SOURCE retention
     * keeps the annotation out of the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_T1, TYPE_T2, TYPE_T3})
    public @interface AnimationType {

    }
    /**
     * Created in onCreate and kept across view recreation, so a rebuilt view is given the same
     * adapter and its list.
     */
    @Nullable private WidgetListAdapter adapter;
    @Nullable private RecyclerView recycleView;
    @Nullable private SwipeRefreshLayout refreshLayout;
    @Nullable private ProgressBar progressBar;
    @Nullable private ErrorEmptyView errorEmptyView;
    @Nullable private YVideoStateCache videoStateCache;
    @Nullable private String deepLink;
    @Nullable private Uri deepLinkUri;
    /**
     * Present only for linear layouts. It is paused in onPause, resumed in onResume, and destroyed
     * in onDestroy or when a new view replaces it.
     */
    @Nullable private VideoStreamScrollListener autoPlayScrollListener;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * True from a refresh or load-more request until resultObserver runs; while set, refreshData
     * and loadMore both return without a new request.
     */
    private boolean loading = false;
    /**
     * Set when a result has the same size as the one before, meaning a load-more added nothing. It
     * stops further loadMore calls until refreshData clears it.
     */
    private boolean isLoadEnd = false;
    private boolean isPullToRefresh = false;
    /**
     * The loader's LiveData, obtained on the first refreshData and reused for the fragment's life;
     * onDestroy removes the observer from it.
     */
    private LiveData<List<JsonModel>> result;
    private static final int VIEW_THRESHOLD = 4;
    private static final String KEY_LINK = "key_link";
    /**
     * Size of the last list delivered, or -1 right after a refresh, so that the first result, of
     * any size, never counts as the end.
     */
    private int prevItemCount = 0;
    @Nullable private Toolbar toolbar;
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // GridLayoutManager extends LinearLayoutManager, so this cast holds for both layouts.
            // Example: 20 items with last visible position 16 gives 20 - 16 = 4, within
            // VIEW_THRESHOLD, so the next page is requested. Lists of 4 or fewer items never page.
            int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            int itemCount = adapter.getItemCount();
            if (itemCount > VIEW_THRESHOLD && itemCount - lastItemPosition <= VIEW_THRESHOLD && !isLoadEnd) {
                loadMore();
            }
        }
    };

    /**
     * Receives the lists posted to result, for first loads, refreshes and load-more pages alike.
     * It always ends by clearing the refreshing spinner and the loading and pull-to-refresh flags.
     */
    final Observer<List<JsonModel>> resultObserver = new Observer<List<JsonModel>>() {
        @Override
        public void onChanged(@Nullable List<JsonModel> matches) {
            Log.d(TAG, "onChanged ");
            // Code 1 shows the list before the checks below may replace it with the error view.
            updateResultView(TYPE_T2);
            // The loading row goes before the list is handed over, as the adapter would take each
            // new item at or past the row for the row itself and drop it.
            adapter.setLoaded();
            if (matches != null) {
                // An equal size means the latest load-more added no items. Example: 20 items, then
                // 20 again, sets isLoadEnd; the first result after a refresh compares against -1
                // and never does.
                if (prevItemCount == matches.size()) {
                    isLoadEnd = true;
                }
                if (adapter != null) {
                    adapter.refresh(matches);
                }
                if (autoPlayScrollListener != null) {
                    autoPlayScrollListener.postDataChange();
                }
                prevItemCount = matches.size();
                // A pull-to-refresh logs a fresh screen view only once the new list has arrived.
                if (isPullToRefresh) {
                    fireInstrument();
                }
                // Only an empty result with an empty adapter shows the error view; an empty result
                // after earlier items keeps the list.
                if (matches.size() == 0 && adapter.getItemCount() == 0) {
                    updateResultView(TYPE_T3);
                }
            } else if (adapter.getItemCount() == 0) {
                // A null result with nothing already shown also falls back to the error view.
                updateResultView(3);
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            loading = false;
            isPullToRefresh = false;

        }
    };

    /**
     * The flag set here is read by resultObserver to log a screen view; refreshData clears it when
     * it does not start a request.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            isPullToRefresh = true;
            refreshLayout.setRefreshing(true);
            refreshData();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @Nullable final Bundle bundle = getArguments();
        // Arguments are expected to come from newInstance, which stores the link under KEY_LINK.
        deepLink = bundle.getString(KEY_LINK);
        deepLinkUri = Uri.parse(deepLink);
        // The same state cache goes to the adapter and to the autoplay listener built in
        // onCreateView.
        videoStateCache = GlobalVideoStateCache.INSTANCE.getOrCreateCache();
        adapter = new WidgetListAdapter(new ArrayList<JsonModel>(), deepLink, getActivity(), videoStateCache);
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // result is set only once refreshData has run, so it may still be null here.
        if (result != null) {
            LiveData<List<JsonModel>> res = result;
            res.removeObserver(resultObserver);
        }
        if (autoPlayScrollListener != null) {
            autoPlayScrollListener.destroyPlayer();
        }


    }

    /**
     * Use this factory rather than the constructor, since onCreate reads the link back from the
     * arguments.
     */
    public static WidgetListFragment newInstance(final String deepLink) {
        WidgetListFragment fragment = new WidgetListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK, deepLink);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        @NonNull View view = inflater.inflate(R.layout.fragment_widget_list, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        if (deepLinkUri != null) {
            // The title is the URI fragment, the part after '#', which may be null.
            toolbar.setTitle(deepLinkUri.getFragment());
        }

        // Common toolbar setup
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ToolbarUtilsKt.setupCommonToolbar(activity, toolbar);
        }
        // handle insets
        ViewCompat.requestApplyInsets(container);

        String type = "";
        // The first path segment selects the list type. A link with no path keeps the empty type,
        // which falls to the default layout, screen name and space id.
        if (deepLinkUri.getPathSegments().size() >= 1) {
            type = deepLinkUri.getPathSegments().get(0);
        }
        refreshLayout = view.findViewById(R.id.refresher);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnabled(true);
        errorEmptyView = view.findViewById(R.id.errorView);
        progressBar = view.findViewById(R.id.progressBar);
        recycleView = view.findViewById(R.id.recyclerView);
        layoutManager = getLayoutManager(type);
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)this.layoutManager;
            // Items of view type 10 take all columns; every other item fills one of the two
            // columns.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    switch (viewType) {
                        // this view type spans the whole row
                        case 10:
                            return gridLayoutManager.getSpanCount();
                        default:
                            return 1;
                    }
                }
            });
        } else if (layoutManager instanceof LinearLayoutManager) {
            // A recreated view gets a new listener bound to the new RecyclerView, so the one from
            // the previous view is destroyed first.
            if (autoPlayScrollListener != null) {
                autoPlayScrollListener.destroyPlayer();
            }
            autoPlayScrollListener = new VideoStreamScrollListener((LinearLayoutManager)layoutManager, recycleView, videoStateCache);
            recycleView.addOnScrollListener(autoPlayScrollListener);
        }
        recycleView.setLayoutManager(layoutManager);
        // The adapter logs with the same screen name and space id that fireInstrument uses for
        // this type.
        adapter.setLoggerInfo(getScreenName(type), getSpaceId(type));
        recycleView.setAdapter(adapter);
        recycleView.addOnScrollListener(onScrollListener);
        recycleView.addItemDecoration(new WidgetListAdapter.WidgetDecoration((int)getResources().getDimension(R.dimen.stream_spacing)));
        // Shows the progress bar until the first result arrives.
        updateResultView(4);
        // The previous view's observer was removed with that view, so a load it was waiting for
        // no longer counts as pending.
        loading = false;
        refreshData();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the whole hosting activity rather than popping back to an earlier fragment.
        if (item.getItemId() == android.R.id.home) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume logs a screen view; a pull-to-refresh logs another once its data arrives.
        fireInstrument();
        if (autoPlayScrollListener != null) {
            autoPlayScrollListener.resumePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoPlayScrollListener != null) {
            autoPlayScrollListener.pausePlayer();
        }
    }

    /**
     * Logs nothing unless the link has at least two path segments. Example: path
     * /cardlist/news/top gives P_SEC top; path /cardlist/news with query a=1 gives P_SEC news and
     * P_SUBSEC a=1, with cardlist choosing the screen name and space id.
     */
    private void fireInstrument() {
        if (adapter != null && deepLinkUri.getPathSegments().size() > 1) {
            List<String> paths = deepLinkUri.getPathSegments();
            String query = deepLinkUri.getQuery();
            String sec = null;
            if (paths.size() > 2) {
                sec = paths.get(2);
            }
            String subsec = paths.get(1);
            String type = paths.get(0);
            Map<String, String> params = new HashMap<>();
            if (sec != null) {
                params.put(Yi13nParam.P_SEC, sec);
            } else {
                params.put(Yi13nParam.P_SEC, subsec);
                params.put(Yi13nParam.P_SUBSEC, query);
            }
            Yi13nUtil.logScreenView(getScreenName(type), true, getSpaceId(type), params);
        }
    }

    private RecyclerView.LayoutManager getLayoutManager(final String type) {
        // Only dramalist gets a two-column grid; every other type, the empty one included, is a
        // vertical single-column list.
        if ("dramalist".equals(type)) {
            return new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        } else {
            return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        }
    }

    /**
     * Maps the list type to a space id key, defaulting to spaceIdTv, and lets SpaceIdUtils turn
     * the key into the numeric id. type must not be null, as a switch on a null String throws
     * NullPointerException.
     */
    private long getSpaceId(final String type) {
        String spaceId = "spaceIdTv";
        switch (type){
            case "dramalist":
                spaceId = "spaceIdTvDramaList";
                break;
            case "cardlist":
                spaceId = "spaceIdTvCardList";
                break;
            case "channellist":
                spaceId = "spaceIdTvChannelList";
                break;
            case "themelist":
                spaceId = "spaceIdTvThemeList";
                break;
            case "categorylist":
                spaceId = "spaceIdTvCategory";
                break;
            case "channelvideolist":
                spaceId = "spaceIdTvChannelVideoList";
                break;
            case "rankinglist":
                spaceId = "spaceIdTvRankingList";
                break;
            case "upcominglivelist":
                spaceId = "spaceIdTvUpcomingLiveList";
                break;
        }
        return SpaceIdUtils.getSpaceId(spaceId);
    }

    /**
     * Same mapping as getSpaceId but to screen names, with SCREEN_NAME_TV for unknown or empty
     * types.
     */
    private String getScreenName(String type) {
        String screenName = Yi13nParam.SCREEN_NAME_TV;

        switch (type){
            case "dramalist":
                screenName = Yi13nParam.SCREEN_NAME_TV_DRAMA_LIST;
                break;
            case "cardlist":
                screenName = Yi13nParam.SCREEN_NAME_TV_CARD_LIST;
                break;
            case "channellist":
                screenName = Yi13nParam.SCREEN_NAME_TV_CHANNEL_LIST;
                break;
            case "themelist":
                screenName = Yi13nParam.SCREEN_NAME_TV_THEME_LIST;
                break;
            case "categorylist":
                screenName = Yi13nParam.SCREEN_NAME_TV_CATEGORY;
                break;
            case "channelvideolist":
                screenName = Yi13nParam.SCREEN_NAME_TV_CHANNEL_VIDEO_LIST;
                break;
            case "rankinglist":
                screenName = Yi13nParam.SCREEN_NAME_TV_RANKING_LIST;
                break;
            case "upcominglivelist":
                screenName = Yi13nParam.SCREEN_NAME_TV_UPCOMING_LIVE_LIST;
                break;
        }
        return screenName;
    }

    /**
     * Only starts the request and sets loading; resultObserver is what clears loading and the
     * adapter's loading row.
     */
    private void loadMore() {
        final Context context = getContext();
        if (context == null || loading) {
            return;
        }
        if (deepLinkUri.getPathSegments().size() >= 2) {
            // These second segments never page: scrolling near their end returns here without a
            // request or a loading row.
            if ("liveschedule".equals(deepLinkUri.getPathSegments().get(1)) ||
                    "topfollowedchannels".equals(deepLinkUri.getPathSegments().get(1)) ||
                    "program".equals(deepLinkUri.getPathSegments().get(1))) {
                return;
            }
        }
        adapter.setLoading(true);
        loading = true;
        TvApiLoader.getInstance(context).deepLinkListLoadMore(deepLink);
    }

    /**
     * Starts a full reload and re-arms paging by clearing isLoadEnd and setting prevItemCount to
     * -1. A link with no path shows the error view at once; a missing context or a request already
     * in flight skips the reload.
     */
    private void refreshData() {
        if (deepLinkUri.getPathSegments().size() == 0) {
            isPullToRefresh = false;
            updateResultView(3);
            return;
        }
        final Context context = getContext();
        if (context == null || loading) {
            isPullToRefresh = false;
            return;
        }
        isLoadEnd = false;
        prevItemCount = -1;
        if (result == null) {
            result = TvApiLoader.getInstance(context).getDeepLinkList(deepLink);
        } else {
            // Later calls ignore the returned value and keep observing the LiveData from the first
            // call.
            TvApiLoader.getInstance(context).getDeepLinkList( deepLink);
        }
        // Observing with the view's lifecycle ties the observer to this view. LiveData ignores a
        // repeat with the same observer and owner, and a new view brings a new owner.
        result.observe(getViewLifecycleOwner(), resultObserver);
        loading = true;
    }

    private void resetErrorView() {
        // The retry button shows the progress bar and reruns the full refresh.
        errorEmptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateResultView(4);
                refreshData();
            }
        }));

    }

    // 1: list, 2 and 3: error view, 4: progress
    private void updateResultView(final int resultView) {
        // Results can arrive after the fragment is detached; then no view is touched.
        if (!isAdded()) {
            return;
        }
        // All three views are hidden first, so that exactly one is visible after the switch, or
        // none for an unlisted code.
        recycleView.setVisibility(View.GONE);
        errorEmptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        switch (resultView) {
            case 2:
            case 3:
                resetErrorView();
                // Pull-to-refresh is off while the error view shows, so a retry goes through the
                // error view's button.
                refreshLayout.setEnabled(false);
                errorEmptyView.setVisibility(View.VISIBLE);
                FujiToastUtils.INSTANCE.showErrorMessage();
                break;
            case 1:
                refreshLayout.setEnabled(true);
                recycleView.setVisibility(View.VISIBLE);
                break;
            case 4:
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setAnimTransition(@AnimationType int type) {

        // TYPE_T2 leaves the enter and exit transitions as they were; the other two slide the
        // fragment in and out from the right over 500 ms.
        if (type == TYPE_T1 || type == TYPE_T3) {
            Slide as = new Slide();
            as.setDuration(500);
            as.setSlideEdge(Gravity.RIGHT);
            setEnterTransition(as);
            setExitTransition(as);
        }
    }
}
