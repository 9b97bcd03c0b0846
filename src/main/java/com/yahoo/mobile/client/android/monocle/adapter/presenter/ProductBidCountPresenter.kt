/*
 * Shows or hides a cell's count label from its spec. It then re-anchors the label's end edge with
 * a ConstraintSet, either to the bottom-right action button or to the right margin guideline,
 * depending on whether that button is visible.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintSet

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

@StabilityInferred(parameters = 1)
class ProductBidCountPresenter(
    private val spec: ProductBidCountPresentSpec,
) {
    fun bindTo(holder: MNCItemViewHolder) {
        holder.bidCount?.run {

            var show = true

            spec.text?.let {
                text = spec.text
            } ?: run {
                show = false
            }
            visibility = if (show) View.VISIBLE else View.GONE

            // The target button id is the action view's content description parsed as an integer.
            // For example, "42" gives 42, while a missing or non-numeric description gives -1.
            val buttonId = holder.bottomRightAction.contentDescription?.toString()?.toIntOrNull() ?: -1
            val targetButton: View? = holder.itemView.findViewById(buttonId)

            val constraintSet = ConstraintSet()
            // Cloning the container first keeps its other constraints when the set is applied.
            constraintSet.clone(holder.container)
            if (targetButton == null || targetButton.visibility != View.VISIBLE) {
                constraintSet.connect(id, ConstraintSet.END, R.id.guideline_margin_right, ConstraintSet.START)
            } else {
                constraintSet.connect(id, ConstraintSet.END, targetButton.id, ConstraintSet.START)
            }
            constraintSet.applyTo(holder.container)
        }
    }
}
