/*
 * An image button that mirrors the system closed-caption setting and is shown only while the bound
 * player has captions available. SystemCaptioningSupport pushes enabled, locale and style changes:
 * enabled changes swap the icon, and all three are sent to telemetry when a player is bound. The
 * view resumes that support on attach and pauses it on detach. A click opens the system captioning
 * settings, or shows a toast when nothing can handle them. bind() moves CaptionsEventHandler from
 * the old player to the new one, and that handler shows or hides the view and selects the first
 * caption track when none is selected.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.player.MediaTrack
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.ClosedCaptionsEventListener
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyleCompat
import com.dratemex.mobile.client.android.player.ui.captions.SystemCaptioningSupport
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import com.dratemex.mobile.client.android.player.util.MediaItemInteractionUtil
import java.util.Locale
import java.util.MissingResourceException

open class ClosedCaptionsControlView : AppCompatImageView, IPlayerControl {

    var player: VDMSPlayer? = null
    private val captionsListener = CaptionsEventHandler()
    private val telemetry = UiTelemetryManager()

    /**
     * Set once in the constructor. The setters below may replace them later.
     */
    @DrawableRes private var disabledDrawable: Int
    @DrawableRes private var enabledDrawable: Int
    private val captioningSupport: SystemCaptioningSupport

    val systemCaptioningSupport: SystemCaptioningSupport
        get() = captioningSupport

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Obtain the drawables to use for disabled/enabled state
        var a = context.obtainStyledAttributes(attrs, R.styleable.ClosedCaptionsControlView)
        try {
            // First obtain the theme-default drawables
            val tv = TypedValue()
            val theme = context.theme
            // tv is reused by both lookups, so the disabled id is read before the second call
            // overwrites it. A resourceId of 0 means the theme gave no drawable, so the bundled
            // icon is used instead.
            theme.resolveAttribute(R.attr.srcCaptionsDisabled, tv, true)
            val disabledDrawableId = if (tv.resourceId == 0) R.drawable.ic_closed_caption_off else tv.resourceId
            theme.resolveAttribute(R.attr.srcCaptionsEnabled, tv, true)
            val enabledDrawableId = if (tv.resourceId == 0) R.drawable.ic_closed_caption_on else tv.resourceId

            // Now check for attributes, defaulting to the theme drawables
            disabledDrawable = a.getResourceId(R.styleable.ClosedCaptionsControlView_srcCaptionsDisabled, disabledDrawableId)
            enabledDrawable = a.getResourceId(R.styleable.ClosedCaptionsControlView_srcCaptionsEnabled, enabledDrawableId)
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            a.recycle()
        }

        // Establish the captioning support event listener
        captioningSupport = SystemCaptioningSupport(context, object : SystemCaptioningSupport.Listener.Base() {
            override fun onEnabledChanged(enabled: Boolean) {
                setCaptionState(enabled)
                // The toggle is logged with the inverse of the new enabled value.
                player?.run { telemetry.logCaptionsToggle(this, !enabled) }
            }

            override fun onLocaleChanged(locale: Locale?) {
                super.onLocaleChanged(locale)

                if (player != null) {
                    try {
                        // A null locale falls back to the default locale. isO3Language throws
                        // MissingResourceException when no three-letter code exists, and then
                        // nothing is logged.
                        val language: String? = (if (locale == null) Locale.getDefault() else locale).isO3Language
                        player?.run { telemetry.logCaptionsLanguageChanged(this, language) }
                    } catch (e: MissingResourceException) {
                        // Ignore
                    }
                }
            }

            override fun onUserStyleChanged(userStyle: CaptionStyleCompat) {
                super.onUserStyleChanged(userStyle)

                player?.run { telemetry.logCaptionsStyleChanged(this, userStyle) }
            }
        })

        // Set the initial state of the view to match the system captioned state
        setCaptionState(captioningSupport.isEnabled())

        // Set the click listener on the image view
        setOnClickListener { v ->
            val intent = Intent(Settings.ACTION_CAPTIONING_SETTINGS)
            // Without an Activity in the context chain, starting an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            val activity = ActivityUtil.scanForActivity(v.context)
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Checking resolution first avoids ActivityNotFoundException on devices without a
            // captioning settings screen.
            if (v.context?.packageManager == null || intent.resolveActivity(v.context.packageManager) == null) {
                Toast.makeText(v.context, R.string.vdms_closed_caption_error_info, Toast.LENGTH_LONG).show()
            } else {
                v.context.startActivity(intent)
            }
            // Logged whether the settings opened or the toast was shown.
            player?.let { telemetry.logCaptionsSettingsDeepLink(it) }
        }
    }

    override fun bind(player: VDMSPlayer?) {
        // The listener is detached from the previous player first, so that player's caption events
        // no longer change this view.
        this.player?.removeClosedCaptionsEventListener(captionsListener)

        // Initial state of the view is off
        if (!isInEditMode) {
            // Hidden until captions are confirmed. Edit mode is skipped so layout previews still
            // show the button.
            visibility = View.GONE
        }

        this.player = player
        player?.run {
            // If the current item already supports captions, the view is shown at once rather than
            // waiting for the availability callback.
            if (currentMediaItem?.let {
                        MediaItemInteractionUtil.isClosedCaptionsAvailable(
                                it
                        )
                } == true) {
                // If a cc-supported type is already loaded, show the control
                visibility = View.VISIBLE
            }

            // Set the CCEventListener to handle CC changes
            addClosedCaptionsEventListener(captionsListener)
        }
    }

    /**
     * Resuming here re-syncs with any setting changed while the view was detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Update the captioning state on resume
        captioningSupport.onResume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        captioningSupport.onPause()
    }

    /**
     * Only changes the icon and content description. The system caption setting itself is
     * untouched.
     */
    fun setCaptionState(enabled: Boolean) {
        UIAccessibilityUtil.setContentDescriptionClosedCaptions(this, enabled)

        if (enabled) {
            setImageResource(enabledDrawable)
        } else {
            setImageResource(disabledDrawable)
        }
    }

    fun setDisabledDrawable(@DrawableRes drawableRes: Int) {
        disabledDrawable = drawableRes
        // The icon is redrawn only when the new drawable matches the current state. For example,
        // setDisabledDrawable while captions are on just stores the id.
        if (!captioningSupport.isEnabled()) {
            setImageResource(disabledDrawable)
        }
    }

    fun setEnabledDrawable(@DrawableRes drawableRes: Int) {
        enabledDrawable = drawableRes
        if (captioningSupport.isEnabled()) {
            setImageResource(enabledDrawable)
        }
    }

    inner class CaptionsEventHandler : ClosedCaptionsEventListener.Base() {
        /**
         * On becoming available, the icon is re-synced with the system setting, which may have
         * changed while the view was hidden.
         */
        override fun onClosedCaptionsAvailable(isClosedCaptionsAvailable: Boolean) {
            if (!isClosedCaptionsAvailable) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setCaptionState(systemCaptioningSupport.isEnabled())
            }
        }

        /**
         * An empty list does nothing. The loop returns at the first selected track; if no track is
         * selected, the first track in the list is passed to updateWithMediaTrack.
         */
        override fun onCaptionTracksDetection(mediaTracks: List<MediaTrack>) {
            if (mediaTracks.isNotEmpty()) {
                for (mediaTrack in mediaTracks) {
                    if (mediaTrack.isSelected) {
                        // Something's already selected, nothing to do
                        return
                    }
                }

                // No captions already selected, choose the first one
                player?.updateWithMediaTrack(mediaTracks[0])
            }
        }
    }
}
