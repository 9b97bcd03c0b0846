/*
 * Opens a link in Chrome Custom Tabs when any pattern in the remote config array "XRPage" appears
 * as a substring of the URL. Otherwise it returns UnsupportedData.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.content.Context
import android.os.Bundle
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.core.utils.anyMatch
import com.yahoo.mobile.client.android.abuwebbrowser.ChromeTabLinkData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData

/**
 * Launch XR page by CCT
 */
object XRPageLinkOpener : LinkProcessor {
    private fun isXRPageUrl(context: Context, url: String): Boolean {
        // A missing array falls through to false. An exception while matching is printed and also
        // gives false. For example, the pattern "/xr/" matches any URL containing it anywhere,
        // including in the query string.
        ConfigManager.getInstance(context).appConfig.getJSONArray(CONFIG_ARRAY_XR_PAGE)
                ?.let { urlPatternsArr ->
                    @Suppress("TooGenericExceptionCaught")
                    return try {
                        urlPatternsArr.anyMatch { urlPattern ->
                            url.contains(urlPattern.toString())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }

        return false
    }

    override fun getLaunchData(context: Context, uri: String, bundle: Bundle?): LaunchData = if (isXRPageUrl(context, uri)) {
        ChromeTabLinkData(uri)
    } else {
        UnsupportedData
    }

    private const val CONFIG_ARRAY_XR_PAGE = "XRPage"
}
