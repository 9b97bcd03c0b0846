/*
 * Measures app timings and reports each one to Embrace and to Firebase Performance, each only
 * while that SDK reports itself started or enabled. Open-ended traces are started and stopped by
 * name through startTrace and stopTrace, which keep the live spans in two synchronized maps with
 * at most one entry per name. The cold-start fresh-content timing is split across calls:
 * onColdStartFreshContentStart records a wall-clock start, then recordColdStartFreshContentTime
 * reports the span once, guarded by a one-shot flag that skipColdStartFreshContentMonitor can also
 * set.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.os.SystemClock
import com.google.firebase.Firebase
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.performance
import com.yahoo.mobile.client.share.logging.Log
import io.embrace.android.embracesdk.Embrace
import io.embrace.android.embracesdk.spans.EmbraceSpan
import java.util.Collections
import java.util.LinkedHashMap

object PerformanceUtils {
    private const val TAG = "PerformanceUtils"

    /**
     * trace name
     */
    private const val COLD_START_FRESH_MAIN_STREAM_CONTENT = "cold_start_fresh_main_stream_content"
    private const val PULL_TO_REFRESH_MAIN_STREAM_CONTENT = "pull_to_refresh_main_stream_content"

    /**
     * Once true, later recordColdStartFreshContentTime calls report nothing, so only the first one
     * after launch counts.
     */
    private var isColdStartFreshContentTimeLogged = false
    private val embraceLogger = Embrace.getInstance()
    /**
     * Stays -1 until onColdStartFreshContentStart runs, so that call must come before
     * recordColdStartFreshContentTime.
     */
    private var coldStartFreshContentStartTime: Long = -1L

    // Embrace spans in progress, by name
    private val embraceSpanMap: MutableMap<String, EmbraceSpan> =
        Collections.synchronizedMap(LinkedHashMap())

    // Firebase Performance
    private val firebasePerformanceSpanMap: MutableMap<String, Trace> =
        Collections.synchronizedMap(LinkedHashMap())

    private val isEmbraceAlreadyEnabled: Boolean
        get() {
            return embraceLogger.isStarted
        }

    private val isFirebasePerformanceAlreadyEnabled: Boolean
        get() {
            return FirebasePerformance.getInstance().isPerformanceCollectionEnabled
        }

    /**
     * Both timestamps must come from the same clock; for start 1000 and end 1250, Firebase gets
     * duration_ms 250.
     */
    fun completedSpan(name: String, startTimeMillis: Long, endTimeMillis: Long) {
        if (isEmbraceAlreadyEnabled) {
            embraceLogger.recordCompletedSpan(name, startTimeMillis, endTimeMillis)
        }

        if (isFirebasePerformanceAlreadyEnabled) {
            // The Firebase trace is started and stopped at once, so its own length is near zero
            // and the real timing travels only in the metrics.
            val trace = Firebase.performance.newTrace(name)
            trace.start()
            trace.putMetric("startTimeMillis", startTimeMillis)
            trace.putMetric("endTimeMillis", endTimeMillis)
            trace.putMetric("duration_ms", endTimeMillis - startTimeMillis)
            trace.stop()
        }
    }

    /**
     * Runs [action] and logs how long it took under [label].
     */
    fun execInColdStart(label: String, action: () -> Unit) {
        // elapsedRealtime is monotonic, so the logged duration is not affected by wall-clock
        // changes; if action throws, nothing is logged.
        val start = SystemClock.elapsedRealtime()
        action()
        val end = SystemClock.elapsedRealtime()
        Log.i(TAG, "execInColdStart: Super-$label, duration(ms): ${end - start}")
    }

    fun onColdStartFreshContentStart() {
        coldStartFreshContentStartTime = System.currentTimeMillis()

        Log.d(TAG, "onColdStartFreshContentStart $coldStartFreshContentStartTime")
    }

    fun onPullToRefreshEnd() {
        stopTrace(PULL_TO_REFRESH_MAIN_STREAM_CONTENT)
        Log.d(TAG, "onPullToRefreshEnd")
    }

    fun onPullToRefreshStart() {
        startTrace(PULL_TO_REFRESH_MAIN_STREAM_CONTENT)
        Log.d(TAG, "onPullToRefreshStart")
    }

    fun recordColdStartFreshContentTime() {
        // Only log the first time.
        if (!isColdStartFreshContentTimeLogged) {
            isColdStartFreshContentTimeLogged = true
            // Uses currentTimeMillis like onColdStartFreshContentStart, so the subtraction
            // compares matching clocks.
            val coldStartFreshContentEndTime = System.currentTimeMillis()
            completedSpan(
                COLD_START_FRESH_MAIN_STREAM_CONTENT,
                coldStartFreshContentStartTime,
                coldStartFreshContentEndTime
            )

            Log.d(
                TAG, "recordColdStartFreshContentTime: "
                        + "coldStartFreshContentStartTime= " + coldStartFreshContentStartTime
                        + ",  coldStartFreshContentEndTime= "
                        + coldStartFreshContentEndTime
                        + ", duration= "
                        + (coldStartFreshContentEndTime - coldStartFreshContentStartTime)
            )
        }
    }

    fun skipColdStartFreshContentMonitor() {
        isColdStartFreshContentTimeLogged = true
        Log.d(TAG, "skipColdStartFreshContentMonitor")
    }

    fun startTrace(name: String) {
        // Stopping any span already open under this name first keeps it from being overwritten in
        // the map without ever being stopped.
        stopTrace(name)

        if (isEmbraceAlreadyEnabled) {
            val span = embraceLogger.startSpan(name)
            if (span != null) {
                embraceSpanMap[name] = span
            }
        }

        if (isFirebasePerformanceAlreadyEnabled) {
            val trace = Firebase.performance.newTrace(name)
            trace.start()
            firebasePerformanceSpanMap[name] = trace
        }
    }

    fun stopTrace(name: String) {
        if (isEmbraceAlreadyEnabled) {
            // remove returns null when no span is open under this name, so stopping an unstarted
            // or already stopped trace does nothing.
            embraceSpanMap.remove(name)?.stop()
        }

        if (isFirebasePerformanceAlreadyEnabled) {
            firebasePerformanceSpanMap.remove(name)?.stop()
        }
    }
}
