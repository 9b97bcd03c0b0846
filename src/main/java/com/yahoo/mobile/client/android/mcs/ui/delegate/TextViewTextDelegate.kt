package com.yahoo.mobile.client.android.mcs.ui.delegate

import android.widget.TextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Delegate class used to set text to a TextView. The initial value is the textView's current text,
 * and every change sets the new text on the textView.
 */
internal class TextViewTextDelegate(
    private val textView: TextView?
) : ObservableProperty<CharSequence?>(
    initialValue = textView?.text
) {
    /**
     * Runs on every assignment, including an unchanged value; a null textView makes the property
     * hold values without showing them anywhere.
     */
    override fun afterChange(property: KProperty<*>, oldValue: CharSequence?, newValue: CharSequence?) {
        textView?.text = newValue
    }
}
