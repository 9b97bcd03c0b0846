/*
 * Provides topic lookups over two lists that a subclass supplies, one of push topics and one of
 * user topics. Lookups by alias or id scan the list on each call and return the first match, or
 * null when nothing matches. A derived property finds which horoscope currently shows as
 * subscribed, and a debug method dumps each topic's subscription state.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import com.yahoo.mobile.client.android.abu.everyday.common.model.Horoscope

abstract class TopicListProvider {

	enum class TopicAlias {
	    // PushTopics
	    SYSTEM,
	    BREAKING,
	    OIL,
	    WEATHER,

	    // UserTopics
	    FOLLOW,
	    REWARD_POINT,
	    COMMENT,

	    // Horoscope
	    AQUARIUS,
	    PISCES,
	    ARIES,
	    TAURUS,
	    GEMINI,
	    CANCER,
	    LEO,
	    VIRGO,
	    LIBRA,
	    SCORPIO,
	    SAGITTARIUS,
	    CAPRICORN
	}

	companion object {

	    const val IM_TOPIC = "instantMessage"

		val IM_TOPIC_SET_FOR_BC_ACCOUNT = setOf("instantMessage_single", "instantMessage_activity")
	}

    abstract val pushTopicList  : List<PushTopic>
    abstract val userTopicList : List<UserTopic>

    val subscribedHoroscope : Horoscope?
        get() = pushTopicList.firstOrNull{ it.type === PushTopicType.HOROSCOPE && it.shouldUiShowSubscribed() }?.tag as? Horoscope

    open fun getPushTopicByAlias(alias: TopicAlias) : PushTopic? {
		return pushTopicList.firstOrNull { it.alias === alias }
    }

    open fun getPushTopicById(id : String) : PushTopic? {
        return pushTopicList.firstOrNull { it.id == id }
    }

    open fun getUserTopicByAlias(alias: TopicAlias) : UserTopic? {
		return userTopicList.firstOrNull { it.alias === alias }
	}

    open fun getUserTopicById(id : String) : UserTopic? {
        return userTopicList.firstOrNull { it.id == id }
    }

	open fun isTopicFromIM(id : String) : Boolean {
		return id == IM_TOPIC
	}

	fun debugString() : String {
		// Produces, for example, "PushTopic:[a: true, b: false]\nUserTopic:[c: false]".
		val pushTopicDebugString = pushTopicList.joinToString(prefix = "[", postfix = "]") { "${it.id}: ${it.isSubscribed}" }
		val userTopicDebugString = userTopicList.joinToString(prefix = "[", postfix = "]") { "${it.id}: ${it.isSubscribed}" }
		return "PushTopic:${pushTopicDebugString}\nUserTopic:${userTopicDebugString}"
	}



}
