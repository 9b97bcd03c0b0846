/*
 * Applies a BubbleCreatedTimestampPresenterSpec to a TextView by copying its visibility and text.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.widget.TextView
import androidx.core.view.isVisible

internal class BubbleCreatedTimestampPresenter(
    private val spec: BubbleCreatedTimestampPresenterSpec
) {
    fun bindTo(view: TextView) {
        view.isVisible = spec.isVisible
        view.text = spec.text
    }
}
