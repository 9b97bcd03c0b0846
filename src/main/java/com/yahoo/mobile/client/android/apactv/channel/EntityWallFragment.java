/*
 * Shows a vertical, pull-to-refresh list of entity cards for one id, with video autoplay, paging
 * and analytics logging. onCreate reads the arguments, builds the adapter and asks an
 * activity-scoped EntityViewModel for the first page. observer then switches between the content,
 * empty and error views and replaces the adapter's rows. While scrolling, loadMoreIfNecessary
 * takes the next batch from the stream's uninflated list, loads it through TvApiLoader and appends
 * it behind a temporary loading footer. The adapter maps entity type strings to card view types,
 * caches one card model per position, and routes taps back to logging helpers that send every
 * event under SPACE_ID.
 */
package com.yahoo.mobile.client.android.apactv.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.fragment.PageSwipeListener;
import com.yahoo.mobile.client.android.abu.core.i13n.ImpressionUtil;
import com.yahoo.mobile.client.android.abu.core.i13n.OnI13nRefreshListener;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.core.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration;
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchDataKt;
import com.yahoo.mobile.client.android.apactv.ApacTv;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.tv.TvApiLoader;
import com.yahoo.mobile.client.android.apactv.channel.viewholder.CommonCardViewHolder;
import com.yahoo.mobile.client.android.apactv.common.RefreshablePage;
import com.yahoo.mobile.client.android.apactv.common.canvass.CanvassLauncher;
import com.yahoo.mobile.client.android.apactv.common.recyclerview.ItemViewHolder;
import com.yahoo.mobile.client.android.apactv.common.recyclerview.VideoStreamScrollListener;
import com.yahoo.mobile.client.android.apactv.common.util.InstrumentationUtil;
import com.yahoo.mobile.client.android.apactv.common.viewholder.BigVideoCardHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ECProductViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.EventViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ImageViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.LoadingItemViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.OutlinkViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.StoryViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EcInfoImageViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityCardViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityClickCallBack;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityEventViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityImageViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityOutlinkViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntitySmartlinkViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityStoryViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityTextViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityYouCardViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.Event;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.CaInfo;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec.EcInfo;
import com.yahoo.mobile.client.android.apactv.model.stream.CanvassInfo;
import com.yahoo.mobile.client.android.apactv.model.stream.CaptermMeta;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;
import com.yahoo.mobile.client.android.apactv.model.stream.EntityMeta;
import com.yahoo.mobile.client.android.apactv.model.stream.Meta;
import com.yahoo.mobile.client.android.apactv.model.stream.StreamList;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager.GlobalVideoStateCache;
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Implements RefreshablePage so the swipe layout can trigger doRefreshPage and report the outcome
 * through doneRefreshPage. It implements PageSwipeListener so a pager can mark the page current
 * with onPageIn and onPageOut, which controls video playback.
 */
public class EntityWallFragment extends Fragment implements RefreshablePage, PageSwipeListener {
    private static final String SCREEN_NAME = "entity_view_classic";
    /**
     * Sets both the size of the first page requested by getEntityContents and the size of each
     * batch taken by loadMoreIfNecessary; 25 uninflated entities are consumed as 10, 10, then 5.
     */
    private static final int LOAD_MORE_COUNT = 10;
    /**
     * Paging starts when at most this many adapter rows remain after the last visible one; with 12
     * rows and row 10 last visible, 12 minus 10 is 2, so the next batch is requested.
     */
    private static final int LOAD_MORE_THRESHOLD = 2;

    /**
     * These values are the adapter's view types: getItemViewType maps each entity type string to
     * one of them, and onCreateViewHolder builds the matching holder.
     */
    public static final int CARD_TYPE_CANVASS_TEXT = 0;
    public static final int CARD_TYPE_CA_OUTLINK = 1;
    public static final int CARD_TYPE_CA_VIDEO = 2;
    public static final int CARD_TYPE_CA_STORY = 3;
    public static final int CARD_TYPE_PK = 4;
    public static final int CARD_TYPE_POLL = 5;
    public static final int CARD_TYPE_LOTTERY = 6;
    public static final int CARD_TYPE_RAFFLE = 7;
    public static final int CARD_TYPE_IMAGE = 8;
    public static final int CARD_TYPE_YOUCARD = 9;
    public static final int CARD_TYPE_SMARTLINK = 10;

    /**
     * The footer row type sits outside the 0 to 10 card range; getItemViewType returns it for the
     * extra row that exists only while the adapter waits for an append.
     */
    private static final int TYPE_LOADING = 101;
    private static final String ARGS_ID = "id";
    private static final String ARGS_REQUEST_TYPE = "request_type";
    private static final String ARGS_CHANNEL_INFO = "channel_info";
    private static final String ARGS_HIGHLIGHT_ID = "highlight_id";

    /**
     * Holds six type strings, each of which getItemViewType maps to the text, video, image or
     * smartlink card type.
     */
    private static final List<String> entityEditSupportType = new ArrayList<>();

    static {
        entityEditSupportType.add("text");
        entityEditSupportType.add("cavideo");
        entityEditSupportType.add("videos");
        entityEditSupportType.add("lives");
        entityEditSupportType.add("images");
        entityEditSupportType.add("smartlink");
    }

    /**
     * Resolved once when the class loads; the ImpressionUtil created in onCreate, logEvent and the
     * expand-text handler all use this space id.
     */
    private static final long SPACE_ID = SpaceIdUtils.getSpaceId("spaceIdCommunityEntity");

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ABUSwipeRefreshLayout refreshLayout;
    private ChannelWallAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the latest successful result from observer. loadMoreIfNecessary moves entities from
     * its uninflated list into its inflated list, and compares its identity to detect that a
     * refresh replaced it while a batch was loading.
     */
    private StreamList streamList;
    private OnI13nRefreshListener onI13nRefreshListener;

    private String uuid;
    private String highlightId;
    private int requestType;
    private ChannelInfo channelInfo;
    private ErrorEmptyView errorEmptyView;
    /**
     * Set when a first-page or batch request starts, and cleared by doneRefreshPage or by the
     * batch callback; loadMoreIfNecessary will not start another batch while it is set.
     */
    private boolean isLoading = false;
    private View rootView;
    /**
     * Created in onCreateView; onPageIn, onPageOut, onPause, onResume and onDestroyView call it
     * directly, so those callbacks expect the view to have been created.
     */
    private VideoStreamScrollListener autoPlayListener;
    // -1: nothing loaded yet
    private int dataStatus = -1;

    /**
     * The LiveData being observed now; getEntityContents uses it to tell a new source from the one
     * already watched, and unObserveDataSource uses it to detach observer.
     */
    private LiveData<StreamList> streamItemLiveData = null;

    /**
     * Held weakly; onCommentMessageClicked does nothing when the launcher was never set or has
     * been cleared.
     */
    private WeakReference<CanvassLauncher> canvassLauncherRef;
    private String requestId;
    private ImpressionUtil impressionUtil;
    /**
     * Set by onPageIn and cleared by onPageOut; onResume restarts the player only while this flag
     * is set, so a fragment resumed off-screen stays paused.
     */
    private boolean isCurrent = false;
    /**
     * Obtained from GlobalVideoStateCache in onCreate and shared by the adapter's video callbacks
     * and autoPlayListener, so both see the same playback state.
     */
    private YVideoStateCache videoStateCache = null;

    private RecyclerView.OnScrollListener loadMoreListener = new RecyclerView.OnScrollListener() {

        private boolean isLastScrollingDirectionDown = false;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Records the scroll direction so the idle callback knows whether the last movement
            // was downward; a positive dy means the list moved toward later items.
            this.isLastScrollingDirectionDown = dy > 0;
            loadMoreIfNecessary();
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Impressions are logged only when a downward scroll comes to rest, using the last
            // visible position as the new upper bound.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastScrollingDirectionDown) {
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                logImpression(lastPosition);
            }
        }
    };

    /**
     * Runs after the first global layout: it turns on swipe-to-refresh and unregisters itself.
     * onDestroyView also removes it in case the view goes away before that layout happens.
     */
    private ViewTreeObserver.OnGlobalLayoutListener finishFirstLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (refreshLayout != null) {
                refreshLayout.setEnabled(true);
            }

            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    /**
     * Receives each first-page result from the view model, picks the content, empty or error
     * state, and only on success replaces the adapter's rows.
     */
    private Observer<StreamList> observer = new Observer<StreamList>() {
        @Override
        public void onChanged(@NonNull StreamList result) {
            boolean isFail;
            // An error shows the full error view only while nothing is on screen (adapter count
            // 0). When cards are already shown, only the toast appears and the old list stays.
            if (result.getError() != null) {
                if (adapter.getItemCount() == 0) {
                    updateResultView(3);
                }
                FujiToastUtils.INSTANCE.showErrorMessage();
                isFail = true;
            } else if (result.getInflatedContents().size() == 0) {
                updateResultView(2);
                isFail = true;
            } else {
                // The request id goes to impressionUtil and the adapter before refreshData, so
                // cards bound after the following notify carry the new id.
                requestId = result.getRequestId();
                impressionUtil.setRequestId(requestId);
                adapter.setRequestId(requestId);
                updateResultView(1);
                isFail = false;
            }

            // Failures also pass through here, so the swipe spinner stops and isLoading is cleared
            // on every result; only a success goes on to replace data.
            doneRefreshPage(!isFail);
            if (isFail) {
                return;
            }

            // Replacing streamList here makes any batch still in flight from loadMoreIfNecessary
            // see a different list, so that batch drops its result.
            streamList = result;
            List<Entity> items = streamList.getInflatedContents();

            if (adapter.getItemCount() == 0 && recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }

            // The full replace resets the cached card models. stopWaitingAppend then removes a
            // loading footer left behind by an interrupted batch.
            adapter.refreshData(streamList.getMeta(), items, channelInfo);
            adapter.stopWaitingAppend();

            if (autoPlayListener != null) {
                autoPlayListener.postDataChange();
            }
        }
    };

    /**
     * Returns the category id only when the current meta is an EntityMeta with a category; any
     * other meta, or no result yet, gives null.
     */
    private String getCategoryId() {
        String categoryId = null;
        if (streamList != null && streamList.getMeta() != null && streamList.getMeta() instanceof EntityMeta) {
            EntityMeta entityMeta = (EntityMeta) streamList.getMeta();
            if (entityMeta.getCategory() != null) {
                categoryId = entityMeta.getCategory().getId();
            }
        }
        return categoryId;
    }

    /**
     * Must be called while the fragment is attached, because getActivity supplies both the
     * view-model owner and the lifecycle owner. The view model comes from the activity's provider,
     * so the same instance is returned to anything else that asks that provider.
     */
    private void getEntityContents() {
        isLoading = true;
        FragmentActivity activity = getActivity();
        LiveData<StreamList> liveData;
        EntityViewModel viewModel = new ViewModelProvider(activity).get(EntityViewModel.class);

        // request type 2 loads by capterm
        if (requestType == 2) {
            liveData = viewModel.getEntityData(activity, uuid, EntitySourceType.CAPTERM, LOAD_MORE_COUNT, true, highlightId);
        } else {
            liveData = viewModel.getEntityData(activity, uuid, EntitySourceType.ENTITY, LOAD_MORE_COUNT, true, highlightId);
        }

        // If the view model returns the same LiveData as before, the existing registration already
        // covers it. A different object means the old one is detached first, so a late emission
        // from it cannot overwrite newer data.
        if (streamItemLiveData != liveData) {
            //means there is newer data should observe, so unregister previous one first to prevent manipulating with some old data
            unObserveDataSource();
            streamItemLiveData = liveData;
            // The activity is the lifecycle owner here, so this registration would outlive the
            // fragment; onDestroy calls unObserveDataSource for that reason.
            streamItemLiveData.observe(activity, observer);
        }
    }

    /**
     * Returns the key of the current CaptermMeta, or null when no result is loaded or the meta is
     * another kind. onCaptermClicked compares against it to ignore taps on the page's own capterm.
     */
    @Nullable
    private String getParentCapterm() {
        if (streamList != null && streamList.getMeta() != null && streamList.getMeta() instanceof CaptermMeta) {
            return ((CaptermMeta) streamList.getMeta()).getKey();
        }
        return null;
    }

    /**
     * onAuthorClicked compares a card's host entity id against this value, so tapping an author
     * who is this page does not open it again.
     */
    private String getParentId() {
        if (streamList != null && streamList.getMeta() != null) {
            return streamList.getMeta().getId();
        }
        return null;
    }

    /**
     * For a uuid of "abc", prod_subsec becomes "channel_stream_abc".
     */
    private Map<String, String> getScreenViewParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("prod_sec", "channel");
        params.put("prod_subsec", "channel_stream_" + uuid);
        return params;
    }

    /**
     * Rebuilt each time the empty state is shown, because errorEmptyView is shared with the error
     * state and holds only one set of params.
     */
    private void initEmptyView() {
        ErrorEmptyView.Params errorEmptyParams = new ErrorEmptyView.Params(R.drawable.ic_entity_wall_empty,
                getString(R.string.no_update), null, false, null, null);
        errorEmptyView.setParams(errorEmptyParams);
    }

    /**
     * A retry shows the spinner first, then requests the first page again; observer replaces the
     * spinner with content, empty or error once the result arrives.
     */
    private void initErrorView() {
        View.OnClickListener errorButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateResultView(4);
                getEntityContents();
            }
        };
        ErrorEmptyView.Params errorVideoParams = ErrorEmptyView.NetWorkErrorParams.createParam(getContext(), errorButtonListener);
        errorEmptyView.setParams(errorVideoParams);
    }

    /**
     * Runs on every scroll event. The guards below keep it cheap and allow only one batch at a
     * time.
     */
    private void loadMoreIfNecessary() {
        if (streamList == null) {
            return;
        }

        final List<Entity> inflatedItems = streamList.getInflatedContents();//已经加载好的 entity 的 List
        final List<Entity> unInflatedContents = streamList.getUnInflatedContents();//未加载的 entity 的 List
        // Returns when there is no first page, no uninflated entity left, a request still running,
        // or a footer already showing.
        if (isLoading
                || inflatedItems.size() == 0
                || unInflatedContents.size() == 0
                || adapter.isWaitingAppend()) {
            return;
        }

        if (linearLayoutManager.getItemCount() - linearLayoutManager.findLastVisibleItemPosition() <= LOAD_MORE_THRESHOLD) {
            isLoading = true;
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The footer is added before the request, so the row count grows by one. Later,
            // stopWaitingAppend removes it at the same index where appendData then inserts the
            // batch.
            adapter.startWaitingAppend();
            // Takes up to LOAD_MORE_COUNT entities; with 4 left, min(10, 4) takes all 4.
            List<Entity> subList = unInflatedContents.subList(0, Math.min(LOAD_MORE_COUNT, unInflatedContents.size()));

            // The batch is copied before clear because subList is a view. Clearing it removes
            // those entities from the stream's uninflated list, so the next call starts after
            // them.
            ArrayList<Entity> items = new ArrayList<>(subList);
            subList.clear();//从未加载的 List 中移除本次请求的 entity
            // Captured so a response that arrives after a refresh can be recognised and dropped.
            final StreamList requestedList = streamList;
            LiveData<List<Entity>> inflatedData = TvApiLoader.getInstance(activity)
                    .loadEntityContents(items);
            inflatedData.observe(activity, new Observer<List<Entity>>() {
                @Override
                public void onChanged(@Nullable List<Entity> result) {
                    // One-shot: the observer removes itself on the first emission, so a later
                    // emission of the same LiveData cannot append the batch twice.
                    inflatedData.removeObserver(this);
                    // A page requested for a stream that has since been replaced by a full
                    // refresh is dropped.
                    if (streamList != requestedList) {
                        return;
                    }
                    // The footer is removed before appendData, so the new rows are inserted at the
                    // footer's old index.
                    adapter.stopWaitingAppend();
                    isLoading = false;
                    // A null result clears the loading state without adding rows; those entities
                    // were already cleared from the uninflated list, so they are not requested
                    // again. On success the batch goes into both the stream's inflated list and
                    // the adapter.
                    if (result != null) {
                        inflatedItems.addAll(result);
                        adapter.appendData(result);
                    }
                }
            });
        }
    }

    /**
     * Does nothing when no request has been made yet.
     */
    private void unObserveDataSource() {
        if (streamItemLiveData != null) {
            streamItemLiveData.removeObserver(observer);
        }
    }

    // status: 1 content, 2 empty, 3 error, 4 loading
    private void updateResultView(int status) {
        // Skipped while the fragment is detached or being removed, because initEmptyView calls
        // getString, which needs an attached fragment.
        if (!isAdded() || isRemoving()) {
            return;
        }

        // The status is stored before the view check. A result that arrives before onCreateView,
        // or while the view is destroyed, is then reapplied when the view is created.
        dataStatus = status;
        if (recyclerView == null || errorEmptyView == null || progressBar == null) {
            return;
        }
        // All three views are hidden first so that at most one is visible after the switch; an
        // unlisted status leaves all three hidden.
        recyclerView.setVisibility(View.GONE);
        errorEmptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        switch (status) {
            case 1:
                recyclerView.setVisibility(View.VISIBLE);
                break;

            case 2:
                initEmptyView();
                errorEmptyView.setVisibility(View.VISIBLE);
                break;

            case 3:
                initErrorView();
                errorEmptyView.setVisibility(View.VISIBLE);
                break;

            case 4:
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void doRefreshPage() {
        getEntityContents();
    }

    @Override
    public void doneRefreshPage(boolean success) {
        isLoading = false;
        if (refreshLayout == null) {
            return;
        }

        // The refresh listener hears only about a successful pull made by the user, not about the
        // first load or a retry.
        if (success && refreshLayout.isManuallyRefresh() && onI13nRefreshListener != null) {
            onI13nRefreshListener.onI13nRefresh();
        }

        refreshLayout.setRefreshing(false, success);
    }

    /**
     * Must run after recyclerView is assigned, because it registers finishFirstLayoutListener on
     * that view's tree observer; onCreateView calls it right after finding the list.
     */
    @Override
    public void initRefreshableLayout(View view) {
        refreshLayout = view.findViewById(R.id.refresher);
        if (refreshLayout == null) {
            return;
        }

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(finishFirstLayoutListener);
        // A pull logs a screen view and then reloads the first page through the view model.
        refreshLayout.setOnRefreshListener(new ABUSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                InstrumentationUtil.logScreenView(getScreenViewParam());
                doRefreshPage();
            }
        });
    }

    /**
     * The values travel in the arguments bundle, which the framework restores when it recreates
     * the fragment; onCreate reads them back from there.
     */
    public static EntityWallFragment newInstance(String id, int type, ChannelInfo channelInfo, String highlightId) {
        EntityWallFragment fragment = new EntityWallFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_ID, id);
        args.putInt(ARGS_REQUEST_TYPE, type);
        args.putParcelable(ARGS_CHANNEL_INFO, channelInfo);
        args.putString(ARGS_HIGHLIGHT_ID, highlightId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the strings and channelInfo stay null and requestType stays 0, which
        // selects the entity source.
        if (getArguments() != null) {
            Bundle args = getArguments();
            uuid = args.getString(ARGS_ID);
            requestType = args.getInt(ARGS_REQUEST_TYPE);
            channelInfo = args.getParcelable(ARGS_CHANNEL_INFO);
            highlightId = args.getString(ARGS_HIGHLIGHT_ID);
        }

        Log.d(TAG, "onCreate: channel wall " + uuid);

        impressionUtil = new ImpressionUtil(SPACE_ID);

        //init videoStateCache
        videoStateCache = GlobalVideoStateCache.INSTANCE.getOrCreateCache();

        // The adapter is built once per fragment instance and kept across view recreation, and
        // onCreateView reattaches it with its data. entityCardCallbacks is already set here
        // because field initializers run at construction.
        if (adapter == null) {
            adapter = new ChannelWallAdapter(getContext(), entityCardCallbacks, videoStateCache);
        }

        ApacTv.enForceInitVideo(getActivity().getApplication());

        // The first page is requested before any view exists. observer handles a null
        // recyclerView, and updateResultView records the status for onCreateView.
        getEntityContents();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_entity_wall, container, false);

        // Every card bind receives this root view.
        adapter.setRootView(rootView);

        errorEmptyView = rootView.findViewById(R.id.errorView);
        final View errorContainer = errorEmptyView.findViewById(R.id.error_container);
        // Halves only the top padding of the error content, so 48px becomes 24px; the other three
        // sides keep their values.
        errorContainer.setPadding(errorContainer.getPaddingLeft(), errorContainer.getPaddingTop() / 2,
                errorContainer.getPaddingRight(), errorContainer.getPaddingBottom());
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // After each layout with the first row visible, rows up to the last visible one are logged
        // as impressions; this covers the first screen before any scroll.
        linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                if (findFirstVisibleItemPosition() == 0) {
                    logImpression(linearLayoutManager.findLastVisibleItemPosition());
                }
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        ChannelWallCardDecoration creatorItemDecoration = new ChannelWallCardDecoration(getContext());
        recyclerView.addItemDecoration(creatorItemDecoration);

        initRefreshableLayout(rootView);

        // The same videoStateCache given to the adapter in onCreate is used here, so autoplay and
        // the video card callbacks share state.
        autoPlayListener = new VideoStreamScrollListener(linearLayoutManager, recyclerView, videoStateCache);
        recyclerView.addOnScrollListener(autoPlayListener);
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.setAdapter(adapter);

        // When the view is recreated, a known status comes back as either content or empty,
        // depending only on whether the adapter has rows.
        if (dataStatus != -1) {
            if (adapter.getItemCount() == 0) {
                updateResultView(2);
            } else {
                updateResultView(1);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the activity-scoped LiveData, so observer, which uses this fragment's
        // adapter and views, is not called after the fragment is gone.
        unObserveDataSource();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the first-layout listener in case it never fired, and releases the autoplay
        // player tied to the destroyed list.
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(finishFirstLayoutListener);
        autoPlayListener.destroyPlayer();
    }

    @Override
    public void onPageIn() {
        Log.e(TAG, "onPageIn");
        isCurrent = true;
        autoPlayListener.resumePlayer();
        InstrumentationUtil.logScreenView(getScreenViewParam());
    }

    @Override
    public void onPageOut() {
        Log.e(TAG, "onPageOut");
        isCurrent = false;
        autoPlayListener.pausePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Impressions recorded by logImpression through setLog are handed to triggerLog on each
        // pause. The player is paused whether or not the page is current.
        impressionUtil.triggerLog();
        autoPlayListener.pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        if (isCurrent) {
            autoPlayListener.resumePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Kept in a weak reference so this fragment does not keep the launcher alive.
     */
    public void setCanvassLauncher(CanvassLauncher launcher) {
        canvassLauncherRef = new WeakReference<>(launcher);
    }

    public void setOnI13nRefreshListener(OnI13nRefreshListener onI13nRefreshListener) {
        this.onI13nRefreshListener = onI13nRefreshListener;
    }

    /**
     * Static nested class, so it holds no hidden reference to the fragment. It reaches fragment
     * behaviour only through the callbacks passed in and the class's static constants and logging
     * helpers.
     */
    private static class ChannelWallAdapter extends RecyclerView.Adapter {

        // region EntityCallBack
        private EntityClickCallBack callback = new EntityClickCallBack() {
            @Override
            public void onVideoClicked(Video video, Bundle data) {

            }

            @Override
            public void onImageClicked(Image image, Bundle data) {
                Log.e(TAG, "onImageClicked");
            }

            @Override
            public void onChannelClicked(Channel channel, Bundle data) {
                // Opens EntityActivity for the tapped channel and logs a click from the card's
                // extras; a null channel causes no action.
                if (channel != null) {
                    Intent intent = EntityActivity.getLaunchIntent(context, channel);
                    context.startActivity(intent);
                    logStreamContentClick(data);
                }
            }

            @Override
            public void onEventClicked(Event event, Bundle data) {
                // Opens the link in a Custom Tab; without a context or a link, nothing opens and
                // nothing is logged.
                if (event != null &&
                        event.getLink() != null &&
                        context != null) {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    customTabsIntent.launchUrl(context, Uri.parse(event.getLink()));
                    logStreamContentClick(data);
                }
            }

            @Override
            public void onOutLinkClicked(String url, Bundle data) {
                // The URL goes through the browser configuration's link interceptor, which yields
                // launch data that is then consumed against this context.
                LaunchDataKt.consume(AbuWebBrowserConfiguration.INSTANCE.getLinkInterceptor().getLaunchData(context, url, null), context);
                logStreamContentClick(data);
            }
        };
        // endregion


        private boolean isWaitingAppend = false;
        private View rootView;
        /**
         * Card models cached by adapter position and created lazily in onBindViewHolder. Any
         * change that shifts positions must clear this cache, as refreshData and removePosition
         * do, because each model is built for its position.
         */
        private SparseArray<VHModel> vhModels = new SparseArray<>();
        private String requestId;
        private Meta meta;
        private ChannelInfo channelInfo;
        private Context context;
        /**
         * The loading footer is not stored here, so its index is always streamItemList.size().
         */
        List<Entity> streamItemList = new ArrayList<>();
        private EntityVideoCallbacks bigVideoCallbacks;
        private EntityImageCallbacks imageCallbacks;
        private EcEntityImageCallbacks ecImageCallbacks;
        /**
         * Kotlin function types require a Unit return; this and videoCallback only log a content
         * click from the tapped model's extras.
         */
        private Function1<ImageViewHolder.Model, Unit> imageCallback = new Function1<ImageViewHolder.Model, Unit>() {
            @Override
            public Unit invoke(ImageViewHolder.Model model) {
                logStreamContentClick(model.getExtras());
                return Unit.INSTANCE;
            }
        };

        private Function1<EntityCardViewModel, Unit> videoCallback = new Function1<EntityCardViewModel, Unit>() {
            @Override
            public Unit invoke(EntityCardViewModel model) {
                logStreamContentClick(model.getExtras());
                return Unit.INSTANCE;
            }
        };

        /**
         * The click callbacks are held weakly, while the fragment keeps the strong reference in
         * entityCardCallbacks. ecImageCallbacks receives null in place of the logging function the
         * other two get.
         */
        public ChannelWallAdapter(Context context, EntityCardViewHolder.ViewClickCallbacks callbacks, YVideoStateCache videoStateCache) {
            this.context = context;
            this.callbacksWeakReference = new WeakReference<>(callbacks);
            bigVideoCallbacks = new EntityVideoCallbacks(context, videoCallback, videoStateCache);
            imageCallbacks = new EntityImageCallbacks(context, imageCallback);
            ecImageCallbacks = new EcEntityImageCallbacks(context, null);
        }

        private WeakReference<EntityCardViewHolder.ViewClickCallbacks> callbacksWeakReference;

        /**
         * Replaces every row whose id matches item's id, drops that row's cached model so it is
         * rebuilt, and notifies with item as payload. Returns whether any row matched.
         */
        private boolean updateData(Entity item) {
            String id = item.getId();
            boolean isUpdate = false;
            for (int i = 0; i < streamItemList.size(); i++) {
                Entity entity = streamItemList.get(i);
                if (entity.getId().equals(id)) {
                    streamItemList.set(i, item);
                    vhModels.remove(i);
                    notifyItemChanged(i, item);
                    isUpdate = true;
                }
            }
            return isUpdate;
        }

        /**
         * Replaces all rows and clears the model cache, because the old positions no longer match
         * the new rows.
         */
        private void refreshData(Meta meta, List<Entity> items, ChannelInfo channelInfo) {
            this.meta = meta;
            this.channelInfo = channelInfo;
            streamItemList.clear();
            streamItemList.addAll(items);
            vhModels.clear();
            notifyDataSetChanged();
        }

        /**
         * Inserts after the current last row: with 10 rows and 10 new ones, positions 10 to 19 are
         * reported.
         */
        private void appendData(List<Entity> items) {
            int position = streamItemList.size();
            streamItemList.addAll(items);
            notifyItemRangeInserted(position, items.size());
        }

        /**
         * Idempotent; adds the footer at index size, which getItemViewType reports as
         * TYPE_LOADING.
         */
        private void startWaitingAppend() {
            if (isWaitingAppend) {
                return;
            }

            int position = streamItemList.size();
            isWaitingAppend = true;
            notifyItemInserted(position);
        }

        /**
         * Idempotent; removes the footer from index size, where startWaitingAppend put it.
         */
        private void stopWaitingAppend() {
            if (!isWaitingAppend) {
                return;
            }

            int position = streamItemList.size();
            isWaitingAppend = false;
            notifyItemRemoved(position);
        }

        private boolean isWaitingAppend() {
            return isWaitingAppend;
        }

        private String getCategoryId() {
            String categoryId = null;
            if (meta instanceof EntityMeta) {
                EntityMeta entityMeta = (EntityMeta) meta;
                if (entityMeta.getCategory() != null) {
                    categoryId = entityMeta.getCategory().getId();
                }
            }
            return categoryId;

        }

        private String getParentId() {
            String parentId = null;
            if (meta != null) {
                parentId = meta.getId();
            }
            return parentId;
        }

        @Override
        public int getItemCount() {
                // Counts the rows plus one while the footer is shown: 20 entities while waiting
                // gives 21.
                return streamItemList == null ? 0 : streamItemList.size() + (isWaitingAppend ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // This is the footer's index; it exists only because getItemCount adds that extra row
            // while waiting.
            if (position == streamItemList.size()) {
                return TYPE_LOADING;
            } else {
                String type = streamItemList.get(position).getType();
                // Any unknown type string falls through to default and renders as a text card.
                switch (type) {
                    case "text":
                    default:
                        return CARD_TYPE_CANVASS_TEXT;

                    case "outlink":
                        return CARD_TYPE_CA_OUTLINK;

                    case "videos":
                    case "lives":
                    case "cavideo":
                        return CARD_TYPE_CA_VIDEO;

                    case "story":
                        return CARD_TYPE_CA_STORY;

                    case "pk":
                        return CARD_TYPE_PK;

                    case "poll":
                        return CARD_TYPE_POLL;

                    case "lottery":
                        return CARD_TYPE_LOTTERY;

                    case "raffle-event":
                        return CARD_TYPE_RAFFLE;

                    case "images":
                        return CARD_TYPE_IMAGE;

                    case "youcard":
                        return CARD_TYPE_YOUCARD;

                    case "smartlink":
                        return CARD_TYPE_SMARTLINK;
                }
            }
        }


        public List<Entity> getStreamItemList() {
            return streamItemList;
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The footer has nothing to bind.
            int type = holder.getItemViewType();
            if (type == TYPE_LOADING) {
                return;
            }

            final Entity entity = streamItemList.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The cast assumes the model cached or created for this row is an
            // EntityCardViewHolder.Model.
            EntityCardViewHolder.Model vhModel = (EntityCardViewHolder.Model) vhModels.get(position);
            if (vhModel == null) {
                vhModel = createViewModel(type, entity, position);
                vhModels.put(position, vhModel);
            }

            // Menu items are rebuilt on every bind from the entity and the model's title.
            List<MenuData> datas = getMenuDatasForEntityItem(position, entity, vhModel);

            switch (type) {
                case CARD_TYPE_CANVASS_TEXT: {
                    EntityCardViewHolder holderTemp = (EntityCardViewHolder) itemViewHolder.getViewHolder();
                    vhModel.setBindMenuData(datas);
                    vhModel.setCallBack(callback);
                    holderTemp.bind(vhModel, true, rootView, SCREEN_NAME, SPACE_ID, requestId);

                    break;
                }
                case CARD_TYPE_CA_OUTLINK:
                case CARD_TYPE_YOUCARD:
                case CARD_TYPE_CA_STORY:
                case CARD_TYPE_CA_VIDEO:
                case CARD_TYPE_PK:
                case CARD_TYPE_POLL:
                case CARD_TYPE_LOTTERY:
                case CARD_TYPE_RAFFLE:
                case CARD_TYPE_IMAGE: {
                    EntityCardViewHolder holderTemp = (EntityCardViewHolder) itemViewHolder.getViewHolder();
                    vhModel.setBindMenuData(datas);
                    vhModel.setCallBack(callback);
                    holderTemp.bind(vhModel, true, rootView, SCREEN_NAME, SPACE_ID, requestId);

                    break;
                }
                case CARD_TYPE_SMARTLINK: {
                    EntityCardViewHolder holderTemp = (EntityCardViewHolder) itemViewHolder.getViewHolder();
                    // The inner holder is chosen on each bind, since a recycled smartlink holder
                    // can show different content. With infoIndex "caInfo", type "story" gets a
                    // story holder, "cavideo" gets a video holder clipped with rounded top
                    // corners, and any other type gets an outlink holder. "ecInfo" with an EcInfo
                    // gets a product holder that is bound right away; any other infoIndex gets an
                    // outlink holder.
                    if (vhModel instanceof EntitySmartlinkViewModel) {
                        EntitySmartlinkViewModel smartlinkViewModel = (EntitySmartlinkViewModel) vhModel;
                        CaInfo caInfo = smartlinkViewModel.getCaInfo();
                        String infoIndex = smartlinkViewModel.getInfoIndex();
                        if (caInfo != null && "caInfo".equals(infoIndex)) {
                            String caType = caInfo.getType();
                            if ("story".equals(caType)) {
                                holderTemp.setInnerViewHolder(new StoryViewHolder(context, R.layout.entity_ca_story_card));
                            } else if ("cavideo".equals(caType)) {
                                BigVideoCardHolder videoCardHolderTemp = new BigVideoCardHolder(context, R.layout.view_video_entity_card);

                                videoCardHolderTemp.getVideoWrapper().setOutlineProvider(new ViewOutlineProvider() {
                                    @Override
                                    public void getOutline(View view, Outline outline) {
                                        final float radius = (float) view.getResources().getDimensionPixelOffset(R.dimen.core_radius);
                                        // The rect is taller than the view by one radius, so the
                                        // bottom rounded corners fall outside it. With radius 8
                                        // and height 200, the rect ends at 208 and only the top
                                        // corners appear rounded.
                                        outline.setRoundRect(0, 0, view.getWidth(), (int) ((float) view.getHeight() + radius), radius);
                                    }
                                });
                                videoCardHolderTemp.getVideoWrapper().setClipToOutline(true);

                                holderTemp.setInnerViewHolder(videoCardHolderTemp);
                            } else {
                                holderTemp.setInnerViewHolder(new OutlinkViewHolder(context));
                            }
                        } else if (caInfo != null && "ecInfo".equals(infoIndex)) {
                            // If the caInfo under "ecInfo" is not an EcInfo, the holder keeps
                            // whatever inner view it already had.
                            if (caInfo instanceof EcInfo) {
                                EcInfo ecInfo = (EcInfo) caInfo;
                                ECProductViewHolder productViewHolder = new ECProductViewHolder(context);
                                productViewHolder.setCallbacks(ecImageCallbacks);
                                productViewHolder.bind(new EcInfoImageViewModel(ecInfo));
                                holderTemp.setInnerViewHolder(productViewHolder);
                            }
                        } else {
                            holderTemp.setInnerViewHolder(new OutlinkViewHolder(context));
                        }
                    }
                    // Menu data, click callback and bind run for every smartlink row, whichever
                    // inner holder was chosen.
                    vhModel.setBindMenuData(datas);
                    vhModel.setCallBack(callback);
                    holderTemp.bind(vhModel, true, rootView, SCREEN_NAME, SPACE_ID, requestId);
                    break;
                }
                default: {
                    CommonCardViewHolder holderTemp = (CommonCardViewHolder) itemViewHolder.getViewHolder();
                    holderTemp.bind(entity);
                    break;
                }

            }
        }

        /**
         * Builds the model for one row; the pk, poll, lottery and raffle types share one event
         * model fed with three localized strings. Returns null for types outside the card
         * constants. The position goes to EntityUtils.setYi13nExtras, which is why cached models
         * stay tied to their index.
         */
        private EntityCardViewHolder.Model createViewModel(int type, Entity entity, int position) {
            EntityCardViewModel vhModel = null;
            switch (type) {
                case CARD_TYPE_CANVASS_TEXT:
                    vhModel = new EntityTextViewModel(context, entity);
                    break;
                case CARD_TYPE_CA_OUTLINK:
                    vhModel = new EntityOutlinkViewModel(context, entity);
                    break;
                case CARD_TYPE_CA_VIDEO:
                    vhModel = new EntityVideoViewModel(context, entity, channelInfo, false, 0);
                    break;
                case CARD_TYPE_CA_STORY:
                    vhModel = new EntityStoryViewModel(context, entity);
                    break;
                case CARD_TYPE_PK:
                case CARD_TYPE_POLL:
                case CARD_TYPE_LOTTERY:
                case CARD_TYPE_RAFFLE:
                    vhModel = new EntityEventViewModel(context, entity,
                            context.getString(R.string.event_expire),
                            context.getString(R.string.event_expired),
                            context.getString(R.string.event_participant_number));
                    break;
                case CARD_TYPE_IMAGE:
                    vhModel = new EntityImageViewModel(context, entity);
                    break;
                case CARD_TYPE_YOUCARD:
                    vhModel = new EntityYouCardViewModel(context, entity);
                    break;
                case CARD_TYPE_SMARTLINK:
                    vhModel = new EntitySmartlinkViewModel(context, entity);
                    break;
                default:
                    Log.e(TAG, "getViewModel() unknow view type");
                    return null;
            }
            EntityUtils.setYi13nExtras(vhModel, position);
            return vhModel;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            if (type == TYPE_LOADING) {
                return LoadingItemViewHolder.newInstance(context, viewGroup);
            } else {
                switch (type) {
                    case CARD_TYPE_CA_STORY: {
                        EntityCardViewHolder holder = new EntityCardViewHolder(context);
                        holder.setInnerViewHolder(new StoryViewHolder(context, R.layout.entity_ca_story_card));
                        holder.setCallbacks(callbacksWeakReference.get());
                        return new ItemViewHolder(holder);
                    }
                    case CARD_TYPE_CA_VIDEO: {
                        EntityCardViewHolder holder = new EntityCardViewHolder(context);
                        // Video and image cards turn off inner click monitoring and instead give
                        // their inner holder its own callbacks, bigVideoCallbacks or
                        // imageCallbacks.
                        holder.setMonitorInnerClickEvent(false);
                        BigVideoCardHolder videoCardHolder = new BigVideoCardHolder(context, R.layout.view_video_entity_card);

                        videoCardHolder.getVideoWrapper().setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                final float radius = (float) view.getResources().getDimensionPixelOffset(R.dimen.core_radius);
                                outline.setRoundRect(0, 0, view.getWidth(), (int) ((float) view.getHeight() + radius), radius);
                            }
                        });
                        videoCardHolder.getVideoWrapper().setClipToOutline(true);

                        holder.setInnerViewHolder(videoCardHolder);
                        videoCardHolder.setCallbacks(bigVideoCallbacks);
                        holder.setCallbacks(callbacksWeakReference.get());
                        return new ItemViewHolder(holder);
                    }
                    case CARD_TYPE_CANVASS_TEXT: {
                        EntityCardViewHolder holder = new EntityCardViewHolder(context);
                        holder.setCallbacks(callbacksWeakReference.get());
                        return new ItemViewHolder(holder);
                    }
                    case CARD_TYPE_CA_OUTLINK:
                    case CARD_TYPE_YOUCARD:
                    // Smartlink starts with an outlink inner holder; onBindViewHolder may replace
                    // it for each row.
                    case CARD_TYPE_SMARTLINK: {
                        EntityCardViewHolder holder = new EntityCardViewHolder(context);
                        holder.setInnerViewHolder(new OutlinkViewHolder(context));
                        holder.setCallbacks(callbacksWeakReference.get());
                        return new ItemViewHolder(holder);
                    }
                    case CARD_TYPE_PK:
                    case CARD_TYPE_POLL:
                    case CARD_TYPE_LOTTERY:
                    case CARD_TYPE_RAFFLE: {
                        EntityCardViewHolder holder = new EntityCardViewHolder(context);
                        holder.setInnerViewHolder(new EventViewHolder(context));
                        holder.setCallbacks(callbacksWeakReference.get());
                        return new ItemViewHolder(holder);
                    }
                    case CARD_TYPE_IMAGE: {
                        EntityCardViewHolder holder = new EntityCardViewHolder(context);
                        holder.setMonitorInnerClickEvent(false);
                        ImageViewHolder imageViewHolder = new ImageViewHolder(context);
                        imageViewHolder.setCallbacks(imageCallbacks);
                        holder.setInnerViewHolder(imageViewHolder);
                        holder.setCallbacks(callbacksWeakReference.get());
                        return new ItemViewHolder(holder);
                    }
                    default: {
                        View view = LayoutInflater.from(context)
                                .inflate(R.layout.card_channel_wall_text, viewGroup, false);
                        return new ItemViewHolder(new CommonCardViewHolder(view));
                    }
                }
            }
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        /**
         * Positions after pos shift down, so the whole model cache is cleared and the rest of the
         * list is rebound. Removing index 2 of 5 rows reports removal at 2 and a change of 3 rows
         * from 2, since getItemCount is then 4.
         */
        void removePosition(int pos) {
            streamItemList.remove(pos);
            vhModels.clear();
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, getItemCount() - pos);
        }

        @NonNull
        private List<MenuData> getMenuDatasForEntityItem(int position, Entity entity, EntityCardViewHolder.Model model) {
            String title = model.getCanvassTitle();

            return EntityUtils.getMenuDatas(context, entity, SPACE_ID, SCREEN_NAME, entity.getId(), title);
        }

        /**
         * Unpacks the logging fields from the tapped card's extras bundle and forwards them.
         */
        private void logStreamContentClick(@Nullable Bundle data) {
            logStreamContentClick(
                    EntityUtils.extractYi13nContentTitle(data),
                    EntityUtils.extractYi13nContentType(data),
                    EntityUtils.extractYi13nContentId(data),
                    EntityUtils.extractYi13nEntityId(data),
                    EntityUtils.extractYi13nPosition(data),
                    EntityUtils.extractYi13nContentSource(data)
            );
        }

        /**
         * cpos is zero-based and is written one-based, so a card at position 0 logs CPOS "1". P_CT
         * comes from the adapter's own meta, set by refreshData.
         */
        private void logStreamContentClick(@NotNull String title, @NotNull String contentType,
                                           @NotNull String contentId, String entityId, int cpos, String source) {
            HashMap<String, String> map = new HashMap<>();
            map.put(Yi13nParam.SCREEN_NAME, SCREEN_NAME);
            map.put(Yi13nParam.TYPE, contentType);
            map.put(Yi13nParam.PSTAID, contentId);
            map.put(Yi13nParam.P_SEC, entityId);
            map.put(Yi13nParam.CPOS, Integer.toString(cpos + 1));
            map.put(Yi13nParam.P_CT, getCategoryId());
            map.put("source", source);
            map.put("_req", requestId);
            logContentClick(map);
        }

        interface MenuDataCreator {
            List<MenuData> getCreatorMenuData(Entity entity, int position);
        }
    }

    /**
     * Takes cpos before entityId, the reverse of the adapter's logStreamContentClick, so callers
     * must match this order. cpos is written one-based.
     */
    private void logCommentClick(@NotNull String title, @NotNull String contentType, @NotNull String contentId,
                                 int cpos, String entityId, String source) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Yi13nParam.SCREEN_NAME, SCREEN_NAME);
        map.put(Yi13nParam.TITLE, title);
        map.put(Yi13nParam.TYPE, contentType);
        map.put(Yi13nParam.PSTAID, contentId);
        map.put(Yi13nParam.CPOS, Integer.toString(cpos + 1));
        map.put(Yi13nParam.P_SEC, entityId);
        map.put("source", source);
        map.put("_req", requestId);
        logEvent("comment_click", map);
    }

    /**
     * Fragment-level card callbacks. The adapter holds them only weakly from onCreate, so this
     * field is what keeps them alive.
     */
    private EntityCardViewHolder.ViewClickCallbacks entityCardCallbacks = new EntityCardViewHolder.ViewClickCallbacks() {
        @Override
        public void onAuthorClicked(EntityCardViewHolder.Model model) {
            if (model instanceof EntityCardViewModel) {
                String host = null;
                Entity.Host hostTemp = ((EntityCardViewModel) model).getData().getHost();
                if (hostTemp != null) {
                    host = hostTemp.getEntityId();
                }
                // Navigation and logging happen only when the author's entity id exists and
                // differs from the page's own id.
                if (host != null && !host.equals(getParentId())) {
                    ChannelPageDelegaterKt.launchEntityPage(hostTemp, getContext());
                    Bundle data = model.getExtras();
                    if (data != null) {
                        logEntityClick(EntityUtils.extractYi13nEntityType(data),
                                EntityUtils.extractYi13nEntityId(data),
                                EntityUtils.extractYi13nPosition(data));
                    }
                }
            }
        }

        @Override
        public void onTitleClicked(EntityCardViewHolder.Model model) {

        }

        @Override
        public void onHashtagClicked(EntityCardViewHolder.Model model, String hashtag) {

        }

        @Override
        public void onHyperLinkClicked(EntityCardViewHolder.Model model, String link) {
            AbuBrowserActivity.launch(getContext(), link);
        }

        @Override
        public void onExpandableTextClicked(EntityCardViewHolder.Model model, boolean isExpand) {
            // Only expansion is logged, as a content_click of type "more"; collapsing logs
            // nothing.
            if (isExpand) {
                Bundle data = model.getExtras();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Yi13nParam.SCREEN_NAME, SCREEN_NAME);
                map.put(Yi13nParam.TYPE, "more");
                map.put(Yi13nParam.PSTAID, EntityUtils.extractYi13nContentId(data));
                map.put(Yi13nParam.P_SEC, EntityUtils.extractYi13nEntityId(data));
                map.put(Yi13nParam.P_CT, getCategoryId());
                map.put("source", EntityUtils.extractYi13nContentSource(data));
                Yi13nUtil.logEvent("content_click", SPACE_ID, ImpressionUtil.addImpressionParams(map));
            }
        }

        @Override
        public void onCommentMessageClicked(EntityCardViewHolder.Model model) {
            // Needs both a launcher that is still alive and canvass info on the card. The click is
            // logged after launching, and only when extras exist.
            CanvassLauncher launcher = canvassLauncherRef == null ? null : canvassLauncherRef.get();
            if (launcher != null) {
                CanvassInfo info = model.getCanvassInfo();
                if (info != null) {
                    launcher.launchCanvass(info.getContextId(), info.getContextUrl(), model.getCanvassTitle(), info.getNamespace());
                    Bundle data = model.getExtras();
                    if (data != null) {
                        logCommentClick(EntityUtils.extractYi13nContentTitle(data),
                                EntityUtils.extractYi13nContentType(data),
                                EntityUtils.extractYi13nContentId(data),
                                EntityUtils.extractYi13nPosition(data),
                                EntityUtils.extractYi13nEntityId(data),
                                EntityUtils.extractYi13nContentSource(data));
                    }
                }
            }
        }

        @Override
        public void onCaptermClicked(EntityCardViewHolder.Model model) {
            if (model instanceof EntityCardViewModel) {
                String capterm = null;
                Entity.Host hostTemp = ((EntityCardViewModel) model).getData().getHost();
                if (hostTemp != null) {
                    capterm = hostTemp.getCapterm();
                }

                // Only a non-empty capterm that differs from the page's own is logged; this
                // handler does not navigate.
                if (!TextUtils.isEmpty(capterm) && !capterm.equals(getParentCapterm())) {
                    Log.d(TAG, "onCaptermClicked");
                    Bundle data = model.getExtras();
                    if (data != null) {
                        logEntityClick(EntityUtils.extractYi13nEntityType(data),
                                EntityUtils.extractYi13nEntityId(data),
                                EntityUtils.extractYi13nPosition(data));
                    }
                }
            }
        }

        @Override
        public void onMenuItemClicked(@NonNull MenuData menuData, @Nullable Bundle data) {
            // Logged only when the extras carry both a title and a content id.
            if (data != null) {
                String title = EntityUtils.extractYi13nContentTitle(data);
                String contentId = EntityUtils.extractYi13nContentId(data);
                if (title != null && contentId != null) {
                    logMenuItemClicked(menuData.getId(), title, contentId);
                }
            }
        }

        @Override
        public void onMenuOpened(@Nullable Bundle data) {
            // As with menu item clicks, the opening is logged only when both the title and the
            // content id are present.
            if (data != null) {
                String title = EntityUtils.extractYi13nContentTitle(data);
                String contentId = EntityUtils.extractYi13nContentId(data);
                if (title != null && contentId != null) {
                    logMenuOpened(title, contentId);
                }
            }
        }
    };

    /**
     * Static and package-visible, so the static adapter can log content clicks without holding the
     * fragment.
     */
    static void logContentClick(HashMap map) {
        logEvent("content_click", map);
    }

    /**
     * Save maps to soc_save and abuse maps to soc_spam. Share returns without logging, and any
     * other id writes an error log and sends nothing.
     */
    public void logMenuItemClicked(@IdRes int menuItemId,
                                   @NotNull String title, @NotNull String contentId) {
        String eventName;
        if (menuItemId == R.id.core_menu_save) {
            eventName = "soc_save";
        } else if (menuItemId == R.id.core_menu_abuse) {
            eventName = "soc_spam";
        } else if(menuItemId == R.id.core_menu_share) {
            return;
        } else {
            Log.e(TAG, "Unknown menu type, cannot log i13n");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(Yi13nParam.SCREEN_NAME, SCREEN_NAME);
        map.put(Yi13nParam.TITLE, title);
        map.put(Yi13nParam.PSTAID, contentId);
        logEvent(eventName, map);
    }

    private void logMenuOpened(@NotNull String title, @NotNull String contentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Yi13nParam.SCREEN_NAME, SCREEN_NAME);
        map.put(Yi13nParam.TITLE, title);
        map.put(Yi13nParam.PSTAID, contentId);
        logEvent("soc_panel", map);
    }

    /**
     * cpos is written one-based, and "sec" is always "stream".
     */
    private void logEntityClick(@NotNull String contentType, @NotNull String contentId, int cpos) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Yi13nParam.SCREEN_NAME, SCREEN_NAME);
        map.put("sec", "stream");
        map.put(Yi13nParam.TYPE, contentType);
        map.put(Yi13nParam.PSTAID, contentId);
        map.put(Yi13nParam.CPOS, Integer.toString(cpos + 1));
        map.put("_req", requestId);
        logEvent("entity_click", map);
    }

    /**
     * Logs each newly revealed row once, from just past the logged index up to lastPosition, using
     * one-based positions. With loggedIndex 3 and lastPosition 6, rows 4, 5 and 6 are recorded as
     * 5, 6 and 7, the index becomes 6, and stream_scroll is sent with slot "7".
     */
    private void logImpression(int lastPosition) {
        // -1 is RecyclerView's NO_POSITION, reported when no row is visible.
        if (lastPosition == -1) {
            return;
        }

        int loggedIndex = impressionUtil.getLoggedIndex();
        if (loggedIndex >= lastPosition) {
            return;
        }

        for (int i = loggedIndex + 1; i <= lastPosition; i++) {
            Entity entity = adapter == null ? null :
                    (i < adapter.getStreamItemList().size() ? adapter.getStreamItemList().get(i) : null);
            if (entity != null) {
                impressionUtil.setLog(i + 1, entity.getId(), entity.getEntityId(), entity.getSource());
            }
        }
        impressionUtil.setLoggedIndex(lastPosition);
        HashMap<String, String> map = new HashMap<>();
        map.put(Yi13nParam.SCREEN_NAME, SCREEN_NAME);
        map.put("slot", String.valueOf(lastPosition + 1));
        logEvent("stream_scroll", map);

    }

    /**
     * Every event goes out under SPACE_ID, after ImpressionUtil.addImpressionParams adds its
     * parameters to map.
     */
    private static void logEvent(@NonNull String event, @Nullable HashMap<String, String> map) {
        Yi13nUtil.logEvent(event, SPACE_ID, ImpressionUtil.addImpressionParams(map));
    }

    /**
     * Not static, because getItemOffsets calls the fragment's getResources.
     */
    private class ChannelWallCardDecoration extends RecyclerView.ItemDecoration {
        private Drawable creatorDivider;

        public ChannelWallCardDecoration(Context context) {
            creatorDivider = context.getDrawable(R.drawable.module_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            DisplayMetrics dm = getResources().getDisplayMetrics();
            Resources resources = view.getResources();

            int top = 0;
            int bottom = 0;
            int count = state.getItemCount();
            if (count > 0) {
                // Every card except the first gets half the page padding above it. The first card
                // gets a 27dp bottom gap only when it is the only item, which is 54px at density
                // 2.
                if (position != 0) {
                    top = resources.getDimensionPixelOffset(R.dimen.page_padding_half);
                } else if (position == count - 1) { //only one card in recycler view , add bottom margin
                    bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, dm);
                }
            }

            int start = 0;
            int end = 0;

            outRect.set(start, top, end, bottom);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int count = parent.getChildCount();

            // Draws a divider under each attached child except the last, across the list width
            // inside its padding, with the drawable's intrinsic height.
            for (int i = 0; i < count - 1; i++) {
                View view = parent.getChildAt(i);

                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                int top = view.getBottom();
                int bottom = top + creatorDivider.getIntrinsicHeight();

                creatorDivider.setBounds(left, top, right, bottom);
                creatorDivider.draw(c);
            }

        }
    }

    /**
     * Log tag shared by the fragment and its static adapter.
     */
    public static final String TAG = "EntityWallFragment";
}
