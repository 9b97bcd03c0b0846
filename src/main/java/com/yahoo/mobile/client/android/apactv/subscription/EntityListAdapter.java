/*
 * Shows a list of followed entities, optionally headed by a section title and ended by a loading
 * row, in one of two looks picked by factory: rows with a follow button or rows with a subscribe
 * bell. Follow items are wrapped as EntityListItem rows, and a view model is built lazily for each
 * position on first bind and cached in vhModels, so any change that shifts positions must clear
 * that cache. Row clicks go through the model stored in the view tag, and entity click events are
 * logged only after setLogConfig has given a positive space id and a non-empty screen name.
 */
package com.yahoo.mobile.client.android.apactv.subscription;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.follow.LogFollowEvent;
import com.yahoo.mobile.client.android.apactv.common.recyclerview.ItemViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.LoadingItemViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.EntityBellListViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.EntityListViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.EntityListModel;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.subscription.vhmodel.SectionTitleMenuViewModel;
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.SectionTitleMenuViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntityListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "EntityListAdapter";
    private Context context;
    private boolean isLoadingMore = false;
    /**
     * When true, item rows are numbered from 1 by adapter position.
     */
    private boolean showRank = false;
    private EntityBellListViewHolder.OnBellClickedListener onBellClickedListener;
    private long spaceID = 0L;
    private String screenName;

    private List<EntityListItem> entities = new ArrayList<>();
    /**
     * Fixed at construction by the chosen factory; selects the row layout and holder type for item
     * rows.
     */
    private final boolean isShowFollowButton;
    /**
     * View models keyed by adapter position and filled on bind; cleared by clear, setDataSet and
     * removeItem.
     */
    private SparseArray<VHModel> vhModels = new SparseArray<>();

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Item rows carry their VHModel as the view tag, set in onBindViewHolder; the click is
            // handed to that model.
            if (view.getTag() instanceof VHModel) {
                VHModel vhModel = (VHModel) view.getTag();
                vhModel.onClicked();
            }
        }
    };

    private EntityListViewHolder.FollowClickCallback callback = new EntityListViewHolder.FollowClickCallback() {
        @Override
        public void onItemClicked(FollowItem followItem) {
            // Follow item clicks are logged here; channel and video clicks are ignored by this
            // adapter.
            if(followItem != null) {
                // log click event for entity
                logEntityClick(followItem.getType(), followItem.getId());
            }
        }

        @Override
        public void onChannelClicked(Channel channel, Bundle bundle) {
        }

        @Override
        public void onVideoClicked(Video video, Bundle bundle) {
        }
    };

    private EntityListAdapter(Context context, boolean isShowFollowButton) {
        this.context = context;
        this.isShowFollowButton = isShowFollowButton;
    }

    public static EntityListAdapter getInstanceForFollowButton(Context context) {
        return new EntityListAdapter(context, true);
    }

    public static EntityListAdapter getInstanceForSubscribeBell(Context context) {
        return new EntityListAdapter(context, false);
    }

    private EntityListItem getItem(int position) {
        return entities.get(position);
    }

    /**
     * Returns an EntityListModel for item rows and a section title model for the header row; any
     * other type gives null.
     */
    private VHModel getViewModel(EntityListItem item) {
        switch (item.getViewType()) {
            case EntityListItem.TYPE_ITEM:
                FollowItem followItem = (FollowItem) item.getData();
                return new EntityListModel(followItem);

            case EntityListItem.TYPE_SECTION_TITLE:
                return new SectionTitleMenuViewModel(context, context.getString(R.string.following_entity_title), null, -1, -1);

            default:
                return null;
        }
    }

    private void logEntityClick(String type, String entityID) {
        // Nothing is logged until setLogConfig supplies a space id above zero and a non-empty
        // screen name.
        if (spaceID > 0L && !TextUtils.isEmpty(screenName)) {
            HashMap<String, String> extra = new HashMap<>();
            extra.put(Yi13nParam.SCREEN_NAME, screenName);
            extra.put(Yi13nParam.TYPE, type);
            extra.put(Yi13nParam.PSTAID, entityID);
            // TODO: make clear the difference between this event and 'entity_follow_click'
            Yi13nUtil.logEvent("entity_click", spaceID, extra);
        }
    }

    private List<EntityListItem> transformSubscriptionItem(List<FollowItem> items) {
        ArrayList<EntityListItem> list = new ArrayList<>();
        for (FollowItem item : items) {
            list.add(new EntityListItem(EntityListItem.TYPE_ITEM, item));
        }
        return list;
    }

    /**
     * Appends without clearing vhModels: existing rows keep their positions, so their cached
     * models still match.
     */
    public void addItems(List<FollowItem> items) {
        entities.addAll(transformSubscriptionItem(items));
        notifyDataSetChanged();
    }

    public void clear() {
        this.entities.clear();
        this.vhModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row while loading, placed after all entities.
        return entities.size() + (isLoadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list reports TYPE_EMPTY for every position, so while loading with no entities
        // the single loading row gets TYPE_EMPTY, not TYPE_LOADING.
        if (entities.size() == 0) {
            return EntityListItem.TYPE_EMPTY;
        } else if (isLoadingMore && position >= entities.size()) {
            return EntityListItem.TYPE_LOADING;
        } else {
            return getItem(position).getViewType();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // Loading rows come back unwrapped from onCreateViewHolder and empty rows have no entity,
        // so both leave before the ItemViewHolder cast and the model lookup.
        if(viewType == EntityListItem.TYPE_LOADING || viewType == EntityListItem.TYPE_EMPTY) {
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // bind the corresponding view holder when setting adapter dataset
        VHModel viewModel = vhModels.get(position);
        if(viewModel == null) {
            viewModel = getViewModel(entities.get(position));
            vhModels.put(position, viewModel);
        }
        switch (viewType) {
            case EntityListItem.TYPE_ITEM:
                if(viewModel instanceof EntityListModel) {
                    EntityListModel model = (EntityListModel) viewModel;
                    if(showRank) {
                        // Ranks are 1-based: position 0 shows rank 1.
                        model.setRank(position + 1);
                    }
                    if (isShowFollowButton) {
                        // The holder type matches the layout chosen in onCreateViewHolder, since
                        // both branch on isShowFollowButton.
                        EntityListViewHolder entityListViewHolder = (EntityListViewHolder) itemViewHolder.getViewHolder();
                        entityListViewHolder.bind(model);
                        entityListViewHolder.getItemView().setTag(viewModel);
                        entityListViewHolder.getItemView().setOnClickListener(clickListener);
                        FollowButton followButton = entityListViewHolder.getFollowButton();
                        // Each follow button gets this adapter's space id and screen name, so its
                        // own follow logging uses them.
                        followButton.setShowFollowedNotify(false);
                        if (model.getData() instanceof FollowItem) {
                            FollowItem item = (FollowItem) model.getData();
                            followButton.setLogFollow(new LogFollowEvent(item.getType(), spaceID, screenName));
                        }
                    } else {
                        EntityBellListViewHolder bellListViewHolder = (EntityBellListViewHolder) itemViewHolder.getViewHolder();
                        bellListViewHolder.bind(model);
                        bellListViewHolder.getItemView().setTag(viewModel);
                        bellListViewHolder.getItemView().setOnClickListener(clickListener);
                    }
                    // The callback routes follow-item clicks back to logEntityClick.
                    viewModel.setCallBack(callback);
                }
                break;
            case EntityListItem.TYPE_SECTION_TITLE:
                if(viewModel instanceof SectionTitleMenuViewHolder.Model) {
                    SectionTitleMenuViewHolder.Model model = (SectionTitleMenuViewHolder.Model) viewModel;
                    SectionTitleMenuViewHolder sectionHolder = (SectionTitleMenuViewHolder) itemViewHolder.getViewHolder();
                    sectionHolder.bind(model);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ViewHolder viewHolder;
        switch (viewType) {
            case EntityListItem.TYPE_LOADING:
                // Returned as is, not wrapped in ItemViewHolder; onBindViewHolder returns early
                // for this type before any cast.
                return LoadingItemViewHolder.newInstance(context, parent)
                        .setBackgroundColor(ContextCompat.getColor(context, R.color.background_level_2_color));
            case EntityListItem.TYPE_SECTION_TITLE:
                viewHolder = new SectionTitleMenuViewHolder(context);
                break;
            default:
                // item and empty types both use the entity item layout
                if (isShowFollowButton) {
                    viewHolder = new EntityListViewHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_entity_list, parent, false));
                } else {
                    EntityBellListViewHolder bellListViewHolder = new EntityBellListViewHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_entity_bell_list, parent, false));
                    // Bell holders take the listener current at creation time; holders made before
                    // a later setOnBellClickedListener keep the old one.
                    bellListViewHolder.setOnBellClickedListener(onBellClickedListener);
                    viewHolder = bellListViewHolder;
                }
                break;
        }

        // Item and section holders are wrapped so onBindViewHolder can reach them through
        // getViewHolder.
        return new ItemViewHolder(viewHolder);
    }

    public void removeItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the entity list.
        entities.remove(position);
        // Cached models are keyed by position, so the whole cache is dropped after a removal and
        // rebuilt on bind.
        vhModels.clear();
        notifyItemRemoved(position);
    }

    // TODO: move the section title configuration into adapter constructor or setter method
    public void setDataSet(List<FollowItem> items, boolean needSectionTitle) {
        // The cache and the entities are both reset first, so the models rebuild for the new
        // positions.
        vhModels.clear();
        entities.clear();
        if(needSectionTitle) {
            // The header row's data is an empty string; getViewModel builds its title from a
            // string resource instead.
            entities.add(new EntityListItem(EntityListItem.TYPE_SECTION_TITLE, ""));
        }
        entities.addAll(transformSubscriptionItem(items));
        notifyDataSetChanged();
    }

    public void setLoaded() {
        isLoadingMore = false;
        // Notifies removal of the row at entities.size(), where the loading row sits.
        notifyItemRemoved(entities.size());
    }

    public void setLoading(boolean isLoading) {
        // Repeated calls with the same value notify nothing, keeping insert and remove
        // notifications paired.
        if (isLoadingMore == isLoading) {
            return;
        }
        isLoadingMore = isLoading;
        // The loading row sits at entities.size(); it is inserted or removed to match the flag.
        if (isLoading) {
            notifyItemInserted(entities.size());
        } else {
            notifyItemRemoved(entities.size());
        }
    }

    /**
     * Used by logEntityClick and by each follow button's LogFollowEvent bound after this call.
     */
    public void setLogConfig(long spaceID, String screenName) {
        this.spaceID = spaceID;
        this.screenName = screenName;
    }

    public void setOnBellClickedListener(EntityBellListViewHolder.OnBellClickedListener bellClickedListener) {
        this.onBellClickedListener = bellClickedListener;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    /**
     * One row: its view type plus the data it shows, which is a FollowItem for item rows.
     */
    public static class EntityListItem<T> {
        public static final int TYPE_ITEM = 0;
        public static final int TYPE_SECTION_TITLE = 1;
        public static final int TYPE_LOADING = 2;
        public static final int TYPE_EMPTY = 3;

        private T data;
        private int viewType;

        public EntityListItem(int viewType, T entityItem) {
            this.viewType = viewType;
            this.data = entityItem;
        }

        public T getData() {
            return data;
        }

        public int getViewType() {
            return viewType;
        }

        public void setData(T data) {
            this.data = data;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }
}
