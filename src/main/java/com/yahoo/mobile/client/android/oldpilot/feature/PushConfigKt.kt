package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.android.yconfig.Config
import com.yahoo.mobile.client.android.abu.core.utils.map
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopic
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopicType
import com.yahoo.mobile.client.android.oldpilot.notification.UserTopic
import org.json.JSONObject

/**
 * Entries with a version above PUSH_CONFIG_MAX_SUPPORT_VERSION are dropped, so new topics can be
 * added to config without reaching builds that can't handle them. A missing array yields an empty
 * list.
 */
fun Config.getPushConfig(latest: Boolean): PushConfig {
    val topicBasedListJSONArray = getJSONArray(latest, "push.topicBasedList")
    val topicBasedList = topicBasedListJSONArray?.map {
        it.toPushTopic()
    }?.filter { it.version <= PUSH_CONFIG_MAX_SUPPORT_VERSION }
    // When the horoscope object is absent, all three parts are null; horoscope then counts as
    // disabled, and the prefix and mbox stay null.
    val (horoscopeEnabled, idPrefix, mbox) = getJSONObject(latest, "push.topicBasedHoroscope")
        ?.toHoroscopeConfig() ?: Triple(null, null, null)
    val userBasedListJSONArray = getJSONArray(latest, "push.userBasedList")
    val userBasedList = userBasedListJSONArray?.map {
        it.toUserTopic()
    }?.filter { it.version <= PUSH_CONFIG_MAX_SUPPORT_VERSION }

    return PushConfig(
        topicBasedList = topicBasedList ?: emptyList(),
        isHoroscopeEnabled = horoscopeEnabled ?: false,
        horoscopeConfigIdPrefix = idPrefix,
        horoscopeMBox = mbox,
        userBasedList = userBasedList ?: emptyList(),
    )
}

/**
 * "enabled" is required and getBoolean throws if it is missing. idPrefix falls back to an empty
 * string and mbox to HOROSCOPE_TOPIC_IN_MBOX_DEFAULT.
 */
fun JSONObject.toHoroscopeConfig(): Triple<Boolean, String, Boolean> {
    val enabled = getBoolean("enabled")
    val idPrefix = optString("idPrefix", "")
    val mbox = optBoolean("mbox", HOROSCOPE_TOPIC_IN_MBOX_DEFAULT)
    return Triple(enabled, idPrefix, mbox)
}

/**
 * Every key except "mbox" is required; a missing key throws a JSONException. An unknown "type"
 * makes valueOf throw IllegalArgumentException, which fails the whole getPushConfig call.
 */
fun JSONObject.toPushTopic(): PushTopic {
    val id = getString("id")
    val type = PushTopicType.valueOf(getString("type"))
    val alias = getString("alias")
    val version = getInt("version")
    val defaultVersion = getInt("defaultVersion")
    val isFixed = getBoolean("isFixed")
    val i13nTopicType = getString("i13nTopicType")
    val mbox = optBoolean("mbox", PUSH_TOPIC_IN_MBOX_DEFAULT)
    return PushTopic(id, type, alias, version, defaultVersion, isFixed, i13nTopicType, mbox)
}

/**
 * Same required keys as toPushTopic, but with no "type" field; a missing key throws.
 */
fun JSONObject.toUserTopic(): UserTopic {
    val id = getString("id")
    val alias = getString("alias")
    val version = getInt("version")
    val defaultVersion = getInt("defaultVersion")
    val isFixed = getBoolean("isFixed")
    val i13nTopicType = getString("i13nTopicType")
    val mbox = optBoolean("mbox", USER_TOPIC_IN_MBOX_DEFAULT)
    return UserTopic(id, alias, version, defaultVersion, isFixed, i13nTopicType, mbox)
}

/**
 * Compared with each topic's "version"; 2170 is kept, 2171 is filtered out.
 */
const val PUSH_CONFIG_MAX_SUPPORT_VERSION = 2170

const val TOPIC_ALIAS_COMMENT = "comment"
const val TOPIC_ALIAS_MEMBER_EXPIRY = "member_expiry"
const val TOPIC_ALIAS_MEMBER = "member"
const val TOPIC_ALIAS_FOLLOW = "follow"
const val TOPIC_ALIAS_OIL = "oil"
const val TOPIC_ALIAS_BREAKING = "breaking"
const val TOPIC_ALIAS_SYSTEM = "system"
const val TOPIC_ALIAS_WEATHER = "weather"
const val TOPIC_ALIAS_IM_CHAT = "im_chat"

const val HOROSCOPE_TOPIC_IN_MBOX_DEFAULT = false
const val PUSH_TOPIC_IN_MBOX_DEFAULT = true
const val USER_TOPIC_IN_MBOX_DEFAULT = true
