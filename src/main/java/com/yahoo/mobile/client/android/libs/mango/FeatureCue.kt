/*
 * Shows a popup "feature cue" next to an anchor view: a card with a title, description, button,
 * icon or custom view, plus an arrow pointing at the anchor and an optional highlight backdrop.
 * Builder gathers the settings, resolves resource ids and defaults into a Bundle, and constructs
 * FeatureCue; the init block reads that Bundle back through setArgument, and build then attaches
 * the anchor, listener, custom view and background. A call to show() chooses one of seven anchor
 * positions from where the anchor sits on screen, sizes and places the content, arrow and gap, and
 * opens the popup across the whole window. Clicks report to the listener and then dismiss the cue,
 * which drops the listener and fires the stored dismiss listener once.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.widget.PopupWindow

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.doOnPreDraw

import com.yahoo.mobile.client.android.libs.mango.core.R
import com.yahoo.mobile.client.android.libs.mango.featurecue.databinding.FeatureCueBinding
import com.yahoo.mobile.client.android.libs.mango.utils.DeviceUtils
import com.yahoo.mobile.client.android.libs.mango.utils.ViewUtils

/**
 * Callers get an instance only through Builder, because the constructor is private. The popup's
 * width and height are set to the full window size, and its root view receives the anchor's centre
 * and size so it can draw the highlight. Positions are computed in window pixels, and the status
 * bar height is subtracted when clipping is enabled.
 */
class FeatureCue private constructor(
    private val context: Context,
    private val edgeToEdgeInfoProvider: EdgeToEdgeInfoProvider?,
    private val isComposableContent: Boolean,
    args: Bundle
) : PopupWindow(),
    View.OnClickListener {
    /**
     * Click callbacks: content click comes from the card, button click from the button, and cancel
     * from any other click that reaches onClick, such as a tap on the root view around the card.
     * The cue dismisses itself after each callback.
     */
    interface FeatureCueClickListener {
        fun onFeatureCueButtonClick()

        fun onFeatureCueContentClick()

        fun onFeatureCueCancelClick()
    }

    /**
     * build calls inflate once. setCustomView then pins the result to the top of the card and
     * hides the body, icon and button.
     */
    interface CustomViewLayoutInflater {
        /**
         * Inflates the custom view placed at the top of the feature cue content.
         */
        fun inflate(): View
    }

    /**
     * Provides the window bounds and system bar insets used for positioning.
     */
    interface EdgeToEdgeInfoProvider {
        /**
         * When a provider is set, these bounds replace the device size as the display width and
         * height for every layout calculation and for the popup size.
         */
        fun getWindowBounds(): Rect

        /**
         * The top inset stands in for the status bar height. If this returns null, the height from
         * ViewUtils is used instead.
         */
        fun getSystemBarsInsets(): Insets?
    }

    /**
     * Restricts Int parameters to the seven private ANCHOR_POSITION constants in the companion
     * object. It is checked at compile time only, because retention is SOURCE.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        ANCHOR_POSITION_LEFT_TOP,
        ANCHOR_POSITION_RIGHT_TOP,
        ANCHOR_POSITION_CENTER,
        ANCHOR_POSITION_CENTER_TOP,
        ANCHOR_POSITION_CENTER_BOTTOM,
        ANCHOR_POSITION_LEFT_BOTTOM,
        ANCHOR_POSITION_RIGHT_BOTTOM
    )
    annotation class AnchorPosition

    /**
     * Highlight shape handed to the root view. With CIRCLE, getAnchorGap also grows the anchor gap
     * to clear the circle; with RECT the gap stays as configured.
     */
    enum class HighlightBackgroundShapeType {
        CIRCLE,
        RECT
    }

    /**
     * Each setter only stores a value and returns this, so calls can be chained in any order.
     * Nothing is resolved until build. For each colour, a resource id that is not 0 wins over the
     * matching ColorInt, and 0 means "not set".
     */
    class Builder(private val context: Context, private var anchor: View?) {
        /**
         * When this is not 0, build resolves it and it replaces titleColor. The same holds for
         * descColorRes and btnColorRes.
         */
        @ColorRes
        private var titleColorRes = 0

        @ColorRes
        private var descColorRes = 0

        @ColorRes
        private var btnColorRes = 0

        /**
         * A value of 0 lets build take the arrow colour from the card background, when that
         * background has a known colour.
         */
        @ColorInt
        private var arrowColor = 0

        @ColorInt
        private var contentBackgroundColor = 0

        /**
         * Used only when no Drawable was set through setBackground. It is checked before
         * contentBackgroundColor.
         */
        @DrawableRes
        private var contentBackgroundRes = 0

        /**
         * Highest-priority card background. If it is a ColorDrawable and no arrow colour was
         * given, the arrow takes its colour.
         */
        private var contentBackground: Drawable? = null

        @ColorInt
        private var titleColor = 0

        @ColorInt
        private var descColor = 0

        @ColorInt
        private var btnColor = 0

        /**
         * When this is not 0, build overwrites highlightBackgroundColor with the resolved colour.
         */
        @ColorRes
        private var highlightBackgroundColorRes = 0

        @ColorInt
        private var highlightBackgroundColor = 0

        private var listener: FeatureCueClickListener? = null
        private var titleText: CharSequence? = null
        private var descText: CharSequence? = null
        private var btnText: CharSequence? = null

        @DrawableRes
        private var icon = 0
        /**
         * If present, it makes build turn clipping off, and every display size and status bar
         * height is read from it.
         */
        private var edgeToEdgeInfoProvider: EdgeToEdgeInfoProvider? = null
        private var anchorGap = 0
        private var customViewLayoutInflater: CustomViewLayoutInflater? = null
        private var isComposableContent = false
        /**
         * Pixel margin kept between the card and the window edges. It is also subtracted from the
         * height available to the description.
         */
        private var screenBoundary = 0
        private var showHighlightBackground = false
        /**
         * Only passed on when a highlight is shown. A value of 0 or less leaves the radius to be
         * derived from the anchor height.
         */
        private var highlightRadius = 0
        /**
         * A null value is stored as CIRCLE by build.
         */
        private var shapeType: HighlightBackgroundShapeType? = null
        /**
         * Stays true unless disableClipping or the deprecated setter is called. build also forces
         * it to false when an edge-to-edge provider is set.
         */
        private var isClippingEnabled = true
        /**
         * The default of -1, like any value of 0 or less, leaves the layout's own maxLines
         * untouched.
         */
        private var descMaxLines = -1

        /**
         * Background priority in build: this drawable, then setBackgroundResource, then
         * setBackgroundColor (used as a tint), then the default white rounded background.
         */
        fun setBackground(background: Drawable?): Builder {
            contentBackground = background
            return this
        }

        fun setBackgroundResource(@DrawableRes resId: Int): Builder {
            contentBackgroundRes = resId
            return this
        }

        fun setBackgroundColor(@ColorInt backgroundColor: Int): Builder {
            contentBackgroundColor = backgroundColor
            return this
        }

        fun setTitleColor(@ColorInt color: Int): Builder {
            titleColor = color
            return this
        }

        fun setDescColor(@ColorInt color: Int): Builder {
            descColor = color
            return this
        }

        fun setBtnColor(@ColorInt color: Int): Builder {
            btnColor = color
            return this
        }

        fun setArrowColor(@ColorInt color: Int): Builder {
            arrowColor = color
            return this
        }

        fun setTitleColorResource(@ColorRes resourcesId: Int): Builder {
            titleColorRes = resourcesId
            return this
        }

        fun setDescColorResource(@ColorRes resourcesId: Int): Builder {
            descColorRes = resourcesId
            return this
        }

        fun setBtnColorResource(@ColorRes resourcesId: Int): Builder {
            btnColorRes = resourcesId
            return this
        }

        /**
         * The String and CharSequence setters write the same field, so the last call wins. The
         * same applies to the description and button text.
         */
        fun setTitleText(text: String?): Builder {
            titleText = text
            return this
        }

        fun setTitleCharSequence(text: CharSequence?): Builder {
            titleText = text
            return this
        }

        fun setDescText(text: String?): Builder {
            descText = text
            return this
        }

        fun setDescCharSequence(text: CharSequence?): Builder {
            descText = text
            return this
        }

        fun setBtnText(text: String?): Builder {
            btnText = text
            return this
        }

        fun setBtnCharSequence(text: CharSequence?): Builder {
            btnText = text
            return this
        }

        /**
         * Any non-zero colour turns the highlight on even without showHighlightBackground. A
         * resource set through setHighlightBackgroundResource takes precedence over it.
         */
        fun setHighlightBackgroundColor(@ColorInt color: Int): Builder {
            highlightBackgroundColor = color
            return this
        }

        fun setHighlightBackgroundResource(@ColorRes resourcesId: Int): Builder {
            highlightBackgroundColorRes = resourcesId
            return this
        }

        /**
         * Passing null keeps the CIRCLE default used by build.
         */
        fun setHighlightBackgroundShapeType(type: HighlightBackgroundShapeType?): Builder {
            shapeType = type
            return this
        }

        fun setIcon(@DrawableRes resourceId: Int): Builder {
            icon = resourceId
            return this
        }

        fun setListener(listener: FeatureCueClickListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Besides supplying the window bounds and insets, setting a provider disables clipping.
         */
        fun setEdgeToEdgeInfoProvider(edgeToEdgeInfoProvider: EdgeToEdgeInfoProvider): Builder {
            this.edgeToEdgeInfoProvider = edgeToEdgeInfoProvider
            return this
        }

        fun setAnchor(anchor: View): Builder {
            this.anchor = anchor

            return this
        }

        /**
         * Extra pixels between the anchor edge and the arrow tip. When a circular highlight is
         * shown, getAnchorGap adds further space on top.
         */
        fun setAnchorGap(anchorGap: Int): Builder {
            this.anchorGap = anchorGap

            return this
        }

        fun setCustomViewLayoutInflater(inflater: CustomViewLayoutInflater): Builder {
            this.customViewLayoutInflater = inflater
            return this
        }

        /**
         * Makes show register a pre-draw pass that closes, re-measures and re-opens the popup once
         * the content is about to draw.
         */
        fun setIsComposableContent(): Builder {
            this.isComposableContent = true
            return this
        }

        /**
         * Pixel inset from each side of the window. getLimitWidth subtracts it twice.
         */
        fun setScreenBoundary(screenBoundary: Int): Builder {
            this.screenBoundary = screenBoundary
            return this
        }

        /**
         * Turns the highlight on with the default highlight colour when no colour was given.
         */
        fun showHighlightBackground(): Builder {
            this.showHighlightBackground = true
            return this
        }

        /**
         * When this is greater than 0, it fixes the circle radius and getAnchorGap stops deriving
         * the radius from the anchor size.
         */
        fun setHighlightRadius(highlightRadius: Int): Builder {
            this.highlightRadius = highlightRadius
            return this
        }

        /**
         * Has the same effect as disableClipping.
         */
        @Deprecated("Use disableClipping() instead")
        fun syncStatusBarColorWithHighlightBackgroundColor(window: Window?): Builder {
            this.isClippingEnabled = false
            return this
        }

        fun disableClipping(): Builder {
            this.isClippingEnabled = false
            return this
        }

        /**
         * Applied at calculatePosition time, and only when it is greater than 0.
         */
        fun setDescMaxLines(maxLines: Int): Builder {
            this.descMaxLines = maxLines;
            return this
        }

        /**
         * Flattens the settings into a Bundle, so colour resources are resolved against the
         * builder's context here. It then constructs the cue and applies the anchor, listener,
         * custom view and background, which are not stored in the Bundle.
         */
        fun build(): FeatureCue {
            val bundle = Bundle().apply {
                putCharSequence(ARGS_TITLE_TEXT, titleText)
                putCharSequence(ARGS_DESC_TEXT, descText)
                putCharSequence(ARGS_BTN_TEXT, btnText)
                putInt(ARGS_ICON, icon)
                putInt(ARGS_ARROW_COLOR, arrowColor)
                putInt(ARGS_SCREEN_BOUNDARY, screenBoundary)
                putInt(ARGS_ANCHOR_GAP, anchorGap)
                putInt(ARGS_DESC_MAX_LINES, descMaxLines)

                // Example: if titleColorRes is set, titleColor is ignored even when it is not 0,
                // because the resolved resource is what goes into the Bundle.
                if (titleColorRes != 0) {
                    putInt(ARGS_TITLE_COLOR, ContextCompat.getColor(context, titleColorRes))
                } else {
                    putInt(ARGS_TITLE_COLOR, titleColor)
                }

                if (descColorRes != 0) {
                    putInt(ARGS_DESC_COLOR, ContextCompat.getColor(context, descColorRes))
                } else {
                    putInt(ARGS_DESC_COLOR, descColor)
                }

                if (btnColorRes != 0) {
                    putInt(ARGS_BTN_COLOR, ContextCompat.getColor(context, btnColorRes))
                } else {
                    putInt(ARGS_BTN_COLOR, btnColor)
                }

                // This writes the resolved colour into the builder field, so it also feeds the
                // check below.
                if (highlightBackgroundColorRes != 0) {
                    highlightBackgroundColor = ContextCompat.getColor(context, highlightBackgroundColorRes)
                }

                // Both the highlight colour and the radius are stored only in this case. If they
                // are missing, setArgument reads 0 and leaves the background transparent with no
                // radius set.
                if (showHighlightBackground || highlightBackgroundColor != 0) {
                    highlightBackgroundColor.let {
                        putInt(
                            ARGS_HIGHLIGHT_BACKGROUND_COLOR,
                            if (it == 0) {
                                ContextCompat.getColor(context, R.color.default_highlight_background)
                            } else {
                                it
                            }
                        )
                    }
                    putInt(ARGS_HIGHLIGHT_RADIUS, highlightRadius)
                }

                // Example: a caller who never disables clipping but sets an edge-to-edge provider
                // still gets false here.
                putBoolean(ARGS_IS_CLIPPING_ENABLED, isClippingEnabled && edgeToEdgeInfoProvider == null)

                // Stored as the enum name. setArgument turns it back into the enum with valueOf.
                putString(
                    ARGS_HIGHLIGHT_SHAPE,
                    if (shapeType != null) shapeType.toString() else HighlightBackgroundShapeType.CIRCLE.toString()
                )
            }

            // The constructor has already run setArgument by this point. The steps below therefore
            // act on a fully configured view, and setCustomView can hide the body, icon and button
            // that setArgument made visible.
            val featureCue = FeatureCue(context, edgeToEdgeInfoProvider, isComposableContent, bundle).apply {
                this@Builder.anchor?.let { setAnchor(it) }
                this@Builder.listener?.let { setListener(it) }

                // inflate runs on every build call, so each cue gets its own view instance.
                customViewLayoutInflater?.let { setCustomView(it.inflate()) }

                // If the background property is set and arrow color property is not set,
                // the arrow color should be the same as the background color.
                contentBackground?.let { drawable ->
                    setBackground(drawable)
                    if (drawable is ColorDrawable && arrowColor == 0) {
                        setArrowColor(drawable.color)
                    }
                } ?: run {
                    // context.getDrawable may return null. In that case the card gets no
                    // background and the arrow colour is left alone.
                    if (contentBackgroundRes != 0) {
                        val contentDrawable = context.getDrawable(contentBackgroundRes)
                        setBackground(contentDrawable)
                        if (contentDrawable != null && contentDrawable is ColorDrawable && arrowColor == 0) {
                            setArrowColor(contentDrawable.color)
                        }
                    } else if (contentBackgroundColor != 0) {
                        // The colour is applied as a tint on the white rounded background, so the
                        // card keeps its rounded corners.
                        val drawable = context.getDrawable(
                            R.drawable.featurecue_white_corner_bg
                        )
                        drawable?.let {
                            // wrap and mutate give this cue its own drawable state, so the tint
                            // does not change other users of the same drawable resource.
                            val newDrawable = DrawableCompat.wrap(it).mutate()
                            DrawableCompat.setTint(newDrawable, contentBackgroundColor)

                            setBackground(newDrawable)
                            if (arrowColor == 0) {
                                setArrowColor(contentBackgroundColor)
                            }
                        }
                    } else {
                        // Default case: a white rounded card with a matching white arrow, unless
                        // an arrow colour was given.
                        setBackground(
                            context.getDrawable(
                                R.drawable.featurecue_white_corner_bg
                            )
                        )
                        if (arrowColor == 0) {
                            setArrowColor(ContextCompat.getColor(context, R.color.mango_white))
                        }
                    }
                }
            }

            return featureCue
        }
    }

    /**
     * This is only set through setAnchor. While it is null, show and calculatePosition do nothing.
     */
    private var anchor: View? = null
    /**
     * Generated once per instance. The visibility checks use it to find the custom view inside the
     * content.
     */
    private val customViewId = View.generateViewId()
    /**
     * Inflated without a parent. Its root becomes the popup content view in init.
     */
    private val binding: FeatureCueBinding =
        FeatureCueBinding.inflate(LayoutInflater.from(context))
    /**
     * Arrow dimensions are read from resources in init. Half the width centres the arrow on the
     * anchor; the height is subtracted from the description space.
     */
    private val arrowWidth: Int
    private val arrowHeight: Int

    /**
     * 0 means unset. The private setter ignores 0, so the first non-zero value, from the Bundle or
     * from the background, is the one that sticks.
     */
    @ColorInt
    private var _arrowColor = 0

    /**
     * Cleared in dismiss, so clicks after dismissal reach no one.
     */
    @get:VisibleForTesting
    var listener: FeatureCueClickListener? = null
        private set

    /**
     * Set from the Bundle in setArgument. It is the base value that getAnchorGap adds to.
     */
    @get:VisibleForTesting
    var anchorGap = 0
        private set

    /**
     * Set from the Bundle. It is used for content margins, the width limit and the description
     * height.
     */
    @get:VisibleForTesting
    var screenBoundary = 0
        private set
    /**
     * Kept here instead of being handed to PopupWindow, so only the overridden dismiss calls it,
     * and only once.
     */
    private var onDismissListener: PopupWindow.OnDismissListener? = null
    /**
     * The first flag is true only when a non-zero highlight colour arrived. The second is true
     * only when a positive radius arrived. Both decide how getAnchorGap computes the gap.
     */
    private var isHighlightBackgroundColorOnSet = false
    private var isHighlightRadiusOnSet = false

    @VisibleForTesting
    fun isHighlightBackgroundColorOnSet(): Boolean {
        return isHighlightBackgroundColorOnSet
    }

    /**
     * Set from the Bundle, which build always fills. Any value other than CIRCLE keeps the
     * configured anchor gap.
     */
    private var shapeType: HighlightBackgroundShapeType? = null
    /**
     * Copied from the Bundle. The default of -1 means "keep the layout's value".
     */
    private var descMaxLines: Int = -1
    private var highlightBackgroundColor: Int = 0

    /**
     * The arrow dimensions must be read before anything that sizes views, and the content view and
     * click listeners must be in place before setArgument fills the views in.
     */
    init {
        with(context.resources) {
            arrowHeight = getDimensionPixelSize(R.dimen.common_space_8)
            arrowWidth = getDimensionPixelSize(R.dimen.common_space_12)
        }

        outsideTouchFocusableSetup()
        setContentView(binding.root)
        disposeClickEvent()
        setArgument(args)
    }

    /**
     * Ignores 0, so a later call with an unset colour cannot erase a colour stored earlier.
     */
    private fun setArrowColor(@ColorInt color: Int) {
        if (color != 0) {
            _arrowColor = color
        }
    }

    @VisibleForTesting
    fun getArrowColor(): Int {
        return _arrowColor
    }

    @VisibleForTesting
    fun getHighlightRadius(): Float {
        return binding.root.getHighlightRadius()
    }

    /**
     * Returns the pixel gap between the anchor's edge and the arrow. With a CIRCLE highlight and
     * no fixed radius, it first sets the radius to 1.5 times the anchor's half-height. Example:
     * half-height 40 gives radius 60, so the gap is anchorGap + 60 - 40 = anchorGap + 20, and the
     * arrow starts just outside the circle.
     */
    private fun getAnchorGap(anchorHalfHeight: Int): Int {
        return if (!isHighlightBackgroundColorOnSet) {
            return anchorGap
        } else if (shapeType == HighlightBackgroundShapeType.CIRCLE) {
            // This writes to the root view, so calling getAnchorGap also resizes the highlight
            // circle.
            if (!isHighlightRadiusOnSet) {
                binding.root.setRadius(
                    (anchorHalfHeight * HIGHLIGHT_RADIUS_DILATE).toFloat()
                )
            }

            // A fixed radius always uses radius minus half-height. Example: radius 30 with
            // half-height 40 gives anchorGap - 10, which puts the arrow inside the anchor bounds.
            if (binding.root.getHighlightRadius() >= anchorHalfHeight || isHighlightRadiusOnSet) {
                anchorGap + binding.root.getHighlightRadius().toInt() - anchorHalfHeight
            } else {
                // Fallback: half of the anchor's half-height is added to the gap, for example 20
                // extra pixels when the half-height is 40.
                anchorGap + (anchorHalfHeight * HIGHLIGHT_ANCHOR_GAP_DILATE).toInt()
            }
        } else {
            anchorGap
        }
    }

    /**
     * Paints whichever arrow calculatePosition left visible, so it must run after
     * calculatePosition. If no colour was ever set, the arrows keep their layout colour.
     */
    private fun setArrowColor() {
        _arrowColor.takeIf { it != 0 }?.run {
            if (binding.arrowTop.visibility == View.VISIBLE) {
                binding.arrowTop.setColor(this)
            } else {
                binding.arrowBottom.setColor(this)
            }
        }
    }

    /**
     * Returns the tallest the description may grow, in pixels. That is the vertical room on the
     * side of the anchor where the card sits, minus the body margins, the title height, the arrow
     * and the screen boundary. Example for a top position: display 2400, status bar 60, anchor
     * centre y 400, half-height 50, gap 20, margins 16+16, title 60, arrow 24, boundary 30 gives
     * 2400-60-470-32-60-24-30 = 1724.
     */
    private fun calculateDescMaxHeight(
        anchorPosition: Int,
        anchorPoint: PointF,
        anchorHalfHeight: Int,
        gap: Int
    ): Int {
        // Measuring the title with no constraints makes measuredHeight current before it is
        // subtracted below.
        binding.title.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        var maxHeight = 0

        when (anchorPosition) {
            // The card sits below the anchor, so the room runs from the anchor's bottom edge plus
            // the gap down to the window bottom. The status bar height is also taken off.
            ANCHOR_POSITION_LEFT_TOP,
            ANCHOR_POSITION_RIGHT_TOP,
            ANCHOR_POSITION_CENTER_TOP,
            -> {
                maxHeight = (getDisplayHeight() - getStatusBarHeight() -
                    (anchorPoint.y.toInt() + anchorHalfHeight + gap) -
                    (binding.body.layoutParams as MarginLayoutParams).topMargin -
                    (binding.body.layoutParams as MarginLayoutParams).bottomMargin -
                    binding.title.measuredHeight -
                    arrowHeight -
                    screenBoundary)
            }

            // The card sits above the anchor (CENTER is included here), so the room is the
            // distance from the window top to the anchor's top edge minus the gap.
            ANCHOR_POSITION_CENTER,
            ANCHOR_POSITION_CENTER_BOTTOM,
            ANCHOR_POSITION_LEFT_BOTTOM,
            ANCHOR_POSITION_RIGHT_BOTTOM,
            -> {
                maxHeight = (anchorPoint.y.toInt() - anchorHalfHeight - gap -
                    (binding.body.layoutParams as MarginLayoutParams).topMargin -
                    (binding.body.layoutParams as MarginLayoutParams).bottomMargin -
                    binding.title.measuredHeight -
                    arrowHeight -
                    screenBoundary)
            }
        }
        return maxHeight
    }

    /**
     * Lays out the popup for the current anchor: it sets the description limits, measures the
     * card, and chooses gravity and which arrow shows for the position. It then places the arrow
     * and the card margins and hands the anchor centre to the root view. It is a no-op without an
     * anchor, and show runs it before the arrow colour is applied.
     */
    fun calculatePosition() {
        anchor?.let { anchor ->
            var arrowMarginTop = 0
            var arrowMarginBottom: Int
            var arrowMarginLeft = 0
            var arrowMarginRight = 0
            var contentMarginLeft = 0
            var contentMarginRight = 0
            // End margins depend on which views are visible, so they are set before anything is
            // measured.
            setupViewsMargin()

            if (descMaxLines > 0) {
                binding.desc.maxLines = descMaxLines
            }

            // The anchor centre is in popup coordinates, already shifted by the status bar when
            // clipping is on. The position code is derived from that centre.
            val anchorPosition = getViewCenterPosition().also { anchorPointF ->
                getAnchorPosition(anchorPointF).also { position ->
                    anchor.apply {
                        val anchorHalfWidth = width / 2
                        val anchorHalfHeight = height / 2
                        val arrowHalfWidth = arrowWidth / 2
                        // Must come before calculateDescMaxHeight and the arrow margins, both of
                        // which use the gap. It may also set the highlight radius on the root.
                        val gap = getAnchorGap(anchorHalfHeight)

                        // This limit must be set before the content is measured, so the measured
                        // width reflects the clipped description.
                        binding.desc.maxHeight = calculateDescMaxHeight(
                            position,
                            anchorPoint = anchorPointF,
                            anchorHalfHeight,
                            gap
                        )

                        // The card is measured at most as wide as the window minus both screen
                        // boundaries. Its measured width is needed for the centred positions.
                        binding.content.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                getLimitWidth(),
                                View.MeasureSpec.AT_MOST
                            ),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        val contentWidthHalf: Int = binding.content.measuredWidth / 2
                        // Used by getContentMarginLeft and getContentMarginRight to keep the
                        // card's rounded corner from reaching past the arrow.
                        val cornerRadius = this@FeatureCue.context.resources.getDimensionPixelOffset(
                            R.dimen.border_corner
                        )

                        // Top positions use arrowTop with the card below the anchor. Bottom
                        // positions and CENTER use arrowBottom with the card above. Left and right
                        // positions pin the card to one side with END or START gravity, and the
                        // other side gets screenBoundary.
                        when (position) {
                            ANCHOR_POSITION_LEFT_TOP -> {
                                binding.root.gravity = Gravity.START or Gravity.TOP
                                binding.arrowTop.visibility = View.VISIBLE
                                binding.arrowBottom.visibility = View.GONE
                                arrowMarginLeft = getArrowMarginLeft(anchorPointF, arrowHalfWidth)
                                contentMarginLeft = getContentMarginLeft(
                                    anchorPointF,
                                    anchorHalfWidth,
                                    arrowHalfWidth,
                                    cornerRadius
                                )
                                contentMarginRight = screenBoundary
                            }

                            ANCHOR_POSITION_RIGHT_TOP -> {
                                binding.root.gravity = Gravity.END or Gravity.TOP
                                binding.arrowTop.visibility = View.VISIBLE
                                binding.arrowBottom.visibility = View.GONE
                                arrowMarginRight = getArrowMarginRight(anchorPointF, arrowHalfWidth)
                                contentMarginLeft = screenBoundary
                                contentMarginRight = getContentMarginRight(
                                    anchorPointF,
                                    anchorHalfWidth,
                                    arrowHalfWidth,
                                    cornerRadius
                                )
                            }

                            // Treated like CENTER_BOTTOM: the card is placed above the anchor and
                            // centred on it horizontally.
                            ANCHOR_POSITION_CENTER -> {
                                binding.root.gravity = Gravity.START or Gravity.BOTTOM
                                binding.arrowTop.visibility = View.GONE
                                binding.arrowBottom.visibility = View.VISIBLE
                                arrowMarginLeft = getArrowMarginLeft(anchorPointF, arrowHalfWidth)
                                // Centres the card on the anchor. Example: anchor x 540 and
                                // content width 600 give a half-width of 300 and a left margin of
                                // 240.
                                contentMarginLeft = (anchorPointF.x - contentWidthHalf).toInt()
                                contentMarginRight = screenBoundary
                            }

                            ANCHOR_POSITION_CENTER_TOP -> {
                                binding.root.gravity = Gravity.START or Gravity.TOP
                                binding.arrowTop.visibility = View.VISIBLE
                                binding.arrowBottom.visibility = View.GONE
                                arrowMarginLeft = getArrowMarginLeft(anchorPointF, arrowHalfWidth)
                                contentMarginLeft = (anchorPointF.x - contentWidthHalf).toInt()
                                contentMarginRight = screenBoundary
                            }

                            ANCHOR_POSITION_CENTER_BOTTOM -> {
                                binding.root.gravity = Gravity.START or Gravity.BOTTOM
                                binding.arrowTop.visibility = View.GONE
                                binding.arrowBottom.visibility = View.VISIBLE
                                arrowMarginLeft = getArrowMarginLeft(anchorPointF, arrowHalfWidth)
                                contentMarginLeft = (anchorPointF.x - contentWidthHalf).toInt()
                                contentMarginRight = screenBoundary
                            }

                            ANCHOR_POSITION_LEFT_BOTTOM -> {
                                binding.root.gravity = Gravity.START or Gravity.BOTTOM
                                binding.arrowTop.visibility = View.GONE
                                binding.arrowBottom.visibility = View.VISIBLE
                                arrowMarginLeft = getArrowMarginLeft(anchorPointF, arrowHalfWidth)
                                contentMarginLeft = getContentMarginLeft(
                                    anchorPointF,
                                    anchorHalfWidth,
                                    arrowHalfWidth,
                                    cornerRadius
                                )
                                contentMarginRight = screenBoundary
                            }

                            ANCHOR_POSITION_RIGHT_BOTTOM -> {
                                binding.root.gravity = Gravity.END or Gravity.BOTTOM
                                binding.arrowTop.visibility = View.GONE
                                binding.arrowBottom.visibility = View.VISIBLE
                                arrowMarginRight = getArrowMarginRight(anchorPointF, arrowHalfWidth)
                                contentMarginLeft = screenBoundary
                                contentMarginRight = getContentMarginRight(
                                    anchorPointF,
                                    anchorHalfWidth,
                                    arrowHalfWidth,
                                    cornerRadius
                                )
                            }
                        }

                        // Gravity anchors the arrow to the top or bottom of the window, so only
                        // one vertical margin is used. A top arrow starts at the anchor's bottom
                        // edge plus the gap. A bottom arrow is measured up from the window bottom
                        // to the anchor's top edge minus the gap.
                        if (binding.arrowTop.visibility == View.VISIBLE) {
                            arrowMarginBottom = 0
                            arrowMarginTop = (anchorPointF.y + anchorHalfHeight + gap).toInt()
                        } else {
                            arrowMarginTop = 0
                            // Example: display 2400, anchor y 1800, half-height 50, gap 20 gives a
                            // bottom margin of 2400 - 1730 = 670.
                            arrowMarginBottom = getDisplayHeight() -
                                (anchorPointF.y - anchorHalfHeight - gap).toInt()
                        }

                        setArrowMargin(
                            arrowMarginTop,
                            arrowMarginBottom,
                            arrowMarginLeft,
                            arrowMarginRight
                        )

                        // Gives the root the anchor centre, the point the highlight is drawn
                        // around.
                        binding.root.setPosition(anchorPointF)

                        (binding.content.layoutParams as MarginLayoutParams).let { lp ->
                            lp.setMargins(
                                contentMarginLeft,
                                0,
                                contentMarginRight,
                                0
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Used only by getAnchorPosition, where it shifts the vertical midpoint used to compare the
     * anchor's height.
     */
    private fun getActionBarHeight(): Int {
        return ViewUtils.getActionbarHeight(this.context)
    }

    /**
     * Picks a position from the anchor centre's offset against the window midpoints. Horizontally,
     * a ±10 pixel band counts as centred. Vertically, a positive difference means the anchor is
     * above the middle, so the card goes below it. Example: width 1080 with x 200 gives 340 > 10,
     * so left. Height 2400, status 60, action bar 150 and y 400 give 1095 - 250 = 845 > 0, so
     * LEFT_TOP.
     */
    private fun getAnchorPosition(anchorPointF: PointF): Int {
        val widthDifference = getDisplayWidth() / 2f - anchorPointF.x
        val heightDifference = (
            (getDisplayHeight() - getStatusBarHeight() - getActionBarHeight()) / 2f -
                (anchorPointF.y - getActionBarHeight())
            )

        // The differences are truncated to Int before comparison, so for instance 10.9 still
        // counts as inside the band.
        return if (widthDifference.toInt() > ALLOWANCE) {
            if (heightDifference.toInt() > 0) ANCHOR_POSITION_LEFT_TOP else ANCHOR_POSITION_LEFT_BOTTOM
        } else if (widthDifference.toInt() < -ALLOWANCE) {
            if (heightDifference.toInt() > 0) ANCHOR_POSITION_RIGHT_TOP else ANCHOR_POSITION_RIGHT_BOTTOM
        } else if (heightDifference.toInt() > 0) {
            // The anchor is horizontally centred and above the middle, so the card goes below it.
            ANCHOR_POSITION_CENTER_TOP
        } else if (heightDifference.toInt() < 0) {
            ANCHOR_POSITION_CENTER_BOTTOM
        } else {
            // Reached only when the truncated vertical difference is exactly 0.
            ANCHOR_POSITION_CENTER
        }
    }

    /**
     * Left margin that centres the arrow on the anchor's x. Example: x 300 and arrow half-width 18
     * give 282.
     */
    private fun getArrowMarginLeft(anchorPointF: PointF, arrowHalfWidth: Int): Int {
        return (anchorPointF.x - arrowHalfWidth).toInt()
    }

    /**
     * Mirror of getArrowMarginLeft measured from the right window edge. Example: width 1080, x 800
     * and half-width 18 give 262.
     */
    private fun getArrowMarginRight(anchorPointF: PointF, arrowHalfWidth: Int): Int {
        return (getDisplayWidth() - anchorPointF.x - arrowHalfWidth).toInt()
    }

    /**
     * Starts the card at the anchor's left edge, but not closer to the window than screenBoundary.
     * The result is capped so the card begins at least an arrow half-width plus a corner radius
     * left of the anchor centre. Example: x 100, half-width 10, boundary 30, arrow half 18, corner
     * 12 gives left 90, then max 70, so the result is 70.
     */
    private fun getContentMarginLeft(
        anchorPointF: PointF,
        anchorHalfWidth: Int,
        arrowHalfWidth: Int,
        cornerRadius: Int
    ): Int {
        val left = (anchorPointF.x.toInt() - anchorHalfWidth).let {
            if (it < screenBoundary) screenBoundary else it
        }
        val max = anchorPointF.x.toInt() - arrowHalfWidth - cornerRadius
        return if (left > max) max else left
    }

    /**
     * Mirror of getContentMarginLeft measured from the right edge. Example: width 1080, x 980,
     * half-width 10 gives right 90, then max 1080 - 1010 = 70, so the result is 70.
     */
    private fun getContentMarginRight(
        anchorPointF: PointF,
        anchorHalfWidth: Int,
        arrowHalfWidth: Int,
        cornerRadius: Int
    ): Int {
        val right = (
            getDisplayWidth() - (anchorPointF.x.toInt() + anchorHalfWidth)
            ).let {
                if (it < screenBoundary) screenBoundary else it
            }
        val max = getDisplayWidth() - (anchorPointF.x.toInt() + arrowHalfWidth + cornerRadius)
        return if (right > max) max else right
    }

    /**
     * Provider window bounds take priority. Without a provider, or when it returns null, the
     * device size from DeviceUtils is used.
     */
    private fun getDisplayHeight(): Int {
        return edgeToEdgeInfoProvider?.getWindowBounds()?.height()
            ?: DeviceUtils.getDeviceSize(context).y
    }

    private fun getDisplayWidth(): Int {
        return edgeToEdgeInfoProvider?.getWindowBounds()?.width()
            ?: DeviceUtils.getDeviceSize(context).x
    }

    /**
     * Example: width 1080 with a boundary of 30 limits the card to 1020 pixels.
     */
    private fun getLimitWidth(): Int {
        return getDisplayWidth() - screenBoundary * 2
    }

    /**
     * The provider's top system-bar inset takes priority, falling back to the height from
     * ViewUtils.
     */
    private fun getStatusBarHeight(): Int {
        return edgeToEdgeInfoProvider?.getSystemBarsInsets()?.top ?: ViewUtils.getStatusBarHeight(context)
    }

    /**
     * Returns the anchor's centre in screen coordinates, from getLocationOnScreen plus half the
     * measured size. It falls back to (0, 0) without an anchor.
     */
    private fun getViewCenterPosition(): PointF {
        anchor?.let { anchor ->
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            val anchorCenterX = location[0] + anchor.measuredWidth / 2f

            // With clipping enabled the popup starts below the status bar
            val anchorY = if (isClippingEnabled) {
                // Example: anchor top 300 with a status bar of 60 gives y 240, matching the popup
                // being shown 60 pixels lower.
                location[1] - getStatusBarHeight()
            } else {
                location[1]
            }
            val anchorCenterY = anchorY + anchor.measuredHeight / 2f

            return PointF(anchorCenterX, anchorCenterY)
        }

        // Only reachable when anchor is null. calculatePosition never reaches this, because it
        // checks for an anchor first.
        return PointF(0f, 0f)
    }

    /**
     * These checks read the current view visibility, so setCustomView hiding the body, icon and
     * button changes what counts as visible content.
     */
    private val isBodyVisible: Boolean
        get() = (binding.body.visibility == View.VISIBLE)

    private val isBtnVisible: Boolean
        get() = (binding.button.visibility == View.VISIBLE)

    /**
     * show requires at least one of the body, button, icon or custom view to be visible, otherwise
     * it does nothing.
     */
    private val isContentVisible: Boolean
        get() = (isBodyVisible || isBtnVisible || isIconVisible || isCustomViewVisible)

    /**
     * The check is false when no custom view was ever added, because findViewById then returns
     * null.
     */
    private val isCustomViewVisible: Boolean
        get() = (binding.content.findViewById<View>(customViewId)?.visibility == View.VISIBLE)

    private val isIconVisible: Boolean
        get() = (binding.icon.visibility == View.VISIBLE)

    /**
     * Stores the anchor and gives its size to the root for the highlight. If the anchor has no
     * valid layout yet, the size is taken from its next layout pass.
     */
    private fun setAnchor(anchorView: View) {
        anchor = anchorView

        anchorView.let {
            // The size is trusted only after a completed layout with no pending request. Otherwise
            // width and height could be stale or 0.
            if (it.isLaidOut && !it.isLayoutRequested) {
                binding.root.setAnchorHeight(it.height.toFloat())
                binding.root.setAnchorWidth(it.width.toFloat())
            } else {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing itself first makes this a one-shot listener, so later relayouts
                        // of the anchor do not update the size again.
                        view.removeOnLayoutChangeListener(this)
                        binding.root.setAnchorHeight(anchorView.height.toFloat())
                        binding.root.setAnchorWidth(anchorView.width.toFloat())
                    }
                })
            }
        }
    }

    /**
     * Applies every Bundle value to the views. Missing keys read as 0, null, or true for clipping.
     * Because each setter ignores 0, null or empty values, any field left unset keeps the layout's
     * defaults.
     */
    private fun setArgument(args: Bundle) {
        setTitleText(args.getCharSequence(ARGS_TITLE_TEXT))
        setTitleColor(args.getInt(ARGS_TITLE_COLOR))
        setDescText(args.getCharSequence(ARGS_DESC_TEXT))
        setDescColor(args.getInt(ARGS_DESC_COLOR))
        setBtnText(args.getCharSequence(ARGS_BTN_TEXT))
        setBtnColor(args.getInt(ARGS_BTN_COLOR))
        setIcon(args.getInt(ARGS_ICON))

        anchorGap = args.getInt(ARGS_ANCHOR_GAP)
        setArrowColor(args.getInt(ARGS_ARROW_COLOR))
        screenBoundary = args.getInt(ARGS_SCREEN_BOUNDARY)

        setHighlightBackgroundColor(
            args.getInt(
                ARGS_HIGHLIGHT_BACKGROUND_COLOR
            )
        )
        setHighlightRadius(args.getInt(ARGS_HIGHLIGHT_RADIUS))
        // The stored name is turned back into the enum. build always writes a value, so this is
        // the path used for built cues.
        args.getString(ARGS_HIGHLIGHT_SHAPE)?.let {
            setHighlightShape(FeatureCue.HighlightBackgroundShapeType.valueOf(it))
        }

        // Sets PopupWindow clipping. The same flag later drives the status bar offset in
        // getViewCenterPosition and shotAtLocation.
        setClippingEnabled(args.getBoolean(ARGS_IS_CLIPPING_ENABLED, true))

        setDescMaxLines(args.getInt(ARGS_DESC_MAX_LINES))

        // The popup spans the full display, so the card and arrow are placed with margins inside
        // it, and taps around the card land on the root.
        width = getDisplayWidth()
        height = getDisplayHeight()
    }

    /**
     * Applies the margins to whichever arrow is visible. If neither arrow is visible, nothing
     * changes. The layout params are assigned back so the view picks up the new margins.
     */
    private fun setArrowMargin(
        arrowMarginTop: Int,
        arrowMarginBottom: Int,
        arrowMarginLeft: Int,
        arrowMarginRight: Int
    ) {
        if (binding.arrowTop.visibility == View.VISIBLE) {
            binding.arrowTop.run {
                (layoutParams as MarginLayoutParams).let { lp ->
                    lp.setMargins(
                        arrowMarginLeft,
                        arrowMarginTop,
                        arrowMarginRight,
                        arrowMarginBottom
                    )
                    layoutParams = lp
                }
            }
        } else if (binding.arrowBottom.visibility == View.VISIBLE) {
            binding.arrowBottom.run {
                (layoutParams as MarginLayoutParams).let { lp ->
                    lp.setMargins(
                        arrowMarginLeft,
                        arrowMarginTop,
                        arrowMarginRight,
                        arrowMarginBottom
                    )
                    layoutParams = lp
                }
            }
        }
    }

    /**
     * Sets the card's background, not the popup's. The popup background is reserved for the
     * highlight colour.
     */
    private fun setBackground(background: Drawable?) {
        binding.content.background = background
    }

    /**
     * 0 leaves the layout's text colour in place. The same rule holds for the title and
     * description colour setters.
     */
    private fun setBtnColor(@ColorInt color: Int) {
        if (color != 0) {
            binding.button.setTextColor(color)
        }
    }

    /**
     * Null or empty text leaves the button as the layout defines it. Non-empty text shows it.
     */
    private fun setBtnText(text: CharSequence?) {
        if (!text.isNullOrEmpty()) {
            binding.button.run {
                this.text = text
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Adds the view under the pre-generated id and rewires constraints so the custom view sits at
     * the top of the card, with the body, icon and button tops attached under it. Those three
     * views are then hidden, so only the custom view shows.
     */
    private fun setCustomView(customView: View) {
        customView.id = customViewId
        binding.content.addView(customView)

        // Cloning picks up the current constraints, so the new connections only add to or replace
        // the ones set here.
        ConstraintSet().apply {
            clone(binding.content)

            val bodyId = binding.body.id
            connect(customViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(customViewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(customViewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(customViewId, ConstraintSet.BOTTOM, bodyId, ConstraintSet.TOP)
            connect(bodyId, ConstraintSet.TOP, customViewId, ConstraintSet.BOTTOM)
            connect(binding.icon.id, ConstraintSet.TOP, customViewId, ConstraintSet.BOTTOM)
            connect(binding.button.id, ConstraintSet.TOP, customViewId, ConstraintSet.BOTTOM)
            applyTo(binding.content)
        }
        // Runs after setArgument, so it overrides any visibility set from the title, description,
        // button or icon values.
        binding.body.visibility = View.GONE
        binding.icon.visibility = View.GONE
        binding.button.visibility = View.GONE
    }

    /**
     * Follows the same 0-means-unset rule as the other colour setters.
     */
    private fun setDescColor(@ColorInt color: Int) {
        if (color != 0) {
            binding.desc.setTextColor(color)
        }
    }

    /**
     * Only stores the value. calculatePosition applies it, so changes take effect on the next
     * layout.
     */
    private fun setDescMaxLines(maxLines: Int) {
        this.descMaxLines = maxLines
    }

    /**
     * Both the description and its body container become visible. The title setter does the same,
     * so either text is enough for the body to count as content.
     */
    private fun setDescText(text: CharSequence?) {
        if (!text.isNullOrEmpty()) {
            binding.desc.run {
                this.text = text
                this.visibility = View.VISIBLE
            }
            binding.body.visibility = View.VISIBLE
        }
    }

    /**
     * A non-zero colour becomes the popup's full-window background and marks the highlight as on,
     * which enables the gap logic in getAnchorGap. 0 gives a transparent background.
     */
    private fun setHighlightBackgroundColor(@ColorInt color: Int) {
        if (color != 0) {
            isHighlightBackgroundColorOnSet = true
            setBackgroundDrawable(ColorDrawable(color))
            highlightBackgroundColor = color
        } else {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            highlightBackgroundColor = 0
        }
    }

    /**
     * Only positive values fix the radius. With 0, getAnchorGap derives the radius from the anchor
     * height when the shape is CIRCLE.
     */
    private fun setHighlightRadius(highlightRadius: Int) {
        if (highlightRadius > 0) {
            binding.root.setHighlightRadius(highlightRadius.toFloat())
            isHighlightRadiusOnSet = true
        }
    }

    /**
     * Kept locally for getAnchorGap and passed to the root view for drawing.
     */
    private fun setHighlightShape(type: HighlightBackgroundShapeType) {
        shapeType = type
        binding.root.setShapeType(type)
    }

    /**
     * 0 means no icon, and the icon view is left as the layout defines it.
     */
    private fun setIcon(@DrawableRes image: Int) {
        if (image != 0) {
            binding.icon.run {
                setImageResource(image)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stored only. onClick reads it, and dismiss clears it.
     */
    private fun setListener(listener: FeatureCueClickListener?) {
        this.listener = listener
    }

    private fun setTitleColor(@ColorInt color: Int) {
        if (color != 0) {
            binding.title.setTextColor(color)
        }
    }

    private fun setTitleText(text: CharSequence?) {
        if (!text.isNullOrEmpty()) {
            binding.title.run {
                this.text = text
                this.visibility = View.VISIBLE
            }
            binding.body.visibility = View.VISIBLE
        }
    }

    /**
     * Adds an end margin of common_space_12 to whichever of the icon or body ends up as the
     * rightmost visible element. The icon gets it when it is alone, the body when there is no
     * button.
     */
    private fun setupViewsMargin() {
        context.resources.getDimensionPixelOffset(R.dimen.common_space_12).let { margin ->
            // set icon's margin
            if (binding.icon.visibility == View.VISIBLE &&
                binding.body.visibility == View.GONE &&
                binding.button.visibility == View.GONE
            ) {
                (binding.icon.layoutParams as MarginLayoutParams).setMarginEnd(margin)
            }

            // set body's margin
            if (binding.body.visibility == View.VISIBLE &&
                binding.button.visibility == View.GONE
            ) {
                (binding.body.layoutParams as MarginLayoutParams).setMarginEnd(margin)
            }
        }
    }

    /**
     * Shows the popup at the top of the window, offset by the status bar height when clipping is enabled.
     */
    fun shotAtLocation() {
        // Anchor is used as the parent view for the window token. The y offset moves the popup
        // below the status bar only when clipping is enabled, matching the shift in
        // getViewCenterPosition.
        showAtLocation(
            anchor,
            Gravity.TOP,
            0,
            if (isClippingEnabled) getStatusBarHeight() else 0,
        )
    }

    /**
     * Registers a one-shot pre-draw callback. The first show still happens right after, and the
     * callback then re-shows with a fresh layout.
     */
    private fun showComposableContentWorkaround() {
        // Re-position and re-show the popup once the composable content is about to be drawn.
        binding.content.doOnPreDraw {
            // Calling super.dismiss skips this class's dismiss, so the listener and dismiss
            // listener survive the close and reopen.
            super.dismiss()
            calculatePosition()
            shotAtLocation()
        }
    }

    /**
     * The listener is cleared first, so no callbacks arrive while closing. The stored dismiss
     * listener is cleared after it runs, so it fires at most once.
     */
    override fun dismiss() {
        listener = null
        super.dismiss()
        onDismissListener?.onDismiss()
        onDismissListener = null
    }

    /**
     * Returns the anchor set through setAnchor, the one used for positioning and as the
     * showAtLocation parent.
     */
    @VisibleForTesting
    override fun getAnchor(): View? {
        return anchor
    }

    /**
     * Order matters: the layout decides which arrow is visible, the colour is painted onto that
     * arrow, and then the popup opens.
     */
    fun show() {
        // An anchor and visible content are needed to show the feature cue.
        anchor?.takeIf { isContentVisible }?.let {
            // This only registers the re-show callback. The initial show below still happens.
            if (isComposableContent) {
                showComposableContentWorkaround()
            }

            calculatePosition()
            setArrowColor()
            shotAtLocation()
        }
    }

    /**
     * The listener is captured before dismiss nulls it, so the callback still runs. The root and
     * any other registered view count as cancel.
     */
    override fun onClick(view: View) {
        listener?.let {
            when {
                view == binding.content -> {
                    it.onFeatureCueContentClick()
                }

                view == binding.button -> {
                    it.onFeatureCueButtonClick()
                }

                else -> it.onFeatureCueCancelClick()
            }
        }
        // Every click closes the cue, whether or not a listener was set.
        dismiss()
    }

    /**
     * Overridden so the framework never holds the listener. Only this class's dismiss invokes it.
     */
    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
        this.onDismissListener = onDismissListener
    }

    /**
     * Being focusable and outside-touchable lets taps outside the popup close it.
     */
    private fun outsideTouchFocusableSetup() {
        isOutsideTouchable = true
        isFocusable = true
    }

    /**
     * The root, the card and the button all route to onClick, which tells them apart by view
     * identity.
     */
    private fun disposeClickEvent() {
        binding.run {
            contentView.setOnClickListener(this@FeatureCue)
            content.setOnClickListener(this@FeatureCue)
            button.setOnClickListener(this@FeatureCue)
        }
    }

    /**
     * Position codes, layout tuning factors and Bundle keys shared by Builder.build and
     * setArgument.
     */
    companion object {
        /**
         * Codes 0 to 6 are the only values allowed by the AnchorPosition annotation.
         */
        private const val ANCHOR_POSITION_LEFT_TOP = 0
        private const val ANCHOR_POSITION_RIGHT_TOP = 1
        private const val ANCHOR_POSITION_CENTER = 2
        private const val ANCHOR_POSITION_CENTER_TOP = 3
        private const val ANCHOR_POSITION_CENTER_BOTTOM = 4
        private const val ANCHOR_POSITION_LEFT_BOTTOM = 5
        private const val ANCHOR_POSITION_RIGHT_BOTTOM = 6

        /**
         * Pixel tolerance around the horizontal centre within which getAnchorPosition treats the
         * anchor as centred.
         */
        private const val ALLOWANCE = 10

        /**
         * The first factor times the anchor's half-height gives the default circle radius. The
         * second factor times the half-height gives the fallback extra gap.
         */
        private const val HIGHLIGHT_RADIUS_DILATE = 1.5
        private const val HIGHLIGHT_ANCHOR_GAP_DILATE = 0.5

        /**
         * Builder writes and setArgument reads these keys, so a renamed key must change in both
         * places.
         */
        private const val ARGS_TITLE_TEXT = "titleText"
        private const val ARGS_TITLE_COLOR = "titleColor"
        private const val ARGS_DESC_TEXT = "descText"
        private const val ARGS_DESC_COLOR = "descColor"
        private const val ARGS_BTN_TEXT = "btnText"
        private const val ARGS_BTN_COLOR = "btnColor"
        private const val ARGS_ICON = "icon"
        private const val ARGS_HIGHLIGHT_BACKGROUND_COLOR = "highlightBackgroundColor"
        private const val ARGS_HIGHLIGHT_RADIUS = "highlightRadius"
        private const val ARGS_IS_CLIPPING_ENABLED = "isClippingEnabled"
        private const val ARGS_HIGHLIGHT_SHAPE = "highlightShape"
        private const val ARGS_ARROW_COLOR = "arrowColor"
        private const val ARGS_ANCHOR_GAP = "anchorGap"
        private const val ARGS_SCREEN_BOUNDARY = "screenBoundary"
        private const val ARGS_DESC_MAX_LINES = "descMaxLines"
    }
}
