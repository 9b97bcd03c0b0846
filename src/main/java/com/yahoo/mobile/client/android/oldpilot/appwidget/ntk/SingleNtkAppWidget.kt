/*
 * Renders a news widget that shows one item and handles a tap on its refresh area. getRemoteViews
 * and generateContentView build either an empty layout or a filled layout, load the thumbnail into
 * the widget in the background, and attach the click targets. A refresh tap comes back to
 * onReceive as a broadcast, which stamps the tap time into the intent, shows a checking hint with
 * refresh disabled, and fetches one item on the main dispatcher. It then redraws each widget and
 * shows a done or error hint, no sooner than one second after the tap. The shared main-thread
 * handler runs every delayed hint update.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.ntk

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews

import androidx.annotation.StringRes

import com.bumptech.glide.load.DecodeFormat
import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.insertSessionAttr
import com.yahoo.mobile.client.android.abu.common.utils.logBitmapInfo
import com.yahoo.mobile.client.android.abu.imageloader.AppWidgetImageTarget
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.api.NtkApiClient
import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.uimodel.NtkAppWidgetItem
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SingleNtkAppWidget : NtkAppWidget() {
    companion object {
        const val TAG = "SingleNtkAppWidget"
        const val ACTION_REFRESH_BUTTON_CLICK =
            "com.yahoo.mobile.client.android.superhk.single_ntk_app_widget_REFRESH_BUTTON_CLICK"
        /**
         * Minimum time in milliseconds that the checking hint stays visible, counted from the
         * refresh tap.
         */
        const val HINT_DISPLAY_MIN_INTERVAL_MILLIS = 1000L
        /**
         * Intent extra holding the item shown when refresh was tapped, which may be null; it
         * decides which layout the checking hint is drawn on.
         */
        const val KEY_NTK_ITEM = "key_ntk_item"
        /**
         * Intent extra holding the wall-clock time of the refresh tap, written in onReceive and
         * read back when the fetch completes.
         */
        const val KEY_USER_CLICK_REFRESH_MILLIS = "key_user_click_refresh_millis"
    }

    /**
     * Bound to the main looper, so every delayed hint update posted here runs on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Only the first item is used; an empty list gives null and therefore the empty layout, which
     * ignores the hint resource.
     */
    override fun getRemoteViews(
        context: Context,
        appWidgetId: Int,
        ntkItems: List<NtkAppWidgetItem>
    ): RemoteViews {
        return generateContentView(
            context,
            appWidgetId,
            ntkItems.getOrNull(0),
            R.string.single_ntk_widget_empty_default_update_hint
        )
    }

    /**
     * On success each widget is redrawn with hint 0, which keeps the layout's own hint text. On
     * any exception each widget gets the empty layout, and postAction receives an empty list so
     * the completion hint reports an error.
     */
    @DelicateCoroutinesApi
    private fun fetchDataForRefreshButtonClick(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        postAction: ((List<NtkAppWidgetItem>) -> Unit)? = null
    ) {
        Log.d(TAG, "SingleNtkAppWidget: fetchDataForRefreshButtonClick()")
        // The main dispatcher runs the widget updates and postAction on the main thread, the same
        // thread as the handler's delayed hint updates.
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            if (CommonModule.app.buildType != AppBuildType.PRODUCTION)
                throwable.printStackTrace()
            for (appWidgetId in appWidgetIds) {
                appWidgetManager.updateAppWidget(
                    appWidgetId,
                    generateContentView(context, appWidgetId, null, 0)
                )
            }
            postAction?.invoke(emptyList())
        }) {
            val ntkSize = getRequiredNtkSize()
            val data: List<NtkAppWidgetItem> = NtkApiClient.getNtkItems(ntkSize)
            for (appWidgetId in appWidgetIds) {
                appWidgetManager.updateAppWidget(
                    appWidgetId,
                    generateContentView(context, appWidgetId, data.getOrNull(0), 0)
                )
            }
            postAction?.invoke(data)
        }
    }

    internal fun generateContentView(
        context: Context,
        appWidgetId: Int,
        ntkItem: NtkAppWidgetItem?,
        @StringRes updateHintRes: Int
    ): RemoteViews {
        // With no item, the title container still triggers a refresh (carrying a null item) and
        // the body opens the home tab; the error text is always shown and updateHintRes is not
        // used.
        if (ntkItem == null) {
            val contentView =
                RemoteViews(context.packageName, R.layout.view_single_ntk_app_widget_empty)
            contentView.setOnClickPendingIntent(
                R.id.single_ntk_widget_title_container,
                getIntentForRefreshButtonClicked(context, appWidgetId, ntkItem)
            )
            contentView.setOnClickPendingIntent(
                R.id.single_ntk_widget_container,
                getIntentForNewslandHomeTab(context)
            )
            contentView.setTextViewText(
                R.id.single_ntk_widget_update_status_hint, context.getText(R.string.ntk_widget_update_error)
            )
            return contentView
        }
        // Only a widget that received an item is passed to addInitCompletedWidgetIds, because the
        // empty branch has already returned.
        addInitCompletedWidgetIds(context, appWidgetId)

        val contentView = RemoteViews(context.packageName, R.layout.view_single_ntk_app_widget)
        contentView.setTextViewText(R.id.single_ntk_widget_news_source, ntkItem.provider)
        contentView.setTextViewText(R.id.single_ntk_widget_news_title, ntkItem.title)
        // The image arrives after this method returns; AppWidgetImageTarget pushes it into this
        // contentView for this widget id, and the listener only logs. RGB_565 uses two bytes per
        // pixel instead of four.
        ImageLoader.load(ntkItem.imageUrl)
            .with(context.applicationContext)
            .override(StreamAdapterItem.ThumbnailResolution.NTK_APP_WIDGET.width, StreamAdapterItem.ThumbnailResolution.NTK_APP_WIDGET.height)
            .format(DecodeFormat.PREFER_RGB_565)
            .centerCrop()
            .listener(object: LoadOptions.OnResourceLoadListener {
                override fun onResourceReady(resource: Bitmap?) {
                    resource?.logBitmapInfo(TAG, ntkItem.title.toString())
                }

                override fun onResourceFail(exp: Exception) {
                    Log.d(TAG, "generateContentView onResourceFail id=${ntkItem.id} title=${ntkItem.title} imageUrl=${ntkItem.imageUrl}")
                }

            })
            .into(
                AppWidgetImageTarget(
                    R.id.single_ntk_widget_image,
                    contentView,
                    appWidgetId
                )
            )
        // 0 means no override, so the hint text defined in the layout stays.
        if (updateHintRes != 0) {
            contentView.setTextViewText(
                R.id.single_ntk_widget_update_status_hint,
                context.getText(updateHintRes)
            )
        }
        // The title area refreshes, the rest of the body opens the article, and the logo opens the
        // home tab with the item's title and id attached.
        contentView.setOnClickPendingIntent(
            R.id.single_ntk_widget_title_container,
            getIntentForRefreshButtonClicked(context, appWidgetId, ntkItem)
        )
        contentView.setOnClickPendingIntent(
            R.id.single_ntk_widget_container,
            getIntentForArticlePage(context, ntkItem)
        )
        contentView.setOnClickPendingIntent(
            R.id.single_ntk_widget_app_logo,
            getIntentForNewslandHomeTab(context, ntkItem)
        )
        return contentView
    }

    /**
     * Get click action intent that opens a new article page.
     */
    private fun getIntentForArticlePage(context: Context, ntkItem: NtkAppWidgetItem): PendingIntent {
        // Routed through DeepLinkActivity as a VIEW intent on the article URL, with tracking
        // extras and a widget session attribute.
        val intent = Intent(context, DeepLinkActivity::class.java).also {
            it.action = Intent.ACTION_VIEW
            it.data = Uri.parse(ntkItem.url)
            it.putExtra("widget_click", true)
            it.putExtra("pl1", "news_single_ntk")
            it.putExtra(Yi13nParam.P_CT, "news_content_click")
            it.putExtra(Yi13nParam.TITLE, ntkItem.title)
            it.putExtra(Yi13nParam.PSTAID, ntkItem.id)
            it.insertSessionAttr(SessionTrigger.Type.WIDGET, "widget_ntk")
        }
        // FLAG_UPDATE_CURRENT with request code 0 means each new article intent updates the
        // previous one's extras. All single-NTK widgets share this PendingIntent slot, so the last rendered
        // article wins.
        val pendingFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getActivity(context, 0, intent, pendingFlags)
    }

    /**
     * Get click action intent that opens news home tab.
     */
    private fun getIntentForNewslandHomeTab(context: Context, ntkItem: NtkAppWidgetItem? = null): PendingIntent {
        val intent = Intent(context, DeepLinkActivity::class.java).also {
            it.action = Intent.ACTION_VIEW
            it.data = Uri.parse(CommonModule.app.customScheme + "://homeTab/")
            it.putExtra("widget_click", true)
            it.putExtra("pl1", "news_single_ntk")
            it.putExtra(Yi13nParam.P_CT, "news_title_click")
            // Title and id are added only when an item is given, so the empty layout's home-tab
            // click carries neither.
            ntkItem?.let { item ->
                it.putExtra(Yi13nParam.TITLE, item.title)
                it.putExtra(Yi13nParam.PSTAID, item.id)
            }
            it.insertSessionAttr(SessionTrigger.Type.WIDGET, "widget_ntk")
        }
        // Every home-tab intent has the same component, action and data and uses request code 0,
        // so they share one PendingIntent. With FLAG_UPDATE_CURRENT, the title and id from the
        // latest call replace earlier ones for all widgets.
        val pendingFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getActivity(context, 0, intent, pendingFlags)
    }

    /**
     * Get click action intent that updates the widget
     */
    private fun getIntentForRefreshButtonClicked(context: Context, appWidgetId: Int, ntkItem: NtkAppWidgetItem?): PendingIntent {
        // An explicit broadcast back to this receiver class, restricted to this app's package.
        val intent = Intent(context, SingleNtkAppWidget::class.java).also {
            it.action = ACTION_REFRESH_BUTTON_CLICK
            it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
            it.putExtra(KEY_NTK_ITEM, ntkItem)
            it.`package` = context.packageName
        }
        // Using appWidgetId as the request code gives each widget its own PendingIntent, so one
        // widget's stored item and id never overwrite another's.
        return PendingIntent.getBroadcast(
            context,
            appWidgetId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Sets the hint and the title container's enabled state by calling setEnabled reflectively. A
     * partial update merges only these changes, so the title, source and image already on screen
     * stay.
     */
    private fun updateHintText(
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        content: RemoteViews,
        hint: String,
        enableRefresh: Boolean
    ) {
        content.setTextViewText(
            R.id.single_ntk_widget_update_status_hint,
            hint
        )
        content.setBoolean(
            R.id.single_ntk_widget_title_container,
            "setEnabled",
            enableRefresh
        )
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, content)
    }

    /**
     * Returns silently without widget ids. The layout matches the displayed content: the filled
     * layout when an item came with the tap, otherwise the empty one.
     */
    private fun updateStatusHintBeforeDataLoading(context: Context, intent: Intent) {
        val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS) ?: run {
            return
        }
        val ntkItem = intent.getParcelableExtra<NtkAppWidgetItem>(KEY_NTK_ITEM)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val contentView = RemoteViews(
            context.packageName,
            if (ntkItem == null) R.layout.view_single_ntk_app_widget_empty
            else R.layout.view_single_ntk_app_widget
        )
        updateHintText(
            appWidgetManager, appWidgetIds, contentView, context.getString(R.string.ntk_widget_update_check), enableRefresh = false
        )
    }

    /**
     * Called from the fetch's postAction with the fetched list, which is empty after a failure.
     */
    private fun updateStatusHintForDataFetchingComplete(
        context: Context,
        intent: Intent,
        newNtkItem: List<NtkAppWidgetItem>
    ) {
        val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS) ?: run {
            return
        }
        // Despite its name this holds the tap timestamp; a missing extra gives 0, so the elapsed
        // time is huge and the action runs at once.
        val minimumDuration = intent.getLongExtra(KEY_USER_CLICK_REFRESH_MILLIS, 0)
        val action = {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val contentView = RemoteViews(
                context.packageName,
                if (newNtkItem.isNotEmpty()) R.layout.view_single_ntk_app_widget
                else R.layout.view_single_ntk_app_widget_empty
            )

            // display non-empty hint before 1s, then display empty hint
            updateHintText(
                appWidgetManager, appWidgetIds, contentView,
                context.getString(
                    if (newNtkItem.isNotEmpty()) R.string.ntk_widget_update_done
                    else R.string.ntk_widget_update_error
                ),
                enableRefresh = newNtkItem.isEmpty()
            )
            if (newNtkItem.isNotEmpty()) {
                // After a success the done hint stays for 1000 ms, then the default hint returns
                // with refresh enabled. After an error the error hint remains and refresh is
                // enabled immediately.
                handler.postDelayed({
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    val contentView = RemoteViews(context.packageName, R.layout.view_single_ntk_app_widget)
                    updateHintText(
                        appWidgetManager, appWidgetIds, contentView,
                        context.getString(R.string.single_ntk_widget_empty_default_update_hint),
                        enableRefresh = true
                    )
                }, 1000)
            }
        }
        // The delay is the remainder of the one-second window. For a tap at 10000 ms and a fetch
        // done at 10300 ms, elapsed is 300, so the action is posted with a 700 ms delay and runs
        // at 11000. A fetch that took 1500 ms runs it at once.
        if ((System.currentTimeMillis() - minimumDuration) < HINT_DISPLAY_MIN_INTERVAL_MILLIS) {
            handler.postDelayed(
                { action.invoke() },
                HINT_DISPLAY_MIN_INTERVAL_MILLIS - (System.currentTimeMillis() - minimumDuration)
            )
        } else {
            action.invoke()
        }
    }

    /**
     * The fetch asks for one item, matching the single slot shown.
     */
    override fun getRequiredNtkSize(): Int {
        return 1
    }

    /**
     * The superclass receives every broadcast first; only the refresh action is handled here.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context == null || intent == null) return
        when (intent.action) {
            ACTION_REFRESH_BUTTON_CLICK -> {
                // A refresh broadcast without widget ids is ignored.
                val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS) ?: run {
                    return
                }
                // The timestamp goes into the same intent object that the completion lambda
                // captures, so updateStatusHintForDataFetchingComplete reads it back later.
                intent.putExtra(KEY_USER_CLICK_REFRESH_MILLIS, System.currentTimeMillis())
                // The checking hint appears before the fetch starts, and the title container stays
                // disabled until the completion hint enables it again.
                updateStatusHintBeforeDataLoading(context, intent)
                val appWidgetManager = AppWidgetManager.getInstance(context)
                fetchDataForRefreshButtonClick(context, appWidgetManager, appWidgetIds) {
                    updateStatusHintForDataFetchingComplete(context, intent, it)
                }
            }
        }
    }
}
