/*
 * Holds process-wide settings for the mbox library in one singleton: host environment, log level,
 * theme, HTTP client setup, tracking delegate and image loader. Each setter returns the object
 * itself so calls can be chained. The application context is kept in ContextRegistry through a
 * weak reference. Host environment, log level and theme fall back to defaults on first read, while
 * the tracking delegate and image loader must be set before they are read, or their getters throw.
 */
package com.yahoo.mobile.client.android.mbox

import android.content.Context
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxThemeConfig
import com.yahoo.mobile.client.android.mbox.listener.MboxHttpClientConfiguration
import com.yahoo.mobile.client.android.mbox.listener.MboxImageLoader
import com.yahoo.mobile.client.android.mbox.listener.MboxTrackingDelegate
import com.yahoo.mobile.client.android.mbox.model.MboxLogLevel
import com.yahoo.mobile.client.android.mbox.util.BroadcastEvent
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

object MboxEnvironment {

    private var trackingDelegateRef: MboxTrackingDelegate? = null
    private var imageLoaderRef: MboxImageLoader? = null

    private lateinit var _hostEnvironment: MboxHostEnv
    private lateinit var _logLevel: MboxLogLevel
    private lateinit var _themeConfig: MboxThemeConfig

    /**
     * Returns the object itself so Java callers can reach it through a static method.
     */
    @JvmStatic
    fun getInstance() = this

    var hostEnvironment: MboxHostEnv
        get() {
            // On a first read with nothing set, Production is stored and returned; a later
            // setHostEnvironment call still replaces it.
            if (::_hostEnvironment.isInitialized) {
                return _hostEnvironment
            } else {
                _hostEnvironment = MboxHostEnv.Production
                return _hostEnvironment
            }
        }
        private set(env) {
            _hostEnvironment = env
        }

    var logLevel: MboxLogLevel
        get() {
            if (::_logLevel.isInitialized) {
                return _logLevel
            } else {
                _logLevel = MboxLogLevel.None
                return _logLevel
            }
        }
        private set(level) {
            _logLevel = level
        }

    /**
     * Throws IllegalStateException until setTrackingDelegate has been called, since there is no
     * default.
     */
    val trackingDelegate: MboxTrackingDelegate
        get() = trackingDelegateRef
            ?: throw IllegalStateException("trackingDelegate is null, please setup by MboxEnvironment.setTrackingDelegate().")

    val imageLoader: MboxImageLoader
        get() = imageLoaderRef
            ?: throw IllegalStateException("imageLoader is null, please setup by MboxEnvironment.setImageLoader().")

    /**
     * Stays null unless setHttpClientConfiguration is called, because no default is built here.
     */
    var httpClientConfiguration: MboxHttpClientConfiguration? = null
        private set

    var themeConfig: MboxThemeConfig
        get() {
            if (::_themeConfig.isInitialized) {
                return _themeConfig
            } else {
                _themeConfig = MboxThemeConfig.createDefault()
                return _themeConfig
            }
        }
        set(config) {
            _themeConfig = config
        }

    val context: Context
        get() = ContextRegistry.getApplicationContext()

    fun setContext(context: Context) : MboxEnvironment {
        // Prefers the application context and falls back to the given context when that is null;
        // only a weak reference to it is stored.
        val appContext = context.applicationContext ?: context
        ContextRegistry.applicationContextRef = WeakReference(appContext)
        return this
    }

    fun setTrackingDelegate(delegate: MboxTrackingDelegate) : MboxEnvironment {
        this.trackingDelegateRef  = delegate
        return this
    }

    fun setImageLoader(loader : MboxImageLoader) : MboxEnvironment {
        this.imageLoaderRef = loader
        return this
    }

    fun setHostEnvironment(env: MboxHostEnv) : MboxEnvironment {
        this.hostEnvironment = env
        return this
    }

    fun setHttpClientConfiguration(configuration: MboxHttpClientConfiguration) : MboxEnvironment {
        this.httpClientConfiguration = configuration
        return this
    }


    fun setLogLevel(logLevel: MboxLogLevel) : MboxEnvironment {
        this.logLevel = logLevel
        return this
    }

    /**
     * Sends the NewMessage broadcast with the context passed in, not the one stored in
     * ContextRegistry.
     */
    fun sendNewMessageEvent(context: Context) {
        BroadcastEvent.NewMessage().send(context)
    }

}
