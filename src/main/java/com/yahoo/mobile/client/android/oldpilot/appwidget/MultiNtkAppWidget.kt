/*
 * Builds and refreshes a home-screen widget that shows a list of items fetched from NtkApiClient.
 * getRemoteViews assembles one RemoteViews with the list adapter, a title tap that opens
 * DeepLinkActivity at the home tab, and an update hint and refresh area that broadcast
 * ACTION_REFRESH back to this receiver. On that broadcast, onReceive moves the widget through the
 * CHECK, UPDATE_DONE and HINT states by calling updateRemoteViews, or to ERROR if the fetch
 * throws. The handler created with the receiver times the changes between states, and each change
 * pushes a whole new RemoteViews through AppWidgetManager.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews

import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.i13n.insertSessionAttr
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.appwidget.api.NtkApiClient
import com.yahoo.mobile.client.android.oldpilot.appwidget.uimodel.NtkAppWidgetItem
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MultiNtkAppWidget : NtkAppWidget() {
    /**
     * Bound to the looper of the thread that constructs the receiver, so the delayed state changes
     * posted in onReceive run on that thread. If that thread has no looper, the !! throws during
     * construction.
     */
    private val handler = Handler(Looper.myLooper()!!)

    override fun getRemoteViews(
        context: Context,
        appWidgetId: Int,
        ntkItems: List<NtkAppWidgetItem>
    ): RemoteViews {
        // A non-empty list gets the periodic hint text, with "15" as its format argument. An empty
        // list gets the error text. Both paths rebuild the list with the given items.
        val updateHint = if (ntkItems.isNotEmpty()) {
            string(R.string.ntk_widget_update_hint, "15")
        } else context.getString(R.string.ntk_widget_update_error)

        return getRemoteViews(context, appWidgetId, updateHint, ntkItems, true)
    }

    /**
     * forceRelayoutListView decides whether ntkItems reach the list adapter at all. When it is
     * false, the items only serve the isNotEmpty check, so the CHECK state's empty list never
     * empties the visible list. enableRefresh turns both refresh targets on or off together.
     */
    private fun getRemoteViews(
        context: Context,
        appWidgetId: Int,
        updateHint: String = "",
        ntkItems: List<NtkAppWidgetItem>,
        forceRelayoutListView: Boolean = true,
        enableRefresh: Boolean = true
    ): RemoteViews {
        Log.d("NtkAppWidget", "MultiNtkAppWidget getRemoteViews appWidgetId=$appWidgetId")
        if (ntkItems.isNotEmpty()) {
            // mark the widget as initialized once it has items
            addInitCompletedWidgetIds(context, appWidgetId)
        }
        val remoteViews =
            RemoteViews(context.packageName, R.layout.view_multiple_ntk_app_widget)
        if (forceRelayoutListView) {
            // Only this call hands items to the list, so the caller decides whether the list
            // reloads.
            setupListViewIntent(context, remoteViews, ntkItems)
        }

        remoteViews.setOnClickPendingIntent(
            R.id.multi_ntk_widget_click_title_area,
            getHomePageIntent(context)
        )

        remoteViews.setTextViewText(R.id.multi_ntk_widget_update_hint, updateHint)
        remoteViews.setOnClickPendingIntent(
            R.id.multi_ntk_widget_update_hint,
            getRefreshIntent(context, appWidgetId)
        )
        // A disabled view ignores taps, which stops repeat refresh broadcasts while one is
        // running.
        remoteViews.setBoolean(R.id.multi_ntk_widget_update_hint, "setEnabled", enableRefresh)
        remoteViews.setOnClickPendingIntent(
            R.id.multi_ntk_widget_click_fresh_area,
            getRefreshIntent(context, appWidgetId)
        )
        remoteViews.setBoolean(R.id.multi_ntk_widget_click_fresh_area, "setEnabled", enableRefresh)
        return remoteViews
    }

    private fun getHomePageIntent(context: Context): PendingIntent {
        val intent = Intent(context, DeepLinkActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("${CommonModule.app.customScheme}://homeTab/")
        }
        intent.putExtra("widget_click", true)
        intent.putExtra("pl1", "news_multi_ntk")
        intent.putExtra(Yi13nParam.P_CT, "news_title_click")
        intent.insertSessionAttr(
            SessionTrigger.Type.WIDGET,
            "widget_ntk"
        )

        // Update-current reuses any earlier pending intent that has request code 0 and an equal
        // intent, so the newest extras are the ones used.
        return PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Each tap sends ACTION_REFRESH back to this class, and onReceive reads the widget id from the
     * extra.
     */
    private fun getRefreshIntent(context: Context, appWidgetId: Int): PendingIntent {
        val intent = Intent(context, MultiNtkAppWidget::class.java).apply {
            action = ACTION_REFRESH
            putExtra(EXTRA_WIDGET_ID, appWidgetId)
        }
        // The widget id is an extra, and extras do not make intents differ, so the widget id is
        // also used as the request code to give each widget its own pending intent.
        return PendingIntent.getBroadcast(
            context, appWidgetId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun setupListViewIntent(
        context: Context,
        remoteViews: RemoteViews,
        ntkItems: List<NtkAppWidgetItem>
    ) {
        val intent = Intent(context, MultiNtkWidgetViewService::class.java)
        val bundle = Bundle()
        // The items ride inside a nested Bundle under VIEW_SERVICE_BUNDLE, copied into an
        // ArrayList because putParcelableArrayList takes only that type.
        bundle.putParcelableArrayList(
            VIEW_SERVICE_BUNDLE_NTK_ITEMS,
            ArrayList(ntkItems)
        )
        intent.putExtra(VIEW_SERVICE_BUNDLE, bundle)

        // unique data keeps each adapter intent distinct
        intent.data = Uri.parse(System.currentTimeMillis().toString())
        remoteViews.setRemoteAdapter(R.id.multi_ntk_widget_listview, intent)

        remoteViews.setEmptyView(
            R.id.multi_ntk_widget_listview,
            R.id.multi_ntk_widget_listview_empty
        )

        // This template has no data URI, which keeps it distinct from the home-page intent even
        // though both use DeepLinkActivity, ACTION_VIEW and request code 0.
        val listItemClickIntent = Intent(context, DeepLinkActivity::class.java).apply {
            action = Intent.ACTION_VIEW
        }
        // FLAG_MUTABLE is required here because each list row's fill-in intent is merged into this
        // template when tapped, and an immutable template would not take the row's values.
        val listItemClickPendingIntent = PendingIntent.getActivity(
            context, 0, listItemClickIntent,
            PendingIntent.FLAG_MUTABLE or
                    PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setPendingIntentTemplate(
            R.id.multi_ntk_widget_listview,
            listItemClickPendingIntent
        )
    }

    /**
     * HINT and CHECK leave the list untouched. UPDATE_DONE and ERROR rebuild it, so ERROR's empty
     * list shows the empty view. Callers that omit enableRefresh get refresh turned back on.
     */
    private fun updateRemoteViews(
        state: UpdateState,
        context: Context,
        widgetId: Int,
        items: List<NtkAppWidgetItem>,
        enableRefresh: Boolean = true
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        when (state) {
            UpdateState.HINT -> {
                appWidgetManager.updateAppWidget(
                    widgetId,
                    getRemoteViews(
                        context,
                        widgetId,
                        string(R.string.ntk_widget_update_hint, "15"),
                        items,
                        false,
                        enableRefresh
                    )
                )
            }

            UpdateState.CHECK -> appWidgetManager.updateAppWidget(
                widgetId,
                getRemoteViews(
                    context,
                    widgetId,
                    context.getString(R.string.ntk_widget_update_check),
                    items,
                    false,
                    enableRefresh
                )
            )

            UpdateState.UPDATE_DONE -> appWidgetManager.updateAppWidget(
                widgetId,
                getRemoteViews(
                    context,
                    widgetId,
                    context.getString(R.string.ntk_widget_update_done),
                    items,
                    true,
                    enableRefresh
                )
            )

            UpdateState.ERROR -> appWidgetManager.updateAppWidget(
                widgetId,
                getRemoteViews(
                    context,
                    widgetId,
                    context.getString(R.string.ntk_widget_update_error),
                    items,
                    true,
                    enableRefresh
                )
            )
        }
    }

    /**
     * Passed to NtkApiClient.getNtkItems as the number of items to fetch.
     */
    override fun getRequiredNtkSize(): Int {
        return WIDGET_MULTI_NTK_COUNT
    }

    @DelicateCoroutinesApi
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (intent == null || context == null) {
            return
        }
        Log.d("NtkAppWidget", "MultiNtkAppWidget onReceive action=${intent.action}")
        // Falls back to -1 when the broadcast carries no widget id.
        val widgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1)
        when (intent.action) {
            ACTION_REFRESH -> {
                // Built as factories over the fetched items so the same list reaches both the done
                // state and the later hint state.
                val hintRunnable = { items: List<NtkAppWidgetItem> ->
                    Runnable {
                        updateRemoteViews(UpdateState.HINT, context, widgetId, items)
                    }
                }
                val updateDoneRunnable = { items: List<NtkAppWidgetItem> ->
                    Runnable {
                        updateRemoteViews(UpdateState.UPDATE_DONE, context, widgetId, items, false)
                        // Keeps "done" on screen for UPDATE_HINT_MIN_INTERVAL, then returns to the
                        // hint with refresh enabled again.
                        handler.postDelayed(hintRunnable(items), UPDATE_HINT_MIN_INTERVAL)
                    }
                }
                // Shows the checking text right away with refresh disabled and the current list
                // kept.
                updateRemoteViews(UpdateState.CHECK, context, widgetId, listOf(), false)
                val updateCheckTimestamp = System.currentTimeMillis()

                // shows the error state when loading the items fails
                val exceptionHandler = CoroutineExceptionHandler { _, exception ->
                    if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                        exception.printStackTrace()
                    }
                    // Goes through ERROR with the default enableRefresh, so the user can retry.
                    // The rebuilt list is empty.
                    updateRemoteViews(UpdateState.ERROR, context, widgetId, listOf())
                }

                // Runs on Dispatchers.Main, so the widget update calls inside the launched work
                // happen on the main thread.
                GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
                    val ntkItems: List<NtkAppWidgetItem> = NtkApiClient.getNtkItems(getRequiredNtkSize())
                    val delta = System.currentTimeMillis() - updateCheckTimestamp
                    // Ensures CHECK stays visible for at least UPDATE_HINT_MIN_INTERVAL. For
                    // example, a 300 ms fetch gives delta 300 and posts the done state after 700
                    // ms, while a 1500 ms fetch posts it at once.
                    if (delta < UPDATE_HINT_MIN_INTERVAL) {
                        handler.postDelayed(updateDoneRunnable(ntkItems), UPDATE_HINT_MIN_INTERVAL - delta)
                    } else {
                        handler.post(updateDoneRunnable(ntkItems))
                    }
                }
            }
        }
    }

    /**
     * Each state chooses the hint text and whether the list is rebuilt, as mapped in
     * updateRemoteViews.
     */
    enum class UpdateState {
        HINT, CHECK, UPDATE_DONE, ERROR
    }

    companion object {
        /**
         * The action string is the value matched in onReceive and set on refresh intents, not the
         * constant's name.
         */
        const val ACTION_REFRESH = "ACTION_REFRESH_CHECK"
        const val EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID"
        /**
         * Milliseconds, used both as the shortest time CHECK stays on screen and as how long
         * UPDATE_DONE stays before HINT.
         */
        const val UPDATE_HINT_MIN_INTERVAL = 1_000L
        const val VIEW_SERVICE_BUNDLE = "VIEW_SERVICE_BUNDLE"
        const val VIEW_SERVICE_BUNDLE_NTK_ITEMS = "VIEW_SERVICE_BUNDLE_NTK_ITEMS"
        const val WIDGET_MULTI_NTK_COUNT = 10
    }
}
