/*
 * Feeds a RecyclerView with the account menu: a row for the signed-in account followed by action
 * rows, or a single sign-in row when no account is held. refreshData builds mAccountList from
 * AccountHelper. getItemCount and getItemViewType then map positions onto the view-type constants,
 * using mIsExpanded and the item arrays. onCreateViewHolder builds the matching holder and
 * onBindViewHolder fills it. Holders that start an action first call the shared HideViewCallback,
 * which forwards HIDE_VIEW to whatever ActionCallback the owning view set, and then ask
 * AccountHelper to act on the host Activity. toggleExpand and enableActivityMode change the layout
 * state these methods read.
 */
package com.yahoo.mobile.client.android.abu.core.account.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.quatador.mobile.platform.phoenix.core.CustomDialogHelper;
import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.account.AccountUtils;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AccountInsetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "AccountInsetAdapter";

    /**
     * View-type ids; onCreateViewHolder, getItemViewType and onBindViewHolder all branch on these
     * values, so each must stay distinct.
     */
    protected static final int ACTIVE_ACCOUNT_VIEW_HOLDER = 0;
    protected static final int INACTIVE_ACCOUNT_VIEW_HOLDER = 1;
    protected static final int ACCOUNT_KEY_VIEW_HOLDER = 3;
    protected static final int MANAGE_ACCOUNT_VIEW_HOLDER = 4;
    protected static final int SIGN_IN_DEFAULT_VIEW_HOLDER = 5;

    /**
     * Rows shown when collapsed, in order; getItemViewType indexes it directly by position, giving
     * the active account and then the account-key row.
     */
    protected static final int[] COLLAPSED_LIST_ITEMS = new int[]{
            ACTIVE_ACCOUNT_VIEW_HOLDER,
            ACCOUNT_KEY_VIEW_HOLDER
    };

    /**
     * Single row used whenever mAccountList is empty, so the adapter reports at least one item
     * even with no account.
     */
    private static final int[] SIGN_IN_LIST_ITEMS = new int[]{
            SIGN_IN_DEFAULT_VIEW_HOLDER
    };

    /**
     * Action rows appended after the accounts when expanded, indexed by position minus the account
     * count. Not final because enableActivityMode swaps in a one-entry array without the
     * account-key row.
     */
    private int[] EXPANDED_LIST_EXTRA_ITEMS = new int[]{
            MANAGE_ACCOUNT_VIEW_HOLDER,
            ACCOUNT_KEY_VIEW_HOLDER
    };

    /**
     * Rebuilt by refreshData, which adds at most the current account, so its size is 0 or 1.
     */
    private List<IAccount> mAccountList;
    private AccountHelper mAccountHelper;
    private AccountInsetView.ActionCallback mActionCallback;
    /**
     * Passed to the holders so a tap can close the menu through mActionCallback before the action
     * runs.
     */
    protected HideViewCallback mHideViewCallback;
    /**
     * Set from the parent in onCreateViewHolder; null until the first holder is created.
     */
    private Context mContext;

    /**
     * Starts expanded; flipped by toggleExpand and read by getItemCount, getItemViewType and the
     * active holder's chevron description.
     */
    private boolean mIsExpanded = true;
    private RecyclerView mRecyclerView;

    /**
     * Applied to the active holder's check mark and chevron only in that holder's constructor, so
     * a later change reaches only holders created afterwards.
     */
    private int mCheckMarkVisibility = View.GONE;
    private int mChevronVisibility = View.GONE;

    protected interface HideViewCallback {
        void hideView();
    }

    /**
     * The hide callback reads the mutable mActionCallback field each time it runs, so a callback
     * set later through setActionCallback is still used. refreshData runs here so the item count
     * is right before the first layout.
     */
    public AccountInsetAdapter(AccountHelper accountHelper) {
        mAccountHelper = accountHelper;
        mHideViewCallback = new HideViewCallback() {
            @Override
            public void hideView() {
                // With no callback set, nothing is hidden, but the holder's action still proceeds.
                if (mActionCallback != null) {
                    mActionCallback.performAction(AccountInsetView.HIDE_VIEW);
                }
            }
        };
        refreshData();
    }

    /**
     * Returns the context itself if it is an Activity, otherwise looks one wrapper level down
     * through getBaseContext; anything else ends in a ClassCastException.
     */
    private Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (((ContextWrapper) mContext).getBaseContext() instanceof Activity) {
            return ((Activity) ((ContextWrapper) mContext).getBaseContext());
        } else {
            throw new ClassCastException("Context could not be cast to Activity class");
        }
    }

    /**
     * An empty list switches both the count and the view types to sign-in mode.
     */
    private boolean hasAccountsToDisplay() {
        return !Util.isEmpty(mAccountList);
    }

    /**
     * Action row that closes the menu and opens the account key page for the host Activity. It is
     * the last row when expanded outside activity mode and the second row when collapsed.
     */
    static class AccountKeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final Activity mActivity;
        private final HideViewCallback mHideViewCallback;
        private TextView mTextAccountKey;
        private IAccount mAccount;

        public AccountKeyViewHolder(View view, Activity activity, HideViewCallback hideViewCallback) {
            super(view);
            mHideViewCallback = hideViewCallback;
            mActivity = activity;
            mTextAccountKey = view.findViewById(R.id.yahoo_account_txt_menu_item);
            // Label, spoken description and icon never change, so they are set once here rather
            // than in onBindViewHolder.
            mTextAccountKey.setText(activity.getString(R.string.account_key_label));
            mTextAccountKey.setContentDescription(mTextAccountKey.getText() + " " +
                    activity.getString(R.string.account_accessibility_button));
            view.setOnClickListener(this);
            ImageView icon = view.findViewById(R.id.yahoo_account_img_icon);
            icon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(),
                    R.drawable.yahoo_account_key, null));
        }

        @Override
        public void onClick(View view) {
            // The menu is asked to hide before navigation starts.
            mHideViewCallback.hideView();
            AccountHelper.getInstance().openAccountKeyPage(mActivity);
        }

        public void setAccountKeyAccount(IAccount account) {
            mAccount = account;
        }
    }

    /**
     * Action row that closes the menu and sends the user to account management. It sits right
     * after the accounts when expanded and is the only extra row in activity mode.
     */
    static class ManageAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final Activity mActivity;
        private final HideViewCallback mHideViewCallback;
        private TextView mTextManageAccounts;

        public ManageAccountViewHolder(View view, Activity activity, HideViewCallback hideViewCallback) {
            super(view);
            mHideViewCallback = hideViewCallback;
            mActivity = activity;
            mTextManageAccounts = view.findViewById(R.id.yahoo_account_txt_menu_item);
            mTextManageAccounts.setText(activity.getString(R.string.account_manage_accounts));
            mTextManageAccounts.setContentDescription(mTextManageAccounts.getText() + " " +
                    activity.getString(R.string.account_accessibility_button));

            view.setOnClickListener(this);
            ImageView icon = view.findViewById(R.id.yahoo_account_img_icon);
            icon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(),
                    R.drawable.yahoo_account_manage_accounts, null));
        }

        @Override
        public void onClick(View view) {
            mHideViewCallback.hideView();
            AccountHelper.getInstance().manageUser(mActivity);
        }
    }

    /**
     * Non-static inner class; getItemViewType gives this type only to positions from 1 up to the
     * account count minus one.
     */
    class InactiveAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Activity mActivity;
        private IAccount mAccount;
        private ImageView mImageAccountProfile;
        private TextView mTextAccountEmail;
        private TextView mTextAccountName;
        private HideViewCallback mHideViewCallback;

        public InactiveAccountViewHolder(View view, Activity activity, HideViewCallback hideViewCallback) {
            super(view);
            view.setOnClickListener(this);
            mHideViewCallback = hideViewCallback;
            mActivity = activity;

            mTextAccountEmail = view.findViewById(R.id.account_email);
            mTextAccountName = view.findViewById(R.id.account_name);
            mImageAccountProfile = view.findViewById(R.id.account_profile_image);
        }

        public void bindData(IAccount account) {
            mAccount = account;

            String userName = account.getUserName();
            // The email line appears only when the display name differs from the user name.
            // getDisplayName falls back to the user name when both name parts are empty, and the
            // line is then hidden so the same text is not shown twice.
            String name = AccountUtils.getDisplayName(account);
            mTextAccountName.setText(name);
            if (!Util.isEqual(name, userName)) {
                mTextAccountEmail.setText(userName);
                mTextAccountEmail.setVisibility(View.VISIBLE);
            } else {
                mTextAccountEmail.setVisibility(View.GONE);
            }

            // Loads the avatar cropped to a circle, with the default profile image shown while
            // loading and on failure.
            ImageLoader.load(account.getImageUri())
                    .circleCrop()
                    .placeholder(R.drawable.phoenix_profile_image_default)
                    .error(R.drawable.phoenix_profile_image_default)
                    .into(mImageAccountProfile);

            itemView.setContentDescription(mActivity.getString(R.string.account_switch_to) + " " + userName);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Non-static so it can read the adapter's visibility fields, mIsExpanded, mHideViewCallback
     * and mAccountHelper.
     */
    class ActiveAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private static final int ROTATE_ANIM_DURATION = 200;
        private static final String ROTATE_ANIMATION = "rotation";
        private static final int ROTATION_DEGREES = 180;

        /**
         * Start angles for the chevron; animateChevron adds ROTATION_DEGREES, turning 0 to 180
         * when expanded and 180 to 360 when collapsed.
         */
        private static final int CHEVRON_DOWN_POSITION = 0;
        private static final int CHEVRON_UP_POSITION = 180;

        private final Activity mActivity;
        private IAccount mActiveAccount;
        private ImageView mImageAccountProfile;
        private ImageView mImageChevron;
        private final ImageView mCheckMark;
        private TextView mTextAccountEmail;
        private TextView mTextAccountName;
        private final TextView mAccountInfo;
        protected ObjectAnimator mRotateAnimator;


        public ActiveAccountViewHolder(final View activeAccountView, Activity activity) {
            super(activeAccountView);
            mActivity = activity;

            mTextAccountEmail = activeAccountView.findViewById(R.id.account_email);
            mTextAccountName = activeAccountView.findViewById(R.id.account_name);
            mImageAccountProfile = activeAccountView.findViewById(R.id.account_profile_image);
            mAccountInfo = activeAccountView.findViewById(R.id.account_info);
            // Only the info view leads anywhere; the row itself is also wired to onClick below but
            // matches no branch.
            mAccountInfo.setOnClickListener(this);
            mImageChevron = activeAccountView.findViewById(R.id.account_arrow);
            mCheckMark = activeAccountView.findViewById(R.id.account_check_mark);

            // Fixed at creation from the adapter fields that enableActivityMode sets.
            mImageChevron.setVisibility(mChevronVisibility);
            mCheckMark.setVisibility(mCheckMarkVisibility);

            activeAccountView.setOnClickListener(this);
        }

        private void animateChevron(boolean isExpanded) {
            float to;
            if (isExpanded) {
                to = CHEVRON_DOWN_POSITION;
            } else {
                to = CHEVRON_UP_POSITION;
            }

            // Created once per holder and then reused with new values, so repeated toggles restart
            // one animator instead of creating another each time.
            if (mRotateAnimator == null) {
                mRotateAnimator =
                        ObjectAnimator.ofFloat(mImageChevron, ROTATE_ANIMATION, to, to + ROTATION_DEGREES);
                mRotateAnimator.setDuration(ROTATE_ANIM_DURATION);
            } else {
                mRotateAnimator.setFloatValues(to, to + ROTATION_DEGREES);
            }

            mRotateAnimator.start();
        }

        @Override
        public void onClick(View view) {
            // Compared by identity because one listener serves both the whole row and the info
            // view.
            if (view == mAccountInfo) {
                mHideViewCallback.hideView();
                mAccountHelper.openInfoPage(mActivity);
            }
        }

        /**
         * Bind metadata to the active account view
         *
         * @param account The active account to display
         */
        public void bindData(IAccount account) {
            mActiveAccount = account;

            String userName = mActiveAccount.getUserName();
            String name = AccountUtils.getDisplayName(mActiveAccount);

            mTextAccountName.setText(name);
            if (!Util.isEqual(name, userName)) {
                mTextAccountEmail.setText(userName);
                mTextAccountEmail.setVisibility(View.VISIBLE);
            } else {
                mTextAccountEmail.setVisibility(View.GONE);
            }

            ImageLoader.load(mActiveAccount.getImageUri())
                    .circleCrop()
                    .placeholder(R.drawable.phoenix_profile_image_default)
                    .error(R.drawable.phoenix_profile_image_default)
                    .into(mImageAccountProfile);

            itemView.setContentDescription(mActivity.getString(R.string.account_signed_into) + " "
                    + userName);
            // Reflects mIsExpanded at bind time; toggleExpand calls notifyDataSetChanged, which
            // rebinds the row, so the description follows the state.
            if (mIsExpanded) {
                mImageChevron.setContentDescription(mActivity.getString(R.string.account_dropdown_menu_icon_expanded));
            } else {
                mImageChevron.setContentDescription(mActivity.getString(R.string.account_dropdown_menu_icon_collapsed));
            }

            // Built from whatever text the info view holds when bound, followed by the button
            // suffix.
            mAccountInfo.setContentDescription(mAccountInfo.getText() + " "
                    + itemView.getContext().getString(R.string.account_accessibility_button));
        }
    }

    /**
     * Sole row when no account exists; only the text view is clickable, not the whole row.
     */
    static class SignInAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Activity mActivity;
        private final HideViewCallback mHideViewCallback;
        private final TextView mTextSignIn;

        public SignInAccountViewHolder(View view, Activity activity, HideViewCallback hideViewCallback) {
            super(view);
            mHideViewCallback = hideViewCallback;
            mActivity = activity;

            mTextSignIn = view.findViewById(R.id.account_sign_in);
            final String signInLabel = activity.getString(R.string.account_sign_in);
            final String signUpLabel = activity.getString(R.string.account_sign_up);
            // Shows both labels separated by a slash, while the spoken description joins them with
            // a space.
            mTextSignIn.setText(String.format("%1$s / %2$s", signInLabel, signUpLabel));
            mTextSignIn.setContentDescription(signInLabel + " " + signUpLabel);
            mTextSignIn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mHideViewCallback.hideView();
            AccountHelper.getInstance().requestLogIn(mActivity);
        }
    }

    /**
     * The dialog can be closed only through its OK button, because back presses and outside taps
     * are disabled. Showing is skipped when the Activity is already finishing.
     */
    public static void showErrorDialog(final Activity context, final String message) {
        final Dialog dialog = new Dialog(context);
        CustomDialogHelper.generateOneButtonDialog(dialog, message, context.getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!context.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Forces the expanded layout, shows the check mark instead of the chevron and drops the
     * account-key row. It does not notify the RecyclerView, and the visibility fields are read
     * only when active holders are constructed, so it must run before the first layout to take
     * full effect.
     */
    void enableActivityMode() {
        mIsExpanded = true;
        mChevronVisibility = View.GONE;
        mCheckMarkVisibility = View.VISIBLE;

        EXPANDED_LIST_EXTRA_ITEMS = new int[]{
                MANAGE_ACCOUNT_VIEW_HOLDER
        };
    }

    @Override
    public int getItemCount() {

        // With one account expanded this gives 2 + 1 = 3 rows, or 1 + 1 = 2 in activity mode;
        // collapsed it is 2 rows; with no account it is 1.
        if (hasAccountsToDisplay()) {

            if (mIsExpanded) {
                return EXPANDED_LIST_EXTRA_ITEMS.length + mAccountList.size();
            } else {
                return COLLAPSED_LIST_ITEMS.length;
            }
        } else {
            return SIGN_IN_LIST_ITEMS.length;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasAccountsToDisplay()) {

            if (mIsExpanded) {
                // Position 0 is the active account because refreshData puts it first. Positions
                // past the accounts index the extras: with one account, position 1 maps to
                // extras[0] (manage) and position 2 to extras[1] (account key).
                if (position == 0) {
                    return ACTIVE_ACCOUNT_VIEW_HOLDER;
                } else if (position >= mAccountList.size()) {
                    return EXPANDED_LIST_EXTRA_ITEMS[position - mAccountList.size()];
                } else {
                    return INACTIVE_ACCOUNT_VIEW_HOLDER;
                }
            } else {
                return COLLAPSED_LIST_ITEMS[position];
            }

        } else {
            // sign in view type
            return SIGN_IN_LIST_ITEMS[position];
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own type rather than recomputing it from position. Manage and
        // sign-in rows carry no per-item data and need no binding.
        int viewHolderType = holder.getItemViewType();
        if (viewHolderType == ACTIVE_ACCOUNT_VIEW_HOLDER) {
            ActiveAccountViewHolder activeHolder = (ActiveAccountViewHolder) holder;
            // This type only occurs at position 0, which is the active account's index.
            activeHolder.bindData(mAccountList.get(position));
        }

        if (viewHolderType == INACTIVE_ACCOUNT_VIEW_HOLDER) {
            InactiveAccountViewHolder inactiveHolder = (InactiveAccountViewHolder) holder;
            inactiveHolder.bindData(mAccountList.get(position));
        }

        if (viewHolderType == ACCOUNT_KEY_VIEW_HOLDER) {
            AccountKeyViewHolder accountKeyViewHolder = (AccountKeyViewHolder) holder;
            // The key row always refers to the first, active account, whatever its own position.
            accountKeyViewHolder.setAccountKeyAccount(mAccountList.get(0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewHolderType) {
        // Caches the parent's context and RecyclerView on each call. The parent must be a
        // RecyclerView and its context must resolve to an Activity, or a ClassCastException is
        // thrown before any view is inflated.
        mContext = viewGroup.getContext();
        mRecyclerView = (RecyclerView) viewGroup;
        Activity activity = getActivity(mContext);

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

        switch (viewHolderType) {
            case ACTIVE_ACCOUNT_VIEW_HOLDER:
                return new ActiveAccountViewHolder(layoutInflater.inflate(R.layout.account_viewholder_active, viewGroup, false), activity);
            case INACTIVE_ACCOUNT_VIEW_HOLDER:
                return new InactiveAccountViewHolder(layoutInflater.inflate(R.layout.account_viewholder_inactive, viewGroup, false), activity, mHideViewCallback);
            case ACCOUNT_KEY_VIEW_HOLDER:
                return new AccountKeyViewHolder(layoutInflater.inflate(R.layout.account_viewholder_insetview_action_item, viewGroup, false), activity, mHideViewCallback);
            case MANAGE_ACCOUNT_VIEW_HOLDER:
                return new ManageAccountViewHolder(layoutInflater.inflate(R.layout.account_viewholder_insetview_action_item, viewGroup, false), activity, mHideViewCallback);
            case SIGN_IN_DEFAULT_VIEW_HOLDER:
                return new SignInAccountViewHolder(layoutInflater.inflate(R.layout.account_viewholder_signin, viewGroup, false), activity, mHideViewCallback);
            // Any id outside the constants above is rejected.
            default:
                throw new IllegalArgumentException("Invalid View Type");
        }
    }

    /**
     * Replaces the list rather than clearing it. An account without a GUID counts as signed out,
     * which leaves the list empty and the sign-in row shown. Callers must notify the adapter
     * afterwards.
     */
    public void refreshData() {
        mAccountList = new ArrayList<>();

        IAccount activeAccount = mAccountHelper.getAccount();
        if (activeAccount != null && activeAccount.getGUID() != null) {
            mAccountList.add(activeAccount);
        }
    }

    public void setActionCallback(AccountInsetView.ActionCallback callback) {
        mActionCallback = callback;
    }

    /**
     * Redraws every row because both the count and each position's type change; returns the new
     * state so the caller can update its own UI.
     */
    protected boolean toggleExpand() {
        mIsExpanded = !mIsExpanded;
        notifyDataSetChanged();
        return mIsExpanded;
    }
}
