package com.dratemex.mobile.client.android.player.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.media3.common.text.Cue
import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyleCompat

/**
 * Shows the current caption cues as text near the bottom of the player, in the caption style and
 * at a text size given as a fraction of the view's height.
 */
open class SubtitleLayout : FrameLayout {

    private val cueText = TextView(context)
    private var textSizeFraction = DEFAULT_TEXT_SIZE_FRACTION
    private var bottomPaddingFraction = DEFAULT_BOTTOM_PADDING_FRACTION

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @RequiresApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    init {
        cueText.gravity = Gravity.CENTER_HORIZONTAL
        addView(cueText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    /** Shows the text of [cues], one line each; null or empty clears the captions. */
    open fun setCues(cues: List<Cue>?) {
        val text = cues.orEmpty().mapNotNull { it.text }.joinToString("\n")
        cueText.text = text
        cueText.visibility = if (text.isEmpty()) GONE else VISIBLE
    }

    /** Applies a caption style: text and background colours, typeface and padding; null keeps the current one. */
    open fun setStyle(style: CaptionStyleCompat?) {
        if (style == null) return
        cueText.setTextColor(style.foregroundColor)
        cueText.setBackgroundColor(style.backgroundColor)
        cueText.typeface = style.typeface
        cueText.setPadding(style.textPaddingX.toInt(), style.textPaddingY.toInt(),
            style.textPaddingX.toInt(), style.textPaddingY.toInt())
    }

    /** Text size as a fraction of the view's height. */
    open fun setFractionalTextSize(fractionOfHeight: Float) {
        textSizeFraction = fractionOfHeight
        applySizes(height)
    }

    /** Space below the captions as a fraction of the view's height. */
    open fun setBottomPaddingFraction(fraction: Float) {
        bottomPaddingFraction = fraction
        applySizes(height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applySizes(h)
    }

    private fun applySizes(viewHeight: Int) {
        if (viewHeight <= 0) return
        cueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight * textSizeFraction)
        (cueText.layoutParams as? LayoutParams)?.let {
            it.bottomMargin = (viewHeight * bottomPaddingFraction).toInt()
            cueText.layoutParams = it
        }
    }

    companion object {
        /** Default text size: this fraction of the view's height. */
        const val DEFAULT_TEXT_SIZE_FRACTION = 0.0533f

        /** Default space below the captions: this fraction of the view's height. */
        const val DEFAULT_BOTTOM_PADDING_FRACTION = 0.08f
    }
}
