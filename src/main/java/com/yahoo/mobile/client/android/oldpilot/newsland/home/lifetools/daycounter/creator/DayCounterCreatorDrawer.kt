/*
 * Shows a drawer whose Compose screen collects a title, a time and a notification flag, then saves
 * them as a day counter event and closes. onCreateView builds a ComposeView that renders
 * themeContent, then screenContent, then DayCounterCreatorScreen, whose create callback goes to
 * onCreateButtonClicked. That handler inserts the row through the drawer's dayCounterDbHelper on
 * an IO coroutine. It then switches to the main thread to schedule the notification, broadcast the
 * settings update and dismiss the drawer. The analytics event is logged as soon as the coroutine
 * is launched, without waiting for the insert.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawer
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.notification.DayCounterNotificationManager
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterDbHelper
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.toEvent
import com.yahoo.mobile.client.share.logging.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.time.DateUtils

/**
 * Drawer hosting the day counter creator screen; stores the new event and dismisses itself.
 */
class DayCounterCreatorDrawer : ABUDrawer() {

    companion object {
        fun newInstance() = DayCounterCreatorDrawer()

        private fun onCreateButtonClicked(drawer: DayCounterCreatorDrawer, title: String, timeInMils: Long, notifyEnabled: Boolean) {
            // The coroutine belongs to the drawer's lifecycleScope, so if that scope is cancelled
            // while the blocking insert runs, the cancellation takes effect at the withContext
            // suspension point and the main-thread steps may not run.
            drawer.lifecycleScope.launch(Dispatchers.IO) {
                // Truncate the time millis to the zoned(local) day.
                // E.g. 14:22 2023/06/01 will be truncated to 00:00 2023/06/01 of the default time zone.
                val zonedTimeMillis = DateUtils.truncate(Date(timeInMils), Calendar.DAY_OF_MONTH).time
                val zonedDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.US).apply {
                    timeZone = TimeZone.getDefault()
                }
                // The result is used only in the log line below. Both the truncation and this
                // formatter use the default time zone, so the string names the same day as
                // zonedTimeMillis.
                val zonedDate = zonedDateFormat.format(timeInMils)
                Log.d("DayCounter", "onCreteButtonClicked(): title=$title, zonedTimeMillis=$zonedTimeMillis, notifyEnabled=$notifyEnabled, zoned date=$zonedDate")
                // insertEvent returns the stored row, and toEvent converts it for the notification
                // manager below.
                val dbEvent = drawer.dayCounterDbHelper.insertEvent(title, zonedTimeMillis, notifyEnabled)

                // Notification scheduling, the settings-updated broadcast and the dismissal run on
                // the main thread only after the insert has returned, so listeners see the new row.
                withContext(Dispatchers.Main) {
                    DayCounterNotificationManager.onEventCreated(dbEvent.toEvent())
                    LifeToolsSettingUpdatedManager.notifyUpdatedEvent(LifeToolsSettingUpdatedManager.LifeToolsSettingUpdatedEvent.DayCounter())
                    drawer.dismiss()
                }
            }
            // This runs right after the launch on the caller's thread, so the event is logged
            // before the insert finishes and whether or not it succeeds. The title is sent as the
            // SLK parameter.
            Yi13nUtil.logEvent(
                "utility_daycounter_log",
                SpaceIdUtils.getSpaceIdGroup().spaceIdCardPage,
                mapOf(
                    Yi13nParam.P_SEC to "utility",
                    Yi13nParam.P_SUBSEC to "cardpage",
                    Yi13nParam.SLK to title,
                )
            )
        }

        @Composable
        private fun screenContent(drawer: DayCounterCreatorDrawer) {
            // The screen's create callback carries the drawer reference so the handler can reach
            // its lifecycleScope and dayCounterDbHelper.
            DayCounterCreatorScreen(
                modifier = Modifier.fillMaxWidth(),
                onCreateButtonClicked = {
                    title: String, timeInMils: Long, notifyEnabled: Boolean ->
                    onCreateButtonClicked(drawer, title, timeInMils, notifyEnabled)
                }
            )
        }

        @Composable
        private fun themeContent(drawer: DayCounterCreatorDrawer) {
            SuperTheme {
                screenContent(drawer)
            }
        }
    }

    /**
     * Each drawer instance has its own helper, and only the IO coroutine in onCreateButtonClicked
     * calls it.
     */
    private val dayCounterDbHelper = DayCounterDbHelper()

    private fun initView(rootView: ComposeView) {
        rootView.setContent { themeContent(this) }
    }

    override fun expandedByDefault(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).also {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // when the view is detached.
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            initView(it)
        }
    }

}
