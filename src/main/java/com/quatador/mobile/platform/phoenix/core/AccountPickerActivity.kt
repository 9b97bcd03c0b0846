/*
 * onCreate builds a plain list, loads the accounts sorted by user name and adds a final row that
 * starts adding an account. Tapping an active account refreshes its token; success returns its
 * user name, and failure offers to sign in again. A signed-out account or the add row opens web
 * sign-in with REQUEST_CODE_SIGN_IN. A successful sign-in result is passed back unchanged, and any
 * other result reloads the list. One progress dialog is created lazily and reused, and each show
 * and dismiss checks isFinishing.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.platform.phoenix.core.databinding.AccountPickerListItemAccountBinding

/**
 * Lets the user pick one of the accounts on the device to sign in with (started by
 * Auth.SignIn().build when accounts exist). The chosen user name comes back under "username";
 * an account that is signed out, or "add account", goes through web sign-in first.
 */
open class AccountPickerActivity : BasePhoenixActivity() {
    private lateinit var adapter: AccountPickerAdapter
    /**
     * Created on the first showProgressDialog and reused afterwards, so repeated calls show the
     * same dialog instead of stacking new ones.
     */
    private var progressDialog: Dialog? = null
    /**
     * Read from the intent in onCreate and passed on to web sign-in only when it is not empty.
     */
    var specId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        specId = intent.getStringExtra("intent_extra_key_spec_id")
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        adapter = AccountPickerAdapter()
        list.adapter = adapter
        // The list is built in code and fills the whole screen, so there is no layout file.
        setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        notifyAccountSetChanged()
        AnalyticsTracker.getInstance().logEvent("phnx_account_picker_start", null)
    }

    /** Reloads the accounts after the set of accounts changed. */
    fun notifyAccountSetChanged() {
        // The cast throws ClassCastException if getInstance returns a different implementation.
        // Sorting ignores case, and a null name counts as "": null, "bob", "Alice" become null,
        // "Alice", "bob".
        val accounts = (AuthManager.getInstance(this) as AuthManager).getAccountsList()
            .sortedBy { it.userName?.lowercase() ?: "" }
        adapter.setAccounts(accounts)
    }

    fun onAccountPicked(account: IAccount) {
        // Only an active account refreshes its token here; a signed-out one goes straight to web
        // sign-in with its name filled in.
        if (account.isActive) {
            showProgressDialog()
            account.refreshToken(this, object : OnRefreshTokenResponse {
                override fun onSuccess() {
                    runOnUiThread {
                        safeDismissProgressDialog()
                        AnalyticsTracker.getInstance().logEvent("phnx_account_picker_account_picked", null)
                        // The caller reads the chosen account under "username".
                        setResultAndFinish(Activity.RESULT_OK, Intent().putExtra("username", account.userName))
                    }
                }

                override fun onError(errorCode: Int) {
                    runOnUiThread {
                        safeDismissProgressDialog()
                        // A null user name becomes an empty hint, the same hint the add row uses.
                        showSignInAgainDialog(account.userName ?: "")
                    }
                }
            })
        } else {
            startSignInWithLoginHint(account.userName ?: "")
        }
    }

    private fun showSignInAgainDialog(username: String) {
        // No dialog is built once the activity is finishing.
        if (isFinishing) return
        val dialog = Dialog(this)
        CustomDialogHelper.generateTwoButtonDialogWithIcon(dialog, null,
            getString(R.string.phoenix_invalid_refresh_token_error),
            getString(R.string.phoenix_cancel), View.OnClickListener { dialog.dismiss() },
            getString(R.string.phoenix_continue), SignInDialogClickListener(dialog, this, username))
        dialog.show()
    }

    /** Web sign-in, for the given user name ("" to add an account). */
    fun startSignInWithLoginHint(username: String) {
        val signIn = Auth.SignIn().setLoginHint(username)
        // A null or empty specId leaves the sign-in builder at its default.
        specId?.takeIf { it.isNotEmpty() }?.let { signIn.setSpecId(it) }
        val intent = signIn.buildSignIn(this)
        // Marks this sign-in as started from the account picker.
        intent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "account_picker")
        startActivityForResult(intent, REQUEST_CODE_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes pass through without effect here.
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                // The sign-in's own result data becomes this picker's result.
                setResultAndFinish(Activity.RESULT_OK, data)
            } else {
                // A failed or cancelled sign-in keeps the picker open, and the list is reloaded
                // because the set of accounts may have changed.
                notifyAccountSetChanged()
            }
        }
    }

    fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomDialogHelper.generateProgressDialog(this)
        }
        if (!isFinishing) progressDialog?.show()
    }

    fun safeDismissProgressDialog() {
        // Skipped when the dialog was never created, is not showing, or the activity is finishing.
        progressDialog?.takeIf { it.isShowing && !isFinishing }?.dismiss()
    }

    fun setResultAndFinish(resultCode: Int, data: Intent?) {
        // The result is set before finish so that the caller receives it.
        setResult(resultCode, data)
        finish()
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy while its window still exists;
        // isFinishing is normally true here, so the check inside can skip the dismiss.
        safeDismissProgressDialog()
        super.onDestroy()
    }

    /** The accounts, then a last row that adds one. */
    inner class AccountPickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * An empty list still yields one row, the add row.
         */
        private var accounts: List<IAccount> = emptyList()

        fun setAccounts(accounts: List<IAccount>) {
            this.accounts = accounts
            notifyDataSetChanged()
        }

        /**
         * The extra row is the add row: 3 accounts give 4 rows, and position 3 is the add row.
         */
        override fun getItemCount() = accounts.size + 1

        override fun getItemViewType(position: Int) = if (position < accounts.size) TYPE_ACCOUNT else TYPE_ADD_ACCOUNT

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_ACCOUNT) {
                AccountViewHolder(AccountPickerListItemAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                val text = TextView(parent.context).apply {
                    setText(R.string.phoenix_sign_in)
                    // 16 dp converted to pixels: a density of 2.0 gives 32 px of padding on each
                    // side.
                    val padding = (16 * resources.displayMetrics.density).toInt()
                    setPadding(padding, padding, padding, padding)
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                // The add row needs no fields, so a plain anonymous holder is enough.
                object : RecyclerView.ViewHolder(text) {}
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is AccountViewHolder) {
                // Only the last account hides its bottom divider: with 3 accounts, position 2 gets
                // last as true.
                holder.bind(accounts[position], position == accounts.size - 1)
            } else {
                // An empty login hint makes the sign-in add a new account.
                holder.itemView.setOnClickListener { startSignInWithLoginHint("") }
            }
        }
    }

    inner class AccountViewHolder(private val binding: AccountPickerListItemAccountBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(account: IAccount, last: Boolean) {
            // Falls back to the user name when there is no display name.
            binding.accountDisplayName.text = account.displayName ?: account.userName
            binding.accountUsername.text = account.userName
            binding.accountPickerBottomDivider.visibility = if (last) View.GONE else View.VISIBLE
            // Signed-out accounts are drawn at half opacity.
            binding.accountProfileImage.alpha = if (account.isActive) 1f else 0.5f
            // No image is loaded when there is no HTTP client; a null image uri is passed as "".
            AccountNetworkAPI.getInstance(this@AccountPickerActivity).okHttpClient?.let {
                ImageLoader.loadImageIntoView(it, this@AccountPickerActivity, account.imageUri ?: "", binding.accountProfileImage)
            }
            binding.root.setOnClickListener { onAccountPicked(account) }
        }
    }

    companion object {
        /**
         * Public, so the sign-in result is matched against this code in onActivityResult.
         */
        const val REQUEST_CODE_SIGN_IN = 9002
        /**
         * View types returned by getItemViewType: 0 for accounts and 1 for the add row.
         */
        private const val TYPE_ACCOUNT = 0
        private const val TYPE_ADD_ACCOUNT = 1
    }
}
