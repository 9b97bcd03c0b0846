/*
 * Schedules a background privacy consent refresh each time experiment configuration loads. The
 * constructor creates a single-thread executor and registers a config listener. When experiments
 * load and WorkManager is usable, scheduleConsentRefreshIfEnabled builds a package-specific unique
 * work name, fetches the existing work for it asynchronously, and attaches
 * PrivacyConsentRefreshTask2 to that future on the executor. A disk I/O error while attaching is
 * reported as an analytics event instead of propagating.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.database.sqlite.SQLiteDiskIOException
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.common.util.concurrent.ListenableFuture
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Helper class to manage background jobs for privacy consent refresh
 */
@OpenForTesting
open class PrivacyConsentRefreshJobManager(context: Context) {

    companion object {
        const val workNamePrefix = "privacy_consent_refresh_"
    }

    /**
     * Has one thread, so the callbacks attached to futures never run concurrently with each other.
     */
    lateinit var executor: ExecutorService

    init {
        executor = Executors.newSingleThreadExecutor()
        ConfigManager.getInstance(context).registerListener(object : ConfigManagerEventListener {
            override fun onLoadExperiments() {
                // Skips scheduling when WorkManager has not been set up, since getInstance would
                // throw.
                if (isWorkManagerInitialized(context)) {
                    scheduleConsentRefreshIfEnabled(context)
                }
            }

            override fun onSetupFinished() {}
            override fun onError(error: ConfigManagerError) {}
        })
    }

    fun getExistingWorkInfos(
        context: Context,
        uniqueWorkName: String
    ): ListenableFuture<List<WorkInfo>> =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueWorkName)

    fun scheduleConsentRefreshIfEnabled(context: Context) {
        // For package com.example.app this gives privacy_consent_refresh_com.example.app.
        val uniqueWorkName =
            "$workNamePrefix${context.applicationContext.packageName}"

        val existingWorkInfos = getExistingWorkInfos(context, uniqueWorkName)
        try {
            existingWorkInfos.addListener(
                PrivacyConsentRefreshTask2(this, context, uniqueWorkName, existingWorkInfos),
                executor
            )
        } catch (e: SQLiteDiskIOException) {
            // Only the exception message is logged, under key p_msg, and scheduling is not
            // retried.
            val properties = hashMapOf<String, String?>().apply {
                this["p_msg"] = e.message
            }
            PhoenixAnalytics
                .logEventWithParams("phnx_consent_refresh_job_scheduled_failure", properties)
        }
    }
}

fun isWorkManagerInitialized(context: Context): Boolean {
    return try {
        WorkManager.getInstance(context)
        true
    } catch(e: IllegalStateException) {
        false
    }
}
