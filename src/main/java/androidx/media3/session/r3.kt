/*
 * Runs one of three posted jobs on objects captured at construction, picking the job by an integer
 * kind and casting the three stored objects to the types that job needs. Kind 0 sends a custom
 * command through a media controller only when the controller's session lists a matching custom
 * command. Kind 1 starts a token revoke for an account from the accounts screen, and every other
 * kind records a finished trap fetch on an account. The casts assume each constructor was given
 * the objects for the kind it sets, and a mismatch fails with ClassCastException when run
 * executes.
 */
package androidx.media3.session

import android.os.Bundle
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import com.quatador.mobile.platform.phoenix.core.Account
import com.quatador.mobile.platform.phoenix.core.AccountRevokeResponseHandler
import com.quatador.mobile.platform.phoenix.core.AccountTraps
import com.quatador.mobile.platform.phoenix.core.AuthConfig
import com.quatador.mobile.platform.phoenix.core.AuthHelper
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.platform.phoenix.core.InternalAccountRevokeListener
import com.quatador.mobile.platform.phoenix.core.ManageAccountsActivity
import com.quatador.mobile.platform.phoenix.core.PhoenixAnalytics
import com.quatador.mobile.platform.phoenix.core.TrapsHandler

/**
 * Posted task chosen by [kind]: 0 sends a custom session command, 1 revokes an account
 * from [ManageAccountsActivity], any other value finishes a trap fetch for [TrapsHandler].
 */
class r3 : Runnable {
    @JvmField val kind: Int
    @JvmField val target: Any?
    @JvmField val argument: Any?
    @JvmField val extra: Any?

    private constructor(kind: Int, target: Any?, argument: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
        this.extra = extra
    }

    /** Sends the custom command [s] with [args] if the controller's session offers it. */
    constructor(unused: t3, controller: MediaController, s: String, args: Bundle) : this(0, controller, s, args)

    /** Account task; [kind] 1 expects a [ManageAccountsActivity], other values a [TrapsHandler]. */
    constructor(target: Any?, account: IAccount, extra: Any?, kind: Int) : this(kind, target, account, extra)

    override fun run() {
        when (kind) {
            0 -> {
                val controller = target as MediaController
                val customAction = argument as String
                val extras = extra as Bundle
                // Only commands with the custom command code whose action string equals the
                // requested one match, and with no match nothing is sent.
                val command = controller.availableSessionCommands.commands.firstOrNull { it.commandCode == SessionCommand.COMMAND_CODE_CUSTOM && it.customAction.equals(customAction) }
                if (command != null && controller.availableSessionCommands.contains(command)) {
                    // A fresh command carries the caller's extras, while the call's own arguments
                    // bundle is left empty.
                    val future = controller.sendCustomCommand(SessionCommand(customAction, extras), Bundle.EMPTY)
                    // The direct executor runs the result callback on whichever thread completes
                    // the future.
                    Futures.addCallback(future, s3(customAction), MoreExecutors.directExecutor())
                }
            }
            1 -> {
                val activity = target as ManageAccountsActivity
                val account = argument as IAccount
                val listener = extra as InternalAccountRevokeListener
                // A null user name is passed as an empty string.
                activity.invokeOnReceiveResult(9003, account.userName ?: "")
                activity.invokeOnReceiveResult(9004, account.userName ?: "")
                val actualAccount = account as Account
                val config = AuthConfig(activity)
                val refreshToken = actualAccount.refreshToken
                val deviceSecret = actualAccount.deviceSecret
                AuthHelper.revokeToken(
                    activity, config,
                    AccountRevokeResponseHandler(actualAccount, listener, activity),
                    false,
                    true,
                    refreshToken, deviceSecret
                )
            }
            else -> {
                val handler = target as TrapsHandler
                val account = argument as Account
                val accountTraps = extra as AccountTraps
                // The in-progress entry is cleared first, so it stays cleared even if a later step
                // throws.
                handler.requestsInProgress.remove(account.userName)
                val traps = accountTraps.traps
                // A null or empty trap list clears the stored value instead of saving an empty
                // entry.
                if (traps == null || traps.isEmpty()) {
                    account.setUserData("account_traps", null)
                } else {
                    account.setUserData("account_traps", accountTraps.toString())
                }
                // The next check time is stored as epoch milliseconds in text, so a time of 5000
                // ms is saved as the string 5000.
                account.setUserData(
                    "account_traps_check_ts",
                    accountTraps.nextCheckTimestampDate.time.toString()
                )
                PhoenixAnalytics.getInstance()
                PhoenixAnalytics.logEventWithParams("phnx_trap_retrieval_account_fetch_success", null)
            }
        }
    }
}
