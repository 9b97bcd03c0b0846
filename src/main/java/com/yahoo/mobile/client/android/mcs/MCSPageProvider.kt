package com.yahoo.mobile.client.android.mcs

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.yahoo.mobile.client.android.mcs.deeplink.MCSDeepLinkType
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants

/**
 * [MCSPageProvider] provides an easier way for other module to use MCSActivity without need to construct
 * and understand the behavior of MCSActivity.
 */
object MCSPageProvider {
    /**
     * These extra keys carry the full package prefix so they do not collide with extras added by
     * other modules.
     */
    internal const val ARG_FROM_MCS = "com.yahoo.mobile.client.android.mcs.FromMCS"
    internal const val ARG_FROM_TAB_ID = "com.yahoo.mobile.client.android.mcs.TabId"
    internal const val ARG_FROM_TAB_NAME = "com.yahoo.mobile.client.android.mcs.TabName"

    /**
     * The pre-defined pages that can be opened in MCS through [getPageIntent].
     * Each type is mapped to its entry page url in [getPageUrl].
     */
    enum class PageType {
        CREDIT_CARD,
        ADDRESS,
        WISH_LIST,
        ORDER_LIST,
    }

    /**
     * Get the intent according to the type of the page.
     *
     * @param context the context to create the intent
     * @param type the pre-defined page type.
     * @return a working Intent provides [MCSActivity] with the entry page of the type.
     */
    @JvmStatic
    fun getPageIntent(
        context: Context,
        type: PageType
    ): Intent {
        val url = getPageUrl(type)
        // PageType URLs are parsed with isFromMCS set to true, so they are held to the in-MCS
        // parsing rules; if one of them fails to parse, this throws instead of returning null.
        return getPageIntent(
            context,
            url,
            true
        ) ?: throw IllegalStateException("PageType type is valid but convert to incorrect URL")
    }

    /**
     * Get the intent according to the page url of the page.
     *
     * This interface is not official recommended API which just provide developer the higher flexibility.
     * Strongly recommend using [getPageIntent] with [PageType] in the application.
     *
     * @param context the context to create the intent
     * @param url any valid url which could be recognized as a valid deeplink schema.
     * @return return an intent if the url is the valid url to be recognized as a DeeplinkType.
     */
    @JvmStatic
    fun getPageIntent(
        context: Context,
        url: String?
    ): Intent? {
        // Public callers are always treated as outside MCS, so their URLs go through the non-MCS
        // parsing path.
        return getPageIntent(context, url, false)
    }

    /**
     * Get the page url according to the page type.
     *
     * @param type the page type specified by the developer.
     * @return the url which will be used as the entry page loaded in the MCSActivity.
     */
    @JvmStatic
    fun getPageUrl(type: PageType): String {
        return when (type) {
            PageType.CREDIT_CARD -> MCSWebConstants.URL_CREDIT_CARD
            PageType.ADDRESS -> MCSWebConstants.URL_ADDRESS
            // WISH_LIST opens the watch list URL.
            PageType.WISH_LIST -> MCSWebConstants.URL_WATCH_LIST
            PageType.ORDER_LIST -> MCSWebConstants.URL_ORDER_INQUIRY
        }
    }

    /**
     * Get the intent according to the page url of the page.
     *
     * This interface is not official recommended API which just provide developer the higher flexibility.
     * Strongly recommend using getPageIntent with PageType in the application.
     *
     * @param context the context to create the intent
     * @param url any valid url which could be recognized as a valid deeplink schema.
     * @param isFromMCS a flag to indicate the intent is from MCSActivity if set true. Otherwise, developer
     * calls it.
     * @return return an intent if the url is the valid url to be recognized as a DeeplinkType.
     */
    internal fun getPageIntent(
        context: Context,
        url: String?,
        isFromMCS: Boolean
    ): Intent? {
        if (url == null) {
            return null
        }

        // A URL that MCSDeepLinkType.parse does not recognise yields no intent, so callers never
        // get an MCSActivity intent for a link it cannot handle. The isFromMCS flag is passed
        // through, so the same URL may parse differently for internal and external callers.
        if (MCSDeepLinkType.parse(url, isFromMCS) == null) {
            return null
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // The explicit class makes this intent open MCSActivity even though it carries
            // ACTION_VIEW and a data URI.
            setClass(context, MCSActivity::class.java)
            // MCSActivity can read this extra to tell whether it was opened from inside MCS or by
            // another module.
            putExtra(ARG_FROM_MCS, isFromMCS)
        }

        return intent
    }
}
