package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.common.util.concurrent.ListenableFuture
import com.yahoo.android.yconfig.ConfigManager
import java.util.concurrent.TimeUnit

/**
 * Schedules or cancels the periodic privacy consent refresh work.
 *
 * @param jobManager the owning job manager
 * @param context the context
 * @param uniqueWorkName the unique work name
 * @param existingWorkInfos the list of existing background jobs that aligned with the [uniqueWorkName]
 */
class PrivacyConsentRefreshTask2(
    private val jobManager: PrivacyConsentRefreshJobManager,
    private val context: Context,
    private val uniqueWorkName: String,
    private val existingWorkInfos: ListenableFuture<List<WorkInfo>>
) : Runnable {

    /**
     * Attempt to stop existing [PrivacyConsentRefreshWorker] enqueued, or queue it if it hasn't
     * been queued before
     */
    override fun run() {
        // When the flag is off, the else branch cancels any work already scheduled under
        // uniqueWorkName.
        if (ConfigManager.getInstance(context).appConfig.getLatestBoolean("oath_privacy_consent_background_refresh_enable")) {
            // get() blocks until WorkManager answers, so run() belongs on a background thread.
            val currentWorkList = existingWorkInfos.get()
            // 0 acts as "never stored" and never equals a valid interval, so the first run always
            // schedules.
            val remoteConfigHrs = Utils.SharedPreferenceUtils.getLongFromPhoenixSharedPreference(
                context,
                "consent_refresh_periodic_job_previous_interval_in_hours", 0L
            )
            // Falls back to 6 hours when there is no remote config or the key is absent.
            val consentRefreshPeriodicRequestHrs = PhoenixRemoteConfigManager.getInstance(context)
                .getConfiguration()?.optLong("privacy_consent_refresh_periodic_request_in_hours", 6L)
                ?: 6L

            // Only the first WorkInfo's state is checked. Work that is running or enqueued with an
            // unchanged interval is left alone.
            if (currentWorkList == null || currentWorkList.isEmpty()
                || WorkInfo.State.CANCELLED == currentWorkList[0].state
                || remoteConfigHrs != consentRefreshPeriodicRequestHrs
            ) {
                // only queue if the work hasn't been registered or if the interval changed

                val constraints: Constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                // The interval is read from remote config a second time here, so it can differ
                // from consentRefreshPeriodicRequestHrs if the config changes between the two
                // reads.
                val periodicRequest: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
                    PrivacyConsentRefreshWorker::class.java,
                    PhoenixRemoteConfigManager.getInstance(context)
                        .getConfiguration()?.optLong("privacy_consent_refresh_periodic_request_in_hours", 6L)
                        ?: 6L, TimeUnit.HOURS
                )
                    .setConstraints(constraints)
                    .addTag(uniqueWorkName)
                    .build()

                // REPLACE swaps out any existing periodic work with the same name, which applies a
                // new interval.
                WorkManager
                    .getInstance(context)
                    .enqueueUniquePeriodicWork(uniqueWorkName, ExistingPeriodicWorkPolicy.REPLACE, periodicRequest);
                // The new interval is stored only after the enqueue call, so a later run will
                // compare against it.
                if (remoteConfigHrs != consentRefreshPeriodicRequestHrs) {
                    Utils.SharedPreferenceUtils.putLongToPhoenixSharedPreference(
                        context,
                        "consent_refresh_periodic_job_previous_interval_in_hours",
                        consentRefreshPeriodicRequestHrs
                    )
                }
                // The success event is logged on every reschedule, including the first one.
                AnalyticsTracker.getInstance().logEvent(
                    "phnx_consent_refresh_job_scheduled_success",
                    null
                )
            }
        } else {
            // if feature flag disables, cancel existing work that was previously scheduled
            if (!existingWorkInfos.get().isNullOrEmpty()) {
                // Cancelling by the unique name also covers work enqueued with an older interval.
                WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
            }
        }
    }
}
