/*
 * Shows a live-chat check-in poll as a grid, with a header row giving the title and total votes
 * above one cell per option, and sends a vote when a logged-in user taps a cell. The fragment
 * reads its check-in and poll id from the arguments set by newInstance. It hands the check-in to a
 * CheckInController and to the adapter. The controller is started in onResume, stopped in onStop
 * and aborted in onDestroy. Its data and option-change callbacks replace the stored check-in and
 * redraw the adapter. Taps on a cell read the option index stored in the view tag and pass it to
 * the controller's resetOption.
 */
package com.yahoo.mobile.client.android.apactv.live;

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

import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.livechat.core.CheckInController;
import com.yahoo.mobile.client.android.livechat.core.DataObserver;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.CheckIn;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives updates from the controller in two ways, a whole new check-in or a single option
 * change, and both end in refreshAdapter.
 */
public class CheckInFragment extends Fragment implements DataObserver.DataUpdateListener<CheckIn>, CheckInController.CheckInChangeListener {

    private static final String TAG = "CheckInFragment";
    private static final String CHECK_IN = "check_in";
    private static final String POLL_ID = "poll_id";
    /**
     * Number of grid columns; the header at position 0 spans all of them, and each option takes
     * one column.
     */
    private static final int GRID_NUM = 3;
    /**
     * Static so the static ItemViewHolder can read it. onCreateView fills it before the adapter is
     * attached, so holders built during layout see the real dimension rather than 0.
     */
    private static int horizontalSpacing;
    private AccountHelper accountHelper;
    private RecyclerView recyclerView;
    private int bottomSpacing;
    /**
     * Latest check-in; it comes from the arguments at first and is replaced on every data update.
     */
    private CheckIn checkIn;
    private CheckInController checkInController;
    private CheckInAdapter adapter;
    private String uuid;

    /**
     * Gives every cell the same left, right and bottom offsets. The top offset is chosen per
     * position below, so the top value passed to the constructor is overwritten.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int leftSpace;
        private int topSpace;
        private int rightSpace;
        private int bottomSpace;

        public SpacesItemDecoration(int left, int top, int right, int bottom) {
            this.leftSpace = left;
            this.topSpace = top;
            this.rightSpace = right;
            this.bottomSpace = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = leftSpace;
            outRect.top = topSpace;
            outRect.right = rightSpace;
            outRect.bottom = bottomSpace;

            // Add top margin only for the first item
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = leftSpace;
            } else {
                outRect.top = 0;
            }
        }

    }

    /**
     * Lays out one header row followed by one cell per option, so adapter position p > 0 shows
     * option p - 1.
     */
    private static class CheckInAdapter extends RecyclerView.Adapter {
        private static final String TAG = "CheckInAdapter";

        private static final int VIEW_HEADER = 0;
        private static final int VIEW_ITEM = 1;

        private CheckIn checkIn;
        private View.OnClickListener itemClickListener;

        private Context context;

        public CheckInAdapter(Context context, CheckIn checkIn, View.OnClickListener onClickListener) {
            this.context = context;
            this.checkIn = checkIn;
            this.itemClickListener = onClickListener;
        }

        /**
         * Adds up the vote counts of all options for the header, e.g. options with 3, 5 and 2
         * votes give 10; returns 0 when there is no check-in.
         */
        private long getTotalVoteNum() {
            long totalVote = 0;
            if (checkIn != null) {
                for (int i = 0; i < checkIn.getOptions().size(); i++) {
                    totalVote += checkIn.getOptions().get(i).getNumber();
                }
            }
            return totalVote;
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
        public int getItemCount() {
            // Adds one slot for the header row, so 4 options give 5 items.
            return (checkIn.getOptions().size() + 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Takes the context from the parent so that inflation uses the RecyclerView's theme.
            context = parent.getContext();
            if (viewType == VIEW_HEADER) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_checkin_header, parent, false);
                return new HeaderViewHolder(view);
            } else if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_checkin_grid, parent, false);
                // The listener is attached to the inflated cell view; the fragment's handler reads
                // the option index that bind stores in that view's tag.
                new ItemViewHolder(view).itemView.setOnClickListener(itemClickListener);
                return new ItemViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header always gets an empty date and time, so its statistics line stays hidden.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).bind(checkIn.getTitle(), getTotalVoteNum(), "", "");
            } else if (holder instanceof ItemViewHolder) {
                // Skips past the header, so position 1 maps to option 0.
                int optionIndex = position - 1;
                ((ItemViewHolder) holder).bind(checkIn, optionIndex);
            }
        }

        /**
         * Swaps in the new check-in and redraws every row, including the header total.
         */
        public void refreshCheckIn(CheckIn checkIn) {
            this.checkIn = checkIn;
            notifyDataSetChanged();
        }

        private static class HeaderViewHolder extends RecyclerView.ViewHolder {
            private Context context;
            private TextView tvPollTitle, tvParticipantAmount, tvStatisticsTime;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                context = itemView.getContext();
                tvPollTitle = (TextView) itemView.findViewById(R.id.poll_title);
                tvParticipantAmount = (TextView) itemView.findViewById(R.id.participant_amount);
                tvStatisticsTime = (TextView) itemView.findViewById(R.id.statistics_time);
            }

            /**
             * An empty date hides the statistics line; otherwise date and time are formatted into
             * one string and shown.
             */
            public void bind(@NonNull String title, long participant, String date, String time) {
                tvPollTitle.setText(title);

                String participantFormat = context.getString(R.string.participant_amount, participant);
                tvParticipantAmount.setText(participantFormat);

                if (date.isEmpty()) {
                    tvStatisticsTime.setVisibility(View.GONE);
                } else {
                    String formatStatisticsTime = context.getString(R.string.statistics_time, date, time);

                    tvStatisticsTime.setText(formatStatisticsTime);
                    tvStatisticsTime.setVisibility(View.VISIBLE);
                }
            }

        }

        private static class ItemViewHolder extends RecyclerView.ViewHolder {
            private Context context;

            private ImageView ivChoiceImg;
            private TextView tvChoiceTitle, tvVoteNum;

            public ItemViewHolder(View itemView) {
                super(itemView);
                context = itemView.getContext();

                ivChoiceImg = (ImageView) itemView.findViewById(R.id.choice_img);
                tvChoiceTitle = (TextView) itemView.findViewById(R.id.choice_title);
                tvVoteNum = (TextView) itemView.findViewById(R.id.vote_num);

                //(width - left, right padding - horizontal spacing)/3
                int itemHeight = (Resources.getSystem().getDisplayMetrics().widthPixels
                        - (context.getResources().getDimensionPixelSize(R.dimen.stream_spacing) * 2) - (horizontalSpacing * 6)) / 3;
                // The decoration takes horizontalSpacing off both sides of each of the three
                // columns, hence the factor 6. With a 1080 px screen, 16 px stream spacing and 8
                // px spacing, the height is (1080 - 32 - 48) / 3 = 333 px. The whole display width
                // is used, not the RecyclerView's width.
                ivChoiceImg.getLayoutParams().height = itemHeight;
            }

            public void bind(CheckIn checkIn, int position) {
                CheckIn.Option option = checkIn.getOptions().get(position);
                ImageLoader.load(option.getIconUrl()).into(ivChoiceImg);
                tvChoiceTitle.setText(option.getName());
                tvVoteNum.setText(Long.toString(option.getNumber()));

                // The option's selected flag drives the cell's selected state.
                itemView.setSelected(option.isSelected());
                // Stores the zero-based option index, which the click handler passes to
                // resetOption.
                itemView.setTag(R.id.position, position);

                // A selected value of -1 means the user has not voted yet.
                if (checkIn.getSelected() == -1) {
                    //vote number invisible before vote
                    tvVoteNum.setVisibility(View.GONE);
                } else {
                    tvVoteNum.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //Note: method for Yi13n
    private Map<String, String> getScreenViewParam() {
        // Tags the sub-section with the check-in id, so checkIn must already be set, as it is from
        // onCreate onward.
        Map<String, String> params = new HashMap<>();
        params.put("prod_sec", "live_chat");
        params.put("prod_subsec", "live_checkin_" + checkIn.getId());

        return params;
    }

    /**
     * onCreate reads both values back from these arguments, so the fragment depends on being built
     * here.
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
     * Both controller callbacks end here, and the adapter gets the fragment's current check-in.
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

        checkIn = getArguments().getParcelable(CHECK_IN);
        uuid = getArguments().getString(POLL_ID);

        // The controller and the adapter start from the same check-in. The adapter is built here
        // rather than in onCreateView, so it is reused when the view is recreated.
        checkInController = new CheckInController(getContext(), checkIn);
        checkInController.setDataUpdateListener(this);
        checkInController.setCheckInChangeListener(this);
        adapter = new CheckInAdapter(getContext(), checkIn, onClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_checkin, container, false);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        Context context = getContext();
        GridLayoutManager layoutManager = new GridLayoutManager(context, GRID_NUM);
        // Makes the header fill its row and leaves three option cells in each row after it.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0) ? GRID_NUM : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // Must run before setAdapter so that view holders created during layout use this spacing
        // in their height.
        horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.vote_horizontal_space);
        bottomSpacing = getResources().getDimensionPixelSize(R.dimen.vote_vertical_space);
        recyclerView.addItemDecoration(
                new SpacesItemDecoration(horizontalSpacing, 0, horizontalSpacing, bottomSpacing));
        recyclerView.setAdapter(adapter);

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The controller is paused in onStop, restarted in onResume and aborted here when the
        // fragment is destroyed.
        if (checkInController != null)
            checkInController.abort();
    }

    @Override
    public void onOptionChanged(int index, int votes) {
        // index and votes are not used; the whole list is redrawn from the current check-in.
        refreshAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (checkInController != null)
            checkInController.start();

        // Logs a screen view on every resume, not just the first.
        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_LIVE_CHAT, true, SpaceIdUtils.getSpaceId("spaceIdLiveChat"), getScreenViewParam());
    }

    @Override
    public void onStop() {
        super.onStop();

        if (checkInController != null)
            checkInController.stop();
    }

    @Override
    public void onDataUpdate(CheckIn checkIn) {
        // Replaces the check-in before refreshing so the adapter receives the new data.
        this.checkIn = checkIn;
        refreshAdapter();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores taps while the fragment is not attached to an activity.
            if (!isAdded()) {
                return;
            }

            // Option index written by ItemViewHolder.bind.
            int position = (Integer) view.getTag(R.id.position);
            // A logged-out user is sent to log in and this tap is dropped, so they must tap again
            // after logging in.
            if (!accountHelper.isUserLoggedIn()) {
                accountHelper.requestLogIn(getActivity());
                return;
            }

            if (checkInController == null) {
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put(Yi13nParam.PSTAID, uuid);
            Yi13nUtil.logEvent("Livechatsdk_Check-in_Click", SpaceIdUtils.getSpaceId("spaceIdLiveChat"), params);

            // Success does nothing here; the grid changes only through the controller's listener
            // callbacks.
            checkInController.resetOption(position, new CheckInController.OptionChangeCallback() {
                @Override
                public void onSuccess(int votes) {
                }

                @Override
                public void onFailed() {
                    Log.e(TAG, "vote failed");
                }
            });
        }
    };
}
