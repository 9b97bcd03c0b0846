package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.recyclerview.widget.LinearLayoutManager
import com.quatador.mobile.switcher.databinding.PhoenixSwitcherActivityBinding

/**
 * The sign-in SDK's account switcher: the accounts of the device in the switcher list (the current one first, with its
 * info and account key; a tap on another makes it current), then "Manage accounts" and "Sign in". It finishes once an
 * account is picked.
 */
class AccountSwitcherActivity : BasePhoenixActivity(), AccountSwitcherAdapterListener {

    class IntentBuilder {
        fun build(context: Context): Intent = Intent(context, AccountSwitcherActivity::class.java)
    }

    private lateinit var binding: PhoenixSwitcherActivityBinding
    private lateinit var adapter: AccountSwitcherAdapter
    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhoenixSwitcherActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.phoenixToolbar.setNavigationOnClickListener { finish() }
        adapter = AccountSwitcherAdapter(ArrayList(AuthManager.getInstance(this).getAllAccounts()),
            AccountSwitcherAdapter.AdapterType.ACCOUNT_SWITCHER, this)
        adapter.setAccountSwitcherAdapterListener(this)
        binding.phoenixAccountSwitcherRecycler.layoutManager = LinearLayoutManager(this)
        binding.phoenixAccountSwitcherRecycler.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Accounts added, removed or toggled on the other screens show when the list comes back.
        adapter.updateAccountList(ArrayList(AuthManager.getInstance(this).getAllAccounts()))
        clearCurrentAccountWhenNeeded()
    }

    /**
     * A removed or turned-off account stays in the AccountManager without its token, so CurrentAccount still names it:
     * as the sidebar does, the current account is cleared once it is no longer among the signed-in accounts, and
     * another one is picked where auto sign-in is on.
     */
    private fun clearCurrentAccountWhenNeeded() {
        val currentAccount = CurrentAccount.get(this)
        if (currentAccount.isNotBlank() && AuthManager.getInstance(this).getAccount(currentAccount) == null) {
            CurrentAccount.set(this, "")
            AutoSignInManager.autoSetCurrentAccountIfIsEmpty(this, true)
            adapter.updateAccountList(ArrayList(AuthManager.getInstance(this).getAllAccounts()))
        }
    }

    /** ManageAccounts reports here a removed or turned-off account that was still the current one. */
    private val manageAccountsResultReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            if (resultCode == Auth.RESULT_CODE_ACCOUNT_SWITCHED) clearCurrentAccountWhenNeeded()
        }
    }

    override fun onTapAccount(account: IAccount) {
        setResult(RESULT_OK)
        finish()
    }

    override fun onTapAccountInfo(account: IAccount) {
        account.userName?.let { startActivity(com.quatador.mobile.platform.phoenix.core.IntentBuilder.AccountInfoActivityIntent(it).build(this)) }
    }

    override fun onTapAccountKey(account: IAccount) {
        account.userName?.let { startActivity(com.quatador.mobile.platform.phoenix.core.IntentBuilder.AccountKeyActivityIntent(it).build(this)) }
    }

    override fun onTapInvalidAccount(username: String) {
        AlertUtils.showInvalidAccountIndicatorAlert(this, username)
    }

    override fun onTapManageAccount() {
        startActivityForResult(com.quatador.mobile.platform.phoenix.core.IntentBuilder.ManageAccountsActivityIntent()
            .setResultReceiver(manageAccountsResultReceiver).build(this), REQUEST_MANAGE_ACCOUNTS)
    }

    override fun onTapSignIn() {
        startActivityForResult(Auth.SignIn().build(this), REQUEST_SIGN_IN)
    }

    override fun showProgressDialog() {
        progressDialog = progressDialog ?: CustomDialogHelper.generateProgressDialog(this)
        progressDialog?.show()
    }

    override fun dismissProgressDialog() {
        if (!isFinishing) progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    private companion object {
        const val REQUEST_MANAGE_ACCOUNTS = 1
        const val REQUEST_SIGN_IN = 2
    }
}
