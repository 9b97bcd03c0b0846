/*
 * Keeps home-screen earthquake widgets filled with the latest earthquake card from the belt
 * repository. Widget updates, refresh taps and a periodic WorkManager job all lead to
 * fetchEarthquakeInfo. That method shows a loading text, builds the card, and redraws every widget
 * of this provider. Full updates set the layout and click targets, while loading-state changes are
 * merged in as partial updates.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.earthquake

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltSettingRepository
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class EarthquakeWidgetProvider : AppWidgetProvider() {

    /**
     * Runs when the first widget of this provider is placed, so one periodic job serves all
     * widgets.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        scheduleAutoRefresh(context)
    }

    /**
     * Runs when the last widget is removed: the periodic job and any fetch held by this instance
     * are stopped, so nothing keeps redrawing absent widgets.
     */
    override fun onDisabled(context: Context) {
        cancelAutoRefresh(context)
        mTaskJob?.cancel()
        mTaskJob = null
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // super.onReceive still dispatches the standard widget broadcasts; only the custom refresh
        // action, sent by the refresh tap or the worker, starts a fetch here.
        if (ACTION_REFRESH == intent?.action) {
            fetchEarthquakeInfo(context)
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        initWidgetView(context)
        fetchEarthquakeInfo(context)
    }

    /**
     * Holds the fetch started by this instance; each new fetch cancels it first, so an older fetch
     * does not redraw after a newer one starts.
     */
    private var mTaskJob: Job? = null

    private fun initWidgetView(context: Context?) {
        context ?: return

        val views = getRemoteViews(context)
        val content = getIntentForLifeToolPage(context)
        views.setOnClickPendingIntent(R.id.container, content)

        views.setOnClickPendingIntent(R.id.card_refresh_icon, getRefreshIntent(context))
        views.setViewVisibility(R.id.card_refresh_icon, View.VISIBLE)

        updateAllWidgets(context) { widgetId ->
            getAppWidgetManager(context).updateAppWidget(widgetId, views)
        }
    }

    private fun fetchEarthquakeInfo(context: Context?) {
        mTaskJob?.cancel()
        // MainScope runs on the main thread, and the job is tied to no lifecycle; it lives until
        // it ends or is cancelled.
        mTaskJob = MainScope().launch {
            try {
                updateRefreshState(context, RefreshState.LOADING)

                val beltContent = beltSettingRepository.getBeltContent(listOf(beltCardKey), null)
                val data = beltContent.toEarthquakeBeltCard()

                // A null card, from a failed build or a card of another type, throws here and is
                // only logged, so the widget keeps its earlier content.
                requireNotNull(data)
                // Stops a cancelled job from overwriting what a newer fetch draws.
                ensureActive()
                updateEarthquakeInfo(context, data)
            } catch (e: Exception) {
                Log.e(TAG, "fetchEarthquakeData: Unable to fetch earthquake info", e)
            } finally {
                // If this job was cancelled, this throws and skips FINISHED, leaving the loading
                // text to the newer fetch.
                ensureActive()
                updateRefreshState(context, RefreshState.FINISHED)
            }
        }
    }

    private suspend fun JSONObject.toEarthquakeBeltCard(): BeltCard.EarthQuake? {
        return BeltCard.buildCard(
            beltCardKey,
            this
        ) as? BeltCard.EarthQuake
    }

    private fun getRemoteViews(context: Context): RemoteViews {
        return RemoteViews(context.packageName, R.layout.item_life_tools_earthquake)
    }

    private fun getAppWidgetManager(context: Context): AppWidgetManager {
        return AppWidgetManager.getInstance(context)
    }

    private fun getAppWidgetIds(context: Context): IntArray {
        val componentName = ComponentName(context.packageName, EarthquakeWidgetProvider::class.java.name)
        return getAppWidgetManager(context).getAppWidgetIds(componentName)
    }

    private fun getIntentForLifeToolPage(context: Context): PendingIntent {
        val intent = Intent(context, DeepLinkActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // Builds the deep link from the app's custom scheme with the path
            // everydayTab/twEarthquake, which DeepLinkActivity receives.
            data = Uri.parse("${CommonModule.app.customScheme}://everydayTab/twEarthquake")
            // NEW_TASK is needed to start an activity from outside an activity; CLEAR_TASK
            // replaces whatever task the app had open.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // FLAG_IMMUTABLE supplies the explicit mutability flag that Android 12 targets require;
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with request code 0 while updating
        // its intent.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun getRefreshIntent(context: Context): PendingIntent {
        // Targets this provider by class, so the tap comes back to onReceive as ACTION_REFRESH.
        val intent = Intent(context, EarthquakeWidgetProvider::class.java).apply {
            action = ACTION_REFRESH
        }

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun updateAllWidgets(context: Context?, updateAction: (Int) -> Unit) {
        context ?: return
        // Looks up IDs for this provider's component only; with no widgets placed, the action is
        // never called.
        getAppWidgetIds(context).forEach(updateAction)
    }

    private fun scheduleAutoRefresh(context: Context?) {
        context ?: return

        // REFRESH_INTERVAL is 15 * 60 * 1000 = 900000 ms, fifteen minutes, which is WorkManager's
        // shortest allowed period.
        val request = PeriodicWorkRequest.Builder(
            EarthquakeWidgetUpdateWorker::class.java,
            REFRESH_INTERVAL,
            TimeUnit.MILLISECONDS
        )
            .setInitialDelay(REFRESH_INTERVAL, TimeUnit.MILLISECONDS)
            .build()

        // The one-interval initial delay makes the first worker run come fifteen minutes after
        // scheduling; CANCEL_AND_REENQUEUE replaces an earlier job of this name instead of adding
        // a second.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            REFRESH_WORKER_NAME,
            ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
            request
        )
    }

    private fun cancelAutoRefresh(context: Context?) {
        context ?: return
        WorkManager.getInstance(context).cancelUniqueWork(REFRESH_WORKER_NAME)
    }

    private fun updateRefreshState(context: Context?, state: RefreshState) {
        context ?: return

        val views = getRemoteViews(context)

        when (state) {
            RefreshState.LOADING -> {
                views.setViewVisibility(R.id.card_update_text, View.VISIBLE)
                views.setTextViewText(R.id.card_update_text, context.getString(R.string.earthquake_widget_refresh_loading))
            }
            RefreshState.FINISHED -> {
                views.setViewVisibility(R.id.card_update_text, View.GONE)
            }
        }

        updateAllWidgets(context) {
            // A partial update merges only these visibility and text changes, so the content and
            // click targets from the last full update stay in place.
            getAppWidgetManager(context).partiallyUpdateAppWidget(it, views)
        }
    }

    private fun updateEarthquakeInfo(context: Context?, earthquakeCard: BeltCard.EarthQuake) {
        context ?: return

        val views = getRemoteViews(context)
        val defaultValue = context.getString(R.string.newsland_life_tools_earthquake_value_default)
        // isToday takes originTime in milliseconds; a quake from an earlier day gets the default
        // color and the history icon instead of its intensity color and image.
        val updatedToday = DateUtils.isToday(earthquakeCard.originTime)
        val intensityColor = ContextCompat.getColor(context, if (updatedToday) earthquakeCard.colorRes else earthquakeCard.defaultColorRes)

        // Each field falls back to the default text when empty or null; for example, a null
        // areaIntensityDigit shows the default, while a magnitudeValue of 5.2 goes into the
        // magnitude format string.
        views.setTextViewText(R.id.card_location, earthquakeCard.location.ifEmpty { defaultValue })
        views.setTextViewText(R.id.card_area_intensity_value, earthquakeCard.areaIntensityDigit?.toString() ?: defaultValue)
        views.setTextViewText(R.id.card_area_intensity_unit, earthquakeCard.areaIntensityUnit?.takeIf { it.isNotEmpty() } ?: defaultValue)
        views.setTextViewText(
            R.id.card_magnitude_value,
            if (earthquakeCard.magnitudeValue.isNotEmpty()) string(R.string.newsland_life_tools_earthquake_value_magnitude, earthquakeCard.magnitudeValue)
            else defaultValue
        )
        views.setTextViewText(
            R.id.card_focal_depth_value,
            if (earthquakeCard.focalDepth.isNotEmpty()) string(R.string.newsland_life_tools_earthquake_value_focal_depth, earthquakeCard.focalDepth)
            else defaultValue
        )
        views.setTextViewText(
            R.id.card_time,
            earthquakeCard.originTimeFormatString?.takeIf { it.isNotEmpty() } ?: defaultValue
        )
        views.setTextColor(R.id.card_area_intensity_value, intensityColor)
        views.setTextColor(R.id.card_area_intensity_unit, intensityColor)
        views.setImageViewResource(
            R.id.card_main_image,
            if (updatedToday) earthquakeCard.intensityLevelImagRes else R.drawable.ic_lifetools_earthquake_history
        )

        // This is a full update, so it replaces the earlier layout; the click handlers are set again
        // here so the open and refresh taps keep working.
        views.setOnClickPendingIntent(R.id.container, getIntentForLifeToolPage(context))
        views.setOnClickPendingIntent(R.id.card_refresh_icon, getRefreshIntent(context))
        views.setViewVisibility(R.id.card_refresh_icon, View.VISIBLE)
        updateAllWidgets(context) { widgetId ->
            getAppWidgetManager(context).updateAppWidget(widgetId, views)
        }
    }

    companion object {
        private const val TAG = "EarthquakeWidgetProvider"

        /**
         * The worker sends this same action, so it must match what onReceive checks.
         */
        const val ACTION_REFRESH = "com.yahoo.mobile.client.android.superhk.EarthquakeWidgetProvider.ACTION_REFRESH"

        private const val REFRESH_WORKER_NAME = "EarthquakeWidgetRefreshWorker"
        private const val REFRESH_INTERVAL = 15 * 60 * 1_000L
    }

    enum class RefreshState {
        LOADING,
        FINISHED,
    }

    /**
     * Created for each provider instance; beltCardKey below is used both to request the content
     * and to build the card from it.
     */
    private val beltSettingRepository = BeltSettingRepository()
    private val beltCardKey = BeltCard.CardKey.EarthquakeTw.fieldValue
}
