/*
 * Adds lookups on SettingID that are backed by three private tables: topic aliases, ids of
 * notification rows, and analytics link values. getTopic maps an id to an alias, then asks the
 * subscribe manager's topic list provider for a push topic first and a user topic second.
 * isTopicSubscribed builds on getTopic. The JvmName annotation sets the Java-facing class name for
 * these top-level functions.
 */
@file:JvmName("SettingIDKt")

package com.yahoo.mobile.client.android.oldpilot.settings

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.Topic
import com.yahoo.mobile.client.android.oldpilot.notification.TopicListProvider.TopicAlias
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID.*

private val topicAliasMap = mapOf(
    NOTIFICATION_BREAKING to TopicAlias.BREAKING,
    NOTIFICATION_REWARD_POINT to TopicAlias.REWARD_POINT,
    NOTIFICATION_TOPIC_COMMENT to TopicAlias.COMMENT,
    NOTIFICATION_MY_FOLLOW to TopicAlias.FOLLOW,

    EVERYDAY_OIL to TopicAlias.OIL,
    EVERYDAY_WEATHER to TopicAlias.WEATHER
)

/**
 * Only these ids count for isNotificationSet; EVERYDAY_* ids are absent, so the property is false
 * for them.
 */
private val notificationIdSet = setOf(
    NOTIFICATION_HEADER,
    NOTIFICATION_INIT,
    NOTIFICATION_DRIVER,
    NOTIFICATION_BREAKING,
    NOTIFICATION_REWARD_POINT,
    NOTIFICATION_EVERY_TOPIC,
    NOTIFICATION_TOPIC_COMMENT,
    NOTIFICATION_MY_FOLLOW,
)

/**
 * Any id without an entry here makes toSLK return null.
 */
private val slkMap: Map<SettingID, Yi13nParam.NotificationSlk> = mapOf(
    NOTIFICATION_BREAKING to Yi13nParam.NotificationSlk.BREAKING_NEWS,
    NOTIFICATION_REWARD_POINT to Yi13nParam.NotificationSlk.REWARD_POINT,
    NOTIFICATION_TOPIC_COMMENT to Yi13nParam.NotificationSlk.COMMENT,
    EVERYDAY_HOROSCOPE to Yi13nParam.NotificationSlk.HOROSCOPE,
    EVERYDAY_AIR_QUALITY to Yi13nParam.NotificationSlk.AIR_QUALITY,
    EVERYDAY_OIL to Yi13nParam.NotificationSlk.OIL,
)

/**
 * Returns null when the id has no alias or when neither topic list holds that alias. When both
 * lists hold it, the push topic wins.
 */
fun SettingID.getTopic(): Topic? {
    val provider = MessageSubscribeManager.getInstance().topicListProvider
    val alias = topicAliasMap[this] ?: return null

    return provider.getPushTopicByAlias(alias) ?: provider.getUserTopicByAlias(alias)
}

val SettingID.isNotificationSet: Boolean
    get() = notificationIdSet.contains(this)

/**
 * Returns false both when no topic resolves and when the topic reports it should not be shown as
 * subscribed.
 */
fun SettingID.isTopicSubscribed(): Boolean {
    return getTopic()?.shouldUiShowSubscribed() ?: false
}

fun SettingID.toSLK(): Yi13nParam.NotificationSlk? = slkMap[this]
