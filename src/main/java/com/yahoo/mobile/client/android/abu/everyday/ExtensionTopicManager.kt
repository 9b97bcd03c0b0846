package com.yahoo.mobile.client.android.abu.everyday

/**
 * Lets an extension declare its own topics, their subscribed state and template keys.
 */
interface ExtensionTopicManager {
    /**
     * @param topicId The id of the topic
     * @return The key to fetch template args
     */
    fun getTemplateArgsKey(topicId: String): String?

    /**
     * @param topicId The id of the topic
     * @return If this topic is in mbox
     */
    fun isInMbox(topicId: String): Boolean

    /**
     * Topic ids currently subscribed through this extension.
     */
    val subscribedExtensionTopics: Set<String>

    /**
     * @param topicId The id of the topic
     * @return If it is subscribed
     */
    fun isExtensionTopicSubscribed(topicId: String): Boolean

    /**
     * @param topicId The id of the topic
     * @return If current extension has created and managed this topic
     */
    fun isExtensionTopicOwner(topicId: String): Boolean
}
