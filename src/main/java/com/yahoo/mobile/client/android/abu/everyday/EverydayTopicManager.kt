/*
 * Builds and checks air-quality and severe-weather topic ids by joining a fixed prefix to a
 * location id. Subscription state is not stored here but read from EverydayPreferences on every
 * call, so results follow the latest stored settings.
 */
package com.yahoo.mobile.client.android.abu.everyday

import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import java.util.LinkedHashSet

class EverydayTopicManager : ExtensionTopicManager {

    override fun getTemplateArgsKey(topicId: String): String? {
        // Only the two plain weather topics get template args, keyed by the stored weather
        // location id, and every other topic gets null.
        return if (topicId == TOPIC_TW_WEATHER ||
            topicId == TOPIC_HK_WEATHER
        ) {
            EverydayPreferences.getEverydayNotifyWeatherLocationId()
        } else {
            null
        }
    }

    /**
     * For example, location "123" gives "twsuper_air_quality_123".
     */
    fun createTwAirTopicId(locationId: String) = TOPIC_PREFIX_TW_AIR_QUALITY + locationId

    private fun getSubscribedTwAirTopicId(): String? {
        val location = EverydayPreferences.getEverydayAirNotifyLocationV3() ?: return null
        return TOPIC_PREFIX_TW_AIR_QUALITY + location.woeid
    }

    fun createTwSevereWeatherTopicId(locationId: String) = TOPIC_PREFIX_TW_WEATHER_SEVERE + locationId

    private fun getSubscribedTwSevereWeatherTopicId(): String? {
        // The severe-weather topic counts as subscribed only when its switch is on and a weather
        // location id is stored.
        if (!EverydayPreferences.getEverydayNotifySevereWeatherSwitch()) return null
        val locationId = EverydayPreferences.getEverydayNotifyWeatherLocationId() ?: return null
        return TOPIC_PREFIX_TW_WEATHER_SEVERE + locationId
    }

    override val subscribedExtensionTopics: Set<String>
        get() = LinkedHashSet<String>().apply {
            getSubscribedTwAirTopicId()?.let { add(it) }
            getSubscribedTwSevereWeatherTopicId()?.let { add(it) }
        }

    override fun isExtensionTopicSubscribed(topicId: String): Boolean {
        return topicId == getSubscribedTwAirTopicId() ||
            topicId == getSubscribedTwSevereWeatherTopicId()
    }

    override fun isExtensionTopicOwner(topicId: String): Boolean {
        // Ownership is decided by prefix alone, so a topic for any location counts as owned even
        // when it is not subscribed.
        return topicId.startsWith(TOPIC_PREFIX_TW_AIR_QUALITY) ||
            topicId.startsWith(TOPIC_PREFIX_TW_WEATHER_SEVERE)
    }

    override fun isInMbox(topicId: String) = false
}

const val TOPIC_TW_WEATHER = "twsuper_weather_v2"
const val TOPIC_HK_WEATHER = "hksuper_weather"

const val TOPIC_PREFIX_TW_AIR_QUALITY = "twsuper_air_quality_"
const val TOPIC_PREFIX_TW_WEATHER_SEVERE = "twsuper_weather_severe_"
