/*
 * Decides whether a URL's host ends with an allowed suffix. The allowed suffixes are three fixed
 * ones plus any strings in the remote configuration's webViewHostsAllowList array.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri

object UtilsKt {

    object NetworkUtils {

        /**
         * checks whether the host of the given url ends with one of the default or remotely configured allowed hosts
         */
        @JvmStatic
        fun isHostInAllowList(context: Context, urlString: String): Boolean {
            val url = Uri.parse(urlString)
            // A URL with no host is checked as an empty string, so it matches none of the dotted
            // default suffixes.
            val host = url.host ?: ""
            val defaultHostsAllowList = listOf(".yahoo.com", ".aol.com", ".quatador.com")
            val phoenixRemoteConfigManager = PhoenixRemoteConfigManager.getInstance(
                context
            )
            // If there is no configuration or no such array, the result is null and only the
            // defaults are used.
            val configHostsAllowList = phoenixRemoteConfigManager.configuration?.optJSONArray("webViewHostsAllowList")
            val configArr = arrayListOf<String>()
            if (configHostsAllowList != null) {
                for (j in 0 until configHostsAllowList.length()) {
                    val allowListItemHost = configHostsAllowList.optString(j)
                    configArr.add(allowListItemHost)
                }
            }
            // union drops duplicates, so a configured suffix that repeats a default appears once.
            val finalAllowListForCheck = defaultHostsAllowList.union(configArr).toList()
            val matchedHosts = finalAllowListForCheck.filter { host.endsWith(it) }
            return matchedHosts.isNotEmpty()
        }
    }
}
