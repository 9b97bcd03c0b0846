/*
 * Sends analytics events and screen views to the analytics library through static companion
 * methods, and passes each one on to registered listeners. Both logging methods start from the
 * library's default parameters and add the user-interaction flag and an optional space id. They
 * then attach the custom params as strings, write a debug log of those params and hand the event
 * to the library. Only after that do they notify listeners, using the caller's original params.
 * Listeners live in one shared list in the companion, and adding or removing them takes the
 * companion lock.
 */
package com.yahoo.mobile.client.android.abu.common.i13n

import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log
import java.util.Locale

/**
 * Provides APIs for logging analytics and not limiting to the following, but includes:
 * screen names,
 * ads SpaceID
 */
class Yi13nUtil {

    //region Enums

    enum class EventTrigger(val oaEventTrigger: Config.EventTrigger) {
        /**
         * Each constant wraps the analytics library's trigger of the same name, and logEvent
         * passes that wrapped value straight through.
         */
        SCREEN_VIEW(Config.EventTrigger.SCREEN_VIEW),
        TAP(Config.EventTrigger.TAP),
        SWIPE(Config.EventTrigger.SWIPE),
        UNCATEGORIZED(Config.EventTrigger.UNCATEGORIZED),
        SCROLL(Config.EventTrigger.SCROLL)
    }

    //endregion

    //region Data classes

    class Event(
        val eventName: String,
        val spaceId: Long?,
        val params: Map<String, *>?,
        val fromUserInteraction: Boolean,
        val eventTrigger: EventTrigger
    )

    //endregion

    //region For Testing

    interface Listener {
        /**
         * Called on the logging caller's thread after the event has gone to the analytics library;
         * the Event holds the params exactly as passed in, not their string copies.
         */
        fun log(event: Event)
    }

    //endregion

    companion object {

        private const val TAG = "Yi13nUtil"

        /**
         * One list is shared by every caller of the companion; addListener and removeListener
         * change it while holding the companion lock.
         */
        private val listeners = mutableListOf<Listener>()

        //region APIs

        /**
         * Log analytic event
         *
         * @param fromUserInteraction is the event generated from user interaction or automatically?
         */
        @JvmStatic
        @JvmOverloads
        fun logEvent(
            name: String,
            spaceId: Long? = null,
            params: Map<String, *>? = null,
            fromUserInteraction: Boolean = true,
            eventTrigger: EventTrigger = EventTrigger.UNCATEGORIZED
        ) {
            var paramsMap = EventParamMap.withDefaults().userInteraction(fromUserInteraction)
            // The space id is added only when given, so a null spaceId sends no space-id entry.
            if (spaceId != null) {
                paramsMap = paramsMap.eventSpaceId(spaceId)
            }

            val customParams = mutableMapOf<String, String>()
            // Values go to analytics as text; null values are left out.
            params?.forEach { (key, value) -> if (value != null) customParams[key] = value.toString() }
            paramsMap = paramsMap.customParams(customParams)

            // Builds one "key: value" line per custom param for the debug log, e.g. {a=1, b=2}
            // gives "a: 1\nb: 2\n", and an empty map gives an empty string.
            val paramsText = customParams.entries.fold("") { acc, entry ->
                acc + "${entry.key}: ${entry.value}\n"
            }
            Log.d(TAG, "logEvent: $name, space id: $spaceId, params: \n$paramsText")
            // The event type is always STANDARD here; only the trigger comes from the caller.
            OathAnalytics.logEvent(name, Config.EventType.STANDARD, eventTrigger.oaEventTrigger, paramsMap)

            notifyListeners(Event(
                eventName = name,
                spaceId = spaceId,
                params = params,
                fromUserInteraction = fromUserInteraction,
                eventTrigger = eventTrigger
            ))
        }

        /**
         * @param name - Screen Name
         * A short string to describe the screen and its state
         *
         * @param fromUserInteraction is the event generated from user interaction or automatically?
         *
         * @param spaceId - The space id parameter.
         *
         * @param params - Extra custom params logged with the screen view
         */
        @JvmStatic
        @JvmOverloads
        fun logScreenView(
            name: String,
            fromUserInteraction: Boolean,
            spaceId: Long? = null,
            params: Map<String, String>? = null
        ) {
            var paramsMap = EventParamMap.withDefaults().userInteraction(fromUserInteraction)
            if (spaceId != null) {
                paramsMap = paramsMap.eventSpaceId(spaceId)
            }

            val customParams = mutableMapOf<String, String?>()

            // Lowercased with Locale.US so the logged region text does not depend on the device
            // locale; it is used only in the debug log.
            val region = CommonModule.app.region.name.lowercase(Locale.US)

            // The screen name goes in first, so a caller param with the same key as SCREEN_NAME
            // overwrites it.
            customParams[Yi13nParam.SCREEN_NAME] = name
            params?.forEach { customParams[it.key] = it.value }
            paramsMap = paramsMap.customParams(customParams)

            val paramsText = customParams.entries.fold("") { acc, entry ->
                acc + "${entry.key}: ${entry.value}\n"
            }
            Log.d(TAG, "logScreenView: $name, space id: $spaceId, region: $region, fromUserInteraction: $fromUserInteraction params: \n$paramsText")
            // Screen views always use the SCREEN_VIEW type and trigger, and the screen name
            // doubles as the event name.
            OathAnalytics.logEvent(name, Config.EventType.SCREEN_VIEW, Config.EventTrigger.SCREEN_VIEW, paramsMap)

            // Leaves a breadcrumb in the crash manager so that later crash reports can show which
            // screens were visited.
            YCrashManager.leaveBreadcrumb("ScreenView: $name")

            notifyListeners(Event(
                eventName = name,
                spaceId = spaceId,
                params = params,
                fromUserInteraction = fromUserInteraction,
                eventTrigger = EventTrigger.SCREEN_VIEW
            ))
        }

        //endregion

        @JvmStatic
        @Synchronized
        @VisibleForTesting
        fun addListener(listener: Listener) {
            // Duplicates are allowed, so a listener added twice is called twice for each event.
            listeners.add(listener)
        }

        @JvmStatic
        @Synchronized
        @VisibleForTesting
        fun removeListener(listener: Listener) {
            // Removes only the first occurrence of an equal listener.
            listeners.remove(listener)
        }

        @Deprecated("Read [NEWSAPPAND-5786]")
        @JvmStatic
        fun createHomeSearchBarParam(url: String?): Map<String, String>? {
            // A null url yields null, while a url with no path segments yields a map whose
            // category is empty.
            val param = if (url != null) {
                val searchbarParams = mutableMapOf<String, String>()
                searchbarParams[Yi13nParam.CAT_NEWS] = parseCategoryFromUrl(url)
                searchbarParams

            } else {
                null
            }

            return param
        }

        private fun parseCategoryFromUrl(url: String?): String {
            var category = ""
            if (url != null) {
                val parsedUrl = Uri.parse(url)

                // The category is the first path segment of the url,
                // e.g. a path of /entertainment gives entertainment.
                if (parsedUrl.pathSegments.isNotEmpty()) {
                    category = parsedUrl.pathSegments[0]
                }
            }

            return category
        }

        private fun notifyListeners(event: Event) {
            // Listeners are called in the order they were added.
            listeners.forEach { listener ->
                listener.log(event)
            }
        }
    }
}
