/*
 * Keeps the current account's cookies fresh and reacts to app activity changes. Setting
 * currentAccount registers this object for activity lifecycle callbacks, schedules a main-thread
 * refresh 30 minutes before the credentials expire, and caches an AccountInfo snapshot. Each
 * onActivityResumed then does three things: it re-applies cookies after the user leaves activities
 * in the account class's package, runs any overdue refresh, and reports profile changes.
 * expireTime and isRefreshingCookies are shared by the timer, the IO-thread refresh and the resume
 * checks. checkAccountValidation merges overlapping callers into one refreshToken request through
 * a waiting list.
 */
package com.yahoo.mobile.client.android.abu.common.account

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.platform.phoenix.core.OnRefreshTokenResponse
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.share.logging.Log
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * AccountInfoMonitor monitoring current active account
 *
 */
class AccountInfoMonitor(
    private val application: Application,
    private val accountHelper: AccountHelper
) :
    Application.ActivityLifecycleCallbacks {

    companion object {
        private const val TAG = "AccountInfoMonitor"
        /**
         * Safety margin taken off the credential expiry, 1,800,000 ms, so cookies are refreshed
         * before they lapse.
         */
        private const val MILI_SEC_30_MINUTE = 30 * 60 * 1000
        /**
         * Refreshes every account marked active, not only the current one; this is what the
         * delayed runnable runs.
         */
        private fun refreshActiveAccountCookies(accountInfoMonitor: AccountInfoMonitor) {
            val allAccounts = accountInfoMonitor.accountHelper.accountManager.allAccounts
            val activeAccounts = allAccounts.filter { it.isActive }
            accountInfoMonitor.refreshCookies(activeAccounts)
        }
    }

    /**
     * Bound to the main looper, so the delayed refresh runnable starts on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val refreshCookieRunnable = Runnable { refreshActiveAccountCookies(this) }
    var currentAccount: IAccount? = null
        set(value) {
            field = value
            // Unregistering first means a repeated assignment never registers this object twice.
            application.unregisterActivityLifecycleCallbacks(this)
            if (value != null) {
                application.registerActivityLifecycleCallbacks(this)
                // Only used for logging; scheduling is computed separately in postRefreshCookies.
                val cookiesExpireTime =
                    value.credentialsExpiryTimeInSeconds * 1000
                val currentTimeMillis = System.currentTimeMillis()
                Log.d(
                    TAG,
                    "cookie expire time = $cookiesExpireTime current = $currentTimeMillis"
                )
                postRefreshCookies(value)
                // Keeps the old snapshot when the GUID is unchanged, so checkInfoChanged can still
                // spot a new name or image on the next resume.
                currentAccountInfo =
                    if (currentAccountInfo?.guid != value.getGUID()) {
                        value.toAccountInfo()
                    } else {
                        currentAccountInfo
                    }
            } else {
                currentAccountInfo = null
                // Pending validation callbacks are dropped here without being notified.
                waitingRefreshCookiesResponse.clear()
            }
        }
    private var currentAccountInfo: AccountInfo? = null

    private var foregroundActivityRef: WeakReference<Activity>? = null

    private val waitingRefreshCookiesResponse =
        CopyOnWriteArrayList<OnRefreshTokenResponse?>()
    /**
     * Epoch milliseconds at which the scheduled refresh is due; Long.MAX_VALUE means nothing is
     * scheduled yet.
     */
    private var expireTime: Long = Long.MAX_VALUE
    /**
     * Set while a refreshCookies batch is running, so that overlapping batches are rejected.
     */
    private val isRefreshingCookies = AtomicBoolean(false)

    /**
     * Does nothing, and never calls the callback, when there is no current account.
     */
    fun checkAccountValidation(refreshCookiesResponse: OnRefreshTokenResponse? = null) {
        currentAccount?.let {
            checkAccountValidation(it, refreshCookiesResponse)
        }
    }

    private fun checkAccountValidation(
        checkAccountValidation: IAccount,
        refreshCookiesResponse: OnRefreshTokenResponse? = null
    ) {
        // A non-empty list means a request is already in flight, so this caller waits for that
        // request's result. Null entries also keep the list non-empty.
        if (waitingRefreshCookiesResponse.isNotEmpty()) {
            // only add the new response to the list
            waitingRefreshCookiesResponse.add(refreshCookiesResponse)
            return
        }
        /*
        All the refresh responses are posted to the waitingRefreshCookiesResponse list
        and are not sent to the caller while the request is being handled.
         */
        waitingRefreshCookiesResponse.add(refreshCookiesResponse)

        checkAccountValidation.refreshToken(application, object : OnRefreshTokenResponse {
            override fun onError(errorCode: Int) {
                Log.e(TAG, "checkAccountValidation failed errorCode = $errorCode")
                waitingRefreshCookiesResponse.forEach { it?.onError(errorCode) }
                waitingRefreshCookiesResponse.clear()
            }

            override fun onSuccess() {
                Log.d(TAG, "checkAccountValidation success")
                waitingRefreshCookiesResponse.forEach { it?.onSuccess() }
                waitingRefreshCookiesResponse.clear()
                // Cookies are applied only if the validated account is still the current one.
                if (!checkAccountValidation.getGUID().isNullOrEmpty() && checkAccountValidation.getGUID() == currentAccount?.getGUID()) {
                    accountHelper.updateCookies(checkAccountValidation)
                }
            }
        })
    }


    /**
     * Replaces the snapshot and notifies only when isInfoChange reports a difference.
     */
    private fun checkInfoChanged() {
        currentAccount?.let {
            if (isInfoChange(it, currentAccountInfo)) {
                currentAccountInfo = currentAccount?.toAccountInfo()
                currentAccountInfo?.let { accountInfo ->
                    accountHelper.notifyCurrentInfoChange(accountInfo)
                }
            }
        }
    }

    /**
     * True when the activity's class shares the account class's package; a null activity or
     * package gives false.
     */
    private fun isActivityFromPhoenix(it: IAccount, foregroundActivity: Activity?) =
        foregroundActivity?.javaClass?.`package`?.name != null && (it.javaClass.`package`?.name == foregroundActivity.javaClass.`package`?.name)

    /**
     * A null snapshot counts as changed whenever any of the four account values is non-null.
     */
    private fun isInfoChange(it: IAccount, currentAccountInfo: AccountInfo?) =
        it.getGUID() != currentAccountInfo?.guid ||
            it.userName != currentAccountInfo?.userName ||
            it.displayName != currentAccountInfo?.displayName ||
            it.imageUri != currentAccountInfo?.imageUri

    /**
     * True only when the app has exactly one task and this activity is its root.
     */
    private fun isTopActivity(activity: Activity): Boolean {
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTasks = activityManager.appTasks
        return appTasks.size == 1 && activity.isTaskRoot
    }

    /**
     * Example: expiry 1,000,000 s gives 1,000,000,000 − 1,800,000 = 998,200,000 ms. A stale
     * expireTime is replaced; otherwise the earlier of the two targets is kept.
     */
    private fun postRefreshCookies(account: IAccount) {
        // Refresh cookies
        val duration: Long = if (expireTime < System.currentTimeMillis()) {
            // use new expire time
            account.credentialsExpiryTimeInSeconds * 1000 - MILI_SEC_30_MINUTE
        } else {
            minOf(
                expireTime,
                account.credentialsExpiryTimeInSeconds * 1000 - MILI_SEC_30_MINUTE
            )
        }
        // Reschedules only for an earlier target or when the current one has already passed. An
        // equal target leaves the existing timer alone.
        if (duration < expireTime || expireTime < System.currentTimeMillis()) {
            handler.removeCallbacks(refreshCookieRunnable)
            // A target already in the past falls back to a 10-second delay.
            val delay = duration - System.currentTimeMillis()
            handler.postDelayed(
                refreshCookieRunnable,
                if (delay > 0) {
                    delay
                } else {
                    10000 // 10 sec
                }
            )
            expireTime = duration
        }
    }

    /**
     * Runs on an IO coroutine. Every response path clears isRefreshingCookies and posts a new
     * schedule from that account's expiry.
     */
    private fun refreshCookies(
        accounts: Collection<IAccount>
    ) {
        CommonModule.coroutineScope.launch(Dispatchers.IO) {
            // The pending timer is cancelled before the checks below, so an empty list returns
            // with no timer posted.
            handler.removeCallbacks(refreshCookieRunnable)
            if (accounts.isEmpty()) {
                return@launch
            }
            // compareAndSet lets only one batch start until some callback clears the flag.
            if (!isRefreshingCookies.compareAndSet(false, true)) {
                return@launch
            }
            accounts.forEach { account ->
                account.refreshToken(
                    application,
                    if (account == currentAccount) {
                        // The current account's refresh goes through CookiesResponseDelegation.
                        // Success also updates account state and installs its cookies.
                        CookiesResponseDelegation(object : AccountHelper.RefreshCookieCallback {
                            override fun onSuccess() {
                                Log.d(
                                    TAG,
                                    "refresh cookies of current accounts success thread=${Thread.currentThread().name}"
                                )
                                isRefreshingCookies.set(false)
                                accountHelper.updateAccountsState()
                                accountHelper.updateCookies(account)
                                // expireTime is normally already past by now, so the account's new
                                // expiry is used for the next timer.
                                postRefreshCookies(account)
                            }

                            override fun onFailed() {
                                Log.e(
                                    TAG,
                                    "refresh cookies failed thread=${Thread.currentThread().name}"
                                )
                                isRefreshingCookies.set(false)
                                postRefreshCookies(account)
                            }
                        })
                    } else {
                        // Non-current accounts only clear the flag and reschedule; their cookies
                        // are not installed here.
                        object : OnRefreshTokenResponse {
                            override fun onError(errorCode: Int) {
                                Log.e(
                                    TAG,
                                    "refreshCookies onError thread=${Thread.currentThread().name}"
                                )
                                isRefreshingCookies.set(false)
                                postRefreshCookies(account)
                            }

                            override fun onSuccess() {
                                Log.d(
                                    TAG,
                                    "refreshCookies success thread=${Thread.currentThread().name}"
                                )
                                isRefreshingCookies.set(false)
                                postRefreshCookies(account)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun restoreCookieStoreWhenTransition(
        currentAccount: IAccount,
        foregroundActivity: Activity,
        lastForegroundActivity: Activity?
    ) {
        // Cookies are re-applied only when moving from a same-package activity to a
        // different-package one.
        if (isActivityFromPhoenix(currentAccount, lastForegroundActivity) && !isActivityFromPhoenix(
                currentAccount,
                foregroundActivity
            )
        ) {
            // transition from phoenix
            Log.d(
                TAG,
                "restoreCookieStoreWhenTransition cookie updated!"
            )
            accountHelper.updateCookies(currentAccount)
        }
    }

    /**
     * Catches up when the timer did not fire, for example after onActivityDestroyed removed it,
     * and skips while a batch is running.
     */
    fun checkAndRefreshCookies() {
        if (expireTime < System.currentTimeMillis() && isRefreshingCookies.get().not()) {
            val allAccounts = accountHelper.accountManager.allAccounts
            val activeAccounts = allAccounts.filter { it.isActive }
            refreshCookies(activeAccounts)
        }
    }

    /**
     * Bypasses both the waiting list and isRefreshingCookies, so it can overlap other refreshes.
     */
    fun forceRefreshCurrentAccountCookies(callback: AccountHelper.RefreshCookieCallback) {
        val account = currentAccount
        if (account == null) {
            callback.onFailed()
            return
        }
        account.refreshToken(application, object : OnRefreshTokenResponse {
            override fun onError(errorCode: Int) {
                callback.onFailed()
            }

            override fun onSuccess() {
                // The current account may have changed during the request; the callback still
                // reports success.
                if (account == currentAccount) {
                    accountHelper.updateCookies(account)
                }
                callback.onSuccess()
            }
        })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // A local copy gives a stable, smart-castable value for the null check.
        val currentAccount = currentAccount
        if (currentAccount != null) {
            val lastForegroundActivity = foregroundActivityRef?.get()
            // Must run before foregroundActivityRef is replaced, because it compares against the
            // previous foreground activity.
            restoreCookieStoreWhenTransition(
                currentAccount,
                activity,
                lastForegroundActivity
            )
        }
        foregroundActivityRef = WeakReference(activity)
        // Refresh and info checks run on every resume, so the app catches up after returning from
        // the background.
        checkAndRefreshCookies()
        checkInfoChanged()
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cancels the timer when the app's last task root goes away; the next resume recovers
        // through checkAndRefreshCookies.
        if (isTopActivity(activity)) {
            // remove refresh job
            handler.removeCallbacks(refreshCookieRunnable)
        }
        // Drops the reference only if the destroyed activity is the tracked foreground one.
        if (foregroundActivityRef?.get() == activity) {
            foregroundActivityRef = null
        }
        Log.d(
            TAG,
            "onActivityDestroyed isTopActivity = ${isTopActivity(activity)}"
        )
    }

    fun getAccountHelper(): AccountHelper {
        return accountHelper
    }

    fun getApplication(): Application {
        return application
    }
}
