/*
 * Draws subtitles only while system captioning is on or a caller has set an override, and keeps
 * their style and text size in step with the system captioning settings. Each constructor calls
 * initCaptioningSupport, which builds a SystemCaptioningSupport with a listener and then applies
 * whatever settings already hold. Text size is DEFAULT_TEXT_SIZE_FRACTION times the system font
 * scale. Attaching calls onResume on that support object, and detaching calls destroy.
 */
package com.dratemex.mobile.client.android.player.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.annotation.RequiresApi
import androidx.media3.common.util.UnstableApi

import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyleCompat
import com.dratemex.mobile.client.android.player.ui.captions.SystemCaptioningSupport

@UnstableApi open class SystemSubtitleLayout : SubtitleLayout {
    /**
     * Set by initCaptioningSupport in every constructor, so it is assigned before any override
     * below reads it.
     */
    lateinit var systemCaptioningSupport: SystemCaptioningSupport

    constructor(
        context: Context
    ) : super(context) {
        initCaptioningSupport(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initCaptioningSupport(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initCaptioningSupport(context)
    }

    @RequiresApi(21)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initCaptioningSupport(context)
    }

    /**
     * The listener handles later changes. The isEnabled check at the end applies the settings
     * already in force at construction, so the layout matches them without waiting for a change
     * event.
     */
    fun initCaptioningSupport(context: Context) {
        systemCaptioningSupport = SystemCaptioningSupport(
            context,
            object : SystemCaptioningSupport.Listener.Base() {
                override fun onEnabledChanged(enabled: Boolean) {
                    // When captioning turns off, style and size are left as they were. Only the
                    // hook and a redraw follow, and dispatchDraw then stops drawing unless the
                    // override is set.
                    if (enabled) {
                        setStyle(systemCaptioningSupport.getUserStyle())
                        setFractionalTextSize(DEFAULT_TEXT_SIZE_FRACTION * systemCaptioningSupport.getFontScale())
                    }
                    systemCaptioningSupportEnabled(enabled)
                    // dispatchDraw reads isEnabled. Without a redraw, captions already on screen
                    // would stay after captioning is disabled.
                    invalidate()
                }

                override fun onFontScaleChanged(fontScale: Float) {
                    // For example, a font scale of 1.5 gives 1.5 times DEFAULT_TEXT_SIZE_FRACTION.
                    // This is applied even while captioning is disabled.
                    val fontSize = DEFAULT_TEXT_SIZE_FRACTION * fontScale
                    setFractionalTextSize(fontSize)
                }

                override fun onUserStyleChanged(userStyle: CaptionStyleCompat) {
                    setStyle(userStyle)
                }
            }
        )

        if (systemCaptioningSupport.isEnabled()) {
            setStyle(systemCaptioningSupport.getUserStyle())
            setFractionalTextSize(DEFAULT_TEXT_SIZE_FRACTION * systemCaptioningSupport.getFontScale())
        }
    }

    /*
     * Subclass has the flexibility to pause/resume the captioning based on feature needs
     */
    open fun systemCaptioningSupportEnabled(enable: Boolean) {}

    private var captionsOverride = false

    /**
     * Skipping super.dispatchDraw hides the child views that draw the captions, while the layout
     * itself keeps its place and size.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (systemCaptioningSupport.isEnabled() || captionsOverride) super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This pairs with destroy in onDetachedFromWindow.
        systemCaptioningSupport.onResume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        systemCaptioningSupport.destroy()
    }

    /**
     * This lets captions be drawn while system captioning is off. invalidate makes the change show
     * at once.
     */
    open fun setCaptionsEnabledOverride(capsOveride: Boolean) {
        this.captionsOverride = capsOveride
        invalidate()
    }
}
