/*
 * Keeps the current account's cookies refreshed ahead of expiry and reports changes to its profile
 * fields while the app's activities come and go. Setting currentAccount registers the lifecycle
 * callbacks and schedules a refresh on a Handler bound to the constructing thread's looper. The
 * scheduled runnable, resume checks and refresh callbacks all pass through refreshCookies and
 * postRefreshCookies, which share expireTime and the isRefreshingCookies flag. Each resume
 * compares the account with a cached AccountInfo snapshot and notifies the helper on any
 * difference. checkAccountValidation merges overlapping callers into one cookie refresh and
 * answers them all together.
 */
package com.yahoo.mobile.client.android.abu.core.account

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.platform.phoenix.core.OnRefreshCookiesResponse
import com.quatador.mobile.platform.phoenix.core.OnRefreshTokenResponse
import com.yahoo.mobile.client.share.logging.Log
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

public class AccountInfoMonitor internal constructor(
    public val application: Application,
    public val accountHelper: AccountHelper
) : Application.ActivityLifecycleCallbacks {
    /**
     * Assigning drives the whole monitor: a non-null account starts lifecycle tracking and a
     * refresh schedule, while null stops tracking and drops queued validation callers without
     * calling them.
     */
    public var currentAccount: IAccount? = null
        public set(value) {
            field = value
            // Unregistering first keeps the callbacks from being registered twice when one account
            // replaces another.
            application.unregisterActivityLifecycleCallbacks(this)
            currentAccount?.let { round ->
                application.registerActivityLifecycleCallbacks(this)
                // This local shadows the expireTime field and is used only for the log line below.
                val expireTime = round.credentialsExpiryTimeInSeconds * 1000
                val cur = System.currentTimeMillis()
                Log.d(TAG,"cookie expire time = $expireTime current = $cur")
                postRefreshCookies(round)
                // The snapshot is rebuilt only on a new GUID, so reassigning the same account
                // keeps the old snapshot and checkInfoChanged can still report field changes on
                // the next resume.
                if (round.getGUID() != currentAccountInfo?.guid) currentAccountInfo = round.toAccountInfo()
            } ?: run {
                currentAccountInfo = null
                waitingRefreshCookiesResponse.clear()
            }
        }

    /**
     * Weak so the monitor does not keep an activity alive; it holds the previously resumed
     * activity until the next onActivityResumed replaces it.
     */
    private var foregroundActivityRef: WeakReference<Activity>? = null
    private var currentAccountInfo: AccountInfo? = null
    /**
     * Wall-clock millisecond time of the next scheduled cookie refresh; Long.MAX_VALUE means
     * nothing is scheduled yet, so the first postRefreshCookies takes the account's own time.
     */
    private var expireTime = Long.MAX_VALUE
    /**
     * One flag for the whole batch: it is set before the batch starts and cleared by whichever
     * account's callback completes first.
     */
    private var isRefreshingCookies = AtomicBoolean(false)
    /**
     * Runs when a scheduled refresh time is reached and refreshes every active account, not only
     * the current one.
     */
    private val refreshCookieRunnable = Runnable {
        refreshCookies(accountHelper.accountManager.allAccounts.filter { it.isActive })
    }
    private val handler = Handler()
    /**
     * Callers waiting on one checkAccountValidation request; a non-empty list marks a request in
     * flight, and null entries are allowed.
     */
    private val waitingRefreshCookiesResponse = CopyOnWriteArrayList<OnRefreshCookiesResponse?>()

    /**
     * On any difference the snapshot is replaced before notifying, so the same change is reported
     * only once.
     */
    private fun checkInfoChanged() {
        currentAccount?.let { round ->
            if(isInfoChange(round, currentAccountInfo)) {
                currentAccountInfo = currentAccount?.toAccountInfo()
                currentAccountInfo?.let { accountHelper.notifyCurrentInfoChange(it) }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    /**
     * Order matters: the cookie-store check must see the previously resumed activity, so
     * foregroundActivityRef is replaced only afterwards.
     */
    override fun onActivityResumed(activity: Activity) {
        currentAccount?.let { restoreCookieStoreWhenTransition(it, activity, foregroundActivityRef?.get()) }
        foregroundActivityRef = WeakReference(activity)
        // Catches a refresh time that passed while the scheduled runnable was removed, for example
        // after the root activity was destroyed.
        checkAndRefreshCookies()
        checkInfoChanged()
    }

    override fun onActivityDestroyed(activity: Activity) {

        // The scheduled refresh is cancelled only when this is the root activity of the app's
        // single task; a later resume restarts it through checkAndRefreshCookies.
        if (isTopActivity(activity)) {
            handler.removeCallbacks(refreshCookieRunnable)
        }

        // Clears the reference only if it still points at this activity, so a newer foreground
        // activity is kept.
        if (foregroundActivityRef?.get() == activity) foregroundActivityRef = null
        Log.d(TAG,"onActivityDestroyed isTopActivity = ${isTopActivity(activity)}")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * Does nothing when no account is set; the response is then never called.
     */
    public fun checkAccountValidation(refreshCookiesResponse: OnRefreshCookiesResponse? = null) {
        currentAccount?.let { checkAccountValidation(it, refreshCookiesResponse) }
    }

    /**
     * An activity counts as matching when its class is in the same Java package as the account's
     * class; a null activity or an account class without a package gives false.
     */
    private fun isActivityFromPhoenix(account: IAccount, activity: Activity?): Boolean {
        return activity?.let {
            account::class.java.`package`?.let { pkg -> pkg.name == it::class.java.`package`?.name }
        } ?: false
    }

    /**
     * A change in any of GUID, user name, display name or image URI counts; a null snapshot
     * differs unless all four account values are null.
     */
    private fun isInfoChange(account: IAccount, info: AccountInfo?): Boolean {
        return account.getGUID() != info?.guid
                || account.userName != info?.userName
                || account.displayName != info?.displayName
                || account.imageUri != info?.imageUri
    }

    /**
     * Cookies are pushed again only when the user moves from an activity in the account's package
     * to one outside it; moving between two activities outside that package does nothing.
     */
    private fun restoreCookieStoreWhenTransition(
        account: IAccount,
        foregroundActivity: Activity?,
        lastForegroundActivity: Activity?
    ) {
        if (isActivityFromPhoenix(account, lastForegroundActivity) &&
            !isActivityFromPhoenix(account, foregroundActivity)
        ) {
            Log.d(TAG,"restoreCookieStoreWhenTransition cookie updated!")
            accountHelper.updateCookies(account)
        }
    }

    /**
     * True only with exactly one app task and the activity as the root of its task; with two tasks
     * it is false even for a root activity.
     */
    private fun isTopActivity(activity: Activity): Boolean {
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.appTasks
        return tasks.size == 1 && activity.isTaskRoot
    }

    /**
     * Fails at once when no account is set. After a token refresh succeeds, cookies are updated
     * only if the same account is still current, because it may have changed during the request,
     * but the caller is told success either way.
     */
    public fun forceRefreshCurrentAccountCookies(callback: AccountHelper.RefreshCookieCallback) {
        val curAccount = currentAccount ?: return callback.onFailed()
        curAccount.refreshToken(application, object : OnRefreshTokenResponse {
            override fun onSuccess() {
                if (curAccount == currentAccount) {
                    accountHelper.updateCookies(curAccount)
                }
                callback.onSuccess()
            }

            override fun onError(errorCode: Int) {
                callback.onFailed()
            }
        })
    }

    /**
     * Refreshes at once only when the scheduled time has passed and no batch is running; while
     * expireTime is Long.MAX_VALUE this never fires.
     */
    public fun checkAndRefreshCookies() {
        if (expireTime < System.currentTimeMillis() && !isRefreshingCookies.get()) {
            val activeAccounts = accountHelper.accountManager.allAccounts.filter { it.isActive }
            refreshCookies(activeAccounts)
        }
    }

    /**
     * Takes the earlier of the current schedule and 30 minutes before this account's expiry, and
     * reschedules only when that moves the time earlier or the old time has passed. Example:
     * expireTime = now + 2 h and the account expires at now + 1 h gives refreshTime = now + 30
     * min, reposted with a 30-minute delay; if the account expires at now + 3 h, min keeps now + 2
     * h, equal to expireTime, and nothing changes.
     */
    private fun postRefreshCookies(account: IAccount) {
        val refreshTime =
            if (expireTime < System.currentTimeMillis()) {
                account.credentialsExpiryTimeInSeconds * 1000 - MILI_SEC_30_MINUTE
            } else {
                min(
                    expireTime,
                    account.credentialsExpiryTimeInSeconds * 1000 - MILI_SEC_30_MINUTE
                )
            }
        if (refreshTime < expireTime || expireTime < System.currentTimeMillis()) {
            handler.removeCallbacks(refreshCookieRunnable)
            var delay = refreshTime - System.currentTimeMillis()
            // A time already passed, such as for an account whose expiry is under 30 minutes away,
            // is retried after 10 seconds instead of being posted with a non-positive delay.
            if (delay <= 0) delay = 10L * 1000
            handler.postDelayed(refreshCookieRunnable, delay)
            // Recorded even when the delay was clamped, so expireTime can lie in the past; the
            // next postRefreshCookies then takes the first branch.
            expireTime = refreshTime
        }
    }

    /**
     * Removes the pending timer run before the guard; during a batch, each completion callback
     * schedules the next run through postRefreshCookies.
     */
    private fun refreshCookies(accounts: Collection<IAccount>) {
        handler.removeCallbacks(refreshCookieRunnable)
        if (isRefreshingCookies.get() || accounts.isEmpty()) return
        isRefreshingCookies.set(true)
        accounts.forEach {
            // For the current account a success also refreshes account state and pushes its
            // cookies; other accounts only clear the flag and reschedule.
            val response =
                if (it == currentAccount) {
                    CookiesResponseDelegation(object : AccountHelper.RefreshCookieCallback {
                        override fun onFailed() {
                            Log.e(TAG,"refresh cookies failed")
                            isRefreshingCookies.set(false)
                            postRefreshCookies(it)
                        }

                        override fun onSuccess() {
                            Log.d(TAG,"refresh cookies of current accounts success")
                            isRefreshingCookies.set(false)
                            accountHelper.updateAccountsState()
                            accountHelper.updateCookies(it)
                            postRefreshCookies(it)
                        }
                    })
                } else {
                    object : OnRefreshCookiesResponse {
                        override fun onError(errorCode: Int) {
                            Log.e(TAG,"refreshCookies onError")
                            isRefreshingCookies.set(false)
                            postRefreshCookies(it)
                        }

                        override fun onSuccess() {
                            Log.d(TAG,"refreshCookies success")
                            isRefreshingCookies.set(false)
                            postRefreshCookies(it)
                        }
                    }
                }
            it.refreshCookies(application, response)
        }

    }

    /**
     * The first caller starts one cookie refresh and later callers only join the queue. Example:
     * three calls before the result arrives queue three entries and send one refreshCookies; the
     * result goes to all three and the list is then cleared for the next round.
     */
    private fun checkAccountValidation(
        account: IAccount,
        refreshCookiesResponse: OnRefreshCookiesResponse? = null
    ) {
        // Null responses are queued too, so even a caller with no callback marks a request as in
        // flight.
        if (waitingRefreshCookiesResponse.isNotEmpty()) {
            waitingRefreshCookiesResponse.add(refreshCookiesResponse)
            return
        } else {
            waitingRefreshCookiesResponse.add(refreshCookiesResponse)
        }
        account.refreshCookies(application, object : OnRefreshCookiesResponse {
            override fun onError(errorCode: Int) {
                Log.e(TAG,"checkAccountValidation failed errorCode = $errorCode")
                waitingRefreshCookiesResponse.forEach { it?.onError(errorCode) }
                waitingRefreshCookiesResponse.clear()
            }

            override fun onSuccess() {
                Log.d(TAG,"checkAccountValidation success")
                waitingRefreshCookiesResponse.forEach { it?.onSuccess() }
                waitingRefreshCookiesResponse.clear()
            }
        })
    }

    public companion object {
        private const val TAG = "AccountInfoMonitor"
        /**
         * 30 minutes in milliseconds, 1,800,000; refreshes are aimed this far ahead of credential
         * expiry.
         */
        private const val MILI_SEC_30_MINUTE = 30 * 60 * 1000
    }
}
