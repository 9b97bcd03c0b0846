/*
 * Lets a caller create an extra view for a parent, then bind it to a product.
 */
package com.yahoo.mobile.client.android.monocle.fragment.utils

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

interface IMNCExtraViewFactory {
    fun createView(parent: ViewGroup): View

    fun bindView(view: View, product: MNCProduct)
}
