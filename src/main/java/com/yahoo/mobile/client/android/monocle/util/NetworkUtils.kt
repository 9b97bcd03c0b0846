package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * Network status and user agent helpers for the shopping pages.
 */
object NetworkUtils {

    /**
     * True when the active network can reach the internet.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        return connectivityManager.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /**
     * Appends the app's own agent, "package/version/Android/sdk", to the given user agent.
     */
    @JvmStatic
    fun appendAppUserAgent(userAgent: String?): String {
        val context = ContextRegistry.getApplicationContext()
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Throwable) {
            ""
        }
        val appUserAgent = "${context.packageName}/$versionName/Android/${Build.VERSION.SDK_INT}"
        return if (userAgent.isNullOrEmpty()) appUserAgent else "$userAgent $appUserAgent"
    }
}
