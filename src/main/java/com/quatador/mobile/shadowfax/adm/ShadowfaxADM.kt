package com.quatador.mobile.shadowfax.adm

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.Shadowfax
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.ShadowfaxPSANotification
import com.quatador.mobile.shadowfax.ShadowfaxUtil
import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification

class ShadowfaxADM private constructor(appContext: Context) : Shadowfax(appContext, ShadowfaxADMNotificationManager(appContext)) {

    companion object {
        const val SHADOWFAX_ADM = "shadowfax-adm"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        @VisibleForTesting
        internal var sInstance: ShadowfaxADM? = null

        @JvmStatic
        fun getInstance(context: Context): ShadowfaxADM {
            // Double-checked locking: the unsynchronized check skips the lock once created, and
            // the check inside the lock stops two threads from both constructing. sInstance is
            // volatile so the published instance is seen fully built.
            if(sInstance == null) {
                synchronized(ShadowfaxADM::class.java) {
                    if (sInstance == null) {
                        // The application context is kept, not the caller's, so the static
                        // instance does not hold an Activity.
                        sInstance = ShadowfaxADM(context.applicationContext)
                    }
                }
            }

            // Non-null here because both branches above leave sInstance assigned.
            return sInstance!!
        }
    }

    init {
        registerProcessLifeCycleEvents(appContext, mShadowfaxNotificationManager)
        // The PSA module is always created with the non-debug endpoint type 1 at startup;
        // setupPsaModule(true) switches it to 2.
        setupPsaModule(false)
    }


    /**
     * create a new ShadowfaxADMNotificationInjectionModule, and add it to listen for ADM data
     * @param pushToken ADM push token
     * @return ShadowfaxNotificationModule
     */
    fun createNotificationInjectionModule(pushToken: String?): ShadowfaxADMNotificationInjectionModule {
        // Defaults to endpoint type 1, the same value setupPsaModule uses when not in debug.
        return ShadowfaxADMNotificationInjectionModule(mShadowfaxNotificationManager, pushToken, 1)
    }

    /**
     * create a new ShadowfaxADMNotificationModule, and add it to listen for ADM data
     * @param config, listener config used to filter the push notification
     * @return ShadowfaxNotificationModule
     */
    fun createNotificationModule(config: ADMNotificationListenerConfig): ShadowfaxADMNotificationModule {
        return ShadowfaxADMNotificationModule(mShadowfaxNotificationManager, config, 1)
    }

    /**
     * create a new ShadowfaxADMNotificationInjectionModule, and add it to listen for ADM data
     * @param pushToken ADM push token
     * @param endpointType app endpoint type
     * @return ShadowfaxNotificationModule
     */
    fun createNotificationInjectionModule(pushToken: String?, endpointType: Int): ShadowfaxADMNotificationInjectionModule {
        return ShadowfaxADMNotificationInjectionModule(mShadowfaxNotificationManager, pushToken, endpointType)
    }

    /**
     * create a new ShadowfaxADMNotificationModule, and add it to listen for ADM data
     * @param config, listener config used to filter the push notification
     * @param endpointType, app endpoint type
     * @return ShadowfaxNotificationModule
     */
    fun createNotificationModule(config: ADMNotificationListenerConfig, endpointType: Int): ShadowfaxADMNotificationModule {
        return ShadowfaxADMNotificationModule(mShadowfaxNotificationManager, config, endpointType)
    }

    /**
     * create a new ShadowfaxADMNotificationInjectionModule using the given module settings
     */
    @Deprecated("Deprecated")
    fun createNotificationInjectionModule(pushToken: String?, settings: NotificationModuleSettings?): ShadowfaxADMNotificationInjectionModule {
        return ShadowfaxADMNotificationInjectionModule(mShadowfaxNotificationManager, pushToken, settings)
    }

    /**
     * create a new ShadowfaxADMNotificationModule using the given module settings
     */
    @Deprecated("Deprected")
    fun createNotificationModule(config: ADMNotificationListenerConfig, settings: NotificationModuleSettings?): ShadowfaxADMNotificationModule {
        return ShadowfaxADMNotificationModule(mShadowfaxNotificationManager, config, settings)

    }

    /**
     * Clears psa module filters for easy test
     */
    @VisibleForTesting
    fun clearPsaModuleFilter() {
        (getPsaModule() as? ADMPsaModule)?.let { module ->
            module.config?.let { config ->
                (config.ADMFilterList as ArrayList<ShadowfaxADMNotificationFilter>).let { list ->
                    for (filter in list) {
                        // Filters are removed from the shared SFXADMNotification first, so none
                        // stays registered after the list is cleared.
                        SFXADMNotification.getInstance().removeNotificationFilter(filter.id)
                    }

                    list.clear()
                }
            }
        }
    }

    override fun getIdentifiers(): MutableMap<String, String> {
        val ids = super.getIdentifiers()
        // The key is added only when a push token is present; otherwise only the base identifiers
        // are returned.
        SFXADMNotification.getInstance().pushToken?.let { ids.put("android_registration_id", it) }
        return ids
    }

    /**
     * Gets an instance of the `ShadowfaxNotificationManager` object that exists for this `ShadowfaxADM`.
     *
     * @return The `ShadowfaxNotificationManager` instance for this `ShadowfaxADM`.
     */
    fun getNotificationManager() : ShadowfaxNotificationManager {
        return mShadowfaxNotificationManager
    }

    @VisibleForTesting
    internal fun getShadowfaxADMNotificationManager(): ShadowfaxNotificationManager = mShadowfaxNotificationManager

    @VisibleForTesting
    internal fun getPsaModule() = super.getPSAModule()

    @VisibleForTesting
    internal fun getPsaHandler(): ShadowfaxPSANotification = mPsaHandler

    @VisibleForTesting
    internal fun setupPsaModule(isDebug: Boolean) {
        // PSA pushes are logged and then handed to mPsaHandler.
        val listener: ShadowfaxADMNotificationFilter.INotificationListener = object : ShadowfaxADMNotificationFilter.INotificationListener {
            override fun onNotificationReceived(intent: Intent) {
                ShadowfaxUtil.logIntent(intent, "+++ AMD_PSA.onNotificationReceived", false)
                mPsaHandler.onNotificationReceived(intent)

            }
        }

        val filter = ShadowfaxADMNotificationFilter().apply {
            // Matches on the "sfx_gen" path node of the incoming data.
            this.withNextPath("sfx_gen")
            this.notificationListener = listener
        }


        val config = ADMNotificationListenerConfig.Builder()
                .addNotificationFilter(
                        filter
                )
                .build()

        // Debug uses endpoint type 2, otherwise 1.
        val endpointType = if (isDebug) 2 else 1
        // Replaces any earlier PSA module, so a later call overrides the one set up in init.
        setPSAModule(ADMPsaModule(mShadowfaxNotificationManager, config, endpointType))
    }


}
