/*
 * Runs account flows through a UI-less activity that the companion helpers launch with a single
 * action string. onCreate maps that action to a sign-in, account-switcher, info or key screen
 * started for result. onActivityResult turns the outcome into LocalBroadcastManager messages and
 * then finishes. The account name captured at launch is kept in userName, survives recreation
 * through the saved state, and is compared with the current account once the switcher returns. The
 * shared isShowingAccountPage flag is raised in onCreate and cleared in onDestroy, so it stays
 * true for the whole life of this activity.
 */
package com.yahoo.mobile.client.android.abu.common.account

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quatador.mobile.platform.phoenix.core.AccountSwitcherActivity
import com.quatador.mobile.platform.phoenix.core.Auth
import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.quatador.mobile.platform.phoenix.core.CurrentAccount
import com.quatador.mobile.platform.phoenix.core.IntentBuilder
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.share.logging.Log

/**
 * This activity is designed to start and receive results
 * from other activities.
 * The basic idea is to use the broadcast message to notify main activity.
 */
@StabilityInferred(parameters = 0)
class InterMediateActivity: DefaultHandleEdgeToEdgeActivity() {

    /**
     * Name of the current account when the flow began, or null if none. The switch-account result
     * compares against it to decide whether a switch happened.
     */
    private var userName: String? = null
    private var windowInsetsController: WindowInsetsControllerCompat? = null
    /**
     * Handles the sso-finished broadcast while the switcher is open. If the current account now
     * differs from userName, userName is cleared. For example, userName "a" and the current
     * account "b" give null. If the user then returns to "a" before closing the switcher, the
     * result still sees "a" != null and broadcasts a switch.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.quatador.mobile.phoenix.accounts.sso.finished") {
                context!!.let {
                    Log.i(
                        TAG,
                        "sso_finished, the currentAccount = ${AccountUtils.getCurrentAccountName(it)}"
                    )
                    if (userName != AccountUtils.getCurrentAccountName(it)) {
                        userName = null
                    }
                }
            }
        }
    }

    /**
     * This is registered only by the switch-accounts branch of onCreate. RECEIVER_NOT_EXPORTED
     * keeps other apps from delivering to it. onDestroy unregisters it in every flow and tolerates
     * the case where it was never registered.
     */
    private fun monitorAccountStateInSwitcher() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.quatador.mobile.phoenix.accounts.sso.finished")
        ContextCompat.registerReceiver(
            this,
            receiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(
            TAG,
            "onActivityResult requestCode = $requestCode resultCode = $resultCode data = $data"
        )
        // ACTION_DONE goes out before any result-specific broadcast, on every result including
        // info and key pages. In-process listeners therefore always see it first.
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.sendBroadcast(Intent(ACTION_DONE))
        when (requestCode) {
            REQUEST_SIGN_IN -> {
                if (resultCode == Activity.RESULT_OK) {
                    val name = data?.getStringExtra("username")
                    Log.i(TAG, "onActivityResult request sign in username = $name")
                    // A missing username extra is stored as an empty string rather than null.
                    CurrentAccount.set(this, name ?: "")
                    localBroadcastManager.sendBroadcast(
                        Intent(
                            "action_account_sign_in",
                        )
                    )
                } else {
                    localBroadcastManager.sendBroadcast(
                        Intent(
                            "action_account_sign_in_failed",
                        )
                    )
                }
            }
            REQUEST_SWITCH_ACCOUNT -> {
                // There are three outcomes here. A non-null name that differs from userName
                // broadcasts a switch. The same name broadcasts nothing. No current account
                // broadcasts sign-out.
                val currentAccountName = AccountUtils.getCurrentAccountName(this)
                if (currentAccountName != null) {
                    if (currentAccountName != userName) {
                        localBroadcastManager.sendBroadcast(
                            Intent(
                                "action_account_switch_user",
                            )
                        )
                    }
                } else {
                    localBroadcastManager.sendBroadcast(
                        Intent(
                            "action_account_sign_out",
                        )
                    )
                }
            }
            REQUEST_RE_SIGN_IN -> {
                val currentAccountName = AccountUtils.getCurrentAccountName(this)
                // With no current account sign-out is broadcast after ACTION_DONE. An account that
                // exists but is inactive is treated the same as a missing one.
                if (currentAccountName != null) {
                    // Only an account found by this name and marked active counts as a successful
                    // re-sign-in.
                    val accountManager = AuthManager.getInstance(this)
                    val account = accountManager.getAccount(currentAccountName)
                    if (account != null) {
                        if (account.isActive) {
                            Log.i(TAG, "onActivityResult re-signin success")
                            localBroadcastManager.sendBroadcast(
                                Intent(
                                    "action_account_sign_in",
                                )
                            )
                        } else {
                            localBroadcastManager.sendBroadcast(
                                Intent(
                                    "action_account_sign_out",
                                )
                            )
                        }
                    } else {
                        localBroadcastManager.sendBroadcast(
                                Intent(
                            "action_account_sign_out",
                                )
                        )
                    }
                } else {
                    localBroadcastManager.sendBroadcast(
                        Intent(
                            "action_account_sign_out",
                        )
                    )
                }
            }
            REQUEST_INFO_PAGE -> {
                // do nothing
            }
            REQUEST_ACCOUNT_KEY_PAGE -> {
                // do nothing
            }
        }
        // The activity finishes after every result, whatever the request code, so the caller's
        // screen comes back.
        Log.d(TAG, "onActivityResult current account = ${AccountUtils.getCurrentAccountName(this)}")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = intent.action
        // ACTION_START is only present in state written by onSaveInstanceState, so it tells
        // recreation apart from a first launch.
        Log.d(TAG, "onCreate action = $action action started = ${savedInstanceState?.getBoolean(ACTION_START)}")
        // This is paired with the reset in onDestroy so other code can tell an account page is in
        // front.
        AccountHelper.getInstance().isShowingAccountPage.setValue(true)
        windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController?.isAppearanceLightStatusBars = false
        windowInsetsController?.show(WindowInsetsCompat.Type.systemBars())
        // On recreation the account screen was already started before, so nothing is launched
        // again. Only userName is restored, and the earlier request's result is still awaited.
        if (savedInstanceState?.getBoolean(ACTION_START) == true) {
            // handle re-create
            userName = savedInstanceState?.getString(USER_NAME)
        } else {
            // The name is captured before any account screen opens so the switch result has a
            // baseline to compare against.
            userName = AccountUtils.getCurrentAccountName(this)
            Log.d(TAG, "onCreate action = ${intent.action} userName = $userName")
            when (action) {
                ACTION_SIGN_IN -> {
                    startActivityForResult(Auth.SignIn().build(this), REQUEST_SIGN_IN)
                }
                ACTION_SWITCH_ACCOUNTS -> {
                    startActivityForResult(
                        AccountSwitcherActivity.IntentBuilder()
                            .build(this), REQUEST_SWITCH_ACCOUNT
                        )
                    // This is registered right after launching the switcher, so sso-finished
                    // broadcasts during the switch can update userName.
                    this.monitorAccountStateInSwitcher()
                }
                ACTION_INFO_PAGE -> {
                    // With no signed-in account nothing is started and the activity finishes at
                    // once.
                    val name = userName
                    if (name != null) {
                        val intent = IntentBuilder.AccountInfoActivityIntent(name)
                        startActivityForResult(
                            intent.build(this),
                            REQUEST_INFO_PAGE
                        )
                    } else {
                        finish()
                    }
                }
                ACTION_ACCOUNT_KEY_PAGE -> {
                    val name = userName
                    if (name != null) {
                        val intent = IntentBuilder.AccountKeyActivityIntent(name)
                        startActivityForResult(
                            intent.build(this),
                            REQUEST_ACCOUNT_KEY_PAGE
                        )
                    } else {
                        finish()
                    }
                }
                ACTION_RE_SIGN_IN -> {
                    val name = userName
                    // With a known name the sign-in screen is given that name as a hint. If
                    // building that intent yields null, a plain sign-in intent is used instead.
                    val signInIntent = if (name == null) {
                        Auth.SignIn().build(this)
                    } else {
                        Auth.SignIn().setLoginHint(name).build(this) ?: Auth.SignIn().build(this)
                    }
                    startActivityForResult(
                        signInIntent,
                        REQUEST_RE_SIGN_IN
                    )
                }
                else -> {
                    // unknown or missing action, go back to the caller
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        // The flag is cleared before super.onDestroy, so it also drops when the activity ends
        // without ever getting a result.
        AccountHelper.getInstance().isShowingAccountPage.setValue(false)
        super.onDestroy()
        try {
            // Only the switch flow registers the receiver, so the IllegalArgumentException raised
            // in the other flows is swallowed.
            unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // receiver was not registered
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This marks that the flow already started, and the next onCreate reads it to skip
        // relaunching.
        outState.putBoolean(ACTION_START, true)
        outState.putString(USER_NAME, userName)
    }

    companion object {
        private const val TAG = "InterMediateActivity"
        /**
         * Request codes route each result to its branch in onActivityResult. Codes 4 and 5 lead to
         * no broadcast beyond ACTION_DONE.
         */
        private const val REQUEST_SIGN_IN: Int = 1
        private const val REQUEST_SWITCH_ACCOUNT: Int = 2
        private const val REQUEST_RE_SIGN_IN = 3
        private const val REQUEST_INFO_PAGE = 4
        private const val REQUEST_ACCOUNT_KEY_PAGE = 5
        /**
         * Action strings are set on the launching intent by the companion helpers and read back in
         * onCreate. Any other action finishes the activity at once.
         */
        private const val ACTION_SIGN_IN = "sign_in"
        private const val ACTION_SWITCH_ACCOUNTS = "switch_accounts"
        private const val ACTION_RE_SIGN_IN = "re_sign_in"
        private const val ACTION_INFO_PAGE = "info_page"
        private const val ACTION_ACCOUNT_KEY_PAGE = "account_key_page"
        /**
         * This is public so other components can filter on the broadcast sent when any account
         * screen returns.
         */
        const val ACTION_DONE = "action_intermediate_done"

        @JvmStatic
        fun manageUser(activity: Activity) {
            // An empty account list picks the sign-in flow, for example 0 accounts gives
            // "sign_in". One or more accounts open the switcher.
            val action = if (AuthManager.getInstance(activity).getAllAccounts().size == 0) {
                ACTION_SIGN_IN
            } else {
                ACTION_SWITCH_ACCOUNTS
            }
            val intent = Intent(activity, InterMediateActivity::class.java)
            intent.action = action
            // FLAG_ACTIVITY_CLEAR_TOP means that if an instance is already in the task, the
            // activities above it are closed and the intent goes to that instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }

        /**
         * This launches the re-sign-in flow, which hints the current account name to the sign-in
         * screen when there is one.
         */
        fun reSignIn(activity: Activity) {
            val intent = Intent(activity, InterMediateActivity::class.java)
            intent.action = ACTION_RE_SIGN_IN
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun accountInfo(activity: Activity) {
            val intent = Intent(activity, InterMediateActivity::class.java)
            intent.action = ACTION_INFO_PAGE
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun accountKey(activity: Activity) {
            val intent = Intent(activity, InterMediateActivity::class.java)
            intent.action = ACTION_ACCOUNT_KEY_PAGE
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun accountInfoIntent(context: Context) = Intent(context, InterMediateActivity::class.java)
            .apply {
                action = ACTION_INFO_PAGE
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

        /**
         * These are saved-state keys that only onSaveInstanceState and onCreate use.
         */
        private const val ACTION_START = "action_start"
        private const val USER_NAME = "user_name"
    }
}
