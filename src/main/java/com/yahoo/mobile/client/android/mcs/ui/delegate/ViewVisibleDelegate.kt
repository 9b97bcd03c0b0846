package com.yahoo.mobile.client.android.mcs.ui.delegate

import android.view.View
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Delegate class used to set visible/gone state to a View. The initial value reflects whether the view
 * is currently visible, and every change updates the view's visibility.
 */
internal class ViewVisibleDelegate(
    private val view: View
) : ObservableProperty<Boolean>(
    initialValue = view.visibility == View.VISIBLE
) {
    /**
     * False maps to GONE, never INVISIBLE, so a hidden view gives up its layout space; an
     * INVISIBLE view starts out as false.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        view.visibility = if (newValue) View.VISIBLE else View.GONE
    }
}
