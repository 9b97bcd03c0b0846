/*
 * Shows a two-column grid of promoted channels fetched from the TV API, lets the user follow them,
 * and lets the complete button finish the activity once it is enabled. onCreateView wires the
 * adapter, span lookup and item decoration, then starts a fetch. getTopFollowedChannels uses
 * topFollowedChannelStub to avoid starting a second request and moves updateResultView between its
 * loading, loaded and error states. The adapter wraps each Channel in a
 * ChannelMediumPromotedCardModel and puts one header row above the cards and one footer row below
 * them. Follow clicks on any card come back through the shared callback into followedEntities,
 * whose size enables or disables the complete button.
 */
package com.yahoo.mobile.client.android.apactv.subscription;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.api.tv.TvApiLoader;
import com.yahoo.mobile.client.android.apactv.channel.ChannelPageDelegater;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.util.InstrumentationUtil;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.subscription.vhmodel.ChannelMediumPromotedCardModel;
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.MediumPromotedCardHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PromotedChannelFragment extends Fragment
        implements View.OnClickListener {
    private static final String TAG = "PromotedChannelFragment";
    /**
     * Holds the currently followed items keyed by item id, filled and emptied only by
     * follow-button clicks, so it starts empty even if the server lists some channels as already
     * followed.
     */
    private Map<String, FollowItem> followedEntities = new TreeMap<>();
    private ErrorEmptyView errorEmptyView;
    private ProgressBar pbProgressBar;
    private RecyclerView rvRecyclerView;
    private TextView tvRefresh;
    private TextView tvComplete;
    private PromotedChannelAdapter adapter;

    /**
     * Non-null while a fetch is running or after one has succeeded, and getTopFollowedChannels
     * fetches only when it is null. Only the error path resets it, so refresh and retry clicks
     * after a successful load start no new request.
     */
    private TvApiLoader.Stub topFollowedChannelStub;

    /**
     * One instance is handed to the adapter, which sets it on every card holder and model, so
     * follow toggles from any card update this fragment's followedEntities.
     */
    private MediumPromotedCardHolder.MediumPromotedCardClickCallback callback
            = new MediumPromotedCardHolder.MediumPromotedCardClickCallback() {
        @Override
        public void onChannelClicked(@NonNull Channel channel, @NonNull Bundle bundle) {
            Context context = getContext();
            // getContext returns null once the fragment is detached, so late clicks are dropped
            // instead of launching a page.
            if (context != null && channel != null) {
                ChannelPageDelegater.getChannelPageLauncher().launch(context, channel);
            }
        }

        @Override
        public void onFollowButtonClicked(@NonNull FollowItem item) {
            String id = item.getId();
            // After this branch the map holds an id exactly when its item was last reported
            // followed; a repeated follow keeps the first stored FollowItem.
            if (item.isFollowed()) {
                if (!followedEntities.containsKey(id)) {
                    followedEntities.put(id, item);
                }
            } else {
                if (followedEntities.containsKey(id)) {
                    followedEntities.remove(id);
                }
            }

            // Re-evaluated after every toggle, so unfollowing the last channel disables the
            // complete button again.
            subscribedChannelsChanged();
        }

        @Override
        public void onVideoClicked(Video data, Bundle itemClickedExtras) {

        }
    };

    /**
     * Positions are laid out as header at 0, one card per channel at 1..n, and footer at n+1. With
     * no models the count is zero, so not even the header is shown.
     */
    public static class PromotedChannelAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_FOOTER = 1;
        public static final int TYPE_ITEM = 2;
        private static final String TAG = "PromotedChannelAdapter";
        /**
         * Null until updateData first runs; getItemCount treats null and empty alike.
         */
        private List<VHModel> modelItems;
        private List<Channel> channels = new ArrayList<Channel>();
        private Context context;
        private MediumPromotedCardHolder.MediumPromotedCardClickCallback callBack;

        public PromotedChannelAdapter(Context context, MediumPromotedCardHolder.MediumPromotedCardClickCallback callBack) {
            this.context = context;
            this.callBack = callBack;
        }

        /**
         * Only TYPE_ITEM yields a model; any other type returns null, which transformModels skips.
         */
        private VHModel getViewModel(int viewType, Object data) {
            switch (viewType) {
                case TYPE_ITEM: {
                    Channel channel = (Channel) data;
                    return new ChannelMediumPromotedCardModel(context, channel);
                }
            }

            return null;
        }

        private VHModel transformModel(int viewType, Object data) {
            return getViewModel(viewType, data);
        }

        private List<VHModel> transformModels(List<Channel> channels) {
            List<VHModel> models = new ArrayList<VHModel>();
            VHModel model;
            for (int i = 0; i < channels.size(); i++) {
                model = transformModel(TYPE_ITEM, channels.get(i));
                if (model != null) {
                    models.add(model);
                }
            }

            return models;
        }

        @Override
        public int getItemCount() {
            // The +2 adds the header and footer rows, so 5 channels give 7 positions: header 0,
            // cards 1 to 5, footer 6.
            return (modelItems == null || modelItems.size() == 0) ? 0 : modelItems.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Reads modelItems.size() without a null check, so it relies on being called only for
            // positions that exist, which needs getItemCount above zero.
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == modelItems.size() + 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder)holder;
                View itemView = itemHolder.viewHolder.getItemView();
                // Subtracting 1 skips the header, mapping card positions 1..n onto list indexes
                // 0..n-1.
                VHModel model = modelItems.get(position - 1);

                if (holder.getItemViewType() == TYPE_ITEM) {
                    MediumPromotedCardHolder viewHolder = (MediumPromotedCardHolder)itemHolder.viewHolder;
                    viewHolder.bind((ChannelMediumPromotedCardModel)model);
                    // The tag lets the shared onClick below find the model behind whichever card
                    // view was tapped.
                    itemView.setTag(R.id.content, model);
                    itemView.setOnClickListener(this);

                    // Holders are recycled across positions, so the callback is set again on each
                    // bind, on both the holder and the model it now shows.
                    viewHolder.setMediumPromotedCardCallback(callBack);
                    model.setCallBack(callBack);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Views carrying no VHModel tag, such as header and footer rows, are ignored.
            if (view.getTag(R.id.content) instanceof VHModel) {
                ((VHModel) view.getTag(R.id.content)).onClicked();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_HEADER: {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_text_header, parent, false);
                    return new HeaderViewHolder(view);
                }
                case TYPE_ITEM: {
                    MediumPromotedCardHolder holder = new MediumPromotedCardHolder(context);
                    return new ItemViewHolder(holder);
                }
            }

            // Any other type, which in practice is TYPE_FOOTER, gets an empty FrameLayout whose
            // only job is to carry the footer spacing from the decoration.
            FrameLayout frameLayout = new FrameLayout(context);
            return new FooterViewHolder(frameLayout);
        }

        /**
         * Copies the list into channels, rebuilds modelItems from it and redraws every row, since
         * notifyDataSetChanged gives no finer change detail.
         */
        public void updateData(List<Channel> channels) {
            this.channels.clear();
            this.channels.addAll(channels);
            modelItems = transformModels(channels);
            notifyDataSetChanged();
        }

        /**
         * Adapts the app's ViewHolder wrapper, which owns the card view, to RecyclerView's holder
         * type.
         */
        static class ItemViewHolder extends RecyclerView.ViewHolder {
            ViewHolder viewHolder;

            public ItemViewHolder(ViewHolder viewHolder) {
                super(viewHolder.getItemView());
                this.viewHolder = viewHolder;
            }
        }

        /**
         * The header text is fixed, so it is set once here and onBindViewHolder does nothing for
         * header rows.
         */
        static class HeaderViewHolder extends RecyclerView.ViewHolder {
            protected TextView title;
            protected TextView description;

            public HeaderViewHolder(View view) {
                super(view);
                Context context = view.getContext();
                title = (TextView) view.findViewById(R.id.title);
                description = (TextView) view.findViewById(R.id.description);
                title.setText(context.getString(R.string.promoted_channel_title));
                description.setText(context.getString(R.string.promoted_channel_description));
            }
        }

        static class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Gives each row type its margins: header and cards get outer side margins, and cards also get
     * inner gaps that depend on which column they sit in.
     */
    static class PromotedChannelItemDecoration extends RecyclerView.ItemDecoration {
        private Context context;

        public PromotedChannelItemDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int spaceLeft = 0;
            int spaceRight = 0;
            int spaceTop = 0;
            int spaceBottom = 0;
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            int viewType = holder.getItemViewType();
            Resources res = context.getResources();

            switch (viewType) {
                case PromotedChannelAdapter.TYPE_HEADER: {
                    spaceLeft = (int)(res.getDimension(R.dimen.stream_spacing));
                    spaceRight = spaceLeft;
                    spaceTop = (int)(res.getDimension(R.dimen.v_recyclerview_header_top_space));
                    spaceBottom = (int)(res.getDimension(R.dimen.v_recyclerview_header_bottom_space));
                    break;
                }
                case PromotedChannelAdapter.TYPE_FOOTER: {
                    spaceTop = (int)(res.getDimension(R.dimen.v_recyclerview_header_top_space));
                    spaceBottom = (int)(res.getDimension(R.dimen.v_recyclerview_header_bottom_space));
                    break;
                }
                case PromotedChannelAdapter.TYPE_ITEM: {
                    // Subtracting one for the header makes the first card index 0. Even indexes
                    // fall in the left column and odd in the right, because the full-width header
                    // leaves cards starting on a fresh row. Example: position 1 gives 0, left card
                    // with outer spacing on its left; position 2 gives 1, right card with outer
                    // spacing on its right.
                    int itemCount = parent.getChildAdapterPosition(view);
                    itemCount--; // Remove head
                    if ((itemCount % 2) == 0) { // Is in the front
                        spaceLeft = (int)(res.getDimension(R.dimen.stream_spacing));
                        spaceRight = (int) (res.getDimension(R.dimen.v_recyclerview_ctm_card_space));
                    } else { // Is in the back
                        spaceLeft = (int) (res.getDimension(R.dimen.v_recyclerview_ctm_card_space));
                        spaceRight = (int)(res.getDimension(R.dimen.stream_spacing));
                    }
                    // Cards only get bottom spacing, which separates one row of cards from the
                    // next.
                    spaceBottom = (int) (res.getDimension(R.dimen.h_recyclerview_horizontal_space));
                    break;
                }
            }

            outRect.set(spaceLeft, spaceTop, spaceRight, spaceBottom);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promoted_channel, container,  false);
        errorEmptyView = (ErrorEmptyView) view.findViewById(R.id.errorView);
        pbProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvRefresh = (TextView) view.findViewById(R.id.button);
        tvComplete = (TextView) view.findViewById(R.id.complete);

        tvRefresh.setOnClickListener(this);
        tvComplete.setOnClickListener(this);

        rvRecyclerView = view.findViewById(R.id.recyclerView);
        adapter = new PromotedChannelAdapter(getContext(), callback);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Header and footer span both columns, so cards always pair up from a fresh row and the
        // decoration's even/odd column test stays correct.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case PromotedChannelAdapter.TYPE_HEADER:
                    case PromotedChannelAdapter.TYPE_FOOTER: {
                        return 2;
                    }
                    default:
                        return 1;
                }
            }
        });
        rvRecyclerView.setLayoutManager(layoutManager);
        rvRecyclerView.setAdapter(adapter);
        rvRecyclerView.addItemDecoration(new PromotedChannelItemDecoration(getContext()));

        initErrorView();

        // Cleared so that a recreated view always starts its own fetch, even if a stub from an
        // earlier view remains.
        topFollowedChannelStub = null;
        getTopFollowedChannels();

        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button) {
            getTopFollowedChannels();
        } else if (id == R.id.complete) {
            // Clicks are ignored while the button is disabled, which subscribedChannelsChanged
            // keeps tied to whether anything is followed.
            if (tvComplete.isEnabled()) {
                getActivity().finish();
            }
        }
    }

    /**
     * Screen-view parameters logged by onResume each time the fragment comes to the foreground.
     */
    public Map<String, String> getInstrumentParam() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("prod_sec", "subscription");
        params.put("prod_subsec", "sub_recommend");

        return params;
    }

    private void getTopFollowedChannels() {
        if (topFollowedChannelStub == null) {
            // Shows only the progress bar while the request runs; the stub assigned next blocks
            // further fetches until an error clears it.
            updateResultView(4);

            topFollowedChannelStub = TvApiLoader.getInstance(getContext()).fetchTopFollowedChannel(new RequestCallback<Channel>() {
                @Override
                public void onGet(List<Channel> data) {
                    // The response can arrive after the fragment has been detached, and touching
                    // the adapter and views then is skipped.
                    if (!isAdded()) {
                        return;
                    }

                    adapter.updateData(data);
                    // The stub stays set on success, so later refresh or retry clicks do nothing.
                    updateResultView(1);
                }

                @Override
                public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                    if (!isAdded()) {
                        return;
                    }

                    // Clearing the stub lets the refresh button or the error view's retry start a
                    // new request.
                    topFollowedChannelStub = null;
                    updateResultView(3);
                }
            });
        }
    }

    private void initErrorView() {
        // The error view's retry goes through the same stub guard as the refresh button.
        errorEmptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTopFollowedChannels();
            }
        }));
    }

    public static PromotedChannelFragment newInstance() {
        return new PromotedChannelFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        InstrumentationUtil.logScreenView(getInstrumentParam());
    }

    private void subscribedChannelsChanged() {
        // Enabled only while at least one channel is followed.
        if (followedEntities.size() > 0) {
            tvComplete.setEnabled(true);
        } else {
            tvComplete.setEnabled(false);
        }
    }

    // state: 1 = loaded, 3 = error, 4 = loading
    private void updateResultView(int state) {
        // Hides every managed view first so only the chosen state's views end up visible; a state
        // outside 1, 3 and 4 leaves all four hidden. tvRefresh is not touched here.
        rvRecyclerView.setVisibility(View.GONE);
        errorEmptyView.setVisibility(View.GONE);
        pbProgressBar.setVisibility(View.GONE);
        tvComplete.setVisibility(View.GONE);

        switch (state) {
            case 4: {
                pbProgressBar.setVisibility(View.VISIBLE);
                break;
            }

            case 1: {
                rvRecyclerView.setVisibility(View.VISIBLE);
                tvComplete.setVisibility(View.VISIBLE);
                break;
            }

            case 3: {
                errorEmptyView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Package-private count of the channels currently followed on this screen.
     */
    int getSubscribedChannelsCount() {
        return followedEntities.size();
    }
}
