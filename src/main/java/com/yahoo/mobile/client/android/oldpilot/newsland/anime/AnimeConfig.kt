/*
 * Reads the historyProviderIds array from the super20.animeTab section of the app config and wraps
 * it in AnimeConfig, returning null when the section or the list is missing or empty.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime

import android.content.Context
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.utils.toStringList

data class AnimeConfig(val animeProviderIds: List<String>) {
    companion object {
        fun getAnimeConfig(context: Context): AnimeConfig? {
            val config = ConfigManager.getInstance(context).appConfig
            val superRoot = config.getJSONObject("super20.animeTab") ?: return null

            // A missing array, a null conversion or an empty list all end in null, so a non-null
            // AnimeConfig holds at least one id.
            superRoot.optJSONArray("historyProviderIds")?.toStringList()?.let {
                if (it.isEmpty()) {
                    return null
                }

                return AnimeConfig(it)
            }

            return null
        }
    }
}
