package com.yahoo.mobile.client.android.home

/**
 * 額外擴充的 topic 是指怎麼判斷該 topic 是否被 user 訂閱，像台灣的氣候資訊
 * 又細分兩種: 由每時每刻控制與由 mbox 控制
 */
interface ExtensionTopicManager {
    /**
     * 是否為屬於此 Manager 的 topic
     */
    fun isExtensionTopicOwner(topicId: String): Boolean

    /**
     * 使用 subscribeTopic 的 templateArgs 中指定的 key
     */
    fun getTemplateArgsKey(topicId: String): String?

    /**
     * 該 topic 目前是否被訂閱中
     */
    fun isExtensionTopicSubscribed(topicId: String): Boolean

    /**
     * 目前被訂閱中的 topic data id
     */
    fun getSubscribedExtensionTopicIdList(): List<String>

    /**
     * 該 topic 狀態是由 mbox 維護
     */
    fun isInMbox(topicId: String): Boolean
}
