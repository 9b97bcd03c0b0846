/*
 * Schedules and cancels day counter reminder notifications as unique WorkManager jobs. Belt card
 * events are converted to DayCounterEvent before any scheduling or cancelling happens. Only
 * Countdown events get jobs: one on the event day, and one seven days earlier when the event is at
 * least a week away. Both jobs are keyed by request ids taken from the event, so scheduling with
 * REPLACE overwrites an earlier job and cancelling reaches the same job. After a device time
 * change, all enabled events are read from the database on the IO dispatcher and rescheduled on
 * the main dispatcher.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.notification

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.DayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.toDayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.toOnDayLocalNotificationRequest
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.toBeforeNDaysLocalNotificationRequest
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.onDayNotificationReqId
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.beforeNDaysNotificationReqId
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterDbHelper
import com.yahoo.mobile.client.android.oldpilot.notification.local.schedule

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.lang3.time.DateUtils

object DayCounterNotificationManager {

    const val DEEPLINK_LIST_PATH = "list"

    private const val TAG = "DayCounterNotificationManager"

    /**
     * Lazy, so CommonModule.application must be available the first time a notification is
     * scheduled or cancelled.
     */
    private val workManager: WorkManager by lazy {
        WorkManager.getInstance(CommonModule.application)
    }

    private val dayCounterDbHelper: DayCounterDbHelper by lazy {
        DayCounterDbHelper()
    }

    /**
     * Each call launches a new coroutine in a fresh MainScope and returns before the rescheduling
     * finishes.
     */
    fun onDeviceTimeChanged() {
        // Reschedule the notifications of all events that have notifications enabled
        MainScope().launch {
            withContext(Dispatchers.IO) {
                dayCounterDbHelper.getAllEvents().filter {
                    it.notifyEnabled
                }.map {
                    it.toDayCounterEvent()
                }.let {
                    withContext(Dispatchers.Main) {
                        for (event in it) {
                            // Cancelling first removes a leftover before-7-days job, because the
                            // scheduling step skips that job once abs(diffDays) drops below 7, and
                            // REPLACE would not clear it.
                            cancelEventNotification(event)
                            setCountdownNotification(event)
                            setAccumulatedNotification(event)
                        }
                    }

                }
            }
        }
    }

    /**
     * Accumulated events go through the same calls, but only Countdown events end up with a job.
     */
    fun onEventCreated(event: BeltCard.DayCounter.Event) {
        if (!event.notifyEnabled) {
            return
        }
        setCountdownNotification(event)
        setAccumulatedNotification(event)
    }

    fun onEventDeleted(event: BeltCard.DayCounter.Event) {
        if (!event.notifyEnabled) {
            return
        }
        onEventDeleted(event.toDayCounterEvent())
    }

    private fun setCountdownNotification(event: BeltCard.DayCounter.Event) {
        if (!event.notifyEnabled) {
            return
        }
        setCountdownNotification(event.toDayCounterEvent())
    }

    private fun setAccumulatedNotification(event: BeltCard.DayCounter.Event) {
        if (!event.notifyEnabled) {
            return
        }
        setAccumulatedNotification(event.toDayCounterEvent())
    }

    // For specific DayCounterEvent
    private fun setCountdownNotification(event: DayCounterEvent) {
        if (!event.notifyEnabled) {
            return
        }

        if (event.type == DayCounterEvent.Type.Countdown) {
            val now = System.currentTimeMillis()
            // The delay runs to local midnight of the event day (DateUtils.truncate uses the
            // default time zone), not to the event's time of day. For example, with now at 10:00
            // and an event three days later at 15:00, the delay is 2 days 14 hours. A past event
            // day gives a negative value, which is coerced to 0.
            val delay = (DateUtils.truncate(Date(event.eventTime), Calendar.DATE).time - now).coerceAtLeast(0)

            // Countdown #1: On the day
            workManager.schedule(
                request = event.toOnDayLocalNotificationRequest(),
                existingWorkPolicy = ExistingWorkPolicy.REPLACE,
                initialDelayMillis = delay
            )
            debugLogSetNotification("On day", event.title, now, delay)

            // Countdown #2: One week before event
            if (abs(event.diffDays) >= 7) {
                val beforeDelay = delay - TimeUnit.DAYS.toMillis(7)
                workManager.schedule(
                    request = event.toBeforeNDaysLocalNotificationRequest(),
                    existingWorkPolicy = ExistingWorkPolicy.REPLACE,
                    initialDelayMillis = beforeDelay
                )
                debugLogSetNotification("Before 7 days", event.title, now, beforeDelay)
            }
        }
    }

    private fun setAccumulatedNotification(event: DayCounterEvent) {
        if (!event.notifyEnabled) {
            return
        }
        // No notification is scheduled for accumulated events
    }

    /**
     * This overload and the one for belt card events both skip events with notifications disabled,
     * so their jobs are not cancelled here.
     */
    fun onEventDeleted(event: DayCounterEvent) {
        if (!event.notifyEnabled) {
            return
        }
        cancelEventNotification(event)
    }

    internal fun cancelEventNotification(event: DayCounterEvent) {
        // Both ids are cancelled whatever the event type. Cancelling unique work that was never
        // enqueued is a no-op in WorkManager.
        workManager.cancelUniqueWork(event.onDayNotificationReqId)
        workManager.cancelUniqueWork(event.beforeNDaysNotificationReqId)
        debugLog("Cancel event notification: $event")
    }

    // Logging is disabled; messages are discarded
    private fun debugLog(msg: String) {
    }

    /**
     * Formats the trigger moment (now plus delay) as a date in the device's zone. The text only
     * reaches debugLog, which discards it.
     */
    private fun debugLogSetNotification(type: String, title: String, currentTime: Long, delay: Long) {
        val df = SimpleDateFormat("yyyy/MM/dd", Locale.US)
        df.timeZone = TimeZone.getDefault()
        val triggerDate = currentTime + delay
        val triggerTime = df.format(triggerDate)
        debugLog("Type:$type, Set Day Counter notification:$title at $triggerDate, $triggerTime (zoned)")
    }
}
