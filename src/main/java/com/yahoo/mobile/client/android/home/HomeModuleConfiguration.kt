/*
 * Process-wide configuration for the home module that the host app fills once through init;
 * localeProvider and the custom scheme are lateinit, so reading them before init throws. Assigning
 * topicSubscribeManager immediately registers the shared everydayTopicManager with it. Code
 * waiting for that manager queues callbacks with registerTopicSubscribeManagerInitListener, and
 * notifyTopicSubscribeManagerReady later runs and empties the queue on the main thread.
 */
package com.yahoo.mobile.client.android.home

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yahoo.mobile.client.android.abu.core.network.LocaleProvider
import com.yahoo.mobile.client.android.home.everydayplus.EverydayPreferences
import com.yahoo.mobile.client.android.home.everydayplus.EverydayTopicManager
import com.yahoo.mobile.client.android.home.everydayplus.feature.EmptyFeature
import com.yahoo.mobile.client.android.home.everydayplus.feature.EverydayFeature

object HomeModuleConfiguration {
    private var isInitialized = false
    private var region: String = REGION_TW
    private lateinit var customScheme: String

    lateinit var localeProvider: LocaleProvider

    @JvmStatic
    var topicSubscribeManager: HomeModuleTopicSubscribeManager? = null
        set(value) {
            field = value
            // Every assigned manager, including a replacement, gets the same everydayTopicManager
            // registered; assigning null registers nothing.
            value?.registerExtensionTopicManager(everydayTopicManager)
        }
    private val topicSubscribeManagerInitListeners = mutableListOf<() -> Unit>()

    val everydayTopicManager = EverydayTopicManager()

    var feature: EverydayFeature = EmptyFeature

    @JvmStatic
    fun getRegion(): String  = localeProvider.region

    fun getAppCustomScheme(): String {
        return customScheme
    }

    var launchHelper: ILaunchHelper? = null
        private set

    /**
     * Host app 需使用此方法初始化 home module
     */
    @JvmStatic
    @JvmOverloads
    fun init(
            context: Context,
        localeProvider: LocaleProvider,
            launchHelper: ILaunchHelper? = null,
            customScheme: String = DEFAULT_CUSTOM_SCHEME
    ) {
        // A second call returns before touching anything, so arguments passed to later calls are
        // ignored.
        if (isInitialized) {
            // Skip if already initialized
            return
        }
        isInitialized = true

        this.localeProvider = localeProvider

        this.launchHelper = launchHelper
        this.customScheme = customScheme

        EverydayPreferences.init(context)
    }

    @JvmStatic
    fun notifyTopicSubscribeManagerReady() {
        // Listeners run in a task posted to the main looper rather than on the caller's thread,
        // then the list is cleared, so each queued listener runs once.
        Handler(Looper.getMainLooper()).post {
            topicSubscribeManagerInitListeners.forEach { it.invoke() }
            topicSubscribeManagerInitListeners.clear()
        }
    }

    internal fun registerTopicSubscribeManagerInitListener(listener: () -> Unit) {
        // If the manager already reports its initial subscription done, the listener is dropped
        // and never invoked; a null manager counts as not done, so the listener is queued.
        if (topicSubscribeManager?.isInitSubscriptionDone() == true) {
            return
        }

        topicSubscribeManagerInitListeners.add(listener)
    }

    internal fun unregisterTopicSubscribeManagerInitListener(listener: () -> Unit) {
        // Removal matches by reference, so the same lambda instance passed to register must be
        // given.
        topicSubscribeManagerInitListeners.remove(listener)
    }

    internal const val DEFAULT_CUSTOM_SCHEME = "ysuper"

    internal const val REGION_TW = "TW"
    internal const val REGION_HK = "HK"
}
