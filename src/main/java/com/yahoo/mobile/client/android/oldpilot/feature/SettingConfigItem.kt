/*
 * Lists the settings items, each pairing a title and a description string resource.
 * getSettingsConfig resolves each config entry's "id" by exact constant name through valueOf, so
 * renaming a constant stops matching config entries from loading. getTopicAlias links some switch
 * items to push topic aliases.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.oldpilot.R

enum class SettingConfigItem(
@StringRes val titleResId: Int,
@StringRes val descResId: Int) {
    /**
     * Only the breaking, member, member expiry, comment and oil switches have a topic alias;
     * getTopicAlias returns null for the rest, horoscope included.
     */
    SWITCH_TOPIC_BREAKING(R.string.settings_push_notification_headline, R.string.settings_push_notification_headline_desc),
    SWITCH_TOPIC_MEMBER(R.string.settings_push_notification_member, R.string.settings_push_notification_member_desc),
    SWITCH_TOPIC_MEMBER_EXPIRY(R.string.settings_push_notification_member_expiry, R.string.settings_push_notification_member_expiry_desc),
    ENTRY_EVERYDAY_TOPIC(R.string.settings_push_notification_everyday, R.string.settings_push_notification_everyday_desc),
    SWITCH_TOPIC_COMMENT(R.string.settings_push_notification_comments, R.string.settings_push_notification_comments_desc),
    ENTRY_MY_FOLLOW(R.string.settings_push_notification_follow, R.string.settings_push_notification_follow_desc),
    SWITCH_TOPIC_HOROSCOPE(R.string.push_topic_setting_horoscope, R.string.push_topic_setting_horoscope_description),
    SWITCH_TOPIC_OIL(R.string.push_topic_setting_oil, R.string.push_topic_setting_oil_description),
    ENTRY_TOPIC_AIR(R.string.push_topic_setting_air, R.string.push_topic_setting_air_description),
    ENTRY_TOPIC_WEATHER(R.string.push_topic_setting_weather, R.string.push_topic_setting_item_weather_description),
}
