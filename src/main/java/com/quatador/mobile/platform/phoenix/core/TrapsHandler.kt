package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quatador.mobile.privacy.IPrivacyAccount
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.quatador.mobile.privacy.TrapsCallback
import org.json.JSONException
import java.util.Date

@OpenForTesting
open class TrapsHandler {
    @VisibleForTesting
    var requestsInProgress: MutableSet<String> = mutableSetOf()

    @VisibleForTesting
    var threadHandler: Handler = Handler(Looper.getMainLooper())

    fun createPrivacyAccount(account: IAccount?): IPrivacyAccount? {
        // Only an Account holding a non-blank identity access token becomes a privacy account; any
        // other account, a null account or a blank token yields null.
        return if (account is Account && !account.getUserData("identity_access_token").isNullOrBlank()) {
            account
        } else null
    }

    /**
     * Fetches all the traps for this account.
     *
     * @param context the context
     * @param account the account to fetch traps for
     */
    fun fetchAccountTraps(context: Context, account: Account) {
        // Run the traps check through the thread handler
        threadHandler.post(
                AccountTrapsCheckRunnable(
                        account,
                        this,
                        context
                )
        )
    }

    /**
     * Fetches an URI trap from the privacy traps manager
     *
     * @param context the context
     * @param privacyAccount the privacy account
     * @param account The account
     */
    fun fetchTrap(context: Context, privacyAccount: IPrivacyAccount?, account: IAccount?) {
        // The same params map is filled in by whichever callback runs, so each logged event
        // carries the outcome code and message for this fetch.
        val params = PhoenixAnalytics.localeParams()
        val paramsMap = createParamsMapForPrivacyTrap(context)
        val privacyTrapsManager = PrivacyTrapsManager.with(context)
        privacyTrapsManager.fetchTrap(privacyAccount, paramsMap, object : TrapsCallback {
            override fun failure(e: Exception) {
                params["p_e_msg"] = e.message
                PhoenixAnalytics.logEventWithParams("phnx_trap_retrieval_privacy_fetch_failure", params)
            }

            override fun success(uri: Uri?) {
                when (uri) {
                    // A null URI and Uri.EMPTY both count as "nothing fetched": they are logged
                    // with code 1 and no broadcast is sent.
                    null, Uri.EMPTY -> {
                        params["p_code"] = 1
                        params["p_msg"] = "Empty URI Fetched"
                    }
                    else -> {
                        // Send local broadcast event carrying the account's user name
                        val builder = TrapBroadcastBuilder()
                        // With a null account or user name the broadcast still goes out, carrying
                        // an empty "username" extra.
                        account?.userName?.let { builder.setUserName(it) }
                        params["p_code"] = 0
                        params["p_msg"] = "Valid URI Fetched"
                        LocalBroadcastManager.getInstance(context).sendBroadcast(builder.build())
                    }
                }
                PhoenixAnalytics.logEventWithParams("phnx_trap_retrieval_privacy_fetch_success", params)
            }
        })
    }

    fun onDismissPrivacyTrap(context: Context, userName: String, params: Map<String, String>) {
        val account = AuthManager.getInstance(context).getAccount(userName)
        PrivacyTrapsManager.with(context).onDismissTrap(createPrivacyAccount(account), params)
    }

    fun getCachedAccountTrap(account: Account): AccountTraps.Trap? {
        var traps: AccountTraps? = null
        // Get traps from saved data for the account
        val cached = account.getUserData("account_traps")
        // An empty cached string is treated like a missing one, so parsing is never attempted.
        if (cached != null && cached.isNotEmpty()) {
            try {
                // When parsing fails, traps stays null, so this call returns null and the bad data
                // is removed before the next read.
                traps = AccountTraps.fromJSONString(cached)
            } catch (e: JSONException) {
                // Clear out the user data so that we don't continue to run into the exception
                account.setUserData("account_traps", null)
            }
        }
        // Only the first trap is returned; an empty or missing list gives null.
        return traps?.traps?.getOrNull(0)
    }

    @VisibleForTesting
    internal open fun getTrapsRequestTask(listener: TrapsRequestTask.Listener): TrapsRequestTask {
        return TrapsRequestTask(listener)
    }

    /**
     * Force a refresh of our client consent record if necessary.
     *
     * Fetches the privacy trap and, once that succeeds, fetches the consent record.
     *
     * @param context the context.
     * @param account the account.
     */
    fun refreshConsentRecordIfNeeded(context: Context, account: IAccount?) {
        val privacyAccount = createPrivacyAccount(account)
        val paramsMap = createParamsMapForPrivacyTrap(context)
        val privacyTrapsManager = PrivacyTrapsManager.with(context)

        // A fetch failure is ignored, so the consent record is refreshed only after a successful
        // trap fetch, even when the URI is empty.
        privacyTrapsManager.fetchTrap(privacyAccount, paramsMap, object : TrapsCallback {
            override fun failure(exception: Exception) {} // no-op

            override fun success(uri: Uri?) {
                privacyTrapsManager.fetchConsentRecord(privacyAccount, false)
            }
        })
    }

    @VisibleForTesting
    internal open fun getTrapsRequestTaskListener(account: Account): TrapsRequestTask.Listener {
        return object : TrapsRequestTask.Listener {
            override fun onSuccess(traps: AccountTraps) {
                // Both outcomes are posted to the main looper, because the task reports from its
                // background thread.
                threadHandler.post {
                    requestsInProgress.remove(account.userName)
                    // A null or empty trap list clears the stored value; the next check time is kept as epoch ms.
                    account.setUserData("account_traps", if (traps.traps.isNullOrEmpty()) null else traps.toString())
                    account.setUserData("account_traps_check_ts", traps.nextCheckTimestampDate.time.toString())
                    PhoenixAnalytics.logEventWithParams("phnx_trap_retrieval_account_fetch_success", null)
                }
            }

            override fun onFailure(code: Int) {
                threadHandler.post {
                    requestsInProgress.remove(account.userName)
                    //postpone the next traps check after a failed fetch
                    val timeInMillis = System.currentTimeMillis() + AccountTraps.DEFAULT_TIME_INTERVAL_FOR_ERROR_IN_MS
                    // Stored as the millisecond string that AccountTrapsCheckRunnable parses with
                    // toLong before fetching again.
                    account.setUserData("account_traps_check_ts", Date(timeInMillis).time.toString())
                    PhoenixAnalytics.logErrorCode(code, "phnx_trap_retrieval_account_fetch_failure", "fetch account traps api call failed")
                }
            }
        }
    }

    @VisibleForTesting
    fun createParamsMapForPrivacyTrap(context: Context): Map<String, String> {
        return mapOf(
                "signInUrl" to BaseWebViewActivity.getMobileExchangeUrl(context) + "/" + ACTION_SIGN_IN,
                "doneUrl" to BaseWebViewActivity.getDismissUrl(context)
        )
    }

    /**
     * With no user name set, build() puts an empty string in the "username" extra rather than
     * leaving it out.
     */
    class TrapBroadcastBuilder {
        private var userName = ""
        fun setUserName(userName: String): TrapBroadcastBuilder {
            this.userName = userName
            return this
        }

        fun build(): Intent {
            val intent = Intent("com.quatador.mobile.phoenix.trap")
            intent.putExtra("username", userName)
            return intent
        }

    }

    companion object {
        // action
        const val ACTION_SIGN_IN = "signIn"
    }
}
