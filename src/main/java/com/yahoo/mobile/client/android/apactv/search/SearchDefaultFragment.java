/*
 * Shows the default search screen as a vertical list with a popular-programs title, one row of
 * popular channel hash tags, a video-category title, then one row per channel category. The
 * adapter is built in onCreate and survives view recreation. onCreateView wires it to the
 * RecyclerView and starts two independent fetches, one for navigation categories and one for top
 * followed channels. A category result replaces the adapter's list and shows the list, while a
 * category failure swaps in an error view whose retry refetches categories only. Popular channels
 * sit in a static list that the adapter's hash tag model reads at bind time, and clicks log an
 * analytics event before opening a channel page or a sub-channel browse screen.
 */
package com.yahoo.mobile.client.android.apactv.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.api.tv.TvApiLoader;
import com.yahoo.mobile.client.android.apactv.channel.ChannelPageDelegater;
import com.yahoo.mobile.client.android.apactv.common.viewholder.HashTagViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.model.tv.ChannelCategory;
import com.yahoo.mobile.client.android.apactv.search.viewholder.ChannelCategoryViewHolder;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchDefaultFragment extends Fragment {

    /**
     * Used as the log tag in every Log.i call here.
     */
    public static final String TAG = "SearchDefaultFragment";
    private RecyclerView rvRecyclerView;
    private ChannelCategoryListAdapter channelCategoryAdapter;
    private ErrorEmptyView errorEmptyView;
    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them; it
     * stays null until the first popular-channel fetch succeeds or a caller assigns it.
     */
    private static List<Channel> popChannels;

    /**
     * Lays out three fixed rows at positions 0 to 2, with categories from position 3 on; it is
     * static, so it reaches the fragment only through static members such as popChannels and
     * logEvent.
     */
    private static class ChannelCategoryListAdapter extends RecyclerView.Adapter {
        private static final int TYPE_ITEM_SECTION_TITLE_POPULAR_SEARCH = 0;
        private static final int TYPE_ITEM_POPULAR_SEARCH = 1;
        private static final int TYPE_ITEM_SECTION_TITLE_CHANNEL_CATEGORY = 2;
        private static final int TYPE_ITEM_CHANNEL_CATEGORY = 3;
        /**
         * Equals 3 because three fixed rows come before the first category, so it is both the
         * header count and the offset from an adapter position to a category index.
         */
        public static final int CHANNEL_CATEGORY_ITEM_START_POSITION = TYPE_ITEM_CHANNEL_CATEGORY;

        /**
         * refreshChannelCategoryData clears and refills this list in place, so a list passed to
         * the two-argument constructor is changed by later refreshes.
         */
        List<ChannelCategory> channelCategories;
        private Context context;

        public ChannelCategoryListAdapter(Context context) {
            this.channelCategories = new ArrayList<>();
            this.context = context;
        }

        public ChannelCategoryListAdapter(Context context, List<ChannelCategory> channelCategories) {
            this.channelCategories = channelCategories;
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case TYPE_ITEM_SECTION_TITLE_POPULAR_SEARCH:
                    return TYPE_ITEM_SECTION_TITLE_POPULAR_SEARCH;
                case TYPE_ITEM_POPULAR_SEARCH:
                    return TYPE_ITEM_POPULAR_SEARCH;
                case TYPE_ITEM_SECTION_TITLE_CHANNEL_CATEGORY:
                    return TYPE_ITEM_SECTION_TITLE_CHANNEL_CATEGORY;
                default:
                    return TYPE_ITEM_CHANNEL_CATEGORY;
            }
        }

        @Override
        public int getItemCount() {
            // Adds the three fixed rows to the category count, so an empty category list still
            // shows the popular section (3 rows) and 4 categories give 7 rows; a null list gives 0
            // rows.
            return channelCategories == null ? 0 : channelCategories.size() + CHANNEL_CATEGORY_ITEM_START_POSITION;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId;
            View view;
            switch (viewType) {
                case TYPE_ITEM_SECTION_TITLE_POPULAR_SEARCH:
                case TYPE_ITEM_SECTION_TITLE_CHANNEL_CATEGORY:
                    layoutId = R.layout.item_section;
                    view = LayoutInflater.from(context).inflate(layoutId, parent, false);
                    return new SectionTitleViewHolder(view);
                case TYPE_ITEM_POPULAR_SEARCH:
                    layoutId = R.layout.item_hash_tag_flow_layout;
                    view = LayoutInflater.from(context).inflate(layoutId, parent, false);
                    return new ItemViewHolder(new HashTagViewHolder(view));
                case TYPE_ITEM_CHANNEL_CATEGORY:
                    layoutId = R.layout.item_channel_category;
                    view = LayoutInflater.from(context).inflate(layoutId, parent, false);
                    return new ItemViewHolder(new ChannelCategoryViewHolder(view));
                default:
                    return null;
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Switches on the holder's stored type and not on the position, so the casts below
            // match the holder that onCreateViewHolder built for that type.
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case TYPE_ITEM_SECTION_TITLE_POPULAR_SEARCH: {
                    SectionTitleViewHolder.bindSectionTitle((SectionTitleViewHolder) holder, context.getString(R.string.popular_programs));
                    break;
                }
                case TYPE_ITEM_SECTION_TITLE_CHANNEL_CATEGORY: {
                    SectionTitleViewHolder.bindSectionTitle((SectionTitleViewHolder) holder, context.getString(R.string.video_category));
                    break;
                }
                case TYPE_ITEM_POPULAR_SEARCH: {
                    // Binds the shared model, which reads the static popChannels when the row
                    // binds, so new popular channels appear only after notifyDataSetChanged
                    // rebinds this row.
                    HashTagViewHolder hashTagViewHolder = (HashTagViewHolder) ((ItemViewHolder) holder).itemViewHolder;
                    hashTagViewHolder.bind(model);
                    break;
                }
                case TYPE_ITEM_CHANNEL_CATEGORY: {
                    ChannelCategoryViewHolder channelCategoryViewHolder = (ChannelCategoryViewHolder) ((ItemViewHolder) holder).itemViewHolder;
                    // Subtracts the three header rows, so position 3 reads category 0 and position
                    // 7 reads category 4.
                    ChannelCategory channelCategory = channelCategories.get(position - CHANNEL_CATEGORY_ITEM_START_POSITION);
                    channelCategoryViewHolder.bind(channelCategory);
                    // Set on every bind because recycled holders are reused for other categories.
                    channelCategoryViewHolder.setCallbacks(channelCategoryOnclickCallback);
                    break;
                }
            }
        }

        /**
         * Feeds HashTagViewHolder from the static popChannels, giving count 0 and empty strings
         * while that list is null.
         */
        private HashTagViewHolder.Model model = new HashTagViewHolder.Model() {

            @Override
            public int getCount() {
                return popChannels == null ? 0 : popChannels.size();
            }

            @Override
            public String getString(int index) {
                // Returns an empty string for a null list or an index at or past the end, without
                // throwing.
                return (popChannels == null || index >= getCount()) ? "" : popChannels.get(index).getTitle();
            }

            @Override
            public void onClick(int index) {
                // Logs entity_click with the channel's type and id but no title, then opens that
                // channel's page through the launcher.
                Channel channel = popChannels.get(index);
                logEvent("entity_click", null, channel.getType(), channel.getId());
                ChannelPageDelegater.getChannelPageLauncher().launch(context, channel);
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void setCallBack(ClickCallBack clickCallBack) {

            }
        };

        /**
         * Logs the category click with its title and id and an empty type, then opens the
         * sub-channel browse screen for that category.
         */
        private ChannelCategoryViewHolder.Callbacks channelCategoryOnclickCallback = new ChannelCategoryViewHolder.Callbacks() {

            @Override
            public void onClick(String channelCategoryId, String channelCategoryTitle) {
                logEvent(Yi13nParam.EVENT_TV_SEARCH_CATEGORY_CLICK, channelCategoryTitle, "", channelCategoryId);
                SubChannelBrowseActivity.launch(context, channelCategoryId, channelCategoryTitle);
            }
        };

        private static class ItemViewHolder extends RecyclerView.ViewHolder {
            ViewHolder itemViewHolder;

            public ItemViewHolder(ViewHolder holder) {
                super(holder.getItemView());
                itemViewHolder = holder;
            }
        }

        /**
         * Clears and then adds, so the adapter keeps its own list instance; notifyDataSetChanged
         * rebinds every row, headers included.
         */
        private void refreshChannelCategoryData(List<ChannelCategory> channelCategories) {
            this.channelCategories.clear();
            this.channelCategories.addAll(channelCategories);
            notifyDataSetChanged();
        }

        /**
         * On the first call the caller's list is adopted by reference, and later calls copy into
         * that same static list; the notify then rebinds the hash tag row so the tags change.
         */
        private void updatePopChannels(List<Channel> channels) {
            if (popChannels == null) {
                popChannels = channels;
            } else {
                popChannels.clear();
                popChannels.addAll(channels);
            }
            notifyDataSetChanged();

        }

        /**
         * Holds the TextView with id item_section_title, filled with the section's string by
         * onBindViewHolder.
         */
        private static class SectionTitleViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;

            public SectionTitleViewHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.item_section_title);
            }

            private void bind(String title) {
                titleText.setText(title);
            }

            static void bindSectionTitle(SectionTitleViewHolder vh, String title) {
                vh.bind(title);
            }
        }
    }

    /**
     * Gives each row type its own insets in dp converted to pixels, with the right side always
     * zero.
     */
    private static class ChannelCategoryDecoration extends RecyclerView.ItemDecoration {
        private Context context;

        public ChannelCategoryDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            float left = 0.0f, top = 0.0f, right = 0.0f, bottom = 0.0f;
            switch (parent.getChildViewHolder(view).getItemViewType()) {
                case ChannelCategoryListAdapter.TYPE_ITEM_CHANNEL_CATEGORY:
                    left = DisplayUtils.toPixels(context, 17.0f);
                    bottom = DisplayUtils.toPixels(context, 12.0f);
                    // The last adapter row gets 17 dp at the bottom instead of 12, so with 7 rows
                    // position 6 gets the larger gap.
                    if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                        bottom = DisplayUtils.toPixels(context, 17.0f);
                    }
                    break;
                case ChannelCategoryListAdapter.TYPE_ITEM_POPULAR_SEARCH:
                    left = DisplayUtils.toPixels(context, 17.0f);
                    break;
                case ChannelCategoryListAdapter.TYPE_ITEM_SECTION_TITLE_CHANNEL_CATEGORY:
                    // A negative top offset pulls each section title up by 20 dp toward the row
                    // above it.
                    top = DisplayUtils.toPixels(context, -20.0f);
                    break;
                case ChannelCategoryListAdapter.TYPE_ITEM_SECTION_TITLE_POPULAR_SEARCH:
                    top = DisplayUtils.toPixels(context, -20.0f);
                    break;
                // Other types return early and leave outRect as RecyclerView passed it.
                default:
                    return;
            }
            outRect.set((int)left, (int)top, (int)right, (int)bottom);
        }
    }

    /**
     * Also called by the error view's retry; without a context it only logs and starts no request.
     */
    private void getChannelCategoriesData() {
        Context context = getContext();
        if (context == null) {
            Log.i(TAG, "getContext() null in getChannelCategoriesData()!");
            return;
        }
        TvApiLoader.getInstance(context).fetchNavigation(new RequestCallback<ChannelCategory>() {

            @Override
            public void onGet(List<ChannelCategory> navigationList) {
                // Skips the update when the answer arrives while the fragment is being removed or
                // is detached, because the code below touches its views.
                if (SearchDefaultFragment.this.isRemoving() || SearchDefaultFragment.this.isDetached()) {
                    return;
                }
                // Hides the error view as well, which matters after a successful retry that
                // followed a failure.
                errorEmptyView.setVisibility(View.GONE);
                rvRecyclerView.setVisibility(View.VISIBLE);
                channelCategoryAdapter.refreshChannelCategoryData(navigationList);
            }

            @Override
            public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                Log.i(TAG, "fetch Channel Navigation failed!");
                if (SearchDefaultFragment.this.isRemoving() || SearchDefaultFragment.this.isDetached()) {
                    return;
                }
                // Swaps the list for the error view, whose retry button calls
                // getChannelCategoriesData again.
                errorEmptyView.setVisibility(View.VISIBLE);
                rvRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A failure here only logs, so the popular row keeps its earlier tags, or stays empty if none
     * ever loaded.
     */
    private void getPopChannelData() {
        Context context = getContext();
        if (context == null) {
            Log.i(TAG, "getContext() null in getPopChannelData()!");
            return;
        }
        TvApiLoader.getInstance(context).fetchTopFollowedChannel(new RequestCallback<Channel>() {

            @Override
            public void onGet(List<Channel> channels) {
                if (SearchDefaultFragment.this.isRemoving() || SearchDefaultFragment.this.isDetached()) {
                    return;
                }
                // The adapter is created in onCreate, so this branch normally runs; the else
                // branch stores the list directly for the adapter's model to read once it exists.
                if (channelCategoryAdapter != null) {
                    channelCategoryAdapter.updatePopChannels(channels);
                } else {
                    popChannels = channels;
                }

            }

            @Override
            public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                Log.i(TAG, "fetch pop channels failed!");
            }
        });
    }

    /**
     * Static so the static adapter's click handlers can call it; the title is added only when
     * non-null, while type and id are always put, even when empty, and all events use the
     * spaceIdTvSearch space id.
     */
    private static void logEvent(String event, String typeName, String type, String pstaid) {
        HashMap<String, String> params = new HashMap<> ();
        if (typeName != null) {
            params.put(Yi13nParam.TITLE, typeName);
        }
        params.put(Yi13nParam.TYPE, type);
        params.put(Yi13nParam.PSTAID, pstaid);
        Yi13nUtil.logEvent(event, SpaceIdUtils.getSpaceId("spaceIdTvSearch"), params);
    }

    private void initErrorView() {
        // The retry listener refetches categories only; popular channels are not requested again.
        errorEmptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
                getChannelCategoriesData();
            }
        }));
    }

    private void logScreenViewed() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Yi13nParam.P_SEC, Yi13nParam.SEC_TV_SEARCH_ENTRY);
        // Logs the screen view with the search-entry section under the TV search space id.
        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_TV_SEARCH, true, SpaceIdUtils.getSpaceId("spaceIdTvSearch"), params);
    }

    public static SearchDefaultFragment newInstance() {
        return new SearchDefaultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here and not in onCreateView, so the adapter and the categories it holds outlive
        // the fragment's view.
        channelCategoryAdapter = new ChannelCategoryListAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_simple_recyclerview, container, false);
        Context context = getContext();
        // Without a context the bare layout is returned, and no adapter is set and no fetch is
        // started.
        if (context == null) {
            return view;
        }
        errorEmptyView = (ErrorEmptyView) view.findViewById(R.id.errorView);
        rvRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The views and adapter are wired before the fetches begin, because the fetch callbacks
        // use errorEmptyView, rvRecyclerView and channelCategoryAdapter.
        rvRecyclerView.setAdapter(channelCategoryAdapter);
        rvRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.background_level_1_color));
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvRecyclerView.addItemDecoration(new ChannelCategoryDecoration(context));
        initErrorView();
        getChannelCategoriesData();
        getPopChannelData();
        // Logs a screen view each time the view is created.
        logScreenViewed();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs another screen view on resume, but only when isVisible reports the fragment as
        // shown.
        if (isVisible()) {
            logScreenViewed();
        }
    }

}
