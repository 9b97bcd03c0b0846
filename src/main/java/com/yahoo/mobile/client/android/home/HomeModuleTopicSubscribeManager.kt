/*
 * Contract the host app implements so the home module can query and change push-topic
 * subscriptions. Fixed topics have yes/no queries and subscribe calls carrying a byUser flag,
 * while extension topics are changed by id and report the outcome through a callback.
 */
package com.yahoo.mobile.client.android.home

import com.yahoo.mobile.client.android.home.everydayplus.Horoscope

interface HomeModuleTopicSubscribeManager {
    /**
     * AUS 天氣項目
     */
    fun isWeatherTopicSubscribed(): Boolean

    /**
     * AUS 星座項目
     */
    fun isHoroscopeTopicSubscribed(): Boolean

    /**
     * 國內油價項目
     */
    fun isOilTopicSubscribed(): Boolean

    /**
     * 國內氣候項目
     */
    fun isSevereWeatherTopicSubscribed(): Boolean

    /**
     * 是否處理過原有 notification 設定後的初始化訂閱
     */
    fun isInitSubscriptionDone(): Boolean

    fun subscribeHoroscopeTopic(horoscope: Horoscope, byUser: Boolean)
    fun unsubscribeHoroscopeTopic(byUser: Boolean)
    fun subscribeWeatherTopic(isSubscribe: Boolean, byUser: Boolean)
    fun subscribeOilTopic(isSubscribe: Boolean, byUser: Boolean)
    fun subscribeExtensionTopic(topicId: String, callback: ((isSuccess: Boolean) -> Unit))
    fun unsubscribeExtensionTopic(topicId: String, callback: ((isSuccess: Boolean) -> Unit))
    /**
     * HomeModuleConfiguration calls this whenever a manager is assigned, passing its
     * everydayTopicManager.
     */
    fun registerExtensionTopicManager(extensionTopicManager: ExtensionTopicManager)

}
