/*
 * Feeds a RecyclerView with the device's accounts plus action rows, either as an always-expanded
 * account switcher or as a sidebar that collapses to the current account and expands on demand.
 * The adapter keeps a sorted account list, two arrays of extra row types and an expansion flag.
 * getItemCount and getItemViewType read these to map each position to a row type, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching inner view holder.
 * onAttachedToRecyclerView has to run before rows are counted in collapsed mode, because it sorts
 * the accounts, builds both row-type arrays and fixes the mode. Holders report taps through a
 * weakly held listener, and tapping a valid inactive account may first disassociate the current
 * account before posting an AccountPickedRunnable on the main thread.
 */
package com.quatador.mobile.platform.phoenix.core

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.switcher.R
import java.lang.ref.WeakReference
import java.net.HttpURLConnection

internal class AccountSwitcherAdapter(accountList: List<IAccount>, private val adapterType: AdapterType, context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any other value makes onCreateViewHolder throw.
     */
    companion object {
        const val TAG = "AccountSwitcherAdapter"
        const val TYPE_ACTIVE_ACCOUNT_ITEM_VIEW_HOLDER = 1
        const val TYPE_MANAGE_ACCOUNT_VIEW_HOLDER = 2
        const val TYPE_INACTIVE_ACCOUNT_VIEW_HOLDER = 3
        const val TYPE_ACCOUNT_KEY_VIEW_HOLDER = 4
        const val TYPE_SIGN_IN_DEFAULT_VIEW_HOLDER = 5
        
        /**
         * When there is nothing to show (no accounts, or a sidebar whose current account is not in
         * the list), the list is exactly this one sign-in row.
         */
        private val defaultViewTypes = intArrayOf(TYPE_SIGN_IN_DEFAULT_VIEW_HOLDER)
        /**
         * The account-key row always binds the first sorted account, which getSortedAccounts
         * places first when it is the current account.
         */
        private const val DEFAULT_POSITION = 0
    }

    enum class AdapterType {ACCOUNT_SWITCHER, ACCOUNT_SIDEBAR_FRAGMENT}

    /**
     * Held weakly so the adapter does not keep its host alive; every callback goes through get()?
     * and is dropped once the host is collected. Because it is lateinit, it has to be set before
     * the first tap.
     */
    internal lateinit var accountSwitcherAdapterListener: WeakReference<AccountSwitcherAdapterListener>

    /**
     * Replaced by a sorted copy in onAttachedToRecyclerView and updateAccountList; in expanded
     * mode the positions below its size are account rows.
     */
    internal var accounts: List<IAccount> = accountList
    /**
     * Changed only by toggleExpandState and onAttachedToRecyclerView; on attach the switcher
     * forces it to true and the sidebar resets it to false.
     */
    var isExpanded: Boolean = false
    // Item types shown when collapsed, and extra item types appended after the accounts when expanded
    private lateinit var itemsForCollapsedList: IntArray
    /**
     * itemsForCollapsedList is assigned only in setCollapsedItemsList, while this array is also
     * built by the init block.
     */
    private lateinit var extraItemsForExpandedList: IntArray

    /**
     * Both default to 0, which is View.VISIBLE, until onAttachedToRecyclerView sets them from the
     * adapter type; ActiveAccountViewHolder copies them onto its check mark and arrow.
     */
    private var checkMarkVisibility = 0
    private var arrowVisibility = 0
    /**
     * Starts as the application context of the constructor argument and is replaced with the
     * RecyclerView's application context on attach, so no Activity is held by the adapter.
     */
    private var context: Context = context.applicationContext

    init {
        setExtraItemsList()
    }

    /**
     * Looks up the stored current user name through AuthManager and checks whether that account is
     * in the list; if the lookup yields nothing that matches a list entry, the account counts as
     * missing.
     */
    private fun isCurrentAccountMissing() : Boolean {
        val authManager = AuthManager.getInstance(context)
        val currentUserName = CurrentAccount.get(context)
        val currentAccount = authManager.getAccount(currentUserName)
        return !accounts.contains(currentAccount)
    }

    override fun getItemCount(): Int {
        return when {
            // Example: a sidebar whose current account was removed from the list shows one sign-in
            // row, even if other accounts remain.
            accounts.isEmpty() || (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT && isCurrentAccountMissing()) -> defaultViewTypes.size
            // Example: three accounts with extras [manage, key] give 5 rows, while collapsed mode
            // gives 1 or 2 rows whatever the account count.
            isExpanded -> accounts.size + extraItemsForExpandedList.size
            else -> itemsForCollapsedList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        when {
            // The branches must mirror those of getItemCount exactly, or a position would index
            // past the arrays.
            accounts.isEmpty() || (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT && isCurrentAccountMissing()) -> return defaultViewTypes[position]
            isExpanded -> {
                // Example with three accounts and extras [manage, key]: positions 0 to 2 are
                // accounts, position 3 maps to extras[0] (manage) and position 4 to extras[1]
                // (key).
                return if (position < accounts.size) {
                    val userName = accounts[position].userName
                    // An account is drawn as active only when its non-empty user name equals the
                    // stored current name, ignoring case; all others, including those with null
                    // names, use the inactive layout.
                    if (userName != null && userName.isNotEmpty() &&
                        userName.equals(CurrentAccount.get(context), ignoreCase = true)) {
                        TYPE_ACTIVE_ACCOUNT_ITEM_VIEW_HOLDER
                    } else {
                        TYPE_INACTIVE_ACCOUNT_VIEW_HOLDER
                    }
                } else {
                    extraItemsForExpandedList[position - accounts.size]
                }
            }
            else -> {
                // In collapsed mode position 0 is the active row, which onBindViewHolder fills
                // from accounts[0], the current account after sorting.
                return itemsForCollapsedList[position]
            }
        }
    }

    @VisibleForTesting
    fun getSortedAccounts(accountList: List<IAccount>): List<IAccount> {
        // The current account sorts before everything else, and the rest order by lowercased user
        // name, with null names first because compareValues treats null as smallest. Example:
        // current "b" and names "C", "a", "B" give B, a, C.
        return accountList.sortedWith(Comparator { account1, account2 ->
            when {
                CurrentAccount.get(context).equals(account1.userName, true) -> -1
                CurrentAccount.get(context).equals(account2.userName, true) -> 1
                else -> compareValues(account1.userName?.lowercase(),
                    account2.userName?.lowercase());
            }
        })
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Runs on every attach, so reattaching re-sorts the accounts, rebuilds both row arrays and
        // resets the expansion state from the adapter type.
        context = recyclerView.context.applicationContext
        accounts = getSortedAccounts(accounts)
        setCollapsedItemsList()
        setExtraItemsList()
        // The switcher is always expanded and marks the current account with a check; the sidebar
        // starts collapsed and shows an arrow for toggling.
        when (adapterType) {
            AdapterType.ACCOUNT_SWITCHER -> {
                isExpanded = true
                arrowVisibility = View.GONE
                checkMarkVisibility = View.VISIBLE
            }
            AdapterType.ACCOUNT_SIDEBAR_FRAGMENT -> {
                isExpanded = false
                arrowVisibility = View.VISIBLE
                checkMarkVisibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Account rows index accounts directly because in expanded mode they occupy the first
            // positions; the manage and sign-in rows need no data.
            TYPE_INACTIVE_ACCOUNT_VIEW_HOLDER ->  (holder as InactiveAccountViewHolder).bindData(accounts[position])
            // The account-key row gets the first sorted account whatever its own position is.
            TYPE_ACCOUNT_KEY_VIEW_HOLDER -> (holder as AccountKeyViewHolder).bindData(accounts[DEFAULT_POSITION])
            TYPE_ACTIVE_ACCOUNT_ITEM_VIEW_HOLDER ->  (holder as ActiveAccountViewHolder).bindData(accounts[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val adapterType = adapterType
        return when (viewType) {
            TYPE_ACTIVE_ACCOUNT_ITEM_VIEW_HOLDER ->  {
                val layoutId =  if (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT) R.layout.phoenix_sidebar_viewholder_active
                else R.layout.phoenix_viewholder_active
                ActiveAccountViewHolder(inflater.inflate(layoutId, parent, false))
            }
            // The manage and account-key rows share the same action-item layout and differ only in
            // the text, icon and divider set in their init blocks.
            TYPE_MANAGE_ACCOUNT_VIEW_HOLDER -> {
                val layoutId =  if (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT) R.layout.phoenix_sidebar_viewholder_action_item
                else R.layout.phoenix_viewholder_action_item
                ManageAccountViewHolder(inflater.inflate(layoutId, parent, false))
            }
            TYPE_INACTIVE_ACCOUNT_VIEW_HOLDER ->  {
                val layoutId =  if (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT) R.layout.phoenix_sidebar_viewholder_inactive
                else R.layout.phoenix_viewholder_inactive
                InactiveAccountViewHolder(inflater.inflate(layoutId, parent, false))
            }
            TYPE_ACCOUNT_KEY_VIEW_HOLDER ->  {
                val layoutId =  if (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT) R.layout.phoenix_sidebar_viewholder_action_item
                else R.layout.phoenix_viewholder_action_item
                AccountKeyViewHolder(inflater.inflate(layoutId, parent, false))
            }
            TYPE_SIGN_IN_DEFAULT_VIEW_HOLDER ->  {
                val layoutId =  if (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT) R.layout.phoenix_sidebar_viewholder_signin
                else R.layout.phoenix_viewholder_signin
                SignInViewHolder(inflater.inflate(layoutId, parent, false))
            }
            else -> throw IllegalArgumentException("Invalid View Type")
        }
    }

    /**
     * Wraps the given listener in a new WeakReference, replacing any earlier one.
     */
    fun setAccountSwitcherAdapterListener(AccountSwitcherAdapterListener: AccountSwitcherAdapterListener) {
        accountSwitcherAdapterListener = WeakReference(AccountSwitcherAdapterListener)
    }

    @VisibleForTesting
    fun setCollapsedItemsList() {
        // The collapsed list shows the active row alone, plus the account-key row when that module
        // is available. It depends on nothing else, so updateAccountList does not rebuild it.
        itemsForCollapsedList = when {
            shouldHideAccountKey() -> intArrayOf(TYPE_ACTIVE_ACCOUNT_ITEM_VIEW_HOLDER)
            else -> intArrayOf(TYPE_ACTIVE_ACCOUNT_ITEM_VIEW_HOLDER, TYPE_ACCOUNT_KEY_VIEW_HOLDER)
        }
    }

    @VisibleForTesting
    fun setExtraItemsList() {
        // Show Manage Account and Account Key options (Account Key is always last) when the current account is available
        // and the Account Key module is present.
        extraItemsForExpandedList = when {
            // The manage row is present in both cases, so expanded mode always has at least one
            // row after the accounts.
            isCurrentAccountMissing() || shouldHideAccountKey() -> intArrayOf(TYPE_MANAGE_ACCOUNT_VIEW_HOLDER)
            else -> intArrayOf(TYPE_MANAGE_ACCOUNT_VIEW_HOLDER, TYPE_ACCOUNT_KEY_VIEW_HOLDER)
        }
    }

    @VisibleForTesting
    fun shouldHideAccountKey(): Boolean {
        // Reads module availability from GlobalUtils on each call rather than caching it.
        return !GlobalUtils.DependencyUtils.isYAKModuleAvailable();
    }

    fun toggleExpandState() {
        // Only flips the flag; callers have to call notifyDataSetChanged themselves, as both
        // toggle paths in ActiveAccountViewHolder.onClick do.
        isExpanded = !isExpanded
    }

    fun updateAccountList(accountList: List<IAccount>) {
        // Sorting and rebuilding the extras before notifying keeps getItemCount and
        // getItemViewType consistent with the new list when the rows are laid out again.
        accounts = getSortedAccounts(accountList)
        setExtraItemsList()
        notifyDataSetChanged()
    }

    /**
     * View holder for the current (active) account
     */
    inner class ActiveAccountViewHolder(private val itemRoot: View) : RecyclerView.ViewHolder(itemRoot), View.OnClickListener {
        private val nameView: TextView = itemRoot.findViewById(R.id.account_name)
        private val emailView: TextView = itemRoot.findViewById(R.id.account_email)
        private val profileImageView: ImageView = itemRoot.findViewById(R.id.account_profile_image)
        private val namesLayout: LinearLayout = itemRoot.findViewById(R.id.account_names)
        private val checkMarkView: ImageView = itemRoot.findViewById(R.id.account_check_mark)
        private val alertView: ImageView = itemRoot.findViewById(R.id.account_alert)
        private val arrowView: ImageView = itemRoot.findViewById(R.id.account_arrow)
        private val infoView: TextView = itemRoot.findViewById(R.id.account_info)

        /**
         * The last bound account, read by onClick; it stays null until a bind passes the user-name
         * check.
         */
        @VisibleForTesting
        var account: IAccount? = null
        /**
         * Weak reference to the item's own context; bindData returns early once it has been
         * cleared.
         */
        @VisibleForTesting
        var context: WeakReference<Context> = WeakReference(itemRoot.context)
        /**
         * Created on the first rotation and reused afterwards, with only its start and end values
         * reset.
         */
        private var rotationAnimator: ObjectAnimator? = null

        init {
            infoView.setOnClickListener(this)
        }

        private fun rotateArrow() {
            // Example: expanded animates from 0 to 180 degrees, while collapsed animates from 180
            // to 360, which ends on the same angle as 0. The 200 ms duration is set once, at
            // creation.
            val from = if (isExpanded) 0f else 180f
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", from, from + 180F)
                rotationAnimator?.setDuration(200)
            } else {
                rotationAnimator?.setFloatValues(from, from + 180F)
            }
            rotationAnimator?.start()
        }

        fun bindData(account: IAccount) {
            val userName = account.userName
            // Rows with no user name, or whose context has been collected, are left as they were.
            if (userName.isNullOrEmpty() || context.get() == null) return
            // These visibilities come from the adapter fields set on attach.
            checkMarkView.visibility = checkMarkVisibility
            arrowView.visibility = arrowVisibility
            arrowView.setOnClickListener(this)
            this.account = account

            //Set text for displayName and userName
            val userLoginName = account.userName
            val displayName = account.displayName
            // The name line prefers the display name, then the nickname, then the login name
            // alone. In that last case the e-mail line is made invisible but still takes up its
            // space.
            when {
                !displayName.isNullOrEmpty() -> {
                    nameView.text = displayName
                    emailView.text = userLoginName
                }
                !account.nickname.isNullOrEmpty() -> {
                    nameView.text = account.nickname
                    emailView.text = userLoginName
                }
                else -> {
                    nameView.text = userLoginName
                    emailView.visibility = View.INVISIBLE
                }
            }

            //set profile image
            ImageLoader.loadImageIntoView(AccountNetworkAPI.getInstance(context.get()).okHttpClient!!,
                    requireNotNull(context.get()), this.account?.imageUri ?: "", profileImageView)
            val nameParams = namesLayout.layoutParams as RelativeLayout.LayoutParams
            itemRoot.setOnClickListener(this)
            // The content description is the user name followed by the localized select-account
            // phrase, joined by a comma.
            itemRoot.contentDescription = account.userName + "," +
                    itemView.context.getString(com.quatador.mobile.platform.phoenix.core.R.string.phoenix_accessibility_select_account)

            // Runs on every bind, so the arrow angle matches isExpanded after notifyDataSetChanged
            // rebinds the row.
            rotateArrow()
            // isActive here is the account's validity flag, not whether the account is current. A
            // valid account ends the names before the arrow (sidebar) or the check mark
            // (switcher); an invalid one ends them before the alert icon.
            when {
                account.isActive -> {
                    if (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT) { // Sidebar
                        alertView.visibility = View.GONE // Alert is Hidden
                        nameParams.addRule(RelativeLayout.START_OF, R.id.account_arrow)
                    } else { // Account Switcher
                        alertView.visibility = View.GONE // Alert is Gone
                        nameParams.addRule(RelativeLayout.START_OF, R.id.account_check_mark)
                    }
                }
                else -> {
                    alertView.visibility = View.VISIBLE // Always display alert icon
                    nameParams.addRule(RelativeLayout.START_OF, R.id.account_alert)
                }
            }

            alertView.setOnClickListener(this)
        }

        /*
        This could be:
        1. Click on the arrow: toggle the expand state.
        2. Click on an invalid account (non-active account): notify the listener.
        3. Click on the info view: open the account info.
        4. Click on the item in AccountSidebarFragment: toggle the expand state.
         */
        override fun onClick(view: View) {
            // collapse or expand
            when {
                // This check comes first, so the arrow toggles even on an invalid account;
                // notifyDataSetChanged then makes getItemCount switch between collapsed and
                // expanded rows.
                view == arrowView -> {
                    toggleExpandState()
                    notifyDataSetChanged()
                    rotateArrow()
                    return
                }
                // Any other tap on an invalid account, including one on the info view or the row,
                // only reports the user name to the listener.
                account?.isActive == false -> {
                    val invalidAccountUserName = account?.userName
                    if (invalidAccountUserName != null) {
                        accountSwitcherAdapterListener.get()?.onTapInvalidAccount(invalidAccountUserName)
                    }
                }
                // Reached only for valid accounts; passes the bound account to the listener.
                view == infoView -> {
                    account?.let { accountSwitcherAdapterListener.get()?.onTapAccountInfo(it) }
                    return
                }
                // A tap on the whole row toggles only in the sidebar; in the switcher, a row tap
                // on a valid account does nothing.
                adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT && view == itemRoot -> { // Sidebar
                    toggleExpandState()
                    notifyDataSetChanged()
                    rotateArrow()
                }
                else -> {
                    return
                }
            }
        }
    }

    /**
     * View holder for the Manage accounts item
     */
    inner class ManageAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            val titleView = itemView.findViewById<TextView>(R.id.yahoo_account_txt_menu_item)
            // Strings come from the adapter's application context, while the divider color below
            // is read from the view's context, so it follows the view's theme.
            titleView.text = context.getString(R.string.phoenix_manage_accounts)
            val iconView = itemView.findViewById<ImageView>(R.id.yahoo_account_img_icon)
            iconView.setImageResource(com.quatador.mobile.platform.phoenix.core.R.drawable.phoenix_manage_account_icon)
            itemView.setOnClickListener(this)

            //Add Divider
            val separatorColor = UIUtils.AttributeUtils.getTypedValueByAttribute(iconView.context,
                    com.quatador.mobile.platform.phoenix.core.R.attr.phoenixSwitcherDividerColor)
            // The bottom divider's background is tinted with the attribute's color value using
            // SRC_ATOP, which keeps the drawable's shape and replaces its color.
            itemView.findViewById<View>(R.id.yahoo_account_divider_bottom)
                    .background.setColorFilter(separatorColor.data, PorterDuff.Mode.SRC_ATOP)
        }

        override fun onClick(view: View) {
            // Every tap on the row goes to onTapManageAccount, if the listener is still alive.
            accountSwitcherAdapterListener.get()?.onTapManageAccount()
        }
    }

    inner class SignInViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val titleView: TextView = itemView.findViewById(R.id.account_sign_in)
        private val signInButton: View = itemView.findViewById(R.id.account_sign_in_sign_up)

        init {
            val signIn: String = context.getString(R.string.phoenix_sign_in)
            // Trim the sign-up text and replace its whitespace with non-breaking spaces
            val signUp: String = context.getString(R.string.phoenix_sign_up).trim { it <= ' ' }.replace(Regex("\\s"), "\u00A0")
            // Example: with sign-in text "Sign in" and sign-up text " Sign up ", the title becomes
            // "Sign in / Sign up" with a non-breaking space inside "Sign up", so that phrase
            // cannot wrap across lines.
            val signInUp: String = String.format("%1\$s / %2\$s", signIn, signUp)
            titleView.text = signInUp
            // The spoken description joins the two strings with a plain space and leaves out the
            // slash.
            titleView.contentDescription = "$signIn $signUp"
            signInButton.setOnClickListener(this)
            signInButton.setBackgroundResource(com.quatador.mobile.platform.phoenix.core.R.drawable.phoenix_sidebar_ripple)
        }
        override fun onClick(view: View) {
            accountSwitcherAdapterListener.get()?.onTapSignIn()
        }
    }

    /**
     * View holder for an account other than the current one
     */
    inner class InactiveAccountViewHolder(private val itemRoot: View) : RecyclerView.ViewHolder(itemRoot), View.OnClickListener {
        private val nameView: TextView = itemRoot.findViewById(R.id.account_name)
        private val emailView: TextView = itemRoot.findViewById(R.id.account_email)
        private val alertView: ImageView = itemRoot.findViewById(R.id.account_alert)
        private val profileImageView: ImageView = itemRoot.findViewById(R.id.account_profile_image)
        private val namesLayout: LinearLayout = itemRoot.findViewById(R.id.account_names)

        /**
         * The last bound account, read by onClick; it keeps its previous value whenever bindData
         * returns early.
         */
        @VisibleForTesting
        var account: IAccount? = null
        @VisibleForTesting
        var context: WeakReference<Context> = WeakReference(itemRoot.context)

        fun bindData(account: IAccount) {
            val userName = account.userName
            if (userName.isNullOrEmpty() || context.get() == null) return

            this.account = account

            //Bind UI Components
            emailView.visibility = View.VISIBLE
            //Set text for displayName and userName
            val userLoginName = account.userName
            val displayName = account.displayName
            // Visibility was reset to VISIBLE above because a recycled holder may have hidden the
            // e-mail line in the last branch of an earlier bind.
            when {
                !displayName.isNullOrEmpty() -> {
                    nameView.text = displayName
                    emailView.text = userLoginName
                }
                !account.nickname.isNullOrEmpty() -> {
                    nameView.text = account.nickname
                    emailView.text = userLoginName
                }
                else -> {
                    nameView.text = userLoginName
                    emailView.visibility = View.INVISIBLE
                }
            }

            // Uses the shared OkHttp client from AccountNetworkAPI, and an empty URI when the
            // account has none.
            ImageLoader.loadImageIntoView(AccountNetworkAPI.getInstance(context.get()).okHttpClient!!,
                    requireNotNull(context.get()), this.account?.imageUri ?: "", profileImageView)
            itemRoot.setOnClickListener(this)
            itemRoot.contentDescription = account.userName + "," +
                    itemView.context.getString(com.quatador.mobile.platform.phoenix.core.R.string.phoenix_accessibility_select_account)

            val nameParams = namesLayout.layoutParams as RelativeLayout.LayoutParams

            // only show the alert icon for an invalid account
            if (!account.isActive) {
                alertView.visibility = View.VISIBLE
                nameParams.addRule(RelativeLayout.START_OF, R.id.account_alert)
            } else {
                alertView.visibility = View.GONE
                // A valid account aligns the end of the names with the row container instead of
                // stopping before the hidden alert icon.
                nameParams.addRule(RelativeLayout.ALIGN_END, R.id.inactive_account_holder)
            }

            alertView.setOnClickListener(this)
        }

        @VisibleForTesting
        fun getCurrentAccountNameIfAvailable(): String {
            // Looks up the current name through the adapter's application context, not through the
            // holder's weak one.
            return AccountUtils.getCurrentAccountIfHasSwitcherModule(this@AccountSwitcherAdapter.context)
        }

        @VisibleForTesting
        fun getCurrentAccountIfAvailable(): Account? {
            val userName = getCurrentAccountNameIfAvailable()
            // An empty name means there is no current account and yields null, which lets onClick
            // switch without disassociating first.
            return when {
                userName.isNotEmpty() -> AuthManager.getInstance(this@AccountSwitcherAdapter.context).getAccount(userName) as Account
                else -> null
            }
        }

        /** The dialog shown when the switch can't go on for lack of a connection. */
        private fun showConnectionError(view: View) {
            // The same dialog as the offline check in onClick, used here for disassociation errors
            // other than 401 and 403.
            AlertUtils.showErrorDialogWithTitle(view.context,
                    view.context.getString(com.quatador.mobile.platform.phoenix.core.R.string.phoenix_unable_to_use_this_account),
                    view.context.getString(com.quatador.mobile.platform.phoenix.core.R.string.phoenix_no_internet_connection_and_try_again))
        }

        /*
         Handles clicks on the item view and on the alert view.

         An invalid account is reported to the listener; a valid account is switched to, after
         disassociating the current account first if needed.
        */
        override fun onClick(view: View) {
            // Captured before any asynchronous work, so the posted runnable gets the position that
            // was tapped, not one changed by later updates.
            val accountPos = adapterPosition
            when {
                account?.isActive == false -> {
                    val invalidAccountUserName = account?.userName
                    if (invalidAccountUserName != null) {
                        accountSwitcherAdapterListener.get()?.onTapInvalidAccount(invalidAccountUserName)
                    }
                    return
                }
                // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound to an
                // adapter position, so the tap is ignored.
                accountPos == -1 -> return
                else -> {
                    // if network is not available, show the alertDialog;
                    if (!AccountNetworkAPI.isNetworkAvailable(view.context)) {
                        // When offline, the switch stops here with an error dialog and no listener
                        // method is called.
                        AlertUtils.showErrorDialogWithTitle(view.context,
                                view.context.getString(com.quatador.mobile.platform.phoenix.core.R.string.phoenix_unable_to_use_this_account),
                                view.context.getString(com.quatador.mobile.platform.phoenix.core.R.string.phoenix_no_internet_connection_and_try_again))
                        return
                    } else {
                        // if AccountSwitcherModule exists, check whether we need to disassociate first
                        val currentAccount = getCurrentAccountIfAvailable()
                        // When a current account exists, the progress dialog stays up until the
                        // disassociate callback dismisses it.
                        if (currentAccount != null) {
                            GlobalUtils.Log.d("DISASSOCIATE", "In Switcher: " + currentAccount.userName)
                            accountSwitcherAdapterListener.get()?.showProgressDialog()
                            currentAccount.disassociate(view.context, object : OnDisassociateCompleteListener {
                                override fun onError(errorCode: Int) {
                                    accountSwitcherAdapterListener.get()?.dismissProgressDialog()
                                    when (errorCode) {
                                        // 401 and 403 still go on to pick the tapped account;
                                        // every other error code shows the connection dialog
                                        // instead.
                                        HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_UNAUTHORIZED ->
                                            Handler(Looper.getMainLooper()).post(AccountPickedRunnable(view, this@AccountSwitcherAdapter, accountPos, account))
                                        else -> Handler(Looper.getMainLooper()).post { showConnectionError(view) }
                                    }
                                }

                                // Success and 401/403 errors end the same way. Each
                                // AccountPickedRunnable is posted to the main looper, so its work
                                // runs on the main thread whichever thread calls back.
                                override fun onSuccess() {
                                    accountSwitcherAdapterListener.get()?.dismissProgressDialog()
                                    Handler(Looper.getMainLooper()).post(AccountPickedRunnable(view, this@AccountSwitcherAdapter, accountPos, account))
                                }
                            })
                        } else {
                            // Without a current account there is nothing to disassociate, so the
                            // pick is posted straight away.
                            Handler(Looper.getMainLooper()).post(AccountPickedRunnable(view, this@AccountSwitcherAdapter, accountPos, account))
                        }
                    }
                }
            }
        }
    }

    inner class AccountKeyViewHolder(newItemView: View) : RecyclerView.ViewHolder(newItemView), View.OnClickListener {
        /**
         * Set by bindData to the adapter's accounts[0]; it is null until then, and while it is
         * null a tap does nothing.
         */
        private var account: IAccount? = null

        init {
            val titleView = newItemView.findViewById<TextView>(R.id.yahoo_account_txt_menu_item)
            titleView.text = context.getString(R.string.phoenix_account_key)
            val iconView = newItemView.findViewById<ImageView>(R.id.yahoo_account_img_icon)
            iconView.setImageResource(com.quatador.mobile.platform.phoenix.core.R.drawable.phoenix_account_key_icon)
            newItemView.setOnClickListener(this)

            //Set Divider Color
            val separatorColor = UIUtils.AttributeUtils.getTypedValueByAttribute(iconView.context,
                    com.quatador.mobile.platform.phoenix.core.R.attr.phoenixSwitcherDividerColor)

            val bottomDivider = newItemView.findViewById<View>(R.id.yahoo_account_divider_bottom)
            // The switcher hides the bottom divider, while the sidebar tints it with the themed
            // divider color, as the manage row does.
            if (adapterType == AdapterType.ACCOUNT_SWITCHER) {
                bottomDivider.visibility = View.GONE
            } else {
                bottomDivider.background.setColorFilter(separatorColor.data, PorterDuff.Mode.SRC_ATOP)
            }
        }

        fun bindData(account: IAccount) {
            this.account = account
        }

        override fun onClick(view: View) {
            // Without a listener the tap is ignored. Otherwise an invalid account is reported by
            // user name, and a valid one is handed to onTapAccountKey.
            if (accountSwitcherAdapterListener.get() != null) {
                if (account?.isActive == false) {
                    val invalidAccount = account?.userName
                    if (invalidAccount != null) {
                        accountSwitcherAdapterListener.get()?.onTapInvalidAccount(invalidAccount)
                    }
                } else {
                    val currentAccount = account
                    if (currentAccount != null) {
                        accountSwitcherAdapterListener.get()?.onTapAccountKey(currentAccount)
                    }
                }
            }
        }
    }
}
