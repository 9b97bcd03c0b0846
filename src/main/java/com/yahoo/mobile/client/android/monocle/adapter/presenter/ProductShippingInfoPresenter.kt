/*
 * Writes the shipping text held in its spec onto a given TextView.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.TextView

class ProductShippingInfoPresenter(
    private val spec: ProductShippingInfoPresentSpec
) {

    fun bindTo(view: TextView) {
        view.text = spec.text
    }
}
