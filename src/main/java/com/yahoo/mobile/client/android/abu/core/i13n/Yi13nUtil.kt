package com.yahoo.mobile.client.android.abu.core.i13n

import android.net.Uri
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.abu.core.utils.LocaleUtil
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

/**
 * Utility class for aggregating data and publishing analytics data.
 */
class Yi13nUtil {

    companion object {

        private const val TAG = "Yi13nUtil"


        /**
         * For storing current screen name, set by [logScreenView]
         */
        @JvmStatic
        var currentScreen: String = ""
            private set

        private fun addRegionParam(params: Map<String, String>?): Map<String, String> {

            // Copies into a new map, so the caller's map is never changed and a null map is
            // treated as empty.
            val newParamList = mutableMapOf<String, String>()

            params?.let {

                newParamList.putAll(it)
            }

            val region = LocaleUtil.region.lowercase()

            // Set after the copy, so any caller-supplied pty_country is replaced by the device
            // region.
            newParamList["pty_country"] = region

            return newParamList
        }

        private fun parseCategoryFromUrl(url: String?): String {

            url?.let {

                val uri = Uri.parse(it)

                // A URL with no path gives "", as does a null URL.
                if (uri.pathSegments.isNotEmpty()) {

                    return uri.pathSegments[0]
                }
            }

            return ""
        }

        /**
         * This is used to log search bar, only up to 1 category
         */
        @Deprecated("Read [NEWSAPPAND-5786]")
        @JvmStatic
        fun createHomeSearchBarParam(url: String?): Map<String, String>? {

            // Stays null when the URL is null; a non-null URL always yields a map, whose value may
            // be "".
            var searchBarParams: Map<String, String>? = null

            url?.let {

                val param = mutableMapOf<String, String>()

                param[Yi13nParam.CAT_NEWS] = parseCategoryFromUrl(it)

                searchBarParams = param
            }

            return searchBarParams
        }

        /**
         * To log regarding to screen view call
         * @param name Screen name
         * @param fromUserInteraction False for automatically call (e.g. onResume), true for user triggered (e.g. onClick)
         * @param spaceId Vzns Space Id, set to null if no spaceid
         * @param params additional params
         */
        @JvmStatic
        @JvmOverloads
        fun logScreenView(name: String,
                          fromUserInteraction: Boolean,
                          spaceId: Long? = null,
                          params: Map<String, String>? = null) {

            // Build base parameters
            var builder = EventParamMap.withDefaults()
                    .userInteraction(fromUserInteraction)

            spaceId?.let {
                // Without a space id the builder keeps its default space id.
                builder = builder.eventSpaceId(spaceId)
            }

            // Merge each parameter group
            val mergeParams = mutableMapOf<String, String>()

            // Common params
            val region = LocaleUtil.region.lowercase()
            mergeParams[Yi13nParam.SCREEN_NAME] = name
            // Set before the custom params are merged, so caller params can override both the
            // screen name and pty_country.
            mergeParams["pty_country"] = region

            // Custom params
            params?.let {
                // Later entries overwrite earlier keys of the same name.
                it.forEach { entry ->
                    mergeParams[entry.key] = entry.value
                }
            }

            // Add to builder
            builder = builder.customParams(mergeParams)

            // Log it
            Log.d(TAG, "logScreenView: $name, space id: $spaceId, region: $region, fromUserInteraction: $fromUserInteraction")
            // currentScreen and the breadcrumb are updated after this call, so they are skipped if
            // logEvent throws.
            OathAnalytics.logEvent(name, Config.EventType.SCREEN_VIEW, Config.EventTrigger.SCREEN_VIEW, builder)

            // Remember current screen
            currentScreen = name

            // Leave a breadcrumb for crash reports
            YCrashManager.leaveBreadcrumb("ScreenView: $name")
        }

        /**
         * To log regarding to non-screen-view call
         * @param name Event name
         * @param spaceId Vzns Space Id, set to null if no spaceid
         * @param params additional params
         * @param fromUserInteraction False for automatically call (e.g. onResume), true for user triggered (e.g. onClick)
         */
        @JvmStatic
        @JvmOverloads
        fun logEvent(name: String,
                     spaceId: Long? = null,
                     params: Map<String, String>? = null,
                     fromUserInteraction: Boolean = true) {

            // Build base parameters
            var builder = EventParamMap.withDefaults()
                    .userInteraction(fromUserInteraction)

            spaceId?.let {
                builder = builder.eventSpaceId(spaceId)
            }

            // Add custom parameters
            builder = builder.customParams(addRegionParam(params))

            // Log it
            Log.d(TAG, "logEvent: $name, space id: $spaceId, params: ")
            // Unlike logScreenView, the region always wins over a caller-supplied pty_country
            // here, because addRegionParam sets it after copying the params.
            OathAnalytics.logEvent(name, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, builder)
        }
    }
}
