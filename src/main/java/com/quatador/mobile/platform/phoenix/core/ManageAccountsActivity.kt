/*
 * Shows the signed-in accounts in a list and lets the user add, remove and turn accounts on or
 * off, then reports what changed to the caller. The adapter calls back into the activity for each
 * user action. Turning off and removing run a revoke on a shared thread pool, and its listeners
 * come back to the UI thread. Turning on and signing in finish through an enable listener or
 * onActivityResult. Added and removed usernames are kept in two lists that survive recreation, the
 * view model holds the changed flag and the caller's ResultReceiver, and finish() turns this state
 * into the result intent.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton
import com.yahoo.mobile.client.share.util.Util

class ManageAccountsActivity : BasePhoenixActivity(),
    ManageAccountsAdapter.Callback,
    DialogInterface.OnDismissListener {

    /**
     * Extra keys and the result code that finish() puts on the result intent; the two list keys
     * also name the lists in the saved instance state.
     */
    object Results {
        const val KEY_ACCOUNT_CHANGE_RESULT = "account_change_result"
        const val KEY_REMOVED_ACCOUNTS_LIST = "removed_accounts_list"
        const val KEY_ADDED_ACCOUNTS_LIST = "added_accounts_list"
        const val RESULT_ACCOUNT_CHANGED = 1
    }

    @VisibleForTesting
    internal lateinit var accountsAdapter: ManageAccountsAdapter

    @VisibleForTesting
    internal lateinit var viewModel: ManageAccountsViewModel

    /**
     * Usernames removed during this session; markAccountRemoved and markAccountAdded keep it
     * disjoint from addedAccounts and free of duplicates.
     */
    @VisibleForTesting
    var removedAccounts: ArrayList<String> = arrayListOf()

    @VisibleForTesting
    var addedAccounts: ArrayList<String> = arrayListOf()

    /**
     * Adapter position of the row last toggled; onDeviceLockChallengeSolved reads it after the
     * lock challenge returns, so it is written to and read back from the saved state.
     */
    private var toggledAccountPosition: Int = 0

    /**
     * Set by promptDeviceLock and run by onActivityResult only when the credential screen for
     * REQUEST_CODE_USER_CONFIRMATION returns RESULT_OK.
     */
    private var pendingUserConfirmation: Runnable? = null

    @VisibleForTesting
    var inEditMode: Boolean = false

    @VisibleForTesting
    lateinit var authManager: IAuthManager

    @VisibleForTesting
    lateinit var toolbar: Toolbar

    @VisibleForTesting
    lateinit var editButtonToolTipWindow: ToolTipWindow

    /**
     * Assigned in onCreateOptionsMenu, so enableEditMode and disableEditMode must not run before
     * the menu has been created.
     */
    @VisibleForTesting
    lateinit var editMenuItem: MenuItem

    @VisibleForTesting
    lateinit var progressDialog: Dialog

    /**
     * Keeps the changed flag, the dismiss-on-add choice and the ResultReceiver in a ViewModel, so
     * they outlive a configuration change; the receiver and the dismiss flag are still set again
     * from the intent on each onCreate.
     */
    class ManageAccountsViewModel : ViewModel() {
        private var dismissOnAddAccount: Boolean = false

        private var accountChanged: Boolean = false

        var resultReceiver: ResultReceiver? = null

        fun hasAccountChanged() = accountChanged

        fun setAccountChanged(accountChanged: Boolean) {
            this.accountChanged = accountChanged
        }

        fun setShouldDismissOnAddAccount(shouldDismissActivity: Boolean) {
            dismissOnAddAccount = shouldDismissActivity
        }

        fun shouldDismissOnAddAccount() = dismissOnAddAccount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the toggled position and both username lists after recreation; a bundle without
        // a list falls back to an empty list.
        if (savedInstanceState != null) {
            toggledAccountPosition =
                savedInstanceState.getInt("intent_extra_key_toggled_account_position")
            removedAccounts = savedInstanceState.getStringArrayList(Results.KEY_REMOVED_ACCOUNTS_LIST) ?: ArrayList()
            addedAccounts = savedInstanceState.getStringArrayList(Results.KEY_ADDED_ACCOUNTS_LIST) ?: ArrayList()
        }

        // When a saved state exists, only its flag is read and the intent is not consulted;
        // onSaveInstanceState always stores true, so a recreated activity passes this check.
        val hasIntentExtraInternal =
            savedInstanceState?.getBoolean("intent_extra_key_internal_launch_gate")
                ?: intent.getBooleanExtra("intent_extra_key_internal_launch_gate", false)
        if (!hasIntentExtraInternal) {
            throw UnsupportedOperationException("Please initialize ManageAccountsActivity via IntentBuilder.ManageAccountsActivity")
        }

        PhoenixEventLogger.getInstance().logEvent("phnx_manage_accounts_start", null)

        setContentView(R.layout.activity_manage_accounts)

        // The view model must exist before setupAccountsView runs, because adapter callbacks may
        // use it.
        viewModel = ViewModelProvider(this).get(ManageAccountsViewModel::class.java)
        viewModel.setShouldDismissOnAddAccount(
            intent.getBooleanExtra("intent_extra_key_dismiss_on_add_account", false))
        viewModel.resultReceiver =
            intent.getParcelableExtra("intent_extra_key_result_receiver")

        toolbar = findViewById(R.id.phoenix_toolbar)
        setupToolbar()

        // authManager is assigned before setupAccountsView, which casts it to AuthManager to build
        // the adapter.
        authManager = AuthManager.getInstance(this)
        editButtonToolTipWindow = ToolTipWindow(this)

        val accountsRecyclerView: RecyclerView = findViewById(R.id.phoenix_manage_accounts_list)
        setupAccountsView(accountsRecyclerView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("intent_extra_key_toggled_account_position", toggledAccountPosition)
        outState.putStringArrayList(Results.KEY_REMOVED_ACCOUNTS_LIST, removedAccounts)
        outState.putStringArrayList(Results.KEY_ADDED_ACCOUNTS_LIST, addedAccounts)
        outState.putBoolean("intent_extra_key_internal_launch_gate", true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.manage_accounts_menu, menu)
        editMenuItem = menu.findItem(R.id.account_edit_accounts)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.account_edit_accounts -> {
                if (!inEditMode) {
                    enableEditMode()
                } else {
                    disableEditMode()
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Request codes handled here do not reach super; a user-confirmation result other than
     * RESULT_OK drops the pending revoke without running it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_FOR_AUTH -> handleActivityResultForAuthRequest(resultCode, data)
            REQUEST_CODE_DEVICE_LOCK -> onDeviceLockChallengeSolved(resultCode)
            REQUEST_CODE_USER_CONFIRMATION -> if (resultCode == Activity.RESULT_OK) pendingUserConfirmation?.run()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Reloads the accounts and rebinds every row, so changes made while the activity was in the
     * background show up.
     */
    override fun onResume() {
        super.onResume()
        notifyAccountSetChanged()
        accountsAdapter.notifyItemRangeChanged(0, accountsAdapter.itemCount)
    }

    override fun onStart() {
        super.onStart()
        // The onboarding view is shown only while the stored preference is true, and the tooltip
        // then waits for onDismiss; otherwise the tooltip is shown at once.
        if (shouldShowOnboardingFlow()) {
            showManageAccountsOnboardingFlow()
        } else {
            showEditToolTip()
        }
    }

    /**
     * Dismisses both windows when the activity leaves the screen, so neither stays attached to it.
     */
    override fun onStop() {
        super.onStop()
        safeDismissProgressDialog()
        editButtonToolTipWindow.dismiss()
    }

    /**
     * The result is set only when something changed; otherwise no setResult call is made, and the
     * caller gets the platform default.
     */
    override fun finish() {
        PhoenixEventLogger.getInstance().logEvent("phnx_manage_accounts_end", null)
        if (viewModel.hasAccountChanged()) {
            val data = Intent().apply {
                putExtra(Results.KEY_ACCOUNT_CHANGE_RESULT, Results.RESULT_ACCOUNT_CHANGED)
                putStringArrayListExtra(Results.KEY_REMOVED_ACCOUNTS_LIST, removedAccounts)
                putStringArrayListExtra(Results.KEY_ADDED_ACCOUNTS_LIST, addedAccounts)
            }
            setResult(Activity.RESULT_OK, data)
        }
        super.finish()
    }

    override fun onDismiss(dialog: DialogInterface) {
        showEditToolTip()
    }

    /**
     * An empty account list counts as a change, so the caller receives the result extras before
     * the activity closes.
     */
    override fun onNoAccountsFound() {
        viewModel.setAccountChanged(true)
        finish()
    }

    override fun onAddAccount() {
        onSignInWithLoginHint(username = null)
    }

    /**
     * Checks the network before any dialog opens; with no network the user only sees an error and
     * no revoke starts.
     */
    override fun onRemoveAccount(position: Int, account: IAccount) {
        if (!AccountNetworkAPI.isNetworkAvailable(this)) {
            AlertUtils.showNoNetworkDialog(
                this,
                getString(R.string.phoenix_unable_to_remove_account)
            )
            return
        }
        PhoenixEventLogger.getInstance().logEvent("phnx_manage_accounts_edit_accounts_remove_start", null)
        val removeAccountDialog = createDialog()
        val dialogTitle = getString(R.string.phoenix_remove_account_dialog_title)
        // The username is put into the HTML string resource before Html.fromHtml parses it.
        val dialogMessage = Html.fromHtml(getString(R.string.phoenix_remove_account_dialog, account.userName))
        val primaryButtonText = getString(R.string.phoenix_remove_account)
        val primaryCallback = AccountRemoveClickListener(this, position, account, removeAccountDialog)
        val secondaryButtonText = getString(R.string.phoenix_cancel)
        val secondaryAction = View.OnClickListener { removeAccountDialog.dismiss() }

        CustomDialogHelper.generateTwoVerticalButtonDialog(removeAccountDialog,
            dialogTitle, dialogMessage, primaryButtonText, primaryCallback, secondaryButtonText, secondaryAction)
        showConfirmationDialog(removeAccountDialog)
    }

    /**
     * Marks the session as changed before any branch runs, even if the action later fails or is
     * cancelled. The account must be an Account because of the cast. An active account with a
     * token is turned off. Any other account is turned on, directly or only after the app-lock
     * challenge when account lock is enabled.
     */
    override fun onAccountToggled(position: Int, account: IAccount, listener: Runnable) {
        viewModel.setAccountChanged(true)
        toggledAccountPosition = position
        if ((account as Account).hasAccessToken() && account.isActive()) {
            handleToggleOff(account, listener)
        } else if (AppLockHelper.getInstance().isAccountLockEnabled(this)) {
            handleSecurityLock(AppLockHelper.getInstance())
        } else {
            handleAccountToggleOn(account)
        }
    }

    override fun onAccountInfoClick(account: IAccount) {
        val accountInfoIntent = IntentBuilder.AccountInfoActivityIntent(
            account.userName.orEmpty()
        ).build(this)
        startActivity(accountInfoIntent)
    }

    override fun onAccountAlertClick(userName: String) {
        AlertUtils.showInvalidAccountIndicatorAlert(this, userName)
    }

    /**
     * Posts to the UI thread. It may fill an empty current account, and then reports an account
     * switch only if the given username has become the current one.
     */
    @VisibleForTesting
    fun setCurrentAccountIfNeeded(username: String, context: Context, shouldShowAutoSignInMessage: Boolean) {
        this.runOnUiThread {
            autoSetCurrentAccount(context, shouldShowAutoSignInMessage)
            val isCurrentAccount = isCurrentAccount(context, username)
            if (isCurrentAccount) {
                invokeOnReceiveResult(Auth.RESULT_CODE_ACCOUNT_SWITCHED, username)
                notifyAccountSetChanged()
            }
        }
    }

    @VisibleForTesting
    fun autoSetCurrentAccount(context: Context, shouldShowAutoSignInMessage: Boolean) {
        AutoSignInManager.autoSetCurrentAccountIfIsEmpty(context, shouldShowAutoSignInMessage)
    }

    @VisibleForTesting
    fun isCurrentAccount(context: Context, username: String): Boolean {
        // A blank username never counts as current, so an account without a name cannot report a
        // switch.
        if (username.isBlank()) return false
        return username == AccountUtils.getCurrentAccountIfHasSwitcherModule(context)
    }

    /**
     * Hides the up arrow while editing, relabels the menu item as done, and puts the adapter in
     * edit mode; the tooltip is dismissed because the user has found the edit button.
     */
    @VisibleForTesting
    fun enableEditMode() {
        PhoenixEventLogger.getInstance().logEvent("phnx_manage_accounts_edit_accounts_start", null)
        inEditMode = true
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        editMenuItem.title = getString(R.string.phoenix_manage_accounts_done)
        accountsAdapter.setEditMode(true)
        editButtonToolTipWindow.dismiss()
    }

    @VisibleForTesting
    fun disableEditMode() {
        PhoenixEventLogger.getInstance().logEvent("phnx_manage_accounts_edit_accounts_end", null)
        inEditMode = false
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        editMenuItem.title = getString(R.string.phoenix_manage_accounts_edit)
        accountsAdapter.setEditMode(false)
    }

    @VisibleForTesting
    fun fetchUserProfile(account: Account) {
        account.fetchUserProfile(this, object :
            OnUserProfileListener {
            override fun onSuccess() {
                runOnUiThread { notifyAccountSetChanged() }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
            }
        })
    }

    @VisibleForTesting
    fun showLoginAgainDialog(userName: String) {
        val alertDialog = createDialog(this)
        val dialogTitle = getString(R.string.phoenix_unable_to_turn_on_account)
        val dialogMessage = getString(R.string.phoenix_invalid_refresh_token_error)
        val primaryButtonText = getString(R.string.phoenix_continue)
        val primaryCallback = View.OnClickListener {
            alertDialog.dismiss()
            onSignInWithLoginHint(userName)
        }

        val secondaryButtonText = getString(R.string.phoenix_cancel)
        val secondaryAction = View.OnClickListener { alertDialog.cancel() }

        CustomDialogHelper.generateTwoVerticalButtonDialog(alertDialog,
            dialogTitle, dialogMessage, primaryButtonText, primaryCallback, secondaryButtonText, secondaryAction)
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    /**
     * Adding a name drops it from the removed list and appends it once. For example, removing "a"
     * and then adding it again leaves removed=[] and added=[a].
     */
    fun markAccountAdded(username: String) {
        removedAccounts.remove(username)
        if (!addedAccounts.contains(username)) {
            addedAccounts.add(username)
        }
    }

    fun markAccountRemoved(username: String) {
        addedAccounts.remove(username)
        if (!removedAccounts.contains(username)) {
            removedAccounts.add(username)
        }
    }

    @VisibleForTesting
    fun setupAccountsView(accountsList: RecyclerView) {
        accountsAdapter = ManageAccountsAdapter(false, this, authManager as AuthManager)
        accountsAdapter.refreshAccounts()
        accountsList.adapter = accountsAdapter
        accountsList.setHasFixedSize(true)
        val accountsLayoutManager = LinearLayoutManager(this)
        accountsList.layoutManager = accountsLayoutManager
    }

    @VisibleForTesting
    fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
    }

    @VisibleForTesting
    fun showEditToolTip() {
        // The offset comes from an integer resource and positions the tooltip relative to the
        // toolbar.
        editButtonToolTipWindow.showToolTip(toolbar, "Edit",
            Html.fromHtml(resources.getString(R.string.phoenix_manage_accounts_edit_tooltip)),
            resources.getInteger(R.integer.phoenix_manage_account_edit_tooltip_offset))
    }

    @VisibleForTesting
    fun onSignInWithLoginHint(username: String?) {
        PhoenixEventLogger.getInstance().logEvent("phnx_manage_accounts_sign_in_start", null)
        val customMap = hashMapOf("xphxattr" to GlobalUtils.DeviceInfoUtils.getDeviceId(applicationContext))
        val signInIntent = Auth.SignIn().apply {
            if (username != null) {
                setLoginHint(username)
            }
        }.setCustomQueryParams(customMap).buildSignIn(this)
        signInIntent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "manage_accounts")
        startActivityForResult(signInIntent, REQUEST_CODE_FOR_AUTH)
    }

    @VisibleForTesting
    fun handleActivityResultForAuthRequest(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                viewModel.setAccountChanged(true)
                val selectedUserName = data?.getStringExtra("username")
                selectedUserName?.let {
                    markAccountAdded(it)
                    notifyAccountSetChanged()
                    invokeOnReceiveResult(9002, it)
                    AccountUtils.setCurrentAccountIfHasSwitcherModule(
                        applicationContext,
                        it
                    )
                }
                PhoenixEventLogger.getInstance().logEvent("phnx_manage_accounts_sign_in_success", null)
                if (viewModel.shouldDismissOnAddAccount()) {
                    finish()
                }
            }

            Activity.RESULT_CANCELED -> {
                PhoenixEventLogger.getInstance().logEvent("phnx_manage_accounts_sign_in_cancel", null)
                // An empty account list counts as size zero.
                val accountListSize =
                    if (Util.isEmpty(accountsAdapter.accounts)) 0 else accountsAdapter.accounts.size
                if (accountListSize == 0) {
                    viewModel.setAccountChanged(true)
                    finish()
                }
            }

            9001 -> {
                PhoenixEventLogger.getInstance().logEvent("phnx_manage_accounts_sign_in_error", null)
            }
        }
    }

    @VisibleForTesting
    fun handleToggleOff(account: IAccount, toggleOffListener: Runnable) {
        if (!AccountNetworkAPI.isNetworkAvailable(this)) {
            val errorMessage = getString(R.string.phoenix_unable_to_turn_off_account)
            AlertUtils.showNoNetworkDialog(this, errorMessage)
            notifyAccountSetChanged()
            return
        }
        showProgressDialog()

        val listener: InternalAccountRevokeListener = object : InternalAccountRevokeListener {
            override fun onUserConfirmationRequired(userConfirmListener: Runnable) {
                runOnUiThread { promptDeviceLock(userConfirmListener) }
            }

            // Order matters: the progress dialog closes, the name is recorded as removed, the
            // adapter's listener runs, and only then may another account become current.
            override fun onComplete() = runOnUiThread {
                safeDismissProgressDialog()
                markAccountRemoved(account.userName.orEmpty())
                toggleOffListener.run()
                setCurrentAccountIfNeeded(account.userName.orEmpty(), applicationContext, true)
            }
        }
        ThreadPoolExecutorSingleton.getInstance().execute(
            AccountRevokeRunnable(
                this,
                account,
                listener
            )
        )
    }

    @VisibleForTesting
    fun showConfirmationDialog(dialog: Dialog) {
        if (!dialog.isShowing) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    @VisibleForTesting
    fun handleAccountToggleOn(account: IAccount) {
        showProgressDialog()
        (account as Account).enableInternal(this, object :
            InternalAccountEnableListener {
            override fun onSuccess() {
                val accountUserName = account.userName.orEmpty()
                markAccountAdded(accountUserName)
                fetchUserProfile(account)
                invokeOnReceiveResult(9002, account.userName.orEmpty())
                runOnUiThread {
                    safeDismissProgressDialog()
                    notifyAccountSetChanged()
                }
            }

            override fun onFailure(error: InternalAccountEnableListener.AccountEnableError) {
                runOnUiThread(AccountEnableFailureRunnable(this@ManageAccountsActivity, error, account))
            }
        })
    }

    @VisibleForTesting
    fun showManageAccountsOnboardingFlow() {
        manageAccountsOnboardingView.apply {
            setDismissListener(this@ManageAccountsActivity)
            show(supportFragmentManager, "")
        }
        Utils.SharedPreferenceUtils.putBooleanToPhoenixSharedPreference(this, "show_manage_accounts_onboarding", false)
    }

    @VisibleForTesting
    fun shouldShowOnboardingFlow(): Boolean {
        return Utils.SharedPreferenceUtils.getBooleanFromPhoenixSharedPreference(this, "show_manage_accounts_onboarding", true)
    }

    @VisibleForTesting
    fun showProgressDialog() {
        if (isFinishing) return
        if (!::progressDialog.isInitialized) {
            progressDialog =
                CustomDialogHelper.generateProgressDialog(this)
            progressDialog.setCanceledOnTouchOutside(false)
        }
        progressDialog.show()
    }

    @VisibleForTesting
    fun safeDismissProgressDialog() {
        if (!isFinishing && ::progressDialog.isInitialized && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    @VisibleForTesting
    fun removeAccount(position: Int, account: IAccount, dialog: Dialog) {
        dialog.dismiss()
        val accountUserName: String = account.userName.orEmpty()
        val hasAccessToken = (account as Account).hasAccessToken()
        val listener: InternalAccountRevokeListener = object : InternalAccountRevokeListener {
            override fun onUserConfirmationRequired(userConfirmListener: Runnable) {
                runOnUiThread { promptDeviceLock(userConfirmListener) }
            }

            override fun onComplete() {
                runOnUiThread(AccountRemovalRunnable(this@ManageAccountsActivity, hasAccessToken, accountUserName, position))
                PhoenixEventLogger.getInstance().logEvent("phnx_manage_accounts_edit_accounts_remove_success", null)
            }
        }
        showProgressDialog()
        ThreadPoolExecutorSingleton.getInstance().execute(
            AccountRevokeRunnable(
                this,
                account,
                listener
            )
        )
    }
    /**
     * Challenge the user to re-authenticate before turning on the account
     * Once the user is re-authenticated, the activity handles the hand-off
     * to the account turn on code.
     */
    @VisibleForTesting internal fun handleSecurityLock(securityManager: AppLockHelper) {
        // On Q and later, biometrics report back through authenticationCallback; older versions
        // open the credential screen, whose result reaches onDeviceLockChallengeSolved through
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            securityManager.authenticateWithBiometrics(this, authenticationCallback)
        } else {
            securityManager.confirmDeviceCredential(this, REQUEST_CODE_DEVICE_LOCK)
        }
    }

    /**
     * Each read of this property builds a new callback object; every outcome other than success is
     * passed on as RESULT_CANCELED.
     */
    @get:RequiresApi(api = Build.VERSION_CODES.P)
    val authenticationCallback: BiometricPrompt.AuthenticationCallback
        get() = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                onDeviceLockChallengeSolved(Activity.RESULT_CANCELED)
            }

            override fun onAuthenticationFailed() {
                onDeviceLockChallengeSolved(Activity.RESULT_CANCELED)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onDeviceLockChallengeSolved(Activity.RESULT_OK)
            }
        }

    /**
     * Asks the user to unlock the device before a revoke goes on; userConfirmListener runs once
     * the challenge is passed, and nothing happens when it is cancelled.
     */
    @VisibleForTesting
    internal fun promptDeviceLock(userConfirmListener: Runnable) {
        // Stored for the credential-screen path, where onActivityResult runs it; on the biometric
        // path the callback runs the listener directly.
        pendingUserConfirmation = userConfirmListener
        val securityManager = AppLockHelper.getInstance()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            securityManager.authenticateWithBiometrics(this, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    userConfirmListener.run()
                }
            })
        } else {
            securityManager.confirmDeviceCredential(this, REQUEST_CODE_USER_CONFIRMATION)
        }
    }

    @VisibleForTesting
    fun onDeviceLockChallengeSolved(resultCode: Int) {
        var metricEvent = "phnx_manage_accounts_device_lock_result_not_ok"
        if (resultCode == Activity.RESULT_OK) {
            viewModel.setAccountChanged(true)
            val currentAccount = accountsAdapter.getAccountAtPosition(toggledAccountPosition-1)
            handleAccountToggleOn(currentAccount)
            metricEvent = "phnx_manage_accounts_device_lock_result_ok"
        } else {
            accountsAdapter.notifyItemChanged(toggledAccountPosition)
        }
        PhoenixEventLogger.getInstance().logEvent(metricEvent, null)
    }

    @VisibleForTesting
    fun notifyAccountSetChanged() {
        accountsAdapter.refreshAccounts()
    }

    @VisibleForTesting
    fun invokeOnReceiveResult(resultCodeAccountLoggedIn: Int, userName: String) {
        val callback = viewModel.resultReceiver
        callback?.send(resultCodeAccountLoggedIn, Bundle().apply {
            putString("username", userName)
        })
    }

    /**
     * Each read returns a new view instance.
     */
    @VisibleForTesting
    internal val manageAccountsOnboardingView: ManageAccountsOnboardingView
        get() = ManageAccountsOnboardingView()

    @VisibleForTesting
    fun createDialog(context: Context = this): Dialog {
        return Dialog(context)
    }

    companion object {
        /**
         * Each request code is distinct, so onActivityResult can route results from sign-in, the
         * lock before turning an account on, and the lock that confirms a revoke.
         */
        const val REQUEST_CODE_FOR_AUTH = 9000

        // Passing the request code for starting the device lock activity
        const val REQUEST_CODE_DEVICE_LOCK = 10000

        // Request code of the device lock challenge that confirms a revoke
        const val REQUEST_CODE_USER_CONFIRMATION = 10001
    }
}
