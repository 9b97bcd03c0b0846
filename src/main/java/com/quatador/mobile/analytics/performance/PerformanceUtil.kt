/*
 * Measures Android app cold-start time and content-refresh durations and reports them through
 * OathAnalytics or a caller-supplied listener. recordAppCreateStart must run first in
 * Application.onCreate(): it stores the start timestamps once and registers lifecycle callbacks
 * that record per-activity create, start and resume times into activityLCs. recordAppCreateEnd
 * then stores the end of onCreate(). recordAppDisplayed sums those timings on a background thread,
 * together with any extra params, into one duration. All state lives in this singleton, with -1
 * meaning "not yet recorded", and any pause, stop, destroy or skip call disables the cold-start
 * report.
 */
package com.quatador.mobile.analytics.performance

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.quatador.mobile.analytics.ColdStartParamMap
import com.quatador.mobile.analytics.OathAnalytics
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import kotlin.concurrent.thread
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@MainThread
@Deprecated(message = "OathAnalytics Telemetry logging features are no longer supported and will be removed.")
object PerformanceUtil {
    /**
     * Timestamp fields hold -1 until set; shouldReportColdStartDisplayTime and the content-refresh
     * methods test for that value.
     */
    private var processStartTime: Long = -1
    private var appStartTimestamp: Long = -1
    private var appCreateEndTime: Long = -1
    private var appCreateStartCpuTime: Long = -1
    private var appDisplayTime: Long = -1
    private var contentRefreshStartTime: Long = -1

    /**
     * Once true, shouldReportColdStartDisplayTime returns false, so recordAppDisplayed reports
     * nothing and no more activity timings are stored; only resetColdStartMonitoring clears it.
     */
    private var coldStartSkipped: Boolean = false
    private var coldStartDuration: Long = -1
    /**
     * Set by the lifecycle callback; no method here sets it back to false.
     */
    private var isWarmStart: Boolean = false
    private var extraCustomParamsMap: LinkedHashMap<String, Any> = LinkedHashMap()

    /**
     * Keyed by Activity.localClassName in insertion order, which is the order of first resume;
     * recordAppDisplayed relies on that order to sum the gaps between one resume and the next
     * create.
     */
    @JvmStatic
    @VisibleForTesting
    var activityLCs: MutableMap<String, ActivityLifeCycleTimes> = LinkedHashMap()
    private var activityName: String = ""
    private var firstLayoutTime: Long = -1

    /**
     * When set, recordAppDisplayed calls this from its background thread instead of logging to
     * OathAnalytics.
     */
    @JvmStatic
    var onColdStartDisplayListener: ((duration: Long, customParamsMap: Map<String, String>) -> Unit)? = null

    @JvmStatic
    val extraCustomParams: Map<String, Any>
        get() = extraCustomParamsMap

    @JvmStatic
    val appStartTime: Long
        get() = appStartTimestamp

    @VisibleForTesting
    data class ActivityLifeCycleTimes(
        var createDelta: Long = 0,
        var startDelta: Long = 0,
        var createTime: Long = 0,
        var resumeTime: Long = 0,
    )

    /**
     * The method needs to be triggered when the Application class's onCreate() is finished.
     * @param appOnCreateEndTimestamp the timestamp for the end of this onCreate()
     */
    @JvmStatic
    @JvmOverloads
    fun recordAppCreateEnd(
        appOnCreateEndTimestamp: Long = SystemClock.elapsedRealtime()
    ) {
        appCreateEndTime = appOnCreateEndTimestamp
    }

    /**
     * The method needs to be triggered at the beginning of the Application class's onCreate(). It
     * will add an ActivityLifecycleCallback to listen on activity lifecycle changes. Please ensure
     * this callback is not removed.
     * @param app the application instance
     * @param appOnCreateStartTimestamp the timestamp for the beginning of this onCreate()
     * @param appOnCreateStartElapsedCpuTimestamp the cpu timestamp for the beginning of this
     * onCreate(), used to calculate cold start time.
     */
    @JvmStatic
    @JvmOverloads
    fun recordAppCreateStart(
        app: Application,
        appOnCreateStartTimestamp: Long = SystemClock.elapsedRealtime(),
        appOnCreateStartElapsedCpuTimestamp: Long = android.os.Process.getElapsedCpuTime()
    ) {
        // Only the first call records timestamps and registers callbacks; later calls mark cold
        // start as skipped and return, so callbacks are never registered twice.
        if (appStartTimestamp == -1L) {
            appCreateStartCpuTime = appOnCreateStartElapsedCpuTimestamp
            try {
                // On failure processStartTime stays -1 and is reported as "-1".
                processStartTime = calculateProcessStartTime()
            } catch (e: Exception) {
                // ignore
            }
            appStartTimestamp = appOnCreateStartTimestamp
        } else {
            // A repeated call means another Application instance; cold start is no longer measured
            coldStartSkipped = true
            return
        }

        // Initiate callbacks when onCreate() of Application class starts
        var createTime: Long = -1
        var startTime: Long = -1
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                createTime = SystemClock.elapsedRealtime()

                // More than 1.5s between the end of Application.onCreate() and activity creation counts as a warm start.
                if (createTime - appCreateEndTime > 1500 && !isWarmStart) {
                    isWarmStart = true
                }

                if (shouldReportColdStartDisplayTime()) {
                    try {
                        // Returns from onActivityCreated without a listener if the activity has no
                        // content view.
                        val contentView =
                            activity.findViewById<View>(android.R.id.content) ?: return

                        if (contentView.viewTreeObserver.isAlive) {
                            //to check the first layout, logging for automatically capturing first layout
                            contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    // Removes itself first so that only the first layout pass is
                                    // recorded; later layouts don't overwrite firstLayoutTime
                                    // through this path.
                                    contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    recordFirstLayout(SystemClock.elapsedRealtime())
                                }
                            })
                        }
                    } catch (e: Exception) {
                        // Exceptions while attaching the listener are swallowed; the string is
                        // discarded.
                        e.toString()
                    }
                }
            }

            override fun onActivityStarted(activity: Activity) {
                startTime = SystemClock.elapsedRealtime()
            }

            override fun onActivityResumed(activity: Activity) {
                val resumeTime = SystemClock.elapsedRealtime()
                val createDelta = startTime - createTime
                val startDelta = resumeTime - startTime
                activityName = activity.localClassName

                // Stores only the first resume of each activity class, and only before the display
                // is recorded and while cold start is still measured.
                if (appDisplayTime == -1L && !activityLCs.containsKey(activityName) && !coldStartSkipped) {
                    activityLCs[activityName] =
                        ActivityLifeCycleTimes(createDelta, startDelta, createTime, resumeTime)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityPaused(activity: Activity) {
                coldStartSkipped = true
            }
            override fun onActivityStopped(activity: Activity) {
                coldStartSkipped = true
            }
            override fun onActivityDestroyed(activity: Activity) {
                coldStartSkipped = true
            }
        })
    }

    /**
     * The method needs to be triggered at the finish of the first screen refresh. It will calculate
     * the Android application cold start time, logging and triggers need to be provided.
     * @param displayTimestamp The timestamp for the refresh completion
     * @param triggers The UI triggers for this refresh
     */
    @JvmStatic
    @JvmOverloads
    fun recordAppDisplayed(displayTimestamp: Long = SystemClock.elapsedRealtime(), triggers: String = "") {
        // Returns early if recordAppCreateStart or recordAppCreateEnd hasn't run, if cold start
        // was skipped, or if a display was already recorded.
        if (!shouldReportColdStartDisplayTime()) {
            return
        }

        // Set before the thread starts so any later call fails the check above and the report is
        // sent at most once.
        appDisplayTime = displayTimestamp
        thread {
            try {
                // Calculate delta time from timestamps
                val appCreateDelta = appCreateEndTime - appStartTimestamp
                val customParamsMap = LinkedHashMap<String, String>()
                var actCreateStartDelta: Long = 0
                var actStartResumeDelta: Long = 0
                var actLastResumeNextCreateDelta: Long = 0
                var lastResumeTime: Long = -1
                var appCreateActCreateDelta: Long = 0
                // get the first activity create time
                var actFirstCreateTime: Long = 0

                // Guards the two maps while they are copied and iterated; setExtraCustomParams
                // takes the same lock.
                synchronized(this) {
                    for ((key, value) in extraCustomParamsMap) {
                        customParamsMap[key] = value.toString()
                    }

                    for (entry in activityLCs.entries) {
                        val alCycleTimes = entry.value
                        actCreateStartDelta += alCycleTimes.createDelta
                        actStartResumeDelta += alCycleTimes.startDelta
                        if (lastResumeTime != -1L) {
                            // Adds the idle gap from the previous activity's resume to this one's
                            // create; the first entry contributes nothing.
                            actLastResumeNextCreateDelta += alCycleTimes.createTime - lastResumeTime
                        }
                        lastResumeTime = alCycleTimes.resumeTime
                        if (actFirstCreateTime == 0L) {
                            actFirstCreateTime = alCycleTimes.createTime
                        }
                    }
                }
                // With no recorded activities, lastResumeTime is still -1, so this becomes
                // displayTime + 1.
                val actResumeDisplayDelta = appDisplayTime - lastResumeTime
                var actResumeLayoutDelta: Long = -1
                if (firstLayoutTime != -1L) {
                    actResumeLayoutDelta = firstLayoutTime - lastResumeTime
                }

                // Example: A created 100, started 150, resumed 180; B created 300, started 320,
                // resumed 350; display 500. The create-start sum is 50+20=70, start-resume
                // 30+30=60, gap 300-180=120, resume-display 150, total 400.
                coldStartDuration =
                    actCreateStartDelta + actStartResumeDelta + actResumeDisplayDelta + actLastResumeNextCreateDelta

                if (!isWarmStart) {
                    // Continuing the example with app start 0, onCreate end 80 and CPU time 40:
                    // gap 100-80=20 and appCreateDelta 80, so the cold start is 400+20+40+80=540.
                    appCreateActCreateDelta = actFirstCreateTime - appCreateEndTime
                    coldStartDuration += appCreateActCreateDelta + appCreateStartCpuTime + appCreateDelta
                }

                // Setup analytics parameters
                customParamsMap["activity"] = activityName
                customParamsMap["triggers"] = triggers
                customParamsMap["isWarmStart"] = isWarmStart.toString()
                customParamsMap["cpuElapsedTime"] = appCreateStartCpuTime.toString()
                customParamsMap["processStartTime"] = processStartTime.toString()
                customParamsMap["appCreateDelta"] = appCreateDelta.toString()
                customParamsMap["appCreateActCreateDelta"] = appCreateActCreateDelta.toString()
                customParamsMap["actCreateStartDelta"] = actCreateStartDelta.toString()
                customParamsMap["actStartResumeDelta"] = actStartResumeDelta.toString()
                customParamsMap["actLastResumeNextCreateDelta"] =
                        actLastResumeNextCreateDelta.toString()
                customParamsMap["actResumeDisplayDelta"] = actResumeDisplayDelta.toString()
                customParamsMap["actResumeLayoutDelta"] = actResumeLayoutDelta.toString()

                val json = Gson().toJson(customParamsMap)
                // The JSON is built before "data" is added, so it holds every other entry but not
                // itself.
                customParamsMap["data"] = json

                val displayListener = onColdStartDisplayListener
                if (displayListener == null) {
                    val params = ColdStartParamMap
                        .withDefaults()
                        .customParams(customParamsMap)

                    OathAnalytics.logDurationEvent("cold_start_display", coldStartDuration, params)
                } else {
                    displayListener(coldStartDuration, customParamsMap)
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    /**
     * Writes under the same lock that recordAppDisplayed uses to copy the map; an existing key is
     * overwritten.
     */
    @JvmStatic
    fun setExtraCustomParams(key: String, value: Any) {
        synchronized(this) {
            extraCustomParamsMap[key] = value
        }
    }

    @JvmStatic
    fun setExtraCustomParams(key: String, fn: (() -> Unit)?) {
        // A null fn stores nothing; otherwise fn runs on the calling thread and its wall-clock
        // duration in milliseconds becomes the value.
        if (fn != null) {
            val start = System.currentTimeMillis()
            fn()
            val elapsed = System.currentTimeMillis() - start
            synchronized(this) {
                extraCustomParamsMap[key] = elapsed
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun recordContentRefreshEnd(elapsedRealTime: Long = SystemClock.elapsedRealtime()) {
        // An end with no matching start is ignored.
        if (contentRefreshStartTime == -1L) {
            return
        }

        val elapsed = elapsedRealTime - contentRefreshStartTime
        reportContentRefresh(elapsed)
        // Resets so a second end call without a new start reports nothing; e.g. start 1000, end
        // 1250 reports 250 once.
        contentRefreshStartTime = -1
    }

    @JvmStatic
    @JvmOverloads
    fun recordContentRefreshStart(elapsedRealTime: Long = SystemClock.elapsedRealtime()) {
        // A second start before an end replaces the first, so only the latest start is measured.
        contentRefreshStartTime = elapsedRealTime
    }

    /**
    @param layoutTimestamp : the time stamp for the first layout of the UI; this is also recorded
     automatically from a global layout listener on the content view of a created activity
     */
    @JvmStatic
    @JvmOverloads
    fun recordFirstLayout(layoutTimestamp: Long = SystemClock.elapsedRealtime()) {
        // Overwrites any earlier value, whether set by the caller or by the automatic layout
        // listener.
        firstLayoutTime = layoutTimestamp
    }

    // Get the OS process start time from /proc/self/stat.
    @Throws(IOException::class)
    private fun calculateProcessStartTime(): Long {
        // Reads only the first line; use closes the reader even if readLine throws.
        val stat = BufferedReader(FileReader("/proc/self/stat"))
            .use(BufferedReader::readLine)
        try {
            // Cuts at the last ") " because the process name inside parentheses may contain
            // spaces; after the cut, index 0 is ")".
            val procStatString = stat.substring(stat.lastIndexOf(") "))
            val procStats = procStatString.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // Index 20 after the cut is the process start time in clock ticks since boot.
            val startJiffies = procStats[20].toLong()
            // The constants class is looked up by name, with a fallback name if the first isn't
            // found.
            val constants: Class<*> = try {
                Class.forName("android.system.OsConstants")
            } catch (e: ClassNotFoundException) {
                Class.forName("libcore.io.OsConstants")
            }

            val sClockTicksPerSecondField = constants.getField("_SC_CLK_TCK")
            // The field is static, so no instance is passed.
            val sClockTicksPerSecond = sClockTicksPerSecondField.getInt(null)
            val libcore = Class.forName("libcore.io.Libcore")
            val os = libcore.getField("os").get(null)
            // Calls sysconf through reflection on Libcore.os to get clock ticks per second.
            val sysconf =
                os.javaClass.getMethod("sysconf", Int::class.javaPrimitiveType).invoke(
                    os, sClockTicksPerSecond
                ) as Long
            val jiffyMillis = sysconf
            val uptime = SystemClock.elapsedRealtime()
            // Converts ticks to milliseconds and subtracts them from uptime. Example: with a
            // sysconf value of 100 and 5000 ticks, 5000*1000/100 = 50000 ms.
            return uptime - startJiffies * 1000 / jiffyMillis
        } catch (e: Exception) {
            // Wraps any parse or reflection failure as an IOException; the caller ignores it.
            throw IOException(e)
        }
    }

    @JvmStatic
    fun reportContentRefresh(duration: Long) {
        OathAnalytics.logDurationEvent(
            "content_refresh",
            duration,
            ColdStartParamMap.withDefaults()
        )
    }

    @JvmStatic
    @VisibleForTesting
    fun resetColdStartMonitoring() {
        // Clears the start, display, skip flag and both maps so recordAppCreateStart can record
        // again. Other timestamps and isWarmStart keep their values.
        appStartTimestamp = -1
        appDisplayTime = -1
        coldStartSkipped = false
        extraCustomParamsMap = LinkedHashMap()
        activityLCs = LinkedHashMap()
    }

    @JvmStatic
    fun shouldReportColdStartDisplayTime(): Boolean {
        // All four must hold: nothing displayed yet, not skipped, and both onCreate start and end
        // recorded.
        return appDisplayTime == -1L && !coldStartSkipped && appCreateEndTime != -1L && appStartTimestamp != -1L
    }

    @JvmStatic
    fun skipColdStartMonitor() {
        // Permanently disables the cold-start report until resetColdStartMonitoring runs.
        coldStartSkipped = true
    }
}
