/*
 * Shows the account switcher list and keeps it in sync with the stored accounts. onStart finds the
 * RecyclerView, builds a progress dialog, binds an activity-scoped AccountModel's accounts into
 * one mutable list shared with AccountSwitcherAdapter, and registers an SSO-finished receiver that
 * onStop unregisters. accountsListChanged refreshes the model, refills that same list, pushes it
 * to the adapter and clears the saved current account once it no longer matches. Adapter tap
 * callbacks tell accountSwitcherListener and start account, sign-in or manage screens.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.switcher.R

/**
 * The adapter calls back into the onTap methods and the progress dialog methods through
 * AccountSwitcherAdapterListener.
 */
class AccountListFragment : Fragment(), AccountSwitcherAdapterListener {

    @VisibleForTesting
    lateinit var recyclerView: RecyclerView
    @VisibleForTesting
    lateinit var accountModel: AccountModel
    @VisibleForTesting
    lateinit var accountList: ArrayList<IAccount>
    @VisibleForTesting
    internal lateinit var adapter: AccountSwitcherAdapter
    @VisibleForTesting
    lateinit var progressDialog: Dialog
    @VisibleForTesting
    lateinit var accountBroadcastReceiver: BroadcastReceiver

    /**
     * A listener to notify the client when a tap event happens in the fragment
     */
    var accountSwitcherListener: AccountSwitcherListener? = null

    @VisibleForTesting
    fun accountsListChanged() {
        // The broadcast receiver or a tap can arrive without an attached activity, and
        // requireActivity() in clearCurrentAccountWhenNeeded would then throw.
        if (activity == null) {
            return
        }
        accountModel.refreshModel()
        // Clear and refill happen under the list's lock. A null model value leaves the list empty,
        // which then resets the current account.
        synchronized(accountList) {
            accountList.clear()
            accountModel.getAccounts().value?.let {
                accountList.addAll(it)
            }
        }

        adapter.updateAccountList(accountList)

        clearCurrentAccountWhenNeeded()
    }

    @VisibleForTesting
    fun clearCurrentAccountWhenNeeded() {
        val authManager = AuthManager.getInstance(requireActivity()) as AuthManager
        // The account is invalid when there are no accounts, or when a non-blank name maps to an
        // account not in the list. Example: the list holds A and B and the current name is "C", so
        // it is reset to "". A blank name with a non-empty list is kept.
        val isCurrentAccountInvalid = accountList.isEmpty() || (currentAccount.isNotBlank() &&
                !accountList.contains(authManager.getAccount(currentAccount)))
        if (isCurrentAccountInvalid) {
            CurrentAccount.set(requireActivity(), "")
        }
    }

    override fun dismissProgressDialog() {
        // isVisible is true only while the fragment is added and its view is shown.
        if (isVisible) {
            progressDialog.dismiss()
        }
    }

    override fun showProgressDialog() {
        if (isVisible) {
            progressDialog.show()
        }
    }

    @VisibleForTesting
    val currentAccount: String
        get() = CurrentAccount.get(requireActivity())

    @VisibleForTesting
    internal fun getAccountSwitcherAdapter(accountList: List<IAccount>): AccountSwitcherAdapter {
        return AccountSwitcherAdapter(accountList, AccountSwitcherAdapter.AdapterType.ACCOUNT_SIDEBAR_FRAGMENT, requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        //themes
        if (ThemeManager.themeResId == 0) {
            setUpThemeByDefault()
        } else {
            setUpThemeByThemeManager()
        }
        // Reads the phoenixTheme attribute from the now-styled theme and logs an analytics event
        // derived from its name.
        val theme = UIUtils.AttributeUtils.getTypedValueByAttribute(requireContext(), R.attr.phoenixTheme).string.toString()
        PhoenixAnalytics.logEventWithParams(PhoenixAnalytics.ThemeMapper.themeEventName(theme), null)

        val view: View = inflater.inflate(R.layout.phoenix_account_fragment, container, false)
        return view
    }

    override fun onResume() {
        super.onResume() // always call the superclass method first
        // Runs on every resume, so the list reflects changes made in screens started from here,
        // such as manage accounts or sign in.
        accountsListChanged()
    }

    override fun onStart() {
        super.onStart()

        // Must come before setupAccountModel, which attaches the adapter to recyclerView.
        setupRecyclerView()
        progressDialog = CustomDialogHelper.generateProgressDialog(requireContext()).apply {
            setCanceledOnTouchOutside(false)
        }
        setupAccountModel()
        setupBroadcastReceiverForSSO()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in setupBroadcastReceiverForSSO during onStart.
        activity?.unregisterReceiver(accountBroadcastReceiver)
    }

    /**
     * An adapter method. Notify that [account] is being tapped on.
     * Invoke callback accountSwitcherListener.onTapAccount()
     */
    override fun onTapAccount(account: IAccount) {
        // Refreshes the list and the current-account check before notifying and hiding the
        // switcher.
        accountsListChanged()

        accountSwitcherListener?.onTapAccount()
        accountSwitcherListener?.hideView()
    }

    /**
     * Goes to AccountInfoActivity with a tap on [account] info.
     * Invoke callback accountSwitcherListener.onTapAccountInfo()
     */
    override fun onTapAccountInfo(account: IAccount) {
        // requireContext() below would throw without a context.
        if (context == null) { return }

        accountSwitcherListener?.hideView()
        accountSwitcherListener?.onTapAccountInfo()

        // If userName is null the intent is null and nothing is started.
        val intent = account.userName?.let { userName ->
            IntentBuilder.AccountInfoActivityIntent(userName).build(requireContext())
        }

        intent?.let { startActivity(it) }
    }

    /**
     * Goes to AccountKeyActivity with a tap on [account] key.
     * Invoke callback accountSwitcherListener.onTapAccountKey()
     */
    override fun onTapAccountKey(account: IAccount) {
        if (context == null) { return }
        accountSwitcherListener?.onTapAccountKey()
        accountSwitcherListener?.hideView()

        // A null userName gives a null intent, so no screen is started.
        val intent = account.userName?.let { userName ->
            IntentBuilder.AccountKeyActivityIntent(userName).build(requireContext())
        }

        intent?.let { startActivity(it) }
    }

    override fun onTapInvalidAccount(username: String) {
        if (context == null || activity == null) { return }
        AlertUtils.showInvalidAccountIndicatorAlert(requireActivity(), username)
    }

    /**
     * Goes to the manage accounts screen with a tap on "Manage Account"
     * Invoke callback accountSwitcherListener.hideView()
     */
    override fun onTapManageAccount() {
        // The event is logged even when the guard below returns early.
        PhoenixAnalytics.logEventWithParams("phnx_account_switcher_manage_accounts_selected", null)

        if (context == null || activity == null) { return }
        accountSwitcherListener?.hideView()

        val intent = IntentBuilder.ManageAccountsActivityIntent().enableDismissOnAddAccount().build(context)
        // The activity starts this, so the result reaches the activity's onActivityResult with the
        // companion request code.
        requireActivity().startActivityForResult(intent, ACCOUNT_FRAGMENT_MANAGE_ACCOUNT_REQUEST_CODE)
    }

    /**
     * Goes to Signin page with a tap on "Sign in"
     */
    override fun onTapSignIn() {
        if (context == null || activity == null) { return }

        accountSwitcherListener?.hideView()

        val intent = Auth.SignIn().build(requireContext())
        requireActivity().startActivityForResult(intent, ACCOUNT_FRAGMENT_AUTH_REQUEST_CODE)
    }

    @VisibleForTesting
    fun setUpThemeByDefault() {
        requireContext().theme.applyStyle(R.style.Theme_Phoenix_DayNight_Default, false)
    }

    @VisibleForTesting
    fun setUpThemeByThemeManager() {
        // With force set to false, attributes already set on the theme are not overwritten.
        requireContext().theme.applyStyle(ThemeManager.themeResId, false)
    }

    @VisibleForTesting
    fun setupAccountModel() {
        // The model is scoped to the host activity, so other components of that activity share it.
        accountModel = ViewModelProviders.of(requireActivity()).get(AccountModel::class.java)
        accountModel.refreshModel()

        // Copies the model's accounts into a new list; a null value gives an empty list.
        accountList = ArrayList(accountModel.getAccounts().value ?: emptyList())
        adapter = getAccountSwitcherAdapter(accountList)
        adapter.setAccountSwitcherAdapterListener(this)
        recyclerView.adapter = adapter

        clearCurrentAccountWhenNeeded()
    }

    @VisibleForTesting
    fun setupBroadcastReceiverForSSO() {
        accountBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "com.quatador.mobile.phoenix.accounts.sso.finished") {
                    accountsListChanged()
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps away
            // from this receiver.
            requireActivity().registerReceiver(accountBroadcastReceiver, IntentFilter("com.quatador.mobile.phoenix.accounts.sso.finished"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireActivity().registerReceiver(accountBroadcastReceiver, IntentFilter("com.quatador.mobile.phoenix.accounts.sso.finished"))
        }
    }

    @VisibleForTesting
    fun setupRecyclerView() {
        // requireView() needs the view returned by onCreateView, which onStart follows.
        recyclerView = requireView().findViewById(R.id.phnx_account_inset_recycler) as RecyclerView
    }

    companion object {
        /**
         * Request codes the host activity sees in onActivityResult for sign-in and manage-accounts
         * results.
         */
        const val ACCOUNT_FRAGMENT_AUTH_REQUEST_CODE = 9000
        const val ACCOUNT_FRAGMENT_MANAGE_ACCOUNT_REQUEST_CODE = 4321
    }
}
