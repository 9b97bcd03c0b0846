/*
 * Reports this app's memory use as telemetry. It scans the running processes for the one whose
 * name equals the package name and reads its total PSS. It builds a JSON record with a version,
 * the event name and that memory value, sends it as a timeable telemetry event and also writes it
 * to the log.
 */
package com.quatador.mobile.analytics

import android.app.ActivityManager
import android.content.Context
import org.json.JSONObject

internal class MemoryTelemetryTask(
    private val activityManager: ActivityManager,
    private val context: Context,
    private val telemetryLog: TelemetryLog,
    private val eventName: String
) : Runnable {
    override fun run() {
        for (processInfo in activityManager.runningAppProcesses) {
            if (processInfo.processName == context.packageName) {
                val pids = activityManager.getProcessMemoryInfo(intArrayOf(processInfo.pid))
                val logParamsJson = JSONObject()
                telemetryLog.putJsonSafely(logParamsJson, "ver", "9.5.2")
                telemetryLog.putJsonSafely(logParamsJson, "name", this.eventName)

                // A null or empty result is reported as memory -1, so the record is still sent.
                if (pids == null || pids.isEmpty()) {
                    telemetryLog.putJsonSafely(logParamsJson, "memory", -1)
                } else {
                    telemetryLog.putJsonSafely(logParamsJson, "memory", pids[0].totalPss)
                }

                telemetryLog.logTelemetryEvent(
                    false,
                    YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable,
                    logParamsJson
                )
                val s = logParamsJson.toString()
                this.telemetryLog.log(s, 3)
                // Only the first matching process is reported; when no process matches, nothing is
                // sent or logged.
                break
            }
        }
    }
}
