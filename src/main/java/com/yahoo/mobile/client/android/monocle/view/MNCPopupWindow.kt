/*
 * Wraps PopupWindow so that showing it plays an optional enter animation on the content view, and
 * dismissing it can first play an exit animation. An animation resource id of 0 means no
 * animation. The isDismissing flag links dismiss to superDismiss. Once an exit animation starts,
 * the window stays shown and the flag stays true until superDismiss runs the real dismissal and
 * clears it.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow

open class MNCPopupWindow(context: Context) : PopupWindow(context) {
    private var enterAnimResId = 0
    private var exitAnimResId = 0

    /**
     * True from the start of an exit animation until superDismiss runs; any dismiss call made in
     * that span returns at once.
     */
    var isDismissing = false

    override fun dismiss() {
        if (isDismissing) {
            return
        }

        // With no exit animation id or no content view, the window is dismissed straight away and
        // the flag ends false.
        isDismissing = if (startExitAnimation()) true else {
            superDismiss()
            false
        }
    }

    fun setEnterAnimation(animResId: Int) {
        enterAnimResId = animResId
    }

    fun setExitAnimation(animResId: Int) {
        exitAnimResId = animResId
    }

    /**
     * Focus is turned off so the popup does not take key focus; touches outside the window dismiss
     * it only when the argument is true.
     */
    fun setIsDismissByTouchOutside(isDismissByTouchOutside: Boolean) {
        isTouchable = true
        isFocusable = false
        isOutsideTouchable = isDismissByTouchOutside
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        // A MATCH_PARENT height is limited to the space below the anchor
        if (height == ViewGroup.LayoutParams.MATCH_PARENT && anchor != null) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            val metrics = anchor.resources.displayMetrics
            // For example, a 1920 px display, an anchor whose visible bottom is at 400 and a yoff
            // of 20 give a height of 1500.
            height = metrics.heightPixels - rect.bottom - yoff
        }
        super.showAsDropDown(anchor, xoff, yoff)
        startEnterAnimation()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        startEnterAnimation()
    }

    fun startEnterAnimation(): Boolean {
        // Returns false and does nothing when there is no content view or no enter animation id
        // was set.
        return if (contentView != null && enterAnimResId != 0) {
            val animation = AnimationUtils.loadAnimation(contentView.context, enterAnimResId)
            contentView.startAnimation(animation)
            true
        } else {
            false
        }
    }

    fun startExitAnimation(): Boolean {
        return if (contentView != null && exitAnimResId != 0) {
            val animation = AnimationUtils.loadAnimation(contentView.context, exitAnimResId)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })
            contentView.startAnimation(animation)
            true
        } else {
            false
        }
    }

    /**
     * Calls the platform dismissal directly, skipping the animation check in dismiss, then resets
     * the flag so later dismiss calls work again.
     */
    fun superDismiss() {
        super.dismiss()
        isDismissing = false
    }
}
