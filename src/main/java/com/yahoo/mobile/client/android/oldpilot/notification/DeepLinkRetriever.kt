/*
 * Picks the link to open. It uses the deeplink when it is non-empty and CustomSchemeLinkOpener
 * does not mark its parsed Uri deprecated. Otherwise it uses a non-empty universal link, and
 * failing both it returns an empty string.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import android.net.Uri

import com.yahoo.mobile.client.android.oldpilot.deeplink.CustomSchemeLinkOpener

class DeepLinkRetriever {

    companion object {
        fun getLink(deeplink: String?, universalLink: String?): String {
            return if (!deeplink.isNullOrEmpty() &&
                !CustomSchemeLinkOpener.isDeprecated(Uri.parse(deeplink))) {
                deeplink!!
            } else if (!universalLink.isNullOrEmpty()) {
                universalLink
            } else {
                ""
            }
        }
    }
}
