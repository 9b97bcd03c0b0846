/*
 * Base widget provider that fetches news items and pushes them to every placed instance of its
 * concrete subclass. The subclass supplies the layout through getRemoteViews and the item count
 * through getRequiredNtkSize. onEnabled schedules a periodic WorkManager job, named per subclass,
 * whose worker broadcasts ACTION_AUTO_UPDATE back here; both that broadcast and onUpdate lead to
 * fetchDataAndUpdate. The fetch runs in a coroutine and then renders each widget id. An empty
 * result is not drawn over widgets whose id is in the init-complete preference set, so those keep
 * their last content, and a failed fetch is handled as an empty list under the same rule.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.RemoteViews

import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.oldpilot.appwidget.api.NtkApiClient
import com.yahoo.mobile.client.android.oldpilot.appwidget.uimodel.NtkAppWidgetItem
import com.yahoo.mobile.client.share.logging.Log

import java.util.concurrent.TimeUnit

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Base app widget that fetches NTK items and refreshes its widgets periodically
 */
abstract class NtkAppWidget : AppWidgetProvider() {

    companion object {
        const val I13N_PCT_CONTENT_CLICK = "news_content_click"
        const val I13N_PCT_TITLE_CLICK = "news_title_click"

        /**
         * Suffixed with the subclass name in updateWorkerName, so each concrete widget type gets
         * its own periodic job.
         */
        const val UPDATE_WORKER_NAME = "NtkAppWidgetUpdateWorker_"

        /**
         * Serves as both the repeat interval and the initial delay; 15 minutes is WorkManager's
         * minimum periodic interval.
         */
        const val UPDATE_INTERVAL_MINUTES = 15L

        const val PREF_FILE = "ntk_app_widget_pref"
        /**
         * Holds widget ids as decimal strings in one string set shared by all subclasses.
         */
        const val PREF_KEY_INIT_COMPLETE = "ntk_app_widget_init_complete"

        const val TAG = "NtkAppWidget"

        const val KEY_AUTO_UPDATE_RECEIVER_NAME = "key_auto_update_receiver_name"

        /**
         * NtkWidgetUpdateWorker broadcasts this same literal, so the two must change together.
         */
        const val ACTION_AUTO_UPDATE = "com.yahoo.mobile.client.android.superhk.ntk_app_widget_AUTO_UPDATE"
    }

    private fun notifyAllWidgetsForUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        ntkItems: List<NtkAppWidgetItem>
    ) {
        for (appWidgetId in appWidgetIds) {
            if (shouldSkipUpdateAppWidget(context, appWidgetId, ntkItems)) {
                continue
            }

            updateAppWidget(context, appWidgetManager, appWidgetId, ntkItems)
        }
    }

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
    }

    fun shouldSkipUpdateAppWidget(
        context: Context,
        appWidgetId: Int,
        ntkItems: List<NtkAppWidgetItem>
    ): Boolean {
        val initCompletedIds = getPrefs(context).getStringSet(PREF_KEY_INIT_COMPLETE, emptySet()) ?: emptySet()
        // Skips only when both conditions hold. For example, an empty list skips id 42 if "42" is
        // in the set, but id 43 is still rendered if it is not.
        return ntkItems.isEmpty() && initCompletedIds.contains(appWidgetId.toString())
    }

    private fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        ntkItems: List<NtkAppWidgetItem>
    ) {
        val views = getRemoteViews(context, appWidgetId, ntkItems)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    abstract fun getRemoteViews(context: Context, appWidgetId: Int, ntkItems: List<NtkAppWidgetItem>): RemoteViews

    abstract fun getRequiredNtkSize(): Int

    override fun onEnabled(context: Context) {
        Log.d(TAG, "${NtkAppWidget.TAG}: onEnabled() $updateWorkerName")
        // The first run comes one interval after enabling. REPLACE swaps out any job already
        // queued under this name, so enabling again does not stack jobs. The input data carries
        // this subclass's name, which the worker must recognise in order to know where to
        // broadcast.
        val request = PeriodicWorkRequestBuilder<NtkWidgetUpdateWorker>(UPDATE_INTERVAL_MINUTES, TimeUnit.MINUTES)
            .setInitialDelay(UPDATE_INTERVAL_MINUTES, TimeUnit.MINUTES)
            .setInputData(
                Data.Builder()
                    .putString(
                        KEY_AUTO_UPDATE_RECEIVER_NAME,
                        this::class.java.name // current instance class name
                    )
                    .build()
            )
            .build()

        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(updateWorkerName, ExistingPeriodicWorkPolicy.REPLACE, request)
    }

    override fun onDisabled(context: Context) {
        Log.d(TAG, "${NtkAppWidget.TAG}: onDisabled()")
        // Runs when the last instance of this subclass is removed, and cancels only that
        // subclass's job.
        WorkManager.getInstance(context).cancelUniqueWork(updateWorkerName)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super dispatches the standard widget broadcasts to onUpdate, onEnabled and onDisabled,
        // so only the custom auto-update action is handled here.
        super.onReceive(context, intent)
        if (intent?.action == ACTION_AUTO_UPDATE) {
            context?.let {
                val appWidgetManager = AppWidgetManager.getInstance(it)
                // Collects every placed instance of the concrete subclass, since the broadcast
                // itself carries no widget ids.
                val ids = appWidgetManager.getAppWidgetIds(ComponentName(it.packageName, this::class.java.name))
                fetchDataAndUpdate(it, appWidgetManager, ids)
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Log.d(TAG, "${NtkAppWidget.TAG}: onUpdate()")
        fetchDataAndUpdate(context, appWidgetManager, appWidgetIds)
    }

    @DelicateCoroutinesApi
    private fun fetchDataAndUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Log.d(TAG, "${NtkAppWidget.TAG}: fetchDataAndUpdate()")
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            // Any exception thrown in the coroutine below ends up here, and its stack trace is
            // printed only on non-production builds.
            override fun handleException(coroutineContext: CoroutineContext, exception: Throwable) {
                if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                    exception.printStackTrace()
                }
                // Update widget anyway with an empty list
                notifyAllWidgetsForUpdate(context, appWidgetManager, appWidgetIds, emptyList())
            }
        }

        // launch returns at once, so the caller finishes before the items arrive; the fetch and
        // rendering run on the main dispatcher.
        GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
            val size = getRequiredNtkSize()
            val newsItems = NtkApiClient.getNtkItems(size)
            notifyAllWidgetsForUpdate(context, appWidgetManager, appWidgetIds, newsItems)
        }
    }

    fun addInitCompletedWidgetIds(context: Context, appWidgetId: Int) {
        val initCompletedIds = getPrefs(context).getStringSet(PREF_KEY_INIT_COMPLETE, emptySet()) ?: emptySet()
        if (!initCompletedIds.contains(appWidgetId.toString())) {
            // The set returned by getStringSet must not be changed in place, so a copy gets the
            // new id and is written back. An id already present causes no write.
            val newInitCompletedIds = initCompletedIds.toMutableSet()
            newInitCompletedIds.add(appWidgetId.toString())
            getPrefs(context).edit().putStringSet(PREF_KEY_INIT_COMPLETE, newInitCompletedIds).apply()
        }
    }

    /**
     * Uses the runtime subclass, so a subclass whose class name is a.B gets
     * "NtkAppWidgetUpdateWorker_a.B". It is initialised at construction, before any callback reads
     * it.
     */
    private val updateWorkerName: String = UPDATE_WORKER_NAME + this::class.java.name
}
