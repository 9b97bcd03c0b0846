/*
 * Replaces AttributeSelector's adapter setup with expandable items. It derives collapsed and
 * expanded heights from dimension resources, makes the RecyclerView taller by the extra padding,
 * installs the expandable adapter, and sends clicks on expandable holders to onAttributeClicked
 * through the adapter's event hub.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.monocle.R

/**
 * Selector for attribute filters
 * Supports expanding/collapsing attribute filter items
 */
internal class AttributeExtendableSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AttributeSelector(context, attrs, defStyleAttr) {

    override fun setupAdapter() {
        val collapsedHeight = pixelSize(R.dimen.ymnc_attribute_selector_button_height)
        val verticalPadding = 8.dpInt
        // For example, with a 32px collapsed height, 8dp equal to 16px and a radius of 8px, the
        // expanded height is 56px.
        val expandedHeight =
            collapsedHeight + verticalPadding + pixelSize(R.dimen.ymnc_attribute_selector_corner_radius)
        recyclerView.also {
            // Assumes the RecyclerView sits in a FrameLayout; the cast throws otherwise.
            it.layoutParams = (it.layoutParams as FrameLayout.LayoutParams).apply {
                height = pixelSize(R.dimen.ymnc_attribute_selector_height) + verticalPadding
            }
            // The height is fixed above, so adapter changes need not remeasure the list.
            it.setHasFixedSize(true)
        }

        adapter = AttributeExtendableAdapter(collapsedHeight, expandedHeight)
        adapter.eventHub {
            configureEventHub(this@AttributeExtendableSelector, this)
        }
        recyclerView.adapter = adapter
    }

    companion object {
        private fun configureEventHub(selector: AttributeExtendableSelector, hub: AdapterEventHub) {
            // Only clicks on ExpandableAttributeViewHolder items are routed to the selector.
            hub.setOnClickListener(ExpandableAttributeViewHolder::class.java, selector.onAttributeClicked)
        }
    }
}
