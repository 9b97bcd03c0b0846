/*
 * Shows the user's watched-video history as a list grouped under "today", "this week" and "long
 * ago" headers. The view model's LiveData of VodHistory entries is mapped into a flat list of
 * header items (type 2) and history rows (type 5). The observer pushes that list into the adapter,
 * reports its size to the listener and switches between the list and the empty view. Row taps run
 * through a shared callback that logs the event, then opens the stream screen or deletes the entry
 * through the view model. Pull-to-refresh reloads nothing; it only reports a refresh and hides the
 * spinner after 500 ms.
 */
package com.yahoo.mobile.client.android.apactv.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.fragment.ReselectablePage;
import com.yahoo.mobile.client.android.abu.core.i13n.OnI13nRefreshListener;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.share.ShareOverlayFragment;
import com.yahoo.mobile.client.android.abu.core.utils.DateUtil;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToastType;
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.util.InstrumentationUtil;
import com.yahoo.mobile.client.android.apactv.model.BaseModel;
import com.yahoo.mobile.client.android.apactv.model.VodHistory;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.setting.item.ISettingItem;
import com.yahoo.mobile.client.android.apactv.setting.item.SettingCustomItem;
import com.yahoo.mobile.client.android.apactv.setting.item.SettingSectionItem;
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public class WatchedHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ReselectablePage {

    private static final String TAG = "WatchedHistoryFragment";

    private RecyclerView rvRecyclerView;
    private View rootView;
    private WatchedListAdapter watchedListAdapter;
    private ErrorEmptyView errorEmptyView;
    private SwipeRefreshLayout refresher;
    /**
     * Bound to the looper of the thread that constructs the fragment; it holds only the delayed
     * spinner dismissal, which onDestroy and each new refresh cancel.
     */
    private Handler refresherDismissHandler = new Handler();

    private VodHistoryViewModel vodHistoryViewModel;
    /**
     * Kept across view recreation, so onCreateView can re-observe the same mapped data instead of
     * building the mapping again.
     */
    private LiveData<List<ISettingItem>> historyLiveData;

    private WatchedHistoryListener listener;

    private OnI13nRefreshListener i13nRefreshListener;

    /**
     * Shared by every row holder through the adapter; each method reads the VodHistory wrapped in
     * the tapped item.
     */
    private WatchedListViewHolder.Callback callbackOfWatchedItem = new WatchedListViewHolder.Callback() {


        @Override
        public void onItemClick(SettingCustomItem<VodHistory> historyItem) {
            VodHistory vodHistory = historyItem.getObject();
            BaseModel historyVideo = vodHistory.getVideo();
            // Entries without a video are neither logged nor opened.
            if (historyVideo != null) {
                logContentClick(Yi13nParam.EVENT_MEMBER_CONTENT_CLICK, historyVideo.getTitle(), historyVideo.getType(), historyVideo.getUuid());

                startActivity(VodStreamActivity.getIntentForHistory(getContext(), vodHistory));
            }
        }

        @Override
        public void requestDeleteItem(SettingCustomItem<VodHistory> historyItem) {
            // The delete goes ahead even when the entry has no video; only the click logging is
            // skipped in that case.
            BaseModel historyVideo = historyItem.getObject().getVideo();
            if (historyVideo != null) {
                logContentClick(Yi13nParam.EVENT_MEMBER_ITEM_DELETE_CLICK, historyVideo.getTitle(), historyVideo.getType(), historyVideo.getUuid());
            }
            // Needs vodHistoryViewModel, which is only assigned in getHistoryData during the first
            // onCreateView.
            vodHistoryViewModel.deleteVodHistory(historyItem.getObject());
            FujiToastUtils.INSTANCE.showMessage(getActivity().getString(R.string.deleted), ToastType.FAIL, (ViewGroup) rootView);
        }

        @Override
        public void shareItem(SettingCustomItem<VodHistory> historyItem) {
            BaseModel historyVideo = historyItem.getObject().getVideo();
            if (historyVideo != null) {
                ShareOverlayFragment fragment = ShareOverlayFragment
                        .newInstanceFromWeatherDetail(historyVideo.getTitle(), "", historyVideo.getLink());
                fragment.show(getActivity().getSupportFragmentManager(), "fragment_share_overlay");
            }
        }
    };

    public interface WatchedHistoryListener {
        void onDataChanged(int dataCount);
    }

    /**
     * View types are plain ints: 5 for history rows and 2 for section headers, the same codes the
     * mapping in getHistoryData puts on its items.
     */
    static class WatchedListAdapter extends RecyclerView.Adapter {
        private List<ISettingItem> list = new ArrayList<>();
        private WatchedListViewHolder.Callback callback;

        void setWatchedItemCallback(WatchedListViewHolder.Callback callback) {
            this.callback = callback;
        }

        void clear() {
            list.clear();
            notifyDataSetChanged();
        }

        /**
         * Copies the entries into the adapter's own list and redraws everything; there is no
         * diffing, so each emission rebinds all rows.
         */
        void updateList(List<ISettingItem> newList) {
            list.clear();
            list.addAll(newList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The item's own type picks the holder, so headers and rows can be mixed in any order.
            return list.get(position).getType();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerView, int i) {
            // Only types 5 and 2 are handled; these are the only types the mapping in
            // getHistoryData produces.
            switch (recyclerView.getItemViewType()) {
                case 5:
                    ((WatchedListViewHolder) recyclerView).onBind((SettingCustomItem<VodHistory>) list.get(i));
                    break;

                case 2:
                    SectionViewHolder sectionViewHolder = (SectionViewHolder) recyclerView;
                    // Set on every bind, which replaces the white background the SectionViewHolder
                    // constructor applies.
                    sectionViewHolder.itemView.setBackgroundResource(R.color.background_level_1_color);
                    sectionViewHolder.onBind((SettingSectionItem) list.get(i));
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder vh = null;
            View v;
            switch (viewType) {
                case 5:
                    v = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_watched_history, viewGroup, false);
                    vh = new WatchedListViewHolder(v, callback);
                    break;

                case 2:
                    v = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_setting_section, viewGroup, false);
                    vh = new SectionViewHolder(v);
                    break;

            }
            return vh;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvSectionTitle;
        protected TextView tvSectionDescription;

        public SectionViewHolder(View view) {
            super(view);
            tvSectionTitle = view.findViewById(R.id.item_section_title);
            tvSectionDescription = view.findViewById(R.id.item_section_description);
            itemView.setBackgroundColor(Color.WHITE);
        }

        /**
         * An empty title hides both the title and the description. The title must not be null,
         * because isEmpty is called on it directly. The description shows only when it is non-null
         * and non-empty, so the headers built here with "" show a title only.
         */
        protected void onBind(SettingSectionItem item) {
            String title = item.getTitle();
            String description = item.getDescription();
            if (title.isEmpty()) {
                tvSectionTitle.setVisibility(View.GONE);
                tvSectionDescription.setVisibility(View.GONE);
            } else {
                tvSectionTitle.setText(item.getTitle());
                tvSectionTitle.setVisibility(View.VISIBLE);
                if (description == null || description.isEmpty()) {
                    tvSectionDescription.setVisibility(View.GONE);
                } else {
                    tvSectionDescription.setText(description);
                    tvSectionDescription.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    static class WatchedListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivAvatar;
        ImageView ivDelete;
        TextView tvDuration;
        TextView tvTitle;
        TextView tvRemainTime;
        ProgressBar progressBar;
        Context context;
        Callback callback;
        SettingCustomItem<VodHistory> data;

        WatchedListViewHolder(@NonNull View v, @Nullable Callback callback) {
            super(v);
            this.callback = callback;
            context = v.getContext();
            ivAvatar = v.findViewById(R.id.avatar);
            ivDelete = v.findViewById(R.id.delete);
            tvDuration = v.findViewById(R.id.duration);
            tvTitle = v.findViewById(R.id.title);
            tvRemainTime = v.findViewById(R.id.remain_time);
            progressBar = v.findViewById(R.id.watched_progress);
            itemView.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
        }

        /**
         * Stores the item so onClick can hand it to the callback. The progress is a whole percent,
         * multiplied before dividing to keep precision: for a duration of 600 and a view time of
         * 150 it is 25, and the remaining 450 is shown after the "remained" text. A view time
         * equal to or past the duration gives the finished text instead.
         */
        void onBind(SettingCustomItem<VodHistory> data) {
            this.data = data;
            final VodHistory vodHistory = data.getObject();
            final Video video = vodHistory.getVideo();
            ImageLoader.load(ImageSelector.findBestMatchUrl(ivAvatar, video.getImage()))
                    .centerCrop()
                    .placeholder(R.drawable.bg_default_thumbnail)
                    .fitCenter()
                    .roundCorner((int) context.getResources().getDimension(R.dimen.core_radius))
                    .into(ivAvatar);
            tvTitle.setText(video.getTitle());
            long videoDuration = video.getDuration();
            long videoViewTime = vodHistory.getVideoViewTime();
            long remainTime = videoDuration - videoViewTime;

            if (videoDuration > 0) {
                tvDuration.setVisibility(View.VISIBLE);
                tvRemainTime.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tvDuration.setText(DateUtil.formatElapsedTime(context, videoDuration, 0, 0));
                String remainingTimeText = remainTime > 0 ? context.getString(R.string.remained) + DateUtil.formatElapsedTime(context, remainTime, 0, 0) : context.getString(R.string.finish_watching);
                tvRemainTime.setText(remainingTimeText);
                progressBar.setProgress((int)(videoViewTime * 100 / videoDuration));
            } else {
                // no known duration: hide duration and progress
                tvDuration.setVisibility(View.GONE);
                // INVISIBLE rather than GONE, so the row keeps this view's space in the layout.
                tvRemainTime.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Without a callback, taps on the row and on the delete icon are ignored.
            if (callback == null) return;

            // The row and the delete icon share this listener, so the view id decides between
            // deleting and opening.
            if (v.getId() == R.id.delete) {
                callback.requestDeleteItem(data);
            } else {
                callback.onItemClick(data);
            }
        }

        interface Callback {
            void onItemClick(SettingCustomItem<VodHistory> settingItem);

            void requestDeleteItem(SettingCustomItem<VodHistory> settingItem);

            void shareItem(SettingCustomItem<VodHistory> settingItem);
        }
    }

    public static WatchedHistoryFragment newInstance() {
        WatchedHistoryFragment fragment = new WatchedHistoryFragment();
        return fragment;
    }

    public void setListener(WatchedHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter is created here rather than with the view, so it outlives view recreation and
     * keeps its rows.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        watchedListAdapter = new WatchedListAdapter();
        watchedListAdapter.setWatchedItemCallback(callbackOfWatchedItem);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_simple_recyclerview, container, false);

        rvRecyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvRecyclerView.setLayoutManager(linearLayoutManager);
        rvRecyclerView.setAdapter(watchedListAdapter);
        rvRecyclerView.setBackgroundResource(R.color.background_level_1_color);

        errorEmptyView = rootView.findViewById(R.id.errorView);
        initEmptyView();

        // The first view builds the mapping; later views only re-observe it with the new view
        // lifecycle owner.
        if (historyLiveData == null) {
            getHistoryData();
        } else {
            historyLiveData.observe(getViewLifecycleOwner(), observer);
        }

        refresher = rootView.findViewById(R.id.refresher);
        refresher.setEnabled(true);
        refresher.setOnRefreshListener(this);

        return rootView;
    }

    private void getHistoryData() {
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives.
        vodHistoryViewModel = new ViewModelProvider(WatchedHistoryFragment.this).get(VodHistoryViewModel.class);
        historyLiveData = Transformations.map(vodHistoryViewModel.getVodHistories(),
                new Function1<List<VodHistory>, List<ISettingItem>>() {
                    @NonNull
                    private List<Pair<String, Long>> getSectionLowerBounds() {
                        Calendar c = Calendar.getInstance();
                        // Resets hour, minute, second and millisecond to zero, so the bound is
                        // midnight exactly.
                        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                        // The six-field set leaves milliseconds untouched, so they are cleared
                        // here to land exactly on midnight.
                        c.set(Calendar.MILLISECOND, 0);
                        Long todayForEver = c.getTime().getTime();
                        List<Pair<String, Long>> pairs = new ArrayList<>();
                        pairs.add(new Pair<>(getString(R.string.period_today), todayForEver));
                        pairs.add(new Pair<>(getString(R.string.period_this_week),
                                todayForEver - (DateUtils.DAY_IN_MILLIS * 7)));
                        pairs.add(new Pair<>(getString(R.string.period_long_ago), 0L));
                        return pairs;
                    }


                    @Override
                    public List<ISettingItem> invoke(List<VodHistory> vodHistories) {
                        List<ISettingItem> settingItemList = new ArrayList<>();
                        List<Pair<String, Long>> bounds = getSectionLowerBounds();

                        // Example with entries viewed today, yesterday and 30 days ago: the first
                        // is above today's bound, so the "today" header and the entry are added.
                        // The second fails that test, so the section advances without consuming
                        // it; on the next pass it passes the week bound and gets its own header.
                        // The third likewise moves on to "long ago", whose bound is 0.
                        Pair<String, Long> section = bounds.remove(0);
                        // Reset whenever the section advances, so each header is emitted once and
                        // only for a section that has at least one entry; empty sections produce
                        // no header.
                        int sectionAdded = 0;
                        // an item that falls below the current section is checked again against the next one
                        for (int i = 0; i < vodHistories.size(); ) {
                            VodHistory vodHistory = vodHistories.get(i);
                            boolean shouldAddItem = true;
                            if (section != null) {
                                // The comparison is strict, so an entry viewed exactly at a bound
                                // belongs to the next, older section.
                                if (vodHistory.getLastViewMili() > section.second) {
                                    if (sectionAdded == 0) {
                                        settingItemList.add(new SettingSectionItem(section.first, "", 2));
                                        sectionAdded = 1;
                                    }
                                } else {
                                    sectionAdded = 0;
                                    // After the last bound fails, section becomes null and every
                                    // remaining entry is added under the previous header without
                                    // further checks.
                                    section = bounds.size() > 0 ? bounds.remove(0) : null;
                                    shouldAddItem = false;
                                }
                            }
                            if (shouldAddItem) {
                                settingItemList.add(new SettingCustomItem<>(vodHistory, 5));
                                i++;
                            }
                        }

                        return settingItemList;
                    }
                });
        // Tied to the view lifecycle, so updates stop when the view is destroyed; onDestroyView
        // also removes the observer explicitly.
        historyLiveData.observe(getViewLifecycleOwner(), observer);
    }

    private Observer<List<ISettingItem>> observer = new Observer<List<ISettingItem>>() {
        @Override
        public void onChanged(@Nullable List<ISettingItem> list) {
            watchedListAdapter.updateList(list);
            if (listener != null) {
                // The count includes header items: three entries in two sections report 5.
                listener.onDataChanged(list.size());
            }

            // Any item at all shows the list; an empty result shows the empty-history view.
            if (list.size() > 0) {
                updateResultView(1);
            } else {
                updateResultView(2);
            }
        }
    };

    /**
     * Clears history for the signed-in account's GUID and does nothing when no account is signed
     * in. It needs vodHistoryViewModel, so it only works after the first view has been created.
     */
    public void clearVodHistories() {
        IAccount account = AccountHelper.getInstance().getAccount();

        if (account != null) {
            vodHistoryViewModel.clearVodHistoriesOfUser(account.getGUID());
        }
    }

    /**
     * Both views are hidden first, so exactly one is visible afterwards. Code 1 shows the list; 2
     * and any other code show the empty view.
     */
    private void updateResultView(int stateCode) {
        rvRecyclerView.setVisibility(View.GONE);
        errorEmptyView.setVisibility(View.GONE);
        switch (stateCode) {
            case 1:
                rvRecyclerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                errorEmptyView.setVisibility(View.VISIBLE);
                break;
            default:
                errorEmptyView.setVisibility(View.VISIBLE);
        }

    }

    private void initEmptyView() {
        errorEmptyView.setParams(new ErrorEmptyView.Params(R.drawable.ic_watch_history_empty,
                getString(R.string.no_watch_history_title),
                null,
                false,
                null,
                null));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unObserveDataSource();
    }

    @Override
    public void onDestroy() {
        // Prevents the delayed dismissal from running after the fragment is gone.
        super.onDestroy();
        // clear any pending dismissal
        refresherDismissHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each pull cancels any pending dismissal before posting a new one, so repeated pulls restart
     * the 500 ms wait.
     */
    @Override
    public void onRefresh() {
        // clear any pending dismissal
        refresherDismissHandler.removeCallbacksAndMessages(null);
        // delay automatic dismissal
        refresherDismissHandler.postDelayed(() -> {
            if (!isAdded() || refresher == null) {
                // check if fragment has been detached
                return;
            }
            if (i13nRefreshListener != null) {
                i13nRefreshListener.onI13nRefresh();
            }
            refresher.setRefreshing(false);
        }, 500);
    }

    @Override
    public void scrollToTop() {
        // Null until the first onCreateView.
        if (rvRecyclerView != null) {
            rvRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to this screen counts as a new screen view.
        InstrumentationUtil.logScreenView(getScreenViewParam());
    }

    private Map<String, String> getScreenViewParam() {
        Map<String, String> params = new HashMap<>();
        params.put("prod_sec", "myprofile");
        params.put("prod_subsec", "my_watch_history");
        return params;
    }

    private void unObserveDataSource() {
        if (historyLiveData != null) {
            historyLiveData.removeObserver(observer);
        }
    }

    /**
     * The first argument is the event name; the params carry the content's title, type and uuid,
     * and the space id is looked up by the "spaceIdMy" key.
     */
    private void logContentClick(String type, String title, String cType, String uuid){
        HashMap<String, String> params = new HashMap<>();
        params.put(Yi13nParam.TITLE, title);
        params.put(Yi13nParam.TYPE, cType);
        params.put(Yi13nParam.PSTAID, uuid);
        Yi13nUtil.logEvent(type, SpaceIdUtils.getSpaceId("spaceIdMy"), params);
    }

    public void setOnI13nRefreshListener(@Nullable OnI13nRefreshListener i13nRefreshListener) {
        this.i13nRefreshListener = i13nRefreshListener;
    }
}
