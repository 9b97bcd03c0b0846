/*
 * Binds one draggable row of the search widget order list, and lets a drag start only when a touch
 * lands on the visible drag handle, checked through hitTest.
 */
package com.yahoo.mobile.client.android.oldpilot.search.widget.setting

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.R

class OrderItemVH(view : View) : AbstractDraggableItemViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.cardName)
    private val label: TextView = view.findViewById(R.id.cardLabel)
    private val dragHandle: View = view.findViewById(R.id.dragHandle)

    private fun hitTest(view: View, x: Int, y: Int): Boolean {
        // Translation is rounded and added to the layout bounds, so left 10, right 50 and
        // translationX 2.6 give vx 3 and accept x from 13 to 53.
        val vx: Int = (view.translationX + 0.5f).toInt()
        val vy: Int = (view.translationY + 0.5f).toInt()
        return x >= view.left + vx && x <= view.right + vx && y >= view.top + vy && y <= view.bottom + vy
    }

    fun bind(displayName: String, labelText: String) {
        name.text = displayName
        if (!TextUtils.isEmpty(labelText)) {
            label.text = labelText
            label.visibility = View.VISIBLE
        } else {
            // Clearing and hiding the label keeps a recycled row from showing an earlier label.
            label.text = ""
            label.visibility = View.GONE
        }
    }

    fun onCheckCanStartDrag(x: Int, y: Int): Boolean{
        return if (dragHandle.visibility == View.VISIBLE)
            hitTest(dragHandle, x, y)
        else
            false
    }
}
