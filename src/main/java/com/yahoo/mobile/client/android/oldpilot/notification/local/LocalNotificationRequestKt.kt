/*
 * Decides when each local notification request is scheduled and what it does when executed.
 * LocalNotificationManager.init calls initSchedule, which works out a delay to a fixed wall-clock
 * time (or a short dev delay) and passes it to doSchedule. doSchedule checks
 * LocalNotificationPreferences and then enqueues a unique one-time WorkManager job named by reqId
 * through schedule. execute sends the notification through NotificationLauncher and logs it as
 * fired. schedulePeriod wires up repeating work in the same way.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.local

import android.content.Context

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.app.isHK
import com.yahoo.mobile.client.android.oldpilot.Version
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeDebugger
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationLauncher

import java.util.Calendar
import java.util.concurrent.TimeUnit

internal const val LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_REQ_ID = "local_drivelogin_7day"

internal const val LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_REQ_ID_2 = "local_drivelogin_1day"

internal const val LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TOPIC_ID = "local_drivelogin"

internal const val LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_PRIVATE_ID = 10_000

internal const val LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_PRIVATE_ID_2 = 10_001

internal const val LOCAL_NOTIFICATION_DAY_COUNTER_TOPIC_ID = "local_daycounter"

internal const val LOCAL_NOTIFICATION_DAY_COUNTER_PRIVATE_ID = 20_000

/**
 * Together with the hour and minute below, the first request targets 20:15 six days after the day
 * it is scheduled.
 */
internal const val LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_DELAY_DATE_AMOUNT = 6

internal const val LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_HOUR_OD_DAY = 20

internal const val LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_MINUTE = 15

/**
 * The second request is pushed 24 hours past today's trigger time, which uses hour 15 in the HK
 * region instead of 20.
 */
internal const val LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_DELAY_HOUR_AMOUNT_2 = 24

internal const val LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_HOUR_OD_DAY_2_HK = 15

/**
 * Initial delay of 3 min used in dev mode
 */
internal const val LOCAL_NOTIFICATION_DEV_INITIAL_DELAY_MILLIS = 3 * 60 * 1000L

private fun LocalNotificationRequest.doSchedule(
    preferences: LocalNotificationPreferences,
    workManager: WorkManager,
    debugger: MessageSubscribeDebugger,
    initialDelay: Long
) {
    val lastTimeAppVersion = preferences.getLastScheduledAppVersion(reqId)

    // Schedules only when the current version code is at least 1,000,000 above the stored one; for
    // example, stored 0 with versionCode 1,200,000 passes, while a second run on the same
    // versionCode gives 0 and is skipped.
    if (Version.versionCode - lastTimeAppVersion >= 1_000_000) {
        val scheduleTs = Calendar.getInstance().timeInMillis
        // KEEP leaves any pending job with this reqId untouched, yet the version is still saved
        // below, so this request is not scheduled again until the version gap is crossed again.
        workManager.schedule(this, ExistingWorkPolicy.KEEP, initialDelayMillis = initialDelay)

        preferences.saveLastScheduledAppVersion(reqId)

        val fromScheduleTs = scheduleTs
        val policy = "KEEP"
        debugger.appendDebugMessage(
            "LocalNotification[$reqId]: scheduled delay $initialDelay (from $fromScheduleTs) + $policy"
        )
    } else {
        debugger.appendDebugMessage(
            "LocalNotification[$reqId]: don't schedule (last ver: $lastTimeAppVersion)"
        )
    }
}

/**
 * Execute the [LocalNotificationRequest]
 *
 * @param context The Context of APP
 */
fun LocalNotificationRequest.execute(context: Context): Boolean {
    // Encourage-login requests notify only when no user is logged in, and a logged-in user counts
    // as success with nothing sent. A reqId containing the day-counter topic id sends regardless
    // of login. Any other reqId, or a failed send, returns false.
    when {
        reqId in listOf(
            LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_REQ_ID,
            LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_REQ_ID_2
        ) -> {
            return if (!AccountHelper.getInstance().isUserLoggedIn) {
                val res = NotificationLauncher.sendNotification(context, this)
                if (res.isOk) {
                    LocalNotificationManager.logNotificationFired(this)
                    true
                } else {
                    false
                }
            } else {
                true
            }
        }
        reqId.contains(LOCAL_NOTIFICATION_DAY_COUNTER_TOPIC_ID) -> {
            val res = NotificationLauncher.sendNotification(context, this)
            if (res.isOk) {
                LocalNotificationManager.logNotificationFired(this)
                return true
            }
        }
    }
    return false
}

internal fun LocalNotificationRequest.initSchedule(
    preferences: LocalNotificationPreferences,
    workManager: WorkManager,
    isDev: Boolean,
    debugger: MessageSubscribeDebugger
) {
    // curMillis is taken before curCal is changed below, so each delay is measured from this
    // moment.
    val curCal = Calendar.getInstance()
    val curMillis = curCal.timeInMillis

    // Requests with any other reqId, such as day-counter ids, are not scheduled here.
    if (reqId == LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_REQ_ID) {
        val tar = if (isDev) {
            curMillis + LOCAL_NOTIFICATION_DEV_INITIAL_DELAY_MILLIS
        } else {
            // For example, Monday 10:00 gives Sunday 20:15, a delay of 6 d 10 h 15 min; Monday
            // 21:00 also gives Sunday 20:15, a delay of 5 d 23 h 15 min.
            curCal.apply {
                set(Calendar.HOUR_OF_DAY, LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_HOUR_OD_DAY)
                set(Calendar.MINUTE, LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_MINUTE)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)

                add(
                    Calendar.DAY_OF_MONTH,
                    LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_DELAY_DATE_AMOUNT
                )
            }.timeInMillis
        }
        doSchedule(preferences, workManager, debugger, initialDelay = tar - curMillis)
    } else if (reqId == LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_REQ_ID_2) {
        val tar = if (isDev) {
            curMillis + LOCAL_NOTIFICATION_DEV_INITIAL_DELAY_MILLIS
        } else {
            // For example, outside HK, 10:00 gives tomorrow 20:15, a delay of 34 h 15 min; 22:00
            // also gives tomorrow 20:15, a delay of 22 h 15 min.
            curCal.apply {
                val hour = if (CommonModule.app.region.isHK) {
                    LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_HOUR_OD_DAY_2_HK
                } else {
                    LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_HOUR_OD_DAY
                }
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_MINUTE)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)

                add(
                    Calendar.HOUR,
                    LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TRIGGER_DELAY_HOUR_AMOUNT_2
                )
            }.timeInMillis
        }
        doSchedule(preferences, workManager, debugger, initialDelay = tar - curMillis)
    }
}

/**
 * The helper functions for scheduling the job of [LocalNotificationRequest]
 *
 * @param request The request for execution of the [LocalNotificationRequest]
 * @param existingWorkPolicy The policy to handle situations when there's existing, enqueued work with the same name.
 * @param initialDelayMillis The initial delay when scheduling the job
 */
fun WorkManager.schedule(
    request: LocalNotificationRequest,
    existingWorkPolicy: ExistingWorkPolicy,
    initialDelayMillis: Long,
) {
    // reqId is the unique work name, so scheduling the same request again is resolved by the given
    // policy rather than adding a second job; the request fields reach the worker as input data.
    enqueueUniqueWork(
        request.reqId,
        existingWorkPolicy,
        OneTimeWorkRequest
            .Builder(LocalNotificationWorker::class.java)
            .setInitialDelay(initialDelayMillis, TimeUnit.MILLISECONDS)
            .setInputData(LocalNotificationWorker.createInputData(request))
            .build()
    )
}

/**
 * The helper functions for scheduling the job of [LocalNotificationRequest]
 *
 * @param request The request for execution of the [LocalNotificationRequest]
 * @param existingPeriodicWorkPolicy The policy to handle situations when there's existing, enqueued work with the same name.
 * @param initialDelayMillis The initial delay when scheduling the job
 * @param repeatInterval The repeat interval for the periodic job
 * @param repeatIntervalTimeUnit The repeat interval time unit
 */
fun WorkManager.schedulePeriod(
    request: LocalNotificationRequest,
    existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
    initialDelayMillis: Long,
    repeatInterval: Long,
    repeatIntervalTimeUnit: TimeUnit
) {
    // Uses the same unique naming as schedule, but the job repeats at the given interval after the
    // initial delay.
    enqueueUniquePeriodicWork(
        request.reqId,
        existingPeriodicWorkPolicy,
        PeriodicWorkRequest
            .Builder(LocalNotificationWorker::class.java, repeatInterval, repeatIntervalTimeUnit)
            .setInitialDelay(initialDelayMillis, TimeUnit.MILLISECONDS)
            .setInputData(LocalNotificationWorker.createInputData(request))
            .build()
    )
}
