/*
 * Shows a RecyclerView of accounts followed by two fixed rows, one to add an account and one to
 * manage accounts. Accounts are sorted so the one matching CurrentAccount comes first and the rest
 * follow by case-insensitive user name; sorting runs on attach and on every updateAccountList
 * call. Each account row binds names, picture and status, and routes taps to a weakly held
 * listener. Tapping another active account first disassociates the current account, then posts an
 * AccountPickRunnable to the main thread. appContext is set in onAttachedToRecyclerView, and the
 * listener must be set before the first tap.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.switcher.R
import java.lang.ref.WeakReference
import java.net.HttpURLConnection

internal class AccountListDialogAdapter(internal var accountList: List<IAccount>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns one of these codes and onCreateViewHolder picks a layout by it; any
     * other code throws there.
     */
    companion object {
        const val TYPE_CURRENT_ACCOUNT_ITEM = 0
        const val TYPE_NONCURRENT_ACCOUNT_ITEM = 1
        const val TYPE_ADD_ACCOUNT_ITEM = 3
        const val TYPE_MANAGE_ACCOUNTS_ITEM = 4
    }

    /**
     * Application context rather than the view's context, assigned in onAttachedToRecyclerView;
     * reading it earlier throws because it is lateinit.
     */
    @VisibleForTesting
    lateinit var appContext: Context
    /**
     * Every use goes through get()?., so callbacks are silently dropped once the listener has been
     * collected.
     */
    internal lateinit var accountSwitcherAdapterListener: WeakReference<AccountSwitcherAdapterListener>

    /**
     * One holder class serves both current and non-current rows; the whole row, the info view and
     * the key view all route clicks to onClick, which tells them apart by the clicked view.
     */
    inner class AccountItemViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val displayNameView: TextView = itemView.findViewById(R.id.account_display_name)
        val userNameView: TextView = itemView.findViewById(R.id.account_username)
        val profileImageView: ImageView = itemView.findViewById(R.id.account_profile_image)
        val accountInfoView: TextView = itemView.findViewById(R.id.account_info)
        private val accountKeyView: ImageView = itemView.findViewById(R.id.account_key)
        val alertView: ImageView = itemView.findViewById(R.id.account_alert)
        private val accountNamesLayout: LinearLayout = itemView.findViewById(R.id.account_names)
        // Account bound last; while it is null every branch of onClick does nothing.
        @VisibleForTesting
        var account: IAccount? = null

        init {
            itemView.setOnClickListener(this)
            accountInfoView.setOnClickListener(this)
            accountKeyView.setOnClickListener(this)
        }

        fun bindData(account: IAccount) {
            this.account = account
            val userName: String? = account.userName
            val displayName: String? = account.displayName
            // An empty or null display name moves the user name into the display slot and makes
            // the second line INVISIBLE, which still keeps its space in the layout.
            if (!displayName.isNullOrEmpty()) {
                displayNameView.text = displayName
                userNameView.text = userName
                userNameView.visibility = View.VISIBLE
            } else {
                displayNameView.text = userName
                userNameView.visibility = View.INVISIBLE
            }
            // The !! throws if the shared client is null.
            val okHttpClient = AccountNetworkAPI.getInstance(appContext).okHttpClient!!
            ImageLoader.loadImageIntoView(okHttpClient, appContext, account.imageUri ?: "", profileImageView)

            // place the names before the alert icon for inactive accounts, otherwise before the account key
            val params = accountNamesLayout.layoutParams as RelativeLayout.LayoutParams
            // The key view is only ever hidden here, never made visible again.
            if (shouldHideAccountKey()) {
                accountKeyView.visibility = View.GONE
            }
            // addRule with the same START_OF verb replaces the previous anchor, so rebinding a
            // recycled row switches cleanly between the key and the alert.
            if (account.isActive) {
                alertView.visibility = View.INVISIBLE
                params.addRule(RelativeLayout.START_OF, R.id.account_key)
            } else {
                alertView.visibility = View.VISIBLE
                params.addRule(RelativeLayout.START_OF, R.id.account_alert)
            }
            // Setting layoutParams again requests a layout so the changed rule takes effect.
            accountNamesLayout.layoutParams = params
        }

        @VisibleForTesting
        fun shouldHideAccountKey() = !GlobalUtils.DependencyUtils.isYAKModuleAvailable()

        // An empty current name gives null; otherwise the AuthManager lookup is cast to Account,
        // which throws if it is null or another IAccount type.
        @VisibleForTesting
        fun getCurrentAccountIfAvailable(): Account? {
            val accountName = getCurrentAccountNameIfAvailable()
            return if (accountName.isNotEmpty()) {
                AuthManager.getInstance(appContext).getAccount(accountName) as Account
            } else null
        }

        @VisibleForTesting
        fun getCurrentAccountNameIfAvailable(): String = AccountUtils.getCurrentAccountIfHasSwitcherModule(appContext)

        // For an inactive account any tap (row, info or key) goes to onTapInvalidAccount, only
        // when the user name is non-null, and stops, so the branches below see only active
        // accounts.
        override fun onClick(view: View) {
            account?.let {
                if (!it.isActive) {
                    val userName = it.userName
                    if (userName != null) accountSwitcherAdapterListener.get()?.onTapInvalidAccount(userName)
                    return
                }
            }
            // after checking the account status above, to directly call the listener's callback
            when(view) {
                accountInfoView -> {
                    account?.let { accountSwitcherAdapterListener.get()?.onTapAccountInfo(it) }
                }
                accountKeyView -> {
                    account?.let { accountSwitcherAdapterListener.get()?.onTapAccountKey(it) }
                }
                else -> {
                    // Tapping the current account does nothing; for another account, no network
                    // shows an error dialog and stops.
                    account?.let {
                        if (!isCurrentAccount(it)) {
                            if (!AccountNetworkAPI.isNetworkAvailable(view.context)) {
                                AlertUtils.showErrorDialogWithTitle(view.context, view.context.getString(com.quatador.mobile.platform.phoenix.core.R.string.phoenix_unable_to_use_this_account), view.context.getString(com.quatador.mobile.platform.phoenix.core.R.string.phoenix_no_internet_connection_and_try_again))
                                return
                            }
                            // With a current account, a progress dialog covers the disassociate
                            // call; with none, the pick is posted straight away.
                            getCurrentAccountIfAvailable().let { currentAccount ->
                                if (currentAccount != null) {
                                    accountSwitcherAdapterListener.get()?.showProgressDialog()
                                    currentAccount.disassociate(view.context, object : OnDisassociateCompleteListener {
                                        override fun onSuccess() {
                                            accountSwitcherAdapterListener.get()?.dismissProgressDialog()

                                            // The let just yields the main looper, so the
                                            // AccountPickRunnable runs on the main thread
                                            // whichever thread the callback runs on.
                                            val myLooper = this@AccountListDialogAdapter.let {
                                                Looper.getMainLooper()
                                            }
                                            // adapterPosition is read when onSuccess runs, not at
                                            // tap time, and can be RecyclerView.NO_POSITION if the
                                            // row was unbound in the meantime.
                                            Handler(myLooper).post(AccountPickRunnable(this@AccountListDialogAdapter, adapterPosition, account))
                                        }

                                        override fun onError(errorCode: Int) {
                                            accountSwitcherAdapterListener.get()?.dismissProgressDialog()

                                            // A 401 or 403 from disassociate still goes on to pick
                                            // the tapped account, exactly as onSuccess does.
                                            if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED
                                                || errorCode == HttpURLConnection.HTTP_FORBIDDEN) {
                                                val myLooper = this@AccountListDialogAdapter.let {
                                                    Looper.getMainLooper()
                                                }
                                                Handler(myLooper).post(AccountPickRunnable(this@AccountListDialogAdapter, adapterPosition, account))
                                            } else {
                                                // other errors keep the current account and only inform the user
                                                Handler(Looper.getMainLooper()).post {
                                                    Toast.makeText(view.context, com.quatador.mobile.platform.phoenix.core.R.string.phoenix_unable_to_use_this_account, Toast.LENGTH_SHORT).show()
                                                }
                                            }
                                        }
                                    })
                                } else {
                                    val myLooper = this@AccountListDialogAdapter.let {
                                        Looper.getMainLooper()
                                    }
                                    Handler(myLooper).post(AccountPickRunnable(this@AccountListDialogAdapter, adapterPosition, account))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fixed row at position accountList.size; tapping it asks the listener to start sign-in.
     */
    inner class AddAccountItemViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            accountSwitcherAdapterListener.get()?.onTapSignIn()
        }
    }

    /**
     * Fixed row at position accountList.size + 1; tapping it forwards to onTapManageAccount.
     */
    inner class ManageAccountsItemViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            accountSwitcherAdapterListener.get()?.onTapManageAccount()
        }
    }

    /**
     * compareValues ranks a null user name before any non-null one; "Bob" against "alice" compares
     * "bob" with "alice", giving a positive result, so alice comes first.
     */
    @VisibleForTesting
    fun compareUserName(lhs: IAccount, rhs: IAccount): Int {
        val lwrLhs = lhs.userName?.lowercase()
        val lwrRhs = rhs.userName?.lowercase()
        return compareValues(lwrLhs, lwrRhs)
    }

    /**
     * Returns a new sorted list and leaves the argument as it is; with current "carol" and others
     * "Bob" and "alice", the order is carol, alice, Bob.
     */
    @Suppress("UNCHECKED_CAST")
    @VisibleForTesting
    fun getSortedAccounts(accountList: List<IAccount>) =
            accountList.sortedWith(Comparator { lhs, rhs ->
                when {
                    isCurrentAccount(lhs) -> -1
                    isCurrentAccount(rhs) -> 1
                    else -> compareUserName(lhs, rhs)
                }
            })

    /**
     * Reads CurrentAccount on each call and matches it against the user name ignoring case, so
     * appContext must already be set.
     */
    @VisibleForTesting
    fun isCurrentAccount(account: IAccount) =
            CurrentAccount.get(appContext).equals(account.userName, ignoreCase = true)

    /**
     * Positions 0 to size-1 are accounts, then the two fixed rows; with 3 accounts there are 5
     * items, position 3 is add and position 4 is manage.
     */
    override fun getItemViewType(position: Int): Int =
            when {
                position == accountList.size ->
                    TYPE_ADD_ACCOUNT_ITEM
                position == accountList.size + 1 ->
                    TYPE_MANAGE_ACCOUNTS_ITEM
                isCurrentAccount(accountList[position]) ->
                    TYPE_CURRENT_ACCOUNT_ITEM
                else ->
                    TYPE_NONCURRENT_ACCOUNT_ITEM
            }

    override fun getItemCount(): Int = accountList.size + 2

    /**
     * appContext has to be assigned before sorting, because the comparator calls isCurrentAccount,
     * which reads it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        appContext = recyclerView.context.applicationContext
        accountList = getSortedAccounts(accountList)
    }

    /**
     * The fixed rows carry no data, so only account holders are bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_CURRENT_ACCOUNT_ITEM, TYPE_NONCURRENT_ACCOUNT_ITEM -> {
                (holder as AccountItemViewHolder).bindData(accountList[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_CURRENT_ACCOUNT_ITEM -> {
                AccountItemViewHolder(inflater.inflate(R.layout.phoenix_account_list_dialog_item_current_account, parent, false))
            }
            TYPE_NONCURRENT_ACCOUNT_ITEM -> {
                AccountItemViewHolder(inflater.inflate(R.layout.phoenix_account_list_dialog_item_noncurrent_account, parent, false))
            }
            TYPE_ADD_ACCOUNT_ITEM -> {
                AddAccountItemViewHolder(inflater.inflate(R.layout.phoenix_account_list_dialog_item_add_account, parent, false))
            }
            TYPE_MANAGE_ACCOUNTS_ITEM -> {
                ManageAccountsItemViewHolder(inflater.inflate(R.layout.phoenix_account_list_dialog_item_manage_account, parent, false))
            }
            else -> {
                throw IllegalArgumentException("view type not defined")
            }
        }
    }

    fun setAccountSwitcherAdapterListener(accountSwitcherAdapterListener: AccountSwitcherAdapterListener) {
        this.accountSwitcherAdapterListener = WeakReference(accountSwitcherAdapterListener)
    }

    /**
     * notifyDataSetChanged rebinds every row, including the fixed ones, since no finer change
     * information is given.
     */
    fun updateAccountList(accountList: List<IAccount>) {
        this.accountList = getSortedAccounts(accountList)
        notifyDataSetChanged()
    }
}
