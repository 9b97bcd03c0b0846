/*
 * Holds the item order for the push and everyday sections and each item's raw config object.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import org.json.JSONObject

data class SettingsConfig(
    val pushCategory: List<SettingConfigItem>,
    val everydayTopic: List<SettingConfigItem>,
    val attributeMap: Map<SettingConfigItem, JSONObject>,
)
