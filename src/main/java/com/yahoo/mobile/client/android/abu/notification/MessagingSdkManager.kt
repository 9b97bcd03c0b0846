/*
 * Wraps the Shadowfax FCM notification module in a process-wide singleton. init stores the
 * configuration and, once a network is available, doInit fetches the Firebase token, creates the
 * injection module and registers it, reporting the outcome to the MessagingSdkManagerListener.
 * After that, FCM callbacks arrive through onNewToken and onMessageReceived, and callers subscribe
 * or unsubscribe users and topics. Each subscribe, association and register request passes through
 * a send helper that retries once on an I/O error while connected. The lateinit fields are shared
 * state set by init and initModule; public calls that use module need isModuleSet() to be true
 * first, except injectMessage, onNewToken and retryInitIfNeed, which check it themselves.
 */
package com.yahoo.mobile.client.android.abu.notification

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.AssociateRequest
import com.quatador.mobile.shadowfax.Association
import com.quatador.mobile.shadowfax.GetSubscriptionRequest
import com.quatador.mobile.shadowfax.IRequestCallback
import com.quatador.mobile.shadowfax.RegisterRequest
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxMetaData
import com.quatador.mobile.shadowfax.SubscribeRequest
import com.quatador.mobile.shadowfax.Subscription
import com.quatador.mobile.shadowfax.UserInformationAlreadySetException
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationInjectionModule
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.telemetry.CommonEvent
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil.NetworkState
import com.yahoo.mobile.client.android.abu.core.utils.YCrashHelper
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log
import java.net.HttpCookie
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val REGISTER_DELAY_MS = 500L
private const val TAG = "MessagingSdkManager"

/**
 * Initializes and provides the Messaging SDK
 */
@SuppressLint("StaticFieldLeak")
object MessagingSdkManager {

    private const val TAG = "MessagingSdkManager"
    /**
     * Kept so the deferred network observer in init can call doInit with the configured
     * environment after init has already returned.
     */
    private lateinit var environment: Environment
    /**
     * Its initialization doubles as the marker that init has run; isInitializationStarted reads
     * it.
     */
    private lateinit var accountNamespace: String
    /**
     * Receives init results, incoming messages and new tokens. notifyInitialized and
     * onMessageReceived call it without a check, so init must have run first.
     */
    private lateinit var messagingSdkManagerListener: MessagingSdkManagerListener
    /**
     * init stores the application context here, so the object holds no reference to a caller's
     * Activity.
     */
    private lateinit var context: Context
    /**
     * Created once by initModule; isModuleSet reports whether that has happened.
     */
    private lateinit var module: ShadowfaxFCMNotificationInjectionModule
    /**
     * Checks if the module is registered to FCM
     */
    private var isRegistered = false

    /**
     * True as soon as init assigns accountNamespace, even while doInit is still waiting for a
     * network. A second init call is therefore ignored rather than restarting setup.
     */
    private fun isInitializationStarted(): Boolean {
        return ::accountNamespace.isInitialized
    }

    /**
     * Messages that arrive before the module exists are dropped without any log.
     */
    fun injectMessage(remoteMessage: RemoteMessage) {
        if (isModuleSet()) {
            module.injectMessage(remoteMessage)
        }
    }

    /**
     * Reports that the user opened a push notification, with metadata taken from the
     * RemoteMessage.
     */
    fun logNotificationEngagedEvent(messageText: String, remoteMessage: RemoteMessage) {
        ShadowfaxAnalytics.logNotificationEngagedEvent(messageText,
                ShadowfaxMetaData.from(remoteMessage),
                "text",
                "open",
                emptyMap())

    }

    /**
     * Same engaged event as above, but for a notification with no RemoteMessage, so the metadata
     * argument is null.
     */
    fun logLocalNotificationEngagedEvent(messageText: String,
                                         optionalParams: Map<String, String?>) {
        ShadowfaxAnalytics.logNotificationEngagedEvent(messageText, null, "text", "open",
                optionalParams)
    }

    fun logNotificationFiredEvent(messageText: String, remoteMessage: RemoteMessage,
                                  optionalParams: Map<String, String?>) {
        ShadowfaxAnalytics.logUserNotificationReceivedEvent(messageText, ShadowfaxMetaData.from(remoteMessage),
                "text", optionalParams)
    }

    /**
     * errorType is passed through unchanged as the discard reason; the caller chooses its value.
     */
    fun logDiscardNotificationEvent(messageText: String, remoteMessage: RemoteMessage, errorType: String,
                                    optionalParams: Map<String, String?>) {
        ShadowfaxAnalytics.logNotificationDiscardedEvent(messageText, ShadowfaxMetaData.from(remoteMessage), errorType,
                optionalParams)
    }

    fun logLocalNotificationFiredEvent(messageText: String, optionalParams: Map<String, String?>) {
        ShadowfaxAnalytics.logUserNotificationReceivedEvent(messageText, null, "text",
                optionalParams)
    }

    /**
     * The boolean passed to logNotificationPermissionChanged is true here and false in
     * logUnsubscribeEvent, in both cases for the given topic.
     */
    fun logSubscribeEvent(topic: String) {
        ShadowfaxAnalytics.logNotificationPermissionChanged(true, topic, emptyMap())
    }

    fun logUnsubscribeEvent(topic: String) {
        ShadowfaxAnalytics.logNotificationPermissionChanged(false, topic, emptyMap())
    }

    /**
     * Called from onMessageReceived for every incoming message, before the listener sees it.
     */
    private fun logRemoteMessageReceivedEvent(remoteMessage: RemoteMessage) {
        ShadowfaxAnalytics.logNotificationReceivedEvent(ShadowfaxMetaData.from(remoteMessage),
                "text",
                emptyMap())
    }

    /**
     * Reads whether notifications are currently enabled for the app, as NotificationManagerCompat
     * reports it.
     */
    private fun logNotificationPermissionStatus(context: Context) {
        ShadowfaxAnalytics.logNotificationPermissionStatus(NotificationManagerCompat.from(context).areNotificationsEnabled(), emptyMap())
    }

    /**
     * Runs after every registration attempt, whether it succeeded or failed, so the permission
     * status is logged each time the listener is told.
     */
    private fun notifyInitialized(
        isSucceeded: Boolean,
        exception: ShadowfaxException?
    ) {
        messagingSdkManagerListener.onMessagingSdkManagerInitialized(isSucceeded, exception)
        logNotificationPermissionStatus(context)
    }

    /**
     * Sets isRegistered before the request is sent, so a retryInitIfNeed call arriving meanwhile
     * does not start a second registration. onError resets the flag so a later retry can try
     * again, while success leaves it true. The request is sent from a MainScope coroutine, which
     * runs on the main thread, after a 500 ms delay.
     */
    private fun register(onRegisterDone: (Boolean, ShadowfaxException?) -> Unit) {
        isRegistered = true
        MainScope().launch {
            delay(500)
            sendRegisterRequest(module, RegisterRequest.Builder()
                .enableAppNotification(true)
                .build(), object : IRequestCallback {
                override fun onSuccess() {
                    onRegisterDone(true, null)
                }

                // The failure is logged with an empty telemetry tag and passed on as a
                // ShadowfaxException named register.
                override fun onError(code: Int, msg: String) {
                    isRegistered = false
                    ShadowfaxException("register", code, msg).also {
                        log(it, "")
                    }.also {
                        onRegisterDone(false, it)
                    }
                }
            })
        }
    }

    /**
     * Tokens that arrive before initModule has run are ignored, and so is a null token; in both
     * cases the listener is not told either.
     */
    internal fun onNewToken(token: String?) {
        // FCM token has changed
        if (isModuleSet() && token != null) {
            module.injectPushToken(token)
            messagingSdkManagerListener.onNewToken(token)
            retryInitIfNeed()
        }
    }

    /**
     * Initialization would be retry if it's not registered
     */
    fun retryInitIfNeed(): Boolean {
        // Returns true only when a registration was started. A second call while that request is
        // pending returns false, because register has already set isRegistered.
        if (isModuleSet() && !isRegistered) {
            register({ isSucceeded, exception ->
                notifyInitialized(isSucceeded, exception)
            })
            return true
        }
        return false
    }

    /**
     * Logs the receipt, forwards the message to the listener set by init, then leaves a
     * crash-report breadcrumb carrying the message id.
     */
    internal fun onMessageReceived(remoteMessage: RemoteMessage) {
        logRemoteMessageReceivedEvent(remoteMessage)
        messagingSdkManagerListener.onMessageReceived(remoteMessage)

        YCrashManager.leaveBreadcrumb("onNotificationReceived - ${remoteMessage.messageId}")
    }

    /**
     * Only the first call takes effect. Without a connection, doInit is deferred until the shared
     * network LiveData reports a connected state. The observer then removes itself, and its
     * isModuleSet check keeps a late duplicate notification from starting setup twice.
     */
    fun init(context: Context, environment: Environment, accountNamespace: String,
             listener: MessagingSdkManagerListener) {
        if (isInitializationStarted()) {
            return
        }

        MessagingSdkManager.environment = environment
        MessagingSdkManager.accountNamespace = accountNamespace
        messagingSdkManagerListener = listener
        MessagingSdkManager.context = context.applicationContext

        if (!ConnectivityUtil.isConnected()) {
            Log.w(TAG, "init - no network - listen to network")
            val observer = object : Observer<NetworkState> {
                override fun onChanged(networkState: NetworkState?) {
                    if (!isModuleSet() && networkState != null && networkState.isConnected) {
                        Log.d(TAG, "network change - doInit")
                        doInit(MessagingSdkManager.environment)
                        ConnectivityUtil.getNetworkState().removeObserver(this)
                    }
                }
            }
            // LiveData.observeForever must be called on the main thread, so in this branch init
            // must be too. The observer stays attached until the removeObserver call in onChanged.
            ConnectivityUtil.getNetworkState().observeForever(observer)

        } else {
            Log.d(TAG, "init - has network - doInit")
            doInit(environment)
        }
    }

    /**
     * Passes action the FCM token, or null when the token task fails or getInstance throws.
     * initializeApp runs first so FirebaseMessaging.getInstance has a default app to use. A
     * completion listener added without an executor runs on the main thread.
     */
    private fun tryGetToken(action: (String?) -> Unit) {

        FirebaseApp.initializeApp(context)

        var messaging: FirebaseMessaging? = null
        try {
            // Only a NullPointerException is caught here. The token is then reported as null and
            // no completion listener is attached.
            messaging = FirebaseMessaging.getInstance()
        } catch (ex: NullPointerException) {
            Log.e(TAG, "Unable to get FirebaseMessaging instance", ex)
            action(null)
        }
        messaging?.token?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // get new token
                action(task.result)
            } else {
                action(null)
            }
        }
    }

    private fun doInit(environment: Environment) {
        // try get token - if it fails, still continue to initModule
        // once we have token, will receive onNewToken callback and make re-attempt to register
        tryGetToken { token ->
            Log.i(TAG, "doInit token=$token")
            // initModule does nothing once the module exists, so the first token reaching this
            // point is the one the module is created with.
            initModule(context, token, environment)
            if (token != null) {
                register { isSucceeded, exception ->
                    notifyInitialized(isSucceeded, exception)
                }
            }
        }
    }

    /**
     * This helper and the three below share one shape. Each builds a request authenticated with
     * accountNamespace and the user's access token. If UserInformationAlreadySetException is
     * thrown, it is sent to crash logging and the callback's onError receives code -1 with the
     * exception message.
     */
    private fun doUserSubscribe(
        module: ShadowfaxFCMNotificationInjectionModule, token: String, topicId: String,
        requestCallback: IRequestCallback
    ) {
        try {
            sendSubscribeRequest(module, SubscribeRequest.Builder()
                    .setAccessTokenForAuth(accountNamespace, token)
                    .addSubscribeTag(topicId, null)
                    .build(), requestCallback)
        } catch (e: UserInformationAlreadySetException) {
            Log.e(TAG, "Failed to do user subscribe", e)
            YCrashHelper.logHandledExceptionInBackground(e)
            requestCallback.onError(-1, e.message ?: "")
        }

    }

    /**
     * Associates the device with the user through the access token plus the given cookies; the
     * last builder argument is add here and delete in deleteAssociate.
     */
    private fun addAssociate(
        module: ShadowfaxFCMNotificationInjectionModule, token: String, ACookies: List<HttpCookie>,
        requestCallback: IRequestCallback
    ) {
        try {
            sendAssociationRequest(module, AssociateRequest.Builder()
                    .setAccessTokenAndACookiesForAuth(accountNamespace, token, ACookies, "add")
                    .build(), requestCallback)
        } catch (e: UserInformationAlreadySetException) {
            Log.e(TAG, "Failed to add associate", e)
            YCrashHelper.logHandledExceptionInBackground(e)
            requestCallback.onError(-1, e.message ?: "")
        }
    }

    private fun doUserUnSubscribe(
        module: ShadowfaxFCMNotificationInjectionModule, token: String,
        topicId: String, callback: IRequestCallback
    ) {
        try {
            sendSubscribeRequest(module, SubscribeRequest.Builder()
                    .setAccessTokenForAuth(accountNamespace, token)
                    .addUnsubscribeTag(topicId)
                    .build(), callback)
        } catch (e: UserInformationAlreadySetException) {
            Log.e(TAG, "Failed to do user unsubscribe", e)
            YCrashHelper.logHandledExceptionInBackground(e)
            callback.onError(-1, e.message ?: "")
        }

    }

    private fun deleteAssociate(
        module: ShadowfaxFCMNotificationInjectionModule, token: String,
        ACookies: List<HttpCookie>, requestCallback: IRequestCallback
    ) {
        try {
            sendAssociationRequest(module, AssociateRequest.Builder()
                    .setAccessTokenAndACookiesForAuth(accountNamespace, token, ACookies, "delete")
                    .build(), requestCallback)
        } catch (e: UserInformationAlreadySetException) {
            Log.e(TAG, "Failed to delete associate", e)
            YCrashHelper.logHandledExceptionInBackground(e)
            requestCallback.onError(-1, e.message ?: "")
        }
    }

    /**
     * Returns early once the module exists, so the module is created at most once per process with
     * whatever token was current then, possibly null. Later tokens reach it only through
     * injectPushToken in onNewToken.
     */
    private fun initModule(context: Context, token: String?, environment: Environment) {
        if (::module.isInitialized) {
            return
        }
        val applicationContext = context.applicationContext
        module = ShadowfaxFCM.getInstance(applicationContext).createNotificationInjectionModule(
                token,
                environment.endpointType)
    }

    /**
     * Checks if the module is set
     */
    fun isModuleSet(): Boolean {
        return ::module.isInitialized
    }

    /**
     * Returns a push token
     */
    fun getPushToken(): String {
        // Throws if called before the module is created. A module without a push token yields an
        // empty string rather than null.
        return module.pushToken ?: ""
    }

    /**
     * Subscribes a topic and an access token
     * Make sure that you invoke IModule#injectPushToken in onNewToken callback
     * and invoke IModule#injectMessage in onReceiveMessage callback before calling this method
     */
    fun subscribeUser(
        topic: String, guid: String, token: String, aCookies: List<HttpCookie>,
        subscribeListener: UserSubscribeListener
    ) {
        // An empty topic makes this an association request instead of a topic subscription. The
        // UserSubscription is built either way and handed back to the listener in both outcomes.
        val userSubscription = UserSubscription(topic, guid, token, aCookies)
        val isAssociateAction = (topic == "")
        if (isAssociateAction) {
            // Association requests use the request name associate_add with an empty telemetry tag,
            // while topic requests use subscribe_user with the topic as the tag.
            addAssociate(module, token, aCookies, createRequestCallback(subscribeListener,
                true, userSubscription, "associate_add", ""))
        } else {
            doUserSubscribe(module, token, topic, createRequestCallback(subscribeListener,
                true, userSubscription, "subscribe_user", topic))
        }
    }

    /**
     * Subscribes a list of topics
     * Make sure that you invoke IModule#injectPushToken in onNewToken callback
     * and invoke IModule#injectMessage in onReceiveMessage callback before calling this method
     */
    fun subscribeTopic(topics: Collection<String>, topicSubscribeListener: TopicSubscribeListener) {
        // All topics go into one request, and their joined names become the telemetry tag on
        // failure; topics a and b give "a, b". An empty collection still sends a request that has
        // no tags.
        val requestCallback = createRequestCallback(topicSubscribeListener, true,
            "subscribe_tag", topics.joinToString())
        val subscribeRequestBuilder: SubscribeRequest.Builder = SubscribeRequest.Builder()
        for (topicId in topics) {
            subscribeRequestBuilder.addSubscribeTag(topicId, null)
        }
        sendSubscribeRequest(module, subscribeRequestBuilder.build(), requestCallback)
    }

    /**
     * Unsubscribes a topic, access token
     * Make sure that you invoke IModule#injectPushToken in onNewToken callback
     * and invoke IModule#injectMessage in onReceiveMessage callback before calling this method
     */
    fun unSubscribeUser(userSubscription: UserSubscription, subscribeListener: UserSubscribeListener) {
        // Token and cookies are read from the UserSubscription, whose var fields may have been
        // replaced since subscribeUser built it, so the current values are the ones sent.
        val topicId = userSubscription.topicId
        val accessToken = userSubscription.token
        val aCookies = userSubscription.aCookies
        // Same empty-topic rule as subscribeUser: an empty topicId deletes the association instead
        // of unsubscribing from a topic.
        val isAssociateAction = (topicId == "")
        if (isAssociateAction) {
            deleteAssociate(module, accessToken, aCookies, createRequestCallback(subscribeListener,
                false, userSubscription, "associate_delete", ""))
        } else {
            doUserUnSubscribe(module, accessToken, topicId, createRequestCallback(subscribeListener,
                false, userSubscription, "unsubscribe_user", userSubscription.topicId))
        }
    }

    /**
     * Unsubscribes a list of topics
     * Make sure that you invoke IModule#injectPushToken in onNewToken callback
     * and invoke IModule#injectMessage in onReceiveMessage callback before calling this method
     */
    fun unSubscribeTopic(topics: Collection<String>, topicSubscribeListener: TopicSubscribeListener) {
        // Mirrors subscribeTopic with unsubscribe tags; isSubscribe is false so the listener can
        // tell the two results apart.
        val requestCallback = createRequestCallback(topicSubscribeListener, false,
            "unsubscribe_tag", topics.joinToString())
        val subscribeRequestBuilder: SubscribeRequest.Builder = SubscribeRequest.Builder()
        for (topicId in topics) {
            subscribeRequestBuilder.addUnsubscribeTag(topicId)
        }
        sendSubscribeRequest(module, subscribeRequestBuilder.build(), requestCallback)
    }

    @Throws(UserInformationAlreadySetException::class)
    fun getUserSubscriptions(
        token: String, callback: (List<Subscription>) -> Unit,
        errorCallback: (Int, String?) -> Unit
    ) {
        val subscriptionRequest = GetSubscriptionRequest.Builder()
                .setAssociationWithAccessToken(accountNamespace, token).build()
        // Query calls do not go through a send helper, so an I/O error is not retried and goes
        // straight to errorCallback.
        module.getSubscriptions(subscriptionRequest, object : IRequestCallback.IGetSubscriptionCallback {
            override fun onSuccess(subscriptions: List<Subscription>) {
                callback(subscriptions)
            }

            override fun onError(errorCode: Int, errMsg: String) {
                errorCallback(errorCode, errMsg)
            }
        })
    }

    fun getSubscriptions(callback: (List<Subscription>) -> Unit,
                         errorCallback: (Int, String?) -> Unit) {

        // Sends a null request instead of one built with an access token. Callbacks are adapted to
        // plain lambdas, as in getUserSubscriptions.
        module.getSubscriptions(null, object : IRequestCallback.IGetSubscriptionCallback {
            override fun onSuccess(subscriptions: List<Subscription>) {
                callback(subscriptions)
            }

            override fun onError(errorCode: Int, errMsg: String) {
                errorCallback(errorCode, errMsg)
            }
        })
    }

    fun getAssociations(callback: (List<Association>) -> Unit,
                        errorCallback: (Int, String?) -> Unit) {

        module.getAssociations(object : IRequestCallback.GetAssociationCallback {
            override fun onSuccess(associations: List<Association>) {
                callback(associations)
            }

            override fun onError(errorCode: Int, errMsg: String) {
                errorCallback(errorCode, errMsg)
            }
        })
    }

    // error code 1 is an I/O failure; retry only while a network is available
    private fun shouldRetry(requestErrorCode: Int) = requestErrorCode == 1
            && ConnectivityUtil.isConnected()

    /**
     * Every failure reaches logcat. Telemetry is skipped only for code 1 while offline, the same
     * condition under which shouldRetry declines because of connectivity.
     */
    private fun log(exception: ShadowfaxException, tags: String) {
        Log.e(TAG, "error for ${exception.reqName} - " +
                "${exception.requestErrorCode} - ${exception.errorMsg}")

        if (exception.requestErrorCode == 1
            && !ConnectivityUtil.isConnected()) {
            return
        }
        // Then, log telemetry
        TelemetryLogUtil.logNotifcationTelemetry(LogLevel.WARN, CommonEvent.NOTIFICATION_FAIL, tags,
                mutableMapOf(
                        Yi13nParam.MTD to exception.reqName,
                        Yi13nParam.ERROR_CODE to exception.requestErrorCode.toString(),
                        Yi13nParam.MESSAGE to (exception.errorMsg ?: "")
                ))
    }

    /**
     * Builds the callback for user-level requests. When a subscribe or association add fails with
     * the ASSOCIATION_ALREADY_EXISTS code, the failure counts as success. The same code on an
     * unsubscribe or association delete is still reported as an error.
     */
    private fun createRequestCallback(listener: UserSubscribeListener, isSubscribe: Boolean,
                                      userSubscription: UserSubscription,
                                      requestName: String, tag: String): IRequestCallback {
        val successAction = createNotifySuccessAction(listener, isSubscribe, userSubscription)
        val errorAction = createNotifyErrorAction(listener, isSubscribe, userSubscription, requestName, tag)
        return object : IRequestCallback {
            override fun onSuccess() {
                successAction()
            }

            override fun onError(code: Int, msg: String) {
                // This code is derived from the message text by getRivendellErrorCode and is
                // separate from the numeric request code.
                val rivendellErrorCode = getRivendellErrorCode(msg)
                if (isSubscribe && rivendellErrorCode == RivendellErrorCode.ASSOCIATION_ALREADY_EXISTS
                        .errorCode) {
                    successAction()
                } else {
                    errorAction(code, msg, rivendellErrorCode)
                }
            }
        }
    }

    private fun createNotifySuccessAction(listener: UserSubscribeListener, isSubscribe: Boolean,
                                          userSubscription: UserSubscription): () -> Unit {
        return {
            listener.onComplete(isSubscribe, true, userSubscription, null)
        }
    }

    /**
     * Auth failures become ShadowfaxAssociationAuthException and are not passed to log. Every
     * other failure is logged with the tag and wrapped as a ShadowfaxException. In both cases the
     * listener gets isSuccess false together with the original UserSubscription.
     */
    private fun createNotifyErrorAction(listener: UserSubscribeListener, isSubscribe: Boolean,
                                        userSubscription: UserSubscription, requestName: String, tag: String):
            (requestErrorCode: Int, msg: String?, rivendellErrorCode: Int) -> Unit {
        return { requestErrorCode, msg, rivendellErrorCode ->
            // error code 9 marks an unauthorized request
            val exception: ShadowfaxException =
                    if (requestErrorCode == 9
                            || isAssociationAuthError(rivendellErrorCode)) {
                        ShadowfaxAssociationAuthException(requestName, requestErrorCode, msg)
                    } else {
                        ShadowfaxException(requestName, requestErrorCode, msg).also {
                            log(it, tag)
                        }
                    }

            listener.onComplete(isSubscribe, false, userSubscription, exception)
        }
    }

    /**
     * Topic-level variant with no UserSubscription, no already-exists shortcut and no auth split.
     * Every error is logged with the joined topic tag and passed on as a ShadowfaxException.
     */
    private fun createRequestCallback(listener: TopicSubscribeListener, isSubscribe: Boolean,
                                      requestName: String, tags: String): IRequestCallback {
        return object : IRequestCallback {
            override fun onSuccess() {
                listener.onComplete(isSubscribe, true, null)
            }

            override fun onError(code: Int, msg: String) {
                ShadowfaxException(requestName, code, msg).also {
                    log(it, tags)
                }.also {
                    listener.onComplete(isSubscribe, false, it)
                }
            }
        }
    }

    /*
    * Sends a subscription requset to Shadowfax
    */
    private fun sendSubscribeRequest(injectionModule: ShadowfaxFCMNotificationInjectionModule, request: SubscribeRequest,
        ifnRequestCallback: IRequestCallback) {
        // On code 1 while connected, the request is resent once with the caller's callback
        // attached directly. A second failure, whatever its code, therefore goes straight to the
        // caller without another retry.
        injectionModule.manageSubscriptions(request, object : IRequestCallback {
            override fun onSuccess() {
                ifnRequestCallback.onSuccess()
            }

            override fun onError(code: Int, msg: String) {
                if (shouldRetry(code)) {
                    Log.e(TAG, "retry one more time for subscription")
                    module.manageSubscriptions(request, ifnRequestCallback)
                } else {
                    ifnRequestCallback.onError(code, msg)
                }
            }
        })
    }

    /*
    * Sends an association requset to Shadowfax
    */
    private fun sendAssociationRequest(injectionModule: ShadowfaxFCMNotificationInjectionModule,
        request: AssociateRequest, notificationRequestCallback: IRequestCallback) {

        // Follows the same single-retry rule as sendSubscribeRequest. This sender also catches
        // UserInformationAlreadySetException from the first associate call and reports it as code
        // -1.
        val ifnRequestCallback = object : IRequestCallback {
            override fun onError(code: Int, msg: String) {
                if (shouldRetry(code)) {
                    Log.e(TAG, "retry one more time for association")
                    injectionModule.associate(request, notificationRequestCallback)
                } else {
                    notificationRequestCallback.onError(code, msg)
                }
            }

            override fun onSuccess() {
                notificationRequestCallback.onSuccess()
            }
        }
        try {
            injectionModule.associate(request, ifnRequestCallback)
        } catch (e: UserInformationAlreadySetException) {
            Log.e(TAG, "Failed to associate: $request", e)
            YCrashHelper.logHandledExceptionInBackground(e)
            notificationRequestCallback.onError(-1, e.message ?: "")
        }
    }

    /*
    * Sends a register request to Shadowfax
    */
    private fun sendRegisterRequest(injectionModule: ShadowfaxFCMNotificationInjectionModule,
        request: RegisterRequest, ifnRequestCallback: IRequestCallback) {
        // Follows the same single-retry rule and is used only by register. A final error here
        // reaches register's callback, which resets isRegistered.
        injectionModule.register(request, object : IRequestCallback {
            override fun onSuccess() {
                ifnRequestCallback.onSuccess()
            }

            override fun onError(code: Int, msg: String) {
                if (shouldRetry(code)) {
                    Log.e(TAG, "retry one more time for register")
                    injectionModule.register(request, ifnRequestCallback)
                } else {
                    ifnRequestCallback.onError(code, msg)
                }
            }
        })
    }

    /**
     * endpointType is passed to createNotificationInjectionModule in initModule.
     */
    enum class Environment constructor(internal val endpointType: Int) {
        STAGING(2),
        PRODUCTION(1)
    }
}
