/*
 * Holds mutable placement state for subclasses: the configs, the Promotion, its view, the host
 * container and a scroll-change helper, plus inflation of the default promotion card.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.placement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.listener.helper.ListenScrollChangesHelper
import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PromotionConfig
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion

abstract class AbstractBasePromotionPlacement(val context: Context) {
    var mPlacementConfig: PlacementConfig? = null
    var mPromotionConfig: PromotionConfig? = null
    var mPromotion: Promotion? = null
    var mPromotionView: View? = null
    var mMainContainer: ViewGroup? = null

    var isPromotionCreated = false
    val mScrollChangesHelper: ListenScrollChangesHelper = ListenScrollChangesHelper()

    fun inflateLargeCardLayout(): View {
        // Passing mMainContainer with attachToRoot false applies its layout params without adding
        // the view; when it is null, the layout root's params are dropped.
        return LayoutInflater.from(context).inflate(
            R.layout.promotion_default,
            mMainContainer,
            false
        )
    }

    companion object
}
