/*
 * Shows the tag view filled in by ProductTagPresenter when the spec carries a tag spec, and hides
 * the tag view completely otherwise.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.libs.mango.Tag

class ProductLocationPresenter(private val spec: ProductLocationPresentSpec) {

    fun bindTo(tag: Tag) {
        if (spec.tagSpec != null) {
            ProductTagPresenter(spec.tagSpec).bindTo(tag)
            tag.visibility = View.VISIBLE
        } else {
            tag.visibility = View.GONE
        }
    }

}
