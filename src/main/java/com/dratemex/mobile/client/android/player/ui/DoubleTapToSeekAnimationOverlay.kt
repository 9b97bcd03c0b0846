/*
 * Shows the double-tap-to-seek feedback: a ripple drawn by CircleRippleEffectView at the tap
 * point, and a SecondsView that counts up seconds on the side being sought toward. The constructor
 * inflates the layout, reads styled attributes or falls back to defaults, and wires the ripple's
 * end callback. That callback hides and resets the seconds view, then notifies the listener. Each
 * processTappedArea call starts the seconds animation, flips direction when the tapped half
 * changes, adds seekSeconds to the shown total and repositions the ripple at the tap coordinates.
 * Most public properties pass straight through to the two child views.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat

class DoubleTapToSeekAnimationOverlay : ConstraintLayout {

    /**
     * Resolved on first use, so this lookup only works after the layout has been inflated; the
     * constructor reads it right after inflating.
     */
    private val circleRippleEffectView: CircleRippleEffectView by lazy {
        findViewById(R.id.circle_ripple_animation)
    }

    private val secondsView: SecondsView by lazy {
        findViewById(R.id.seconds_view)
    }

    private val rootLayout: ConstraintLayout by lazy {
        findViewById(R.id.root_animation_layout)
    }

    @StyleRes
    var textAppearance: Int = 0
        private set

    private var animationListener: AnimationListener? = null

    /**
     * The amount added to the displayed total on each tap; the setter is internal, so only this
     * module can change it.
     */
    var seekSeconds: Int = DEFAULT_SEEK_SECONDS
        internal set

    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        // Inflating must come first, because every lazy child lookup and each property setter
        // below reads views from this layout.
        View.inflate(context, R.layout.double_tap_overlay_layout, this)
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.DoubleTapToSeekAnimationOverlay).apply {
                // The attribute value wins, and the dimension resource is the fallback;
                // getDimensionPixelSize rounds to whole pixels before the value becomes a Float.
                arcSize = this.getDimensionPixelSize(
                        R.styleable.DoubleTapToSeekAnimationOverlay_arcSize,
                        context.resources.getDimensionPixelSize(
                                R.dimen.vdms_player_double_tap_to_seek_arc_size
                        )
                ).toFloat()

                circleForegroundColor = this.getColor(
                        R.styleable.DoubleTapToSeekAnimationOverlay_circleForegroundColor,
                        defaultBgColor
                )
                // Both durations are read as Int from the attributes and stored as Long.
                rippleAnimationDuration = this.getInt(
                        R.styleable.DoubleTapToSeekAnimationOverlay_rippleAnimationDuration,
                        DEFAULT_RIPPLE_ANIMATION_DURATION.toInt()
                ).toLong()

                iconAnimationDuration = this.getInt(
                        R.styleable.DoubleTapToSeekAnimationOverlay_iconAnimationDuration,
                        DEFAULT_ICON_ANIMATION_DURATION.toInt()
                ).toLong()

                // The icon setter stops the seconds animation before it swaps the drawable.
                icon = this.getResourceId(
                        R.styleable.DoubleTapToSeekAnimationOverlay_icon,
                        R.drawable.ic_10_sec_forward
                )
                applyTextAppearance(
                        this.getResourceId(
                                R.styleable.DoubleTapToSeekAnimationOverlay_textAppearance,
                                R.style.DoubleTapToSeekTextAppearance
                        )
                )
                // Releases the TypedArray once every value above has been read.
                recycle()
            }
        } ?: let {
            arcSize = context.resources.getDimensionPixelSize(
                    R.dimen.vdms_player_double_tap_to_seek_arc_size
            ).toFloat()
            circleForegroundColor = defaultBgColor
            rippleAnimationDuration = DEFAULT_RIPPLE_ANIMATION_DURATION
            iconAnimationDuration = DEFAULT_ICON_ANIMATION_DURATION
            applyTextAppearance(R.style.DoubleTapToSeekTextAppearance)
        }
        // The overlay starts in the forward state, anchored to the end edge; alignSecondsView also
        // starts the seconds animation.
        secondsView.isForward = true
        alignSecondsView(true)
        // When the ripple finishes, the count is reset to 0, so the next series of taps starts
        // again from seekSeconds.
        circleRippleEffectView.setPerformAtEnd {
            secondsView.visibility = INVISIBLE
            secondsView.seconds = 0
            secondsView.stop()
            animationListener?.onAnimationEnd()
        }
    }

    constructor(
        context: Context
    ) : this(context, null) {
        // Only this code-created path starts hidden; the attribute constructor keeps the inflated
        // layout's visibility.
        visibility = INVISIBLE
    }

    fun arcSize(@DimenRes resId: Int): DoubleTapToSeekAnimationOverlay {
        // getDimension returns unrounded float pixels, unlike the rounded pixel size used in the
        // attribute path.
        arcSize = context.resources.getDimension(resId)
        return this
    }

    fun arcSize(px: Float): DoubleTapToSeekAnimationOverlay {
        arcSize = px
        return this
    }

    private fun applyTextAppearance(@StyleRes value: Int) {
        TextViewCompat.setTextAppearance(secondsView.secondsTextView, value)
        textAppearance = value
    }

    // Anchors the seconds view to the parent's end edge when seeking forward, to its start edge otherwise.
    fun alignSecondsView(forward: Boolean) {
        // Clones the current constraints so only the seconds view's horizontal anchor changes;
        // clearing the opposite side first keeps the view from being pinned to both edges.
        val set = ConstraintSet()
        set.clone(rootLayout)
        if (forward) {
            set.clear(secondsView.id, ConstraintSet.START)
            set.connect(secondsView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        } else {
            set.clear(secondsView.id, ConstraintSet.END)
            set.connect(secondsView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        }
        // start runs on every realignment, so setSeekDirection also starts the animation.
        secondsView.start()
        set.applyTo(rootLayout)
    }

    fun animationListener(listener: AnimationListener): DoubleTapToSeekAnimationOverlay {
        animationListener = listener
        return this
    }

    /**
     * Realigns the view and resets the count to 0, so switching sides drops the total built up in
     * the other direction.
     */
    fun setSeekDirection(forward: Boolean) {
        if (forward) {
            secondsView.apply {
                alignSecondsView(true)
                isForward = true
                this.seconds = 0
            }
        } else {
            secondsView.apply {
                alignSecondsView(false)
                isForward = false
                this.seconds = 0
            }
        }
    }

    var arcSize: Float
        get() = circleRippleEffectView.arcSize
        set(value) {
            circleRippleEffectView.arcSize = value
        }

    var circleForegroundColor: Int
        get() = circleRippleEffectView.circleColor
        set(value) {
            circleRippleEffectView.circleColor = value
        }

    var icon: Int
        get() = secondsView.icon
        set(value) {
            secondsView.stop()
            secondsView.icon = value
        }

    var iconAnimationDuration: Long
        get() = secondsView.cycleDuration
        set(value) {
            secondsView.cycleDuration = value
        }

    var rippleAnimationDuration: Long
        get() = circleRippleEffectView.animationDuration
        /**
         * The setter is private, so the value is only set by the constructor, from the attributes
         * or the default.
         */
        private set(value) {
            circleRippleEffectView.animationDuration = value
        }

    /**
     * Example with seekSeconds 10: three right-half taps show 10, 20 and 30; a following left-half
     * tap flips the direction, resets the count to 0 and shows 10. onAnimationStart fires on every
     * tap, not just the first.
     */
    fun processTappedArea(viewTapArea: ViewTapArea) {
        animationListener?.onAnimationStart()
        secondsView.apply {
            visibility = VISIBLE
            start().also {
                when (viewTapArea) {
                    is ViewTapArea.LeftHalf -> {
                        if (secondsView.isForward) {
                            setSeekDirection(false)
                        }
                        seconds += seekSeconds
                    }
                    is ViewTapArea.RightHalf -> {
                        if (!secondsView.isForward) {
                            setSeekDirection(true)
                        }
                        seconds += seekSeconds
                    }
                }
            }
        }
        // Hands the position update to resetAnimation as a block, which moves the ripple to this
        // tap's coordinates.
        circleRippleEffectView.resetAnimation {
            circleRippleEffectView.updatePosition(
                    viewTapArea.coordinates.posX,
                    viewTapArea.coordinates.posY
            )
        }
    }

    interface AnimationListener {
        fun onAnimationEnd()
        fun onAnimationStart()
    }

    companion object {
        /**
         * A getter, so the color is recomputed on each read: white with 0.3 alpha.
         */
        val defaultBgColor: Int
            get() = ColorWithAlphaUtil.getColorWithAlpha(Color.WHITE, 0.3f)

        const val DEFAULT_SEEK_SECONDS = 10
        const val DEFAULT_RIPPLE_ANIMATION_DURATION = 1250L
        const val DEFAULT_ICON_ANIMATION_DURATION = 1000L
    }
}
