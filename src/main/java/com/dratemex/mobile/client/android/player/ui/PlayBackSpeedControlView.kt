package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.dratemex.mobile.client.android.player.PlaybackParameters
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * A control that shows the current playback rate and, when tapped, displays
 * a popup menu allowing the user to select from the supported speeds.
 */
@Suppress("TooManyFunctions")
@StabilityInferred(parameters = 0)
class PlayBackSpeedControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), IPlayerControl {

    internal var player: VDMSPlayer? = null
    internal lateinit var popupWindow: PopupWindow
    internal lateinit var controlsLayout: ControlsLayout

    /** Lazy-loaded list of speed rate values from this library's string resource. */
    private val playBackSpeedValues: List<Float> by lazy {
        // Expects a comma-separated list of floats with no spaces; an entry that does not parse
        // throws on the first popup.
        context.getString(R.string.vdms_playback_speed_values)
            .split(",")
            .map { it.toFloat() }
    }

    /** Current playback speed. Defaults to normal (1.0x). */
    internal var playbackSpeed = 1.0f

    init {
        // Set the initial display text.
        text = formatSpeed(playbackSpeed)

        // Set the default text color.
        setTextColor(ContextCompat.getColor(context, R.color.color_text_dark_mode))

        // When this view is clicked, show the speed selection popup.
        setOnClickListener {
            showSpeedPopup(it)
        }
    }

    /**
     * Formats a given speed value (e.g., 1.0f, 1.5f) into a display string (e.g., "1x", "1.5x").
     */
    internal fun formatSpeed(speed: Float): String {
        // Only 1.0 drops the decimal: 1.0f gives "1x", while 2.0f gives "2.0x" and 1.5f gives
        // "1.5x".
        return if (speed == 1.0f) "${speed.toInt()}x" else "${speed}x"
    }

    /**
     * Returns the text color to use for items in the speed selection popup.
     */
    private fun getSpeedTextColor(): Int {
        return ContextCompat.getColor(context, R.color.vdms_progress)
    }

    /**
     * Creates and shows the speed selection popup anchored to the given view.
     *
     * The popup displays each available speed (from the configurable string resource) as a TextView.
     */
    private fun showSpeedPopup(anchor: View) {
        // Disable the ControlsLayout timer if available.
        if (::controlsLayout.isInitialized) {
            // Keeps the controls shown while the popup is open so they do not auto-hide under it.
            controlsLayout.setIndefinite(true)
            controlsLayout.showControls(true)
        }

        // Create a vertical LinearLayout to hold the speed options.
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.popup_background)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Create a PopupWindow with the layout.
        val popup = PopupWindow(
            layout,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true // Focusable
        ).apply {
            // A new popup is built on every tap; only the latest one is held in popupWindow.
            setOnDismissListener(PlaybackSpeedDismissListener(this@PlayBackSpeedControlView))
        }
        popupWindow = popup

        // Populate the popup with speed options.
        playBackSpeedValues.forEach { speed ->
            val item = TextView(context).apply {
                text = formatSpeed(speed)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(
                    R.dimen.playbackspeed_popup_textview_size
                ).toFloat())
                val paddingLeft = resources.getDimensionPixelSize(
                    R.dimen.playBackSpeedTextView_padding_left
                )
                val paddingTop = resources.getDimensionPixelSize(
                    R.dimen.playBackSpeedTextView_padding_top
                )
                val paddingRight = resources.getDimensionPixelSize(
                    R.dimen.playBackSpeedTextView_padding_right
                )
                val paddingBottom = resources.getDimensionPixelSize(
                    R.dimen.playBackSpeedTextView_padding_bottom
                )
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

                // Use the speed option text color.
                setTextColor(getSpeedTextColor())
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        resources.getDimensionPixelSize(
                            R.dimen.playBackSpeedTextview_margin_left
                        ),
                        resources.getDimensionPixelSize(
                            R.dimen.playBackSpeedTextview_margin_top
                        ),
                        resources.getDimensionPixelSize(
                            R.dimen.playBackSpeedTextview_margin_right
                        ),
                        resources.getDimensionPixelSize(
                            R.dimen.playBackSpeedTextview_margin_bottom
                        )
                    )
                }

                // When the option is clicked, update banner
                setOnClickListener {
                    // Re-enables the controls timer only after a choice; dismissing without
                    // choosing leaves it to the dismiss listener.
                    onSpeedSelected(speed)
                    // If the ControlsLayout timer is disabled, re-enable it.
                    if (this@PlayBackSpeedControlView::controlsLayout.isInitialized &&
                        controlsLayout.indefiniteOverride) {
                        controlsLayout.setIndefinite(false)
                    }
                }
            }
            layout.addView(item)
        }

        // Measure the popup layout so we can adjust its position.
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        // Measured with UNSPECIFIED so measuredHeight is known before showing, letting the popup
        // sit directly above the anchor.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupHeight = layout.measuredHeight
        // Screen coordinates of the anchor's top-left; subtracting the height places the popup's
        // bottom edge at the anchor's top, e.g. anchor y 900 and height 300 gives y 600.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y - popupHeight)
    }

    /**
     * Called when a speed option is selected.
     *
     * Updates the display text and applies the new playback speed.
     */
    private fun onSpeedSelected(newSpeed: Float) {
        playbackSpeed = newSpeed
        // The label is updated even with no bound player; only the playback rate change is
        // skipped.
        player?.setPlaybackParameter(PlaybackParameters(newSpeed))
        text = formatSpeed(newSpeed)
        // Assumes the popup exists; this runs only from an item click, which happens after
        // showSpeedPopup assigned popupWindow.
        popupWindow.dismiss()
    }

    /**
     * Traverses the view hierarchy upward to find and return the ControlsLayout, if available.
     */
    private fun findParentControlsLayout(): ControlsLayout? {
        var parent: ViewParent? = this.parent
        while (parent != null) {
            if (parent is ControlsLayout) {
                // Returns the nearest ControlsLayout ancestor; further ones up the tree are
                // ignored.
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    // --- IPlayerControl Implementation ---

    override fun bind(player: VDMSPlayer?) {
        // Bind to the provided player. We use this to trigger actual playback speed changes.
        this.player = player
        // A null player keeps any previously found controlsLayout.
        if (player == null) return

        // Find and store a reference to the parent ControlsLayout, if there is one.
        findParentControlsLayout()?.let { controlsLayout = it }
    }
}
