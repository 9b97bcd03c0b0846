/*
 * Provides a lazily created, process-wide FCM singleton bound to the application context, whose
 * factory methods build notification modules that all share one notification manager. Construction
 * registers process lifecycle events and installs a PSA module whose single filter, on the
 * "sfx_gen" path, forwards messages to the PSA handler. The factory overloads without an endpoint
 * type pass 1, and the deprecated ones pass settings instead. Identifiers from the base class gain
 * the current push token when one is known.
 */
package com.quatador.mobile.shadowfax.fcm

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.VisibleForTesting

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.Shadowfax
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.ShadowfaxPSANotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification

class ShadowfaxFCM private constructor(appContext: Context) : Shadowfax(appContext, ShadowfaxFCMNotificationManager(appContext)) {

    init {
        registerProcessLifeCycleEvents(appContext, mShadowfaxNotificationManager)
        // Non-debug setup, so the PSA module gets endpoint type 1.
        setupPsaModule(false)
    }

    fun createNotificationInjectionModule(pushToke: String?): ShadowfaxFCMNotificationInjectionModule {
        return ShadowfaxFCMNotificationInjectionModule(mShadowfaxNotificationManager, pushToke, 1)
    }

    fun createNotificationModule(config: FCMNotificationListenerConfig): ShadowfaxFCMNotificationModule {
        return ShadowfaxFCMNotificationModule(mShadowfaxNotificationManager, config, 1)
    }

    fun createNotificationInjectionModule(pushToken: String?, endpointType: Int): ShadowfaxFCMNotificationInjectionModule {
        return ShadowfaxFCMNotificationInjectionModule(mShadowfaxNotificationManager, pushToken, endpointType)
    }

    fun createNotificationModule(config: FCMNotificationListenerConfig, endpointType: Int): ShadowfaxFCMNotificationModule {
        return ShadowfaxFCMNotificationModule(mShadowfaxNotificationManager, config, endpointType)
    }

    @Deprecated(message = "Deprecation Message")
    fun createNotificationInjectionModule(pushToken: String?, settings: NotificationModuleSettings?): ShadowfaxFCMNotificationInjectionModule {
        return ShadowfaxFCMNotificationInjectionModule(mShadowfaxNotificationManager, pushToken, settings)
    }

    @Deprecated(message = "Deprecated!")
    fun createNotificationModule(config: FCMNotificationListenerConfig, settings: NotificationModuleSettings?): ShadowfaxFCMNotificationModule {
        return ShadowfaxFCMNotificationModule(mShadowfaxNotificationManager, config, settings)
    }

    /**
     * The as? cast makes this do nothing when the PSA module is not an FCMPsaModule. The ArrayList
     * cast holds because Builder.build stores its own ArrayList; each filter is unregistered from
     * SFXFCMNotification by id before the list is emptied.
     */
    @VisibleForTesting
    fun clearPsaModuleFilter() {
        (getPsaModule() as? FCMPsaModule)?.config?.apply {
            val list = FCMFilterList as ArrayList<ShadowfaxFCMNotificationFilter>
            for (filter in list) {
                SFXFCMNotification.getInstance().removeNotificationFilter(filter.id)
            }
            list.clear()
        }
    }

    // adds push token to the identifiers
    override fun getIdentifiers(): MutableMap<String, String> {
        val identifiers = super.getIdentifiers()
        // The entry is added only when SFXFCMNotification holds a non-null token; otherwise the
        // base map is returned unchanged.
        SFXFCMNotification.getInstance().pushToken?.let {
            identifiers.put("android_registration_id", it)
        }
        return identifiers
    }

    @VisibleForTesting
    internal fun getPsaHandler(): ShadowfaxPSANotification {
        return mPsaHandler
    }

    @VisibleForTesting
    internal fun getPsaModule(): ShadowfaxNotificationModule {
        return getPSAModule()
    }

    @VisibleForTesting
    fun getShadowfaxFCMNotificationManager(): ShadowfaxNotificationManager {
        return mShadowfaxNotificationManager
    }

    @VisibleForTesting
    internal fun setupPsaModule(isDebug: Boolean) {
        // Forwards each message handed to this filter's listener to mPsaHandler.
        val listener = object : ShadowfaxFCMNotificationFilter.INotificationListener {
            override fun onNotificationReceived(message: RemoteMessage) {
                mPsaHandler.onNotificationReceived(message)
            }
        }
        // The PSA module's only filter, with one path node "sfx_gen"; having this one filter also
        // satisfies the Builder's non-empty check.
        val filter = ShadowfaxFCMNotificationFilter().apply {
            withNextPath("sfx_gen")
            notificationListener = listener
        }

        val config = FCMNotificationListenerConfig.Builder()
                .addNotificationFilter(filter)
                .build()

        // isDebug true gives 2 and false gives 1; the init block passes false.
        val endpointType = if (isDebug) 2 else 1
        val fcmPsaModule = FCMPsaModule(mShadowfaxNotificationManager, config, endpointType)
        setPSAModule(fcmPsaModule)
    }

    companion object {
        @Volatile
        @SuppressLint("StaticFieldLeak")
        @VisibleForTesting
        internal var sInstance: ShadowfaxFCM? = null

        const val SHADOWFAX_FCM = "shadowfax-fcm"

        @JvmStatic
        fun getInstance(context: Context): ShadowfaxFCM {
            // The unlocked check skips synchronization once the instance exists, the second check
            // under the class lock stops two racing threads from both constructing, and @Volatile
            // makes the written instance visible to other threads.
            if (sInstance == null) {
                synchronized(ShadowfaxFCM::class.java) {
                    if (sInstance == null) {
                        // Only the first caller's context is used, and only its application
                        // context is kept in the static field.
                        sInstance = ShadowfaxFCM(context.applicationContext)
                    }
                }
            }
            return sInstance!!
        }
    }
}
