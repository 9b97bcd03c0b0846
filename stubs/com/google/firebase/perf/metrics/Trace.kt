// Stand-in for Firebase Performance Monitoring (not served): a named trace with its metrics,
// kept in memory and sent nowhere.
package com.google.firebase.perf.metrics

class Trace(val name: String) {

    private val metrics = HashMap<String, Long>()

    private var startTimeMs = 0L

    private var stopTimeMs = 0L

    fun start() {
        startTimeMs = System.currentTimeMillis()
    }

    fun stop() {
        stopTimeMs = System.currentTimeMillis()
    }

    fun putMetric(metricName: String, value: Long) {
        metrics[metricName] = value
    }

    fun getLongMetric(metricName: String): Long = metrics[metricName] ?: 0L
}
