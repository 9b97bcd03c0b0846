/*
 * Shows one currency code as a list row with its flag, its name, a modify icon and a drag handle.
 * The constructor sets the icon image, click callback and optional tint once per holder. bind
 * updates these for each row and stores the code in the icon's tag, so one click callback can tell
 * which currency was tapped. Pressing the drag handle highlights the row. onCheckCanStartDrag
 * allows a drag only when the touch lands on the visible handle.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.currencysetting

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.setCurrencyFlagByCode
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.setCurrencyNameByCode

class CurrencyItemVH(
    view: View,
    @DrawableRes modifyIconImageResId: Int,
    private val modifyIconClickListener: (View) -> Unit,
    @ColorRes modifyIconImageTintResId: Int?
) : AbstractDraggableItemViewHolder(view) {

    private val modifyIcon = view.findViewById<ImageView>(R.id.modifyIcon)
    private val flag = view.findViewById<ImageView>(R.id.flag)
    private val name = view.findViewById<TextView>(R.id.currencyName)
    private val dragHandle = view.findViewById<View>(R.id.dragHandle)

    init {
        modifyIcon.setImageResource(modifyIconImageResId)
        modifyIcon.setOnClickListener {
            modifyIconClickListener(it)
        }
        // The tint is applied only when a colour resource is given; with null the drawable keeps
        // its own colours.
        modifyIconImageTintResId?.let {
            modifyIcon.drawable.setTint(ContextCompat.getColor(modifyIcon.context, it))
        }
    }

    fun bind(code: String, enable: Boolean = true, shouldShowDragHandle: Boolean = false) {
        flag.setCurrencyFlagByCode(code)
        name.setCurrencyNameByCode(code)
        // The tag carries this row's code to the click callback, which is shared by every row.
        modifyIcon.tag = code
        // The listener is set again on each bind because a recycled holder may have had it cleared
        // by an earlier disabled bind.
        if (enable) {
            modifyIcon.visibility = View.VISIBLE
            modifyIcon.setOnClickListener {
                modifyIconClickListener(it)
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so disabled rows keep the same
            // layout; clearing the listener makes taps do nothing.
            modifyIcon.visibility = View.INVISIBLE
            modifyIcon.setOnClickListener(null)
        }
        // GONE removes the handle from the layout, and onCheckCanStartDrag then refuses every drag
        // from this row.
        dragHandle.visibility = if (shouldShowDragHandle) View.VISIBLE else View.GONE
        // Returning true keeps delivering the rest of the gesture to the handle, so the UP or
        // CANCEL event can undo the highlight; MOVE and other actions leave the background
        // unchanged.
        dragHandle.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // highlight the item while the drag handle is pressed
                    itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            v.context,
                            R.color.common_background_level_3_color
                        )
                    )
                }

                // CANCEL is handled like UP, so the highlight is also cleared when the gesture is
                // taken away from the handle.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            v.context,
                            R.color.common_background_level_1_color
                        )
                    )
                }
            }
            true
        }
    }

    /**
     * Returns true only when the drag handle is visible and the touch point lies on it.
     */
    fun onCheckCanStartDrag(x: Int, y: Int): Boolean {
        return dragHandle.visibility == View.VISIBLE && isViewContains(dragHandle, x, y)
    }

    /**
     * Translation is rounded by adding 0.5 and truncating, and both bounds are inclusive; for
     * example, left 10, right 50 and translationX 2.6 give 13..53, so x = 53 counts as inside.
     */
    private fun isViewContains(view: View, rx: Int, ry: Int): Boolean {
        val translationX: Int = (view.translationX + 0.5f).toInt()
        val translationY: Int = (view.translationY + 0.5f).toInt()
        val left: Int = view.left + translationX
        val right: Int = view.right + translationX
        val top: Int = view.top + translationY
        val bottom: Int = view.bottom + translationY
        return rx in left..right && ry in top..bottom
    }
}
