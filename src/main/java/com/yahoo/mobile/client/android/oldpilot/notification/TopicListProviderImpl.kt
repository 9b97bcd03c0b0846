/*
 * Supplies fixed topic lists: three named push topics followed by one horoscope push topic per
 * Horoscope value, and a single follow user topic.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import com.yahoo.mobile.client.android.abu.everyday.common.model.Horoscope

class TopicListProviderImpl : TopicListProvider() {

	override val pushTopicList: List<PushTopic> = listOf(
        PushTopic("hksuper_system_android", PushTopicType.SYSTEM, TopicAlias.SYSTEM, 2050, true, false),
        PushTopic("hksuper_breaking", PushTopicType.BREAKING, TopicAlias.BREAKING, 2050, false, true),
        PushTopic("hksuper_weather", PushTopicType.EVERYDAY, TopicAlias.WEATHER, isFixed = false, isInMbox = false)
    ) + createHoroscopeTopicList()

	override val userTopicList: List<UserTopic> = listOf(
		UserTopic("", TopicAlias.FOLLOW, isFixed = true, isInMbox = true, isGuidCheckEnabled = true)
    )

	/**
	 * Each Horoscope maps to the alias with the same enum name; valueOf throws if no such alias
	 * exists, so construction fails.
	 */
	private fun createHoroscopeTopicList() : List<PushTopic> = Horoscope.values().map { PushTopic("hksuper_horoscope_${it.id}", PushTopicType.HOROSCOPE, alias = TopicAlias.valueOf(it.name), isInMbox = false, tag = it) }

}
