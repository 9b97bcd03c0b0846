/*
 * Turns SettingsConfig push entries into settings list items. getPushCategorySettingItemList drops
 * the comment topic when comments are off, maps the rest through toSettingItemList, and fills in
 * the everyday entry's description from composeSummaryForEverydayTopic. Subscription state is read
 * from PushTopicManager and EverydayPreferences at call time, so the list has to be rebuilt to
 * show later changes.
 */
package com.yahoo.mobile.client.android.oldpilot.settings

import android.content.Context
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.abu.core.comments.CanvassManager
import com.yahoo.mobile.client.android.apactv.setting.item.ISettingItem
import com.yahoo.mobile.client.android.home.everydayplus.EverydayPreferences
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.feature.SettingConfigItem
import com.yahoo.mobile.client.android.oldpilot.feature.SettingConfigItem.*
import com.yahoo.mobile.client.android.oldpilot.feature.SettingsConfig
import com.yahoo.mobile.client.android.oldpilot.feature.getTopicAlias
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopicManager
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopicType
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingSwitchDescriptionItem
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingTextItem

/**
 * The separator goes only between items: on an empty builder the first call adds just the title,
 * and each later call adds the separator and then the title.
 */
private fun StringBuilder.appendItem(context: Context, @StringRes resId: Int) {
    if (isNotEmpty()) {
        append(context.getString(R.string.push_topic_setting_summary_separator))
    }
    append(context.getString(resId))
}

fun SettingsConfig.composeSummaryForEverydayTopic(context: Context): String {
    val sb = StringBuilder()
    // Horoscope is taken out of the loop and handled first, so when it is in everydayTopic and any
    // HOROSCOPE topic is subscribed, it leads the summary.
    val enabledEverydayTopicItems = everydayTopic.filter { it != SWITCH_TOPIC_HOROSCOPE }
    if (everydayTopic.size != enabledEverydayTopicItems.size && PushTopicManager.hasAnySubscribedTopic(PushTopicType.HOROSCOPE)) {
        sb.appendItem(context, R.string.push_topic_setting_horoscope)
    }
    // An entry counts if its topic is subscribed. Otherwise air counts when a notify location is
    // saved, and weather counts when the severe weather switch is on or the weather alias topic
    // shows as subscribed.
    enabledEverydayTopicItems.forEach { settingItem ->
        if (settingItem.isTopicSubscribed()) {
            sb.appendItem(context, settingItem.titleResId)
        } else if (settingItem == ENTRY_TOPIC_AIR
                && EverydayPreferences.getEverydayAirNotifyLocationV3() != null) {
            sb.appendItem(context, settingItem.titleResId)
        } else if (settingItem == ENTRY_TOPIC_WEATHER) {
            if (EverydayPreferences.getEverydayNotifySevereWeatherSwitch()
                    || PushTopicManager.getTopicByAlias("weather")?.shouldUiShowSubscribed() == true) {
                sb.appendItem(context, settingItem.titleResId)
            }
        }
    }
    // When nothing is enabled, the generic everyday description is shown instead of an empty
    // string.
    return if (sb.isEmpty()) {
        context.getString(R.string.settings_push_notification_everyday_desc)
    } else {
        sb.toString()
    }
}

fun SettingsConfig.getPushCategorySettingItemList(context: Context, enableUi: Boolean): List<ISettingItem> {
    if (pushCategory.isEmpty()) return emptyList()

    // Drop the comment topic when comments are disabled
    val pushCategoryCopy = pushCategory.toMutableList()
    // remove acts on the copy, so pushCategory is left intact, and it drops only the first
    // occurrence.
    if (!CanvassManager.isCommentEnabled(context)) {
        pushCategoryCopy.remove(SWITCH_TOPIC_COMMENT)
    }
    // Only the everyday entry, and only if it is a text item, gets the composed summary as its
    // description.
    return pushCategoryCopy.toSettingItemList(context, enableUi) { item: ISettingItem ->
        if (item.tag == ENTRY_EVERYDAY_TOPIC && item is SettingTextItem) {
            item.description = composeSummaryForEverydayTopic(context)
        }
    }
}

private fun SettingConfigItem.isTopicSubscribed(): Boolean {
    // A missing alias or an unknown topic counts as unsubscribed.
    return getTopicAlias()?.let { PushTopicManager.getTopicByAlias(it)?.shouldUiShowSubscribed() } ?: false
}

fun List<SettingConfigItem>.toSettingItemList(context: Context, enableUi: Boolean,
                                              itemModifier: ((ISettingItem) -> Unit)? = null): List<ISettingItem> {
    return mapIndexed { index, it ->
        val lastItem = index == size - 1
        // This when is an expression with no else, so it must list every SettingConfigItem value.
        // The last element gets 9 or 6 in place of 8 or 3.
        when (it) {
            SWITCH_TOPIC_BREAKING,
            SWITCH_TOPIC_MEMBER,
            SWITCH_TOPIC_MEMBER_EXPIRY,
            SWITCH_TOPIC_COMMENT,
            SWITCH_TOPIC_OIL -> SettingSwitchDescriptionItem(it.name, context.getString(it.titleResId),
                    it.isTopicSubscribed(), if (lastItem) 9 else 8,
                    100, enableUi, context.getString(it.descResId))

            ENTRY_EVERYDAY_TOPIC,
            ENTRY_MY_FOLLOW,
            SWITCH_TOPIC_HOROSCOPE,
            ENTRY_TOPIC_AIR,
            ENTRY_TOPIC_WEATHER -> SettingTextItem(it.name, context.getString(it.titleResId), context.getString(it.descResId),
                    if (lastItem) 6 else 3, 100, true)
        }.apply {
            tag = it
            // tag is set before the modifier runs, so a modifier can pick items by tag, as
            // getPushCategorySettingItemList does.
            itemModifier?.invoke(this)
        }
    }
}
