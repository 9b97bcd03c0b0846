/*
 * Runs a background handler thread that wakes each second, compares the received-bytes total and
 * clock with the previous wake-up, and posts the resulting class and rate to the main looper. Once
 * init has seeded the byte, time and counter fields, only the sampler thread updates them;
 * currentSpeed is volatile so any thread can read it.
 */
package com.yahoo.mobile.client.android.abu.video.network

import android.net.TrafficStats
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Meters the download rate of the device from the received-bytes counter, once a second after
 * [init], and classes it as a [Listener.Speed]. Seconds with too little traffic to measure keep
 * the last class. Listeners are called on the main thread.
 */
object NetworkDetection {
    private const val SAMPLE_INTERVAL_MS = 1000L
    /**
     * Seconds with less than 16 KiB received are not classed, but the baseline still moves on, so
     * the next second measures only its own bytes.
     */
    private const val MIN_SAMPLE_BYTES = 16 * 1024L
    private const val SLOW_KBPS = 500
    private const val STEADY_SAMPLES = 3

    interface Listener {
        enum class Speed { UNKNOWN, SLOW, NORMAL }

        fun onNetworkSpeedChanged(speed: Speed)

        fun onNetworkSpeedSteady(speed: Speed)

        fun onNetworkSpeedCurrent(speed: Speed, downloadKbps: Int)
    }

    private val listeners = CopyOnWriteArraySet<Listener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var sampler: Handler? = null
    private var lastBytes = 0L
    private var lastTime = 0L
    private var sameCount = 0

    @Volatile
    var currentSpeed: Listener.Speed = Listener.Speed.UNKNOWN
        private set

    /** Starts metering; later calls do nothing. */
    @Synchronized
    fun init() {
        if (sampler != null) return
        val thread = HandlerThread("NetworkDetection").apply { start() }
        lastBytes = TrafficStats.getTotalRxBytes()
        lastTime = SystemClock.elapsedRealtime()
        sampler = Handler(thread.looper).also { it.postDelayed(::sample, SAMPLE_INTERVAL_MS) }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun sample() {
        val bytes = TrafficStats.getTotalRxBytes()
        val now = SystemClock.elapsedRealtime()
        val delta = bytes - lastBytes
        val elapsed = now - lastTime
        lastBytes = bytes
        lastTime = now
        if (bytes != TrafficStats.UNSUPPORTED.toLong() && delta >= MIN_SAMPLE_BYTES && elapsed > 0) {
            // Bytes times 8 over milliseconds gives kilobits per second: 131072 bytes in 1000 ms
            // is 1048 kbps, which is NORMAL, while anything under 500 is SLOW.
            val kbps = (delta * 8 / elapsed).toInt()
            val speed = if (kbps < SLOW_KBPS) Listener.Speed.SLOW else Listener.Speed.NORMAL
            val changed = speed != currentSpeed
            currentSpeed = speed
            // Counts consecutive equal classes, so steady fires only on the third in a row and not
            // again until the class changes and then holds for three more samples.
            sameCount = if (changed) 1 else sameCount + 1
            val steady = sameCount == STEADY_SAMPLES
            mainHandler.post {
                listeners.forEach {
                    if (changed) it.onNetworkSpeedChanged(speed)
                    it.onNetworkSpeedCurrent(speed, kbps)
                    if (steady) it.onNetworkSpeedSteady(speed)
                }
            }
        }
        // Rescheduled whether or not this second was classed.
        sampler?.postDelayed(::sample, SAMPLE_INTERVAL_MS)
    }
}
