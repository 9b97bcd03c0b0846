/*
 * Binds each optional view on its own: the hint and the second price hide when their text is null
 * or empty, and the discount tag is filled by ProductTagPresenter.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.mango.Tag

/**
 * Binds a [ProductPricePresentSpec] to the price views; a view the layout lacks is skipped, and a
 * part the spec lacks hides its view.
 */
class ProductPricePresenter(private val spec: ProductPricePresentSpec) {

    fun bindTo(
        price1: TextView,
        price2: TextView? = null,
        priceHint: TextView? = null,
        discountTag: Tag? = null
    ) {
        price1.text = spec.price1
        priceHint?.apply {
            text = spec.priceHint
            visibility = if (spec.priceHint.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        price2?.apply {
            text = spec.price2
            // The strike flag is cleared as well as set, because a recycled view may still carry
            // it from an earlier bind. The bitwise or/and keeps the view's other paint flags.
            paintFlags = if (spec.strikePrice2) {
                paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
            visibility = if (spec.price2.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        discountTag?.apply {
            val tagSpec = spec.discountTagSpec
            // Only a present tag spec is bound; without one the tag is hidden and keeps whatever
            // it showed before.
            if (tagSpec != null) {
                ProductTagPresenter(tagSpec).bindTo(this)
            }
            visibility = if (tagSpec != null) View.VISIBLE else View.GONE
        }
    }
}
