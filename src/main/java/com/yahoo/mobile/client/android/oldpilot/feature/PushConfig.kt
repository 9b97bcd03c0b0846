/*
 * Groups push notification settings: the push and user topic lists, plus options for the horoscope
 * topics.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.mobile.client.android.oldpilot.notification.PushTopic
import com.yahoo.mobile.client.android.oldpilot.notification.UserTopic

data class PushConfig(
    val pushTopicList: List<PushTopic>,
    val enableHoroscopeTopicList: Boolean,
    val horoscopeTopicIdPrefix: String?,
    val horoscopeTopicInMbox: Boolean?,
    val userTopicList: List<UserTopic>
)
