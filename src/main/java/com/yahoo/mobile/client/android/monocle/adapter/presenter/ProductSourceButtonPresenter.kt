/*
 * Writes the source button label from its spec onto a given TextView.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.TextView

class ProductSourceButtonPresenter(
    private val spec: ProductSourceButtonPresentSpec
) {

    fun bindTo(view: TextView) {
        view.text = spec.text
    }
}
