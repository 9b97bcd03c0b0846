/*
 * Base widget provider that fetches a list of items and pushes it into every instance of the
 * concrete subclass. Each subclass chooses how many items to request and how to turn them into
 * RemoteViews. Refreshes come from onUpdate and from an ACTION_AUTO_UPDATE broadcast, while
 * onEnabled schedules periodic work carrying the subclass name and onDisabled cancels it. A failed
 * fetch delivers an empty list. A preference set of "init complete" widget ids decides whether an
 * empty list may overwrite a widget's current views.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.ntk

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.RemoteViews

import androidx.compose.runtime.internal.StabilityInferred
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.api.NtkApiClient
import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.uimodel.NtkAppWidgetItem
import com.yahoo.mobile.client.share.logging.Log

import java.util.concurrent.TimeUnit

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
abstract class NtkAppWidget: AppWidgetProvider() {
    abstract fun getRequiredNtkSize(): Int
    abstract fun getRemoteViews(context: Context, appWidgetId: Int, ntkItems: List<NtkAppWidgetItem>): RemoteViews

    /**
     * The class-name suffix gives each subclass its own unique work name, so one widget type's
     * schedule does not replace another's.
     */
    private val updateWorkerName = UPDATE_WORKER_NAME + javaClass.name
    override fun onEnabled(context: Context) {
        Log.d(TAG, "NtkAppWidget: onEnabled() $updateWorkerName")
        // The initial delay equals the interval, so the first worker run comes one full period
        // after enabling rather than at once.
        val workRequest: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
            NtkWidgetUpdateWorker::class.java, UPDATE_INTERVAL_MINUTES, TimeUnit.MINUTES)
            .setInitialDelay(UPDATE_INTERVAL_MINUTES, TimeUnit.MINUTES)
            .setInputData(Data.Builder().putString(KEY_AUTO_UPDATE_RECEIVER_NAME, javaClass.name).build())
            .build()

        // REPLACE swaps out any schedule already registered under the same name for this new
        // request.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            updateWorkerName,
            ExistingPeriodicWorkPolicy.REPLACE,
            workRequest
        )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super runs first so the standard widget broadcasts still reach onUpdate, onEnabled and
        // onDisabled; the auto-update action is handled in addition.
        super.onReceive(context, intent)
        if (ACTION_AUTO_UPDATE.equals(intent?.action) && context != null) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Only this subclass's component is queried, so each subclass refreshes just its own
            // instances.
            val componentName = ComponentName(context.packageName, javaClass.name)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            fetchDataAndUpdate(context, appWidgetManager, appWidgetIds)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Log.d(TAG, "NtkAppWidget: onUpdate()")
        fetchDataAndUpdate(context, appWidgetManager, appWidgetIds)
    }

    @DelicateCoroutinesApi
    private fun fetchDataAndUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Log.d(TAG, "NtkAppWidget: fetchDataAndUpdate()")
        // The handler below catches any exception thrown by the fetch or by rendering inside this
        // coroutine.
        GlobalScope.launch(
            Dispatchers.Main +
                object : AbstractCoroutineContextElement(
                    CoroutineExceptionHandler.Key
                ), CoroutineExceptionHandler {
                    override fun handleException(
                        coroutineContext: CoroutineContext,
                        exception: Throwable
                    ) {
                        // Stack traces are printed only outside production builds.
                        if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                            exception.printStackTrace()
                        }
                        // On failure, widgets get an empty list; shouldSkipUpdateAppWidget drops
                        // it for widgets already marked init complete, so those keep their last
                        // content, and the rest render with no items.
                        notifyAllWidgetsForUpdate(context, appWidgetManager, appWidgetIds, emptyList())
                    }
                }
        ) {
            val requiredNtkSize = getRequiredNtkSize()
            val ntkItems = NtkApiClient.getNtkItems(requiredNtkSize)
            notifyAllWidgetsForUpdate(context, appWidgetManager, appWidgetIds, ntkItems)
        }
    }

    internal fun notifyAllWidgetsForUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        ntkItems: List<NtkAppWidgetItem>
    ){
        // Each id is decided on its own: with an empty list and only "5" in the set, ids [5, 7]
        // skip 5 and update 7.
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

    private fun shouldSkipUpdateAppWidget(
        context: Context,
        appWidgetId: Int,
        ntkItems: List<NtkAppWidgetItem>?
    ): Boolean {
        // If this appWidget is already init complete and ntkItems is null or empty, skip it
        val completeSet = getPrefs(context)
            .getStringSet(PREF_KEY_INIT_COMPLETE, emptySet())
            .orEmpty()
        // A skip needs both an empty or null list and a recorded id; a non-empty list always
        // updates.
        return ntkItems.isNullOrEmpty() && completeSet.contains(appWidgetId.toString())
    }

    private fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        ntkItems: List<NtkAppWidgetItem>
    ) {
        val remoteViews = getRemoteViews(context, appWidgetId, ntkItems)
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * Stores the id as a string in the preference set; from then on, empty fetches no longer
     * overwrite that widget.
     */
    fun addInitCompletedWidgetIds(context: Context, appWidgetId: Int) {
        val prefs = getPrefs(context)
        val completeSet = prefs
            .getStringSet(PREF_KEY_INIT_COMPLETE, emptySet())
            .orEmpty()
        if (!completeSet.contains(appWidgetId.toString())) {
            // Copied before adding, because the set returned by getStringSet must not be modified
            // in place.
            val newCompleteSet = completeSet.toMutableSet()
            newCompleteSet += appWidgetId.toString()
            getPrefs(context)
                .edit()
                .putStringSet(PREF_KEY_INIT_COMPLETE, newCompleteSet)
                .apply()
        }
    }

    /**
     * Cancels only this subclass's schedule, matching the name used in onEnabled.
     */
    override fun onDisabled(context: Context) {
        Log.d(TAG, "NtkAppWidget: onDisabled()")
        WorkManager.getInstance(context)
            .cancelUniqueWork(updateWorkerName)
    }

    companion object {
        const val TAG = "NtkAppWidget"
        /**
         * Serves as both the repeat period and the initial delay of the periodic work.
         */
        const val UPDATE_INTERVAL_MINUTES = 15L

        // Action
        const val ACTION_AUTO_UPDATE = "com.yahoo.mobile.client.android.superhk.ntk_app_widget_AUTO_UPDATE"


        // Worker
        const val UPDATE_WORKER_NAME = "NtkAppWidgetUpdateWorker_"
        /**
         * Input-data key whose value is the subclass's class name.
         */
        const val KEY_AUTO_UPDATE_RECEIVER_NAME = "key_auto_update_receiver_name"

        // I13n
        const val I13N_PCT_TITLE_CLICK = "news_title_click"
        /**
         * Sent as P_CT in the row fill-in intents built by MultiNtkWidgetViewFactory.
         */
        const val I13N_PCT_CONTENT_CLICK = "news_content_click"

        // Preferences
        const val PREF_FILE = "ntk_app_widget_pref"
        /**
         * Holds the string set of widget ids, as strings, whose first load is complete.
         */
        const val PREF_KEY_INIT_COMPLETE = "ntk_app_widget_init_complete"
    }
}
