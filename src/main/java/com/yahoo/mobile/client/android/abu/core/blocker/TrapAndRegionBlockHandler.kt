/*
 * Decides, whenever an activity resumes, the current account changes or a trap broadcast arrives,
 * whether the foreground activity must be replaced by a region blocker screen or sent to an
 * account trap screen. Lifecycle callbacks keep currentActivity pointing at the resumed activity,
 * and checkRegionAndTrap reads it together with a cached region-block result. Until a result is
 * cached, a request runs in a coroutine on the main dispatcher, and only the trap is checked while
 * it is in flight. Blocker and intermediate activities are exempt from both checks.
 */
package com.yahoo.mobile.client.android.abu.core.blocker

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.annotation.MainThread

import com.quatador.mobile.platform.phoenix.core.TrapActivity
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.account.AccountInfo
import com.yahoo.mobile.client.android.abu.core.account.InterMediateActivity
import com.yahoo.mobile.client.android.abu.core.blocker.api.RegionBlockApiClient
import com.yahoo.mobile.client.android.abu.core.blocker.api.RegionBlockCheck
import com.yahoo.mobile.client.android.abu.core.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Built only through the companion init; no field keeps the instance, so it lives on through the
 * callbacks registered in init, which capture it.
 */
class TrapAndRegionBlockHandler private constructor(private val application: Application) {

    private val TAG = "TrapAndRegionBlockHandler"

    private val accountHelper: AccountHelper = AccountHelper.getInstance()
    private val configManager: ConfigManager = ConfigManager.getInstance(application)
    private val apiClient = RegionBlockApiClient()
    /**
     * SupervisorJob keeps one failed request from cancelling the scope, and the Main dispatcher
     * keeps currentActivity access and showRegionBlocker on the main thread.
     */
    private val apiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var currentActivity: Activity? = null
    private var regionBlockApiJob: Job? = null
    private var regionBlockCheck: RegionBlockCheck? = null
    /**
     * Falls back to true when the config object or its key is absent, and is read once, so later
     * config updates are not seen.
     */
    private val isRegionBlockerEnabled by lazy {
        (configManager.getAppConfig().getLatestJSONObject("regionBlocker")?.optBoolean("enable", true) ?: true)
            .also { Log.d(TAG, "isRegionBlockerEnabled: $it") }
    }

    companion object {
        @JvmStatic
        fun init(application: Application) {
            TrapAndRegionBlockHandler(application).init()
        }
    }

    private fun checkRegionAndTrap() {
        val activity = currentActivity ?: return
        // If current activity is BlockerActivity, InterMediateActivity, do nothing!
        if (shouldNotBeBlocked(activity)) {
            return
        }

        // Region blocker disabled by config: only check the trap.
        if (!isRegionBlockerEnabled) {
            checkTrap(activity)
            return
        }

        // If region blocker check result is cached, use it right away
        regionBlockCheck?.let { regionBlockCheck ->
            if (regionBlockCheck.block) {
                showRegionBlocker(regionBlockCheck.blockUrl)
            } else {
                checkTrap(activity)
            }
            return
        }

        // If no cache, but a request is already running,
        // we don't call api again.
        regionBlockApiJob?.takeIf { it.isActive }?.let {
            checkTrap(activity)
            return
        }

        // If we don't know the result of region block, check it now.
        regionBlockApiJob = apiScope.launch(defaultCoroutineExceptionHandler(TAG)) {
            val blockCheck = apiClient.getRegionBlockCheck()
            Log.d(TAG, ">> getRegionBlockCheck: $blockCheck")
            if (blockCheck.block) {
                showRegionBlocker(blockCheck.blockUrl)
            } else {
                // Re-reads currentActivity because the activity that triggered the request may
                // have paused or changed while it ran.
                currentActivity?.takeUnless { shouldNotBeBlocked(it) }?.let { checkTrap(it) }
            }
            // Cached only after a successful call; the exception handler leaves the cache null so
            // a later check retries.
            regionBlockCheck = blockCheck
        }
    }

    private fun checkTrap(activity: Activity) {
        // don't need any check if the current activity is TrapActivity
        if (isInTrap(activity)) {
            return
        }

        // A null intent means no trap applies and nothing is started.
        accountHelper.getTrapIntent()
            .also { Log.d(TAG, ">> getTrapIntent: $it") }
            ?.let { trapIntent ->
                activity.startActivity(trapIntent)
            }
    }

    private fun isInTrap(activity: Activity): Boolean {
        return activity is TrapActivity
    }

    private fun shouldNotBeBlocked(activity: Activity): Boolean {
        return activity is BlockerActivity ||
                activity is InterMediateActivity
    }

    @MainThread
    private fun showRegionBlocker(blockUrl: String) {
        val activity = currentActivity ?: return
        if (shouldNotBeBlocked(activity)) {
            return
        }

        Log.d(TAG, "show region blocker")
        BlockerActivity.launchForRegionBlock(activity, blockUrl)
        // Finishing the blocked activity removes it from the back stack, and the zero transition
        // suppresses the exit animation.
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }

    private fun whenAccountChanged(action: () -> Unit) {
        accountHelper.addAccountsListener(object : AccountHelper.AccountsListener {
            override fun onAccountSetsChange() {}
            override fun onCurrentAccountChange(accountInfo: AccountInfo?) = action()
            override fun onAccountActive(accountInfos: MutableCollection<AccountInfo>) {}
            override fun onAccountInActive(accountInfos: MutableCollection<AccountInfo>) {}
            override fun onCurrentAccountInfoChange(newInfo: AccountInfo) {}
        })
    }

    private fun whenActivityResumed(action: () -> Unit) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Cleared only when the paused activity is the tracked one, so a late pause of an
            // older activity cannot wipe a newer reference; while nothing is tracked every check
            // returns at once.
            override fun onActivityPaused(activity: Activity) = if (this@TrapAndRegionBlockHandler.currentActivity == activity) {
                this@TrapAndRegionBlockHandler.currentActivity = null
            } else {
                Unit
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Tracked from creation, but checks only run on resume, account change or
                // broadcast.
                this@TrapAndRegionBlockHandler.currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                this@TrapAndRegionBlockHandler.currentActivity = activity
                action()
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) = if (this@TrapAndRegionBlockHandler.currentActivity == activity) {
                this@TrapAndRegionBlockHandler.currentActivity = null
            } else {
                Unit
            }
        })
    }

    /**
     * Registers the three triggers; each one calls the same check, so they share the cached result
     * and the in-flight job.
     */
    private fun init() {
        // check region and trap when the trap broadcast is received
        AccountTrapReceiver()
            .whenOnReceive(this::checkRegionAndTrap)
            .register(application)

        whenActivityResumed(this::checkRegionAndTrap)
        whenAccountChanged(this::checkRegionAndTrap)
    }
}
