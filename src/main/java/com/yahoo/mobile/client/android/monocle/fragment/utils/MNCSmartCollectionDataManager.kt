/*
 * Caches one smart-collection theme configuration for the whole process and matches search results
 * against it. prefetch fills themeConfig from memory first, then from preferences, then with a
 * single remote request guarded by isLoadingThemes. getMatchedThemeSets only reads the cache, so
 * it returns an empty list until prefetch has succeeded or a test has set a config.
 */
package com.yahoo.mobile.client.android.monocle.fragment.utils

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionTheme
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeConfig
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeSet
import com.yahoo.mobile.client.android.monocle.model.convertThemeConfig
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

object MNCSmartCollectionDataManager {
    private var themeConfig: MNCSmartCollectionThemeConfig? = null
    private var isLoadingThemes = false

    @JvmStatic
    fun prefetch() {
        if (themeConfig !== null) {
            return
        }

        val localThemeConfig = PreferenceUtils.smartCollectionThemeConfig
        if (localThemeConfig !== null) {
            themeConfig = localThemeConfig

            return
        }

        // Stops a second request while one is already in flight; both callbacks clear the flag.
        if (isLoadingThemes) {
            return
        }

        isLoadingThemes = true

        MonocleApiClient.getSmartCollectionThemes(object: ResponseListener<Map<String, List<MNCSmartCollectionTheme>>> {
            override fun onSuccess(result: Map<String, List<MNCSmartCollectionTheme>>) {
                val remoteThemeConfig = if (result !== null) result.convertThemeConfig() else null
                // An empty or missing map is not stored, so a later prefetch tries the network
                // again. A kept result is also saved to preferences, so later prefetch calls can
                // read it without a request.
                if (remoteThemeConfig !== null && remoteThemeConfig.themeMap.isNotEmpty()) {
                    PreferenceUtils.smartCollectionThemeConfig = remoteThemeConfig

                    themeConfig = remoteThemeConfig
                }

                isLoadingThemes = false
            }

            // themeConfig stays null, so the next prefetch call retries.
            override fun onFailure(statusCode: Int, msg: String?) {
                isLoadingThemes = false
            }
        })
    }

    @JvmStatic
    fun getMatchedThemeSets(searchResult: MNCSearchResult): List<MNCSmartCollectionThemeSet>? {
        val themesMap = themeConfig?.themeMap

        // themeConfig is not available
        if (themesMap === null) {
            return emptyList()
        }

        val productTags = searchResult.productTags
        // Tags whose name has no theme entry are dropped. The text after the first underscore is
        // passed as the second argument, so sale_shoes gives shoes, and a name without an
        // underscore is passed whole.
        return productTags.mapNotNull { tag ->
                val themeSetId = tag.name
                val themeSet = themesMap[themeSetId]?.let {
                    MNCSmartCollectionThemeSet(themeSetId, themeSetId.substringAfter("_"), tag.count, tag.images, it)
                }
                themeSet
        }
    }

    // Use only for testing
    @VisibleForTesting
    fun setMockSmartCollectionThemeConfig(themeConfig: MNCSmartCollectionThemeConfig) {
        this.themeConfig = themeConfig
    }
}
