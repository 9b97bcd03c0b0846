/*
 * Binds a Promotion onto a caller-supplied layout and decides where its clicks lead. The
 * constructor's config and a weakly held event listener are stored on the view. The click
 * listeners created in bind read both of them back. launchClickThrough is their fallback when no
 * listener is reachable. Each bind loads the first offer image, shows or hides the CTA and dismiss
 * controls, and fires the impression beacon.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PromotionConfig
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.placement.PromotionPlacement
import com.quatador.mobile.ads.sponsoredmoments.promotions.utils.PromotionsUtils
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.GlideResourceReadyCallBack
import com.quatador.mobile.ads.sponsoredmoments.ui.component.HotpsotIconDrawable
import com.quatador.mobile.ads.sponsoredmoments.utils.GlideCustomTarget
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils
import java.lang.ref.WeakReference

open class PromotionView constructor(
    context: Context?,
    promotionConfig: PromotionConfig?
) : View(context), PromotionViewFactory {

    var promoConfig: PromotionConfig? = null
    /**
     * Weak, so this view does not keep the listener alive; readers call get() and treat null as
     * absent.
     */
    var promotionEventListener: WeakReference<PromotionPlacement.onPromotionEventListener?>? =
        null

    init {
        promoConfig = promotionConfig
    }

    fun setOnPromotionEventListener(eventListener: PromotionPlacement.onPromotionEventListener?) {
        // Passing null still stores a non-null reference whose get() returns null, so clicks take
        // the fallback path.
        promotionEventListener = WeakReference<PromotionPlacement.onPromotionEventListener?>(eventListener)
    }

    fun launchClickThrough(context: Context, promotion: Promotion?) {
        // A null config or a null launchLandingPage counts as false. Otherwise the URL must also
        // pass isSupportedLandingPage, else clickUrl opens in a web view.
        if (promoConfig != null && promoConfig!!.launchLandingPage == true && PromotionsUtils.isSupportedLandingPage(
                context,
                promotion?.landingPageUrl
            )
        ) {
            PromotionsUtils.openWebPage(context, promotion?.landingPageUrl)
            // In this branch clickUrl is never loaded, so it is fired as a beacon with the device
            // user agent.
            MiscUtils.fireBeacon(promotion?.clickUrl, MiscUtils.getUserAgentString(context))
        } else {
            MiscUtils.launchWebView(context, promotion?.clickUrl)
        }
    }

    override fun bind(
        mainContainer: ViewGroup?,
        promotion: Promotion?,
        promotionLayout: View
    ): View {
        // Only the first offer image is used; an empty images list yields null.
        val backgroundUrl = promotion?.offer?.images?.firstOrNull()?.url
        val backgroundImage = promotionLayout.findViewById<ImageView>(R.id.iv_promotion_card_image)
        val cta = promotionLayout.findViewById<TextView>(R.id.tv_promotion_cta)
        // A layout without this image id skips loading without error.
        if (backgroundUrl != null && backgroundImage != null) {
            val target = GlideCustomTarget(
                backgroundImage,
                object : GlideResourceReadyCallBack {
                    // This overload does nothing; only the three-argument one applies the bitmap.
                    override fun onResourceReady(resource: Bitmap) {
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        imageView: ImageView,
                        drawable: HotpsotIconDrawable
                    ) {
                        imageView.setImageBitmap(resource)
                    }
                }
            )
            Glide.with(context)
                .asBitmap()
                .load(backgroundUrl)
                .into(target)
        }
        // TextUtils.isEmpty is true for null or "", so a null promotion hides the CTA.
        if (!TextUtils.isEmpty(promotion?.ctaText) && cta != null) {
            cta.visibility = VISIBLE
            // The CTA reports PROMOTION_CTA_BUTTON_CLICKED, while a tap elsewhere on the layout
            // reports PROMOTION_CLICKED.
            cta.setOnClickListener(ActionClickListener(0, this, promotion))
        } else {
            cta?.visibility = GONE
        }
        // This fires on every bind, including rebinds of the same layout.
        MiscUtils.fireBeacon(promotion?.impressionUrl, MiscUtils.getUserAgentString(context))
        promotionLayout.setOnClickListener(DispatchClickListener(0, this, promotion))
        val dismissButton = promotionLayout.findViewById<View>(R.id.promotion_close_button)
        if (promoConfig != null && promoConfig!!.isDismissible == true) {
            dismissButton?.visibility = VISIBLE
        } else {
            dismissButton?.visibility = GONE
        }
        // The listener is attached even when the button is hidden.
        dismissButton?.setOnClickListener(
            PromotionDismissClickListener(
                promotionLayout,
                this,
                promotion
            )
        )
        return promotionLayout
    }

    companion object
}
