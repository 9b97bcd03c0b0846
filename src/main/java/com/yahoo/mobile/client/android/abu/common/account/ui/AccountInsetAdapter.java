/*
 * Builds the rows of an account panel from the account that AccountHelper reports. With an account
 * the panel shows an active-account row followed by action rows; without one it shows a single
 * sign-in row. refreshData rebuilds the list, getItemCount and getItemViewType map positions to
 * view-type codes through the expanded or collapsed arrays, onCreateViewHolder inflates a holder
 * per code, and onBindViewHolder feeds the account in. Action rows close the panel through the
 * shared HideViewCallback, which forwards HIDE_VIEW to the owner's ActionCallback, and then ask
 * the AccountHelper singleton to open a page.
 */
package com.yahoo.mobile.client.android.abu.common.account.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.quatador.mobile.platform.phoenix.core.CustomDialogHelper;
import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.abu.common.R;
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.common.account.AccountUtils;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.share.util.Util;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the inset view that displays account info
 */
public class AccountInsetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes. getItemViewType returns them and the item arrays below are lists of them,
     * so each code used in an array must match a case in onCreateViewHolder or row creation
     * throws.
     */
    protected static final int ACTIVE_ACCOUNT_VIEW_HOLDER = 0;
    protected static final int INACTIVE_ACCOUNT_VIEW_HOLDER = 1;
    protected static final int ACCOUNT_KEY_VIEW_HOLDER = 3;
    protected static final int MANAGE_ACCOUNT_VIEW_HOLDER = 4;

    protected static final int SIGN_IN_DEFAULT_VIEW_HOLDER = 5;

    public static final String TAG = "AccountInsetAdapter";

    /**
     * Supplies the current account to refreshData and the info-page action of the active row.
     */
    private AccountHelper mAccountHelper;
    /**
     * Overwritten from the parent on every onCreateViewHolder call and read again by getActivity.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Rows shown when no account is available: one sign-in row.
     */
    private static final int[] SIGN_IN_LIST_ITEMS = {SIGN_IN_DEFAULT_VIEW_HOLDER};

    /**
     * Rows when collapsed: active account at position 0 and account key at position 1, so
     * getItemCount returns 2.
     */
    protected static final int[] COLLAPSED_LIST_ITEMS = {ACTIVE_ACCOUNT_VIEW_HOLDER, ACCOUNT_KEY_VIEW_HOLDER};
    /**
     * Rows appended after the account rows when expanded. It is an instance field so that
     * enableActivityMode can drop the account key row for this adapter alone.
     */
    private int[] EXPANDED_LIST_EXTRA_ITEMS = {MANAGE_ACCOUNT_VIEW_HOLDER, ACCOUNT_KEY_VIEW_HOLDER};

    /**
     * Starts expanded; toggleExpand flips it and enableActivityMode sets it back to true.
     */
    private boolean mIsExpanded = true;

    /**
     * Rebuilt by refreshData. It holds the current account when that account has a GUID and is
     * otherwise empty, which selects the sign-in row.
     */
    private List<IAccount> mAccountList;

    /**
     * Both visibilities are applied to the active row only in its constructor, so a later change
     * reaches only holders created afterwards.
     */
    private int mCheckMarkVisibility = View.GONE;
    private int mChevronVisibility = View.GONE;

    private AccountInsetView.ActionCallback mActionCallback;
    protected HideViewCallback mHideViewCallback;

    public AccountInsetAdapter(@NonNull AccountHelper accountHelper) {
        mAccountHelper = accountHelper;
        // Row clicks call this before starting their action. It does nothing until
        // setActionCallback supplies a listener, because mActionCallback is read on each call
        // rather than captured here.
        mHideViewCallback = new HideViewCallback() {
            @Override
            public void hideView() {
                if (mActionCallback != null) {
                    mActionCallback.performAction(AccountInsetView.HIDE_VIEW);
                }
            }
        };
        // Loads the account at once, so the first layout already has the right item count.
        refreshData();
    }

    /**
     * Keeps the list expanded, hides the chevron, shows the check mark and leaves Manage accounts
     * as the only extra row. With one account the list becomes the active row plus Manage
     * accounts, 2 items. The adapter is not notified, and rows already built keep their old
     * visibilities.
     */
    public void enableActivityMode() {
        mIsExpanded = true;
        mChevronVisibility = View.GONE;
        mCheckMarkVisibility = View.VISIBLE;
        EXPANDED_LIST_EXTRA_ITEMS = new int[]{
                MANAGE_ACCOUNT_VIEW_HOLDER};
    }

    @Override
    public int getItemCount() {
        // Example: with one account and the default extras, expanded gives 1 + 2 = 3 items and
        // collapsed gives 2. With no account there is 1 sign-in row whatever mIsExpanded holds.
        if (hasAccountsToDisplay()) {
            if (mIsExpanded) {
                return mAccountList.size() +
                        EXPANDED_LIST_EXTRA_ITEMS.length;
            }
            return COLLAPSED_LIST_ITEMS.length;
        } else {
            return SIGN_IN_LIST_ITEMS.length;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasAccountsToDisplay()) {
            // Expanded positions fall into three ranges: 0 is the active account, 1 to size-1 are
            // further accounts, and size onward indexes the extras. With one account and extras
            // {MANAGE, KEY}: 0 gives ACTIVE, 1 gives extras[0] MANAGE, 2 gives extras[1] KEY.
            if (mIsExpanded) {
                if (position == 0) {
                    return ACTIVE_ACCOUNT_VIEW_HOLDER;
                }

                if (position >= mAccountList.size()) {
                    return EXPANDED_LIST_EXTRA_ITEMS[position - mAccountList.size()];
                }

                return INACTIVE_ACCOUNT_VIEW_HOLDER;
            } else {
                // Collapsed and sign-in positions index the arrays directly, so positions must
                // stay below the counts that getItemCount reports.
                return COLLAPSED_LIST_ITEMS[position];
            }
        } else {
            return SIGN_IN_LIST_ITEMS[position];
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own type instead of recomputing it from position. Manage
        // accounts and sign-in rows need no binding because their text is set when they are built.
        int type = holder.getItemViewType();
        if (type == ACTIVE_ACCOUNT_VIEW_HOLDER) {
            ((ActiveAccountViewHolder) holder).bindData(mAccountList.get(position));
        }
        if (type == INACTIVE_ACCOUNT_VIEW_HOLDER) {
            ((InactiveAccountViewHolder) holder).bindData(mAccountList.get(position));
        }
        // The account key row sits after the account rows, so it takes the first account rather
        // than the one at its own position.
        if (type == ACCOUNT_KEY_VIEW_HOLDER) {
            ((AccountKeyViewHolder) holder).setAccountKeyAccount(mAccountList.get(0));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is taken to be the RecyclerView this adapter is attached to; the cast throws
        // for any other parent.
        mContext = parent.getContext();
        mRecyclerView = (RecyclerView) parent;
        // Holders need the Activity because their actions start pages from it. This throws
        // ClassCastException when no Activity can be found.
        Activity activity = getActivity(mContext);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        switch (viewType) {
            case ACTIVE_ACCOUNT_VIEW_HOLDER:
                view = inflater.inflate(R.layout.common_account_viewholder_active, parent, false);
                return new ActiveAccountViewHolder(view, activity);
            case INACTIVE_ACCOUNT_VIEW_HOLDER:
                view = inflater.inflate(R.layout.common_account_viewholder_inactive, parent, false);
                return new InactiveAccountViewHolder(view, activity, mHideViewCallback);
            case ACCOUNT_KEY_VIEW_HOLDER:
                // Account key and Manage accounts share one action-item layout; each holder sets
                // its own label and icon.
                view = inflater.inflate(R.layout.common_account_viewholder_insetview_action_item, parent, false);
                return new AccountKeyViewHolder(view, activity, mHideViewCallback);
            case MANAGE_ACCOUNT_VIEW_HOLDER:
                view = inflater.inflate(R.layout.common_account_viewholder_insetview_action_item, parent, false);
                return new ManageAccountViewHolder(view, activity, mHideViewCallback);
            case SIGN_IN_DEFAULT_VIEW_HOLDER:
                view = inflater.inflate(R.layout.common_account_viewholder_signin, parent, false);
                return new SignInAccountViewHolder(view, activity, mHideViewCallback);
            default:
                // Reached only if an item array holds a code with no case here.
                throw new IllegalArgumentException("Invalid View Type");
        }
    }

    /**
     * Replaces the list rather than clearing it and leaves notifying to the caller, as
     * AccountInsetView.refreshData does.
     */
    public void refreshData() {
        mAccountList = new ArrayList<>();

        IAccount currentAccount = mAccountHelper.getAccount();
        // An account without a GUID is treated as no account, so the sign-in row appears.
        if (currentAccount != null && currentAccount.getGUID() != null) {
            mAccountList.add(currentAccount);
        }
    }

    /**
     * Can be set after rows exist, because the hide callback reads this field on every click.
     */
    public void setActionCallback(AccountInsetView.ActionCallback listener) {
        mActionCallback = listener;
    }

    /**
     * Clickable item
     */
    public static class ManageAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final HideViewCallback mHideViewCallback;
        private final Activity mActivity;
        private TextView mTextManageAccounts;

        /**
         * Label, accessibility text and icon depend on no account, so they are set once here and
         * onBindViewHolder leaves this holder alone.
         */
        public ManageAccountViewHolder(@NonNull View itemView, Activity activity,
                                       @NonNull HideViewCallback hideViewCallback) {
            super(itemView);
            mHideViewCallback = hideViewCallback;
            mActivity = activity;
            mTextManageAccounts = itemView.findViewById(R.id.yahoo_account_txt_menu_item);
            mTextManageAccounts.setText(mActivity.getString(R.string.account_manage_accounts));
            // Adds the accessibility button string after the label, so the spoken text marks the
            // row as a button.
            mTextManageAccounts.setContentDescription(mTextManageAccounts.getText() + " " + mActivity.getString(R.string.account_accessibility_button));
            itemView.setOnClickListener(this);

            ImageView iconView = itemView.findViewById(R.id.yahoo_account_img_icon);
            iconView.setImageDrawable(VectorDrawableCompat.create(
                    mActivity.getResources(), R.drawable.common_account_manage_accounts, null));
        }

        @Override
        public void onClick(View view) {
            // Reports the click to the Embrace SDK before the row's own handling; every click
            // handler here starts this way.
            OnClickBytecodeEntrypoint.onClick(view);
            // Hides the panel first, then hands off to the AccountHelper singleton with the
            // Activity resolved in onCreateViewHolder.
            mHideViewCallback.hideView();
            AccountHelper.getInstance().manageUser(mActivity);
        }
    }

    /**
     * Clickable item
     */
    public static class AccountKeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final HideViewCallback mHideViewCallback;
        private final Activity mActivity;
        private TextView mTextAccountKey;
        private IAccount mAccount;

        public AccountKeyViewHolder(@NonNull View itemView, Activity activity,
                                    @NonNull HideViewCallback hideViewCallback) {
            super(itemView);
            mHideViewCallback = hideViewCallback;
            mActivity = activity;
            mTextAccountKey = itemView.findViewById(R.id.yahoo_account_txt_menu_item);
            mTextAccountKey.setText(mActivity.getString(R.string.account_key_label));
            mTextAccountKey.setContentDescription(mTextAccountKey.getText() + " " + mActivity.getString(R.string.account_accessibility_button));
            itemView.setOnClickListener(this);

            ImageView iconView = itemView.findViewById(R.id.yahoo_account_img_icon);
            iconView.setImageDrawable(VectorDrawableCompat.create(
                    mActivity.getResources(), R.drawable.common_account_key, null));
        }

        @Override
        public void onClick(View view) {
            OnClickBytecodeEntrypoint.onClick(view);
            mHideViewCallback.hideView();
            AccountHelper.getInstance().openAccountKeyPage(mActivity);
        }

        public void setAccountKeyAccount(IAccount account) {
            mAccount = account;
        }
    }

    /**
     * Clickable item
     */
    public static class SignInAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mTextSignIn;
        private final HideViewCallback mHideViewCallback;
        private final Activity mActivity;

        public SignInAccountViewHolder(@NonNull View itemView, Activity activity,
                                       @NonNull HideViewCallback hideViewCallback) {
            super(itemView);
            mHideViewCallback = hideViewCallback;
            mActivity = activity;
            mTextSignIn = itemView.findViewById(R.id.account_sign_in);
            String signInText = mActivity.getString(R.string.account_sign_in);
            String signUpText = mActivity.getString(R.string.account_sign_up);
            // Two labels A and B are shown as "A / B", while the spoken description joins them
            // with a space and no slash.
            mTextSignIn.setText(String.format("%1$s / %2$s", signInText, signUpText));
            mTextSignIn.setContentDescription(signInText + " " + signUpText);
            // Only the text is clickable here, not the whole row as in the other action holders.
            mTextSignIn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            OnClickBytecodeEntrypoint.onClick(view);
            mHideViewCallback.hideView();
            AccountHelper.getInstance().requestLogIn(mActivity);
        }
    }

    /**
     * Inner rather than static because it reads the adapter's chevron and check-mark visibilities,
     * its expanded state and its hide callback.
     */
    public class ActiveAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static final int CHEVRON_DOWN_POSITION = 0;
        private static final int CHEVRON_UP_POSITION = 180;
        /**
         * A half turn, so the chevron switches between pointing down and pointing up.
         */
        private static final int ROTATION_DEGREES = CHEVRON_UP_POSITION;
        private static final String ROTATE_ANIMATION = "rotation";
        private static final int ROTATE_ANIM_DURATION = 200;
        private final Activity mActivity;
        private final TextView mAccountInfo;
        private final ImageView mCheckMark;
        private ImageView mImageAccountProfile;
        private TextView mTextAccountName;
        private TextView mTextAccountEmail;
        private ImageView mImageChevron;
        protected ObjectAnimator mRotateAnimator;
        private IAccount mActiveAccount;

        public ActiveAccountViewHolder(@NonNull View view, Activity activity) {
            super(view);
            mActivity = activity;
            mTextAccountEmail = view.findViewById(R.id.account_email);
            mTextAccountName = view.findViewById(R.id.account_name);
            mImageAccountProfile = view.findViewById(R.id.account_profile_image);
            mAccountInfo = view.findViewById(R.id.account_info);
            mAccountInfo.setOnClickListener(this);
            mImageChevron = view.findViewById(R.id.account_arrow);
            mCheckMark = view.findViewById(R.id.account_check_mark);
            mImageChevron.setVisibility(mChevronVisibility);
            mCheckMark.setVisibility(mCheckMarkVisibility);
            view.setOnClickListener(this);
        }

        /**
         * Forward rotates from 0 to 180 degrees; backward rotates from 180 to 360, which looks the
         * same as 0. The animator is built on first use and then reused with new bounds.
         */
        private void animateChevron(boolean forward) {
            float from = (forward ? CHEVRON_DOWN_POSITION : CHEVRON_UP_POSITION);
            if (mRotateAnimator == null) {
                mRotateAnimator = ObjectAnimator.ofFloat(mImageChevron, ROTATE_ANIMATION, from, from + ROTATION_DEGREES);
                mRotateAnimator.setDuration(ROTATE_ANIM_DURATION);
            } else {
                mRotateAnimator.setFloatValues(from, from + ROTATION_DEGREES);
            }
            mRotateAnimator.start();
        }

        public void bindData(IAccount account) {
            mActiveAccount = account;
            String email = account.getUserName();
            String screenName = AccountUtils.getDisplayName(account);
            String accountBtnText = itemView.getContext().getString(R.string.account_accessibility_button);
            mTextAccountName.setText(screenName);
            // screen name is email by default. Hide the 2nd line
            // if screen name does not exist.
            if (!Util.isEqual(screenName, email)) {
                mTextAccountEmail.setText(email);
                mTextAccountEmail.setVisibility(View.VISIBLE);
            } else {
                mTextAccountEmail.setVisibility(View.GONE);
            }

            ImageLoader.load(account.getImageUri())
                    .circleCrop()
                    .placeholder(R.drawable.phoenix_profile_image_default)
                    .error(R.drawable.phoenix_profile_image_default)
                    .into(mImageAccountProfile);

            // Spoken as the signed-into string followed by the user name, even when the email line
            // is hidden.
            itemView.setContentDescription(mActivity.getString(R.string.account_signed_into) + " " + email);

            // The chevron description follows the adapter state at bind time. toggleExpand rebinds
            // every row through notifyDataSetChanged, which keeps it current.
            if (isExpanded(AccountInsetAdapter.this)) {
                mImageChevron.setContentDescription(mActivity.getString(R.string.account_dropdown_menu_icon_expanded));
            } else {
                mImageChevron.setContentDescription(mActivity.getString(R.string.account_dropdown_menu_icon_collapsed));
            }
            // Built from the view's text, not from its previous description, so rebinding does not
            // stack the suffix.
            mAccountInfo.setContentDescription(mAccountInfo.getText() + " " + accountBtnText);
        }

        @Override
        public void onClick(View view) {
            OnClickBytecodeEntrypoint.onClick(view);
            // The whole row is registered too, but only a tap on the account info text hides the
            // panel and opens the info page. Any other tap only reports the click.
            if (view == mAccountInfo) {
                mHideViewCallback.hideView();
                getAccountHelper(AccountInsetAdapter.this).openInfoPage(mActivity);
            }
        }
    }

    /**
     * Static accessors that expose the adapter's private state; the active row reaches the helper
     * and the expanded flag through them.
     */
    public static AccountHelper getAccountHelper(AccountInsetAdapter accountInsetAdapter) {
        return accountInsetAdapter.mAccountHelper;
    }

    public static boolean isExpanded(AccountInsetAdapter accountInsetAdapter) {
        return accountInsetAdapter.mIsExpanded;
    }

    public static int getCheckMarkVisibility(AccountInsetAdapter accountInsetAdapter) {
        return accountInsetAdapter.mCheckMarkVisibility;
    }

    public static int getChevronVisibility(AccountInsetAdapter accountInsetAdapter) {
        return accountInsetAdapter.mChevronVisibility;
    }

    public static AccountInsetView.ActionCallback getActionCallback(AccountInsetAdapter accountInsetAdapter) {
        return accountInsetAdapter.mActionCallback;
    }

    /**
     * The click listener on the InactiveAccount item
     */
    public class InactiveAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Activity mActivity;
        private ImageView mImageAccountProfile;
        private TextView mTextAccountName;
        private TextView mTextAccountEmail;
        private HideViewCallback mHideViewCallback;
        private IAccount mAccount;

        public InactiveAccountViewHolder(@NonNull View view, Activity activity,
                                         HideViewCallback hideViewCallback) {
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
            String email = account.getUserName();
            String screenName = AccountUtils.getDisplayName(account);
            mTextAccountName.setText(screenName);
            // screen name is email by default. Hide the 2nd line
            // if screen name does not exist.
            if (!Util.isEqual(screenName, email)) {
                mTextAccountEmail.setText(email);
                mTextAccountEmail.setVisibility(View.VISIBLE);
            } else {
                mTextAccountEmail.setVisibility(View.GONE);
            }

            ImageLoader.load(account.getImageUri())
                    .circleCrop()
                    .placeholder(R.drawable.phoenix_profile_image_default)
                    .error(R.drawable.phoenix_profile_image_default)
                    .into(mImageAccountProfile);

            // Spoken as the switch-to string followed by the user name.
            itemView.setContentDescription(mActivity.getString(R.string.account_switch_to) + " " + email);
        }

        @Override
        public void onClick(View view) {
            // Only reports the click; tapping this row starts no action.
            OnClickBytecodeEntrypoint.onClick(view);
        }
    }

    /**
     * Shows a dialog with the given text and one button that only dismisses it. Back and outside
     * taps are disabled, so the button is the only way to close it.
     */
    public static void showErrorDialog(final Activity caller, String terminateReason) {
        final Dialog terminateDialog = new Dialog(caller);
        CustomDialogHelper.generateOneButtonDialog(terminateDialog, terminateReason,
                caller.getString(R.string.common_ok),
                view -> {
                    OnClickBytecodeEntrypoint.onClick(view);
                    terminateDialog.dismiss();
                });
        terminateDialog.setCancelable(false);
        terminateDialog.setCanceledOnTouchOutside(false);
        // Skips showing while the caller is finishing, because that activity's window is going
        // away.
        if (!caller.isFinishing()) {
            terminateDialog.show();
        }
    }

    /**
     * Unwraps one level only: the context itself, or the base context of a ContextWrapper. The
     * second check reads mContext, which onCreateViewHolder has just set to this same context. A
     * context that is neither an Activity nor a ContextWrapper fails at the cast.
     */
    private Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (((ContextWrapper) mContext).getBaseContext() instanceof Activity) {
            return (Activity) ((ContextWrapper) mContext).getBaseContext();
        }
        throw new ClassCastException("Context could not be cast to Activity class");
    }

    private boolean hasAccountsToDisplay() {
        // False when the list holds no account, which sends every count and type query to the
        // sign-in list.
        return !Util.isEmpty(mAccountList);
    }

    @SuppressLint("NotifyDataSetChanged")
    public boolean toggleExpand() {
        mIsExpanded = !mIsExpanded;
        notifyDataSetChanged();
        return mIsExpanded;
    }

    /**
     * Callback when the inset view should be closed
     */
    public interface HideViewCallback {
        /**
         * Implemented once in the adapter constructor and shared by every holder that closes the
         * panel.
         */
        void hideView();
    }
}
