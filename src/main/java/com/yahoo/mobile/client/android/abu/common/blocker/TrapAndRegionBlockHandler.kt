/*
 * Tracks the foreground activity and, on each resume, account change or trap broadcast, decides
 * whether to cover it with the region blocker or send it to the trap screen. The region verdict
 * comes from one API call, and its result is cached in regionBlockCheck. Until that result
 * arrives, triggers only check the trap. A blocked verdict launches BlockerActivity and finishes
 * the current activity. Exempt activities skip every check, and a false remote-config flag skips
 * the region path. The coroutine runs on Dispatchers.Main, the thread the lifecycle callbacks use,
 * so the shared fields are not touched concurrently.
 */
package com.yahoo.mobile.client.android.abu.common.blocker

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.annotation.MainThread

import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.platform.phoenix.core.TrapActivity
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.canvass.stream.ui.view.activity.DeepLinkActivity
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.account.InterMediateActivity
import com.yahoo.mobile.client.android.abu.common.blocker.api.RegionBlockApiClient
import com.yahoo.mobile.client.android.abu.common.blocker.api.RegionBlockCheck
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Blocker is the context to block the contents or the usage to the app, like showing the interceptor
 * - the account trap screen from account manager library, the blocker to block user from usage in some region,
 * etc.
 */
class TrapAndRegionBlockHandler private constructor(
    private val application: Application
) {

    companion object {
        private const val TAG = "TrapAndRegionBlockHandler"

        /**
         * No reference to the instance is kept here; it stays reachable through the receiver, the
         * lifecycle callbacks and the LiveData observer that init registers.
         */
        fun init(application: Application) {
            TrapAndRegionBlockHandler(application).init()
        }
    }

    private val accountHelper = AccountHelper.getInstance()

    private val configManager = ConfigManager.getInstance(application)

    private val apiClient = RegionBlockApiClient()

    /**
     * SupervisorJob keeps a failed call from cancelling the scope, so later checks can still
     * launch. Dispatchers.Main lets the coroutine read currentActivity and start UI directly.
     */
    private val apiScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Set on create and resume, and cleared when that same activity pauses or is destroyed. It is
     * null while no activity is in front.
     */
    private var currentActivity: Activity? = null

    /**
     * Only assigned after a call returns and never reset, so one verdict is reused for the rest of
     * the process.
     */
    private var regionBlockCheck: RegionBlockCheck? = null

    private var regionBlockApiJob: Job? = null

    /**
     * The flag is read once, on the first check that passes the exemption test. Config changes
     * after that are not seen.
     */
    private val isRegionBlockerEnabled by lazy { readRegionBlockerEnabled() }

    private fun readRegionBlockerEnabled(): Boolean {
        // A missing "regionBlocker" object and a missing "enable" key both give true. The blocker
        // is on unless config sets it to false.
        val enabled = configManager.appConfig.getLatestJSONObject(
            "regionBlocker"
        )?.optBoolean("enable", true) ?: true
        Log.d(TAG, "isRegionBlockerEnabled: $enabled")
        return enabled
    }

    private fun init() {
        AccountTrapReceiver()
            .whenOnReceive(this::checkRegionAndTrap)
            .register(application)
        whenActivityResumed(this::checkRegionAndTrap)
        whenAccountChanged(this::checkRegionAndTrap)
    }

    /**
     * Triggers the checking of region blocking and the trap of the app.
     */
    internal fun checkRegionAndTrap() {
        // With no foreground activity, such as a broadcast arriving while the app is in the
        // background, there is nothing to check.
        val activity = currentActivity ?: return
        val shouldNotBeBlocked = shouldNotBeBlocked(activity)
        if (shouldNotBeBlocked) {
            return
        }
        if (!isRegionBlockerEnabled) {
            checkTrap(activity)
            return
        }

        val regionBlockCheck = this.regionBlockCheck
        if (regionBlockCheck != null) {
            // Region block check already exists. Just use it.
            if (regionBlockCheck.block) {
                showRegionBlocker(regionBlockCheck.blockUrl)
            } else {
                checkTrap(activity)
            }
            return
        } else if (regionBlockApiJob?.isActive == true) {
            // A region block check API call is already in progress, so only the trap is checked.
            checkTrap(activity)
        } else {
            // Trace: the first trigger starts the call. A resume during the call sees an active
            // job and only checks the trap. A result with block=false then checks the trap on the
            // activity that is current at that point and caches the verdict, so later triggers
            // take the cached branch.
            regionBlockApiJob = apiScope.launch(defaultCoroutineExceptionHandler(TAG)) {
                val check = apiClient.getRegionBlockCheck()
                Log.d(TAG, ">> getRegionBlockCheck: $check")
                if (check.block) {
                    showRegionBlocker(check.blockUrl)
                } else {
                    // Not blocked: the trap is checked now on the activity that is current then.
                    currentActivity?.takeUnless { shouldNotBeBlocked(it) }?.let { checkTrap(it) }
                }
                // If getRegionBlockCheck throws, this line is skipped and the job ends. The next
                // trigger then launches a fresh call.
                this@TrapAndRegionBlockHandler.regionBlockCheck = check
            }
        }
    }

    private fun checkTrap(activity: Activity) {
        // Stops the trap screen from starting another copy of itself.
        if (!isInTrap(activity)) {
            // Trap check is only triggered from activities which are not in the trap activity.
            val trapIntent = accountHelper.trapIntent
            Log.d(TAG, ">> getTrapIntent: $trapIntent")
            // Nothing is started when the helper returns no intent.
            if (trapIntent != null) {
                activity.startActivity(trapIntent)
            }
        }
    }

    private fun isInTrap(activity: Activity): Boolean {
        return activity is TrapActivity
    }

    private fun shouldNotBeBlocked(activity: Activity): Boolean {
        return when (activity) {
            // Do not block the BlockerActivity, it's already the blocking activity.
            is BlockerActivity -> true
            // Do not block the intermediate account activity.
            is InterMediateActivity -> true
            // Do not block the Canvass deep link page.
            is DeepLinkActivity -> true
            else -> false
        }
    }

    @MainThread
    private fun showRegionBlocker(blockUrl: String?) {
        // Checked again here because the coroutine calls this after the API returns, when another
        // activity may be in front.
        val activity = this.currentActivity ?: return
        val shouldNotBeBlocked = shouldNotBeBlocked(activity)
        if (shouldNotBeBlocked) {
            return
        }
        Log.d(TAG, "show region blocker")
        BlockerActivity.launchForRegionBlock(activity, blockUrl)
        // The covered activity is finished and its transition animation is turned off, so the
        // blocker replaces it with no visible animation.
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }

    private fun whenAccountChanged(action: () -> Unit) {
        // Every emission runs the action, a null account included. observeForever keeps observing
        // without any lifecycle owner.
        accountHelper.accountLiveData.observeForever { it.notifyAccountChanged(action) }
    }

    /**
     * The account itself is unused; this only adapts the observer callback to the no-argument
     * action.
     */
    private fun IAccount?.notifyAccountChanged(action: () -> Unit) {
        action()
    }

    private fun whenActivityResumed(action: () -> Unit) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Also set on create, so an activity is tracked before its first resume.
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
                action()
            }

            override fun onActivityPaused(activity: Activity) {
                // The field is cleared only if the pausing activity is still the tracked one, so
                // an older activity cannot clear a newer one.
                if (currentActivity == activity) {
                    currentActivity = null
                }
            }

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // For example, A's onActivityDestroyed arriving after B's onActivityResumed leaves
                // B tracked.
                if (currentActivity == activity) {
                    currentActivity = null
                }
            }
        })
    }
}
