/*
 * Shows or hides a download icon view according to its spec's isVisible flag.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import androidx.core.view.isVisible

internal class BubbleDownloadIconPresenter(
    private val spec: BubbleDownloadIconPresenterSpec
) {
    fun bindTo(view: View) {
        view.isVisible = spec.isVisible
    }
}
