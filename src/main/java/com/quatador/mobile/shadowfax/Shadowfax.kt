/*
 * Sets up the messaging SDK on construction: it builds the config and network layers, registers
 * with PrivacyManager as a client that reports a device id, creates the PSA handler and records
 * init timings. PSA registration goes through a ShadowfaxNotificationModule, which must be
 * supplied with setPSAModule before any PSA method runs; otherwise getPSAModule throws. The
 * companion keeps the most recently constructed context in sContext, and the static remote-config
 * paths and the listener setter depend on it.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.os.Handler
import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.performance.PerformanceUtil
import com.quatador.mobile.privacy.PrivacyClient
import com.quatador.mobile.privacy.PrivacyManager
import com.quatador.mobile.shadowfax.messaging.internal.SFXNotificationManager
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.util.LinkedHashMap
import org.json.JSONObject

open class Shadowfax(
    context: Context, shadowfaxNotificationManager: ShadowfaxNotificationManager
) : PrivacyClient {
    /**
     * Listener for push token change
     */
    interface TokenChangeListener {
        fun onTokenChange(pushToken: String)
    }

    @JvmField
    protected var mContext: Context
    @JvmField
    protected var mShadowfaxNotificationManager: ShadowfaxNotificationManager
    @JvmField
    var mPsaHandler: ShadowfaxPSANotification
    private var mPsaModule: ShadowfaxNotificationModule? = null
    @JvmField
    var mLifecycleObserver: AppLifecycleObserver

    @JvmField
    var mPsaTokenChangeListener: TokenChangeListener

    @JvmField
    var mPsaRegisterCallback: IRequestCallback

    /**
     * The listener and callback are read from their getters only once, here. Each getter access
     * builds a new object, so these stored fields are the instances that register and unregister
     * calls must share.
     */
    init {
        mLifecycleObserver = AppLifecycleObserver(context, shadowfaxNotificationManager)
        mPsaTokenChangeListener = psaTokenChangeListener
        mPsaRegisterCallback = psaRegisterCallback
        val startTimeMs = SystemClock.elapsedRealtime()
        // Published statically so that companion methods and setShadowfaxNotificationListener can
        // reach a context; each new instance overwrites it.
        sContext = context
        mContext = context
        mShadowfaxNotificationManager = shadowfaxNotificationManager
        ShadowfaxEnvironment.buildConfigIfNotSet(context)
        ShadowfaxNetworkAPI.init(context)
        registerPrivacyClient()
        mPsaHandler = ShadowfaxPSAHandler(mContext, mShadowfaxNotificationManager)
        EventLogger.getInstance().logNonUserInteractionEvent("shfx_sdk_initialized", null)
        // This measures only the provider lookup and the refresh call, while the second metric
        // spans the whole constructor from startTimeMs.
        val bCookieStartTimeMs = SystemClock.elapsedRealtime()
        // the refresh result is not used
        BCookieProviderFactory.getDefault(context).refresh { _, _ -> }
        PerformanceUtil.setExtraCustomParams("bcookie_provider_init", SystemClock.elapsedRealtime() - bCookieStartTimeMs)
        PerformanceUtil.setExtraCustomParams("shadowfax_init", SystemClock.elapsedRealtime() - startTimeMs)
    }

    fun getPSAModule(): ShadowfaxNotificationModule {
        // Throws instead of returning null, so callers such as registerShadowfaxPSA fail fast when
        // setPSAModule has not run.
        return mPsaModule ?: throw UninitializedPropertyAccessException("!!! mPsaModule has not been initialized")
    }

    fun setPSAModule(psaModule: ShadowfaxNotificationModule) {
        mPsaModule = psaModule
    }

    @VisibleForTesting
    internal fun internalGetPSAModule(): ShadowfaxNotificationModule {
        return getPSAModule()
    }

    @VisibleForTesting
    internal fun internalSetPSAModule(psaModule: ShadowfaxNotificationModule) {
        setPSAModule(psaModule)
    }

    /**
     * Reported to PrivacyManager, which this instance joined in init through
     * registerPrivacyClient; the map holds a single entry, the legacy device id.
     */
    override fun getIdentifiers(): MutableMap<String, String> {
        val identifiers: MutableMap<String, String> = LinkedHashMap()
        identifiers["messaging_sdk_device_id"] = DeviceIdentifiers.getLegacyDeviceId(mContext)
        return identifiers
    }

    fun registerPrivacyClient() {
        PrivacyManager.registerClient(this)
    }

    fun registerProcessLifeCycleEvents(context: Context, shadowfaxNotificationManager: ShadowfaxNotificationManager) {
        mLifecycleObserver.register()
    }

    fun setShadowfaxNotificationListener(listener: ShadowfaxNotificationListener?) {
        val context = sContext
        // Does nothing when no Shadowfax has been constructed yet, because sContext is still null
        // at that point.
        if (context != null) ShadowfaxEnvironment.getConfig(context).shadowfaxNotificationListener = listener
    }

    @Synchronized
    fun setCallbackHandler(callbackHandler: Handler?) {
        SFXNotificationManager.callbackHandler = callbackHandler
    }

    fun addNotificationReceivedListener(id: String, listener: NotificationReceivedListener) {
        ShadowfaxEnvironment.addSFXNotificationReceivedListener(id, listener)
    }

    fun removeNotificationReceivedListener(id: String) {
        ShadowfaxEnvironment.removeSFXNotificationListener(id)
    }

    @VisibleForTesting
    fun removeAllNotificationReceivedListener() {
        ShadowfaxEnvironment.removeAllNotificationReceivedListener()
    }

    @VisibleForTesting
    val psaTokenChangeListener: TokenChangeListener
        get() = object : TokenChangeListener {
            // Removes itself under the same id that listenForShadowfaxTokenChange used, so it
            // fires only once, and then registers now that a token exists.
            override fun onTokenChange(pushToken: String) {
                getPSAModule().unRegisterTokenChangeListener("sfx_internal_token_listener_id")
                registerForPSANotifications()
            }
        }

    @VisibleForTesting
    val psaRegisterCallback: IRequestCallback
        get() = object : IRequestCallback {
            override fun onSuccess() {
                println("+++ getPsaRegisterCallback.onSuccess()")
            }

            override fun onError(requestErrorCode: Int, errorMsg: String) {
                println("+++ getPsaRegisterCallback.onError($requestErrorCode, $errorMsg)")
                // Errors are logged as handled exceptions instead of being thrown, so a failed
                // registration does not crash the caller.
                YCrashManager.logHandledException(RuntimeException(errorMsg))
            }
        }

    fun listenForShadowfaxTokenChange() {
        getPSAModule().registerTokenChangeListener("sfx_internal_token_listener_id", mPsaTokenChangeListener)
    }

    fun registerForPSANotifications() {
        val request = RegisterRequest.Builder().enableAppNotification(true).build()
        getPSAModule().register(request, mPsaRegisterCallback)
    }

    fun registerShadowfaxPSA() {
        // Without a push token, registration is deferred. For example, when the token is null the
        // listener is added; later onTokenChange unregisters it and calls
        // registerForPSANotifications.
        if (getPSAModule().getPushToken() == null) {
            listenForShadowfaxTokenChange()
        } else {
            registerForPSANotifications()
        }
    }

    companion object {
        private const val TAG = "Shadowfax"
        /**
         * For allowing unit test to spy sIsInitialized
         */
        @JvmField
        @VisibleForTesting
        var sIsInitialized = false
        @JvmField
        var sContext: Context? = null
        @JvmStatic
        fun onConfigurationChanged(remoteConfig: JSONObject?) {
            ShadowfaxRemoteConfigManager.onConfigurationChanged(remoteConfig)
            // Forwards the config and then updates the endpoint, which needs a constructed
            // instance to have set sContext.
            updateRivendellEndpoint(remoteConfig)
        }

        @Synchronized
        fun updateRivendellEndpoint(remoteConfig: JSONObject?) {
            // Does nothing if no instance has set sContext yet or if the config is null.
            // @Synchronized here locks the companion object, not any Shadowfax instance.
            if (sContext != null && remoteConfig != null) {
                ShadowfaxRemoteConfigManager.updateRivendellEndpoint(remoteConfig, sContext!!)
            }
        }
    }
}
