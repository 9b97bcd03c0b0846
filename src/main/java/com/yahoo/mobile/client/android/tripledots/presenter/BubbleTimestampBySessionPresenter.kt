/*
 * Copies a session timestamp spec onto a TextView; a hidden spec makes the view GONE and sets null
 * text.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.widget.TextView
import androidx.core.view.isVisible

internal class BubbleTimestampBySessionPresenter(
    private val spec: BubbleSessionTimestampPresenterSpec,
) {
    fun bindTo(view: TextView) {
        view.isVisible = spec.isVisible
        view.text = spec.text
    }
}
