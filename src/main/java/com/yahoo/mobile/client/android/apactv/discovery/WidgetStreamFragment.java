/*
 * Shows a pull-to-refresh vertical list of content widgets for one group and reacts to taps by
 * logging analytics events and opening channels, playlists, deep links or video pages. Data flows
 * from TvApiLoader's LiveData through an observer into WidgetAdapter, and updateResultView
 * switches between the list, a progress bar and an error view. A scroll listener drives autoplay,
 * and the page lifecycle hooks (onPageIn, onPageOut, onFragmentVisibilityChanged, onPause,
 * onResume) pause or resume it and attach or detach the adapter depending on isCurrent. onCreate
 * must run before onCreateView, because it creates the adapter and video state cache that the view
 * setup uses.
 */
package com.yahoo.mobile.client.android.apactv.discovery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToastType;
import com.yahoo.mobile.client.android.abu.core.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.core.webview.FullScreenWebChromeClient;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.tv.TvApiLoader;
import com.yahoo.mobile.client.android.apactv.channel.ChannelPageDelegater;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.VodDataKt;
import com.yahoo.mobile.client.android.apactv.common.recyclerview.VideoStreamScrollListener;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.VodHistoryMediumCardViewModel;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.model.tv.Program;
import com.yahoo.mobile.client.android.apactv.model.widget.Widget;
import com.yahoo.mobile.client.android.apactv.tvstream.TvStreamBaseFragment;
import com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager.GlobalVideoStateCache;
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * List fragment for one widget group that also serves as the adapter's callback target, so every
 * card tap in the list ends up in one of the on*Click methods below.
 */
public class WidgetStreamFragment extends TvStreamBaseFragment implements WidgetStreamCallbacks {

    private static final String TAG = "WidgetStreamFragment";
    private static final String KEY_GROUP = "group";
    private static final String KEY_SPACE_ID = "space_id";

    /**
     * Key read from i13n and data maps to fill the section parameter of logged click events.
     */
    public static final String KEY_MODULE_ID = "module_id";
    public static final String KEY_I13N_EVENT_NAME = "event_name";

    private RecyclerView widgetStream;
    private ProgressBar progressBar;
    private ErrorEmptyView errorEmptyView;
    private LiveData<List<Widget>> widgets;
    private WidgetAdapter widgetAdapter;
    private View rootView;
    private ABUSwipeRefreshLayout refreshLayout;
    private LinearLayoutManager linearLayoutManager;

    private VideoStreamScrollListener autoPlayScrollListener;

    private YVideoStateCache videoStateCache;

    // One view pool per activity, shared by all widget streams in it
    private static WeakHashMap<Activity, RecyclerView.RecycledViewPool> viewPools = new WeakHashMap<>();

    /**
     * True from the moment refreshData starts a load until the observer gets a result, so repeated
     * refresh requests in between are ignored.
     */
    private boolean polling = false;
    /**
     * The LiveData the observer is currently attached to, kept so it can be detached before
     * switching to a new source or on destroy.
     */
    private LiveData<List<Widget>> widgetsLiveData = null;
    /**
     * Set by refreshData when a new LiveData source was attached, and later used to choose how the
     * refresh indicator is dismissed.
     */
    private boolean isDataChanged = false;

    /**
     * True while this fragment is the page in front, set by onPageIn and cleared by onPageOut; the
     * lifecycle hooks use it to decide between pausing playback and detaching the adapter.
     */
    private boolean isCurrent = false;

    /**
     * Handles every load result: a non-null list counts as success and refills the adapter, while
     * null counts as a failure and shows the error view and an error toast.
     */
    private Observer<List<Widget>> observer = new Observer<List<Widget>>() {
        @Override
        public void onChanged(@Nullable List<Widget> widgets) {
            // Cleared first on any result so the next refresh can start again.
            polling = false;

            boolean isSuccess = false;
            if (widgets != null) {
                isSuccess = true;
                widgetAdapter.refresh(widgets);
                if (autoPlayScrollListener != null) {
                    // Lets the autoplay listener re-check which item should play now that the list
                    // contents changed.
                    autoPlayScrollListener.postDataChange();
                }

                updateResultView(SUCCESS);
            } else {
                updateResultView(ERROR);
                FujiToastUtils.INSTANCE.showErrorMessage();
            }

            if (refreshLayout.isRefreshing()) {
                // The second argument is true only when this refresh attached a new LiveData
                // source and data actually arrived; an error or a reused source passes false.
                refreshLayout.setRefreshing(false, isDataChanged && isSuccess);
            }
        }
    };

    private ABUSwipeRefreshLayout.OnRefreshListener refreshListener = new ABUSwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            super.onRefresh();
            refreshData();
            // A pull-to-refresh also counts as a fresh screen view.
            Yi13nUtil.logScreenView(getScreenName(), true, spaceId, null);
        }
    };

    /**
     * Returns the pool for this activity and creates it on first use, so every widget stream in
     * the same activity recycles views through one shared pool.
     */
    public static RecyclerView.RecycledViewPool getViewPool(Activity activity) {
        RecyclerView.RecycledViewPool pool = viewPools.get(activity);

        if (pool == null) {
            pool = new RecyclerView.RecycledViewPool();
            viewPools.put(activity, pool);
        }

        return pool;
    }

    private void initErrorView() {
        errorEmptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view shows the spinner first, because the observer only
                // replaces it when a result arrives.
                updateResultView(LOADING);
                refreshData();
            }
        }));
    }

    /**
     * Builds the section, subsection and title parameters from the deep link itself; nothing is
     * logged if either argument is null.
     */
    private void logDeepLinkClickEvent(String url, HashMap<String, String> i13nInfo) {
        if (url == null || i13nInfo == null) {
            return;
        }
        try {
            // If decoding fails the stack trace is printed and the raw string is used unchanged.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        Uri uri = Uri.parse(url);
        String subsec = "";
        // The subsection is the third path segment, so a path "/a/b/c" gives segments [a, b, c]
        // and subsec "c"; shorter paths leave it empty.
        if (uri.getPathSegments().size() > 2) {
            subsec = uri.getPathSegments().get(2);
        }
        String eventName = i13nInfo.get(KEY_I13N_EVENT_NAME);

        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put(Yi13nParam.P_SEC, i13nInfo.get(KEY_MODULE_ID));
        paraMap.put(Yi13nParam.P_SUBSEC, subsec);
        // Text after the last "#"; with no "#" lastIndexOf returns -1, so the start index is 0 and
        // the whole URL becomes the title.
        paraMap.put(Yi13nParam.TITLE, url.substring(url.lastIndexOf("#") + 1));
        paraMap.put(Yi13nParam.PSTAID, subsec);
        logEvent(eventName, paraMap);
    }


    /**
     * Module id comes from the entity's own data map and stays empty when the entity or its map is
     * null; uuid fills both subsection and PSTAID.
     */
    private void logEntityClickEvent(String type, String uuid, VideoList video) {
        String moduleId = "";
        if (video != null && video.getDataMap() != null) {
            moduleId = video.getDataMap().get(KEY_MODULE_ID);
        }
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put(Yi13nParam.P_SEC, moduleId);
        paraMap.put(Yi13nParam.P_SUBSEC, uuid);
        paraMap.put(Yi13nParam.TYPE, type);
        paraMap.put(Yi13nParam.PSTAID, uuid);
        logEvent("entity_click", paraMap);
    }

    /**
     * Every event sent from this fragment passes through here, which adds the screen name and tags
     * the event with this fragment's space id.
     */
    private void logEvent(String eventName, HashMap<String, String> paraMap) {
        if (paraMap != null) {
            paraMap.put(Yi13nParam.SCREEN_NAME, getScreenName());
        }
        Yi13nUtil.logEvent(eventName, spaceId, paraMap);
    }

    /**
     * A null info map still logs the click, just with no section, subsection, title or PSTAID
     * parameters.
     */
    private void logVideoClickEvent(HashMap<String, String> vodEventInfo) {
        HashMap<String, String> paraMap = new HashMap<>();
        if (vodEventInfo != null) {
            paraMap.put(Yi13nParam.P_SEC, vodEventInfo.get(KEY_MODULE_ID));
            paraMap.put(Yi13nParam.P_SUBSEC, vodEventInfo.get(Yi13nParam.P_SUBSEC));
            paraMap.put(Yi13nParam.TITLE, vodEventInfo.get(Yi13nParam.TITLE));
            paraMap.put(Yi13nParam.PSTAID, vodEventInfo.get(Yi13nParam.PSTAID));
        }
        logEvent(Yi13nParam.EVENT_TV_VIDEO_CLICK, paraMap);
    }

    /**
     * The group id and space id go into the arguments, which onCreate reads when there is no saved
     * state.
     */
    public static WidgetStreamFragment newInstance(String groupId, long spaceId) {
        WidgetStreamFragment fragment = new WidgetStreamFragment();

        Bundle args = new Bundle();
        args.putString(KEY_GROUP, groupId);
        args.putLong(KEY_SPACE_ID, spaceId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts a load unless one is running. If the loader returns the same LiveData instance as
     * before, the observer is already attached, so it is not added again and isDataChanged becomes
     * false.
     */
    private void refreshData() {
        if (polling) {
            return;
        }
        polling = true;
        LiveData<List<Widget>> liveData = TvApiLoader.getInstance(getContext()).getWidgets(groupId);
        if (widgetsLiveData != liveData) {
            // Detach from the old source first so its later emissions cannot overwrite the list
            // from the new one.
            unObserveDataSource();
            widgetsLiveData = liveData;
            // Observed with the activity as lifecycle owner, so delivery follows the activity
            // lifecycle rather than this fragment's view.
            liveData.observe(getActivity(), observer);
            isDataChanged = true;
        } else {
            isDataChanged = false;
        }
    }

    private void unObserveDataSource() {
        if (widgetsLiveData != null) {
            widgetsLiveData.removeObserver(observer);
        }
    }

    private static final int SUCCESS = 1;
    private static final int ERROR = 3;
    private static final int LOADING = 4;

    /**
     * Hides all three views, then shows only the one matching the state; any other value leaves
     * all three hidden.
     */
    private void updateResultView(int state) {
        widgetStream.setVisibility(View.GONE);
        errorEmptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        switch (state) {
            case SUCCESS:
                widgetStream.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                errorEmptyView.setVisibility(View.VISIBLE);
                break;
            case LOADING:
                progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onChannelClick(Channel channel) {
        Context context = getContext();
        if (context == null || channel == null) {
            return;
        }
        // Followable channels are logged and opened as a channel page; others open a playlist
        // directly without a logged click.
        if (channel.isFollowable()) {
            logEntityClickEvent(channel.getType(), channel.getId(), channel);
            ChannelPageDelegater.getChannelPageLauncher().launch(context, channel);
        } else {
            PlaylistLinkUtils.startCardListChannelPlayList(getActivity(), channel.getUuid(), channel.getTitle());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        videoStateCache = GlobalVideoStateCache.INSTANCE.getOrCreateCache();
        // Saved state wins over the arguments so the group survives recreation; on a fresh start
        // the arguments from newInstance must be present.
        if (savedInstanceState != null) {
            groupId = savedInstanceState.getString(KEY_GROUP);
            spaceId = savedInstanceState.getLong(KEY_SPACE_ID);
        } else {
            groupId = getArguments().getString(KEY_GROUP);
            spaceId = getArguments().getLong(KEY_SPACE_ID);
        }
        // The adapter is built here rather than in onCreateView, so it, and the items it holds,
        // outlive view recreation.
        widgetAdapter = new WidgetAdapter(activity, this, new FullScreenWebChromeClient(activity));
        widgetAdapter.setI13nInfo(getScreenName(), spaceId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_simple_recyclerview, container, false);
        errorEmptyView = rootView.findViewById(R.id.errorView);
        progressBar = rootView.findViewById(R.id.progressBar);
        widgetStream = rootView.findViewById(R.id.recyclerView);
        // Two decorations are added, one spacing items by the stream divider height and one
        // widget-specific decoration.
        widgetStream.addItemDecoration(new WidgetAdapter.SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.stream_divider_height)));
        widgetStream.setAdapter(widgetAdapter);
        linearLayoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        widgetStream.setLayoutManager(linearLayoutManager);
        widgetStream.addItemDecoration(new WidgetAdapter.WidgetDecoration());
        refreshLayout = rootView.findViewById(R.id.refresher);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnabled(true);

        // The autoplay listener needs the layout manager and the video state cache, so it is
        // created after both exist.
        autoPlayScrollListener = new VideoStreamScrollListener(linearLayoutManager, widgetStream, videoStateCache);
        widgetStream.addOnScrollListener(autoPlayScrollListener);
        // Set after the adapter and layout manager so this list draws from the activity-wide
        // shared pool.
        widgetStream.setRecycledViewPool(getViewPool(getActivity()));
        initErrorView();
        return rootView;
    }

    @Override
    public void onDeepLinkClick(String deeplink, HashMap<String, String> i13nInfo) {
        logDeepLinkClickEvent(deeplink, i13nInfo);
        PlaylistLinkUtils.startForLink(getActivity(), deeplink);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unObserveDataSource();
        Activity activity = getActivity();
        // The shared pool is dropped only when the activity is finishing or being recreated, not
        // when just this fragment goes away.
        if (activity != null && (activity.isFinishing() || activity.isChangingConfigurations())) {
            viewPools.remove(activity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is tied to the destroyed view, so it is released here instead of paused.
        autoPlayScrollListener.destroyPlayer();
        // Stops a spinner that was still running when the view went away, without the data-changed
        // flag.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false, false);
        }
    }

    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        Log.d(TAG, "fragmentVisibilityChanged - groupId = " + groupId + " visible = " + visible + " isCurrent = " + isCurrent);
        // For the front page, showing logs a screen view and resumes playback, while hiding only
        // notifies the adapter; for any other page, the adapter is attached on show and detached
        // on hide to free its views.
        if (visible) {
            if (isCurrent) {
                Yi13nUtil.logScreenView(getScreenName(), true, spaceId, null);
                setUserVisibleHint(true);
                autoPlayScrollListener.resumePlayer();
                widgetAdapter.parentPageStateChange(true);
            } else {
                widgetStream.setAdapter(widgetAdapter);
            }
        } else {
            setUserVisibleHint(false);
            autoPlayScrollListener.pausePlayer();
            if (isCurrent) {
                widgetAdapter.parentPageStateChange(false);
            } else {
                widgetStream.setAdapter(null);
            }
        }
    }

    @Override
    public void onPageIn() {
        String currentPageName = Yi13nUtil.getCurrentScreen();
        String screenName = getScreenName();
        // A screen view is logged only when the tracker is not already on this screen, which
        // avoids a duplicate when returning to the same page.
        if (!currentPageName.equals(screenName)) {
            Yi13nUtil.logScreenView(screenName, true, spaceId, null);
        }
        isCurrent = true;
        autoPlayScrollListener.resumePlayer();
        widgetAdapter.parentPageStateChange(true);
    }

    @Override
    public void onPageOut() {
        isCurrent = false;
        autoPlayScrollListener.pausePlayer();
        widgetAdapter.parentPageStateChange(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        autoPlayScrollListener.pausePlayer();
        // Background pages let go of their adapter while paused; onResume attaches it again.
        if (!isCurrent) {
            widgetStream.setAdapter(null);
        }
    }

    @Override
    public void onProgramClick(Object data) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ChannelPageDelegater.IChannelPageLauncher launcher = ChannelPageDelegater.getChannelPageLauncher();
        if (data instanceof VideoList) {
            VideoList videoList = (VideoList)data;
            if (videoList.isFollowable()) {
                if (data instanceof Program) {
                    Program program = (Program)data;
                    logEntityClickEvent(program.getType(), program.getUuid(), program);
                } else if (data instanceof Channel) {
                    Channel channel = (Channel)data;
                    logEntityClickEvent(channel.getType(), channel.getUuid(), channel);
                    launcher.launch(context, channel);
                }
            } else {
                PlaylistLinkUtils.startCardListChannelPlayList(getActivity(), videoList.getUuid(), videoList.getTitle());
            }
        } else if (data instanceof VodHistoryMediumCardViewModel) {
            VodHistoryMediumCardViewModel viewModel = (VodHistoryMediumCardViewModel)data;
            // History cards open the channel by alias; with no alias only an error is logged.
            if (!TextUtils.isEmpty(viewModel.getAlias())) {
                launcher.launch(context, viewModel.getAlias());
            } else {
                Log.e(TAG, "no channel alias");
            }
        } else if (data instanceof InnerRecyclerViewAdapter.VideoListRankViewModel) {
            InnerRecyclerViewAdapter.VideoListRankViewModel viewModel =
                    (InnerRecyclerViewAdapter.VideoListRankViewModel)data;
            Channel channel = viewModel.getChannel();
            // Rank items without a channel are ignored.
            if (channel != null) {
                logEntityClickEvent(channel.getType(), channel.getId(), channel);
                launcher.launch(context, channel);
            }
        }
    }

    @Override
    public void onReminderChecked() {
        // Both reminder messages are shown inside rootView, so they require the view to exist.
        FujiToastUtils.INSTANCE.showMessage(
                getString(R.string.snackbar_live_reminder_on), ToastType.SUCCESS, (ViewGroup) rootView);
    }

    @Override
    public void onReminderUnChecked() {
        FujiToastUtils.INSTANCE.showMessage(getString(R.string.snackbar_live_reminder_off),
                ToastType.FAIL, (ViewGroup) rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty adapter means nothing has loaded yet, so the spinner is shown and a load is
        // started; a non-empty list is kept as is.
        if (widgetAdapter.getItemCount() == 0) {
            updateResultView(LOADING);
            refreshData();
        }
        if (isCurrent) {
            autoPlayScrollListener.resumePlayer();
        } else {
            // Reattaches the adapter that onPause or a hide removed for a non-front page.
            widgetStream.setAdapter(widgetAdapter);
        }

        if (getUserVisibleHint()) {
            Yi13nUtil.logScreenView(getScreenName(), true, spaceId, null);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the keys that onCreate reads back.
        outState.putString(KEY_GROUP, groupId);
        outState.putLong(KEY_SPACE_ID, spaceId);
    }

    @Override
    public void onVodClick(VodData vodItem, HashMap<String, String> vodEventInfo) {
        logVideoClickEvent(vodEventInfo);
        VodDataKt.openVodPage(vodItem, getContext(), videoStateCache);
    }

    @Override
    public void scrollToTop() {
        // Guards calls made before onCreateView has created the list.
        if (widgetStream != null) {
            widgetStream.smoothScrollToPosition(0);
        }
    }

    /**
     * Vertical layout manager whose only change is to refuse the scroll RecyclerView performs to
     * bring a child or its rectangle fully on screen.
     */
    private static class CustomLinearLayoutManager extends LinearLayoutManager {

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child,
                                                     @NonNull Rect rect, boolean immediate, boolean focusedChildVisible) {
            // Returning false reports that no scroll happened, so a child asking to be shown, for
            // example when it takes focus, does not make the list jump.
            return false;
        }
    }
}
