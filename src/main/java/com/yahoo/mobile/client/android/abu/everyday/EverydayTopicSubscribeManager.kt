package com.yahoo.mobile.client.android.abu.everyday

import com.yahoo.mobile.client.android.abu.everyday.common.model.Horoscope

/**
 * Subscribe interface for Everyday feature.
 */
interface EverydayTopicSubscribeManager {
    /**
     * Lets callers wait until subscribe requests can be accepted.
     */
    interface OnReadyToAcceptSubscribeRequestListener {
        fun onReadyToAcceptSubscribeRequest()
    }

    /**
     * Subscribe status
     */
    fun isHoroscopeTopicSubscribed(): Boolean
    fun isWeatherTopicSubscribed(): Boolean
    fun isSevereWeatherTopicSubscribed(): Boolean
    fun isAirQualityTopicSubscribed(): Boolean
    fun isOilTopicSubscribed(): Boolean
    fun getSubscribedHoroscope(): Horoscope?
    fun isReadyToAcceptSubscribeRequest(): Boolean
    /**
     * Subscribe functions
     *
     * @param horoscope user's zodiac sign
     * @param byUser whether the request was triggered by the user rather than by the system
     * @param callback called with whether the action succeeded
     */
    fun subscribeHoroscopeTopic(
        horoscope: Horoscope,
        byUser: Boolean,
        callback: ((isActionSuccessful: Boolean) -> Unit)?
    ): Boolean
    /**
     * Removes the horoscope subscription; callback reports whether the action succeeded.
     */
    fun unsubscribeHoroscopeTopic(
        byUser: Boolean,
        callback: ((isActionSuccessful: Boolean) -> Unit)?
    ): Boolean
    /**
     * isSubscribe picks subscribe or unsubscribe; byUser tells user requests from system ones.
     */
    fun subscribeWeatherTopic(
        isSubscribe: Boolean,
        byUser: Boolean,
        callback: ((isActionSuccessful: Boolean) -> Unit)?
    ): Boolean
    /**
     * @param topicId The id of the topic to subscribe
     * @param callback called with whether the topic is subscribed
     */
    fun subscribeExtensionTopic(
        topicId: String,
        callback: (isSubscribed: Boolean) -> Unit
    ): Boolean
    /**
     * Unsubscribes the given extension topic; callback receives the resulting subscribed state.
     */
    fun unsubscribeExtensionTopic(
        topicId: String,
        callback: (isSubscribed: Boolean) -> Unit
    ): Boolean
    /**
     * isSubscribe picks subscribe or unsubscribe for the oil topic; callback reports success and
     * may be null.
     */
    fun subscribeOilTopic(
        isSubscribe: Boolean,
        byUser: Boolean,
        callback: ((isActionSuccessful: Boolean) -> Unit)?
    ): Boolean
    /**
     * Listeners get onReadyToAcceptSubscribeRequest once requests can be accepted; remove them
     * when done.
     */
    fun addOnReadyToAcceptSubscribeRequestListener(listener: OnReadyToAcceptSubscribeRequestListener)
    fun removeOnReadyToAcceptSubscribeRequestListener(listener: OnReadyToAcceptSubscribeRequestListener)
}
