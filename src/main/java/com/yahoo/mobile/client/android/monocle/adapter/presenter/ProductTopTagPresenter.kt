/*
 * Binds a spec's tagSpec to a Tag through ProductTagPresenter and sets visibility on every call,
 * so the Tag is hidden when tagSpec is null.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.mango.Tag

class ProductTopTagPresenter(
    private val spec: ProductTopTagPresentSpec
) {

    fun bindTo(tag: Tag) {
        val tagSpec = spec.tagSpec
        if (tagSpec != null) {
            ProductTagPresenter(tagSpec).bindTo(tag)
        }

        tag.isVisible = tagSpec != null
    }

}
