package com.dratemex.mobile.client.android.player.ui.captions

import android.content.Context
import android.view.accessibility.CaptioningManager
import java.util.Locale

/**
 * A class that provides support to listen for changes to the caption rendering options
 * on the device.
 */
open class SystemCaptioningSupport(context: Context, private val mListener: Listener) {

    /**
     * Null when the captioning service is unavailable; every method then falls back to defaults
     * and never registers a listener.
     */
    private val captioningManager =
        context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager?

    private val changeListener = CaptioningChangeListener(this)

    /**
     * Whether or not captions are enabled via system settings
     */
    private var enabled: Boolean = false

    /**
     * The current caption style defined via system settings
     */
    private var captionStyle: CaptionStyleCompat = CaptionStyleCompat.DEFAULT

    /**
     * The current locale defined via system settings
     */
    private var locale: Locale? = null

    private var fontScale: Float = 1f
    private var listening = false

    /**
     * Seeds the cache so the first resume only reports settings that differ from construction
     * time.
     */
    init {
        if (captioningManager != null) {
            enabled = captioningManager.isEnabled
            fontScale = captioningManager.fontScale
            locale = captioningManager.locale
            captionStyle = CaptionStyleCompat.createFromCaptionStyle(captioningManager.userStyle)
        }
    }

    /**
     * Stop listening for caption settings updates
     */
    open fun destroy() {
        onPause()
    }

    /**
     * @return The current font scale to render the caption's text at
     */
    open fun getFontScale(): Float {
        // While listening, the cached value is kept current by the change listener; otherwise the
        // system is read directly, with 1 as the scale when no captioning service exists.
        return if (listening) fontScale else captioningManager?.fontScale ?: 1f
    }

    /**
     * @return The current user style of the caption rendering
     */
    open fun getUserStyle(): CaptionStyleCompat? {
        if (listening) return captionStyle
        val captioningManager = captioningManager ?: return CaptionStyleCompat.DEFAULT
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager.userStyle)
    }

    /**
     * @return Whether or not captions are enabled via system settings
     */
    open fun isEnabled(): Boolean {
        return if (listening) enabled else captioningManager?.isEnabled ?: false
    }

    /**
     * Safe to call repeatedly; unregisters only if currently registered.
     */
    open fun onPause() {
        if (listening && captioningManager != null) {
            captioningManager.removeCaptioningChangeListener(changeListener)
            listening = false
        }
    }

    /**
     * Guarded by listening so a second resume never registers the change listener twice.
     */
    open fun onResume() {
        if (!listening && captioningManager != null) {
            captioningManager.addCaptioningChangeListener(changeListener)

            // force update of system captioning manager values
            changeListener.onEnabledChanged(captioningManager.isEnabled)
            changeListener.onFontScaleChanged(captioningManager.fontScale)
            changeListener.onLocaleChanged(captioningManager.locale)
            // Each change listener below fires only when the value differs from the cache, so this
            // push reaches the listener only for settings changed while paused.
            changeListener.onUserStyleChanged(captioningManager.userStyle)
            // Set only after the forced updates, so getters keep reading the system, not the
            // half-refreshed cache, until every value is synced.
            listening = true
        }
    }

    interface Listener {
        fun onEnabledChanged(enabled: Boolean)
        fun onFontScaleChanged(fontScale: Float)
        fun onLocaleChanged(locale: Locale?)
        fun onUserStyleChanged(userStyle: CaptionStyleCompat)

        /**
         * No-op implementation so callers can override only the callbacks they need.
         */
        open class Base : Listener {
            override fun onEnabledChanged(enabled: Boolean) {}
            override fun onFontScaleChanged(fontScale: Float) {}
            override fun onLocaleChanged(locale: Locale?) {}
            override fun onUserStyleChanged(userStyle: CaptionStyleCompat) {}
        }
    }

    /**
     * Keeps the cached caption settings in sync with the system and forwards changes to the listener.
     */
    private class CaptioningChangeListener(private val support: SystemCaptioningSupport) :
        CaptioningManager.CaptioningChangeListener() {

        override fun onEnabledChanged(enabled: Boolean) {
            if (support.enabled != enabled) {
                support.enabled = enabled
                support.mListener.onEnabledChanged(support.enabled)
            }
        }

        override fun onFontScaleChanged(fontScale: Float) {
            if (support.fontScale != fontScale) {
                support.fontScale = fontScale
                support.mListener.onFontScaleChanged(support.fontScale)
            }
        }

        override fun onLocaleChanged(locale: Locale?) {
            // Null to null and equal locales report nothing; any other change, including a switch
            // back to null, is forwarded.
            if ((support.locale == null && locale != null) ||
                (support.locale != null && support.locale != locale)
            ) {
                support.locale = locale
                support.mListener.onLocaleChanged(support.locale)
            }
        }

        override fun onUserStyleChanged(userStyle: CaptioningManager.CaptionStyle) {
            val newCaptionStyle = CaptionStyleCompat.createFromCaptionStyle(userStyle)
            // Typeface is compared by reference, so an equal but distinct typeface instance still
            // counts as a change.
            if (newCaptionStyle.backgroundColor != support.captionStyle.backgroundColor ||
                newCaptionStyle.edgeColor != support.captionStyle.edgeColor ||
                newCaptionStyle.edgeType != support.captionStyle.edgeType ||
                newCaptionStyle.foregroundColor != support.captionStyle.foregroundColor ||
                newCaptionStyle.typeface !== support.captionStyle.typeface ||
                newCaptionStyle.windowColor != support.captionStyle.windowColor
            ) {
                support.captionStyle = newCaptionStyle
                support.mListener.onUserStyleChanged(support.captionStyle)
            }
        }
    }

    companion object

}
