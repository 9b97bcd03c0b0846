/*
 * Extension topic manager whose subscription state comes entirely from EverydayPreferences. An
 * air-quality topic id is built from the woeid of the stored air-notify location, and a
 * severe-weather id from the stored weather location id while its switch is on. Ownership is
 * decided by topic-id prefix, and no topic is reported as kept in mbox.
 */
package com.yahoo.mobile.client.android.home.everydayplus

import com.yahoo.mobile.client.android.home.ExtensionTopicManager

class EverydayTopicManager : ExtensionTopicManager {
    override fun isExtensionTopicSubscribed(topicId: String): Boolean {
        // A null subscribed id never equals a topicId, so with nothing stored no topic counts as
        // subscribed.
        return topicId == getSubscribedTwAirTopicId() ||
                topicId == getSubscribedTwSevereWeatherTopicId()
    }

    // twsuper_air_quality_xxx
    private fun getSubscribedTwAirTopicId(): String? {
        return EverydayPreferences.getEverydayAirNotifyLocationV3()?.let {
            "$TOPIC_PREFIX_TW_AIR_QUALITY${it.woeid}"
        }
    }

    // twsuper_weather_severe_xxx
    private fun getSubscribedTwSevereWeatherTopicId(): String? {
        val isSwitchOn = EverydayPreferences.getEverydayNotifySevereWeatherSwitch()
        val locationId = EverydayPreferences.getEverydayNotifyWeatherLocationId()
        // Both the switch and a location are needed; with the switch on and location id 123 the
        // result is twsuper_weather_severe_123, otherwise null.
        return if (isSwitchOn && locationId != null) createTwSevereWeatherTopicId(locationId) else null
    }

    // 台灣地區每時每刻環境汙染指數 topic id
    fun createTwAirTopicId(locationId: String): String {
        return "$TOPIC_PREFIX_TW_AIR_QUALITY${locationId}"
    }

    // 台灣地區每時每刻氣候提醒 topic id
    fun createTwSevereWeatherTopicId(locationId: String): String {
        return "$TOPIC_PREFIX_TW_WEATHER_SEVERE${locationId}"
    }

    override fun isExtensionTopicOwner(topicId: String): Boolean {
        // Only the prefix is checked, so any suffix, even an empty one, makes the id owned here.
        return topicId.startsWith(TOPIC_PREFIX_TW_AIR_QUALITY) ||
                topicId.startsWith(TOPIC_PREFIX_TW_WEATHER_SEVERE)
    }

    // 台灣地區天氣提醒 topic 以天氣地點 id 作為 templateArgs 訂閱
    override fun getTemplateArgsKey(topicId: String): String? {
        // Only the plain weather topic has a key, the stored weather location id, which may itself
        // be null.
        return when (topicId) {
            TOPIC_TW_WEATHER -> EverydayPreferences.getEverydayNotifyWeatherLocationId()
            else -> null
        }
    }

    override fun isInMbox(topicId: String): Boolean {
        return false
    }

    override fun getSubscribedExtensionTopicIdList(): List<String> {
        val twAir = getSubscribedTwAirTopicId()
        val twWeatherSevere = getSubscribedTwSevereWeatherTopicId()
        // The list holds zero, one or two ids, with the air-quality id first when both exist.
        return mutableListOf<String>().apply {
            twAir?.let { this.add(twAir)}
            twWeatherSevere?.let { this.add(twWeatherSevere) }
        }
    }
}
