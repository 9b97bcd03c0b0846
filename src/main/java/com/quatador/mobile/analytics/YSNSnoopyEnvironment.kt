/*
 * On construction, starts building the process-wide PartnerManager, either posted to the main
 * looper or on a new thread. It then writes the environment and the SDK version as global
 * parameters into every store. setPartnerSDKGlobalParameters copies the partner id and install
 * referrer into the stores, but only if the PartnerManager exists by then. Called before the init
 * task has run, it does nothing.
 */
package com.quatador.mobile.analytics

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quatador.mobile.analytics.YSNSnoopy.YSNEnvironment
import com.quatador.mobile.analytics.YSNSnoopy.YSNLogLevel
import com.quatador.mobile.analytics.partner.PartnerManager
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * A Snoopy class containing multiple implementations on YSNEventStore.
 */
class YSNSnoopyEnvironment @JvmOverloads constructor(
        context: Context,
        @JvmField val stores: List<YSNEventStore>?,
        @JvmField val environment: YSNEnvironment,
        @JvmField val logLevel: YSNLogLevel,
        initUsingHandler: Boolean = false) {
    companion object {
        const val YSN_INSTALL_REFERRER = "referrer"
        const val YSN_DOWNLOAD_DISTRIBUTOR = "_dtr"
        const val YSN_DOWNLOAD_REFERRER = "_pnr"
        const val YSN_DOWNLOAD_PARTNER = "tsrc"
        const val YSN_ONE_TRACK_PROPERTY = "prop"
        /**
         * Shared by all environments in the process; it is set once by the init task under the
         * class lock and is volatile so every reader sees it.
         */
        @Volatile
        private var partnerManager: PartnerManager? = null
        @Synchronized
        @JvmStatic
        fun getPartnerManager(): PartnerManager? {
            return partnerManager
        }
    }

    fun setGlobalParameter(key: String, value: String) {
        // A null stores list makes every global-parameter call a no-op.
        stores?.forEach {
            it.setGlobalParameter(key, value)
        }
    }

    fun setPartnerSDKGlobalParameters() {
        partnerManager?.also { pm ->
            if (pm.isCurrentApplicationInstalledByPartner ||
                    pm.isCurrentApplicationPreInstalled) {
                pm.partnerId?.let { value ->
                    setGlobalParameter("prtr", value)
                }
            }
            pm.installReferrer?.let { value ->
                if (value.isNotBlank()) {
                    setGlobalParameter("referrer", value)
                }
            }
        }
    }

    init {
        val initTask = Runnable {
            synchronized(YSNSnoopyEnvironment::class.java) {
                // Build the Singleton PartnerManager for each application
                if (partnerManager == null) {
                    partnerManager = PartnerManager(context)
                }
            }
        }
        if (initUsingHandler) {
            // The posted task runs later, so partnerManager is still null when this constructor
            // returns on the main thread.
            Handler(Looper.getMainLooper()).post(initTask)
        } else {
            val thread = Thread(initTask, "YInitPartnerSDK")
            thread.start()
        }

        // These keys equal YSNEvent.ENVIRONMENT and YSNEvent.SNOOPY_VERSION.
        setGlobalParameter("at", environment.toString())
        setGlobalParameter("snsdkver", "9.5.2")
    }
}
