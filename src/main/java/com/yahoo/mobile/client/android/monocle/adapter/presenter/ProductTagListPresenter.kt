/*
 * Rebuilds a flexbox of tag views from a tag-list spec, creating fresh views on every bind.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.ImageView
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.mango.Tag

/**
 * Presenter for binding [ProductTagListPresentSpec] to [FlexboxLayout] that displays tag list
 */
class ProductTagListPresenter(private val spec: ProductTagListPresentSpec) {
    fun bindTo(flexbox: FlexboxLayout) {
        // Clearing first stops tags from a recycled item piling up. Views are then added in order:
        // custom image, custom tag, then each product tag.
        flexbox.removeAllViews()
        spec.customTagDrawable?.let {
            val view = ImageView(flexbox.context)
            view.setImageDrawable(it)
            flexbox.addView(view)
        }
        spec.customTagSpec?.let {
            val tag = Tag(flexbox.context)
            tag.setSpec(it)
            flexbox.addView(tag)
        }
        spec.tagSpecList.forEach {
            val tag = Tag(flexbox.context)
            ProductTagPresenter(it).bindTo(tag)
            flexbox.addView(tag)
        }
    }
}
