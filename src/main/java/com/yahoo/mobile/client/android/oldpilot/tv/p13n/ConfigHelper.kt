/*
 * Extends ConfigManager to read the TV widget-group list from app config as a JSONArray.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.p13n

import com.yahoo.android.yconfig.ConfigManager
import org.json.JSONArray

private const val CONFIG_KEY_TV_CATEGORIES = "super20.tv.widgetGroups"

fun ConfigManager.getTVCategories(): JSONArray {
    return this.appConfig.getJSONArray(CONFIG_KEY_TV_CATEGORIES)
}
