package com.yahoo.mobile.client.android.oldpilot.deeplink

import android.content.Context
import android.os.Bundle
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.utils.anyMatchSafely
import com.yahoo.mobile.client.android.abuwebbrowser.ChromeTabLinkData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData

/**
 * Link opener for XRPage urls using XRPage server config
 */
object XRPageLinkOpener : LinkProcessor {

    /**
     * Check if given url has prefix of XRPage urls specified in json array from server config
     *
     * @param urlInQuestion url in question
     * @return true if special url
     */
    private fun isXRPageUrl(context: Context, urlInQuestion: String): Boolean {
        // A missing "XRPage" array means no URL is treated as XRPage.
        ConfigManager.getInstance(context).appConfig.getJSONArray("XRPage")?.let { specialCases ->
            try {
                // Prefix match on each entry's string form; an empty entry would match every URL.
                return specialCases.anyMatchSafely({ urlInQuestion.startsWith(it.toString()) })
            } catch (e: Exception) {
                // A failing match is logged and treated as no match.
                e.printStackTrace()
            }
        }
        return false
    }

    override fun getLaunchData(context: Context, uri: String, extras: Bundle?): LaunchData {
        return if (isXRPageUrl(context, uri)) {
            // Matching URLs open in a Chrome custom tab rather than in-app.
            ChromeTabLinkData(uri)
        } else {
            UnsupportedData
        }
    }
}
