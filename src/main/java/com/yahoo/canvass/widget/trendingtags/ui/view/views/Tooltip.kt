/*
 * Shows a dismissible message in a PopupWindow, either dropped from an anchor view or placed in a
 * parent view by gravity. Builder collects the parent, anchor, message, arrow flag, gravity and
 * dismiss listener, then copies them into a Tooltip, whose constructor is private. Callers go
 * through the companion's show, dismiss and isShowing, which accept null and act only when the
 * popup is in the opposite state. Each show inflates new content and creates a new PopupWindow,
 * replacing the previous one.
 */
package com.yahoo.canvass.widget.trendingtags.ui.view.views

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import com.yahoo.canvass.R
import com.yahoo.canvass.common.compat.TagPopupWindowCompat

class Tooltip private constructor() {
    /**
     * Null until the first show; after a dismiss it still holds the old window, which is replaced
     * on the next show.
     */
    internal var popupWindow: PopupWindow? = null
    private var parentView: ViewGroup? = null
    private var anchorView: View? = null
    private var message: String? = null
    private var showArrow: Boolean = false
    private var gravity: Int = 0
    private var onDismissListener: PopupWindow.OnDismissListener? = null

    private fun isShowing(): Boolean {
        return popupWindow?.isShowing ?: false
    }

    private fun dismiss() {
        if (this.popupWindow != null && this.popupWindow!!.isShowing) {
            this.popupWindow?.dismiss()
        }

    }

    /**
     * Does nothing while a popup is showing, or when the parent has no context.
     */
    private fun show() {
        if (this.popupWindow == null || !this.popupWindow!!.isShowing) {
            parentView?.context?.let {
                val inflater = it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val contentView = inflater.inflate(
                    R.layout.canvass_default_tag_tooltip_view,
                    parentView,
                    false
                )
                val msgView = contentView.findViewById<TextView>(R.id.tooltip_msg_view)
                msgView.text = message

                val arrowView = contentView.findViewById<View>(R.id.tooltip_arrow)
                val arrowWidth =
                    contentView.resources.getDimensionPixelSize(R.dimen.canvass_default_tooltip_arrow_width)
                // The arrow is placed only when the flag is set and gravity is TOP; otherwise it
                // is hidden.
                if (showArrow && gravity == Gravity.TOP) {
                    val halfArrowWidth = arrowWidth / 2
                    if (anchorView != null) {
                        // With an anchor, the arrow's x is the anchor's x plus half the arrow
                        // width. Without one it is centred on the parent: a 400-px parent and
                        // 20-px arrow give 200 - 10 = 190.
                        arrowView.x = (anchorView!!.x + halfArrowWidth)
                    } else {
                        arrowView.x = ((parentView!!.width / 2).toFloat() - halfArrowWidth)
                    }
                } else {
                    arrowView.visibility = View.GONE
                }
                val closeImageForDismissButton =
                    contentView.findViewById<ImageView>(R.id.tooltip_close_button)
                // Routes through dismiss, so the dismiss listener set below still runs.
                closeImageForDismissButton.setOnClickListener { dismiss() }
                val tooltipHeight =
                    it.resources.getDimensionPixelSize(R.dimen.canvass_default_tooltip_max_height)
                // Full width, a fixed maximum height, and not focusable.
                this.popupWindow = PopupWindow(
                    contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    tooltipHeight,
                    false
                )
                TagPopupWindowCompat.setOutsideTouchable(this.popupWindow!!, true)
                this.popupWindow!!.isTouchable = true
                this.popupWindow!!.isClippingEnabled = true
                this.popupWindow!!.animationStyle = R.style.canvass_default_tooltip_animation
                this.popupWindow!!.setOnDismissListener(onDismissListener)
                if (this.anchorView != null) {
                    // showAsDropDown places the popup below the anchor, so for TOP it is shifted
                    // up by the anchor height plus the popup height: a 48-px anchor and a 120-px
                    // popup give -168, putting the popup's bottom at the anchor's top.
                    val yOffset =
                        if (this.gravity == Gravity.TOP) -this.anchorView!!.height - tooltipHeight else 0
                    PopupWindowCompat.showAsDropDown(
                        this.popupWindow!!,
                        this.anchorView!!,
                        0,
                        yOffset,
                        this.gravity
                    )
                } else {
                    // Without an anchor, the popup is placed in the parent's window by gravity
                    // with no offset.
                    this.popupWindow?.showAtLocation(this.parentView, this.gravity, 0, 0)
                }
            }
        }
    }

    /**
     * parentView is required; gravity defaults to TOP, and the other settings default to null or
     * false.
     */
    class Builder constructor(private val parentView: ViewGroup) {
        private var anchorView: View? = null
        private var message: String? = null
        private var shouldShowArrow: Boolean = false
        private var onDismissListener: PopupWindow.OnDismissListener? = null
        private var gravity: Int = Gravity.TOP

        fun withMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun anchoredTo(anchorView: View?): Builder {
            this.anchorView = anchorView
            return this
        }

        fun shouldShowArrow(shouldShowArrow: Boolean): Builder {
            this.shouldShowArrow = shouldShowArrow
            return this
        }

        fun gravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun onDismissListener(onDismissListener: PopupWindow.OnDismissListener?): Builder {
            this.onDismissListener = onDismissListener
            return this
        }

        fun build(): Tooltip {
            val tooltip = Tooltip()
            tooltip.parentView = this.parentView
            tooltip.anchorView = this.anchorView
            tooltip.gravity = this.gravity
            tooltip.message = this.message
            tooltip.showArrow = this.shouldShowArrow
            tooltip.onDismissListener = this.onDismissListener
            return tooltip
        }
    }

    companion object {
        /**
         * Calls show only for a non-null tooltip that is not already showing.
         */
        fun show(tooltip: Tooltip?) {
            if (!isShowing(tooltip) && tooltip != null) {
                tooltip.show()
            }
        }

        /**
         * Closes only a non-null tooltip that is currently showing.
         */
        fun dismiss(tooltip: Tooltip?) {
            if (tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss()
            }
        }

        fun isShowing(tooltip: Tooltip?): Boolean {
            return tooltip != null && tooltip.isShowing()
        }
    }
}
