package com.quatador.mobile.shadowfax

import android.net.Uri
import android.service.notification.StatusBarNotification

import androidx.annotation.VisibleForTesting

import kotlin.jvm.JvmField

/**
 * Base class for notification modules; every request method checks for a usable endpoint first and
 * reports error code 5 through the callback when there is none.
 */
abstract class ShadowfaxNotificationModule {
    companion object {
        /**
         * Shared sentinel object: hasEndpoint compares against it by reference, so a module still
         * holding this exact instance counts as having no endpoint even though its URI is
         * non-null.
         */
        @JvmField
        val NON_NULL_DUMMY_URI =
                NotificationModuleSettings(Uri.parse("http://test"))

        @JvmField
        protected val errMsg_EndpointNotSet =
                "Notification endpoint is not set, set it in NotificationSettings"

        @JvmField
        protected val errMsg_NullPushToken = "PushToken cannot be null"
    }

    /**
     * Module specific settings that store the module endpoint
     */
    @JvmField
    var mSettings = NON_NULL_DUMMY_URI

    @JvmField
    var mShadowfaxNotificationManager: ShadowfaxNotificationManager

    /**
     * If a valid value is provided for the ShadowfaxModuleSettings param, we use the url as the endpoint. Otherwise,
     * if the settings is specified as null, a non-null dummy URI is used. If isDebugMode() is true
     * the module will throw an IllegalArgumentException('Notification endpoint is not set, set it in NotificationSettings')
     * later when the request is initiated.
     * If isDebugMode() is 'false' the request will call onError with error code 5
     * and errMsg 'Notification endpoint is not set, set it in NotificationSettings'. Deprecated since 5.7.0.
     * Use [ShadowfaxNotificationModule.constructor(ShadowfaxNotificationManager, int)] instead.
     *
     * @param settings endpoint settings that associate the module endpoint with this module.
     * @param shadowfaxNotificationManager notification manager created by shadowfax library
     */
    @Deprecated(
            message = "Deprecated since ver 5.7.0",
            replaceWith =
                    ReplaceWith(
                            expression =
                                    "constructor(ShadowfaxNotificationManager, Int)"))
    /**
     * Delegates to the primary constructor first, so mSettings briefly holds the sentinel before
     * initShadowfaxNotificationModule replaces it.
     */
    constructor(
        shadowfaxNotificationManager: ShadowfaxNotificationManager,
        settings: NotificationModuleSettings?
    ) : this(
            shadowfaxNotificationManager
    ) {
        initShadowfaxNotificationModule(
                shadowfaxNotificationManager,
                settings
                        ?: NON_NULL_DUMMY_URI
        )
    }

    /**
     * All module endpoints are already defined. Client just has to pass in the endpoint type to choose
     * between production or development endpoint.
     * @param shadowfaxNotificationManager notification manager created by shadowfax library
     * @param endpointType endpoint type to choose from: 2 selects the development endpoint,
     * any other valid type the production endpoint.
     */
    constructor(
        shadowfaxNotificationManager: ShadowfaxNotificationManager,
        endpointType: Int
    ) : this(
            shadowfaxNotificationManager
    ) {
        initShadowfaxNotificationModule(
                shadowfaxNotificationManager,
                getSettingsByType(endpointType)
        )
    }

    /**
     * Module endpoint is set to dummy end point: http://test and isDebugMode is set to false.
     *
     * @param shadowfaxNotificationManager notification manager created by shadowfax library
     */
    constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager) {
        mShadowfaxNotificationManager = shadowfaxNotificationManager
        mSettings = NON_NULL_DUMMY_URI
    }

    /**
     * With no endpoint the manager is never called; the callback gets code 5 and the
     * endpoint-not-set message.
     */
    fun associate(request: AssociateRequest, callback: IRequestCallback) {
        if (hasEndpoint()) {
            mShadowfaxNotificationManager.internalAssociate(
                    mSettings.endpoint,
                    request,
                    callback
            )
        } else {
            callback.onError(
                    5,
                    errMsg_EndpointNotSet
            )
        }
    }

    @VisibleForTesting // TODO remove this from the public interface
    fun cancelOldActiveNotification(): StatusBarNotification? {
        return mShadowfaxNotificationManager.cancelOldActiveNotification()
    }

    fun getAssociations(callback: IRequestCallback.GetAssociationCallback) {
        if (hasEndpoint()) {
            mShadowfaxNotificationManager.getAssociations(
                    mSettings.endpoint,
                    null,
                    callback
            )
        } else {
            callback.onError(
                    5,
                    errMsg_EndpointNotSet
            )
        }
    }

    /**
     * Returns null rather than the sentinel's placeholder URI when no real endpoint is configured.
     */
    fun getModuleEndpoint(): Uri? {
        return if (hasEndpoint()) {
            mSettings.endpoint
        } else {
            null
        }
    }

    fun getPushToken(): String? {
        return mShadowfaxNotificationManager.getPushToken()
    }

    fun getSubscriptions(
        getSubscriptionRequest: GetSubscriptionRequest?,
        callback: IRequestCallback.IGetSubscriptionCallback
    ) {
        if (hasEndpoint()) {
            mShadowfaxNotificationManager.getSubscriptions(
                    mSettings.endpoint,
                    getSubscriptionRequest,
                    callback
            )
        } else {
            callback.onError(
                    5,
                    errMsg_EndpointNotSet
            )
        }
    }

    @VisibleForTesting
    // TODO remove this from the public interface
    internal fun internalCancelOldActiveNotification(): StatusBarNotification? {
        return cancelOldActiveNotification()
    }

    /**
     * For testing purpose only, returns the module's debug mode flag.
     */
    @VisibleForTesting
    // TODO remove this from the public interface
    internal fun internalIsDebugMode(): Boolean {
        return isDebugMode()
    }

    /**
     * For testing purpose only, forwards the push token to setPushToken.
     */
    @VisibleForTesting
    // TODO remove this from the public interface
    internal fun internalSetPushToken(pushToken: String) {
        setPushToken(pushToken)
    }

    fun isDebugMode(): Boolean {
        return false
    }

    /**
     * It replaces existing subscriptions/compaigns with the ones listed in the SubscribeRequest or Campaign Request.
     * Client can choose which endpoint to connect to with ModuleSetting during module initialization.
     *
     * @param callback only onSuccess is invoked when subscriptions are successfully registered
     */
    fun manageSubscriptions(request: SubscribeRequest, callback: IRequestCallback) {
        if (hasEndpoint()) {
            mShadowfaxNotificationManager.manageSubscription(
                    mSettings.endpoint,
                    request,
                    callback
            )
        } else {
            callback.onError(
                    5,
                    errMsg_EndpointNotSet
            )
        }
    }

    /**
     * A single method replaces register and activate flow. Library automatically handles token generation.
     * Library also ensures the pushToken gets registered even if token hasn't arrived when register is called.
     *
     * onSuccess is is invoked immediately after register request is sent to server. This denotes library will
     * handle the registration with server asynchronously.
     * To get informed when pushToken is successfully registered
     * on backend, onRegistered method of registerTokenChangeListener should be used.
     *
     * @param request customized request data to be send in request body
     * @param callback only onSuccess and onError methods will be invoked.
     *                 If onSuccess is invoked, it means the request
     *                 is sent to the server successfully.
     */
    fun register(request: RegisterRequest, callback: IRequestCallback) {
        if (hasEndpoint()) {
            // Passes false as the third argument; every register call from this module uses that
            // same value.
            mShadowfaxNotificationManager.internalRegister(
                    mSettings.endpoint,
                    request,
                    false,
                    callback
            )
        } else {
            callback.onError(
                    5,
                    errMsg_EndpointNotSet
            )
        }
    }

    fun registerTokenChangeListener(
        tag: String,
        tokenChangeListener: Shadowfax.TokenChangeListener
    ) {
        mShadowfaxNotificationManager.internalAddTokenChangeListener(tag, tokenChangeListener)
    }

    /**
     * FCM does not make token available until call for generation is called for the first time.
     * The call to the generation method gets blocked until FCM token is ready.
     *
     * This api is basically a way for clients to push the FCM token to NotificationService.
     * This api is useful in case client wants to generate token themselves and don't want
     * to wait for NotificationService to do it.
     *
     * Hence, this api is OPTIONAL, it's NOT NECESSARY for clients to set the token using this method.
     */
    open fun setPushToken(pushToken: String) {
        mShadowfaxNotificationManager.setPushToken(pushToken)
    }

    // TODO: Is this module specific or general
    fun unRegisterTokenChangeListener(tag: String) {
        mShadowfaxNotificationManager.internalRemoveTokenChangeListener(tag)
    }

    /**
     * Replaces the settings endpoint when ShadowfaxNotificationManager maps it to a different one.
     */
    private fun checkAndUpdateEndpoint(settings: NotificationModuleSettings) {
        val url = settings.endpoint
        if (url != null) {
            val originalUrl = url.toString()
            // Overwrite settings with overriden by ShadowfaxNotificationManager
            val modifiedUrl = mShadowfaxNotificationManager.getRivendellEndpoint(originalUrl)
            // Only reparses when the manager returns a different string, keeping the original Uri
            // object otherwise.
            if (modifiedUrl != originalUrl) {
                settings.endpoint = Uri.parse(modifiedUrl)
            }
        }
    }

    private fun getSettingsByType(endpointType: Int): NotificationModuleSettings {
        // Validation runs before the type is branched on, so an invalid type never reaches the
        // endpoint choice.
        ShadowfaxEnvironment.validateEndpointType(endpointType)
        // endpoint type 2 selects the development endpoint
        return if (endpointType == 2) {
            NotificationModuleSettings(Uri.parse("https://dev-int-api.push.service.example"))
        } else {
            NotificationModuleSettings(Uri.parse("https://api.push.service.example"))
        }
    }

    private fun hasEndpoint(): Boolean {
        // Identity check (!==) against the shared sentinel, not equality, so only that exact
        // instance means "not configured"; a separately built settings object with the same URI
        // still counts as configured.
        val hasEndpoint = NON_NULL_DUMMY_URI !== mSettings && mSettings.endpoint != null
        if (!hasEndpoint) {
            // Always false as written, so the branch never throws and callers fall back to onError
            // with code 5.
            if (internalIsDebugMode()) {
                throw IllegalArgumentException(errMsg_EndpointNotSet)
            }
        }
        return hasEndpoint
    }

    /**
     * The manager must be assigned before checkAndUpdateEndpoint, which calls into it to remap the
     * URL.
     */
    private fun initShadowfaxNotificationModule(
        shadowfaxNotificationManager: ShadowfaxNotificationManager,
        settings: NotificationModuleSettings
    ) {
        mShadowfaxNotificationManager = shadowfaxNotificationManager
        // Mutates the passed settings in place; in the deprecated constructor a null argument
        // means the shared sentinel itself would be rewritten if the manager maps its URL.
        checkAndUpdateEndpoint(settings)
        mSettings = settings
    }
}
