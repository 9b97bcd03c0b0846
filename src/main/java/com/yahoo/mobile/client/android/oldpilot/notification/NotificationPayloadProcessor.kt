/*
 * Turns an incoming notification payload into a Result naming the resolved topic, the built
 * request and, if it should not be shown, a discard reason. process strips the dev prefix, then
 * tries a fixed order of checks: system notification setting, IM topics, push topics, user topics
 * and finally extension topic managers, and the first check that matches decides the Result.
 * Requests come from DefaultNotiRequestCreator with a template args key taken from the extension
 * managers. The account GUID, feature flags and manager list are read through the injected
 * functions on every call, so nothing is cached between payloads.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import android.app.Activity
import android.content.Context
import com.yahoo.mobile.client.android.abu.everyday.ExtensionTopicManager
import com.yahoo.mobile.client.android.oldpilot.notification.request.DefaultNotiRequestCreator
import com.yahoo.mobile.client.android.oldpilot.notification.request.NotificationRequest

/**
 * 這裡主要是Convert到新版Payload處理方式
 * - Topic的dev prefix差異的處理
 * - 將NotificationRequest, Topic, DiscardReason統一回傳在[Result]
 */
class NotificationPayloadProcessor(
    private val context: Context,
    private val isDuplicateTopicWithDevPrefix: Boolean,
    private val devPrefix: String,
    private val isSystemNotificationEnabled: (Context) -> Boolean,
    private val topicListProvider: TopicListProvider,
    private val getCurrentAccountGUID: () -> String?,
    private val isCommentFeatureEnabled: (Context) -> Boolean,
    private val getExtensionTopicManagers: () -> Collection<ExtensionTopicManager>,
    private val notificationLauncherListener: NotificationLauncher.NotificationLauncherListener,
    private val launchClazz: Class<out Activity>,
    private val debugger: MessageSubscribeDebugger,
) {
    /**
     * processedTopic is the topic ID after prefix removal; topic is null whenever the payload
     * matched no push or user topic, including extension topics.
     */
    data class Result(
        val processedTopic: String,
        val topic: Topic?,
        /**
         * 當discardReason為null，表調該訊息要送出。
         */
        val discardReason: DiscardReason?,
        val request: NotificationRequest?,
        val isInMbox: Boolean,
    ) {
        enum class DiscardReason(val description: String) {
            USER_DISABLED("User disabled"),
            NOT_CURRENT_USER("Not current user"),
            UNKNOWN_TOPIC("Unknown topic"),
            NOTIFICATION_DISABLED("Notification disabled"),
            COMMENT_DISABLED("comment feature disabled")
        }
    }

    /**
     * Builds the request whether or not the payload is later discarded; callers decide whether to
     * keep it in the Result.
     */
    private fun createNotificationRequest(topic: String, payload: NotificationPayload): NotificationRequest {
        // 若snoopy的Topic有實作，可從中產生Template 對應的args
        val templateArgsKey = getTemplateArgsKey(topic)
        return DefaultNotiRequestCreator.creatNotificationRequest(
            context,
            topic,
            payload,
            launchClazz,
            templateArgsKey,
            notificationLauncherListener
        )
    }

    /**
     * Returns the key from the first manager, in collection order, that gives a non-null value, so
     * a manager earlier in the collection takes precedence when several know the same topic; null
     * when none does.
     */
    private fun getTemplateArgsKey(topic: String): String? {
        // 若snoopy的Topic有實作，可從中產生Template 對應的args
        getExtensionTopicManagers().also { extensionTopicManagers ->
            extensionTopicManagers.forEach { manager ->
                manager.getTemplateArgsKey(topic)?.also {
                    return it
                }
            }
        }
        return null
    }

    private fun removeDevPrefixIfNeeded(topicId: String): String {
        // Example: with the flag on and devPrefix "dev_", "dev_news" becomes "news" and the
        // mapping is logged to the debugger; with the flag off, or no match, the ID is returned
        // unchanged.
        return if (isDuplicateTopicWithDevPrefix && topicId.startsWith(devPrefix)) {
            val newTopic = topicId.substring(devPrefix.length)
            debugger.appendDebugMessage("$topicId -> $newTopic")
            newTopic
        } else {
            topicId
        }
    }

    fun process(payload: NotificationPayload): Result {
        val topicId = removeDevPrefixIfNeeded(payload.topicId)
        val guid = payload.guid
        val currentGuid = getCurrentAccountGUID.invoke()
        // Checked before any topic lookup, so a disabled system setting discards every payload
        // without building a request.
        if (!isSystemNotificationEnabled.invoke(context)) {
            return Result(topicId, null, Result.DiscardReason.NOTIFICATION_DISABLED, null, false)
        }
        // NOTE TopicTextByTopicID will return either IM topic or old topic
        // Ignore it if topic is IM
        if (topicListProvider.isTopicFromIM(topicId)) {
            return Result(topicId, null, Result.DiscardReason.UNKNOWN_TOPIC, null, false)
        }
        // Check push topic list
        val pushTopic = topicListProvider.getPushTopicById(topicId)
        if (pushTopic != null) {
            // Built before the subscription check so USER_DISABLED results still carry the request
            // and the isInMbox flag.
            val notificationRequest = createNotificationRequest(topicId, payload)
            if (!pushTopic.shouldUiShowSubscribed()) {
                return Result(
                    topicId,
                    pushTopic,
                    Result.DiscardReason.USER_DISABLED,
                    notificationRequest,
                    pushTopic.isInMbox
                )
            }
            return Result(
                topicId,
                pushTopic,
                null,
                notificationRequest,
                pushTopic.isInMbox
            )
        }
        // Check user topic list
        val userTopic = topicListProvider.getUserTopicById(topicId)
        if (userTopic != null) {
            val notificationRequest = createNotificationRequest(topicId, payload)
            // A missing current account always discards. Otherwise the GUID match is enforced only
            // when the topic enables it: payload guid "a" with current "b", or a null payload
            // guid, gives NOT_CURRENT_USER. The request is built but dropped here, and isInMbox is
            // reported false.
            if (currentGuid == null || (userTopic.isGuidCheckEnabled && (guid == null || guid != currentGuid))) {
                return Result(
                    topicId,
                    userTopic,
                    Result.DiscardReason.NOT_CURRENT_USER,
                    null,
                    false
                )
            }
            if (!userTopic.shouldUiShowSubscribed()) {
                return Result(
                    topicId,
                    userTopic,
                    Result.DiscardReason.USER_DISABLED,
                    notificationRequest,
                    userTopic.isInMbox
                )
            }
            // The comment feature flag is checked only after the subscription check passes, so an
            // unsubscribed comment topic reports USER_DISABLED, not COMMENT_DISABLED.
            if (userTopic.alias == TopicListProvider.TopicAlias.COMMENT) {
                if (!isCommentFeatureEnabled.invoke(context)) {
                    return Result(topicId, userTopic, Result.DiscardReason.COMMENT_DISABLED, null, false)
                }
            }
            return Result(topicId, userTopic, null, notificationRequest, userTopic.isInMbox)
        } else {
            // The first manager that claims ownership of the topic handles it; the request is
            // built even if no manager claims it and is then dropped.
            val extensionTopicManager =
                getExtensionTopicManagers().firstOrNull { it.isExtensionTopicOwner(topicId) }
            val notificationRequest = createNotificationRequest(topicId, payload)
            if (extensionTopicManager == null) {
                // Unknown topic, ignore it.
                return Result(topicId, null, Result.DiscardReason.UNKNOWN_TOPIC, null, false)
            }
            // isInMbox comes from the owning manager in both branches, and topic stays null.
            if (extensionTopicManager.isExtensionTopicSubscribed(topicId)) {
                return Result(
                    topicId,
                    null,
                    null,
                    notificationRequest,
                    extensionTopicManager.isInMbox(topicId)
                )
            } else {
                return Result(
                    topicId,
                    null,
                    Result.DiscardReason.USER_DISABLED,
                    notificationRequest,
                    extensionTopicManager.isInMbox(topicId)
                )
            }
        }
    }
}
