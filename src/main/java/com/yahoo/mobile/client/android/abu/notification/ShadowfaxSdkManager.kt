/*
 * Connects Firebase Cloud Messaging to the Shadowfax FCM injection module. It registers the device
 * for notifications, manages topic tags and user associations, and forwards incoming messages and
 * analytics events. init must run first: it fills the shared lateinit fields, creates the module
 * and asks Firebase for a token, and later calls that touch module, errorLogger or the listener
 * depend on this. A token reaches setFcmToken from init or onNewToken; once the module exists, the
 * token is injected and one delayed register call reports the init result to the listener.
 * Requests are retried when the error code is 1 and the device is connected, and association
 * errors are sorted into typed exceptions before callers see them.
 */
package com.yahoo.mobile.client.android.abu.notification

import android.app.Application
import android.os.Handler
import android.os.Looper

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.Association
import com.quatador.mobile.shadowfax.AssociateRequest
import com.quatador.mobile.shadowfax.GetSubscriptionRequest
import com.quatador.mobile.shadowfax.IRequestCallback
import com.quatador.mobile.shadowfax.IRequestCallback.RequestErrorCode
import com.quatador.mobile.shadowfax.RegisterRequest
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxMetaData
import com.quatador.mobile.shadowfax.SubscribeRequest
import com.quatador.mobile.shadowfax.Subscription
import com.quatador.mobile.shadowfax.UserInformationAlreadySetException
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationInjectionModule
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * State in this singleton is shared by Firebase completion listeners, MainScope coroutines and
 * main-looper Handler posts, so every entry point reads and writes the same flags and counters.
 */
internal object ShadowfaxSdkManager : MessageSdkManager {
    /**
     * isRegisterCountValid compares against this with <=, so a failing register gets up to three
     * delayed retries. Once the count passes it, setFcmToken and retryInitIfNeed also stop
     * starting registration.
     */
    private const val REGISTER_RETRY_MAX_COUNT = 3

    /**
     * init assigns this first, and whether it is initialized is what isInitializationStarted
     * checks.
     */
    private lateinit var environment: ShadowfaxEnv
    private lateinit var module: ShadowfaxFCMNotificationInjectionModule
    /**
     * Set to true before registration is scheduled and cleared only when register fails. This
     * keeps setFcmToken and retryInitIfNeed from starting a second registration while one is
     * pending or after one has succeeded.
     */
    private var isRegisteringOrRegistered = false
    private lateinit var messagingSdkManagerListener: MessageSdkManager.MessageSdkManagerListener
    /**
     * Holds the last non-null token. If onNewToken runs before init, init passes this cached value
     * into the module it creates.
     */
    private var fcmToken: String? = null
    private lateinit var application: Application
    private lateinit var errorLogger: (String, Exception?) -> Unit
    /**
     * Goes up by one for each retryable register failure, and sets both the retry delay and the
     * retry limit.
     */
    private var registerRetryCount = 0

    /**
     * Adds the thread name to each debug line so main-thread callbacks can be told apart from
     * others.
     */
    private fun log(msg: String, e: Exception? = null) {
        Log.d("ShadowfaxSdkManager", "[${Thread.currentThread().name}]: $msg", e)
    }

    /**
     * Sends request failures to the errorLogger supplied to init, so this must not run before
     * init.
     */
    private fun log(exception: ShadowfaxException, tags: String) {
        val msg = "error for ${exception.reqName} - ${exception.requestErrorCode} - ${exception.errorMsg}"
        errorLogger(msg, exception)
        if (exception.requestErrorCode == 1) {
            ConnectivityUtil.isConnected()
        }
    }

    /**
     * Returns the same builder so it can be nested with addUnsubscribeTags, as
     * requestTopicSubscription does.
     */
    private fun addSubscribeTags(builder: SubscribeRequest.Builder, tags: Collection<String>): SubscribeRequest.Builder {
        tags.forEach { tag ->
            builder.addSubscribeTag(tag, null)
        }
        return builder
    }

    private fun addUnsubscribeTags(builder: SubscribeRequest.Builder, tags: Collection<String>): SubscribeRequest.Builder {
        tags.forEach { tag ->
            builder.addUnsubscribeTag(tag)
        }
        return builder
    }

    /**
     * Adapts an SDK callback to the caller's lambda. Success passes null; any error is wrapped in
     * a ShadowfaxException, logged under requestName, then passed on.
     */
    private fun createRequestCallback(
        callback: (Exception?) -> Unit,
        requestName: String,
        tags: String,
    ): IRequestCallback {
        return object : IRequestCallback {
            override fun onError(
                @RequestErrorCode requestErrorCode: Int,
                errorMsg: String
            ) {
                val e = ShadowfaxException(requestName, requestErrorCode, errorMsg)
                log(e, tags)
                callback(e)
            }

            override fun onSuccess() {
                callback(null)
            }
        }
    }

    /**
     * The branches below are checked in order, and only the last one logs; typed auth and
     * test-account exceptions reach the caller unlogged.
     */
    private fun createRequestCallbackForAssociation(
        callback: (Exception?) -> Unit,
        isAdd: Boolean, // add or remove
        requestName: String,
        tags: String,
    ): IRequestCallback {
        return object : IRequestCallback {
            override fun onError(
                @RequestErrorCode requestErrorCode: Int,
                errorMsg: String
            ) {
                // The error code used by the branches below is read from the message text, not
                // from requestErrorCode.
                val rivendellErrorCode = getRivendellErrorCode(errorMsg)
                // For an add, an "already exists" error counts as success: the caller gets null.
                val e = if (isAdd && rivendellErrorCode == RivendellErrorCode.ASSOCIATION_ALREADY_EXISTS.errorCode) {
                    null
                } else if (requestErrorCode == 9 || isAssociationAuthError(rivendellErrorCode)) {
                    ShadowfaxAssociationAuthException(requestName, requestErrorCode, errorMsg)
                } else if (isTestAccountError(rivendellErrorCode) && environment == ShadowfaxEnv.STAGING) {
                    callback(ShadowfaxTestAccountException(requestName, requestErrorCode, errorMsg))
                    return
                }
                else {
                    ShadowfaxException(requestName, requestErrorCode, errorMsg).also {
                        log(it, tags)
                    }
                }
                callback(e)
            }

            override fun onSuccess() {
                callback(null)
            }
        }
    }

    /**
     * environment is the first field init assigns, so its lateinit state shows whether init has
     * begun.
     */
    private fun isInitializationStarted() = ::environment.isInitialized

    /**
     * Example: after the third retry the count is 3, which is still valid; a fourth retryable
     * failure makes it 4, and the error goes to the caller.
     */
    private fun isRegisterCountValid(): Boolean {
        return registerRetryCount <= REGISTER_RETRY_MAX_COUNT
    }

    private fun logNotificationPermissionStatus() {
        ShadowfaxAnalytics.logNotificationPermissionStatus(application, emptyMap())
    }

    private fun logRemoteMessageReceivedEvent(remoteMessage: RemoteMessage) {
        ShadowfaxAnalytics.logNotificationReceivedEvent(
                ShadowfaxMetaData.from(remoteMessage),
            "text",
            emptyMap()
        )
    }

    private fun notifyInitialized(isSuccess: Boolean, exception: Exception?) {
        messagingSdkManagerListener.onMessageSdkManagerInitialized(isSuccess, exception)
    }

    /**
     * The flag is set before launching so that calls arriving during the 500 ms delay see a
     * registration in progress.
     */
    private fun registerAndNotifyInitResult() {
        isRegisteringOrRegistered = true
        MainScope().launch {
            // wait briefly before sending the register request
            delay(500)
            sendRegisterRequest(module, RegisterRequest.Builder().apply {
                enableAppNotification(true)
            }.build(), object : IRequestCallback {
                override fun onSuccess() {
                    notifyInitialized(true, null)
                }

                override fun onError(@RequestErrorCode requestErrorCode: Int, errorMsg: String) {
                    // Clearing the flag lets retryInitIfNeed or a new token start registration
                    // again.
                    isRegisteringOrRegistered = false
                    val e = ShadowfaxException("register", requestErrorCode, errorMsg)
                    log(e, "")
                    notifyInitialized(false, e)
                }
            })
        }
    }

    /**
     * Retries once at once; the second attempt uses the caller's callback directly, so a second
     * failure is not retried.
     */
    private fun sendAssociationRemoveRequest(
        module: ShadowfaxFCMNotificationInjectionModule,
        request: AssociateRequest, callback: IRequestCallback
    ){
        module.associate(request, object : IRequestCallback {
            override fun onError(@RequestErrorCode requestErrorCode: Int, errorMsg: String) {
                if (shouldRetry(requestErrorCode)) {
                    errorLogger(
                        "association error($requestErrorCode, $errorMsg): retry one more time for remove_association",
                        null
                    )
                    module.associate(request, callback)
                } else {
                    callback.onError(requestErrorCode, errorMsg)
                }
            }

            override fun onSuccess() {
                callback.onSuccess()
            }
        })
    }

    /**
     * Each retry re-enters this method, so every later failure goes through the same count check.
     */
    private fun sendRegisterRequest(
        module: ShadowfaxFCMNotificationInjectionModule,
        request: RegisterRequest, callback: IRequestCallback
    ) {
        module.register(request, object : IRequestCallback {
            override fun onError(@RequestErrorCode requestErrorCode: Int, errorMsg: String) {
                if (shouldRetry(requestErrorCode)) {
                    errorLogger(
                        "register error($requestErrorCode, $errorMsg): retry one more time for register",
                        null
                    )
                    registerRetryCount++
                    val random = (registerRetryCount * 10..(registerRetryCount * 10 + 5)).random()
                    if (isRegisterCountValid()) {
                        // Posted on the main looper, so the retry runs on the main thread
                        // whichever thread reported the error.
                        Handler(Looper.getMainLooper()).postDelayed( {
                            sendRegisterRequest(module, request, callback)
                         }, random * 1000L )
                    }
                    else{
                        callback.onError(requestErrorCode, errorMsg)
                    }
                } else {
                    callback.onError(requestErrorCode, errorMsg)
                }
            }

            override fun onSuccess() {
                callback.onSuccess()
            }
        })
    }

    /**
     * Uses the same single immediate retry as sendAssociationRemoveRequest.
     */
    private fun sendSubscribeRequest(
        module: ShadowfaxFCMNotificationInjectionModule,
        request: SubscribeRequest, callback: IRequestCallback
    ) {
        module.manageSubscriptions(request, object : IRequestCallback {
            override fun onError(@RequestErrorCode requestErrorCode: Int, errorMsg: String) {
                if (shouldRetry(requestErrorCode)) {
                    errorLogger("subscription error($requestErrorCode, $errorMsg): retry one more time for subscription", null)
                    module.manageSubscriptions(request, callback)
                } else {
                    callback.onError(requestErrorCode, errorMsg)
                }
            }

            override fun onSuccess() {
                callback.onSuccess()
            }
        })
    }

    /**
     * The Yahoo variant authenticates with namespace and access token; other types send their raw
     * type and value without auth.
     */
    private fun setAssociation(builder: SubscribeRequest.Builder, association: MessageSdkManager.Association): SubscribeRequest.Builder = with(builder){
        if(association is MessageSdkManager.Association.Yahoo){
            setAccessTokenForAuth(association.namespace, association.value)
        }
        else {
            setUserInformationWithoutAuth(association.type.raw, association.value)
        }
        builder
    }

    /**
     * Null tokens are dropped, so the listener never gets null from onNewToken.
     */
    private fun setFcmToken(value: String?) {
        if (value == null) {
            return
        }
        fcmToken = value
        val moduleSet = isModuleSet()
        // Before init the token is only cached in fcmToken; init later passes it to the new
        // module.
        if (moduleSet) {
            module.injectPushToken(value)
            // Registration is skipped if it is pending or done, or if retries are used up.
            if (!isRegisteringOrRegistered && isRegisterCountValid()) {
                log("token.setter - register")
                registerAndNotifyInitResult()
            }
            else{
                log("token.setter - no call register bcz already called")
            }
        }
        messagingSdkManagerListener.onNewToken(value)
    }

    /**
     * Both conditions are needed: error code 1 while offline is passed to the caller without a
     * retry.
     */
    private fun shouldRetry(@RequestErrorCode requestErrorCode : Int): Boolean = requestErrorCode == 1 &&
            ConnectivityUtil.isConnected()

    /**
     * The action string, "add" or "delete", tells the request what to do with a matching
     * association.
     */
    private fun toAssociationRequest(association: MessageSdkManager.Association, isAdd: Boolean): AssociateRequest {
        val actionWhenMatch = if (isAdd) "add" else "delete"
        val builder = AssociateRequest.Builder()
        if(association is MessageSdkManager.Association.Yahoo){
            builder.setAccessTokenAndACookiesForAuth(association.namespace, association.value, association.aCookies, actionWhenMatch)
        }
        else{
            builder.setUserInformationWithoutAuth(association.type.raw, association.value, actionWhenMatch)
        }
        return builder.build()
    }

    private fun toShadowfaxEnv(environment: MessageSdkManager.Environment): ShadowfaxEnv {
        return when (environment) {
            MessageSdkManager.Environment.STAGING -> ShadowfaxEnv.STAGING
            MessageSdkManager.Environment.PRODUCTION -> ShadowfaxEnv.PRODUCTION
        }
    }

    /**
     * The first attempt goes through a local callback that allows one retry. Both the retry and
     * non-retryable errors go through the association wrapper, so "already exists" and auth errors
     * are classified the same way.
     */
    override fun addAssociation(
        association: MessageSdkManager.Association,
        callback: (Exception?) -> Unit
    ) {
        val req = toAssociationRequest(association, true)
        val wrapperCallback = createRequestCallbackForAssociation(callback, true, "add_association_${association.type.raw}", "")
        val callback = object : IRequestCallback {
            override fun onError(@RequestErrorCode requestErrorCode: Int, errorMsg: String) {
                //Only allow one retry
                if (shouldRetry(requestErrorCode)) {
                    errorLogger(
                        "association error($requestErrorCode, $errorMsg): retry one more time for association",
                        null
                    )
                    module.associate(req, wrapperCallback)
                } else {
                    wrapperCallback.onError(requestErrorCode, errorMsg)
                }
            }

            // On first-try success, null goes straight to the caller's lambda.
            override fun onSuccess() {
                callback.invoke(null)
            }
        }
        module.associate(req, callback)

    }

    /**
     * Unlike hasAssociation, the raw error code and message are passed on without wrapping or
     * logging.
     */
    fun getAssociations(callback: (List<Association>) -> Unit, errorCallback: (Int?, String) -> Unit) {
        module.getAssociations(object : IRequestCallback.GetAssociationCallback{
            override fun onSuccess(result: MutableList<Association>) {
                callback.invoke(result)
            }

            override fun onError(requestErrorCode: Int, errorMsg: String) {
                errorCallback.invoke(requestErrorCode, errorMsg)
            }
        })
    }

    /**
     * Returns null instead of touching module before init has created it.
     */
    override fun getPushToken(): String? {
        val moduleSet = isModuleSet()
        return if (!moduleSet) {
            null
        } else {
            module.getPushToken()
        }
    }

    fun getSubscriptions(
        callback: (List<Subscription>) -> Unit,
        errorCallback: (Int?, String) -> Unit
    ) {
        // A null request asks the module for subscriptions with no association filter.
        module.getSubscriptions(null, object: IRequestCallback.IGetSubscriptionCallback {
            override fun onSuccess(subscriptions: MutableList<Subscription>) {
                callback.invoke(subscriptions)
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                errorCallback.invoke(errorCode, errorMsg)
            }
        })
    }

    /**
     * The builder can throw the declared exception when the association is set, before any request
     * is sent.
     */
    @Throws(UserInformationAlreadySetException::class)
    fun getUserSubscriptions(
        token: String,
        callback: (List<Subscription>) -> Unit,
        errorCallback: (Int?, String) -> Unit
    ) {
        val getSubscriptionRequest = GetSubscriptionRequest.Builder()
            .setAssociationWithAccessToken(MessageSdkManager.AssociationType.YAHOO.raw, token)
            .build()
        module.getSubscriptions(getSubscriptionRequest, object: IRequestCallback.IGetSubscriptionCallback {
            override fun onSuccess(subscriptions: MutableList<Subscription>) {
                callback.invoke(subscriptions)
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                errorCallback.invoke(errorCode, errorMsg)
            }
        })
    }

    /**
     * A match needs both the raw type and the value to be equal; only whether a match exists is
     * reported. On error the Boolean is null and the exception is not logged.
     */
    override fun hasAssociation(
        association: MessageSdkManager.Association,
        callback: (Boolean?, Exception?) -> Unit
    ) {
        module.getAssociations(object: IRequestCallback.GetAssociationCallback{
            override fun onSuccess(associations: MutableList<Association>) {
                val has = associations.findLast {
                    it.type == association.type.raw && it.value == association.value
                }
                val hasMatch = has != null
                callback.invoke(hasMatch, null)
            }

            override fun onError(requestErrorCode: Int, errorMsg: String) {
                val e = ShadowfaxException("query_association_${association.type.raw}", requestErrorCode, errorMsg)
                callback.invoke(null, e)
            }
        })
    }

    override fun init(
        application: Application,
        environment: MessageSdkManager.Environment,
        errorLogger: (String, Exception?) -> Unit,
        listener: MessageSdkManager.MessageSdkManagerListener
    ) {
        // Returns early on every call after the first, even if the first failed.
        if (isInitializationStarted()) {
            return
        }
        // The Firebase app must be initialized before FirebaseMessaging.getInstance below.
        FirebaseApp.initializeApp(application)
        // The environment, listener, application and logger are assigned before the module and the
        // token listener, because those paths use errorLogger, the listener and application.
        this.environment = toShadowfaxEnv(environment)
        this.messagingSdkManagerListener = listener
        this.application = application
        this.errorLogger = errorLogger

        log("init module: fcmToken? $fcmToken")
        val instance = ShadowfaxFCM.getInstance(application)
        // Passes any token cached by an earlier onNewToken, along with the environment's endpoint
        // type.
        module = instance.createNotificationInjectionModule(fcmToken, this.environment.endpointType)
        var messaging: FirebaseMessaging? = null
        try {
            messaging = FirebaseMessaging.getInstance()
        } catch (npe: NullPointerException) {
            log("Unable to get FirebaseMessaging instance", npe)
            notifyInitialized(false, npe)
        }
        // The permission status is logged whether or not the token request succeeded.
        messaging?.token?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                log("FirebaseMessaging.token.OnComplete: fcmToken? ${task.result}")
                setFcmToken(task.result)
            } else {
                log("FirebaseMessaging.token.OnComplete: Failed", task.exception)
                notifyInitialized(false, task.exception)
            }
            logNotificationPermissionStatus()
        }
    }


    /**
     * Messages that arrive before init created the module are dropped.
     */
    override fun injectMessage(remoteMessage: RemoteMessage) {
        if (isModuleSet()) {
            module.injectMessage(remoteMessage)
        }
    }

    /**
     * Public so callers can check whether init has created the module before using it.
     */
    fun isModuleSet() = ::module.isInitialized

    override fun logDiscardNotificationEvent(
        messageText: String,
        remoteMessage: RemoteMessage,
        errorType: String,
        optionalParams: Map<String, String>
    ) {
        ShadowfaxAnalytics.logNotificationDiscardedEvent(
            messageText, ShadowfaxMetaData.from(remoteMessage), errorType, optionalParams
        )
    }

    override fun logLocalNotificationEngagedEvent(
        messageText: String,
        optionalParams: Map<String, String>
    ) {
        ShadowfaxAnalytics.logNotificationEngagedEvent(
            messageText,
            null,
            "text",
            "open",
            optionalParams
        )
    }

    override fun logLocalNotificationFiredEvent(
        messageText: String,
        optionalParams: Map<String, String>
    ) {
        ShadowfaxAnalytics.logUserNotificationReceivedEvent(
            messageText, null, "text", optionalParams
        )
    }

    override fun logNotificationEngagedEvent(
        messageText: String,
        remoteMessage: RemoteMessage?,
        optionalParams: Map<String, String>
    ) {
        ShadowfaxAnalytics.logNotificationEngagedEvent(
                messageText,
                ShadowfaxMetaData.from(remoteMessage),
            "text",
            "open",
            optionalParams
        )
    }

    override fun logNotificationFiredEvent(
        messageText: String,
        remoteMessage: RemoteMessage,
        optionalParams: Map<String, String>
    ) {
        ShadowfaxAnalytics.logUserNotificationReceivedEvent(
            messageText,
            ShadowfaxMetaData.from(remoteMessage),
            "text",
            optionalParams
        )
    }

    override fun logSubscribeEvent(topic: String) {
        ShadowfaxAnalytics.logNotificationPermissionChanged(
            true, topic, emptyMap()
        )
    }

    override fun logUnsubscribeEvent(topic: String) {
        ShadowfaxAnalytics.logNotificationPermissionChanged(
            false, topic, emptyMap()
        )
    }

    /**
     * The received event is logged before the message goes to the listener, which init must have
     * set.
     */
    internal fun onMessageReceived(remoteMessage: RemoteMessage) {
        logRemoteMessageReceivedEvent(remoteMessage)
        messagingSdkManagerListener.onMessageReceived(remoteMessage)
    }

    /**
     * A new token injects itself into the module and may start registration through setFcmToken.
     */
    internal fun onNewToken(token: String) {
        log("onNewToken $token")
        setFcmToken(token)
    }

    /**
     * isAdd is false, so the "already exists" shortcut never applies here; retries come only from
     * sendAssociationRemoveRequest.
     */
    override fun removeAssociation(
        association: MessageSdkManager.Association,
        callback: (Exception?) -> Unit
    ) {
        sendAssociationRemoveRequest(
            module,
            toAssociationRequest(association, false),
            createRequestCallbackForAssociation(callback, false, "remove_assocation_${association.type.raw}", "")
        )
    }

    override fun requestTopicSubscription(
        addTopics: Collection<String>,
        removeTopics: Collection<String>,
        listener: (Exception?) -> Unit,
    ) {
        val req = addUnsubscribeTags(
            addSubscribeTags(SubscribeRequest.Builder(), addTopics),
            removeTopics
        ).build()
        // The tag string records added and removed topics, for example "+:a, b; -:c", as context
        // for the request callback.
        sendSubscribeRequest(module, req, createRequestCallback(listener, "request_tag_subscription", "+:${addTopics.joinToString()}; -:${removeTopics.joinToString()}"))
    }

    /**
     * Registration starts again only if the module exists, nothing is pending or done, a token is
     * cached and retries remain.
     */
    override fun retryInitIfNeed() {
        if (isModuleSet() && !isRegisteringOrRegistered && fcmToken != null && isRegisterCountValid()) {
            log("retryInitIfNeed - register")
            registerAndNotifyInitResult()
        }
    }

    override fun subscribeTagOnAssociation(
        tags: Collection<String>,
        association: MessageSdkManager.Association,
        callback: (Exception?) -> Unit
    ) {
        val req = addSubscribeTags(setAssociation(SubscribeRequest.Builder(), association), tags).build()
        // isAdd is true, so an "already exists" error on subscribe is treated as success.
        sendSubscribeRequest(module, req, createRequestCallbackForAssociation(callback, true, "subscribe_on_association_${association.type.raw}", tags.joinToString()))
    }

    override fun unsubscribeTagOnAssociation(
        tags: Collection<String>,
        association: MessageSdkManager.Association,
        callback: (Exception?) -> Unit
    ) {
        val req = addUnsubscribeTags(setAssociation(SubscribeRequest.Builder(), association), tags).build()
        // isAdd is false, so every error here is classified or logged, with none treated as
        // success.
        sendSubscribeRequest(module, req, createRequestCallbackForAssociation(callback, false, "unsubscribe_on_association_${association.type.raw}", tags.joinToString()))
    }

    /**
     * endpointType is passed to createNotificationInjectionModule in init.
     */
    enum class ShadowfaxEnv(internal val endpointType: Int){
        STAGING(2),
        PRODUCTION(1)
    }
}
