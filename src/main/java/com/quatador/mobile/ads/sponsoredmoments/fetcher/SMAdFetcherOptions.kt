/*
 * Holds the settings an ad fetch runs with: callbacks, latency and refresh metrics, feature flags
 * and page context. The init block turns a loosely typed page-context map into a map of String
 * values only, so callers may pass plain strings or lists of strings. Many fields are var, so they
 * can still be changed after construction. A companion factory builds an instance that carries
 * only the Taboola-related settings.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher

import android.text.TextUtils

import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdNegativeFeedbackOptions
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdPlaceholderListener
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils.TaboolaPlaceholderListener
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshInstrumentation
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.ui.AdInstrumentationCallback

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class SMAdFetcherOptions @JvmOverloads constructor(
    pageContextParams: HashMap<String, Any> = HashMap(),
    val onDemandFetch: Boolean = false,
    var enableGAMAdPlaceholder: Boolean = false,
    val enableGAMAdLoader: Boolean = false,
    var gamPlaceholderCallback: GamAdPlaceholderListener? = null,
    val taboolaPlaceholderCallback: TaboolaPlaceholderListener? = null,
    val adInstrumentationCallback: AdInstrumentationCallback? = null,
    val articleAdMeta: ArticleAdMeta? = null,
    var gamAdLoadListener: GAMAdLoadListener? = null,
    var adLatencyMetric: AdLatencyMetric? = null,
    var taboolaAdLatencyMetric: TaboolaAdLatencyMetric? = null,
    var taboolaStreamSingleAdFetchPosition: Int = 0,
    var appInDarkMode: Boolean? = null,  //set null if the feature is not required
    var adRefreshInstrumentation: AdRefreshInstrumentation? = null,
    var adNegativeFeedbackOptions: AdNegativeFeedbackOptions? = null,
    val enableAdaptiveBanners: Boolean = false,
) {
    /**
     * Ads placement callback
     */
    var smAdPlacementCallback: ((placeholderType: Int, placementType: String) -> Unit)? = null

    /**
     * Page contexts
     */
    val pageContextParams = HashMap<String, String>()

    init {
        try {
            // Inside init the bare name means the constructor parameter, while
            // this.pageContextParams is the filtered property declared above, which is initialized
            // before this block runs because it is declared first.
            pageContextParams.forEach {
                val key = it.key
                val value = it.value

                // Entries whose key is empty are skipped.
                if (TextUtils.isEmpty(key)) return@forEach
                // Non-empty strings are copied as they are. Empty strings, and values that are
                // neither a String nor a matching list, are dropped.
                if (value is String && value.isNotEmpty()) {
                    if (key == "url") {
                        // Only the url entry is percent-decoded, so "a%20b%2Fc" becomes "a b/c". A
                        // malformed escape throws, and the catch below then ends copying, keeping
                        // only the entries added so far.
                        this.pageContextParams[key] = URLDecoder.decode(value, StandardCharsets.UTF_8.toString())
                    } else {
                        this.pageContextParams[key] = value as String
                    }

                } else if (value is ArrayList<*> && value.firstOrNull() is String) {
                    // The list is taken only when its first element is a String, so an empty list
                    // is dropped. Elements are joined with commas and then all whitespace is
                    // removed, so ["a b", "c"] becomes "ab,c".
                    val paramValue = (value as ArrayList<String>).joinToString(",")
                        .replace(Regex("\\s"), "")
                    // A list such as [""] or [" "] joins to an empty string and is not stored.
                    if (paramValue.isNotEmpty()){
                        this.pageContextParams[key] = paramValue
                    }

                }

            }

        } catch (ex: Exception) {
        }
    }

    companion object {
        private val TAG = SMAdFetcherOptions::class.simpleName

        /**
         * Factory method to create [SMAdFetcherOptions] for taboola ad fetcher
         */
        @JvmStatic
        @JvmOverloads
        fun getTaboolaFetcherOptions(
            pageContextParams: HashMap<String, Any>,
            onDemandFetch: Boolean,
            taboolaPlaceholderCallback: TaboolaPlaceholderListener? = null,
            adInstrumentationCallback: AdInstrumentationCallback? = null,
            articleAdMeta: ArticleAdMeta? = null,
            taboolaStreamSingleAdFetchPosition: Int = 0,
            taboolaAdLatencyMetric: TaboolaAdLatencyMetric? = null,
            appInDarkMode: Boolean? = null,
            adNegativeFeedbackOptions: AdNegativeFeedbackOptions? = null
        ): SMAdFetcherOptions {
            // Only the Taboola-related settings are passed, so the GAM flags stay false and the
            // GAM, refresh and adaptive-banner settings keep their defaults.
            return SMAdFetcherOptions(
                pageContextParams = pageContextParams,
                onDemandFetch = onDemandFetch,
                taboolaPlaceholderCallback = taboolaPlaceholderCallback,
                adInstrumentationCallback = adInstrumentationCallback,
                articleAdMeta = articleAdMeta,
                taboolaStreamSingleAdFetchPosition = taboolaStreamSingleAdFetchPosition,
                taboolaAdLatencyMetric = taboolaAdLatencyMetric,
                appInDarkMode = appInDarkMode,
                adNegativeFeedbackOptions = adNegativeFeedbackOptions
            )
        }
    }
}
