/*
 * Opens a product-item or search-results link built by the property's deep-link generator and
 * returns the tracking value of the link type used. The link goes to the partner app when it is
 * installed, and to MNCWebPageActivity otherwise. Both public methods build the URL and return
 * null without launching anything when the generator gives none. Otherwise they hand the URL to
 * launchDeepLink, which picks the target and the link type.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MNCWebPageActivity
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackEventUtils
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackLinkType

import kotlin.jvm.JvmStatic

object MNCDeepLinkUtils {
    private val TAG = MNCDeepLinkUtils::class.java.simpleName

    @JvmStatic
    fun visitItemDeepLink(
        activity: Activity,
        property: MNCAppProperty,
        product: MNCProduct,
    ): String? {
        val url = property.deepLinkGenerator.generateProductItemUrl(property, product)
        // Null when no URL is produced; otherwise this is the i13nValue of whichever link type
        // launchDeepLink reports.
        return url?.let { launchDeepLink(activity, property, it)?.i13nValue }
    }

    @JvmStatic
    fun visitSRPDeepLink(
        activity: Activity,
        property: MNCAppProperty,
        keyword: String,
    ): String? {
        val url = property.deepLinkGenerator.generateSrpUrl(property, keyword)
        return url?.let { launchDeepLink(activity, property, it)?.i13nValue }
    }

    private fun launchDeepLink(
        activity: Activity,
        property: MNCAppProperty,
        url: String,
    ): MNCTrackLinkType {
        val packageManager: PackageManager = activity.packageManager
        val partnerPackage: String = property.deepLinkGenerator.getPackageName()

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // getLaunchIntentForPackage is non-null only for an installed package with a launchable
        // entry. In that case the intent is pinned to the partner and tracked with the property's
        // link type; otherwise the same URL goes straight to the in-app web page as Browser.
        val i13nLinkType: MNCTrackLinkType = if (packageManager.getLaunchIntentForPackage(partnerPackage) != null) {
            intent.setPackage(partnerPackage)
            MNCTrackEventUtils.getI13nLinkType(property)
        } else {
            intent.setClass(activity, MNCWebPageActivity::class.java)
            MNCTrackLinkType.Browser
        }

        // When the partner app cannot handle the URL, it opens in MNCWebPageActivity and is
        // tracked as Browser.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "No one can handle this deeplink intent")
            // The retry happens only when the first attempt targeted the partner package. If
            // MNCWebPageActivity itself could not be started, the error is just logged and the
            // link type chosen above is returned.
            if (intent.`package` != null) {
                intent.setPackage(null)
                intent.setClass(activity, MNCWebPageActivity::class.java)
                activity.startActivity(intent)
                return MNCTrackLinkType.Browser
            }
        }
        return i13nLinkType
    }
}
