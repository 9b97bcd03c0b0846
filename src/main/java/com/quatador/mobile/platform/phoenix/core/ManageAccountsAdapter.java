/*
 * Shows the manage-accounts screen as a RecyclerView list: a header at position 0, one row per
 * account, and a closing add-account row that is left out in edit mode. refreshAccounts loads the
 * accounts from AuthManager and sorts them. onBindViewHolder maps adapter position p to accounts
 * index p - 1. Each row holder passes user actions (remove, toggle, info, alert, add) to the
 * activity through Callback. All rows share the adapter's editMode, its tooltipShown flag and one
 * ToolTipWindow, so the remove tooltip is shown once until tooltipShown is cleared.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.share.util.Util;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

import java.util.ArrayList;
import java.util.List;

public final class ManageAccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids. getItemViewType picks them from the position alone: the header is at 0 and
     * the add-account row is at accounts.size() + 1.
     */
    private static final int MANAGE_ACCOUNT_HEADER = 0;
    private static final int MANAGE_ACCOUNT_LIST_ELEMENT = 1;
    private static final int ADD_ACCOUNT_BUTTON = 2;
    /**
     * refreshAccounts replaces this list rather than clearing it. The entry at index i is shown at
     * adapter position i + 1.
     */
    @VisibleForTesting
    public ArrayList<IAccount> accounts;
    public ManageAccountsActivity activity;
    public AuthManager authManager;
    //whether to display remove buttons or not.
    @VisibleForTesting
    public boolean editMode;
    /**
     * Set the first time a row is bound in edit mode. Because every row reads this one flag, later
     * binds skip the tooltip.
     */
    @VisibleForTesting
    public boolean tooltipShown;
    /**
     * Created on the first onCreateViewHolder from the parent's context. Rows are always created
     * before they are bound, so bindData and onClick find it set.
     */
    public ToolTipWindow toolTipWindow;

    /**
     * The list starts empty, so until refreshAccounts runs, getItemCount returns 2 (header and add
     * row), or 1 in edit mode.
     */
    public ManageAccountsAdapter(boolean editMode, ManageAccountsActivity activity, AuthManager authManager) {
        this.editMode = editMode;
        this.activity = activity;
        this.authManager = authManager;
        this.accounts = new ArrayList<>();
    }

    /** In edit mode each account shows its remove button and the add account row is hidden. */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because editMode changes the item count, the header text and
        // the buttons on every account row.
        notifyDataSetChanged();
    }

    /** The account at the given index of the list (the header row not counted). */
    public final IAccount getAccountAtPosition(int position) {
        return accounts.get(position);
    }

    /**
     * ManageAccountsActivity implements this, and each holder uses the activity as its Callback.
     * Row callbacks receive the adapter position, so the header is counted.
     */
    public interface Callback {
        void onAddAccount();
        void onRemoveAccount(final int position, final IAccount account);
        /**
         * The runnable comes from the row and reapplies its dimmed or full look for the new toggle
         * state. The receiver decides when to run it.
         */
        void onAccountToggled(final int position, final IAccount account, Runnable runnable);
        void onNoAccountsFound();
        void onAccountAlertClick(String account);
        void onAccountInfoClick(IAccount account);
    }

    /**
     * Holds only the header text. onBindViewHolder fills it with the edit-mode wording or the
     * normal wording, which includes the app name.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.account_manage_accounts_header);
        }
    }


    /**
     * One account row. Clicks on info and alert are wired in the constructor. The remove click and
     * the toggle listener are wired again on each bind. Every action works on whichever account
     * was bound last.
     */
    public final class AccountViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener {
        public final TextView displayNameView;
        public final TextView usernameView;
        public final ImageView profileImageView;
        public final ImageView currentAccountTick;
        public final SwitchCompat accountStateToggle;
        public final TextView removeButton;
        @VisibleForTesting
        public final TextView infoButton;
        public final ImageView alertButton;
        public final Context context;

        public final CoordinatorLayout coordinatorLayout;
        public final LinearLayout accountNamesLayout;

        /**
         * Replaced on every bindData. Click and toggle handlers read it when they fire, not when
         * they were set up.
         */
        public Account account;
        public final Callback callback;

        public AccountViewHolder2(View view, ManageAccountsActivity activity) {
            super(view);
            context = view.getContext();
            displayNameView = view.findViewById(R.id.account_display_name);
            usernameView = view.findViewById(R.id.account_username);
            profileImageView = view.findViewById(R.id.account_profile_image);
            currentAccountTick = view.findViewById(R.id.current_account_tick);
            accountStateToggle = view.findViewById(R.id.account_state_toggle);
            removeButton = view.findViewById(R.id.account_remove);
            infoButton = view.findViewById(R.id.account_info);
            alertButton = view.findViewById(R.id.account_alert);
            coordinatorLayout = view.findViewById(R.id.account_coordinator);
            accountNamesLayout = view.findViewById(R.id.account_names);
            callback = activity;

            // Only info and alert get their listeners here. Remove and the toggle are hooked up in
            // bindData.
            infoButton.setOnClickListener(this);
            alertButton.setOnClickListener(this);
        }

        /**
         * 1. Bind data to view - Update display name, username and load the profile image of the account
         * 2. Display tick for current account(if any).
         * 3. Display remove button or toggle based on remove mode for the page.
         * 4. Display tooltip for the remove button.
         * 5. Modify accessibility content descriptions
         */
        void bindData(IAccount yahooAccount, boolean currentlyInRemovalMode) {
            // The cast limits rows to Account instances. Any other IAccount implementation makes
            // bindData throw ClassCastException.
            account = (Account) yahooAccount;
            String username = yahooAccount.getUserName();

            // The tick appears only when the account has a token, is active, has a non-empty
            // username, and that username equals the current account saved for the switcher.
            if (account.hasAccessToken() && account.isActive() && !TextUtils.isEmpty(username) &&
                    username.equals(AccountUtils.getCurrentAccountIfHasSwitcherModule(context))) {
                currentAccountTick.setVisibility(View.VISIBLE);
            } else {
                currentAccountTick.setVisibility(View.GONE);
            }

            //Update display name
            String displayName = UIUtils.getDisplayName(yahooAccount);
            // With no display name, the username fills the main line. The second line is INVISIBLE
            // rather than GONE, so the row keeps its height.
            if (TextUtils.isEmpty(displayName)) {
                displayNameView.setText(username);
                usernameView.setVisibility(View.INVISIBLE);
            } else {
                displayNameView.setText(displayName);
                usernameView.setText(username);
                usernameView.setVisibility(View.VISIBLE);
            }
            // Row and toggle descriptions are updated on every bind.
            updateContentDescriptions();

            //load the profile image of the account.
            ImageLoader.loadImageIntoView(
                    AccountNetworkAPI.getInstance(context).getOkHttpClient(),
                    context, account.getImageUri() != null ? account.getImageUri() : "",
                    profileImageView);
            //Set info button accessibility text.
            infoButton.setContentDescription(itemView.getContext().getString(R.string.phoenix_accessibility_account_info_button_in_manage_account,yahooAccount.getUserName()));
            //Set toggle state, current state is true if account has access token and is in valid state.
            accountStateToggle.setChecked(account.hasAccessToken() && account.isActive());
            //Set remove, alert and toggle visibility based on the remove mode. - account specific

            RelativeLayout.LayoutParams accountNamesParams = (RelativeLayout.LayoutParams) accountNamesLayout.getLayoutParams();

            // Each branch sets START_OF again. That replaces the rule left by an earlier bind on
            // this recycled view, so the names end before either the alert button or the remove
            // button.
            if (!currentlyInRemovalMode) {
                //non remove mode
                accountStateToggle.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the remove button's space, so the names can still anchor to it
                // while the toggle is shown.
                removeButton.setVisibility(View.INVISIBLE);
                infoButton.setVisibility(View.VISIBLE);
                // An inactive account gets the alert button, and the names are cut off before it
                // instead of before the remove slot.
                if (account.isActive()) {
                    alertButton.setVisibility(View.GONE);
                    accountNamesParams.addRule(RelativeLayout.START_OF, R.id.account_remove);
                } else {
                    alertButton.setVisibility(View.VISIBLE);
                    accountNamesParams.addRule(RelativeLayout.START_OF, R.id.account_alert);
                }
            } else {
                // 1. hide alert button, show remove button, hide toggle and info buttons
                alertButton.setVisibility(View.GONE);
                // In edit mode the toggle keeps its space but is hidden, and info is removed
                // entirely.
                accountStateToggle.setVisibility(View.INVISIBLE);
                removeButton.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.GONE);
                // show tooltip for remove
                if (!tooltipShown) {
                    // The flag is set before showing, so only the first account row bound in edit
                    // mode shows the tooltip, pointing at its own remove button.
                    tooltipShown = true;
                    toolTipWindow.showToolTip(removeButton, "Remove",
                            Html.fromHtml(context.getResources().getString(R.string.phoenix_manage_accounts_remove_tooltip)));
                }
                accountNamesParams.addRule(RelativeLayout.START_OF, R.id.account_remove);
            }
            // Dimming follows the checked state just applied. An account that is signed out or
            // inactive shows at half opacity, with info disabled.
            setEnabledState(accountStateToggle.isChecked());
            //Set on click listener for remove account account item
            removeButton.setOnClickListener(this);
            removeButton.setContentDescription(itemView.getContext().getString(R.string.phoenix_accessibility_account_remove_manage_account, account.getUserName()));
            //Set on change listener for account state toggle button
            accountStateToggle.setOnCheckedChangeListener(this);
        }


        // Dim account names, profile image and info button, and disable the info button, if the account is disabled
        public final void setEnabledState(boolean isChecked) {
            // For example, unchecked gives alpha 0.5 on the names, image and info, and info stops
            // taking taps.
            final float alpha = isChecked ? 1f : 0.5f;
            displayNameView.setAlpha(alpha);
            profileImageView.setAlpha(alpha);
            usernameView.setAlpha(alpha);
            infoButton.setAlpha(alpha);
            infoButton.setEnabled(isChecked);
        }

        //Update accessibility descriptions of the toggle and the row.
        public final void updateContentDescriptions() {
            // The row reads as the username, a space, then the localized enabled or disabled word.
            // Enabled means the account has a token and is active.
            String username = account.getUserName();
            String toggleContentDescription = itemView.getContext().getString(R.string.phoenix_accessibility_account_switch_in_manage_account, username);
            accountStateToggle.setContentDescription(toggleContentDescription);
            if (account.hasAccessToken() && account.isActive()) {
                String enabledDescription = username + " ";
                enabledDescription += itemView.getContext().getString(R.string.phoenix_accessibility_account_enabled);
                itemView.setContentDescription(enabledDescription);
            } else {
                String enabledDescription = username + " ";
                enabledDescription += itemView.getContext().getString(R.string.phoenix_accessibility_account_disabled);
                itemView.setContentDescription(enabledDescription);
            }

        }

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // Only the account toggle is handled. A change that matches the account's stored state
            // (token and active) is ignored. This covers the setChecked call in bindData, which
            // runs after account is already the new one.
            if (buttonView.getId() == R.id.account_state_toggle) {
                // Handed to the callback so the row's dimming can be reapplied once the toggle has
                // been dealt with.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        setEnabledState(isChecked);
                    }
                };

                final boolean currentState = account.hasAccessToken() && account.isActive();
                if (isChecked != currentState) {
                    //log analytics for toggle start.
                    if (isChecked) {
                        AnalyticsTracker.getInstance().logEvent("phnx_manage_accounts_toggle_on_account_start", null);
                    } else {
                        AnalyticsTracker.getInstance().logEvent("phnx_manage_accounts_toggle_off_account_start", null);
                    }
                    // This is read before any dialog opens, so the confirm button later uses this
                    // position even if the list has changed by then.
                    final int adapterPosition = getAdapterPosition();
                    //position 0 is the header row.
                    if (adapterPosition >= 1) {
                        final Context context = this.context;
                        SharedPreferences sharedPreferences = context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
                        // The counter starts at 1 and goes up each time the dialog appears. Values
                        // 1 to 5 show it, so only the first five switch-offs ask for confirmation.
                        // Switching on never asks.
                        int timesToDismissDialog = sharedPreferences.getInt("toggle_account_dialog_confirmation_counter", 1);
                        if ((timesToDismissDialog <= 5) && !isChecked) {
                            //show a dialog here
                            final Dialog alertDialog = new Dialog(context);
                            final String title = context.getResources().getString(R.string.phoenix_toggle_off_account_dialog_title);
                            final String msg = context.getResources().getString(R.string.phoenix_toggle_off_account_dialog_desc);
                            final String primary_button = context.getResources().getString(R.string.phoenix_toggle_off_account_dialog_button);
                            final String secondary_button = context.getResources().getString(R.string.phoenix_cancel);

                            // Confirm closes the dialog and only then reports the toggle. Cancel
                            // never reports it.
                            CustomDialogHelper.generateTwoVerticalButtonDialog(alertDialog, title, msg, primary_button,
                                    confirmView -> {
                                        alertDialog.dismiss();
                                        callback.onAccountToggled(adapterPosition, account, runnable);
                                    }, secondary_button,
                                    cancelView -> {
                                        // Cancel puts the toggle and the row back to enabled; the
                                        // toggle's change then equals the stored state and is ignored.
                                        alertDialog.dismiss();
                                        accountStateToggle.setChecked(true);
                                        setEnabledState(true);
                                    });
                            // Back and outside taps can't close the dialog, so one of its two
                            // buttons has to settle the toggle.
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                            timesToDismissDialog += 1;
                            sharedPreferences.edit().putInt("toggle_account_dialog_confirmation_counter", timesToDismissDialog).apply();
                        } else {
                            callback.onAccountToggled(adapterPosition, account, runnable);
                        }
                        // The row is dimmed right away, even while the dialog is still open.
                        // Cancel sets it back to enabled.
                        setEnabledState(isChecked);
                    } else {
                        // With no usable position, the toggle flips back. The second
                        // onCheckedChanged then gets the stored state and does nothing.
                        accountStateToggle.setChecked(!isChecked);
                    }
                }
            }
        }

        @Override
        public void onClick(final View v) {
            // The instrumentation hook gets every click before it is sent to a callback.
            OnClickBytecodeEntrypoint.onClick(v);
            if (v == removeButton) {
                // Remove is ignored when the row has no adapter position. A real remove also
                // closes the tooltip.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    callback.onRemoveAccount(getAdapterPosition(), account);
                    toolTipWindow.dismiss();
                }
            } else if (v == infoButton) {
                callback.onAccountInfoClick(account);
            } else if (v == alertButton) {
                callback.onAccountAlertClick(account.getUserName());
            }

        }
    }

    /**
     * The trailing add-account row. Tapping it asks the activity to add an account.
     */
    public final class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final Callback callback;
        public final View rootView;

        public AddAccountViewHolder(View itemView, ManageAccountsActivity activity) {
            super(itemView);
            this.callback = activity;
            rootView = itemView;
        }

        void bindData() {
            // setOnClickListener makes the view clickable again, so rebinding undoes the block set
            // in onClick.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            OnClickBytecodeEntrypoint.onClick(v);
            callback.onAddAccount();
            // After one tap the row stops taking clicks, so repeated taps don't call onAddAccount
            // twice until it is bound again.
            rootView.setClickable(false);
        }
    }

    /**
     * Builds a new sorted list. When there are no accounts, the list stays empty, the activity is
     * told, and the list still refreshes to show only the header and the add row.
     */
    public final void refreshAccounts() {
        final List<IAccount> yahooAccounts = authManager.getAccountsList();
        accounts = new ArrayList<>();
        if (Util.isEmpty(yahooAccounts)) {
            activity.onNoAccountsFound();
        } else {
            accounts.addAll(yahooAccounts);
            AccountUtils.sortAccounts(accounts);
        }
        notifyDataSetChanged();
    }

    /** Removes the account at the given index of the list (the header row not counted). */
    public final void removeItem(int position) {
        // An index outside the list throws IndexOutOfBoundsException before any refresh.
        accounts.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 3 accounts give 5 rows normally (header, 3 accounts, add row) and 4 rows in
        // edit mode.
        int itemSize = 0;
        if (!Util.isEmpty(accounts)) {
            itemSize = accounts.size();
        }
        if (!editMode) {
            itemSize++; // add account row, not shown in edit mode
        }
        itemSize++; // header row

        return itemSize;
    }

    @Override
    public int getItemViewType(final int position) {
        // With 3 accounts: 0 is the header, 1 to 3 are accounts, and 4 is the add row. In edit
        // mode the count stops at 4 rows, so position 4 is never asked for.
        if (MANAGE_ACCOUNT_HEADER == position) {
            return MANAGE_ACCOUNT_HEADER;
        } else if (accounts.size() + 1 == position) {
            return ADD_ACCOUNT_BUTTON;
        } else {
            return MANAGE_ACCOUNT_LIST_ELEMENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ManageAccountsActivity activity = this.activity;
        // The tooltip window is made once, here, because rows need it during bindData.
        if (toolTipWindow == null) {
            toolTipWindow = new ToolTipWindow(parent.getContext());
        }
        switch (viewType) {
            case MANAGE_ACCOUNT_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_accounts_list_item_header, parent, false));
            case MANAGE_ACCOUNT_LIST_ELEMENT:
                return new AccountViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_accounts_list_item_account, parent, false), activity);
            case ADD_ACCOUNT_BUTTON:
                return new AddAccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_accounts_list_item_add_account, parent, false), activity);
            default:
                // Only the three ids returned by getItemViewType are expected. Any other value
                // throws.
                throw new IllegalArgumentException("view type not defined");
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AccountViewHolder2) {
            AccountViewHolder2 accountViewHolder2 = (AccountViewHolder2) holder;
            // The position is shifted by one for the header. Adapter position 1 binds
            // accounts.get(0).
            accountViewHolder2.bindData(accounts.get(position - 1),
                    editMode);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (editMode) {
                headerViewHolder.headerText.setText(headerViewHolder.itemView.getResources().getString(R.string.phoenix_manage_accounts_edit_mode_header));
            } else {
                headerViewHolder.headerText.setText(headerViewHolder.itemView.getResources().getString(R.string.phoenix_manage_accounts_header, AccountUtils.getApplicationName(headerViewHolder.itemView.getContext())));
            }
        } else if (holder instanceof AddAccountViewHolder) {
            AddAccountViewHolder addAccountViewHolder = (AddAccountViewHolder) holder;
            addAccountViewHolder.bindData();
        }
    }
}
