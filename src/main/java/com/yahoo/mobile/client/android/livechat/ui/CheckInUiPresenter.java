/*
 * Shows a check-in poll in three places: a horizontal row of options with vote counts, a round
 * button that pairs the user's avatar with a badge for their chosen option, and a bottom dialog
 * for picking an option. The constructor asks CheckIn for its metadata, and the list is bound once
 * both that metadata and the inflated list exist. A CheckInController then pushes count updates
 * and option changes back through the listener callbacks. A tap in the dialog reaches
 * requestSetUserOption, which updates the badge at once and rolls it back if the controller
 * reports failure. A tap made while logged out asks for login and is replayed in onUserLogin.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.CheckInController;
import com.yahoo.mobile.client.android.livechat.core.DataObserver;
import com.yahoo.mobile.client.android.livechat.core.LiveChat;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.CheckIn;
import com.yahoo.mobile.client.android.livechat.core.tracking.TrackingManager;
import com.yahoo.mobile.client.android.livechat.core.user.UserInfo;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.livechat.ui.view.AvatarView;
import com.yahoo.mobile.client.android.livechat.ui.view.BadgeView;
import com.yahoo.mobile.client.android.livechat.ui.view.recyclerview.CustomLinearLayoutManager;

import java.util.HashMap;
import java.util.List;

/* package */ class CheckInUiPresenter implements
        IUiPresenter,
        CheckIn.Callback,
        View.OnClickListener,
        DataObserver.DataUpdateListener<CheckIn>,
        CheckInController.CheckInChangeListener {

    private static final String TAG = "CheckInUiPresenter";
    private Activity activity;
    private IPresenterController presenterController;
    private CheckIn checkIn;
    private RecyclerView rvOptions;
    private LinearLayout root;
    /**
     * Set by abort() and cleared by inflateView(); while it is set, resetBadge leaves the button
     * untouched.
     */
    private boolean abort;
    private CheckInAdapter checkInAdapter;
    private CheckInSelectionDialog selectionDialog;
    private ImageView ivIcon;
    /**
     * Told when metadata becomes ready and after a successful option change; abort() clears it.
     */
    private CheckInChangeListener checkInChangeListener;
    private CheckInController checkInController;
    /**
     * Set when showSelectionDialog is called before the metadata is complete, so that bindOptions
     * or onOptionChanged can open the dialog later; abort() and dismissSelectionDialog clear it.
     */
    private boolean askShowDialog;
    private String parentUuid;
    private long spaceId;
    /**
     * The avatar-and-badge button; it is built once, reused across calls to inflateSelectionBtn,
     * and passed to the dialog as the place its animations start from and return to.
     */
    private View selectionRoot;
    /**
     * Row index tapped while logged out, replayed after login; -1 means nothing is pending.
     */
    private int pendingSelectionIndex;

    @Override
    public void onDataUpdate(CheckIn checkIn) {
        for (CheckIn.Option option : checkIn.getOptions()) {
            this.checkIn.getOption(option.getId())
                    .setNumber(option.getNumber());
        }
        checkInAdapter.notifyDataSetChanged();
    }

    /**
     * All rows of one adapter share a single view type fixed at construction: TYPE_LIST gives
     * count rows for the inline list and TYPE_SELECTION gives pickable rows for the dialog.
     */
    public static class CheckInAdapter extends RecyclerView.Adapter<CheckInAdapter.SelectableViewHolder> {
        OnItemClickListener itemClickListener;
        private static final int TYPE_LIST = 0;
        private static final int TYPE_SELECTION = 1;
        List<CheckIn.Option> options;
        private int viewType;
        private final Activity activity;

        public CheckInAdapter(Activity activity, List<CheckIn.Option> options, int viewType) {
            this.activity = activity;
            this.options = options;
            this.viewType = viewType;
        }

        @Override
        public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SelectableViewHolder holder;
            if (viewType == TYPE_LIST) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_checkin_item, parent, false);
                holder = new ListViewHolder(activity, v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_checkin_selection_item, parent, false);
                holder = new SelectionViewHolder(activity, v);
            }

            // The listener is attached once per holder and reads the position tag written in
            // onBindViewHolder, so a recycled holder reports the row it currently shows; the
            // boolean returned by the callback is ignored here.
            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag(R.id.livechat_position);
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(position);
                            }
                        }
                    });

            return holder;
        }

        @Override
        public void onBindViewHolder(SelectableViewHolder holder, int position) {
            holder.bind(options.get(position));
            holder.itemView.setTag(R.id.livechat_position, position);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Returns whether the tap was accepted; CheckInDialog uses this to decide whether to apply
         * the selection locally.
         */
        public interface OnItemClickListener {
            boolean onItemClick(int position);
        }

        public abstract static class SelectableViewHolder extends RecyclerView.ViewHolder {
            protected final Activity activity;

            public SelectableViewHolder(@NonNull Activity activity, View itemView) {
                super(itemView);
                this.activity = activity;
            }

            public abstract void bind(@NonNull CheckIn.Option option);
        }

        public static class ListViewHolder extends SelectableViewHolder {
            private View iconContainer;
            private ImageView ivIcon;
            private TextView tvName;
            private TextView tvNumber;

            public ListViewHolder(Activity activity, @NonNull View itemView) {
                super(activity, itemView);
                iconContainer = itemView.findViewById(R.id.fl_avatar);
                ivIcon = itemView.findViewById(R.id.ivIcon);
                tvName = itemView.findViewById(R.id.tvName);
                tvNumber = itemView.findViewById(R.id.tvNumber);
            }

            @Override
            public void bind(@NonNull CheckIn.Option option) {
                Resources rsc = iconContainer.getResources();
                tvName.setText(option.getName());
                // Counts below 10000 are shown as plain integers; larger counts are divided by
                // 10000 for the resource format, so 25000 is passed as 2.5.
                if (option.getNumber() < 10000) {
                    tvNumber.setText(Long.toString(option.getNumber()));
                } else {
                    tvNumber.setText(String.format(
                            rsc.getString(R.string.favor_count_ten_k),
                            option.getNumber() / 10000f));
                }
                GradientDrawable drawable = new GradientDrawable();
                int diameter = rsc.getDimensionPixelSize(R.dimen.chat_checkin_diam);
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setSize(diameter, diameter);
                // Selected rows get an oval filled with the option's color; unselected rows use
                // the resource background when a tint icon exists, and otherwise a white oval with
                // a thin default-colored stroke.
                if (option.isSelected()) {
                    drawable.setShape(GradientDrawable.OVAL);
                    drawable.setSize(diameter, diameter);
                    drawable.setColor(option.getColor());
                    iconContainer.setBackground(drawable);
                } else {
                    if (option.getTintIconUrl() != null) {
                        iconContainer.setBackground(
                                rsc.getDrawable(R.drawable.bg_checkin_icon));
                    } else {
                        drawable.setColor(0xFFFFFFFF);
                        drawable.setStroke(DisplayUtils.toPixels(
                                iconContainer.getContext(), 1),
                                rsc.getColor(R.color.chat_checkin_default_stroke));
                        iconContainer.setBackground(drawable);
                    }
                }

                // Glide.with throws for a destroyed activity, so loading stops here once the host
                // is finishing or gone.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // The tint icon takes priority over the plain icon whenever a tint icon exists,
                // whether or not the row is selected.
                Glide.with(activity)
                        .asBitmap()
                        .load(option.getTintIconUrl() == null
                                ? option.getIconUrl()
                                : option.getTintIconUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivIcon);
            }
        }

        public static class SelectionViewHolder extends SelectableViewHolder {
            private View iconContainer;
            private ImageView ivIcon;
            private TextView tvName;

            public SelectionViewHolder(Activity activity, View itemView) {
                super(activity, itemView);
                iconContainer = itemView.findViewById(R.id.fl_avatar);
                ivIcon = itemView.findViewById(R.id.ivIcon);
                tvName = itemView.findViewById(R.id.tvName);
            }

            @Override
            public void bind(@NonNull CheckIn.Option option) {
                tvName.setText(option.getName());
                String iconUrl = option.getIconUrl();

                Resources rsc = iconContainer.getResources();
                if (option.isSelected()) {
                    if (option.getTintIconUrl() != null) {
                        iconUrl = option.getTintIconUrl();
                    }
                    int diameter = rsc.getDimensionPixelSize(R.dimen.chat_avatar_diam);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.OVAL);
                    drawable.setSize(diameter, diameter);
                    drawable.setColor(option.getColor());
                    iconContainer.setBackground(drawable);
                } else {
                    iconContainer.setBackground(
                            rsc.getDrawable(R.drawable.bg_checkin_icon_selection));
                }

                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }

                Glide.with(activity)
                        .asBitmap()
                        .load(iconUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivIcon);
            }
        }
    }

    public CheckInUiPresenter(
            Activity activity, CheckIn checkIn, String parentUuid, String parentImgUrl, long spaceId) {
        this.activity = activity;
        this.checkIn = checkIn;
        // Metadata arrives through onMetaReady or getMetaError on this presenter, either of which
        // may run before inflateView.
        checkIn.getMeta(this);
        this.parentUuid = parentUuid;
        this.spaceId = spaceId;

        askShowDialog = false;

        checkInController = new CheckInController(activity, checkIn);
        checkInController.setDataUpdateListener(this);
        checkInController.setCheckInChangeListener(this);

        // -1 marks that no logged-out selection is waiting to be replayed.
        pendingSelectionIndex = -1;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            checkInController.start();
        } else {
            checkInController.stop();
        }
    }

    @Override
    public void setPresenterController(IPresenterController presenterController) {
        this.presenterController = presenterController;
    }

    @Override
    public void onMetaReady(CheckIn checkIn) {
        // Replaces the held check-in with the one carrying metadata before rebinding, so the
        // adapter and badge read the complete options.
        this.checkIn = checkIn;
        bindOptions();

        if (checkInChangeListener != null) {
            checkInChangeListener.onCheckInChanged(checkIn);
        }
    }

    @Override
    public void getMetaError(CheckIn checkIn) {

    }

    private void bindOptions() {
        // Called from both inflateView and onMetaReady, so whichever of the two happens last does
        // the actual binding.
        if (rvOptions == null || checkIn == null) {
            return;
        }

        // A fresh adapter is built over the check-in's own options list, so onDataUpdate's
        // in-place count changes show up after notifyDataSetChanged.
        checkInAdapter =
                new CheckInAdapter(activity, checkIn.getOptions(), CheckInAdapter.TYPE_LIST);
        rvOptions.setAdapter(checkInAdapter);

        // Opens a deferred dialog request only once the metadata is complete, and only while the
        // user is logged out.
        if (checkIn.hasCompleteMeta() && !isLogin() && askShowDialog) {
            launchSelectionDialog();
        }
    }

    public View inflateSelectionBtn(ViewGroup parent) {
        // A reused button is first detached from its previous parent so it can be added to the new
        // one; the placeholder oval is painted only when the button is first created.
        if (selectionRoot != null) {
            ((ViewGroup) selectionRoot.getParent()).removeView(selectionRoot);
        } else {
            selectionRoot = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_avatar_badge, parent, false);
            View avatarPlaceholder = selectionRoot.findViewById(R.id.avatarUnknown);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            Resources rsc = selectionRoot.getContext().getResources();
            int diameter = rsc.getDimensionPixelSize(R.dimen.chat_avatar_diam);
            drawable.setSize(diameter, diameter);
            drawable.setColor(rsc.getColor(R.color.chat_checkin_default));
            avatarPlaceholder.setBackground(drawable);
        }

        // Refreshing avatar and badge on every call keeps a reused button in step with login and
        // selection changes made while it was detached.
        resetAvatar();
        resetBadge(true);

        selectionRoot.setOnClickListener(this);

        int padding = parent.getResources().getDimensionPixelSize(R.dimen.softinput_padding);
        selectionRoot.setPadding(padding, 0, padding, 0);

        return selectionRoot;
    }

    private boolean isLogin() {
        return LiveChat.getInstance().isLogin();
    }

    private void resetAvatar() {
        if (selectionRoot == null) {
            return;
        }
        View avatarPlaceholder = selectionRoot.findViewById(R.id.avatarUnknown);
        AvatarView avatarView = selectionRoot.findViewById(R.id.avatar);

        // Logged-in users see their own avatar; otherwise the round placeholder painted in
        // inflateSelectionBtn is shown.
        if (isLogin()) {
            UserInfo currentUser = LiveChat.getInstance().getCurrentUser();
            avatarPlaceholder.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);

            avatarView.bind(currentUser.avatar(), currentUser.id(), currentUser.nickName());

        } else {
            avatarPlaceholder.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
        }
    }

    private void resetBadge(boolean animate) {
        // Skips when no button exists yet, when the host is going away (Glide cannot load into
        // it), or after abort().
        if (selectionRoot == null || activity.isFinishing() || activity.isDestroyed() || abort) {
            return;
        }

        Resources rsc = selectionRoot.getResources();
        View container = selectionRoot.findViewById(R.id.fl_badge);
        TextView tvPlaceholder = container.findViewById(R.id.tvUnknown);
        // Stored in a field; the lookup is repeated each time because the button may have been
        // rebuilt.
        ivIcon = container.findViewById(R.id.ivIcon);
        GradientDrawable drawable = new GradientDrawable();
        int diameter = rsc.getDimensionPixelSize(R.dimen.chat_checkin_diam);
        drawable.setSize(diameter, diameter);
        drawable.setShape(GradientDrawable.OVAL);
        // A selection index of 0 or more is used directly as a position in the options list; a
        // negative index shows a "?" placeholder on the default background with a thin white
        // stroke.
        if (checkIn.getSelected() >= 0) {
            ivIcon.setVisibility(View.VISIBLE);
            tvPlaceholder.setVisibility(View.GONE);
            CheckIn.Option selected = checkIn.getOptions().get(checkIn.getSelected());
            String iconUrl = selected.getTintIconUrl() == null
                    ? selected.getIconUrl()
                    : selected.getTintIconUrl();

            drawable.setColor(selected.getColor());

            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Callers pass false for selection changes, which turns off Glide's transition so the
            // badge swaps without a fade.
            if (!animate) {
                options = options.dontAnimate();
            }
            Glide.with(activity)
                    .asBitmap()
                    .load(iconUrl)
                    .apply(options)
                    .into(ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
            tvPlaceholder.setVisibility(View.VISIBLE);
            drawable.setColor(ContextCompat.getColor(selectionRoot.getContext(),
                    R.color.chat_checkin_default_bg));
            drawable.setStroke(
                    DisplayUtils.toPixels(selectionRoot.getContext(), 1), 0xFFFFFFFF);
            tvPlaceholder.setText("?");
        }
        container.setBackground(drawable);
    }

    @Override
    public View inflateView(ViewGroup parent) {
        // Each call inflates a new list root and replaces rvOptions; the horizontal layout manager
        // matches the dialog's list.
        root = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_checkin_display_list, parent, false);
        rvOptions = root.findViewById(R.id.list_options);
        CustomLinearLayoutManager layoutManager =
                new CustomLinearLayoutManager(parent.getContext(),
                        CustomLinearLayoutManager.HORIZONTAL, false);
        rvOptions.setLayoutManager(layoutManager);

        // Clearing the abort flag lets badge updates resume after an earlier abort().
        abort = false;
        bindOptions();

        return root;
    }

    @Override
    public void abort() {
        // Order matters: the flag blocks badge work from late callbacks, and clearing
        // askShowDialog stops a deferred launch.
        abort = true;
        checkInController.abort();
        askShowDialog = false;
        if (selectionDialog != null) {
            Activity activity = selectionDialog.getActivity();
            // Dismissing is attempted only while the dialog's activity is alive and the fragment
            // is attached to a manager; state loss is allowed because abort may run after the
            // activity has saved its state.
            if (activity != null && !activity.isDestroyed()
                    && selectionDialog.getFragmentManager() != null) {
                selectionDialog.dismissAllowingStateLoss();
            }
        }

        checkInChangeListener = null;
    }

    @Override
    public void onClick(View v) {
        launchSelectionDialog();
    }

    private void launchSelectionDialog() {
        // A live, undismissed dialog is refreshed with a new clone rather than stacked with a
        // second instance; a dismissed dialog keeps its flag, so a new one is created.
        if (selectionDialog != null
                && !selectionDialog.isDetached() && !selectionDialog.isDismissed()) {
            selectionDialog.resetCheckIn(checkIn.getClone());
            return;
        }
        // The dialog gets a clone, so taps inside it change only its own copy until the controller
        // confirms a change and onSuccess hands the presenter's check-in back to it.
        selectionDialog = CheckInSelectionDialog.newInstance(checkIn.getClone(),
                selectionRoot,
                LiveChat.getInstance().getCurrentUser(),
                new CheckInAdapter.OnItemClickListener() {
                    @Override
                    public boolean onItemClick(int position) {
                        // Returning true lets the dialog apply the selection and close; returning
                        // false leaves the dialog's selection unchanged while login is requested.
                        if (isLogin()) {
                            requestSetUserOption(position);
                            logClick();
                            return true;
                        } else {
                            requestUserLogin();
                            // stay in dialog
                            pendingSelectionIndex = position;
                            return false;
                        }
                    }
                });

        try {
            // The cast assumes the presenter's activity is a FragmentActivity.
            selectionDialog.show(
                    ((FragmentActivity) activity).getSupportFragmentManager(), "checkIn");
        } catch (IllegalStateException e) {
            // the dialog could not be shown; drop it so a later launch creates a new one
            selectionDialog = null;
        }
    }

    private void logClick() {
        HashMap<String, String> params = new HashMap<>();
        // The parent uuid is sent under the "pstaid" key together with the space id.
        params.put("pstaid", parentUuid);
        TrackingManager.logEvent(
                "Livechatsdk_Check-in_Click",
                spaceId,
                true,
                params);
    }

    private void requestSetUserOption(int option) {
        // Does nothing when logged out; logged-out taps are stored in pendingSelectionIndex
        // instead.
        if (!isLogin()) {
            return;
        }

        final int origIdx = this.checkIn.getSelected();
        // Passing -1 while an option is selected counts as removing the check-in, which suppresses
        // both toasts; for example, an original index of 2 and an option of -1 give delete = true.
        final boolean delete = (origIdx != -1) && option == -1;
        // Applied optimistically so the badge changes at once; origIdx is kept so onFailed can put
        // the old selection back.
        this.checkIn.setSelected(option);
        resetBadge(false);

        this.checkInController.resetOption(option, new CheckInController.OptionChangeCallback() {
            @Override
            public void onSuccess(int option) {
                // Everything after this, including the listener call and the toast, happens only
                // while the dialog is still on screen.
                if (selectionDialog == null
                        || selectionDialog.getDialog() == null
                        || !selectionDialog.getDialog().isShowing()) {
                    return;
                }

                selectionDialog.resetUserInfo(LiveChat.getInstance().getCurrentUser());
                selectionDialog.resetCheckIn(checkIn);
                // cancel() on CheckInDialog runs its closing animation before the dialog actually
                // closes.
                selectionDialog.getDialog().cancel();

                if (checkInChangeListener != null) {
                    checkInChangeListener.onOptionChanged();
                }

                // skip toast if delete current option
                if (!delete) {
                    Toast.makeText(activity, R.string.livechat_checkin_change_success,
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailed() {
                // restore
                checkIn.setSelected(origIdx);
                resetBadge(false);

                // skip toast if delete current option
                if (!delete) {
                    Toast.makeText(activity, R.string.livechat_checkin_change_fail,
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    private void requestUserLogin() {
        if (presenterController != null) {
            presenterController.requestUserLogin();
        }
    }

    @Override
    public void onUserLogin(UserInfo userInfo) {
        // Refreshes the button avatar first, so it shows the newly logged-in user.
        resetAvatar();
        if (checkIn != null) {
            // Replays the tap made before login exactly as a logged-in tap would run, then clears
            // it so it is not sent twice; with nothing pending, the options are rebound instead.
            if (pendingSelectionIndex > -1) {
                requestSetUserOption(pendingSelectionIndex);
                logClick();
                pendingSelectionIndex = -1;
            } else {
                bindOptions();
            }
        }
    }

    public CheckIn getCheckIn() {
        return checkIn;
    }

    /**
     * Redraws the row that was selected and the newly selected row; the badge is refreshed only
     * for a real option. For example, a move from 1 to 4 redraws rows 1 and 4 and scrolls to 4
     * after 350 ms.
     */
    private void setSelected(int option) {
        int origIdx = checkIn.getSelected();
        if (origIdx > -1) {
            checkInAdapter.notifyItemChanged(origIdx);
        }
        checkIn.setSelected(option);
        if (option > -1) {
            checkInAdapter.notifyItemChanged(option);
            // The scroll is posted after a delay so the row changes can be applied before the list
            // moves.
            rvOptions.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvOptions.smoothScrollToPosition(option);
                }
            }, 350);
            resetBadge(false);
        }
    }

    public boolean isDialogShowing() {
        // True only when the fragment exists, its dialog has been created, and the dialog is
        // visible.
        return selectionDialog != null
                && selectionDialog.getDialog() != null
                && selectionDialog.getDialog().isShowing();
    }

    public void dismissSelectionDialog() {
        if (isDialogShowing()) {
            selectionDialog.dismiss();
        }
        // Cleared even when nothing was showing, so a deferred launch from showSelectionDialog
        // will not open the dialog later.
        askShowDialog = false;
    }

    @Override
    public void onOptionChanged(int newOption, int oldOption) {
        // When both the new and old options are -1, a pending dialog request is honored.
        if (newOption == oldOption && newOption == -1) {
            // choose current selection
            if (askShowDialog) {
                launchSelectionDialog();
            }
        }
        setSelected(oldOption);
    }

    public void showSelectionDialog() {
        // Without complete metadata the request is stored, and bindOptions or onOptionChanged
        // opens the dialog later.
        if (checkIn != null && checkIn.hasCompleteMeta()) {
            launchSelectionDialog();
        } else {
            // ask to launch
            askShowDialog = true;
        }
    }

    public void setCheckInChangeListener(CheckInChangeListener checkInChangeListener) {
        this.checkInChangeListener = checkInChangeListener;
    }

    /**
     * onCheckInChanged follows onMetaReady; onOptionChanged follows a confirmed change made
     * through the dialog while it is showing.
     */
    public interface CheckInChangeListener {
        void onCheckInChanged(CheckIn checkIn);

        void onOptionChanged();
    }

    @SuppressLint("ValidFragment")
    public static class CheckInSelectionDialog extends DialogFragment {
        private static final String ARG_CHECKIN = "arg_checkIn";
        private CheckIn checkIn;
        private CheckInAdapter.OnItemClickListener itemClickListener;
        private UserInfo userInfo;
        private View selectionRoot;
        private boolean dismissed = false;

        /**
         * After the system recreates the fragment through this constructor, selectionRoot is null,
         * and onResume then dismisses it.
         */
        public CheckInSelectionDialog() {
            // default constructor required by fragment system
        }

        private CheckInSelectionDialog(
                @NonNull View selectionRoot,
                @Nullable UserInfo userInfo,
                @Nullable CheckInAdapter.OnItemClickListener itemClickListener) {
            this.userInfo = userInfo;
            this.selectionRoot = selectionRoot;
            this.itemClickListener = itemClickListener;
        }

        public static CheckInSelectionDialog newInstance(
                @NonNull CheckIn checkIn,
                @NonNull View selectionRoot,
                @Nullable UserInfo userInfo,
                @Nullable CheckInAdapter.OnItemClickListener itemClickListener) {
            CheckInSelectionDialog fragment = new CheckInSelectionDialog(selectionRoot,
                            userInfo,
                            itemClickListener);
            Bundle args = new Bundle();
            args.putParcelable(ARG_CHECKIN, checkIn);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the clone placed in the arguments by newInstance.
            checkIn = getArguments().getParcelable(ARG_CHECKIN);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            CheckInDialog dialog = new CheckInDialog(getContext(), checkIn, userInfo, selectionRoot);
            dialog.setItemClickListener(itemClickListener);
            return dialog;
        }

        @Nullable
        @Override
        public View onCreateView(
                LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Styles the window created by onCreateDialog: no title, pinned to the bottom, and an
            // empty bitmap as background; returning null leaves the content to CheckInDialog.
            Window window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new BitmapDrawable(getResources()));
            return null;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Closes a dialog that lacks its button view or its check-in, such as one restored by
            // the system.
            if (selectionRoot == null || checkIn == null) {
                dismiss();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            // Never reset, so an instance reports dismissed for good and launchSelectionDialog
            // then creates a new one.
            dismissed = true;
        }

        public boolean isDismissed() {
            return dismissed;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Switching to landscape closes the dialog.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dismiss();
            }
        }

        public void resetCheckIn(CheckIn checkIn) {
            this.checkIn = checkIn;
            // Before the dialog is created, only the field is updated and onCreateDialog picks it
            // up.
            if (getDialog() != null) {
                ((CheckInDialog) getDialog()).resetCheckIn(checkIn);
            }
        }

        public void resetUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            if (getDialog() != null) {
                ((CheckInDialog) getDialog()).resetUserInfo(userInfo);
            }
        }

        /**
         * Inner dialog that shows a copy of the selection button over a list of selectable
         * options, animating both in from the original button and back out to it.
         */
        public class CheckInDialog extends Dialog implements CheckInAdapter.OnItemClickListener {
            private CheckIn checkIn;
            @Nullable
            private UserInfo userInfo;
            private TextView tvTitle;
            private RecyclerView listOptions;
            private CheckInAdapter adapter;
            private CheckInAdapter.OnItemClickListener itemClickListener;
            /**
             * True once the user has changed the selection in this showing; cancel() uses it to
             * report a deselection.
             */
            private boolean interacWithUser;
            private View originSelectionBtn;
            private View selectionBtn;
            private View rlSelection;
            private ImageView ivIcon;
            /**
             * animating blocks re-entry while the closing animation runs; canceled marks that it
             * has finished, so later cancel calls close at once.
             */
            private boolean animating;
            private boolean canceled;

            public CheckInDialog(Context context, @NonNull CheckIn checkIn, @Nullable UserInfo userInfo,
            @NonNull View originSelectionBtn) {
                super(context);
                this.checkIn = checkIn;
                this.userInfo = userInfo;
                this.originSelectionBtn = originSelectionBtn;
            }

            private void initBtn() {
                selectionBtn = findViewById(R.id.btn_selection);
                View avatarPlaceholder = selectionBtn.findViewById(R.id.avatarUnknown);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                Resources rsc = getResources();
                int diameter = rsc.getDimensionPixelSize(R.dimen.chat_avatar_diam);
                drawable.setSize(diameter, diameter);
                drawable.setColor(rsc.getColor(R.color.chat_checkin_default));
                // Same placeholder oval as the presenter's own button, so the copy matches the
                // original.
                avatarPlaceholder.setBackground(drawable);

                resetAvatar();
                resetBadge();
            }

            private void initSelectionContainer() {
                rlSelection = findViewById(R.id.rl_selection);
            }

            private void resetAvatar() {
                View avatarPlaceholder = selectionBtn.findViewById(R.id.avatarUnknown);
                AvatarView avatarView = selectionBtn.findViewById(R.id.avatar);
                // Reads the fragment's userInfo rather than this dialog's field; the fragment's
                // resetUserInfo sets its own field before calling down here.
                UserInfo user = CheckInSelectionDialog.this.userInfo;
                if (user == null) {
                    avatarPlaceholder.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.GONE);
                } else {
                    avatarPlaceholder.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    avatarView.bind(user.avatar(), user.id(), user.nickName());
                }
            }

            private void resetBadge() {
                View container = selectionBtn.findViewById(R.id.fl_badge);
                TextView tvPlaceholder = container.findViewById(R.id.tvUnknown);
                ivIcon = container.findViewById(R.id.ivIcon);
                GradientDrawable drawable = new GradientDrawable();
                int diameter =
                        getResources().getDimensionPixelSize(R.dimen.chat_checkin_diam);
                drawable.setSize(diameter, diameter);
                drawable.setShape(GradientDrawable.OVAL);
                // Mirrors the presenter's badge: the selected option's color with its tint or
                // plain icon, or a "?" placeholder when nothing is selected.
                if (checkIn.getSelected() >= 0) {
                    CheckIn.Option selected = checkIn.getOptions().get(checkIn.getSelected());

                    String iconUrl = selected.getTintIconUrl() == null
                            ? selected.getIconUrl()
                            : selected.getTintIconUrl();
                    ivIcon.setVisibility(View.VISIBLE);
                    tvPlaceholder.setVisibility(View.GONE);
                    drawable.setColor(selected.getColor());

                    // Glide is used only while the fragment's activity is present and alive.
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        Glide.with(activity)
                                .asBitmap()
                                .load(iconUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivIcon);
                    }
                } else {
                    ivIcon.setVisibility(View.GONE);
                    tvPlaceholder.setVisibility(View.VISIBLE);
                    drawable.setColor(ContextCompat.getColor(
                            selectionBtn.getContext(),
                            R.color.chat_checkin_default_bg));
                    drawable.setStroke(
                            DisplayUtils.toPixels(getContext(), 1), 0xFFFFFFFF);
                    tvPlaceholder.setText("?");
                }
                container.setBackground(drawable);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.view_checkin_selection);
                // Full width at content height; window animations are turned off because
                // onAttachedToWindow and cancel animate the views themselves.
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                getWindow().setWindowAnimations(0);
                initBtn();
                initSelectionContainer();
                tvTitle = findViewById(R.id.tvTitle);
                tvTitle.setText(checkIn.getTitle());
                listOptions = findViewById(R.id.list_options);
                // The rows use the dialog's own check-in copy, so onItemClick's setSelected is
                // reflected in them directly.
                adapter = new CheckInAdapter(getActivity(), checkIn.getOptions(),
                        CheckInAdapter.TYPE_SELECTION);
                listOptions.setAdapter(adapter);
                adapter.setItemClickListener(this);
                CustomLinearLayoutManager layoutManager =
                        new CustomLinearLayoutManager(getContext(),
                                CustomLinearLayoutManager.HORIZONTAL, false);
                listOptions.setLayoutManager(layoutManager);

                int origIdx = checkIn.getSelected();
                if (origIdx > -1) {
                    listOptions.smoothScrollToPosition(origIdx);
                }
            }

            @Override
            public void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                // The original button is hidden while the dialog is open, so it is shown again
                // here in case the closing animation did not restore it.
                originSelectionBtn.setVisibility(View.VISIBLE);
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Stops any pending icon load for the badge copy.
                    Glide.with(ivIcon).clear(ivIcon);
                }
            }

            @Override
            public boolean onItemClick(int position) {
                int origSelected = checkIn.getSelected();
                boolean doSelect;
                // deselect if duplicate
                if (origSelected != position) {
                    doSelect = itemClickListener != null && itemClickListener.onItemClick(position);
                } else {
                    position = -1;
                    doSelect = true;
                }
                if (doSelect) {
                    interacWithUser = true;
                    checkIn.setSelected(position);
                    if (position != -1) {
                        cancel();
                    }
                    if (origSelected >= 0) {
                        adapter.notifyItemChanged(origSelected);
                    }
                    if (position >= 0) {
                        adapter.notifyItemChanged(position);
                    }
                    resetBadge();
                }
                return true;
            }

            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();

                // Each new showing starts with no user interaction recorded.
                interacWithUser = false;

                selectionBtn.addOnLayoutChangeListener(
                        new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right,
                                    int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                // Removed first so the animation runs only for the first layout
                                // after attaching.
                                v.removeOnLayoutChangeListener(this);

                                int[] outPosition = new int[2];
                                v.getLocationOnScreen(outPosition);

                                int[] originPosition = new int[2];
                                originSelectionBtn.getLocationOnScreen(originPosition);

                                // Offset from the copy to the original on screen; for example, an
                                // original at y 1500 and a copy at y 1200 give 300, so the copy
                                // starts over the original and slides up into place.
                                float relativeY = originPosition[1] - outPosition[1];

                                v.setTranslationY(relativeY);

                                ObjectAnimator translationAnim = ObjectAnimator.ofFloat(v,
                                        "translationY", relativeY, 0);
                                translationAnim.setStartDelay(100);
                                translationAnim.start();

                                translationAnim.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);

                                        // The original is hidden once the copy starts moving, so
                                        // only one button is visible.
                                        originSelectionBtn.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                        });

                rlSelection.addOnLayoutChangeListener(
                        new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(
                                    View v, int left, int top, int right, int bottom,
                                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                v.removeOnLayoutChangeListener(this);

                                // The options panel starts one full height below its place and
                                // slides up.
                                int height = bottom - top;
                                v.setTranslationY(height);
                                ObjectAnimator translationAnim =
                                        ObjectAnimator.ofFloat(v, "translationY", height, 0);
                                translationAnim.setStartDelay(100);
                                translationAnim.start();
                            }
                        });
            }

            @Override
            public void cancel() {
                // Second phase: the closing animation has finished, so the real cancel runs.
                if (canceled) {
                    super.cancel();
                    return;
                }

                // Taps made during the closing animation are ignored.
                if (animating) {
                    return;
                }
                animating = true;

                int[] selectionPosition = new int[2];
                selectionBtn.getLocationOnScreen(selectionPosition);

                int[] originPosition = new int[2];
                originSelectionBtn.getLocationOnScreen(originPosition);

                // The copy slides back to the original's screen position while the panel drops by
                // its own height.
                float relativeY = originPosition[1] - selectionPosition[1];

                ObjectAnimator selectionAnim = ObjectAnimator.ofFloat(selectionBtn,
                        "translationY", selectionBtn.getTranslationY(), relativeY);

                float tranY = rlSelection.getHeight();

                ObjectAnimator containerAnim = ObjectAnimator.ofFloat(
                        rlSelection, "translationY", 0, tranY);

                AnimatorSet set = new AnimatorSet();
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        canceled = true;
                        animating = false;
                        // Runs the real Dialog.cancel after the animation ends, which skips this
                        // override.
                        CheckInDialog.super.cancel();
                    }
                });
                set.playTogether(selectionAnim, containerAnim);
                set.start();

                // A deselection made in this showing is reported as -1 when the dialog closes; for
                // a logged-in user this reaches requestSetUserOption(-1) as a delete.
                if (checkIn.getSelected() == -1
                        && interacWithUser
                        && itemClickListener != null) {
                    itemClickListener.onItemClick(-1);
                }

                interacWithUser = false;

                originSelectionBtn.setVisibility(View.VISIBLE);
            }

            private void resetCheckIn(CheckIn checkIn) {
                this.checkIn = checkIn;
                resetBadge();
            }

            private void resetUserInfo(UserInfo userInfo) {
                this.userInfo = userInfo;
                resetAvatar();
            }

            public void setItemClickListener(CheckInAdapter.OnItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }
        }
    }

    /**
     * Supplies BadgeView with the colors, icon and stroke for one option, following the same
     * selected, tinted and plain rules as the list rows.
     */
    public static class CheckInOptionBadgePresent implements BadgeView.BadgePresent {
        private int[] iconSize;
        private CheckIn.Option option;
        private Context context;

        public CheckInOptionBadgePresent(@NonNull Context context, @NonNull CheckIn.Option option) {
            this.context = context;
            this.option = option;
            Resources rsc = context.getResources();
            // A square icon whose two sides both come from the same dimension.
            iconSize =
                    new int[]{rsc.getDimensionPixelSize(R.dimen.chat_checkin_icon),
                            rsc.getDimensionPixelSize(R.dimen.chat_checkin_icon)};
        }

        @Override
        public int getUnknownTextSizeDp() {
            return 12;
        }

        @Override
        public int getBackgroundColor() {
            Resources rsc = context.getResources();
            if (option.isSelected()) {
                return option.getColor();
            } else {
                if (option.getTintIconUrl() != null) {
                    return ContextCompat.getColor(context, R.color.chat_checkin_default_bg);
                } else {
                    return 0xFFFFFFFF;
                }
            }
        }

        @Override
        public int[] getIconSize() {
            return iconSize;
        }

        @Override
        public String getIconUrl() {
            if (option.getTintIconUrl() != null) {
                return option.getTintIconUrl();
            } else {
                return option.getIconUrl();
            }
        }

        @Override
        public int getStrokeColor() {
            Resources rsc = context.getResources();
            // White stroke for selected or tinted options; plain unselected options get the
            // default stroke color.
            if (option.isSelected() || option.getTintIconUrl() != null) {
                return 0xFFFFFFFF;
            } else {
                return rsc.getColor(R.color.chat_checkin_default_stroke);
            }
        }

        @Override
        public int getStrokeWidth() {
            // A one-unit stroke, converted through DisplayUtils.toPixels as for the row and badge
            // ovals.
            return DisplayUtils.toPixels(context, 1);
        }
    }
}
