/*
 * Reads the settings sections from the remote Config into a SettingsConfig and maps switch items
 * to push topic alias strings.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.android.yconfig.Config
import com.yahoo.mobile.client.android.abu.core.utils.map
import org.json.JSONObject

fun Config.getSettingsConfig(latest: Boolean): SettingsConfig {
    // Shared by both sections, so an id listed in both keeps the object from
    // "settings.everydayPush", which is read second.
    val attributeMap = mutableMapOf<SettingConfigItem, JSONObject>()
    val pushCategory = getJSONArray(latest, "settings.categoryPush")?.map {
        // An id that matches no constant makes valueOf throw IllegalArgumentException.
        SettingConfigItem.valueOf(it.getString("id")).apply { attributeMap[this] = it }
    } ?: emptyList()
    val everydayTopic = getJSONArray(latest, "settings.everydayPush")?.map {
        SettingConfigItem.valueOf(it.getString("id")).apply { attributeMap[this] = it }
    } ?: emptyList()

    return SettingsConfig(
        pushCategory = pushCategory,
        everydayTopic = everydayTopic,
        attributeMap = attributeMap
    )

}

/**
 * Return the topic alias name from config file for
 * push notification topic related setting items
 */
fun SettingConfigItem.getTopicAlias(): String? = topicAliasMap[this]

/**
 * Built on first use; any item missing from it gets a null alias.
 */
private val topicAliasMap by lazy {
    mapOf(
        SettingConfigItem.SWITCH_TOPIC_BREAKING to TOPIC_ALIAS_BREAKING,
        SettingConfigItem.SWITCH_TOPIC_MEMBER to TOPIC_ALIAS_MEMBER,
        SettingConfigItem.SWITCH_TOPIC_MEMBER_EXPIRY to TOPIC_ALIAS_MEMBER_EXPIRY,
        SettingConfigItem.SWITCH_TOPIC_COMMENT to TOPIC_ALIAS_COMMENT,
        SettingConfigItem.SWITCH_TOPIC_OIL to TOPIC_ALIAS_OIL,
    )
}
