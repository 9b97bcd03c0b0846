package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.libs.mango.Tag

/**
 * Presenter that encapsulates the calculation and display of the Event Tag to the view.
 */
class ProductEventTagPresenter(private val spec: ProductEventTagPresentSpec) {

    /**
     * Binds the Event Tag spec to the designated [Tag] view, hiding the view when there is no spec.
     */
    fun bindTo(tag: Tag) {
        val tagSpec = spec.tagSpec

        // Assigned to true if we bind to the tag view.  If this is false, we hide the tag view.
        var taggedWithSpec = false
        if (tagSpec != null) {
            // The let adds nothing beyond the null check on the spec; the flag only records that
            // binding happened.
            tag.let {
                taggedWithSpec = true
                ProductTagPresenter(tagSpec).bindTo(it)
            }
        }

        // Visibility is always reassigned, so a recycled tag view shown for an earlier item is
        // hidden when this item has no spec.
        tag.visibility = if (taggedWithSpec) View.VISIBLE else View.GONE
    }
}
