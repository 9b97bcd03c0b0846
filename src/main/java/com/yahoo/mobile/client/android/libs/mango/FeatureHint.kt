/*
 * Draws a tooltip inside a window's decor view next to an anchor view, with one of two arrows
 * pointing at the anchor's center. Builder collects text, colors, icon and behavior flags, and
 * build() pushes them into a new instance; a nonzero resource id takes priority over a plain color
 * or drawable. show() posts a task that checks the anchor and the text, computes the margins and
 * arrow placement, adds the view to the decor view and fades it in, then starts the auto-dismiss
 * countdown and anchor tracking when they are enabled. The computed anchor center and
 * AnchorPosition are shared state that the animation pivot reads, so positioning must run before
 * any animation. remove() fades the view out, notifies the listener and calls clear(), which drops
 * the anchor, the listener and the pending countdown, so a cleared instance cannot be shown again.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.libs.mango.featurehint.R
import com.yahoo.mobile.client.android.libs.mango.utils.DeviceUtils
import com.yahoo.mobile.client.android.libs.mango.utils.ViewUtils

import java.lang.ref.WeakReference

/**
 * FeatureHint, also known as tooltip, is a tiny popup that shows a text and an optional icon.
 * It points to an anchor view on the screen.
 *
 * @param [context] the context used to initialize views and styles.
 * @param [window] the window associated with the [anchor] used for initializing the root layout and adding it.
 * @param [anchor] the anchor view weak reference, the tooltip will point this element. Note the
 *        measuredSize is used for determining its position, make sure it has been measured before use.
 */
@SuppressLint("ViewConstructor")
class FeatureHint private constructor(
    context: Context,
    private val window: Window,
    private val anchorWeakReference: WeakReference<View>
) : RelativeLayout(context), View.OnClickListener {
    companion object {
        /**
         * Half-width in pixels of the central band: when the truncated distance between the anchor
         * center and the screen's horizontal midpoint is within 10 px, getAnchorPosition treats
         * the anchor as centered.
         */
        private const val ALLOWANCE = 10
        private const val ANIMATION_TRANSITION_DURATION = 200L
        /**
         * Tick length of startCountDownTimer. The remaining time drops by this step, so a
         * countdown is in effect rounded up to whole seconds; for example, 2500 ms removes the
         * hint after about 3000 ms.
         */
        private const val DEFAULT_COUNT_DOWN_INTERVAL = 1000L
        /**
         * With this default, the ticks at 0, 1000 and so on through 5000 ms still find time left,
         * and the tick at about 6000 ms removes the hint.
         */
        private const val DEFAULT_COUNT_DOWN_MILLISECOND = 6000L // default 6s
        private const val TAG = "FeatureHint"
    }

    /**
     * @property hPos the horizontal part of the screen where the anchor lies.
     * @property [vPos] decides whether the tooltip is shown below ([VerticalPosition.TOP])
     *                  or above ([VerticalPosition.CENTER], [VerticalPosition.BOTTOM]) the anchor.
     */
    enum class AnchorPosition(val hPos: HorizontalPosition, val vPos: VerticalPosition) {
        /**
         * Only vPos is read when placing the hint. TOP puts the hint below the anchor with the top
         * arrow, and CENTER or BOTTOM put it above the anchor with the bottom arrow; horizontal
         * placement comes from getMarginLeft.
         */
        LEFT_TOP(HorizontalPosition.LEFT, VerticalPosition.TOP),
        RIGHT_TOP(HorizontalPosition.RIGHT, VerticalPosition.TOP),
        /**
         * Chosen only for a horizontally centered anchor whose truncated vertical distance from
         * the usable midpoint is exactly 0, with no forced hint position.
         */
        CENTER(HorizontalPosition.CENTER, VerticalPosition.CENTER),
        CENTER_TOP(HorizontalPosition.CENTER, VerticalPosition.TOP),
        CENTER_BOTTOM(HorizontalPosition.CENTER, VerticalPosition.BOTTOM),
        LEFT_BOTTOM(HorizontalPosition.LEFT, VerticalPosition.BOTTOM),
        RIGHT_BOTTOM(HorizontalPosition.RIGHT, VerticalPosition.BOTTOM),
        /**
         * Starting value of the anchorPosition field; for it, changeArrowVisibility leaves both
         * arrows untouched and the top margin becomes 0.
         */
        UNIDENTIFIED(HorizontalPosition.UNIDENTIFIED, VerticalPosition.UNIDENTIFIED)
    }

    enum class HorizontalPosition {
        LEFT, CENTER, RIGHT, UNIDENTIFIED
    }

    enum class VerticalPosition {
        TOP, CENTER, BOTTOM, UNIDENTIFIED
    }

    /**
     * When set, this overrides the vertical choice: ABOVE_ANCHOR maps to a *_BOTTOM position and
     * BELOW_ANCHOR to a *_TOP position, whichever half of the screen the anchor is in.
     */
    enum class HintPosition {
        ABOVE_ANCHOR,
        BELOW_ANCHOR
    }

    interface FeatureHintClickListener {
        /**
         * Called by onClick, which is registered only on the card body and not on the arrows.
         */
        fun onFeatureHintClick(featureHint: FeatureHint)
        /**
         * Called from remove() when the fade-out starts, not when it ends.
         */
        fun onFeatureHintRemoved(featureHint: FeatureHint)
    }

    /**
     * [FeatureHint] Builder, help to initialize a [FeatureHint] widget.
     *
     * @param [context] context used for resolving resources and creating the widget.
     * @param [window] window associated with [anchor], used for attaching [FeatureHint] widget
     * @param [anchor] the view the [FeatureHint] widget points to, used for positioning it
     */
    class Builder(private val context: Context, private val window: Window, private val anchor: View) {

        /**
         * Resource ids default to 0, meaning unset; build() resolves a nonzero id, which wins over
         * the matching ColorInt or Drawable value.
         */
        @ColorRes
        private var backgroundColorRes: Int = 0
        @ColorRes
        private var textColorRes: Int = 0
        @DrawableRes
        private var iconDrawableRes: Int = 0

        @ColorInt
        private var backgroundColor: Int = Color.GRAY
        @ColorInt
        private var textColor: Int = Color.BLACK

        private var iconDrawable: Drawable? = null
        private var listener: FeatureHintClickListener? = null
        private var text: CharSequence? = null
        /**
         * A value of 0 keeps the size from the inflated layout, because setTextSize ignores values
         * that are not positive.
         */
        private var textSize: Float = 0f
        private var textUnit: Int = TypedValue.COMPLEX_UNIT_SP
        private var enableDynamicHintPosition: Boolean = true // enable dynamic position by default
        private var moveWithAnchor: Boolean = false
        private var allowAnchorPartialVisible: Boolean = false
        private var isForceDismissWhenTouch: Boolean = false
        /**
         * Milliseconds before automatic removal; show() skips the countdown for zero or negative
         * values.
         */
        private var countDown: Long = DEFAULT_COUNT_DOWN_MILLISECOND
        /**
         * A null value lets getAnchorPosition choose above or below from the anchor's half of the
         * screen.
         */
        private var forceHintPosition: HintPosition? = null

        fun allowAnchorPartialVisible(allow: Boolean): Builder {
            this.allowAnchorPartialVisible = allow
            return this
        }

        fun backgroundColor(@ColorInt color: Int): Builder {
            this.backgroundColor = color
            return this
        }

        fun backgroundColorRes(@ColorRes colorRes: Int): Builder {
            this.backgroundColorRes = colorRes
            return this
        }

        /**
         * Each call creates a new instance that wraps the anchor in a new WeakReference.
         */
        fun build(): FeatureHint {
            return FeatureHint(context, window, WeakReference(anchor)).apply {
                // A null text leaves the TextView empty, so show() later reports false through
                // isContentValid.
                setText(this@Builder.text)
                setTextSize(textUnit, this@Builder.textSize)
                setTextColor(getColorInt(textColorRes, textColor))
                setIconDrawable(getDrawable(iconDrawableRes, iconDrawable))

                val colorInt = getColorInt(backgroundColorRes, backgroundColor)

                // setArrowColor skips 0, so a color int of 0 leaves the arrows at their layout
                // color while the body still receives it.
                setArrowColor(colorInt)
                setBodyBackgroundColor(colorInt)

                featureHintListener = this@Builder.listener
                shouldMoveWithAnchor = moveWithAnchor
                isForceDismissWhenTouch = this@Builder.isForceDismissWhenTouch

                countDown = this@Builder.countDown

                // With dynamic positioning off, the position is still computed once, because
                // anchorPosition starts as UNIDENTIFIED.
                enableDynamicHintPosition = this@Builder.enableDynamicHintPosition
                forceHintPosition = this@Builder.forceHintPosition
                allowAnchorPartialVisible = this@Builder.allowAnchorPartialVisible
            }
        }

        fun countDown(value: Long): Builder {
            this.countDown = value
            return this
        }

        /**
         * Enable automatic hint position switching if needed. Default value is true
         *
         * @param enable true means hint can dynamically change its position to be shown properly in terms of anchor position
         *               and false means hint will fixed be anchored after it was shown
         */
        fun enableDynamicHintPosition(enable: Boolean): Builder {
            enableDynamicHintPosition = enable
            return this
        }

        /**
         * Fixed the position of tooltip, there is no dynamic movement according to the position of [anchor].
         */
        @Deprecated("For semantic clarity, use enableDynamicHintPosition instead",
            ReplaceWith("enableDynamicHintPosition(!fixed)"))
        /**
         * Inverts its argument: fixed = true turns dynamic positioning off.
         */
        fun fixedTooltipPosition(fixed: Boolean): Builder {
            enableDynamicHintPosition = !fixed
            return this
        }

        /**
         * Dismiss the tooltip when the user touches anywhere on the window.
         */
        fun forceDismissWhenTouch(value: Boolean): Builder {
            isForceDismissWhenTouch = value
            return this
        }

        fun forceHintPosition(forceHintPosition: HintPosition?): Builder {
            this.forceHintPosition = forceHintPosition
            return this
        }

        fun iconDrawable(drawable: Drawable?): Builder {
            this.iconDrawable = drawable
            return this
        }

        fun iconDrawableRes(@DrawableRes drawableRes: Int): Builder {
            this.iconDrawableRes = drawableRes
            return this
        }

        /**
         * The hint holds the listener strongly until clear() sets it to null.
         */
        fun listener(listener: FeatureHintClickListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * When true, show() starts observeAnchorLayoutChange, which repositions the hint as the
         * anchor moves and removes it once the anchor becomes invalid.
         */
        fun shouldMoveWithAnchor(value: Boolean): Builder {
            moveWithAnchor = value
            return this
        }

        fun text(text: CharSequence?): Builder {
            this.text = text
            return this
        }

        fun textColor(@ColorInt color: Int): Builder {
            this.textColor = color
            return this
        }

        fun textColorRes(@ColorRes colorRes: Int): Builder {
            this.textColorRes = colorRes
            return this
        }

        /**
         * the default unit is TypedValue.COMPLEX_UNIT_SP
         */
        fun textSize(size: Float): Builder {
            return textSize(TypedValue.COMPLEX_UNIT_SP, size)
        }

        /**
         * set the [size] with specific [unit]
         */
        fun textSize(unit: Int, size: Float): Builder {
            this.textSize = size
            this.textUnit = unit
            return this
        }

        /**
         * Returns the resolved resource color when colorRes is nonzero, otherwise colorInt; for
         * example, textColorRes(0) with textColor(Color.RED) yields red.
         */
        private fun getColorInt(@ColorRes colorRes: Int, @ColorInt colorInt: Int): Int {
            return if (colorRes != 0) {
                ContextCompat.getColor(context, colorRes)
            } else colorInt
        }

        /**
         * Follows the same rule as getColorInt: a nonzero id is loaded through ContextCompat,
         * otherwise the given drawable, possibly null, is returned.
         */
        private fun getDrawable(@DrawableRes drawableRes: Int, drawable: Drawable?): Drawable? {
            return if (drawableRes != 0) {
                ContextCompat.getDrawable(context, drawableRes)
            } else drawable
        }
    }

    @VisibleForTesting
    val arrowTopAv: MangoArrowView
    @VisibleForTesting
    val arrowBottomAv: MangoArrowView
    @VisibleForTesting
    val bodyView: CardView
    @VisibleForTesting
    val iconIv: ImageView
    @VisibleForTesting
    val textTv: TextView
    /**
     * Reusable buffer for getGlobalVisibleRect; both isAnchorMoved and isAnchorValid overwrite it.
     */
    private val anchorRect: Rect = Rect()

    @VisibleForTesting
    var enableDynamicHintPosition: Boolean = true

    /**
     * The screen size is read once in init, while getAnchorPosition queries DeviceUtils again on
     * each call.
     */
    private var displayHeight = 0
    private var displayWidth = 0
    private var statusBarHeight = 0
    private var arrowWidth = 0
    /**
     * Last anchor center from calculateFeatureHintPosition, as screen x and a y with the status
     * bar removed; getAnimationPivotXY reads it later.
     */
    private var anchorPointF: PointF = PointF()
    /**
     * Stays at its first computed value when enableDynamicHintPosition is false.
     */
    private var anchorPosition: AnchorPosition = AnchorPosition.UNIDENTIFIED
    /**
     * Lower bound applied to both arrow margins in getArrowMarginLeft and getArrowMarginRight.
     */
    private var featureHintRadius = 0

    private var anchorGap = 0
    /**
     * Minimum horizontal distance in pixels between the hint and the screen edges; the manual
     * measure also caps the width at displayWidth minus twice this value.
     */
    private var screenBoundary = 0

    // last known anchor location on screen
    private var anchorPrevPosX = 0
    /**
     * Seeded once in observeAnchorLayoutChange and rewritten by every isAnchorMoved call, so each
     * draw compares against the previous draw.
     */
    private var anchorPrevPosY = 0

    // watch anchor position
    @VisibleForTesting
    var shouldMoveWithAnchor: Boolean = false

    // overwrite the default hint position.
    private var forceHintPosition: HintPosition? = null

    // allow tooltip display if [anchor] is partially visible.
    private var allowAnchorPartialVisible: Boolean = false

    // count down
    @VisibleForTesting
    var countDown: Long = 0L
    private var countDownRunnable: Runnable? = null
    /**
     * Full-screen touch catcher added by setForceDismissWhenTouch and removed from the parent when
     * the fade-out ends.
     */
    private var dismissOverlayView: View? = null

    // onClick interface
    @VisibleForTesting
    var featureHintListener: FeatureHintClickListener? = null

    // tap anywhere to remove tooltip
    @VisibleForTesting
    var isForceDismissWhenTouch: Boolean = false

    /**
     * Check if [FeatureHint] is shown on screen.
     */
    val isShownOnWindow: Boolean
        get() = parent != null && isAttachedToWindow && visibility == VISIBLE

    init {
        inflate(context, R.layout.feature_hint, /* root= */ this)

        bodyView = findViewById(R.id.body)
        arrowTopAv = findViewById(R.id.arrowTop)
        arrowBottomAv = findViewById(R.id.arrowBottom)
        iconIv = findViewById(R.id.icon)
        textTv = findViewById(R.id.text)

        bodyView.setOnClickListener(this)

        val deviceSize = DeviceUtils.getDeviceSize(context)
        displayWidth = deviceSize.x
        displayHeight = deviceSize.y
        statusBarHeight = ViewUtils.getStatusBarHeight(context)
        arrowWidth = resources.getDimensionPixelSize(R.dimen.common_space_12)
        featureHintRadius = context.resources.getDimensionPixelSize(R.dimen.feature_hint_radius)
        anchorGap = context.resources.getDimensionPixelSize(R.dimen.feature_hint_anchor_gap)
        screenBoundary = context.resources.getDimensionPixelSize(R.dimen.common_space_12)
    }

    private fun calculateArrowPosition(anchorCenterPoint: PointF): Unit {
        // Picks whichever arrow changeArrowVisibility made visible; if neither is visible, the
        // margins are left unchanged.
        val arrowView: View = when {
            arrowTopAv.visibility == View.VISIBLE -> arrowTopAv
            arrowBottomAv.visibility == View.VISIBLE -> arrowBottomAv
            else -> return
        }

        val arrowViewParams = arrowView.layoutParams as ViewGroup.MarginLayoutParams

        // Offset the arrow so that it points to the center of the anchor.
        arrowViewParams.setMargins(
            /* left= */ getArrowMarginLeft(anchorCenterPoint),
            /* top= */ arrowViewParams.topMargin,
            /* right= */ getArrowMarginRight(anchorCenterPoint),
            /* bottom= */ arrowViewParams.bottomMargin
        )
        arrowView.layoutParams = arrowViewParams
    }

    /**
     * Calculates the position of the tooltip and its arrow relative to the anchor.
     */
    private fun calculateFeatureHintPosition(): Unit {
        // The center is refreshed on every call, even when the AnchorPosition below stays fixed.
        anchorPointF = getAnchorCenterPointF()
        // The anchor position is only recalculated when dynamic positioning is enabled or it is not decided yet.
        val anchorCenterPoint = anchorPointF
        if (enableDynamicHintPosition || anchorPosition == AnchorPosition.UNIDENTIFIED) {
            anchorPosition = getAnchorPosition(anchorCenterPoint)
        }

        // Whenever anchor position is calculated, arrows need to follow it right away.
        changeArrowVisibility(anchorPosition)

        // Measure manually while the tooltip has not been measured yet.
        if (measuredWidth == 0 || measuredHeight == 0) {
            // getMarginLeft reads bodyView.measuredWidth and the top margin reads measuredHeight,
            // and both are 0 before the first layout. The body is measured first, with its width
            // capped at displayWidth - 2 * screenBoundary and an unbounded height; for example,
            // 1080 and 36 cap the width at 1008.
            bodyView.measure(
                MeasureSpec.makeMeasureSpec(displayWidth - screenBoundary * 2, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

            // Measuring this view as well supplies measuredHeight for the above-anchor top margin
            // and for the animation pivot.
            measure(
                MeasureSpec.makeMeasureSpec(displayWidth - screenBoundary * 2, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
        }

        // Since the tooltip show position have been updated, it is necessary to update the arrow position.
        calculateArrowPosition(anchorCenterPoint)

        // Only the left and top margins place the hint; the right margin stays at screenBoundary
        // and the bottom margin at 0.
        val marginLeft: Int = getMarginLeft(anchorCenterPoint)
        val marginRight: Int = screenBoundary
        val marginBottom: Int = 0

        // TOP means the anchor lies in the upper half, so the hint goes below it; otherwise it
        // sits above. For example, an anchor top of 800, a measuredHeight of 120 and an anchorGap
        // of 16 give 800 - 120 - 16 = 664.
        val marginTop: Int = when (anchorPosition.vPos) {
            // Anchor y values here come from getLocationOnScreen, so they include the status bar,
            // unlike the center point.
            VerticalPosition.TOP -> getAnchorBottomY() + anchorGap
            VerticalPosition.CENTER, VerticalPosition.BOTTOM -> getAnchorTopY() - measuredHeight - anchorGap
            VerticalPosition.UNIDENTIFIED -> 0
        }

        // show() passes these params to root.addView, and updatePosition replaces them in the same
        // way.
        val params: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(
            /* w= */ LayoutParams.WRAP_CONTENT,
            /* h= */ LayoutParams.WRAP_CONTENT
        )

        params.setMargins(/* left= */ marginLeft, /* top= */ marginTop, /* right= */ marginRight, /* bottom= */ marginBottom)
        this.layoutParams = params
    }

    /**
     * UNIDENTIFIED matches no branch, so both arrows keep their current visibility.
     */
    private fun changeArrowVisibility(anchorPosition: AnchorPosition): Unit {
        when (anchorPosition.vPos) {
            VerticalPosition.TOP -> {
                arrowTopAv.visibility = View.VISIBLE
                arrowBottomAv.visibility = View.GONE
            }
            VerticalPosition.CENTER, VerticalPosition.BOTTOM -> {
                arrowTopAv.visibility = View.GONE
                arrowBottomAv.visibility = View.VISIBLE
            }
            else -> Unit
        }
    }

    /**
     * Afterwards the anchor reference is empty, so a later show() either posts nothing or fails
     * isAnchorValid and reports false.
     */
    internal fun clear(): Unit {
        anchorWeakReference.clear()
        featureHintListener = null
        // Cancels the pending countdown tick so that it cannot call remove() or clear() later.
        countDownRunnable?.also {
            this.handler.removeCallbacks(it)
        }
        countDownRunnable = null
    }

    /**
     * Get anchor's bottom Y.
     */
    private fun getAnchorBottomY(): Int {
        // Returns the anchor's screen y plus its measured height, or 0 when the anchor is gone.
        return intArrayOf(0, 0).run {
            anchorWeakReference.get()?.let { v: View ->
                v.getLocationOnScreen(this)
                this[1] + v.measuredHeight
            } ?: 0
        }
    }

    /**
     * Get anchor's center point coordinate X and Y.
     */
    private fun getAnchorCenterPointF(): PointF {
        // x is the screen x plus half the measured width, and y is the screen y minus the status
        // bar height plus half the measured height. For example, an anchor at (100, 560) sized 200
        // x 80 with a 60 px status bar gives (200, 540). Returns (0, 0) when the anchor is gone.
        return intArrayOf(0, 0).run {
            anchorWeakReference.get()?.let { v: View ->
                v.getLocationOnScreen(this)
                val x: Float = this[0].toFloat() + (v.measuredWidth / 2.0f)
                val y: Float = (this[1].minus(ViewUtils.getStatusBarHeight(getContext()))).toFloat() +
                    (v.measuredHeight / 2.0f)
                PointF(x, y)
            }
        } ?: PointF(0.0F, 0.0F)
    }

    /**
     * widthDistance is half the screen width minus the anchor x, so it is positive when the anchor
     * is left of the midpoint. heightDistance is half the height left after the status bar and
     * action bar, minus the anchor y measured from below the action bar.
     */
    private fun getAnchorPosition(anchorPointF: PointF): AnchorPosition {
        val displaySizeWidthFloat: Float = (
            DeviceUtils.getDeviceSize(getContext()).x.toFloat() / 2.0f).minus(anchorPointF.x)
        val displaySizeHeightFloat: Float = ((
            DeviceUtils.getDeviceSize(getContext()).y
                .minus(statusBarHeight)
                .minus(ViewUtils.getActionbarHeight(getContext()))).toFloat() / 2.0f
            ) - (anchorPointF.y
            .minus(ViewUtils.getActionbarHeight(getContext())))

        // toInt truncates toward zero, so -10.7 becomes -10 and still counts as centered.
        val widthDistance = displaySizeWidthFloat.toInt()
        val heightDistance = displaySizeHeightFloat.toInt()

        // For example, a height of 2000, a status bar of 60 and an action bar of 150 give a
        // midpoint of 895. An anchor y of 400 becomes 250, so heightDistance is 645 > 0, the
        // anchor is TOP and the hint goes below it.
        val verticalPosition = when {
            heightDistance > 0 -> VerticalPosition.TOP
            heightDistance == 0 -> VerticalPosition.CENTER
            else -> VerticalPosition.BOTTOM
        }

        // At most one of these is true, and a forced position replaces the vertical choice in
        // every horizontal branch.
        val shouldShowOnAbove: Boolean = forceHintPosition == HintPosition.ABOVE_ANCHOR
        val shouldShowOnBelow: Boolean = forceHintPosition == HintPosition.BELOW_ANCHOR

        return when {
            // The anchor lies left of the center band; for example, a width of 1080 and an anchor
            // x of 200 give 540 - 200 = 340.
            widthDistance > ALLOWANCE -> {
                if (shouldShowOnAbove) {
                    AnchorPosition.LEFT_BOTTOM
                } else if (shouldShowOnBelow) {
                    AnchorPosition.LEFT_TOP
                } else if (verticalPosition == VerticalPosition.TOP) {
                    AnchorPosition.LEFT_TOP
                } else {
                    AnchorPosition.LEFT_BOTTOM
                }
            }

            // Forced positions in this branch return LEFT_* entries, which differ only in hPos, so
            // placement still follows their vertical part.
            widthDistance < -ALLOWANCE -> {
                if (shouldShowOnAbove) {
                    AnchorPosition.LEFT_BOTTOM
                } else if (shouldShowOnBelow) {
                    AnchorPosition.LEFT_TOP
                } else if (verticalPosition == VerticalPosition.TOP) {
                    AnchorPosition.RIGHT_TOP
                } else {
                    AnchorPosition.RIGHT_BOTTOM
                }
            }

            else -> {
                if (shouldShowOnAbove) {
                    AnchorPosition.CENTER_BOTTOM
                } else if (shouldShowOnBelow) {
                    AnchorPosition.CENTER_TOP
                } else {
                    when (verticalPosition) {
                        VerticalPosition.TOP -> AnchorPosition.CENTER_TOP
                        VerticalPosition.BOTTOM -> AnchorPosition.CENTER_BOTTOM
                        else -> AnchorPosition.CENTER
                    }
                }
            }
        }
    }

    /**
     * Get anchor's top Y.
     */
    private fun getAnchorTopY(): Int {
        // The array stays zeros when the anchor is gone, so 0 is returned.
        return intArrayOf(0, 0).apply {
            anchorWeakReference.get()?.let { v: View ->
                v.getLocationOnScreen(this)
            }
        }[1]
    }

    /**
     * The hint scales from its arrow: x is the arrow's left margin, and y is the top edge when the
     * hint is below the anchor, otherwise the bottom edge. It reads anchorPointF, anchorPosition
     * and measuredHeight, so calculateFeatureHintPosition must run first.
     */
    private fun getAnimationPivotXY(): FloatArray {
        return floatArrayOf(
            getArrowMarginLeft(anchorPointF).toFloat(),
            when (anchorPosition.vPos) {
                VerticalPosition.TOP -> 0.0f
                else -> measuredHeight.toFloat()
            }
        )
    }

    /**
     * Calculate Left Margin of the Arrow View.
     */
    private fun getArrowMarginLeft(anchorCenterPoint: PointF): Int {
        // The offset from the hint's left edge is the anchor x minus the hint's left margin minus
        // half the arrow width; for example, 100 - 36 - 18 = 46.
        val leftMargin = (anchorCenterPoint.x
            .minus(getMarginLeft(anchorCenterPoint))
            .minus((arrowWidth / 2))).toInt()
        // Values at or below featureHintRadius are raised to it.
        return if (leftMargin <= featureHintRadius) {
            featureHintRadius
        } else {
            leftMargin
        }
    }

    /**
     * Calculate Right Margin of the Arrow View.
     */
    private fun getArrowMarginRight(anchorCenterPoint: PointF): Int {
        // Measured from the screen's right edge less screenBoundary, not from the hint's right
        // edge; for example, 1080 - 100 - 36 - 18 = 926.
        val rightMargin = displayWidth.minus(anchorCenterPoint.x)
            .minus(screenBoundary).minus(arrowWidth / 2)
            .toInt()
        return if (rightMargin <= featureHintRadius) {
            featureHintRadius
        } else {
            rightMargin
        }
    }

    /**
     * Calculated the Left Margin of the Layout View.
     */
    private fun getMarginLeft(anchorCenterPoint: PointF): Int {
        // Centers the body on the anchor x and pushes it in from either screen edge. With
        // displayWidth 1080, a boundary of 36 and a body of 600: anchor x 100 gives 36, anchor x
        // 1000 gives 1080 - 600 - 36 = 444, and anchor x 540 gives 240.
        val marginLeft = when {
            anchorCenterPoint.x.minus(bodyView.measuredWidth / 2) < screenBoundary -> {
                screenBoundary
            }
            (anchorCenterPoint.x).plus(bodyView.measuredWidth / 2) > displayWidth.minus(screenBoundary) -> {
                displayWidth.minus(bodyView.measuredWidth).minus(screenBoundary)
            }
            else -> {
                anchorCenterPoint.x.minus(bodyView.measuredWidth / 2).toInt()
            }
        }
        // Final clamp for a very wide body; for example, a body of 1060 gives 1080 - 1060 - 36 =
        // -16, which is raised to 36.
        return if (marginLeft < screenBoundary) {
            screenBoundary
        } else {
            marginLeft
        }
    }

    /**
     * Returns whether the anchor's location on screen changed since the last check
     * while the anchor is still visible.
     */
    private fun isAnchorMoved(anchor: View?): Boolean {
        if (anchor == null) return false

        val newLocation = intArrayOf(0, 0).apply { anchor.getLocationOnScreen(this) }
        // The stored position is updated on every call, even when the result is false.
        val isMoved = newLocation[0] != anchorPrevPosX || newLocation[1] != anchorPrevPosY
        anchorPrevPosX = newLocation[0]
        anchorPrevPosY = newLocation[1]
        // A move while the anchor is fully off screen is recorded but reported as false.
        return anchor.getGlobalVisibleRect(anchorRect) && isMoved
    }

    /**
     * The checks run in order: attached, VISIBLE, some part on screen, and then, unless partial
     * visibility is allowed, a visible rect at least as large as the measured size. For example, a
     * 200 x 80 anchor clipped to 200 x 50 fails.
     */
    internal fun isAnchorValid(anchor: View?): Boolean {
        if (anchor == null) return false
        return when {
            !anchor.isAttachedToWindow -> false
            anchor.visibility != VISIBLE -> false
            !anchor.getGlobalVisibleRect(anchorRect) -> false
            !allowAnchorPartialVisible -> (anchorRect.width() >= anchor.measuredWidth &&
                anchorRect.height() >= anchor.measuredHeight)
            else -> true
        }
    }

    /**
     * Check if the content of tooltip view is valid.
     */
    private fun isContentValid(): Boolean {
        // Empty text makes show() refuse to display the hint.
        return textTv.text.isNotEmpty()
    }

    /**
     * Follows the anchor: when it moves, the tooltip position is recalculated,
     * and when it becomes invalid, the tooltip is removed.
     */
    private fun observeAnchorLayoutChange(): Unit {
        val anchor: View? = anchorWeakReference.get()
        // With no anchor left, the hint is removed at once instead of being observed.
        if (anchor == null) {
            remove()
            return
        }
        // Posted so that the starting location is read after the pending layout pass.
        post {
            val originLocation = IntArray(2).apply {
                anchor.getLocationOnScreen(this)
            }
            anchorPrevPosX = originLocation[0]
            anchorPrevPosY = originLocation[1]

            // Runs on every draw of this view tree and repositions the hint only when the anchor's
            // screen location has changed.
            val onDrawListener = ViewTreeObserver.OnDrawListener {
                if (isAttachedToWindow && isShown && isAnchorMoved(anchor)) {
                    updatePosition()
                }
            }

            val observer: ViewTreeObserver = viewTreeObserver
            observer.addOnDrawListener(onDrawListener)

            observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Once the hint is detached or hidden, both listeners unregister, and nothing
                    // here registers them again.
                    if (!isAttachedToWindow || !isShown) {
                        observer.removeOnGlobalLayoutListener(this)
                        observer.removeOnDrawListener(onDrawListener)
                    }

                    // An anchor that is detached, hidden or not visible enough removes the hint.
                    if (!isAnchorValid(anchor)) {
                        observer.removeOnGlobalLayoutListener(this)
                        observer.removeOnDrawListener(onDrawListener)
                        remove()
                    }
                }
            })
        }
    }

    // ComponentListeners
    @Suppress("UNUSED_PARAMETER")
    override fun onClick(view: View): Unit {
        // The view argument is ignored, and the hint itself is passed to the listener.
        featureHintListener?.onFeatureHintClick(this)
    }

    /**
     * Detaching, including the removeView at the end of the fade-out, runs clear(), which ends the
     * countdown and drops the anchor and the listener.
     */
    override fun onDetachedFromWindow(): Unit {
        clear()
        super.onDetachedFromWindow()
    }

    /**
     * Make [FeatureHint] tooltip visible in current [window][FeatureHint.window].
     * This method control the animation by itself.
     *
     * The tooltip is added in a posted task, so that the anchor view can finish its pending layout first.
     * [onResult] receives whether the tooltip is shown.
     */
    @JvmOverloads
    fun show(onResult: ((Boolean) -> Unit)? = null) {
        if (isShownOnWindow) {
            onResult?.invoke(true)
            return
        }

        // Uses the anchor's handler and falls back to this view's handler. If neither view is
        // attached, both are null, nothing is posted and onResult is never called.
        val handler: Handler? = anchorWeakReference.get()?.handler ?: this.handler

        handler?.post {
            // A second show() queued before the first task ran finds the hint already added and
            // reports success.
            if (parent != null) {
                onResult?.invoke(true)
                return@post
            }
            if (!isAnchorValid(anchorWeakReference.get()) || !isContentValid() ||
                window.decorView !is ViewGroup) {
                Log.e(TAG, "The anchor view is invalid or the content of feature cue is not set.")
                onResult?.invoke(false)
                return@post
            }
            // Must run before addView, which uses the layoutParams it sets, and before the
            // fade-in, whose pivot reads the computed anchor state.
            calculateFeatureHintPosition()
            val root: ViewGroup = window.decorView as ViewGroup
            // The overlay is added before the hint, so the hint stacks above it and still receives
            // its own clicks.
            if (isForceDismissWhenTouch) {
                setForceDismissWhenTouch(root)
            }

            root.addView(this, layoutParams)
            startFadeInScaleAnimation(root)

            // If countDown time <= 0, the tooltip will not auto removed after an idle time.
            countDown.takeIf { it > 0L }?.run {
                startCountDownTimer(this)
            }

            // If allowed, the tooltip follows position changes of the anchor.
            if (shouldMoveWithAnchor) {
                observeAnchorLayoutChange()
            }

            onResult?.invoke(true)
        }
    }

    /**
     * Remove the `FeatureHint` from screen with animation.
     */
    fun remove() {
        // Only an attached hint with a ViewGroup parent is removed; otherwise the call does
        // nothing and the listener is not notified.
        val anchorValid = isAttachedToWindow && parent is ViewGroup
        if (anchorValid) {
            val parentViewGroup = this.parent as ViewGroup
            // remove from view with animation
            startFadeOutScaleAnimation(parentViewGroup)

            featureHintListener?.onFeatureHintRemoved(this) ?: Log.d(
                TAG,
                "Try to call onFeatureHintRemoved(), but forget to set FeatureHintClickListener or the reference is null."
            )

            // Clear the tooltip resource.
            clear()
        }
    }

    /**
     * Add a transparent layout and let it eat feature hint's touch event.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setForceDismissWhenTouch(rootView: ViewGroup) {
        val transparentView = View(context)
        transparentView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Any touch hides the hint at once and starts remove(). Returning false leaves the touch
        // unconsumed, so it can reach the views underneath.
        transparentView.setOnTouchListener { _, _ ->
            visibility = View.GONE
            remove()
            false
        }
        rootView.addView(transparentView)
        dismissOverlayView = transparentView
    }

    /**
     * A color of 0 is skipped, so the arrows keep their layout color.
     */
    private fun setArrowColor(@ColorInt color: Int): Unit {
        if (color != 0) {
            arrowTopAv.setColor(color)
            arrowBottomAv.setColor(color)
        }
    }

    /**
     * Unlike the arrow and text setters, this applies any value, including 0.
     */
    fun setBodyBackgroundColor(@ColorInt color: Int): Unit {
        bodyView.setCardBackgroundColor(/* color= */ color)
    }

    /**
     * Without a drawable the icon is GONE, so it takes no space.
     */
    private fun setIconDrawable(drawable: Drawable?): Unit {
        when (drawable != null) {
            true -> {
                iconIv.setImageDrawable(drawable)
                iconIv.visibility = View.VISIBLE
            }
            false -> iconIv.visibility = View.GONE
        }
    }

    private fun setText(text: CharSequence?) {
        textTv.text = text
    }

    /**
     * A color of 0 is skipped, so a text color int of 0 cannot be set this way.
     */
    private fun setTextColor(@ColorInt color: Int): Unit {
        if (color != 0) {
            textTv.setTextColor(color)
        }
    }

    private fun setTextSize(unit: Int, textSize: Float) {
        if (textSize > 0.0f) {
            textTv.setTextSize(unit, textSize)
        }
    }

    /**
     * Runs on this view's handler, which exists because show() calls this after addView.
     */
    private fun startCountDownTimer(countDown: Long): Unit {
        if (countDown <= 0) return
        var leftTime: Long = countDown

        val countDownTask: Runnable = object : Runnable {
            override fun run(): Unit {
                // Each tick subtracts the interval and posts itself again, and the tick that finds
                // no time left ends the hint.
                if (leftTime > 0L) {
                    leftTime -= DEFAULT_COUNT_DOWN_INTERVAL
                    handler.postDelayed(this, DEFAULT_COUNT_DOWN_INTERVAL)
                } else {
                    // If the hint was hidden in the meantime, only the resources are cleared, with
                    // no animation.
                    if (isShownOnWindow) {
                        remove()
                    } else {
                        clear()
                    }
                }
            }
        }

        // The first tick runs right away and counts as the first decrement.
        handler.post(countDownTask)
        this.countDownRunnable = countDownTask
    }

    private fun startFadeInScaleAnimation(parentView: ViewGroup) {
        val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        // Inside with, pivotX, pivotY, alpha and scale refer to this FeatureHint, because
        // ValueAnimator has none of these properties.
        with(valueAnimator) {
            duration = FeatureHint.ANIMATION_TRANSITION_DURATION
            // Overshoot with tension 0.6 lets the scale pass 1 briefly before it settles.
            interpolator = OvershootInterpolator(0.6f)
            val pairResult = getAnimationPivotXY()
            pivotX = pairResult[0]
            pivotY = pairResult[1]
            addUpdateListener {
                (valueAnimator.getAnimatedValue() as? Float)?.let { floatValue ->
                    alpha = floatValue
                    scaleX = floatValue
                    scaleY = floatValue
                    parentView.postInvalidateOnAnimation()
                }
            }
        }
        valueAnimator.start()
    }

    private fun startFadeOutScaleAnimation(parentView: ViewGroup): Unit {
        val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        valueAnimator.apply {
            duration = FeatureHint.ANIMATION_TRANSITION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            val pairResult = getAnimationPivotXY()
            pivotX = pairResult[0]
            pivotY = pairResult[1]
            addUpdateListener {
                (valueAnimator.getAnimatedValue() as? Float)?.let { floatValue ->

                    alpha = floatValue
                    scaleX = floatValue
                    scaleY = floatValue
                    parentView.postInvalidateOnAnimation()
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator): Unit {
                    // Removing the view from its parent detaches it, which runs clear() again
                    // through onDetachedFromWindow.
                    visibility = View.GONE
                    parentView.removeView(this@FeatureHint)
                    // show() added the overlay to the same decor view, so it is removed from the
                    // same parent.
                    dismissOverlayView?.let { parentView.removeView(it) }
                    dismissOverlayView = null
                }
            })
        }
        valueAnimator.start()
    }

    /**
     * Called from the draw listener. It reuses the sizes already measured, because the manual
     * measure only happens while they are 0.
     */
    private fun updatePosition(): Unit {
        // Only the position of the UI is adjusted.
        calculateFeatureHintPosition()
        // Assigning layoutParams in calculateFeatureHintPosition requests a new layout, and
        // invalidate also redraws the current frame.
        invalidate()
    }
}
