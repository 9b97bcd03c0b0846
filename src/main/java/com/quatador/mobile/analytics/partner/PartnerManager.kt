package com.quatador.mobile.analytics.partner

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.quatador.mobile.analytics.Config

/**
 * Tells how this application came onto the device: preinstalled on the system image, or installed
 * by a store other than the platform store (a partner), and which referrer the install carried.
 */
class PartnerManager(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    private val installerPackageName: String? by lazy {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                appContext.packageManager.getInstallSourceInfo(appContext.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                appContext.packageManager.getInstallerPackageName(appContext.packageName)
            }
        } catch (e: Exception) {
            null
        }
    }

    /** True when the application is part of the system image (also after an update). */
    val isCurrentApplicationPreInstalled: Boolean
        get() {
            val flags = appContext.applicationInfo.flags
            return flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
        }

    /** True when a store other than the platform store installed the application. */
    val isCurrentApplicationInstalledByPartner: Boolean
        get() = installerPackageName.let { !it.isNullOrEmpty() && it != PLATFORM_STORE_PACKAGE }

    /** The package of the partner that installed or preinstalled the application, if any. */
    val partnerId: String?
        get() = if (isCurrentApplicationInstalledByPartner || isCurrentApplicationPreInstalled) installerPackageName else null

    val partnerCode: String?
        get() = partnerId

    /** The install referrer stored when it was received. */
    val installReferrer: String?
        get() = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_INSTALL_REFERRER, null)

    companion object {
        private const val PLATFORM_STORE_PACKAGE = "com.android.vending"
        private const val PREFS_NAME = "com.yahoo.mobile.client.android.snoopy.partner"
        private const val KEY_INSTALL_REFERRER = "INSTALL_REFERRER"

        @Volatile
        private var instance: PartnerManager? = null

        @JvmStatic
        fun getInstance(context: Context, logLevel: Config.LogLevel): PartnerManager =
            instance ?: synchronized(this) {
                instance ?: PartnerManager(context).also { instance = it }
            }
    }
}
