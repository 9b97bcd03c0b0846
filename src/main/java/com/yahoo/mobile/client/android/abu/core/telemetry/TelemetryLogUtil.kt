/*
 * Singleton that filters telemetry events against a region-specific level read from remote config,
 * then sends the survivors through OathAnalytics one at a time, 500 ms apart. init must run first;
 * until then every log call returns before touching the lateinit fields. Each public log method
 * builds a LogData from the default params plus the caller's params and enqueues it on LogHandler.
 * The handler drains that queue on its Looper and schedules the next send only while items remain.
 */
package com.yahoo.mobile.client.android.abu.core.telemetry

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.analytics.TelemetryParamMap
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.share.logging.Log
import java.util.concurrent.ConcurrentLinkedQueue

@SuppressLint("StaticFieldLeak")
object TelemetryLogUtil {
    private const val TAG = "TelemetryLogUtil"
    private const val STATUS: Int = 200
    private const val TYPE_API = "api"
    private const val TYPE_NOTIFICATION = "notification"
    private const val URL = "https://membership.super.quatador.com/"
    private const val DURATION: Long = 10

    const val KEY_SLK = "slk"

    var isInit: Boolean = false
    /**
     * Top-level key in appConfig whose object holds the per-event level names.
     */
    var region: String = "TW"
    lateinit var context: Context
    lateinit var configManager: ConfigManager
    private val logHandler = LogHandler()

    private fun createDefaultMap(): TelemetryParamMap {
        return TelemetryParamMap.withDefaults()
            .ignoreSampling(true)
            .isAppForeground(true)
    }

    fun init(context: Context) {
        if (isInit) return

        // Only the application context is kept, so a passed Activity is not retained by this
        // singleton.
        this.context = context.applicationContext
        this.configManager = ConfigManager.getInstance(context.applicationContext)
        OathAnalytics.enableTelemetry(context, true)

        isInit = true
    }

    private fun debugLog(logLevel: LogLevel, event: IEvent, params: Map<String, String>, otherInfo: String? = "") {
        var paramString = ""
        params.forEach {
            paramString += "${it.key}: ${it.value}\n"
        }
        // Prints the configured threshold next to the event's own level, with params written one
        // key: value per line.
        Log.d(TAG, "logTelemetry - logLevel: ${configManager.logLevel(event)}, event logLevel: $logLevel, event: $event, info: $otherInfo, params: $paramString")
    }

    fun logTelemetry(logLevel: LogLevel, event: IEvent, params: Map<String, String>, otherInfo: String? = "") {
        if (!isInit) return

        debugLog(logLevel, event, params, otherInfo)
        // Generic events report the fixed URL, a duration of 10 and a status of 200.
        logHandler.enQueue(LogData(logLevel, event, URL, DURATION, STATUS, createDefaultMap().customParams(params)))
    }

    fun logNotifcationTelemetry(logLevel: LogLevel, event: IEvent, action: String, params: MutableMap<String, String>) {
        if (!isInit) return

        // Writes into the caller's map, so the caller sees the type entry afterward.
        params[Yi13nParam.TYPE] = TYPE_NOTIFICATION

        debugLog(logLevel, event, params, action)
        // The action string fills the url slot of LogData.
        logHandler.enQueue(LogData(logLevel, event, action, DURATION, STATUS, createDefaultMap().customParams(params)))
    }

    fun logApiTelemetry(logLevel: LogLevel, event: IEvent, apiUrl: String, requestMethod: ApiRequestMethod, params: MutableMap<String, String>) {
        if (!isInit) return

        params[Yi13nParam.TYPE] = TYPE_API
        // Stores the lowercase method name, e.g. POST is stored as post.
        params[Yi13nParam.MTD] = requestMethod.value

        debugLog(logLevel, event, params, apiUrl)
        logHandler.enQueue(LogData(logLevel, event, apiUrl, DURATION, STATUS, createDefaultMap().customParams(params)))
    }

    private fun ConfigManager.logLevel(event: IEvent): LogLevel {
        val region = this@TelemetryLogUtil.region
        // Reads appConfig[region][logLevelConfigName]; a missing key yields INFO through
        // optString, and a null region object also falls back to INFO.
        val levelStr = appConfig.getJSONObject(region)?.optString(event.logLevelConfigName, "INFO")
        // Case-insensitive: only INFO maps to INFO, and any other string, e.g. warn, maps to
        // ERROR.
        return when ((levelStr ?: "INFO").uppercase()) {
            "INFO" -> LogLevel.INFO
            else -> LogLevel.ERROR
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes
     * TelemetryLogUtil.
     */
    private class LogHandler : Handler() {
        companion object {
            const val MSG_POST_LOG = 1
        }

        val queue = ConcurrentLinkedQueue<LogData>()

        fun enQueue(logData: LogData) {
            // drop events below the configured log level
            if (configManager.logLevel(logData.event) > logData.logLevel) {
                return
            }
            // Offer and the size check share a lock, so exactly one delayed message is scheduled
            // when the queue goes from empty to one item; later items ride on the chain that
            // handleMessage continues.
            synchronized(queue) {
                queue.offer(logData)
                if (queue.size == 1) {
                    sendEmptyMessageDelayed(MSG_POST_LOG, 500L)
                }
            }
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_POST_LOG -> {
                    // One item goes out per message; three queued items go out at about 500, 1000
                    // and 1500 ms after the first enqueue.
                    val data = queue.poll()
                    if (data != null) {
                        OathAnalytics.logTelemetry(data.event.value, data.url, data.duration, data.status, data.paramMap)
                        Log.d(TAG, "post log remain ${queue.size} items")
                        if (queue.size > 0) {
                            sendEmptyMessageDelayed(MSG_POST_LOG, 500L)
                        }
                    }
                }
                else -> {
                    super.handleMessage(msg)
                }
            }
        }
    }

    /**
     * One pending send; logLevel is used only by the filter, and event supplies the name that is
     * sent.
     */
    private class LogData(val logLevel: LogLevel, val event: IEvent, val url: String, val duration: Long, val status: Int, val paramMap: TelemetryParamMap)
}
