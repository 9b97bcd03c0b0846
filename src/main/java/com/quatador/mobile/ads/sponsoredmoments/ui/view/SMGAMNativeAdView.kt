/*
 * Fills a Google Mobile Ads NativeAdView layout with the assets of an SMGAMNativeAd. bind finds
 * each asset view by a fixed id and registers it with the NativeAdView. It then sets the headline,
 * media, text, icon and rating from the native ad, hides the views whose asset is null, and
 * finally attaches the native ad to the layout. A layout that is not a NativeAdView, or an ad
 * without a native ad, is returned unchanged.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.nativead.NativeAdView
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMNativeAd

/**
 * A view that represents a gma sponsored moment
 */
open class SMGAMNativeAdView(context: Context?) : View(context), SMAdViewFactory {
    /**
     * smAd must be an SMGAMNativeAd or the cast throws. The headline view must exist as a
     * TextView, and every other view must exist with its cast type whenever its asset is present.
     */
    override fun bind(mainContainer: ViewGroup?, smAd: SMAd?, adLayout: View): View {
        val nativeAd = (smAd as SMGAMNativeAd).gamAd.nativeAd
        if (adLayout is NativeAdView && nativeAd != null) {
            // Registering each view lets the SDK map each asset to the view that shows it.
            adLayout.mediaView = adLayout.findViewById(R.id.ad_media)
            adLayout.headlineView = adLayout.findViewById(R.id.ad_headline)
            adLayout.bodyView = adLayout.findViewById(R.id.ad_body)
            adLayout.callToActionView = adLayout.findViewById(R.id.ad_call_to_action)
            adLayout.iconView = adLayout.findViewById(R.id.ad_app_icon)
            adLayout.priceView = adLayout.findViewById(R.id.ad_price)
            adLayout.starRatingView = adLayout.findViewById(R.id.ad_stars)
            adLayout.storeView = adLayout.findViewById(R.id.ad_store)
            adLayout.advertiserView = adLayout.findViewById(R.id.ad_advertiser)

            (adLayout.headlineView as TextView).text = nativeAd.headline

            // If the layout has no R.id.ad_media view, mediaView is null and no media is set.
            adLayout.mediaView?.setMediaContent(nativeAd.mediaContent)

            // Each optional asset below follows the same rule: a null value hides its view, and a
            // present value fills the view and shows it.
            if (nativeAd.body == null) {
                adLayout.bodyView?.visibility = View.GONE
            } else {
                adLayout.bodyView?.visibility = View.VISIBLE
                (adLayout.bodyView as TextView).text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                adLayout.callToActionView?.visibility = View.GONE
            } else {
                adLayout.callToActionView?.visibility = View.VISIBLE
                (adLayout.callToActionView as Button).text = nativeAd.callToAction
            }

            // The icon is shown through its Drawable; an icon whose drawable is null clears the
            // image but still shows the view.
            if (nativeAd.icon == null) {
                adLayout.iconView?.visibility = View.GONE
            } else {
                (adLayout.iconView as ImageView).setImageDrawable(
                    nativeAd.icon?.drawable
                )
                adLayout.iconView?.visibility = View.VISIBLE
            }

            if (nativeAd.price == null) {
                adLayout.priceView?.visibility = View.GONE
            } else {
                adLayout.priceView?.visibility = View.VISIBLE
                (adLayout.priceView as TextView).text = nativeAd.price
            }

            if (nativeAd.store == null) {
                adLayout.storeView?.visibility = View.GONE
            } else {
                adLayout.storeView?.visibility = View.VISIBLE
                (adLayout.storeView as TextView).text = nativeAd.store
            }

            if (nativeAd.starRating == null) {
                adLayout.starRatingView?.visibility = View.GONE
            } else {
                (adLayout.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                adLayout.starRatingView?.visibility = View.VISIBLE
            }

            if (nativeAd.advertiser == null) {
                adLayout.advertiserView?.visibility = View.GONE
            } else {
                (adLayout.advertiserView as TextView).text = nativeAd.advertiser
                adLayout.advertiserView?.visibility = View.VISIBLE
            }

            // The native ad is assigned only after every asset view is registered and filled,
            // which ties the ad to those views.
            adLayout.nativeAd = nativeAd
        }

        return adLayout
    }

    companion object
}
