/*
 * Turns a list of Widget objects into one flat list of WidgetItem rows for a RecyclerView, picks a
 * row type for each item from its data type and style codes, and binds each row type to its own
 * holder class. refresh rebuilds the flat list, drops the per-position models and slot ids, and
 * lets DiffUtil send the changes to the adapter. Models for some row types are built on first bind
 * and cached by position in vhModels. Web video holders that are attached are tracked so
 * parentPageStateChange can resume or pause them, and each bind also applies the last page state.
 * Two item decorations choose spacing from the same view type codes, and SlotModel starts a loader
 * request for slot rows, whose own views stay hidden.
 */
package com.yahoo.mobile.client.android.apactv.discovery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.webview.FullScreenWebChromeClient;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.tv.TvApiLoader;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.LogFollowEvent;
import com.yahoo.mobile.client.android.apactv.common.recyclerview.ItemViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.HashTagViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.BigThemeCardHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.ChannelBaseCollectionViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.EventCarouselSmallHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.HeaderType;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.VCLCardHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.VideoListCardHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.WebVideoListCardHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.WidgetTitleViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.ChannelHashTagsModel;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.VideoListCardModel;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.model.widget.Widget;
import com.yahoo.mobile.client.android.apactv.model.widget.WidgetItem;
import com.yahoo.mobile.client.android.apactv.model.widget.WidgetStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

class WidgetAdapter extends RecyclerView.Adapter {
    private static final String TAG = WidgetAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType; both decorations below read them to choose
     * offsets, and TYPE_OTHER ends up as a hidden plain text row.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CHANNEL_VIDEO = 1;
    public static final int TYPE_INNER_RECYCLERVIEW = 2;
    public static final int TYPE_VCL_CARD = 3;
    public static final int TYPE_CHANNEL_SMALL_VIDEO = 4;
    public static final int TYPE_THL_CARD = 5;
    public static final int TYPE_CTM_CARD = 6;
    public static final int TYPE_EVENT_CAROUSEL_SMALL = 7;
    public static final int TYPE_TXS_CARD = 8;
    public static final int TYPE_HASHTAG_SMALL = 9;
    public static final int TYPE_SLOT = 10;
    public static final int TYPE_CHANNEL_WEB_VIDEO = 11;
    public static final int TYPE_OTHER = 100;

    /**
     * Flattened rows: an index in this list is the adapter position, and refresh replaces the
     * contents in place.
     */
    private List<WidgetItem> widgetItems = new ArrayList<>();
    /**
     * Models keyed by adapter position, so they are only valid for the current widgetItems;
     * refresh clears them, and onBindViewHolder fills them lazily for title, hashtag and slot
     * rows.
     */
    private SparseArray<VHModel> vhModels = new SparseArray<>();
    /**
     * Maps the position of each slot row to the id of the Widget it came from; read once, when
     * that position's SlotModel is first created.
     */
    private Map<Integer, String> slotWidgetIds = new TreeMap<>();

    /**
     * Held weakly, so callbacks.get() can return null once the listener is collected, and that
     * null is then handed to the holders.
     */
    private WeakReference<WidgetStreamCallbacks> callbacks;
    private Context context;
    /**
     * Holds the web video holders that are currently attached to the window; parentPageStateChange
     * walks this set.
     */
    private Set<RecyclerView.ViewHolder> attachedHolders = new HashSet<>();
    private FullScreenWebChromeClient webChromeClient;
    /**
     * Last state passed to parentPageStateChange; it stays false until the first call, so web
     * video rows bound before that are paused.
     */
    private boolean parentPageIn = false;

    private String screenName;
    /**
     * Together with screenName, this is read at bind time and stays 0 until setI13nInfo is called.
     */
    private long spaceId;

    public WidgetAdapter(Context context, WidgetStreamCallbacks callbacks, FullScreenWebChromeClient fullScreenWebChromeClient) {
        this.context = context;
        this.callbacks = new WeakReference<>(callbacks);
        webChromeClient = fullScreenWebChromeClient;
    }

    /**
     * Attaches a follow log event tagged "tv-channel" that carries the current spaceId and
     * screenName; a null button is ignored.
     */
    private void setFollowButtonI13nLog(FollowButton followButton) {
        if (followButton != null) {
            LogFollowEvent logFollowEvent = new LogFollowEvent("tv-channel",
                    spaceId, screenName);
            followButton.setLogFollow(logFollowEvent);
        }
    }

    @Override
    public int getItemCount() {
        return widgetItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The slot check runs before the style is read, so slot items need no WidgetStyle. After
        // that, group type 2 wins over every item type check; for example, groupType 2 with
        // itemType 14 gives TYPE_INNER_RECYCLERVIEW or TYPE_OTHER, never TYPE_TITLE.
        WidgetItem widgetItem = widgetItems.get(position);
        String dataType = widgetItem.getDataType();
        if ("slot".equals(dataType)) {
            return TYPE_SLOT;
        }
        WidgetStyle widgetStyle = widgetItem.getWidgetStyle();
        int groupType = widgetStyle.getGroupType();
        int itemType = widgetStyle.getItemType();

        if (groupType == 2) {
            return InnerRecyclerViewHolder.isSupport(widgetItem) ? TYPE_INNER_RECYCLERVIEW : TYPE_OTHER;
        }
        // item types 14 and 15 are title rows
        if (itemType == 14 || itemType == 15) {
            return TYPE_TITLE;
        }

        if (itemType == 11) {
            return TYPE_VCL_CARD;
        }

        if (itemType == 7) {
            return TYPE_THL_CARD;
        }

        // Item types 8 and 9, like group type 2, depend on InnerRecyclerViewHolder.isSupport;
        // unsupported items fall to TYPE_OTHER and are hidden on bind.
        if (itemType == 8) {
            return InnerRecyclerViewHolder.isSupport(widgetItem) ? TYPE_CTM_CARD : TYPE_OTHER;
        }

        if (itemType == 12) {
            return TYPE_EVENT_CAROUSEL_SMALL;
        }

        if (itemType == 9) {
            return InnerRecyclerViewHolder.isSupport(widgetItem) ? TYPE_TXS_CARD : TYPE_OTHER;
        }

        if (itemType == 10) {
            return TYPE_HASHTAG_SMALL;
        }

        // Reached only when no item type rule above matched. For example, dataType "channels" with
        // groupType 0 and itemType 0 gives TYPE_CHANNEL_VIDEO, or TYPE_CHANNEL_WEB_VIDEO when the
        // cover at data index 0 is a web video; any other combination gives TYPE_OTHER.
        if ("channels".equals(dataType) || "programs".equals(dataType)) {
            if (groupType == 0) {
                if (itemType == 0) {
                    return !ExtentionsKt.isWebVideoCover(widgetItem, 0) ? TYPE_CHANNEL_VIDEO : TYPE_CHANNEL_WEB_VIDEO;
                }
                if (itemType == 2) {
                    return TYPE_CHANNEL_SMALL_VIDEO;
                }
            }
        }

        return TYPE_OTHER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every case wraps its holder in an ItemViewHolder, which onBindViewHolder and
        // onViewRecycled cast back to reach the inner holder; the inner recycler, CTM and TXS
        // types share one holder class.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_TITLE:
                viewHolder = new ItemViewHolder(new WidgetTitleViewHolder(context, R.layout.widget_deeplink_title));
                break;
            case TYPE_CHANNEL_VIDEO:
                viewHolder = new ItemViewHolder(new VideoListCardHolder(
                        context,R.layout.view_channel_video_card2));
                break;
            case TYPE_INNER_RECYCLERVIEW:
            case TYPE_CTM_CARD:
            case TYPE_TXS_CARD:
                viewHolder = new ItemViewHolder(new InnerRecyclerViewHolder(context));
                break;
            case TYPE_VCL_CARD:
                viewHolder = new ItemViewHolder(new VCLCardHolder(context, R.layout.view_vcl_card));
                break;
            case TYPE_CHANNEL_SMALL_VIDEO:
                viewHolder = new ItemViewHolder(new ChannelBaseCollectionViewHolder(context, R.layout.view_channelbase_collection));
                break;
            case TYPE_THL_CARD:
                viewHolder = new ItemViewHolder(new BigThemeCardHolder(context));
                break;
            case TYPE_EVENT_CAROUSEL_SMALL:
                viewHolder = new ItemViewHolder(new EventCarouselSmallHolder(context, R.layout.widget_event_carousel_small));
                break;
            case TYPE_HASHTAG_SMALL:
                HashTagViewHolder hashTagViewHolder = new HashTagViewHolder(context, R.layout.item_hash_tag_flow_layout);
                hashTagViewHolder.setTextHasHashTag(true);
                viewHolder = new ItemViewHolder(hashTagViewHolder);
                break;
            case TYPE_CHANNEL_WEB_VIDEO:
                WebVideoListCardHolder webVideoListCardHolder = new WebVideoListCardHolder(context, R.layout.view_webvideo_list_card);
                // Web video cards get the shared chrome client that was passed into the
                // constructor.
                webVideoListCardHolder.setFullScreenWebChromeClient(webChromeClient);
                viewHolder = new ItemViewHolder(webVideoListCardHolder);
                break;
            default:
                break;
        }

        // TYPE_SLOT and TYPE_OTHER have no case and get a black text view instead;
        // onBindViewHolder then hides these rows.
        if (viewHolder == null) {
            TextView textView = new AppCompatTextView(context);
            textView.setTextColor(Color.BLACK);
            viewHolder = new ItemViewHolder(textView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WidgetItem widgetItem = widgetItems.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // This local shadows the context field and is the one given to ChannelHashTagsModel.
        Context context = holder.itemView.getContext();

        // Switches on the holder's stored view type rather than recomputing it, so the cast for
        // each case matches the holder created in onCreateViewHolder.
        int itemType = holder.getItemViewType();
        String moduleId = widgetItem.getId();
        ViewHolder viewHolder = itemViewHolder.getViewHolder();
        if (viewHolder != null) {
            // Each wrapped holder gets the item's id as module_id before any type-specific binding
            // runs.
            HashMap<String, String> loggerInfo = new HashMap<>();
            loggerInfo.put("module_id", moduleId);
            viewHolder.setLoggerInfo(loggerInfo);
        }

        switch (itemType) {
            case TYPE_TITLE:
                WidgetTitleViewHolder titleViewHolder = (WidgetTitleViewHolder) itemViewHolder.getViewHolder();
                titleViewHolder.setCallbacks(callbacks.get());
                // Built once per position and reused; the item is cast to WidgetItem<String>
                // because the model reads its first data element as the deep link.
                WidgetTitleViewHolder.Model model = (WidgetTitleViewHolder.Model) vhModels.get(position);
                if (model == null) {
                    model = new WidgetTitleModel((WidgetItem<String>) widgetItem);
                    vhModels.put(position, model);
                }
                ((WidgetTitleViewHolder) itemViewHolder.getViewHolder()).bind(model);
                break;
            case TYPE_INNER_RECYCLERVIEW:
            case TYPE_CTM_CARD:
            case TYPE_TXS_CARD:
                InnerRecyclerViewHolder innerRecyclerViewHolder = (InnerRecyclerViewHolder) itemViewHolder.getViewHolder();
                innerRecyclerViewHolder.setI13nInfo(screenName, spaceId);
                innerRecyclerViewHolder.setCallbacks(callbacks.get());
                innerRecyclerViewHolder.bind(widgetItem);
                break;
            case TYPE_CHANNEL_VIDEO:

                VideoListCardHolder videoListCardHolder = (VideoListCardHolder) itemViewHolder.getViewHolder();
                videoListCardHolder.setCallbacks(callbacks.get());
                // A card model is looked up by position, but a newly built one is not stored, so
                // it is rebuilt from the first VideoList on later binds; getDatas must hold at
                // least one element.
                if ("channels".equals(widgetItem.getDataType())
                        ||  "programs".equals(widgetItem.getDataType())) {
                    VideoListCardModel videoCardModel = (VideoListCardModel) vhModels.get(position);
                    if (videoCardModel == null) {
                        VideoList videoList = (VideoList) widgetItem.getDatas().get(0);
                        videoCardModel = new VideoListCardModel(videoList);
                    }
                    videoListCardHolder.bind(videoCardModel);
                    setFollowButtonI13nLog(videoListCardHolder.getFollowButton());
                }
                break;
            case TYPE_VCL_CARD:
                VCLCardHolder vclCardHolder = (VCLCardHolder) itemViewHolder.getViewHolder();
                vclCardHolder.setCallbacks(callbacks.get());
                if ("channels".equals(widgetItem.getDataType())
                        ||  "programs".equals(widgetItem.getDataType())) {
                    // Binds only for channels or programs data, taking the first element as a
                    // VideoList.
                    VideoList videoList = (VideoList) widgetItem.getDatas().get(0);
                    vclCardHolder.bind(videoList);
                    setFollowButtonI13nLog(vclCardHolder.getFollowButton());
                }
                break;
            case TYPE_CHANNEL_SMALL_VIDEO:
                // The small-video collection receives the item's whole data list rather than just
                // its first element.
                List<VideoList> videoLists = widgetItem.getDatas();
                ChannelBaseCollectionViewHolder videoCollectionViewHolder = (ChannelBaseCollectionViewHolder) itemViewHolder.getViewHolder();
                videoCollectionViewHolder.setCallbacks(callbacks.get());
                videoCollectionViewHolder.bind(videoLists);
                break;

            case TYPE_THL_CARD:
                BigThemeCardHolder bigThemeCardHolder = (BigThemeCardHolder) itemViewHolder.getViewHolder();
                bigThemeCardHolder.setCallbacks(callbacks.get());
                // Binds only for "channels" data, and expects a Channel at index 0.
                if ("channels".equals(widgetItem.getDataType())) {
                    Channel channel = (Channel) widgetItem.getDatas().get(0);
                    bigThemeCardHolder.bind(channel);
                }
                break;
            case TYPE_EVENT_CAROUSEL_SMALL:

                List eventCardList = widgetItem.getDatas();
                EventCarouselSmallHolder carouselSmallHolder = (EventCarouselSmallHolder) itemViewHolder.getViewHolder();
                carouselSmallHolder.setCallbacks(callbacks.get());
                carouselSmallHolder.bind(eventCardList);
                break;

            case TYPE_HASHTAG_SMALL:
                List hashTagList = widgetItem.getDatas();
                // Built once per position from the item's data list and the view's context, then
                // reused on rebinds.
                HashTagViewHolder.Model hashTagModel = (HashTagViewHolder.Model) vhModels.get(position);
                if (hashTagModel == null) {
                    hashTagModel = new ChannelHashTagsModel(context, hashTagList);
                    vhModels.put(position, hashTagModel);
                }
                HashTagViewHolder hashTagViewHolder = (HashTagViewHolder) itemViewHolder.getViewHolder();
                hashTagViewHolder.setCallbacks(callbacks.get());
                hashTagViewHolder.bind(hashTagModel);
                break;

            case TYPE_SLOT:
                // Created once per position from the widget id recorded in refresh and the
                // endpoint string at data index 0. inFlateSlot runs on every bind, but SlotModel
                // skips it while its earlier request is unfinished.
                SlotModel slotModel = (SlotModel) vhModels.get(position);
                if (slotModel == null) {
                    String endpoint = (String) widgetItem.getDatas().get(0);
                    slotModel = new SlotModel(TvApiLoader.getInstance(context), slotWidgetIds.get(position), endpoint);
                    vhModels.put(position, slotModel);
                }
                slotModel.inFlateSlot();
                // the slot row itself stays hidden
                holder.itemView.setVisibility(View.GONE);
                break;
            case TYPE_CHANNEL_WEB_VIDEO:
                WebVideoListCardHolder webVideoListCardHolder = (WebVideoListCardHolder) itemViewHolder.getViewHolder();
                WebVideoListCardHolder.Model videoModel = (WebVideoListCardHolder.Model) vhModels.get(position);
                if (videoModel == null) {
                    videoModel = new WebVideoListViewModel(widgetItem);
                }
                webVideoListCardHolder.bind(videoModel);
                // The current page state is applied here because parentPageStateChange only
                // reaches holders already in attachedHolders, and a newly bound holder may not
                // have been added yet.
                if (parentPageIn) {
                    webVideoListCardHolder.onResume();
                } else {
                    webVideoListCardHolder.onPause();
                }
                break;
            default:
                // Rows with TYPE_OTHER take up no space.
                holder.itemView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (type == TYPE_EVENT_CAROUSEL_SMALL) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            EventCarouselSmallHolder carouselSmallHolder = (EventCarouselSmallHolder) itemViewHolder.getViewHolder();
            // Event carousels get their pager laid out again each time they are attached.
            carouselSmallHolder.viewPagerRequestLayout();
        } else if (type == TYPE_CHANNEL_WEB_VIDEO) {
            // Only web video holders are tracked, since only they respond to page state changes.
            attachedHolders.add(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Removes the holder whatever its type; for holders that were never added, this does
        // nothing.
        attachedHolders.remove(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ViewHolder viewHolder = itemViewHolder.getViewHolder();
        if (viewHolder != null) {
            // Lets the inner holder release its state before RecyclerView reuses the wrapper.
            viewHolder.recycled();
        }
    }

    /**
     * Stores the flag for later binds, then resumes or pauses each attached web video holder right
     * away.
     */
    public void parentPageStateChange(boolean isForeground) {
        parentPageIn = isForeground;
        for (RecyclerView.ViewHolder viewHolder : attachedHolders) {
            if (viewHolder.getItemViewType() != TYPE_CHANNEL_WEB_VIDEO) {
                continue;
            }
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            WebVideoListCardHolder webVideoListCardHolder = (WebVideoListCardHolder) itemViewHolder.getViewHolder();
            if (isForeground) {
                webVideoListCardHolder.onResume();
            } else {
                webVideoListCardHolder.onPause();
            }
        }
    }

    void refresh(List<Widget> widgets) {
        // A snapshot is needed because widgetItems is cleared and refilled in place, and DiffUtil
        // compares this copy with the new contents.
        List<WidgetItem> oldList = new ArrayList<>(widgetItems);
        widgetItems.clear();
        // Both maps are keyed by position, and positions may shift after a refresh, so stale
        // entries are dropped rather than reused.
        vhModels.clear();
        slotWidgetIds.clear();
        for (Widget widget : widgets) {
            // A slot widget adds only its first item, while other widgets add all their items in
            // order. Example: widget A with 3 items, slot widget S, widget B with 1 item gives
            // positions 0 to 2 from A, 3 from S and 4 from B, and slotWidgetIds becomes {3: S's
            // id}.
            if ("slot".equals(widget.getDataType())) {
                WidgetItem widgetItem = (WidgetItem) (widget.getWidgetItems().get(0));
                widgetItems.add(widgetItem);
                // The slot row's position is found with indexOf, which matches by equals.
                slotWidgetIds.put(widgetItems.indexOf(widgetItem), widget.getId());
            } else {
                for (WidgetItem item : widget.getWidgetItems()) {
                    widgetItems.add(item);
                }
            }
        }

        // The diff is computed on the calling thread, and dispatchUpdatesTo sends the insert,
        // remove, move and change notifications to this adapter.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(oldList, widgetItems));
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Read at bind time by the inner recycler holders and the follow button logs, so rows already
     * bound keep the old values until they are bound again.
     */
    public void setI13nInfo(String screenName, long spaceId) {
        this.screenName = screenName;
        this.spaceId = spaceId;
    }

    /**
     * Exposes a title row's appendix title, its text size and an optional deep link to
     * WidgetTitleViewHolder.
     */
    static class WidgetTitleModel implements WidgetTitleViewHolder.Model {

        WidgetItem<String> widgetItem;

        public WidgetTitleModel(WidgetItem<String> widgetItem) {
            this.widgetItem = widgetItem;
        }

        @Override
        public String getTitle() {
            return widgetItem.getAppendixTitle();
        }

        @Override
        public int getTitleTextSize() {
            WidgetStyle widgetStyle = widgetItem.getWidgetStyle();
            int titleStyle = widgetStyle.getItemType();
            // Item type 14 gives 20 and anything else gives 18, which for title rows means item
            // type 15.
            if (titleStyle == 14) {
                return 20;
            } else {
                return 18;
            }
        }

        @Override
        public String getDeepLink() {
            List<String> datas = widgetItem.getDatas();
            // Returns null when there is no data list or it is empty; otherwise the first string
            // is the deep link.
            return (datas == null || datas.size() <= 0) ? null : datas.get(0);
        }

        @Override
        public void onClicked() {

        }

        @Override
        public void setCallBack(ClickCallBack clickCallBack) {

        }
    }



    /**
     * Compares the old and new flat row lists for refresh.
     */
    private static class ItemDiffCallback extends DiffUtil.Callback {

        List<WidgetItem> oldWidgetItems;
        List<WidgetItem> newWidgetItems;

        public ItemDiffCallback(List<WidgetItem> oldWidgetItems, List<WidgetItem> newWidgetItems) {
            this.oldWidgetItems = oldWidgetItems;
            this.newWidgetItems = newWidgetItems;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty.
            return oldWidgetItems == null ? 0: oldWidgetItems.size();
        }

        @Override
        public int getNewListSize() {
            return newWidgetItems == null? 0 : newWidgetItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Items match only by reference, so rows from a refresh with newly created WidgetItem
            // objects are reported as removed and inserted rather than changed.
            return newWidgetItems.get(newItemPosition) == oldWidgetItems.get(oldItemPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // DiffUtil calls this only for pairs that areItemsTheSame accepted, and compares them
            // with WidgetItem.equals.
            return newWidgetItems.get(newItemPosition).equals(oldWidgetItems.get(oldItemPosition));
        }

    }

    /**
     * Spacing per view type, based on the stream_spacing dimension. Title rows get it on the left,
     * top and right; channel, VCL, small video, theme and web video cards get it on the sides and
     * bottom; event carousels only at the bottom; hashtags get their own margin on the sides. CTM
     * and TXS swap in their own dimension, and TXS also takes it at the bottom.
     */
    static class WidgetDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            int type = holder.getItemViewType();
            Resources resources = view.getResources();
            // Resolved on every call, and the CTM and TXS branches replace it with their own
            // dimension.
            int space = resources.getDimensionPixelSize(R.dimen.stream_spacing);
            if (type == WidgetAdapter.TYPE_TITLE) {
                outRect.set(space, space, space, 0);
            } else if (type == WidgetAdapter.TYPE_OTHER) {
                outRect.set(0, 0, 0, 0);
            } else if (type == WidgetAdapter.TYPE_CHANNEL_VIDEO
                    || type == WidgetAdapter.TYPE_VCL_CARD
                    || type == WidgetAdapter.TYPE_CHANNEL_SMALL_VIDEO
                    || type == WidgetAdapter.TYPE_THL_CARD
                    || type == WidgetAdapter.TYPE_CHANNEL_WEB_VIDEO) {
                outRect.set(space, 0, space, space);
            } else if(type == WidgetAdapter.TYPE_EVENT_CAROUSEL_SMALL) {
                outRect.set(0, 0, 0, space);
            } else if (type == WidgetAdapter.TYPE_CTM_CARD) {
                space = resources.getDimensionPixelSize(R.dimen.v_recyclerview_ctm_card_space);
                outRect.set(space, 0, space, 0);
            } else if (type == WidgetAdapter.TYPE_TXS_CARD) {
                space = resources.getDimensionPixelSize(R.dimen.v_recyclerview_txs_card_space);
                outRect.set(space, 0, space, space);
            } else if (type == WidgetAdapter.TYPE_HASHTAG_SMALL) {
                int margin = resources.getDimensionPixelSize(R.dimen.discovery_hash_tag_card_margin);
                outRect.set(margin, 0, margin, space);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * Starts the loader request for one slot row and keeps the returned stub, so repeated binds
     * don't start overlapping requests.
     */
    static class SlotModel implements VHModel {
        private TvApiLoader.Stub stub = null;
        private TvApiLoader tvApiLoader;
        private String widgetId;
        private String endPoint;

        SlotModel(TvApiLoader tvApiLoader, String widgetId, String endPoint) {
            this.tvApiLoader = tvApiLoader;
            this.widgetId = widgetId;
            this.endPoint = endPoint;
        }

        void inFlateSlot() {
            // The first call finds stub null and always requests; later calls request again only
            // after the previous stub reports finished.
            if (stub != null && !stub.isFinished()) {
                return;
            }
            stub = tvApiLoader.inflateSlotWidget(widgetId, endPoint);
        }

        @Override
        public void onClicked() {

        }

        @Override
        public void setCallBack(ClickCallBack clickCallBack) {

        }
    }

    /**
     * Adds a bottom gap of dividerHeight under title, inner recycler and small video rows, sets
     * zero offsets for channel video and VCL rows, and leaves every other type with the offsets
     * RecyclerView passed in.
     */
    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public SpaceItemDecoration(int dividerHeight) {
            this.dividerHeight = dividerHeight;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);

            int itemType = viewHolder.getItemViewType();
            switch (itemType) {
                case WidgetAdapter.TYPE_TITLE:
                case WidgetAdapter.TYPE_INNER_RECYCLERVIEW:
                case WidgetAdapter.TYPE_CHANNEL_SMALL_VIDEO:
                    outRect.set(0, 0, 0, dividerHeight);
                    break;
                case WidgetAdapter.TYPE_CHANNEL_VIDEO:
                case WidgetAdapter.TYPE_VCL_CARD:
                    outRect.set(0, 0, 0, 0);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Takes the first data element as a VideoList when constructed, and reports HeaderType.NONE
     * while getShowHeader returns true.
     */
    static class WebVideoListViewModel implements WebVideoListCardHolder.Model {
        VideoList videoList;

        public WebVideoListViewModel(WidgetItem widgetItem) {
            videoList = (VideoList) widgetItem.getDatas().get(0);
        }

        @NotNull
        @Override
        public HeaderType getHeaderType() {
            return HeaderType.NONE;
        }

        @Override
        public boolean getShowHeader() {
            return true;
        }

        @NotNull
        @Override
        public VideoList getVideoList() {
            return videoList;
        }
    }
}
