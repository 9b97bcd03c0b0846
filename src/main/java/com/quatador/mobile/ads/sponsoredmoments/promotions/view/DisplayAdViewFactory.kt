/*
 * Declares the bind contract that display ad views implement, plus a companion factory that
 * returns a new DisplayAdView for a given context.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.quatador.mobile.ads.sponsoredmoments.display.model.DisplayAd

interface DisplayAdViewFactory {
    fun bind(mainContainer: ViewGroup?, displayAd: DisplayAd?, displayAdLayout: View): View

    companion object {
        fun createDisplayAdView(context: Context): DisplayAdView {
            return DisplayAdView(context)
        }
    }
}
