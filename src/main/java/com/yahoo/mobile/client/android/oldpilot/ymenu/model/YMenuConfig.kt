/*
 * Turns a JSON response into a YMenuConfig that holds three config lists. Parsing walks
 * data.ymenu3Config and maps each array's elements with its converter. If an outer object is
 * missing, the result is the empty config.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONObject

/**
 * Data class representing the complete YMenu3 configuration parsed from JSON response.
 */
data class YMenuConfig(
    val monConfigs: List<MonConfig>,
    val bcConfigs: List<BcConfig>,
    val appConfigs: List<AppPromotionConfig>,
) {
    /**
     * True only when all three lists are empty; a single bcConfigs entry makes it false.
     */
    val isEmpty: Boolean
        get() = monConfigs.isEmpty() && bcConfigs.isEmpty() && appConfigs.isEmpty()

    companion object {
        /**
         * Creates an empty YMenuConfig.
         */
        fun empty(): YMenuConfig {
            return YMenuConfig(emptyList(), emptyList(), emptyList())
        }
    }
}

internal fun JSONObject.toYMenuConfig(): YMenuConfig {
    // optJSONObject returns null rather than throwing, so a response without data or ymenu3Config
    // yields YMenuConfig.empty().
    val dataObj = optJSONObject("data") ?: return YMenuConfig.empty()
    val ymenuConfig = dataObj.optJSONObject("ymenu3Config") ?: return YMenuConfig.empty()

    val monConfigsArray = ymenuConfig.optJSONArray("monConfigs")
    // A missing monConfigs array becomes an empty list, so one absent section leaves the other two
    // intact.
    val monConfigs = monConfigsArray?.mapSafely { it.toMonConfig() } ?: emptyList()

    val bcConfigsArray = ymenuConfig.optJSONArray("bcConfigs")
    val bcConfigs = bcConfigsArray?.mapSafely { it.toBcConfig() } ?: emptyList()

    val appConfigsArray = ymenuConfig.optJSONArray("appConfigs")
    val appConfigs = appConfigsArray?.mapSafely { it.toAppPromotionConfig() } ?: emptyList()

    return YMenuConfig(monConfigs, bcConfigs, appConfigs)
}
