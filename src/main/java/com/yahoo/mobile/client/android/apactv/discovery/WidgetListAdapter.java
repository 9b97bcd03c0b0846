/*
 * Shows one widget's list of items in a RecyclerView and picks the card layout for every row from
 * the first path segment of a deep link (and the second segment for channel video lists). Incoming
 * JSON models pass through getItemViewType and getViewModel to become view-holder models, either
 * synchronously in the constructor or on a shared background executor through refresh, with the
 * result posted back through a Handler. onCreateViewHolder and onBindViewHolder switch on the same
 * view-type ids, and bind wires each row to the click, follow and tracking callbacks held in this
 * class. setLoading and setLoaded add or remove a trailing progress row, and WidgetDecoration
 * spaces rows by their view type.
 */
package com.yahoo.mobile.client.android.apactv.discovery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToastType;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo;
import com.yahoo.mobile.client.android.apactv.channel.ChannelPageDelegater;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.VodDataKt;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.follow.LogFollowEvent;
import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.common.recyclerview.ItemViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.BigVideoCardHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.LoadingItemViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumRowHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumRowRightOverlayHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumVideoRowHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.SubChannelBrowseViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ChannelSubChannelBrowserViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.MediumRowRightOverlayCollectionModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.MediumRowVideoModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.MediumVideoRowModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.EntityListViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.MediumCategoryCardHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.SmallProgramViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.VideoListCardHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.BigVideoCardModel;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.EntityListModel;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.MediumCategoryCardDramaModel;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.MediumRowEventModel;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.SmallProgramViewModel;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.VideoListCardModel;
import com.yahoo.mobile.client.android.apactv.model.Event;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.model.tv.Program;
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity;
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WidgetListAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids returned by getItemViewType and switched on by onCreateViewHolder,
     * onBindViewHolder, getViewModel and WidgetDecoration, so each id must be handled the same way
     * in all of them.
     */
    public static final int CARD_THEME = 0;

    public static final int CARD_EVENT = 1;

    public static final int CARD_CHANNEL = 2;

    public static final int CARD_SUBSCRIPTION = 3;

    public static final int CARD_DRAMA = 4;

    public static final int CARD_CATEGORY = 5;

    public static final int CARD_RANKING_BIG = 6;

    public static final int CARD_BIG = 7;

    public static final int CARD_CHANNEL_VIDEO = 8;

    public static final int CARD_UPCOMING_LIVE = 9;

    /**
     * Used only for the extra trailing row counted by getItemCount while isLoadingMore is true; no
     * model ever backs it.
     */
    public static final int PROGRESS_LOADING = 10;

    public static final int CARD_PROGRAM_VIDEO = 81;

    public static final int CARD_PROGRAM_LIST_VIDEO = 82;

    public static final int CARD_RANKING_SMALL = 61;

    /**
     * Second path-segment values, checked only when the first segment is CHANNEL_VIDEO__LIST, that
     * choose between the program, live-schedule and channel video card types.
     */
    private static final String TYPE_LIVE_SCHEDULE = "liveschedule";

    private static final String TYPE_COLLECTION = "collection";

    private static final String TYPE_CHANNEL_CATEGORY = "channelcategory";

    private static final String TYPE_EVENT = "event";

    private static final String TYPE_PROGRAM = "program";

    private static final String TYPE_FOLLOWED_LATEST = "followedlatestvideos";

    /**
     * First path-segment values of the deep link that getItemViewType matches to choose the card
     * type for the whole list.
     */
    public static final String CARD_LIST = "cardlist";

    public static final String CHANNEL_LIST = "channellist";

    public static final String CHANNEL_VIDEO__LIST = "channelvideolist";

    public static final String EVENT_LIST = "eventlist";

    public static final String SUBSCRIPTION_LIST = "subscriptionlist";

    public static final String THEME_LIST = "themelist";

    public static final String DRAMA_LIST = "dramalist";

    public static final String CATEGORY_LIST = "categorylist";

    public static final String RANKING_LIST = "rankinglist";

    public static final String UPCOMING_LIVE_LIST = "upcominglivelist";

    private Activity activity;

    /**
     * Parsed once in the constructor; every type lookup and the section name in click logs read
     * its path segments.
     */
    private Uri deepLink;

    /**
     * Holds only the non-null models built by transform, so its indices line up with adapter
     * positions only while getViewModel returns a model for every input item.
     */
    private List<VHModel> modelItems;

    /**
     * Built with the no-arg constructor, so it posts to the looper of the thread that creates the
     * adapter; refresh results are applied on that thread.
     */
    private Handler handler = new Handler();

    private YVideoStateCache videoStateCache;

    /**
     * When true, getItemCount adds one row past the models, and getItemViewType reports that row
     * as PROGRESS_LOADING.
     */
    private boolean isLoadingMore = false;

    /**
     * screenName and spaceId are copied into click and follow logs when a row is bound or clicked,
     * so setLoggerInfo has to be called before binding for rows to carry these values.
     */
    private String screenName;

    private long spaceId;

    /**
     * Static and single-threaded, so refresh calls from every adapter instance run one at a time
     * in the order they were submitted.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    /**
     * The first models are built synchronously on the calling thread; isLoadingMore is still false
     * here, so getItemViewType does not touch modelItems while it is still null.
     */
    public WidgetListAdapter(List<JsonModel> models, String deepLink, Activity activity, YVideoStateCache videoStateCache) {
        this.deepLink = Uri.parse(deepLink);
        this.activity = activity;
        this.modelItems = transform(activity, models);
        this.videoStateCache = videoStateCache;
    }

    /**
     * Adds spacing around rows by view type; types not listed in the switch (channel, category,
     * small ranking, subscription, loading) get no offset from this decoration.
     */
    static class WidgetDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public  WidgetDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Row-style cards get top spacing only on the very first row, so the list starts below
            // a gap while the rows themselves touch.
            switch (parent.getChildViewHolder(view).getItemViewType()) {
                case CARD_UPCOMING_LIVE:
                case CARD_THEME:
                case CARD_EVENT:
                case CARD_CHANNEL_VIDEO:
                case CARD_PROGRAM_VIDEO:
                case CARD_PROGRAM_LIST_VIDEO:
                    if (parent.getChildViewHolder(view).getAdapterPosition() == 0) {
                        outRect.set(0, spacing, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }

                    break;
                case CARD_RANKING_BIG:
                case CARD_BIG:
                    // Big cards are inset by the full spacing on all four sides.
                    outRect.set(spacing, spacing, spacing, spacing);
                    break;
                // Drama cards sit in a grid: the first column gets full spacing on the left and
                // 6.5dp on the right, other columns the reverse. Only the first grid row gets full
                // top spacing. For spacing 20 and two spans, position 0 gets (20, 20, 6.5dp, 10)
                // and position 3 gets (6.5dp, 10, 20, 10).
                case CARD_DRAMA:
                    // Falls back to two columns when the layout manager is not a
                    // GridLayoutManager.
                    int spanCount = 2;
                    if (parent.getLayoutManager() instanceof GridLayoutManager) {
                        spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                    }

                    int dp1 = spacing / 2;
                    int dp13 = DisplayUtils.toPixels(view.getContext(), 6.5f);
                    int top, bottom, left, right;
                    left = parent.getChildViewHolder(view).getLayoutPosition() % spanCount == 0
                            ? spacing : dp13;
                    top = parent.getChildViewHolder(view).getAdapterPosition() < spanCount
                            ? spacing : spacing / 2;

                    right = parent.getChildViewHolder(view).getLayoutPosition() % spanCount == 0
                            ? dp13 :  spacing;
                    bottom = dp1;

                    outRect.set(left, top, right, bottom);
                    break;
            }
        }
    }

    /**
     * Builds the view-holder models off the main thread and then posts refreshRunnable to the
     * handler, so modelItems is only swapped on the handler's thread.
     */
    class TransformRunnable implements Runnable {

        private Context context;
        private List<JsonModel> items;
        private List<VHModel> vhModels;

        /**
         * Swaps in the freshly built models and picks which change notice to send: a larger list
         * notifies a range starting at the old size, an equal input and model count replaces the
         * contents with no notice, and any other case notifies a full data-set change.
         */
        private Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (vhModels.size() > modelItems.size()) {
                    // Example: 20 current models and 30 new ones give oldSize 20 and diff 10, so
                    // positions 20 to 29 are notified.
                    int oldSize = modelItems.size();
                    int diff = vhModels.size() - modelItems.size();
                    modelItems.clear();
                    modelItems.addAll(vhModels);
                    notifyItemRangeChanged(oldSize, diff);
                } else if (items.size() == modelItems.size()) {
                    modelItems.clear();
                    modelItems.addAll(vhModels);
                } else {
                    modelItems.clear();
                    modelItems.addAll(vhModels);
                    notifyDataSetChanged();
                }
            }
        };

        public TransformRunnable(Context context, List<JsonModel> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void run() {
            // vhModels is assigned before the post, so refreshRunnable always sees the list built
            // by this run.
            vhModels = transform(context, items);
            handler.post(refreshRunnable);
        }
    }

    /**
     * Wraps one JSON model in the view-holder model for its view type. The cast in each case
     * requires the JSON model to be the class that type expects, and any type without a case
     * (subscription, loading) yields null, which transform drops.
     */
    private VHModel getViewModel(Context context, int viewType, int position, @NonNull JsonModel model) {
        VHModel vhModel;
        switch (viewType) {
            case CARD_EVENT:
                vhModel = new MediumRowEventModel(context, (Event) model);
                break;
            case CARD_CHANNEL:
                vhModel = new EntityListModel((Channel) model);
                break;
            case CARD_CATEGORY:
                vhModel = new ChannelSubChannelBrowserViewModel(((Channel) model));
                break;
            case CARD_RANKING_BIG:
                // Ranking and channel-video cards show only the first video of the channel or
                // program, so its video list must not be empty.
                Channel channel = (Channel) model;
                ChannelInfo channelInfo = WidgetStreamCallbacksKt.getChannelInfo(channel);
                // Rank is the position plus one, so the big card at position 0 is shown as rank 1.
                vhModel = new BigVideoCardModel(channel.getVideos().get(0), channelInfo, true, position + 1);
                break;
            case CARD_UPCOMING_LIVE:
                vhModel = new SmallProgramViewModel((Program) model);
                break;
            case CARD_BIG:
                vhModel = new VideoListCardModel((VideoList) model);
                break;
            case CARD_CHANNEL_VIDEO:
                Channel channel1 = (Channel) model;
                ChannelInfo channelInfo1 = WidgetStreamCallbacksKt.getChannelInfo(channel1);
                vhModel = new MediumRowVideoModel(context, ((Channel) model).getVideos().get(0), channelInfo1);
                break;
            case CARD_RANKING_SMALL:
                Channel channel2 = (Channel) model;
                ChannelInfo channelInfo2 = WidgetStreamCallbacksKt.getChannelInfo(channel2);
                // Small ranking rows continue the numbering: the item at position 4 gets rank 5.
                vhModel = new MediumVideoRowModel(channel2.getVideos().get(0), channelInfo2, true, position + 1);
                break;
            case CARD_PROGRAM_VIDEO:
                Program program = (Program) model;
                ChannelInfo channelInfo3 = WidgetStreamCallbacksKt.getChannelInfo(program);
                vhModel = new MediumRowVideoModel(context, ((Program) model).getVideos().get(0), channelInfo3);
                break;
            case CARD_PROGRAM_LIST_VIDEO:
                Video video = (Video) model;
                // Program-list videos carry no channel info and are built straight from the Video
                // model.
                vhModel = new MediumRowVideoModel(context, video, null);
                break;
            case CARD_DRAMA:
                vhModel = new MediumCategoryCardDramaModel(context, (Channel) model);
                break;
            case CARD_THEME:
                vhModel = new MediumRowRightOverlayCollectionModel(context, (VideoList) model);
                break;
            default:
                vhModel = null;
        }
        return vhModel;
    }

    /**
     * Logs an entity_click event with the deep link's first path segment as the section and the
     * channel id as both the subsection and the page id, using the screenName and spaceId last set
     * by setLoggerInfo.
     */
    private void logEntityClickEvent(Channel channel) {
        String screenTier2 = deepLink.getPathSegments() != null ? deepLink.getPathSegments().get(0) : "";
        HashMap<String, String> map = new HashMap<>();
        map.put(Yi13nParam.SCREEN_NAME, this.screenName);
        map.put(Yi13nParam.P_SEC, screenTier2);
        map.put(Yi13nParam.P_SUBSEC, channel.getId());
        map.put(Yi13nParam.TYPE, channel.getType());
        map.put(Yi13nParam.PSTAID, channel.getId());
        Yi13nUtil.logEvent("entity_click", spaceId, map);
    }

    /**
     * Maps each input item by its own index to a view type and a model; items whose model comes
     * back null are skipped, so the output can be shorter than the input.
     */
    private List<VHModel> transform(Context context, @NonNull List<JsonModel> items) {
        List<VHModel> vhModels = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            VHModel model = getViewModel(context, getItemViewType(i), i, items.get(i));
            if (model != null) {
                vhModels.add(model);
            }
        }
        return vhModels;
    }

    @Override
    public int getItemCount() {
        // Example: 20 models while loading more gives 21 rows, the last being the progress row; a
        // null list gives 0.
        return null != modelItems ? modelItems.size() + (isLoadingMore ? 1 : 0) : 0;
    }

    // The card type is chosen by the first path segment of the deep link.
    @Override
    public int getItemViewType(int position) {
        // Checked first so the trailing progress row never reaches the deep-link lookup, and so
        // the constructor's call, made before modelItems is set, stops here because isLoadingMore
        // is false.
        if ((isLoadingMore && position >= modelItems.size())) {
            return PROGRESS_LOADING;
        }
        if (THEME_LIST.equals(deepLink.getPathSegments().get(0))) {
            return CARD_THEME;
        } else if (CHANNEL_LIST.equals(deepLink.getPathSegments().get(0))) {
            return CARD_CHANNEL;
        } else if (SUBSCRIPTION_LIST.equals(deepLink.getPathSegments().get(0))) {
            return CARD_SUBSCRIPTION;
        } else if (DRAMA_LIST.equals(deepLink.getPathSegments().get(0))) {
            return CARD_DRAMA;
        } else if (CARD_LIST.equals(deepLink.getPathSegments().get(0))) {
            return CARD_BIG;
        } else if (RANKING_LIST.equals(deepLink.getPathSegments().get(0))) {
            // Ranking lists mix layouts: only position 0 becomes the big card and every later row
            // is small.
            return position == 0 ? CARD_RANKING_BIG : CARD_RANKING_SMALL;
        } else if (EVENT_LIST.equals(deepLink.getPathSegments().get(0))) {
            return CARD_EVENT;
        } else if (CHANNEL_VIDEO__LIST.equals(deepLink.getPathSegments().get(0))){
            // Channel video lists need a second path segment to pick the row type; a value not
            // listed here falls through to the CARD_THEME default below.
            String segment = deepLink.getPathSegments().get(1);
            if (TYPE_LIVE_SCHEDULE.equals(segment)) {
                return CARD_PROGRAM_VIDEO;
            } else if (TYPE_PROGRAM.equals(segment)) {
                return CARD_PROGRAM_LIST_VIDEO;
            } else if (TYPE_COLLECTION.equals(segment) ||
                    TYPE_CHANNEL_CATEGORY.equals(segment) ||
                    TYPE_FOLLOWED_LATEST.equals(segment))
                return CARD_CHANNEL_VIDEO;
        } else  if (CATEGORY_LIST.equals(deepLink.getPathSegments().get(0))) {
            return CARD_CATEGORY;
        } else if (UPCOMING_LIVE_LIST.equals(deepLink.getPathSegments().get(0))) {
            return CARD_UPCOMING_LIVE;
        }
        // Any first segment not matched above is shown as theme cards.
        return CARD_THEME;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The progress row has no model, and its position is past the end of modelItems, so
        // binding must stop before the get below.
        if (holder.getItemViewType() == PROGRESS_LOADING) {
            return;
        }
        ItemViewHolder vh = (ItemViewHolder) holder;
        VHModel model = modelItems.get(position);
        switch (holder.getItemViewType()) {
            case CARD_EVENT:
                MediumRowHolder eventHolder = (MediumRowHolder) (vh.getViewHolder());
                eventHolder.bind((MediumRowHolder.Model) model);
                break;
            case CARD_CHANNEL:
                EntityListViewHolder entityListViewHolder = (EntityListViewHolder) vh.getViewHolder();
                entityListViewHolder.bind((EntityListViewHolder.Model) model);
                // The untagged model is what channelClickedListener reads back on click, which
                // calls the model's own onClicked.
                entityListViewHolder.getItemView().setTag(model);
                entityListViewHolder.getItemView().setOnClickListener(channelClickedListener);
                model.setCallBack(followCallback);
                // Follow buttons get their tracking info at bind time, so they use whatever
                // screenName and spaceId are set when the row is bound.
                setFollowButtonI13nLog(entityListViewHolder.getFollowButton());
                break;
            case CARD_CATEGORY:
                SubChannelBrowseViewHolder scbVH = (SubChannelBrowseViewHolder) (vh.getViewHolder());
                scbVH.bind((SubChannelBrowseViewHolder.Model) model);
                scbVH.setCallbacks(scbCallbacks);
                setFollowButtonI13nLog(scbVH.getFbFollowButton());
                break;
            case CARD_CHANNEL_VIDEO:
            case CARD_PROGRAM_VIDEO:
            case CARD_PROGRAM_LIST_VIDEO:
                MediumRowHolder holder1 = (MediumRowHolder) vh.getViewHolder();
                holder1.bind((MediumRowHolder.Model) model);
                // These rows keep the model under the R.id.content key, while clicks reach
                // mediumRowCallback through setCallbacks rather than through the tag.
                holder1.getItemView().setTag(R.id.content, model);
                holder1.setCallbacks(mediumRowCallback);
                break;
            case CARD_RANKING_SMALL:
                MediumVideoRowHolder holder3 = (MediumVideoRowHolder) vh.getViewHolder();
                holder3.bind((MediumVideoRowHolder.Model) model);
                holder3.getItemView().setTag(R.id.content, model);
                holder3.setCallbacks(mediumVideoRowCallback);
                break;
            case CARD_RANKING_BIG:
                BigVideoCardHolder bigHolder = (BigVideoCardHolder) vh.getViewHolder();
                bigHolder.bind((BigVideoCardHolder.Model)model);
                bigHolder.getItemView().setTag(R.id.content, model);
                bigHolder.setCallbacks(bigVideoCardCallback);
                break;
            case CARD_BIG:
                VideoListCardHolder cardHolder = (VideoListCardHolder) vh.getViewHolder();
                cardHolder.bind((VideoListCardHolder.Model) model);
                cardHolder.setCallbacks(widgetCallback);
                setFollowButtonI13nLog(cardHolder.getFollowButton());
                break;
            case CARD_THEME:
                MediumRowRightOverlayHolder holder2 = (MediumRowRightOverlayHolder) vh.getViewHolder();
                holder2.bind((MediumRowRightOverlayHolder.Model) model);
                // themeItemClickListener reads the untagged model back to get the playlist id and
                // title.
                holder2.getItemView().setOnClickListener(themeItemClickListener);
                holder2.getItemView().setTag(model);
                break;
            case CARD_UPCOMING_LIVE:
                SmallProgramViewHolder smallProgramHolder = (SmallProgramViewHolder) vh.getViewHolder();
                smallProgramHolder.bind((SmallProgramViewHolder.Model) model);
                smallProgramHolder.setCallbacks(widgetCallback);
                break;
            case CARD_DRAMA:
                MediumCategoryCardHolder mediumCategoryCardHolder  = (MediumCategoryCardHolder) vh.getViewHolder();
                mediumCategoryCardHolder.bind((MediumCategoryCardHolder.Model) model);
                mediumCategoryCardHolder.getItemView().setTag(model);
                mediumCategoryCardHolder.getItemView().setOnClickListener(channelClickedListener);
                // Drama models receive callback, whose channel handler logs the click and opens
                // the channel page.
                model.setCallBack(callback);
                break;
            default:
                break;
        }
    }

    private View.OnClickListener themeItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opens the card-list playlist using the id and title of the theme model stored in the
            // clicked view's tag.
            PlaylistLinkUtils.startCardListChannelPlayList(activity,
                    ((MediumRowRightOverlayHolder.Model) v.getTag()).getId(),
                    ((MediumRowRightOverlayHolder.Model) v.getTag()).getTitle());
        }
    };

    /**
     * Returns at once; the new models are built on the shared executor and applied later on the
     * handler's thread by TransformRunnable.
     */
    public void refresh(List<JsonModel> items) {
        executor.execute(new TransformRunnable(activity, items));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type with no case below (such as CARD_SUBSCRIPTION) leaves this null and returns
        // it.
        ItemViewHolder holder = null;
        switch (viewType) {
            case CARD_EVENT:
                MediumRowHolder mediumRowHolder = new MediumRowHolder(parent.getContext());
                mediumRowHolder.enableMenu(false);
                holder = new ItemViewHolder(mediumRowHolder);
                break;
            case CARD_CHANNEL:
                View itemViewEntityList = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entity_list, parent, false);
                holder = new ItemViewHolder(new EntityListViewHolder(itemViewEntityList));
                break;
            case CARD_CATEGORY:
                View itemViewSCV = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subchannel_browse, parent, false);
                holder = new ItemViewHolder(new SubChannelBrowseViewHolder((itemViewSCV)));
                break;
            case CARD_CHANNEL_VIDEO:
            case CARD_PROGRAM_VIDEO:
            case CARD_PROGRAM_LIST_VIDEO:
                holder = new ItemViewHolder(new MediumRowHolder(parent.getContext()));
                break;
            case CARD_RANKING_SMALL:
                MediumVideoRowHolder mediumVideoRowHolder = new MediumVideoRowHolder(View.inflate(activity, R.layout.view_video_row_medium, null));
                mediumVideoRowHolder.enableMenu(false);
                holder = new ItemViewHolder(mediumVideoRowHolder);
                break;
            case CARD_RANKING_BIG:
                holder = new ItemViewHolder(new BigVideoCardHolder(activity, R.layout.view_video_card));
                break;
            case CARD_BIG:
                holder = new ItemViewHolder(new VideoListCardHolder(activity, R.layout.view_channel_video_card2));
                break;
            case CARD_THEME:
                MediumRowRightOverlayHolder holder1 = new MediumRowRightOverlayHolder(parent.getContext());
                holder1.enableMenu(false);
                holder = new ItemViewHolder(holder1);
                break;
            case CARD_UPCOMING_LIVE:
                holder = new ItemViewHolder(new SmallProgramViewHolder(parent.getContext()));
                break;
            case CARD_DRAMA:
                holder = new ItemViewHolder(new MediumCategoryCardHolder(parent.getContext()));
                break;
            case PROGRESS_LOADING:
                // The loading row is built separately with a transparent background and is not
                // wrapped in an ItemViewHolder, which is why onBindViewHolder returns before its
                // cast.
                return LoadingItemViewHolder.newInstance(activity, parent).setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
            default:
                break;
        }
        return holder;
    }





    /**
     * Raises the flag and reports one row inserted at the current model count, which is the
     * position getItemViewType now reports as the progress row; with 20 models, position 20.
     */
    public void setLoading(boolean isLoading) {
        this.isLoadingMore = isLoading;
        notifyItemInserted(modelItems.size());
    }

    /**
     * Clears the flag and removes the row at the model count, the same position setLoading
     * inserted.
     */
    public void setLoaded() {
        this.isLoadingMore = false;
        notifyItemRemoved(modelItems.size());
    }

    public void setLoggerInfo(String screenName, long spaceId) {
        this.screenName = screenName;
        this.spaceId = spaceId;
    }

    /**
     * Category rows report channel taps here; a null channel is ignored, otherwise the click is
     * logged and the channel page opens.
     */
    private SubChannelBrowseViewHolder.Callbacks scbCallbacks = new SubChannelBrowseViewHolder.Callbacks() {
        @Override
        public void onChannelViewClick(final Channel channel) {
            if (null != channel) {
                logEntityClickEvent(channel);
                ChannelPageDelegater.getChannelPageLauncher().launch(activity, channel);
            }
        }
    };

    private BigVideoCardHolder.Callbacks bigVideoCardCallback = new BigVideoCardHolder.Callbacks() {
        @Override
        public void onItemViewClick(BigVideoCardHolder.Model model) {
            // Big ranking cards open the VOD page with the shared video state cache.
            VodDataKt.openVodPage(model.getVodData(), activity, videoStateCache);
        }

        @Override
        public void onPlayVideo(BigVideoCardHolder.Model model) {

        }
    };

    private MediumVideoRowHolder.Callbacks mediumVideoRowCallback = new MediumVideoRowHolder.Callbacks() {
        @Override
        public void onItemClick(MediumVideoRowHolder.Model model) {
            // Uses the two-argument openVodPage, without the video state cache.
            VodDataKt.openVodPage(model.getVodData(), activity);
        }
    };

    private MediumRowHolder.Callbacks mediumRowCallback = new MediumRowHolder.Callbacks() {
        @Override
        public void onItemClick(MediumRowHolder.Model model) {
            VodDataKt.openVodPage(model.getVodData(), activity);
        }
    };

    /**
     * Given to drama models through setCallBack; channel taps are logged and open the channel
     * page, and null channels are ignored.
     */
    private ClickCallBack callback = new ClickCallBack() {
        @Override
        public void onChannelClicked(Channel channel, Bundle bundle) {
            if (null != channel) {
                logEntityClickEvent(channel);
                ChannelPageDelegater.getChannelPageLauncher().launch(activity, channel);
            }
        }

        @Override
        public void onVideoClicked(Video video, Bundle bundle) {
            // Only live videos or videos of type "cavideo" open the stream screen; any other video
            // tap does nothing here.
            if (null != video && (video.isLive()
                    || ("cavideo".equals(video.getType())))) {
                activity.startActivity(VodStreamActivity.getIntentForVideoId(activity, video.getUuid(), videoStateCache, false));
            }
        }
    };

    /**
     * Set on channel-list models; all three handlers are empty, so channel row taps go through
     * channelClickedListener instead.
     */
    private EntityListViewHolder.FollowClickCallback followCallback = new EntityListViewHolder.FollowClickCallback() {
        @Override
        public void onItemClicked(FollowItem item) {
        }

        @Override
        public void onChannelClicked(Channel channel, Bundle bundle) {

        }

        @Override
        public void onVideoClicked(Video video, Bundle bundle) {
        }
    };

    /**
     * Delegates the tap to the VHModel stored untagged on the view; views whose tag is not a
     * VHModel are ignored.
     */
    private View.OnClickListener channelClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof VHModel) {
                ((VHModel)v.getTag()).onClicked();
            }
        }
    };

    private View.OnClickListener videoClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof VHModel) {
                ((VHModel)v.getTag()).onClicked();
            }
        }
    };

    /**
     * Attaches a "tv-channel" follow log carrying the current spaceId and screenName; holders
     * without a follow button pass null and are skipped.
     */
    private void setFollowButtonI13nLog(FollowButton followButton) {
        if (followButton != null) {
            followButton.setLogFollow(new LogFollowEvent("tv-channel", spaceId, screenName));
        }
    }

    /**
     * Shared by the big video-list cards and the upcoming-live rows for VOD, channel and reminder
     * events.
     */
    private WidgetStreamCallbacks widgetCallback = new WidgetStreamCallbacks() {
        @Override
        public void onVodClick(@Nullable VodData vodData, @Nullable HashMap<String, String> info) {
            // vodData may be null, and is passed on to openVodPage unchecked.
            VodDataKt.openVodPage(vodData, activity, videoStateCache);
        }

        @Override
        public void onChannelClick(Channel channel) {
            // A null channel is ignored; otherwise the click is logged before the channel page
            // opens.
            if (channel != null) {
                logEntityClickEvent(channel);
                ChannelPageDelegater.getChannelPageLauncher().launch(activity, channel);
            }
        }


        @Override
        public void onProgramClick(@Nullable Object data) {
        }

        @Override
        public void onReminderChecked() {
            // Reminder toggles only show a toast: a success toast when switched on and a fail-type
            // toast when switched off.
            FujiToastUtils.INSTANCE.showMessage(activity.getString(R.string.snackbar_live_reminder_on), ToastType.SUCCESS);
        }

        @Override
        public void onReminderUnChecked() {
            FujiToastUtils.INSTANCE.showMessage(activity.getString(R.string.snackbar_live_reminder_off), ToastType.FAIL);
        }

        @Override
        public void onDeepLinkClick(@Nullable String deepLink, @Nullable HashMap<String, String> info) {
        }
    };
}
