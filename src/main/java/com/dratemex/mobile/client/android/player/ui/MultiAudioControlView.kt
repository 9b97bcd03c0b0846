/*
 * Offers an audio-language picker that stays hidden until the bound player reports available audio
 * languages. The listener stores the sorted language set and the selected language, then shows the
 * icon. Tapping opens a dialog listing every other language; choosing one updates the player's
 * preferred language, logs the change and makes it the current language. The icon drawable is
 * chosen at construction time.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.MultiAudioLanguageListener
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

import java.util.SortedSet

class MultiAudioControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr),
    IPlayerControl {

    internal var player: VDMSPlayer? = null
    internal val telemetryManager = UiTelemetryManager()

    internal var currentLanguage: String? = null
    private var languages: SortedSet<String> = sortedSetOf()
    private var imageResId: Int = 0

    private val languageListener = object : MultiAudioLanguageListener {
        override fun onMultiAudioLanguageAvailable(
            newLanguages: SortedSet<String>,
            selectedLanguage: String
        ) {
            languages = newLanguages
            currentLanguage = selectedLanguage

            visibility = View.VISIBLE
            setImageResource(imageResId)
        }
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiAudioControlView)
        try {
            val value = TypedValue()
            context.theme.resolveAttribute(R.attr.multiAudioDrawable, value, true)
            val theme = value.resourceId
            // Order of precedence is the view's own attribute, then the theme's
            // multiAudioDrawable, then the bundled icon. A resourceId of 0 means the theme does
            // not define the attribute.
            val defaultResId = if (theme != 0) {
                theme
            } else {
                R.drawable.ic_fuji_multi_audio
            }
            imageResId = typedArray.getResourceId(R.styleable.MultiAudioControlView_multiAudioDrawable, defaultResId)
        } finally {
            typedArray.recycle()
        }

        if (isInEditMode) {
            visibility = View.VISIBLE
            setImageResource(imageResId)
        } else {
            visibility = View.GONE
        }

        setOnClickListener {
            // Example: languages {de, en, fr} with en selected lists de and fr, so which indexes
            // this filtered array, not the full set.
            val moreLanguages = languages.filter { lang -> lang != currentLanguage }.toTypedArray()
            val dialog = AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.vdms_select_audio_language))
                .setItems(moreLanguages) { dialog, which ->
                    val newLanguage = moreLanguages[which]
                    player?.let {
                        it.updatePreferredAudioLanguage(newLanguage)
                        // Logged before currentLanguage is overwritten, so the event records both
                        // the old and the new language.
                        telemetryManager.logAudioStreamLanguageChange(it, currentLanguage, newLanguage)
                    }

                    currentLanguage = newLanguage
                    dialog.dismiss()
                 }
                .show()

            dialog.setCanceledOnTouchOutside(true)
        }

        UIAccessibilityUtil.setContentDescriptionMultiAudio(this)
    }

    override fun bind(player: VDMSPlayer?) {
        this.player?.removeMultiAudioLanguageListener(languageListener)
        // Hidden on every rebind until the new player reports languages, and shown in edit mode so
        // the layout preview has something to draw.
        this.visibility = if (this.isInEditMode) View.VISIBLE else View.GONE

        if (player == null) {
            return
        }

        this.player = player
        player.addMultiAudioLanguageListener(languageListener)
    }

    /**
     * Remembers the drawable but applies it only while the view is visible. The language listener
     * sets VISIBLE before calling this, which is what makes the icon appear.
     */
    override fun setImageResource(@DrawableRes resId: Int) {
        imageResId = resId
        if (visibility == VISIBLE) {
            super.setImageResource(resId)
        }
    }
}
