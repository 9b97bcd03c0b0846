/*
 * Writes the spec's title into a TextView, passing a null title on as-is.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.TextView

class ProductTitlePresenter(private val spec: ProductTitlePresentSpec) {

    fun bindTo(view: TextView) {
        view.text = spec.name
    }

}
