/*
 * Drives a home-screen widget that lists ntk items and has a tap-to-refresh hint. Every render
 * goes through the private getRemoteViews builder. It fills a fixed layout, binds the list to
 * MultiNtkWidgetViewService through a bundled item list, and attaches the home-page and refresh
 * PendingIntents. A refresh tap broadcasts ACTION_REFRESH back to onReceive, which shows a
 * checking hint and fetches items in a coroutine on the main dispatcher. It then posts a done
 * state, followed one second later by the normal hint, through the handler; a fetch failure shows
 * the error hint with an empty list.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.ntk

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews

import androidx.compose.runtime.internal.StabilityInferred

import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.insertSessionAttr
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.api.NtkApiClient
import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.uimodel.NtkAppWidgetItem
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.share.logging.Log

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class MultiNtkAppWidget : NtkAppWidget() {
    /**
     * Binds to the looper of the thread that creates the receiver; the !! throws if that thread
     * has no Looper.
     */
    private val handler: Handler = Handler(Looper.myLooper()!!)

    companion object {
        const val EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID"
        const val VIEW_SERVICE_BUNDLE = "VIEW_SERVICE_BUNDLE"
        const val VIEW_SERVICE_BUNDLE_NTK_ITEMS = "VIEW_SERVICE_BUNDLE_NTK_ITEMS"
        // Minimum time the checking hint stays on screen; onReceive pads faster fetches up to this
        // length.
        const val UPDATE_HINT_MIN_INTERVAL = 1000L // 1 second
        const val ACTION_REFRESH = "ACTION_REFRESH_CHECK"
        // Returned by getRequiredNtkSize and passed to NtkApiClient as the number of items to
        // request.
        const val WIDGET_MULTI_NTK_COUNT = 10 // fetch 10 ntk items
    }

    /**
     * Override called from the base class; it always rebinds the list adapter, and the hint text
     * depends only on whether any items arrived.
     */
    override fun getRemoteViews(
        context: Context,
        appWidgetId: Int,
        ntkItems: List<NtkAppWidgetItem>
    ): RemoteViews {
        // An empty list shows the error string, so a widget with no items reads as a failed load
        // rather than an ordinary idle hint.
        val updateHint = if (ntkItems.isNotEmpty()) {
            string(R.string.ntk_widget_update_hint, "15")
        } else {
            context.getString(R.string.ntk_widget_update_error)
        }
        return getRemoteViews(context, appWidgetId, updateHint, ntkItems, forceRelayoutListView = true)
    }

    /**
     * Opens DeepLinkActivity at the homeTab path of the app's custom scheme, tagged with widget
     * tracking extras and a widget session attribute.
     */
    private fun getHomePageIntent(context: Context): PendingIntent {
        val intent = Intent(context, DeepLinkActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(CommonModule.app.customScheme + "://homeTab/")
            putExtra("widget_click", true)
        }

        intent.putExtra("pl1", "news_multi_ntk")
        intent.putExtra(Yi13nParam.P_CT, "news_title_click")
        intent.insertSessionAttr(SessionTrigger.Type.WIDGET, "widget_ntk")

        // Request code 0 with FLAG_UPDATE_CURRENT means each build refreshes the extras of the
        // shared home-page intent instead of keeping old ones.
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Broadcast addressed to this provider class, so the tap comes back to onReceive with
     * ACTION_REFRESH.
     */
    private fun getRefreshIntent(context: Context, appWidgetId: Int): PendingIntent {
        val intent = Intent(context, MultiNtkAppWidget::class.java).apply {
            action = ACTION_REFRESH
            putExtra(EXTRA_WIDGET_ID, appWidgetId)
        }
        // The widget id rides in an extra and is also used as the request code, so each widget
        // keeps its own PendingIntent carrying its own id.
        return PendingIntent.getBroadcast(
            context,
            appWidgetId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Connects the list view to the remote adapter service and sets the shared click template for
     * its rows.
     */
    private fun setupListViewIntent(
        context: Context,
        remoteViews: RemoteViews,
        ntkItems: List<NtkAppWidgetItem>
    ) {
        val intent = Intent(context, MultiNtkWidgetViewService::class.java).apply {
            putExtra(
                VIEW_SERVICE_BUNDLE,
                Bundle().apply {
                    // Copied into an ArrayList because putParcelableArrayList accepts only
                    // ArrayList.
                    putParcelableArrayList(VIEW_SERVICE_BUNDLE_NTK_ITEMS, ArrayList(ntkItems))
                }
            )
            // A time-based data URI makes each adapter Intent unequal to earlier ones under
            // Intent.filterEquals, which compares data.
            data = Uri.parse(System.currentTimeMillis().toString())
        }
        remoteViews.setRemoteAdapter(R.id.multi_ntk_widget_listview, intent)
        // The empty view shows whenever the adapter has no rows, for example after the error
        // state.
        remoteViews.setEmptyView(R.id.multi_ntk_widget_listview, R.id.multi_ntk_widget_listview_empty)

        val viewIntent = Intent(context, DeepLinkActivity::class.java).apply {
            action = Intent.ACTION_VIEW
        }

        // The template must be mutable so each row's fill-in intent can merge its own data and
        // extras into it.
        val clickPendingIntent = PendingIntent.getActivity(
            context,
            0,
            viewIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        remoteViews.setPendingIntentTemplate(R.id.multi_ntk_widget_listview, clickPendingIntent)
    }

    override fun getRequiredNtkSize(): Int { return WIDGET_MULTI_NTK_COUNT }

    /**
     * Shared builder for every state; when forceRelayoutListView is false, no adapter is set on
     * this RemoteViews and ntkItems only feeds the init bookkeeping below.
     */
    private fun getRemoteViews(
        context: Context,
        appWidgetId: Int,
        updateHint: String = "",
        ntkItems: List<NtkAppWidgetItem>,
        forceRelayoutListView: Boolean = true,
        enableRefresh:Boolean = true
    ): RemoteViews {

        Log.d("NtkAppWidget", "MultiNtkAppWidget getRemoteViews appWidgetId=$appWidgetId")

        // store widget ids once items are available
        if(ntkItems.isNotEmpty()){
            // Only renders that carry at least one item record the widget id, so the CHECK state,
            // built with an empty list, never records it.
            addInitCompletedWidgetIds(context, appWidgetId)
        }
        val views = RemoteViews(context.packageName, R.layout.view_multiple_ntk_app_widget)

        if(forceRelayoutListView){
            setupListViewIntent(context, views,ntkItems)
        }
        // Set up Home Page Activity
        views.setOnClickPendingIntent(
            R.id.multi_ntk_widget_click_title_area,
            getHomePageIntent(context)
        )

        // The hint text also serves as a refresh button, so its wording tells the user what the
        // tap will do.
        views.setTextViewText(R.id.multi_ntk_widget_update_hint, updateHint)

        // Set up refresh button
        views.setOnClickPendingIntent(
            R.id.multi_ntk_widget_update_hint,
            getRefreshIntent(context, appWidgetId)
        )
        // Disabling the view makes it ignore taps, which keeps a second fetch from starting during
        // the CHECK and UPDATE_DONE states.
        views.setBoolean(R.id.multi_ntk_widget_update_hint, "setEnabled", enableRefresh)

        // Both tap areas get the same PendingIntent, because the widget id is used as the request
        // code each time.
        views.setOnClickPendingIntent(
            R.id.multi_ntk_widget_click_fresh_area,
            getRefreshIntent(context, appWidgetId)
        )
        views.setBoolean(R.id.multi_ntk_widget_click_fresh_area, "setEnabled", enableRefresh)

        return views
    }

    /**
     * Maps each state to its hint text and relayout choice: HINT and CHECK keep the list unbound,
     * while UPDATE_DONE and ERROR rebind it from ntkItems.
     */
    private fun updateRemoteViews(
        state: UpdateState,
        context: Context,
        appWidgetId: Int,
        ntkItems: List<NtkAppWidgetItem>,
        enableRefresh:Boolean = true
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        when (state) {
            // Restores the normal hint; the caller's default enableRefresh of true turns both tap
            // areas back on.
            UpdateState.HINT ->
                appWidgetManager.updateAppWidget(
                    appWidgetId,
                    getRemoteViews(
                        context,
                        appWidgetId,
                        string(R.string.ntk_widget_update_hint, "15"),
                        ntkItems,
                        forceRelayoutListView = false,
                        enableRefresh = enableRefresh
                    )
                )
            // Shown as soon as refresh is tapped, before any data exists, so no relayout is
            // requested.
            UpdateState.CHECK -> {
                val updateHint = context.getString(R.string.ntk_widget_update_check)
                appWidgetManager.updateAppWidget(
                    appWidgetId,
                    getRemoteViews(
                        context,
                        appWidgetId,
                        updateHint,
                        ntkItems,
                        forceRelayoutListView = false,
                        enableRefresh = enableRefresh
                    )
                )
            }
            UpdateState.UPDATE_DONE -> {
                val updateHint = context.getString(R.string.ntk_widget_update_done)
                appWidgetManager.updateAppWidget(
                    appWidgetId,
                    getRemoteViews(
                        context,
                        appWidgetId,
                        updateHint,
                        ntkItems,
                        forceRelayoutListView = true,
                        enableRefresh = enableRefresh
                    )
                )
            }
            // Rebinds the list with whatever is passed; the exception handler passes an empty
            // list, so the empty view appears.
            UpdateState.ERROR -> {
                val updateHint = context.getString(R.string.ntk_widget_update_error)
                appWidgetManager.updateAppWidget(
                    appWidgetId,
                    getRemoteViews(
                        context,
                        appWidgetId,
                        updateHint,
                        ntkItems,
                        forceRelayoutListView = true,
                        enableRefresh = enableRefresh
                    )
                )
            }
        }
    }

    /**
     * Handles the refresh broadcast; other actions reach only the base class through super.
     */
    @DelicateCoroutinesApi
    override fun onReceive(context: Context?, intent: Intent?) {
        // Runs first so the base class still processes the standard widget broadcasts.
        super.onReceive(context, intent)
        if (context == null || intent == null) return

        Log.d("NtkAppWidget", "MultiNtkAppWidget onReceive action=${intent.action}")
        // The value is -1 when the extra is absent; only the ACTION_REFRESH branch uses it.
        val appWidgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1)
        // Factory that builds a Runnable showing the HINT state for the given items, with context
        // and widget id captured.
        val performRefreshRasterWidgetRunnable = {
            ntkItems: List<NtkAppWidgetItem> -> Runnable {
                updateRemoteViews(UpdateState.HINT, context, appWidgetId, ntkItems)
            }
        }
        val createUpdateRemoteViewDoneRunnable = {
            ntkItems: List<NtkAppWidgetItem> ->  Runnable{
                // Shows the done state with refresh still disabled, then restores the normal hint
                // and re-enables refresh 1000 ms later.
                updateRemoteViews(UpdateState.UPDATE_DONE, context, appWidgetId, ntkItems,false)
                handler.postDelayed(performRefreshRasterWidgetRunnable.invoke(ntkItems), 1000L)
            }
        }

        when (intent.action) {
            ACTION_REFRESH -> {
                // Refresh is disabled for the whole check-and-done sequence; it is enabled again
                // only by the later HINT or by ERROR.
                updateRemoteViews(UpdateState.CHECK, context, appWidgetId, emptyList(),false)
                // Start time of the fetch, compared with UPDATE_HINT_MIN_INTERVAL once the result
                // arrives.
                val begin = System.currentTimeMillis()

                // Launch coroutine to request news api
                GlobalScope.launch(
                    context = Dispatchers.Main + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                        CoroutineExceptionHandler {
                        // Catches any failure in the fetch block; stack traces print only on
                        // non-production builds.
                        override fun handleException(exceptionContext: CoroutineContext, exception: Throwable) {
                            if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                                exception.printStackTrace()
                            }
                            // ERROR keeps the default enableRefresh of true, so the user can retry
                            // right away.
                            updateRemoteViews(UpdateState.ERROR, context, appWidgetId, emptyList())
                        }
                    },
                    block = {
                        val result = NtkApiClient.getNtkItems(getRequiredNtkSize())
                        val end = System.currentTimeMillis()
                        val diff = end - begin
                        if (diff < UPDATE_HINT_MIN_INTERVAL) {
                            // For example, a fetch of 300 ms posts the done state after 700 ms, so
                            // checking stays visible for 1000 ms and the hint returns 1000 ms
                            // after that.
                            handler.postDelayed(createUpdateRemoteViewDoneRunnable.invoke(result), UPDATE_HINT_MIN_INTERVAL - diff)
                        } else {
                            // A fetch that already took at least the minimum interval posts the
                            // done state at once.
                            handler.post(createUpdateRemoteViewDoneRunnable.invoke(result))
                        }
                    })

            }
        }
    }

    /**
     * Display states of the hint area, in the order the refresh flow normally passes through them,
     * with ERROR replacing the done state on failure.
     */
    enum class UpdateState {
        HINT,
        CHECK,
        UPDATE_DONE,
        ERROR
    }
}
