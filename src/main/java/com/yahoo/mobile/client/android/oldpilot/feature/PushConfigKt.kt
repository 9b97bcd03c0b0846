/*
 * Builds a PushConfig from the remote Config's "push.topicBasedList", "push.topicBasedHoroscope"
 * and "push.userBasedList" values, passing the latest flag through to every lookup. Each list
 * entry is a JSONObject that must pass a version gate against PUSH_CONFIG_MAX_SUPPORT_VERSION
 * before its converter turns it into a PushTopic or UserTopic. Missing sections fall back to empty
 * lists and a disabled horoscope list. Missing optional "mbox" and "guidCheck" keys fall back to
 * the default constants at the end.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.android.yconfig.Config
import com.yahoo.mobile.client.android.abu.core.utils.map
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopic
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopicType
import com.yahoo.mobile.client.android.oldpilot.notification.TopicListProvider
import com.yahoo.mobile.client.android.oldpilot.notification.UserTopic
import org.json.JSONObject
import java.util.Locale

fun Config.getPushConfig(latest: Boolean): PushConfig {
    val topicBasedListJSONArray = getJSONArray(latest, "push.topicBasedList")
    val topicBasedList = topicBasedListJSONArray?.map {
        // An entry whose "version" is above the supported maximum yields null here, and
        // filterNotNull removes it. With the maximum at 2170, an entry at 2170 is kept and one at
        // 2171 is dropped. getInt throws JSONException if "version" is absent.
        it.takeIf { it.getInt("version") <= PUSH_CONFIG_MAX_SUPPORT_VERSION }?.toPushTopic()
    }?.filterNotNull()
    // Without the horoscope object all three parts are null, so the result disables the horoscope
    // list and leaves its prefix and mbox flag null.
    val (horoscopeEnabled, idPrefix, mbox) = getJSONObject(latest, "push.topicBasedHoroscope")
        ?.toHoroscopeConfig() ?: Triple(null, null, null)
    val userBasedListJSONArray = getJSONArray(latest, "push.userBasedList")
    val userBasedList = userBasedListJSONArray?.map {
        it.takeIf { it.getInt("version") <= PUSH_CONFIG_MAX_SUPPORT_VERSION }?.toUserTopic()
    }?.filterNotNull()

    return PushConfig(
        pushTopicList = topicBasedList ?: emptyList(),
        enableHoroscopeTopicList = horoscopeEnabled ?: false,
        horoscopeTopicIdPrefix = idPrefix,
        horoscopeTopicInMbox = mbox,
        userTopicList = userBasedList ?: emptyList(),
    )
}

/**
 * "enabled" is required, while a missing "idPrefix" becomes an empty string and a missing "mbox"
 * becomes HOROSCOPE_TOPIC_IN_MBOX_DEFAULT.
 */
fun JSONObject.toHoroscopeConfig(): Triple<Boolean, String, Boolean> {
    val enabled = getBoolean("enabled")
    val idPrefix = optString("idPrefix", "")
    val mbox = optBoolean("mbox", HOROSCOPE_TOPIC_IN_MBOX_DEFAULT)
    return Triple(enabled, idPrefix, mbox)
}

/**
 * Every key except "mbox" is required; a missing key throws a JSONException. An unknown "type"
 * or "alias" makes valueOf throw IllegalArgumentException; JSONArray.map skips that entry.
 */
fun JSONObject.toPushTopic(): PushTopic {
    val id = getString("id")
    val type = PushTopicType.valueOf(getString("type"))
    val alias = getString("alias").toTopicAlias()
    val defaultVersion = getInt("defaultVersion")
    val isFixed = getBoolean("isFixed")
    val mbox = optBoolean("mbox", PUSH_TOPIC_IN_MBOX_DEFAULT)
    return PushTopic(id, type, alias, defaultVersion, isFixed, mbox)
}

/**
 * Reads the same keys as toPushTopic except "type", plus an optional "guidCheck"; a missing
 * required key throws JSONException.
 */
fun JSONObject.toUserTopic(): UserTopic {
    val id = getString("id")
    val alias = getString("alias").toTopicAlias()
    val defaultVersion = getInt("defaultVersion")
    val isFixed = getBoolean("isFixed")
    val mbox = optBoolean("mbox", USER_TOPIC_IN_MBOX_DEFAULT)
    // A user topic belongs to the signed-in account, so its payloads are checked against the
    // account's guid unless the config turns the check off.
    val guidCheck = optBoolean("guidCheck", USER_TOPIC_GUID_CHECK_DEFAULT)
    return UserTopic(id, alias, defaultVersion, isFixed, mbox, guidCheck)
}

/**
 * The config's alias ("breaking", "oil", ...) is the lower-case name of the topic alias.
 */
private fun String.toTopicAlias(): TopicListProvider.TopicAlias =
    TopicListProvider.TopicAlias.valueOf(uppercase(Locale.US))

const val PUSH_CONFIG_MAX_SUPPORT_VERSION = 2170

/**
 * Lower-case alias strings as they appear in the config; getTopicAlias hands some of them out for
 * settings switches.
 */
const val TOPIC_ALIAS_COMMENT = "comment"
const val TOPIC_ALIAS_MEMBER_EXPIRY = "member_expiry"
const val TOPIC_ALIAS_MEMBER = "member"
const val TOPIC_ALIAS_FOLLOW = "follow"
const val TOPIC_ALIAS_OIL = "oil"
const val TOPIC_ALIAS_BREAKING = "breaking"
const val TOPIC_ALIAS_SYSTEM = "system"
const val TOPIC_ALIAS_WEATHER = "weather"
const val TOPIC_ALIAS_IM_CHAT = "im_chat"

/**
 * These apply only when an entry omits the key, so the config can still set each flag per entry.
 */
const val HOROSCOPE_TOPIC_IN_MBOX_DEFAULT = false
const val PUSH_TOPIC_IN_MBOX_DEFAULT = true
const val USER_TOPIC_IN_MBOX_DEFAULT = true
const val USER_TOPIC_GUID_CHECK_DEFAULT = true
