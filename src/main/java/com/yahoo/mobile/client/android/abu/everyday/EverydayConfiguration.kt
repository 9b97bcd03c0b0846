/*
 * Holds process-wide settings for the everyday module: the feature implementation, locale
 * provider, optional launch helper, custom scheme and a factory for the topic subscribe manager.
 * init fills these settings once and sets up the two preference stores. Until then, the lateinit
 * members throw when read and feature stays EmptyFeature.
 */
package com.yahoo.mobile.client.android.abu.everyday

import android.app.Application
import android.content.Context
import com.yahoo.mobile.client.android.abu.common.network.LocaleProvider
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.feature.EmptyFeature
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.feature.EverydayFeature
import com.yahoo.mobile.client.android.abu.everyday.invoice.store.InvoicePreference
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object EverydayConfiguration {

    private var region = REGION_TW

    lateinit var localeProvider: LocaleProvider

    private lateinit var customScheme: String

    /**
     * Stored as a factory; init does not invoke it.
     */
    internal lateinit var topicSubscribeManagerProvider: () -> EverydayTopicSubscribeManager

    val everydayTopicManager = EverydayTopicManager()

    var feature: EverydayFeature = EmptyFeature
        private set

    var launchHelper: ILaunchHelper? = null
        private set

    @JvmStatic
    fun getRegion(): String {
        // Reads through localeProvider, so calling this before init throws
        // UninitializedPropertyAccessException.
        return localeProvider.getRegion()
    }

    private var isInitialized = false

    /**
     * Throws UninitializedPropertyAccessException if read before init.
     */
    val appCustomScheme
        get() = customScheme

    @JvmOverloads
    @JvmStatic
    fun init(
        context: Context,
        feature: EverydayFeature,
        localeProvider: LocaleProvider,
        launchHelper: ILaunchHelper? = null,
        customScheme: String = DEFAULT_CUSTOM_SCHEME,
        topicSubscribeManagerProvider: () -> EverydayTopicSubscribeManager
    ) {
        // Only the first init takes effect; later calls return at once, even with different
        // arguments.
        if (isInitialized) {
            return
        }
        isInitialized = true
        this.feature = feature
        this.topicSubscribeManagerProvider = topicSubscribeManagerProvider
        this.localeProvider = localeProvider
        this.launchHelper = launchHelper
        this.customScheme = customScheme

        // Initialize the preference storage
        EverydayPreferences.init(context)
        // The application context must be an Application instance, or this cast throws
        // ClassCastException.
        InvoicePreference.init(context.applicationContext as Application)
    }

    // Default custom scheme
    const val DEFAULT_CUSTOM_SCHEME = "ysuper"

    /**
     * Region information
     */
    const val REGION_TW = "TW"
    const val REGION_HK = "HK"
}
