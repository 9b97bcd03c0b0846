/*
 * Holds the state a display placement shares with its subclasses: the config, the target
 * container, the ad model, its bound view and whether that view has been built. A scroll-change
 * helper is also created with each placement.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.placement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.display.config.DisplayAdConfig
import com.quatador.mobile.ads.sponsoredmoments.display.model.DisplayAd
import com.quatador.mobile.ads.sponsoredmoments.listener.helper.ListenScrollChangesHelper

abstract class AbstractBaseDisplayPlacement(val context: Context) {

    var mDisplayAdConfig: DisplayAdConfig? = null
    var mMainContainer: ViewGroup? = null
    var mDisplayAd: DisplayAd? = null
    var mDisplayAdView: View? = null
    var isDisplayAdCreated = false

    fun inflateLargeCardLayout(): View {
        // mMainContainer supplies layout parameters without the view being attached to it; if no
        // container has been set yet, the root passed here is null.
        return LayoutInflater.from(context).inflate(R.layout.promotion_default, mMainContainer, false)
    }

    val mScrollChangesHelper: ListenScrollChangesHelper = ListenScrollChangesHelper()
    companion object
}
