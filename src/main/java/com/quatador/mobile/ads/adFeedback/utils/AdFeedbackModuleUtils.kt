/*
 * Helpers for the ad feedback menu keep its options in a SortedMap keyed by position, open pages
 * in a Custom Tab, log feedback events to analytics and send negative feedback for an ad unit.
 * Every map extension ends in adjustMapKeyOrder, so whatever keys it starts from, the result has
 * keys 0 to size minus one in the old order. insert and moveOptionToIndex rely on that contiguous
 * numbering when they shift keys by one. The page launchers first resolve a Context to its
 * Activity through getActivity and do nothing if none is found. The locale-keyed URL tables are
 * looked up by exact language tag, with a fixed fallback when no entry matches.
 */
package com.quatador.mobile.ads.adFeedback.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.browser.customtabs.CustomTabsIntent

import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.cyratra.android.TBLClassicUnit

import java.util.SortedMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.io.use

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Called with true only when the beacon request returns a successful HTTP status; a failed status
 * or an exception gives false.
 */
typealias TaboolaNegativeBeaconListener = (didSucceed: Boolean) -> Unit

object AdFeedbackModuleUtils {
    const val AD_FEEDBACK_GIVE_FEEDBACK_MENU_ITEM_INDEX = "item_position"

    const val PL_1 = "pl1"

    /**
     * Looked up by the full tag from Locale.toLanguageTag, so a tag must match a key exactly,
     * region included; several tags share one target.
     */
    val taboolaPopupUrlsByLocale: HashMap<String, String> = hashMapOf(
        "fr-BE" to "https://popup.cyratra.com/fr/",
        "fr-CA" to "https://popup.cyratra.com/fr/",
        "fr-FR" to "https://popup.cyratra.com/fr/",
        "pt-BR" to "https://popup.cyratra.com/pt/",
        "pt-PT" to "https://popup.cyratra.com/pt/",
        "de-DE" to "https://popup.cyratra.com/de/",
        "it-IT" to "https://popup.cyratra.com/it/",
        "es-ES" to "https://popup.cyratra.com/es/",
        "es-US" to "https://popup.cyratra.com/es/",
        "es-CO" to "https://popup.cyratra.com/es/",
        "es-VE" to "https://popup.cyratra.com/es/",
        "es-MX" to "https://popup.cyratra.com/es/",
        "es-CL" to "https://popup.cyratra.com/es/",
        "es-AR" to "https://popup.cyratra.com/es/",
        "es-PE" to "https://popup.cyratra.com/es/",
    )
    /**
     * Rewrites an old-style Chinese tag into the form with a script subtag before a table lookup,
     * e.g. zh-TW becomes zh-Hant-TW.
     */
    val legacyLocaleTags: Map<String, String> = mapOf(
        "zh-HK" to "zh-Hant-HK",
        "zh-TW" to "zh-Hant-TW",
        "zh-CN" to "zh-Hans-CN",
    )
    val legacyLanguageCodes: Map<String, String> = mapOf(
        "in" to "id",
    )
    val scriptByRegion: Map<String, String> = mapOf(
        "HK" to "Hant",
        "TW" to "Hant",
        "CN" to "Hans",
    )

    /**
     * Keyed by full language tag; the Chinese entries use the script form that legacyLocaleTags
     * produces.
     */
    private val AdInfoUrlsByLocale: HashMap<String, String> = hashMapOf(
        "zh-Hant-TW" to "https://legal.yahoo.com/tw/zh-hant/yahoo/privacy/adinfo/index.html",
        "zh-Hant-HK" to "https://legal.yahoo.com/e2/zh-hant/yahoo/privacy/adinfo/index.html",
        "en-AU" to "https://legal.yahoo.com/au/en/yahoo/privacy/adinfo/index.html",
        "fr-BE" to "https://legal.yahoo.com/ie/fr/yahoo/aboutourads/index.html",
        "nl-BE" to "https://legal.yahoo.com/ie/nl/yahoo/aboutourads/index.html",
        "en-GB" to "https://legal.yahoo.com/ie/en/yahoo/aboutourads/index.html",
        "en-US" to "https://legal.yahoo.com/ie/en/yahoo/aboutourads/index.html",
        "en-IN" to "https://legal.yahoo.com/ie/en/yahoo/aboutourads/index.html",
        "en-MY" to "https://legal.yahoo.com/sg/en/yahoo/privacy/adinfo/index.html",
        "en-SG" to "https://legal.yahoo.com/sg/en/yahoo/privacy/adinfo/index.html",
        "en-PH" to "https://legal.yahoo.com/sg/en/yahoo/privacy/adinfo/index.html",
        "en-NZ" to "https://legal.yahoo.com/nz/en/yahoo/privacy/adinfo/index.html",
        "pt-BR" to "https://legal.yahoo.com/br/pt/yahoo/privacy/adinfo/index.html",
        "fr-CA" to "https://legal.yahoo.com/ie/fr/yahoo/aboutourads/index.html",
        "fr-FR" to "https://legal.yahoo.com/ie/fr/yahoo/aboutourads/index.html",
        "de-DE" to "https://legal.yahoo.com/ie/de/yahoo/aboutourads/index.html",
        "id-ID" to "https://legal.yahoo.com/sg/en/yahoo/privacy/adinfo/index.html",
        "it-IT" to "https://legal.yahoo.com/ie/it/yahoo/aboutourads/index.html",
        "en-IE" to "https://legal.yahoo.com/ie/en/yahoo/aboutourads/index.html",
        "es-ES" to "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html",
        "el-GR" to "https://legal.yahoo.com/ie/el/yahoo/aboutourads/index.html",
        "es-CO" to "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html",
        "es-VE" to "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html",
        "es-MX" to "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html",
        "es-CL" to "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html",
        "es-AR" to "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html",
        "es-PE" to "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html",
        "es-US" to "https://legal.yahoo.com/ie/es/yahoo/aboutourads/index.html",
        "en-CA" to "https://legal.yahoo.com/ca/en/yahoo/privacy/adinfo/index.html",
        "ro-RO" to "https://legal.yahoo.com/ie/ro/yahoo/aboutourads/index.html",
        "sv-SE" to "https://legal.yahoo.com/ie/sv/yahoo/aboutourads/index.html",
        "vi-VN" to "https://legal.yahoo.com/sg/en/yahoo/privacy/adinfo/index.html",
        "ar-JO" to "https://legal.yahoo.com/ie/ar/yahoo/aboutourads/index.html",
        "en-AE" to "https://legal.yahoo.com/ie/en/yahoo/aboutourads/index.html",
        "en-ZA" to "https://legal.yahoo.com/ie/en/yahoo/aboutourads/index.html",
    )

    /**
     * Builds a new map and leaves the receiver untouched; e.g. keys 2, 5, 9 come out as 0, 1, 2,
     * holding the same items in the same order.
     */
    fun SortedMap<Int, AdFeedbackComposableItem>.adjustMapKeyOrder(): SortedMap<Int, AdFeedbackComposableItem> {
        val adjustedKeyOrderMap = sortedMapOf<Int, AdFeedbackComposableItem>()
        // since map keys "index" may not be in sequential order, iterate through each item
        // and assign them to indices that are in order
        this.entries.forEachIndexed { index, entry -> adjustedKeyOrderMap[index] = entry.value }
        return adjustedKeyOrderMap
    }

    /**
     * Unwraps ContextWrapper layers through baseContext until it reaches an Activity; returns null
     * for a null context or when the chain ends in a context that is neither a wrapper nor an
     * Activity.
     */
    fun getActivity(context: Context?): Activity? {
        return when (context) {
            null -> null
            is ContextWrapper -> if (context is Activity) {
                context
            } else {
                getActivity(context.baseContext)
            }
            else -> null
        }
    }

    /**
     * Mutates the receiver while shifting, then returns a fresh renumbered map, so callers must
     * use the return value.
     */
    fun SortedMap<Int, AdFeedbackComposableItem>.insert(targetIndex: Int, adFeedbackComposableItem: AdFeedbackComposableItem): SortedMap<Int, AdFeedbackComposableItem> {
        if (this.containsKey(targetIndex)) {
            // shift values up
            val indices = this.keys.filter { index -> index >= targetIndex }
            // Highest key first, so each value is copied into a slot that is empty or was already
            // copied out by the step before, and none is overwritten before it moves.
            for (i in indices.reversed()) {
                this[i + 1] = this[i]!!
            }
        }
        // add choice at targeted index
        this[targetIndex] = adFeedbackComposableItem

        // adjust the map so it orders the indices already incremented
        return adjustMapKeyOrder()
    }

    /**
     * Uses the caller's context for the string resource but starts the Custom Tab from the
     * resolved Activity; if no Activity is found nothing happens.
     */
    fun launchAdvertiseWithUsWebView(context: Context) {
        getActivity(context)?.let { activity ->
            val advertiseWithUsUrl = context.resources.getString(R.string.advertise_with_us_url)
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(activity, Uri.parse(advertiseWithUsUrl))
        }
    }

    /**
     * Same flow as launchAdvertiseWithUsWebView, with the address picked by the device locale.
     */
    fun launchWhyThisAdWebView(context: Context) {
        getActivity(context)?.let { activity ->
            val taboolaPopupUrl = getTaboolaAdPoliciesPage(context)
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(activity, Uri.parse(taboolaPopupUrl))
        }
    }

    /**
     * Starts from the analytics default parameters, adds any extraParams, marks the event as a
     * user interaction and logs it as a standard event under the event's name; null extraParams
     * adds nothing.
     */
    fun logSMAdFeedbackEvent(
        adEvent: SMAdEvents,
        eventTrigger: Config.EventTrigger,
        extraParams: Map<String, Any>?,
    ) {
        val eventParamMap = EventParamMap.withDefaults().apply {
            extraParams?.let { customParams(it) }
        }.userInteraction(true)
        OathAnalytics.logEvent(
            adEvent.eventName,
            Config.EventType.STANDARD,
            eventTrigger,
            eventParamMap
        )
    }

    fun getTaboolaAdPoliciesPage(context: Context): String {
        // Only the first, highest-priority locale of the configuration is used.
        val locale = context.resources.configuration.locales[0]
        @Suppress("unused_variable")
        val language = locale.language
        var languageTag = locale.toLanguageTag()

        // Converts a tag such as zh-HK to zh-Hant-HK; tags with no legacy entry stay as they are.
        legacyLocaleTags[languageTag]?.let { languageTag = it }

        // Exact match only: es-MX finds its own entry, while en-US or de-AT have none and get the
        // fallback address.
        return taboolaPopupUrlsByLocale[languageTag] ?: "https://popup.cyratra.com/en/"
    }

    fun SortedMap<Int, AdFeedbackComposableItem>.moveOptionToIndex(
        currentIndex: Int,
        targetIndex: Int
    ): SortedMap<Int, AdFeedbackComposableItem> {
        // With items A, B, C, D at 0..3, moving 3 to 1 inserts D at 1 giving A, D, B, C, D and
        // removes key 4, giving A, D, B, C; moving 0 to 2 gives A, B, A, C, D, removes key 0 and
        // renumbers to B, A, C, D. The receiver is never modified, and an absent currentIndex
        // returns it as is.
        return this[currentIndex]?.let {
            val newMap = this.adjustMapKeyOrder().insert(targetIndex, it)
            // Removes the original item, which the insert's shift moved up by one when the target
            // is at or before it, and renumbers the map afterwards.
            newMap.remove(if (targetIndex <= currentIndex) currentIndex + 1 else currentIndex)
            newMap.adjustMapKeyOrder()
        } ?: this
    }

    /**
     * Removes from the receiver itself, then returns a renumbered copy; a missing index only
     * renumbers.
     */
    fun SortedMap<Int, AdFeedbackComposableItem>.removeItemAtIndex(index: Int): SortedMap<Int, AdFeedbackComposableItem> {
        this.remove(index)
        return this.adjustMapKeyOrder()
    }

    /**
     * The two arguments act independently: a unit suppresses its ad and a URL fires a beacon, and
     * either may be null to skip that step.
     */
    fun sendTaboolaNegativeFeedbackBeacon(tblClassicUnit: TBLClassicUnit? = null, tblExcludeItemUrl: String? = null) {
        tblClassicUnit?.let { classicUnit ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                classicUnit.suppressAd(
                    classicUnit.placement,
                    SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_NEGATIVE.eventName
                )
            }
        }

        tblExcludeItemUrl?.let {
            // The empty callback means the beacon's outcome is not acted on here.
            fireBeaconUrl(it) {}
        }
    }

    // Requests the beacon URL off the main thread and reports whether the response was successful
    private fun fireBeaconUrl(beaconUrl: String?, cb: TaboolaNegativeBeaconListener) {
        // A null or empty URL returns at once without starting a coroutine, and the callback is
        // not called.
        if (!TextUtils.isEmpty(beaconUrl)) {
            // A new scope on each call, tied to no lifecycle, so the request is not cancelled when
            // a screen goes away; the callback runs on an IO thread.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val request = Request.Builder()
                        .url(beaconUrl!!)
                        .build()
                    // use closes the response after the callback returns.
                    OkHttpClient().newCall(request).execute().use {
                        cb.invoke(it.isSuccessful)
                    }
                } catch (e: Exception) {
                    cb.invoke(false)
                }
            }
        }
    }
}
