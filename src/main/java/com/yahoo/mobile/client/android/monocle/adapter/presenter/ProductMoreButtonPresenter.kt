/*
 * When the spec has an action, shows the more button with the spec's text, its optional colour,
 * and two view tags holding the product and the action; otherwise hides the button.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton

class ProductMoreButtonPresenter(private val spec: ProductMoreButtonPresentSpec) {

    fun bindTo(moreButton: MNCMoreButton) {
        if (spec.action != null) {
            moreButton.text = spec.text
            spec.textColor?.let {
                moreButton.setTextColor(it)
            }
            // Both tags are rewritten on every bind that has an action, replacing any earlier
            // values.
            moreButton.setTag(R.id.ymnc_srp_tag_more_button_product, spec.product)
            moreButton.setTag(R.id.ymnc_srp_tag_more_button_action, spec.action)
            moreButton.visibility = View.VISIBLE
        } else {
            moreButton.visibility = View.GONE
        }
    }

}
