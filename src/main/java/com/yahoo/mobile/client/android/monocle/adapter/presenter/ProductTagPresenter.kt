/*
 * Turns a TagSpec into a Tag view's spec by copying each non-null field into a builder; null
 * fields leave the builder's defaults in place.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.mango.Tag

/**
 * Presenter for binding [TagSpec] to [Tag]
 */
class ProductTagPresenter(val tagSpec: TagSpec) {

    fun bindTo(tagView: Tag) {
        val builder = Tag.SpecBuilder(tagView.context)
        tagSpec.style?.let { builder.setStyle(it) }
        tagSpec.filledColor?.let { builder.setFilledColor(it) }
        tagSpec.drawableId?.let { builder.setTagDrawableId(it) }
        tagSpec.textColor?.let { builder.setTextColor(it) }
        tagSpec.text?.let { builder.setText(it) }

        tagView.setSpec(builder.build())
    }
}
