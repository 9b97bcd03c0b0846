/*
 * Builds a BubbleTextView tooltip for an anchor view. It places the tooltip above or below the
 * anchor in window coordinates and aims the arrow at the anchor's horizontal center. The
 * constructor captures the anchor's size, window position and visible rect, reads the screen size
 * and style resources, then creates and places the bubble. updatePosition() re-reads only the
 * anchor's position and hides the bubble while the anchor is invalid. destroy() notifies the
 * weakly held callback and drops the references, after which isAlive() reports false.
 */
package com.yahoo.mobile.client.android.abu.core.featurecue

import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.github.library.bubbleview.BubbleDrawable.ArrowLocation
import com.github.library.bubbleview.BubbleTextView
import com.yahoo.mobile.client.android.abu.core.R

import java.lang.ref.WeakReference

class FeatureCueBindingImpl(
    activity: AppCompatActivity, anchorView: View, message: FeatureCueMessage
) : FeatureCueBinding {
    /**
     * Nullable so destroy() can release it; once null, updatePosition() does nothing.
     */
    private var anchorView: View? = null
    /**
     * (width, height), captured at construction and never refreshed.
     */
    private val anchorSize: IntArray
    /**
     * (x, y) in window coordinates; updatePosition() overwrites it in place.
     */
    private val anchorPos: IntArray
    /**
     * Scratch rect filled by isValidAnchor on every updatePosition() call.
     */
    private val anchorVisibleRect: Rect
    // (width, height)
    private val screenSize: IntArray
    private val allowPartialVisibleAnchorView: Boolean
    /**
     * Held weakly so the binding does not keep the callback alive; if it was collected, destroy()
     * notifies no one.
     */
    private var callback: WeakReference<FeatureCueCallbacks>? = null
    /**
     * Bubble (width, height), filled by the first placement and reused for every later one.
     */
    private var bubbleSize: IntArray? = null

    internal val dismissOnTouch: Boolean
    /**
     * The view the host adds to the window; null after destroy(), which is what isAlive() tests.
     */
    internal var bubbleView: BubbleTextView? = null

    private val angle: Float
    private val arrowW: Float
    private val arrowH: Float
    private val bubbleColor: Int
    private val bubbleTextColor: Int
    private val bubbleTextSize: Float
    private val bubbleElevation: Float
    private val bubblePadding: Int
    private val bubbleMarginToScreen: Int
    private val bubbleMarginToAnchor: Int
    private val bubbleDrawablePadding: Int

    /**
     * Every field must be assigned before createFeatureCue runs, because placement reads the
     * anchor snapshot, screen size and dimensions, so bubble creation comes last.
     */
    init {
        this.anchorView = anchorView
        anchorSize = intArrayOf(anchorView.measuredWidth, anchorView.measuredHeight)
        anchorPos = IntArray(2)
        anchorView.getLocationInWindow(anchorPos)

        anchorVisibleRect = Rect()
        anchorView.getGlobalVisibleRect(anchorVisibleRect)

        val dm: DisplayMetrics = activity.resources.displayMetrics
        screenSize = intArrayOf(dm.widthPixels, dm.heightPixels)

        dismissOnTouch = message.dismissOnTouch
        allowPartialVisibleAnchorView = message.allowPartialVisibleAnchorView
        val res = activity.resources
        angle = res.getDimensionPixelSize(R.dimen.core_tip_angle).toFloat()
        arrowW = res.getDimensionPixelSize(R.dimen.core_tip_arrow_width).toFloat()
        arrowH = res.getDimensionPixelSize(R.dimen.core_tip_arrow_height).toFloat()
        bubbleColor = ContextCompat.getColor(activity, R.color.core_tip_background)
        bubbleTextColor = ContextCompat.getColor(activity, R.color.core_tip_text)
        bubbleTextSize = res.getDimensionPixelSize(R.dimen.core_tip_text_font_size).toFloat()
        bubbleElevation = res.getDimensionPixelSize(R.dimen.core_tip_elevation).toFloat()
        bubblePadding = res.getDimensionPixelSize(R.dimen.core_tip_padding)
        bubbleMarginToScreen = res.getDimensionPixelSize(R.dimen.core_feature_cue_margin_to_screen)
        bubbleMarginToAnchor = res.getDimensionPixelSize(R.dimen.core_feature_cue_margin_to_anchor)
        bubbleDrawablePadding = res.getDimensionPixelSize(R.dimen.core_feature_cue_drawable_padding)
        bubbleView = createFeatureCue(activity, message)
    }

    /**
     * Styles a new bubble from the loaded resources and limits its width to the space between both
     * screen margins. It then sets the text and optional icon and places the bubble before anyone
     * attaches it.
     */
    private fun createFeatureCue(
        activity: AppCompatActivity, message: FeatureCueMessage
    ): BubbleTextView {
        val featureCue = BubbleTextView(activity)
        featureCue.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding)
        featureCue.setTextColor(bubbleTextColor)
        featureCue.setTextSize(TypedValue.COMPLEX_UNIT_PX, bubbleTextSize)
        featureCue.elevation = bubbleElevation
        // For example, a 1080 px screen with a 32 px margin gives a maximum width of 1016 px.
        featureCue.maxWidth = this.getWidth(screenSize) - this.bubbleMarginToScreen * 2
        featureCue.text = message.text
        // An iconId of 0 means no icon; otherwise it becomes the left drawable at its intrinsic
        // size.
        if (message.iconId != 0) {
            featureCue.compoundDrawablePadding = bubbleDrawablePadding
            featureCue.setCompoundDrawablesWithIntrinsicBounds(message.iconId, 0, 0, 0)
        }
        this.updatePosition(featureCue)
        return featureCue
    }

    /**
     * These helpers read (width, height) and (x, y) pairs stored as two-element arrays.
     */
    private fun getHeight(size: IntArray): Int {
        return size[1]
    }

    private fun getWidth(size: IntArray): Int {
        return size[0]
    }

    private fun getX(pos: IntArray): Int {
        return pos[0]
    }

    private fun getY(pos: IntArray): Int {
        return pos[1]
    }

    /**
     * Chooses the vertical side first, then the horizontal offset, then the arrow offset, and
     * applies the result through translation.
     */
    private fun updatePosition(bubbleTextView: BubbleTextView) {
        if (bubbleSize == null) {
            // Measuring happens only when no size exists yet, for example before the view is
            // attached; maxWidth still caps the width.
            if (bubbleTextView.measuredWidth == 0 || bubbleTextView.measuredHeight == 0) {
                // Ensure after MeasureSpec.UNSPECIFIED,
                // the (measuredWidth, measuredHeight) are available.
                bubbleTextView.measure(0, 0)
            }
            // (width, height)
            bubbleSize = intArrayOf(bubbleTextView.measuredWidth, bubbleTextView.measuredHeight)
        }
        bubbleSize?.let { bubbleSize ->
            val top: Int
            val arrowDir: ArrowLocation
            // The bubble goes above when the space below the anchor is less than bubble height
            // plus both margins. Example: screen 2000, anchor y 1800, height 100 leaves 100 px; a
            // 150 px bubble plus margins 16 and 8 needs 174, so top = 1800 - 8 - 150 = 1642.
            if (getHeight(screenSize) - getY(anchorPos) - getHeight(anchorSize) <
                getHeight(bubbleSize) + bubbleMarginToScreen + bubbleMarginToAnchor) {
                top = getY(anchorPos) - bubbleMarginToAnchor - getHeight(bubbleSize)
                arrowDir = ArrowLocation.BOTTOM
            } else {
                // Enough space below the anchor: place the feature cue below it
                top = getY(anchorPos) + getHeight(anchorSize) + bubbleMarginToAnchor
                arrowDir = ArrowLocation.TOP
            }

            val anchorCenter = getX(anchorPos) + getWidth(anchorSize) / 2
            // The center counts as left side when it sits at or before the screen middle.
            val isAnchorAtLeftSide = anchorCenter <= getWidth(screenSize) / 2
            val halfWidth = getWidth(bubbleSize) / 2
            val left: Int
            var arrowClamped = false
            // A bubble at least as wide as the screen starts at the screen margin.
            if (getWidth(bubbleSize) >= getWidth(screenSize)) {
                left = bubbleMarginToScreen
            } else if (isAnchorAtLeftSide && halfWidth < anchorCenter - bubbleMarginToScreen
                || (!isAnchorAtLeftSide && halfWidth < getWidth(screenSize)
                        - bubbleMarginToScreen - anchorCenter)
            ) {
                // Used when half the bubble fits between the anchor center and the margin on the
                // anchor's side. Example: center 300, half width 200, margin 32 gives left 68 and
                // an arrow offset of 200, the bubble's middle.
                left = anchorCenter - halfWidth - bubbleMarginToScreen
                arrowClamped = true
            } else {
                // Otherwise the bubble is pinned to the margin on the anchor's side and the arrow
                // offset absorbs the shift.
                left = if (isAnchorAtLeftSide) {
                    bubbleMarginToScreen
                } else {
                    getWidth(screenSize) - bubbleMarginToScreen - getWidth(bubbleSize)
                }
            }

            // Set arrow to point at the anchor's horizontal center
            val arrowOffset = anchorCenter - left - bubbleMarginToScreen
            // arrowOffset counts from left plus the margin. With left pinned at 32 and the anchor
            // center at 100, it is 36.
            bubbleTextView.setStyle(
                bubblePadding, bubblePadding, bubblePadding, bubblePadding,
                arrowW, arrowH, angle, arrowOffset, bubbleColor, arrowDir, arrowClamped
            )
            // Placement uses translation only; layout params stay WRAP_CONTENT.
            bubbleTextView.translationX = left.toFloat()
            bubbleTextView.translationY = top.toFloat()
        }
    }

    /**
     * Notifies the callback if still reachable, then drops all references. It does not detach the
     * bubble; FeatureCueHostHelper removes it from its parent before calling this.
     */
    fun destroy() {
        callback?.get()?.onCueDestroyed()
        callback = null
        anchorView = null
        bubbleView = null
    }

    override fun setCallback(callback: FeatureCueCallbacks) {
        this.callback = WeakReference(callback)
    }

    /**
     * Reuses the cached anchor and bubble sizes and refreshes only the anchor position. While the
     * anchor is invalid the bubble is GONE, and it reappears once the anchor is valid again.
     */
    override fun updatePosition() {
        bubbleView?.let { featureCue ->
            anchorView?.let { view ->
                if (isValidAnchor(view, anchorVisibleRect, allowPartialVisibleAnchorView)) {
                    featureCue.visibility = View.VISIBLE
                    view.getLocationInWindow(anchorPos)
                    this.updatePosition(featureCue)
                } else {
                    featureCue.visibility = View.GONE
                }
            }
        }
    }

    override fun isAlive(): Boolean {
        return bubbleView != null
    }
}
