/*
 * Builds two encourage-login notification requests from string resources and, on init(), hands
 * each one to initSchedule, which schedules a WorkManager job for it. The companion holds the
 * shared helpers: getting WorkManager (initializing it with a default configuration if needed),
 * recognizing local topic ids, and logging fired and opened events to Yi13nUtil and
 * ShadowfaxSdkManager. The WorkManager and the request list are fixed once, when the object is
 * constructed. The primary constructor lets tests inject the preferences and the WorkManager
 * provider.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.local

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.work.Configuration
import androidx.work.WorkManager

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.notification.ShadowfaxSdkManager
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeDebugger

/**
 * The Local Notification Manager for creating schedule the work of
 * [LocalNotificationWorker]
 */
class LocalNotificationManager @VisibleForTesting constructor(
    context: Context,
    private val isDev: Boolean,
    private val debugger: MessageSubscribeDebugger,
    private val prefs: LocalNotificationPreferences,
    private val workManagerProvider: (Context) -> WorkManager
) {

    /**
     * Creates the preferences store from the same context and uses getOrInitWorkManager as the
     * provider, so callers never set up WorkManager themselves.
     */
    constructor(context: Context, isDev: Boolean, debugger: MessageSubscribeDebugger) : this(
        context,
        isDev,
        debugger,
        LocalNotificationPreferences(context),
        { ctx -> getOrInitWorkManager(context, ctx) }
    )

    companion object {
        @Suppress("SwallowedException")
        private fun getOrInitWorkManager(context: Context, ctx: Context): WorkManager {
            // getInstance throws IllegalStateException when nothing has been initialized, so the
            // catch path initializes once with the application context and asks again; other
            // exceptions propagate.
            return try {
                WorkManager.getInstance(ctx)
            } catch (e: IllegalStateException) {
                // WorkManager is not initialized yet: initialize it with a default configuration
                WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
                WorkManager.getInstance(ctx)
            }
        }

        fun isLocalNotificationTopic(topicId: String?): Boolean {
            // Uses exact equality, so null or any other topic returns false; both encourage-login
            // requests share one topic id, so either of them matches.
            return topicId == LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TOPIC_ID ||
                    topicId == LOCAL_NOTIFICATION_DAY_COUNTER_TOPIC_ID
        }

        // Sends the same i13n map to the Yi13n received event under the current space id and to
        // the ShadowfaxSdkManager fired event, which also gets the message text.
        fun logNotificationFired(localNotificationRequest: LocalNotificationRequest) {
            val i13nParams = localNotificationRequest.i13nParams
            Yi13nUtil.logEvent(
                Yi13nParam.EVENT_NOTIFICATION_RECEIVED,
                SpaceIdUtils.getSpaceIdGroup().spaceId,
                i13nParams
            )
            ShadowfaxSdkManager.logLocalNotificationFiredEvent(
                localNotificationRequest.msgTxt,
                i13nParams
            )
        }

        fun logNotificationOpened(msgId: String?, msg: String?, topicId: String?) {
            // Nulls become empty strings so the map holds only non-null values, keyed the same way
            // as LocalNotificationRequest.i13nParams.
            val safeMsg = msg ?: ""
            val i13nParams = mapOf(
                Yi13nParam.MSG_ID to (msgId ?: ""),
                Yi13nParam.MSG_TXT to safeMsg,
                Yi13nParam.MSG_TYPE to LocalNotificationRequest.MSG_TYPE,
                Yi13nParam.MSG_TOPIC to (topicId ?: "")
            )
            ShadowfaxSdkManager.logLocalNotificationEngagedEvent(safeMsg, i13nParams)
        }
    }

    /**
     * Resolved at construction, so WorkManager may be initialized here rather than in init().
     */
    private val workManager: WorkManager = workManagerProvider(context)

    /**
     * Each reqId here becomes a unique work name and a preference key suffix, and init() schedules
     * the requests in this order.
     */
    private val scheduleReqList = listOf(
        LocalNotificationRequest(
            LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_REQ_ID,
            context.getString(R.string.local_notification_encourage_login_msg_txt),
            context.getString(R.string.local_notification_encourage_login_msg_desc),
            LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TOPIC_ID,
            context.getString(R.string.local_notification_encourage_login_deeplink),
            LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_PRIVATE_ID,
        ),
        LocalNotificationRequest(
            LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_REQ_ID_2,
            context.getString(R.string.local_notification_encourage_login_msg_txt_2),
            context.getString(R.string.local_notification_encourage_login_msg_desc_2),
            LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_TOPIC_ID,
            context.getString(R.string.local_notification_encourage_login_deeplink_2),
            LOCAL_NOTIFICATION_ENCOURAGE_LOGIN_PRIVATE_ID_2,
        )
    )

    /**
     * Initial the schedule job for [LocalNotificationRequest]
     * of [scheduleReqList]
     */
    fun init() {
        scheduleReqList.forEach {
            it.initSchedule(prefs, workManager, isDev, debugger)
        }
    }
}
