/*
 * Shows the given mask view when the spec asks for it, and otherwise sets it GONE so it takes no
 * space.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class ProductRestrictedMaskPresenter(
    private val maskSpec: ProductRestrictedMaskPresentSpec
) {
    fun bindTo(view: View) {
        view.visibility = if (maskSpec.showRestrictedMask) View.VISIBLE else View.GONE
    }
}
