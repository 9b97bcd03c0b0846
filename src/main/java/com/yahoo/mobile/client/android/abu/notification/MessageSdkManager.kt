package com.yahoo.mobile.client.android.abu.notification

import android.app.Application

import com.google.firebase.messaging.RemoteMessage

import java.net.HttpCookie

/**
 * Push SDK facade. init must run before any other method, and the results of the async operations
 * arrive through callbacks.
 */
interface MessageSdkManager {

    /**
     * Initialize [MessageSdkManager]
     * This function must be called first when using [MessageSdkManager] methods
     * @param context
     * @param environment passing Environment to indicate connecting to production, staging server
     * @param logErrorFunc passing hook function to log error message
     * @param listener passing [MessageSdkManagerListener] to receive callback from [MessageSdkManager]
     */
    fun init(
        context: Application,
        environment: Environment,
        logErrorFunc: (message: String, error: Exception?) -> Unit,
        listener: MessageSdkManagerListener
    )

    /**
     * Retry to init sdk manager only if the last init was failed
     */
    fun retryInitIfNeed()

    /**
     * Return current push token from FCM
     * @return Should not be null if Hermes have done initializing
     * @see [MessageSdkManagerListener.onMessageSdkManagerInitialized]
     */
    fun getPushToken(): String?

    /**
     * Add an association to active user with FCM push token.
     * @param association Association to connect with this app
     */
    fun addAssociation(
        association: Association,
        callback: (exception: Exception?) -> Unit
    )

    /**
     * Remove an association from specific user with FCM push token
     * @param association Association to connect with this app
     */
    fun removeAssociation(
        association: Association,
        callback: (exception: Exception?) -> Unit
    )

    /**
     * check if the current push token has the association or not
     * @param association Related association with this app
     */
    fun hasAssociation(
        association: Association,
        callback: (isEnable: Boolean?, exception: Exception?) -> Unit
    )

    /**
     * Subscribes a commonTag on Association
     * @param tag common tag define in Shadowfax
     * @param association Association to connect with this app
     */
    fun subscribeTagOnAssociation(
        tag: Collection<String>,
        association: Association,
        callback: (exception: Exception?) -> Unit
    )

    /**
     * Unsubscribes a commonTag on Association
     * @param tag common tag define in Shadowfax
     * @param association Association to connect with this app
     */
    fun unsubscribeTagOnAssociation(
        tag: Collection<String>,
        association: Association,
        callback: (exception: Exception?) -> Unit
    )

    /**
     * Injects a message to Hermes, which makes message visible for app to process.
     * @param data Message from a FCM push action or other HTTP/TCP connections.
     */
    fun injectMessage(data: RemoteMessage)

    /**
     * Request updating Topic Subscription to Hermes, which makes subscribing/unsubscribing topics from FCM.
     * @param addTopics topic list you want to add subscriptions
     * @param removeTopics topic list you want to remove subscriptions
     * @param resultCallback Call back to get result of topic subscription.
     */
    fun requestTopicSubscription(
        addTopics: Collection<String>,
        removeTopics: Collection<String>,
        resultCallback: (exception: Exception?) -> Unit
    )

    /**
     * Log interaction event while a local notification is fired.
     * @param eventID This ID should be unique in all local notifications.
     * @param optionalParams Custom Kayvee args that passed to Shadowfax system.
     */
    fun logLocalNotificationFiredEvent(eventID: String, optionalParams: Map<String, String>)

    /**
     * Log interaction event while a local notification is engaged.
     * @param eventID This ID should be unique in all local notifications.
     * @param optionalParams Custom Kayvee args that passed to Shadowfax system.
     */
    fun logLocalNotificationEngagedEvent(eventID: String, optionalParams: Map<String, String>)

    /**
     * Log interaction event while a notification is fired.
     * @param eventID This ID should be unique in all notifications.
     * @param sourceMessage The remote message that contains related information.
     * @param optionalParams Custom Kayvee args that passed to Shadowfax system.
     */
    fun logNotificationFiredEvent(
        eventID: String,
        sourceMessage: RemoteMessage,
        optionalParams: Map<String, String>
    )

    /**
     * Log interaction event while a notification is engaged.
     * @param eventID This ID should be unique in all notifications.
     * @param sourceMessage The remote message that contains related information. Pass [null] would be acceptable.
     * @param optionalParams Custom Kayvee args that passed to Shadowfax system.
     */
    fun logNotificationEngagedEvent(
        eventID: String,
        sourceMessage: RemoteMessage?,
        optionalParams: Map<String, String>
    )

    /**
     * Log interaction event while a notification is discard.
     * @param messageText The text of the discarded notification.
     * @param reason The reason that why we discard this notification.
     * @param sourceMessage The remote message that contains related information.
     * @param optionalParams Custom Kayvee args that passed to Shadowfax system.
     */
    fun logDiscardNotificationEvent(
        messageText: String,
        sourceMessage: RemoteMessage,
        reason: String,
        optionalParams: Map<String, String>
    )

    /**
     * This function is for Hermes telemetry; Used to log intent of subscribe on certain topic.
     * @param topic Topic that needs to be synced with FCM.
     */
    fun logSubscribeEvent(topic: String)

    /**
     * This function is for Hermes telemetry; Used to log intent of unsubscribe on certain topic.
     * @param topic Topic that needs to be synced with FCM.
     */
    fun logUnsubscribeEvent(topic: String)

    /**
     * Callbacks from the manager. The message and token calls are relayed from the
     * FirebaseMessagingService callbacks.
     */
    interface MessageSdkManagerListener {

        /**
         * Called when a Shadowfax received and Message is ready for reading [RemoteMessage.getData].
         * called from [FirebaseMessagingService.onMessageReceived]
         */
        fun onMessageReceived(message: RemoteMessage)

        /**
         * Called if Token has been created by app. When using auto-init,
         * this callback will only be called when token has been generated.
         * called from [FirebaseMessagingService.onNewToken]
         */
        fun onNewToken(token: String)

        /**
         * Called when manager finished initializing in async or failed.
         *
         * @see MessageSdkManager.init
         */
        fun onMessageSdkManagerInitialized(success: Boolean, exception: Exception?)
    }

    /**
     * A push token is linked to a user through one of these. value is the identifier sent for the
     * association type.
     */
    sealed class Association(val type: AssociationType, val value: String) {
        /**
         * The Yahoo association sends the login token as value. guid and cookies are kept for the
         * request.
         */
        class Yahoo(val guid: String, val token: String, val aCookies: List<HttpCookie>) :
            Association(AssociationType.YAHOO, token) {
            /**
             * The same as the type's raw string, "yahoo".
             */
            val namespace = type.raw
        }

        /**
         * The email address itself serves as the association value.
         */
        class IDB2B(email: String) : Association(AssociationType.IDB2B, email)
    }

    /**
     * raw is the string form of the type that the push service uses.
     */
    enum class AssociationType(val raw: String) {
        YAHOO("yahoo"), IDB2B("useridb2b")
    }

    /**
     * Chooses between the production and staging push servers.
     */
    enum class Environment {
        STAGING, PRODUCTION
    }
}
