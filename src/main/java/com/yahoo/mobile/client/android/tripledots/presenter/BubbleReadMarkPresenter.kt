package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import androidx.core.view.isVisible

/**
 * Presenter of the bubble read mark
 * */
internal class BubbleReadMarkPresenter(private val spec: BubbleReadMarkPresenterSpec) {

    /**
     * Only visibility changes here; the mark's look is set elsewhere.
     */
    fun bindTo(view: View) {
        // update visibility
        view.isVisible = spec.isVisible
    }
}
