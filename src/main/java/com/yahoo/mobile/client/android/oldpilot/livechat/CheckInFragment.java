/*
 * Shows a live-chat check-in poll as a grid: a full-width header with the title and total votes,
 * then one cell per option with icon, name and count. onCreate unpacks the CheckIn and poll id
 * from the arguments and builds a CheckInController and an adapter. The controller is started in
 * onResume, stopped in onStop and aborted in onDestroy, and it pushes changes back through
 * onDataUpdate and onOptionChanged, both of which rebind the adapter. Tapping a cell logs an event
 * and asks the controller to reset that option, or asks the user to log in first.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.livechat.core.CheckInController;
import com.yahoo.mobile.client.android.livechat.core.DataObserver;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.CheckIn;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;

public class CheckInFragment
        extends Fragment
        implements DataObserver.DataUpdateListener<CheckIn>,
        CheckInController.CheckInChangeListener {

    private static final String TAG = "CheckInFragment";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String CHECK_IN = "check_in";
    private static final String POLL_ID = "poll_id";
    /**
     * Column count; it is also the header's span and the divisor in the cell width.
     */
    private final static int GRID_NUM = 3;
    /**
     * Static so the static ItemViewHolder can read it; it is only filled in onCreateView, so a
     * holder built before that would compute its width with 0.
     */
    private static int horizontalSpacing;
    private AccountHelper accountHelper;
    /**
     * Replaced wholesale by onDataUpdate; refreshAdapter keeps the adapter's own copy in step.
     */
    private CheckIn checkIn;
    /**
     * Stored under POLL_ID and sent as the PSTAID parameter of click events.
     */
    private String uuid;
    private CheckInController checkInController;
    private CheckInAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Shared by every option cell; it reads the option index that ItemViewHolder.bind stored under
     * R.id.position.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks that arrive after the fragment is detached, when getActivity would
            // return null.
            if (!isAdded()) {
                return;
            }

            // Unboxes the tag, so the view must have been bound first or this throws.
            int position = (int) v.getTag(R.id.position);
            if (accountHelper.isUserLoggedIn()) {
                if (checkInController != null) {
                    // send click for yi13n
                    HashMap<String, String> customParams = new HashMap<>();
                    customParams.put(Yi13nParam.PSTAID, uuid);
                    Yi13nUtil.logEvent("Livechatsdk_Check-in_Click"
                                    , SpaceIdUtils.getSpaceIdGroup().getSpaceIdVideoChat()
                                    , customParams
                                    );

                    // Only failure is handled here, by logging; the screen changes only when the
                    // controller calls onDataUpdate or onOptionChanged.
                    checkInController.resetOption(position, new CheckInController.OptionChangeCallback() {
                        @Override
                        public void onSuccess(int position) {}
                        @Override
                        public void onFailed() {
                            Log.e(TAG, "vote failed");
                        }
                    });
                }
            } else {
                // No vote is sent on this path; once logged in, the user has to tap again because
                // nothing retries.
                accountHelper.requestLogIn(getActivity());
            }
        }
    };

    /**
     * The subsection is the live check-in prefix followed by the poll id, so checkIn must already
     * be set, which onCreate ensures before onResume.
     */
    private Map<String, String> getScreenViewParam() {
        Map<String, String> params = new HashMap<>();
        params.put(Yi13nParam.KEY_PROD_SEC, Yi13nParam.SEC_LIVE_CHAT);
        params.put(Yi13nParam.KEY_PROD_SUBSEC, Yi13nParam.SUBSEC_LIVE_CHECKIN + checkIn.getId());
        return params;
    }

    /**
     * Packs the poll and uuid into the arguments so they are restored with the fragment; onCreate
     * reads them back with the same keys.
     */
    public static CheckInFragment newInstance(@NonNull CheckIn checkIn, String uuid) {
        CheckInFragment fragment = new CheckInFragment();
        Bundle args = new Bundle();
        args.putString(POLL_ID, uuid);
        args.putParcelable(CHECK_IN, checkIn);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hands the latest poll to the adapter, which redraws every row; this does nothing while the
     * adapter is unset.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.refreshCheckIn(checkIn);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountHelper = AccountHelper.getInstance();
        Bundle bundle = getArguments();
        // getArguments is expected to be non-null, so the fragment must be built through
        // newInstance.
        checkIn = bundle.getParcelable(CHECK_IN);
        uuid = bundle.getString(POLL_ID);
        // One controller per fragment instance, registered as both data and option listener before
        // onResume starts it.
        checkInController = new CheckInController(getContext(), checkIn);
        checkInController.setDataUpdateListener(this);
        checkInController.setCheckInChangeListener(this);
        // Built here rather than in onCreateView, so the same adapter and its data survive a
        // recreated view.
        adapter = new CheckInAdapter(getContext(), checkIn, onClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.entity_fragment_checkin, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), GRID_NUM);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With GRID_NUM 3, position 0 (the header) takes all three spans and each option
                // takes one, so options fill rows of three below the header.
                return position == 0 ? GRID_NUM : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Both spacings must be set before the adapter creates any ItemViewHolder, because the
        // holder reads horizontalSpacing in its constructor.
        horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.entity_vote_horizontal_space);
        bottomSpacing = getResources().getDimensionPixelSize(R.dimen.entity_vote_vertical_space);
        // Every item gets horizontal spacing on both sides and bottomSpacing below; the top offset
        // is decided per position inside the decoration.
        recyclerView.addItemDecoration(
                new SpacesItemDecoration(
                        horizontalSpacing
                        , 0
                        , horizontalSpacing
                        , bottomSpacing
                ));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (checkInController != null) {
            // stop has already run in onStop; abort ends the controller for good when the fragment
            // is destroyed.
            checkInController.abort();
        }
    }

    @Override
    public void onDataUpdate(CheckIn checkIn) {
        // Later screen-view logs use the id of this newest poll.
        this.checkIn = checkIn;
        refreshAdapter();
    }

    @Override
    public void onOptionChanged(int position, int num) {
        refreshAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkInController != null) {
            // With start here and stop in onStop, updates flow only while the fragment is in the
            // foreground.
            checkInController.start();
        }
        // Logged on every resume, not only the first.
        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_LIVE_CHAT
                , true
                , SpaceIdUtils.getSpaceIdGroup().getSpaceIdVideoChat()
                , getScreenViewParam());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (checkInController != null) {
            checkInController.stop();
        }
    }

    /**
     * Adapter position 0 is the header, and positions 1 to n map to option indices 0 to n-1.
     */
    public static class CheckInAdapter extends RecyclerView.Adapter {

        private static final int VIEW_HEADER = 0;
        private static final int VIEW_ITEM = 1;
        private static final String TAG = "CheckInAdapter";
        private CheckIn checkIn;
        private View.OnClickListener itemClickListener;
        private Context context;

        public CheckInAdapter(Context context, CheckIn checkIn, View.OnClickListener listener) {
            this.context = context;
            this.checkIn = checkIn;
            this.itemClickListener = listener;
        }

        /**
         * Returns 0 when no poll is set; for example, options with 120, 45 and 35 votes give 200.
         */
        private long getTotalVoteNum() {
            long totalVoteNum = 0;
            if (checkIn != null) {
                for (int i = 0; i < checkIn.getOptions().size(); i++) {
                    totalVoteNum += checkIn.getOptions().get(i).getNumber();
                }
            }
            return totalVoteNum;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header; for example, four options give five rows.
            return checkIn.getOptions().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_HEADER;
            } else {
                return VIEW_ITEM;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).bind(checkIn.getTitle(), getTotalVoteNum(),"", "");
            } else if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(checkIn, position -1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Replaces the constructor's context with the parent's context before inflating.
            context = parent.getContext();
            if (viewType == VIEW_HEADER) {
                View headerView = LayoutInflater.from(context).inflate(R.layout.entity_view_item_checkin_header, parent, false);
                return new HeaderViewHolder(headerView);
            } else if (viewType == VIEW_ITEM) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.entity_view_item_checkin_grid, parent, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
                // Every item cell shares the fragment's click listener; the position it reports
                // comes from the tag set at bind time.
                itemViewHolder.itemView.setOnClickListener(itemClickListener);
                return new ItemViewHolder(itemView);
            } else {
                return null;
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        public void refreshCheckIn(CheckIn checkIn) {
            this.checkIn = checkIn;
            notifyDataSetChanged();
        }

        public static class HeaderViewHolder extends RecyclerView.ViewHolder {
            private Context context;
            private TextView tvPollTitle;
            private TextView tvParticipantAmount;
            private TextView tvStatisticsTime;

            public HeaderViewHolder(View v) {
                super(v);
                context = v.getContext();
                tvPollTitle = v.findViewById(R.id.poll_title);
                tvParticipantAmount = v.findViewById(R.id.participant_amount);
                tvStatisticsTime = v.findViewById(R.id.statistics_time);
            }

            /**
             * An empty statisticsDate hides the statistics line; otherwise the date and time are
             * formatted into it and it is shown.
             */
            public void bind(@NonNull String title, long totalVotes, String statisticsDate, String statisticsTime) {
                tvPollTitle.setText(title);
                String participantAmountString = context.getString(R.string.entity_participant_amount, totalVotes);
                tvParticipantAmount.setText(participantAmountString);
                if (statisticsDate.isEmpty()) {
                    tvStatisticsTime.setVisibility(View.GONE);
                } else {
                    String statisticsString = context.getString(R.string.entity_statistics_time, statisticsDate, statisticsTime);
                    tvStatisticsTime.setText(statisticsString);
                    tvStatisticsTime.setVisibility(View.VISIBLE);
                }
            }
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            private Context context;
            private ImageView ivChoiceImg;
            private TextView tvChoiceTitle;
            private TextView tvVoteNum;

            public ItemViewHolder(View v) {
                super(v);
                context = v.getContext();
                ivChoiceImg = v.findViewById(R.id.choice_img);
                tvChoiceTitle = v.findViewById(R.id.choice_title);
                tvVoteNum = v.findViewById(R.id.vote_num);
                // Screen width minus the stream spacing on both edges and the horizontal spacing
                // on both sides of each cell, split across the columns. Example: a 1080 px screen,
                // 16 px stream spacing and 8 px spacing give (1080 - 32 - 48) / 3 = 333 px, with
                // integer division.
                int gridWidth =
                        (Resources.getSystem().getDisplayMetrics().widthPixels
                                - context.getResources().getDimensionPixelSize(R.dimen.common_stream_spacing) * 2
                                - horizontalSpacing * 2 * GRID_NUM
                        ) / GRID_NUM;
                // Makes the icon as tall as the computed cell width.
                ivChoiceImg.getLayoutParams().height = gridWidth;
            }

            @SuppressLint("SetTextI18n")
            public void bind(CheckIn checkIn, int position) {
                CheckIn.Option option = checkIn.getOptions().get(position);
                ImageLoader.load(option.getIconUrl()).into(ivChoiceImg);
                tvChoiceTitle.setText(option.getName());
                tvVoteNum.setText("" + option.getNumber());

                // The selected state marks the option the user chose.
                itemView.setSelected(option.isSelected());
                // Stores the option index, not the adapter position, for the shared click
                // listener.
                itemView.setTag(R.id.position, position);

                // While the poll's selected value is -1, vote counts are hidden; any other value
                // shows them.
                if (checkIn.getSelected() == -1) {
                    tvVoteNum.setVisibility(View.GONE);
                } else {
                    tvVoteNum.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Read only in onCreateView; unlike horizontalSpacing, it is an instance field.
     */
    private int bottomSpacing;

    /**
     * A non-static inner class that gives every item the same left, right and bottom offsets.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int leftSpace, topSpace, rightSpace, bottomSpace;

        public SpacesItemDecoration(int leftSpace, int topSpace, int rightSpace, int bottomSpace) {
            this.leftSpace = leftSpace;
            this.topSpace = topSpace;
            this.rightSpace = rightSpace;
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = leftSpace;
            outRect.top = topSpace;
            outRect.right = rightSpace;
            outRect.bottom = bottomSpace;

            // Only the first row (the header) gets a top offset, equal to leftSpace
            // (horizontalSpacing here); every other row gets 0, whatever topSpace was passed.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = leftSpace;
            } else {
                outRect.top = 0;
            }
        }
    }
}
