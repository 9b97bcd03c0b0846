/*
 * Turns notification events (permission status, preprompt, native dialog, received, engaged,
 * discarded, silent) into string maps and hands them to EventLogger as either non-user-interaction
 * or user-interaction events. Each public method builds a base map, sometimes from
 * ShadowfaxMetaData through addShadowfaxMetadata, then merges the caller's options and any parsed
 * custom fields on top through logNotificationEvent or logUserInteractionEvent. The Context
 * overload of the permission-status log runs on a new thread. It reads the current permission and
 * asks ShadowfaxUtil whether a log is overdue within a one-day window. Only then does it log and
 * record the time and status in ShadowfaxCache. Failures on that path and in custom-field parsing
 * go to YCrashManager instead of propagating.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationManagerCompat
import com.google.gson.Gson
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlin.annotation.AnnotationRetention

public object ShadowfaxAnalytics {
    const val DISMISSED = "dismissed"
    /**
     * DENIED and GRANTED are the values sent under msg_overall_permission when a boolean
     * permission is logged.
     */
    const val DENIED = "1"
    const val GRANTED = "2"
    /**
     * Logs the overall notification permission status.
     * @param enabled
     * @param optionalParams Optional data.
     * @deprecated Deprecated since ver 5.4.0
     * Please use new interface logNotificationPermissionStatus(applicationContext, optionmap)
     */
    @JvmStatic
    @Deprecated(message = "Deprecated since ver 5.4.0",
            replaceWith = ReplaceWith("logNotificationPermissionStatus(Context, Map)"))
    public fun logNotificationPermissionStatus(
        enabled: Boolean,
        optionalParams: Map<String, String>
    ) {
        // Unlike the Context overload, this logs at once on the calling thread, with no overdue
        // check and no cache update.
        val paramMap = mutableMapOf("msg_overall_permission" to
                if (enabled) GRANTED else DENIED)
        logNotificationEvent(paramMap, optionalParams, "notification_permission_status")
    }

    /**
     * LogNotificationPermissionStatus called to trigger logging notification permission status.
     * Caller responsible to decide the timing to call this. If the caller call this often that
     * should be no problems. Shadowfax will silently drop the one not need being logged.
     * @param context Its application context is used.
     * @param optionalParams Optional data.
     */
    @JvmStatic
    public fun logNotificationPermissionStatus(
        context: Context,
        optionalParams: Map<String, String>
    ) {
        // The background thread and the cache writes receive the application context, not the
        // caller's context.
        val appContext: Context = context.applicationContext
        doLogNotificationPermissionStatus(appContext, optionalParams)
    }

    /**
     * Returns a new mutable map, so callers can add their own keys. A null nmd gives an empty map.
     * Otherwise the map gets three keys, plus five more when needExtraParams is true. The
     * discarded event passes false; the received, user-received, engaged and silent events pass
     * true.
     */
    private fun addShadowfaxMetadata(nmd: ShadowfaxMetaData?,
                             needExtraParams: Boolean) : MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        nmd?.also {
            map.put("msg_id", nmd.rid)
            map.put("msg_type", nmd.mType)
            map.put("msg_topic", nmd.mTopic)
            if (needExtraParams) {
                map.put("publisher_msg_id", nmd.nid)
                map.put("msg_sent_time", nmd.pTime)
                map.put("msg_producer", nmd.mProducer)
                map.put("stest", nmd.logString)
                map.put("mab_test", nmd.mMabLog)
            }
        }
        return map
    }

    /**
     * Logs the notification permission status on a new background thread.
     * @param appContext is application context.
     * @param optionalParams optional parameters provided by caller.
     */
    @JvmStatic
    internal fun doLogNotificationPermissionStatus(
        appContext: Context,
        optionalParams: Map<String, String>
    ) {
        // Each call starts its own thread, so the caller returns before the permission is read or
        // anything is logged.
        Thread(Runnable {
            logAndUpdateNotificationPermissionStatus(appContext, optionalParams)
        }).start()
    }

    @JvmStatic
    internal fun doLogOverallPermission(
            appContext: Context,
            optionalParams: Map<String, String>,
            overallPermission: Boolean
    ) {
        // The event is logged before the cache write. If logging throws, the timestamp is not
        // updated, and the exception reaches the catch in
        // logAndUpdateNotificationPermissionStatus.
        val paramMap = mutableMapOf("msg_overall_permission" to
                if (overallPermission) GRANTED else DENIED)
        logNotificationEvent(paramMap, optionalParams,
                "notification_permission_status")
        // record when this status was logged.
        val currentTimeMills = System.currentTimeMillis().toString()
        // The stored epoch-millisecond string and status are what later overdue checks in
        // ShadowfaxUtil receive through the cache.
        ShadowfaxCache.setLastLogNotificationPermissionStatusTimestamp(appContext, currentTimeMills,
                overallPermission)
    }

    @JvmStatic
    internal fun getCurrentNotificationsPermission(nm: NotificationManagerCompat) : Boolean {
        return ShadowfaxUtil.currentNotificationsPermission(nm)
    }

    @JvmStatic
    @VisibleForTesting
    internal fun logAndUpdateNotificationPermissionStatus(
        appContext: Context,
        optionalParams: Map<String, String>
    ) {
        try {
            val nm = NotificationManagerCompat.from(appContext)
            val currentPermissionEnabled: Boolean =  getCurrentNotificationsPermission(nm)
            // 86400000 is 24 × 3600 × 1000 milliseconds. The current status is passed together
            // with the window.
            if (ShadowfaxUtil.notificationPermissionStatusOverdue(
                            appContext,
                            86400000,
                            currentPermissionEnabled)) {
                // log only when the cached status is overdue (one day window).
                doLogOverallPermission(appContext, optionalParams, currentPermissionEnabled)
            }
        } catch (e: Throwable) {
            // Catching Throwable covers NotificationManagerCompat, the overdue check, logging and
            // the cache write, so the background thread ends quietly and only a handled-exception
            // report is left.
            YCrashManager.logHandledException(e)
        }
    }

    @JvmStatic
    public fun logAppNotificationPermissionPrepromptDisplayed(
        productSection: String,
        optionalParams: Map<String, String>
    ) {
        // The product section is sent under p_sec, and the event is logged as
        // non-user-interaction.
        var paramMap = mutableMapOf("p_sec" to productSection)
        logNotificationEvent(paramMap, optionalParams,
            "notification_preprompt_displayed")
    }

    @JvmStatic
    public fun logAppNotificationPermissionPrepromptResult(
        result: String,
        optionalParams: Map<String, String>
    ) {
        // The preprompt result goes out as a user-interaction event under slk.
        var paramMap = mutableMapOf("slk" to result)
        logUserInteractionEvent(paramMap, optionalParams,
            "notification_preprompt_result")
    }
    
    @JvmStatic
    public fun logNotificationDiscardedEvent(
        messageText: String?,
        shadowfaxMetaData: ShadowfaxMetaData?,
        errorType: String,
        optionalParams: Map<String, String>
    ) {
        // Custom fields are added to the copied options, not to paramMap. They are merged last in
        // logNotificationEvent, so they override error_type or msg_txt on a key clash. For
        // example, a custom field msg_txt=x replaces the message text.
        var paramMap = addShadowfaxMetadata(shadowfaxMetaData,false)
        // toMutableMap copies, so the caller's optionalParams map is never changed by
        // appendCustomFields.
        var params = optionalParams.toMutableMap()
        appendCustomFields(shadowfaxMetaData, params)
        paramMap.put("error_type", errorType)
        // A null message text is sent as an empty string, so msg_txt is always present before
        // merging.
        paramMap.put("msg_txt", messageText ?: "")
        logNotificationEvent(paramMap, params, "notification_discarded")

    }

    @JvmStatic
    public fun logNotificationEngagedEvent(
        messageText: String?,
        shadowfaxMetaData: ShadowfaxMetaData?,
        format: String,
        action: String,
        optionalParams: Map<String, String>
    ) {
        var paramMap = addShadowfaxMetadata(shadowfaxMetaData,true)
        var params = optionalParams.toMutableMap()
        appendCustomFields(shadowfaxMetaData, params)
        paramMap.put("msg_format", format)
        paramMap.put("msg_action", action)
        paramMap.put("msg_txt", messageText ?: "")
        logUserInteractionEvent(paramMap, params, "notification_engaged")
    }

    private fun logNotificationEvent(
        paramMap: MutableMap<String, String>,
        optionalParams: Map<String, String>,
        notificationEvent: String
    ) {
        // putAll overwrites keys that already exist. For example, paramMap {p_sec=a} with options
        // {p_sec=b} is logged as p_sec=b. An empty options map leaves paramMap unchanged.
        if (!optionalParams.isEmpty()) {
            paramMap.putAll(optionalParams)
        }
        val eventLogger = EventLogger.getInstance()
        eventLogger.logNonUserInteractionEvent(notificationEvent, paramMap)
    }

    @JvmStatic
    public fun logNotificationPermissionChanged(
        permissionStatus: Boolean,
        msgTopic: String?,
        optionalParams: Map<String, String>
    ) {
        // msg_topic is added only when msgTopic is non-null. msg_overall_permission is always set.
        var paramMap = mutableMapOf<String, String>()
        msgTopic?.let {
            paramMap["msg_topic"] = msgTopic
        }
        paramMap["msg_overall_permission"] = if (permissionStatus) GRANTED else DENIED
        logNotificationEvent(paramMap, optionalParams,
            "notification_permission_changed")
    }

    @JvmStatic
    public fun logNotificationPermissionDialogDisplayed(
        optionalParams: Map<String, String>
    ) {
        // params starts as a copy of optionalParams, and the same options are merged onto it
        // again. The logged map therefore holds exactly the caller's keys.
        var params = optionalParams.toMutableMap()
        logNotificationEvent(params, optionalParams,
            "notification_nativedialog_displayed")
    }

    @JvmStatic
    public fun logNotificationPermissionDialogResult(
        result: String,
        optionalParams: Map<String, String>
    ) {
        // The result string is sent as given; it is not mapped through GRANTED or DENIED.
        var paramMap = mutableMapOf("msg_overall_permission" to result)
        logUserInteractionEvent(paramMap, optionalParams,
            "notification_nativedialog_result")
    }

    @JvmStatic
    fun logNotificationReceivedEvent(
            shadowfaxMetaData: ShadowfaxMetaData?,
            format: String,
            optionalParams: Map<String, String>
    ) {
        // Carries msg_format but no msg_txt and uses shfx_notification_received.
        // logUserNotificationReceivedEvent adds message text under notification_received.
        var paramMap = addShadowfaxMetadata(shadowfaxMetaData, true)
        var params = optionalParams.toMutableMap()
        appendCustomFields(shadowfaxMetaData, params)
        paramMap.put("msg_format", format)
        logNotificationEvent(paramMap, params,"shfx_notification_received")
    }

    @JvmStatic
    public fun logSilentNotificationReceived(
        shadowfaxMetaData: ShadowfaxMetaData?,
        optionalParams: Map<String, String>
    ) {
        // Same as the received event but without msg_format, so only metadata, custom fields and
        // options are sent.
        var paramMap = addShadowfaxMetadata(shadowfaxMetaData, true)
        var params = optionalParams.toMutableMap()
        appendCustomFields(shadowfaxMetaData, params)
        logNotificationEvent(paramMap, params,"silent_notification_received")
    }

    private fun logUserInteractionEvent(
        paramMap: MutableMap<String, String>,
        optionalParams: Map<String, String>,
        notificationEvent: String
    ) {
        if (!optionalParams.isEmpty()) {
            paramMap.putAll(optionalParams)
        }
        val eventLogger = EventLogger.getInstance()
        // Merges the same way as logNotificationEvent, but goes to EventLogger's user-interaction
        // method.
        eventLogger.logUserInteractionEvent(notificationEvent, paramMap)
    }

    @JvmStatic
    public fun logUserNotificationReceivedEvent(
        messageText: String?,
        shadowfaxMetaData: ShadowfaxMetaData?,
        format: String,
        optionalParams: Map<String, String>
    ) {
        var paramMap = addShadowfaxMetadata(shadowfaxMetaData, true)
        var params = optionalParams.toMutableMap()
        appendCustomFields(shadowfaxMetaData, params)
        paramMap.put("msg_format", format)
        paramMap.put("msg_txt", messageText ?: "")
        logNotificationEvent(paramMap, params,"notification_received")
    }

    internal
    fun appendCustomFields(
        shadowfaxMetaData: ShadowfaxMetaData?,
        optionMap: MutableMap<String, String>
    ) {
        // Does nothing when the metadata or its customFields is null. Otherwise customFields is
        // parsed by Gson into a HashMap.
        if (shadowfaxMetaData != null && shadowfaxMetaData.customFields != null) {
            try {
                var tmpJsonStr = shadowfaxMetaData.customFields
                // A null parse result skips the merge, so optionMap is left untouched.
                var jsonStr = Gson().fromJson(tmpJsonStr, HashMap::class.java)
                jsonStr?.also {
                    // keep only entries with a non-empty value
                    var validMap = mutableMapOf<String, String>()
                    var it = jsonStr.entries.iterator()
                    while (it.hasNext()) {
                        // The cast is unchecked. A non-string value fails at entry.value.length,
                        // and because putAll comes after the loop, none of the custom fields are
                        // merged.
                        val entry = it.next() as MutableMap.MutableEntry<String, String>
                        // Entries with an empty string value are dropped. For example,
                        // {"a":"1","b":""} adds only a=1.
                        if (entry.value.length > 0) {
                            validMap.put(entry.key, entry.value)
                        }
                    }
                    optionMap.putAll(validMap)
                }

            } catch (e: Throwable) {
                // The failure is printed and reported as a handled RuntimeException wrapping the
                // cause; the event is still logged without custom fields.
                println("+++ appendCustomFields(), ex: $e")
                YCrashManager.logHandledException(RuntimeException(e))
            }
        }
    }

    /**
     * SOURCE retention means this annotation is discarded at compile time and has no runtime
     * effect.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class NotificationPermission
}
