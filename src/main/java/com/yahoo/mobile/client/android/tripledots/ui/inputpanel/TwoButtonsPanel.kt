/*
 * Shows a fixed-height bar of two buttons and forwards their throttled clicks to one
 * EventListener. Init inflates the layout and binds both buttons, so the text setters work right
 * after construction.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R

class TwoButtonsPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setEventListener runs, so earlier clicks are dropped; the handlers read it at
     * click time, so a listener set later still gets clicks.
     */
    private var listener: EventListener? = null

    private val primaryButton: Button
    private val secondaryButton: Button

    init {
        inflate(context, R.layout.tds_view_two_buttons_panel, this)
        setBackgroundColor(context.getStyledAttrs().getColor(R.attr.tdsInputPanelMainColor))
        primaryButton = findViewById(R.id.tds_primary_button)
        secondaryButton = findViewById(R.id.tds_bun_clear)
        primaryButton.throttle.setOnClickListener { _ ->
            listener?.onPrimaryButtonClicked()
        }
        secondaryButton.throttle.setOnClickListener { _ ->
            listener?.onSecondaryButtonClicked()
        }
    }

    /**
     * Passes the parent's width spec through but forces the height to exactly 72 dp, whatever the
     * layout params ask for.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(72.dpInt, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    fun setEventListener(eventListener: EventListener) {
        listener = eventListener
    }

    fun setPrimaryButtonText(text: String) {
        primaryButton.text = text
    }

    fun setSecondaryButtonText(text: String) {
        secondaryButton.text = text
    }

    interface EventListener {
        fun onPrimaryButtonClicked()
        fun onSecondaryButtonClicked()
    }
}
