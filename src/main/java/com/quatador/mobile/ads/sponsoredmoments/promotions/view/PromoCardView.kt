/*
 * Fills an inflated promo card layout from a Promotion and routes taps on it. bind chooses the
 * image for the current night mode and, if that image passes a validity check, loads it
 * asynchronously through Glide. It then sets the text, applies colors from the offer's style and
 * CTA settings, fires the impression beacon and attaches click and close listeners. handleClick
 * chooses between opening the landing page and showing the click URL in a web view, and views
 * whose lookup returned null are skipped.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.bumptech.glide.Glide
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PromotionConfig
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.utils.PromotionsUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.GlideCustomTarget
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils

@StabilityInferred(parameters = 1)
class PromoCardView(context: Context?, promotionConfig: PromotionConfig?) : PromotionView(context, promotionConfig) {

    override fun bind(mainContainer: ViewGroup?, promotion: Promotion?, promotionLayout: View): View {
        val configuration = context.resources.configuration
        val isDarkModeActive: Boolean = PromotionsUtils.isNightModeActive(configuration)
        // imageIndex and imageUrl are null when the offer or its image list is missing, which
        // skips the image load.
        val imageIndex = promotion?.offer?.let { offer -> offer.images?.let { PromotionsUtils.getImageIndexAccordingToMode(isDarkModeActive, it) } }
        val imageUrl: String? = imageIndex?.let { promotion?.offer?.images?.get(it)?.url }

        val cardImageView = promotionLayout.findViewById<ImageView>(R.id.iv_promotion_card_image)

        val cta = promotionLayout.findViewById<TextView>(R.id.tv_promotion_cta)
        val headline = promotionLayout.findViewById<TextView>(R.id.tv_promotion_headline)
        val summary = promotionLayout.findViewById<TextView>(R.id.tv_promotion_summary)
        val closeButton = promotionLayout.findViewById<ImageView>(R.id.promotion_close_button)


        if (imageUrl != null && cardImageView != null) {
            // A non-null imageUrl implies promotion, offer, images and imageIndex were non-null;
            // the image then loads only if isValidPromotionImageAsset accepts that entry.
            if (PromotionsUtils.isValidPromotionImageAsset(promotion!!.offer!!.images[imageIndex!!])) {
                val target = GlideCustomTarget(cardImageView, PromoCardGlideReadyCallback())
                Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(target)
            }
        }
        // Set unconditionally: a null headline or summary blanks the text view.
        headline?.text = promotion?.headline
        summary?.text = promotion?.summary
        // Only the style's dark colors are read; font colors apply only when a background color
        // exists, and Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        val promoBgNightMode = promotion?.offer?.style?.bgColor?.dark
        if (promoBgNightMode != null) {
            promotionLayout.setBackgroundColor(Color.parseColor(promoBgNightMode))
            val foregroundMode = promotion?.offer?.style?.fontColor?.dark
            if (foregroundMode != null) {
                headline?.setTextColor(Color.parseColor(foregroundMode))
                summary?.setTextColor(Color.parseColor(foregroundMode))
            }
        }

        // VISIBLE is set only when the CTA has a dark background color; text, text color and click
        // listener are set either way.
        if (!TextUtils.isEmpty(promotion?.ctaText) && cta != null) {
            val ctaBackgroundMode = promotion?.offer?.cta?.bgcolor?.dark
            if (ctaBackgroundMode != null) {
                cta.setBackgroundColor(Color.parseColor(ctaBackgroundMode))
                cta.visibility = View.VISIBLE
            }
            cta.text = promotion?.ctaText
            val ctaForegroundMode = promotion?.offer?.cta?.fontColor?.dark
            if (ctaForegroundMode != null) {
                cta.setTextColor(Color.parseColor(ctaForegroundMode))
            }
            cta.setOnClickListener(PromoCardClickListener(this, promotion))
        } else {
            if (cta != null) {
                cta.visibility = View.GONE
            }
        }
        // Fires on every bind, so rebinding sends another impression.
        MiscUtils.fireBeacon(promotion?.impressionUrl, MiscUtils.getUserAgentString(context))
        promotionLayout.setOnClickListener(PromoListClickListener(0, this, promotion))
        // A null promoConfig counts as not dismissible; the close listener is attached in both
        // cases.
        if (promoConfig?.isDismissible == true) {
            closeButton?.visibility = View.VISIBLE
        } else {
            closeButton?.visibility = View.GONE
        }
        closeButton?.setOnClickListener(PromoCardCloseClickListener(promotionLayout, 0, this, promotion))
        return promotionLayout
    }

    fun handleClick(context: Context, promotion: Promotion?) {
        val landingPageUrl = promotion?.landingPageUrl
        val clickUrl = promotion?.clickUrl
        // The landing page opens only when launchLandingPage is true and the URL is supported, and
        // the click URL is then sent as a beacon; otherwise the click URL opens in a web view.
        if (promoConfig?.launchLandingPage == true && PromotionsUtils.isSupportedLandingPage(context, landingPageUrl)) {
            PromotionsUtils.openWebPage(context, landingPageUrl)
            MiscUtils.fireBeacon(clickUrl, MiscUtils.getUserAgentString(context))
        } else {
            MiscUtils.launchWebView(context, clickUrl)
        }
    }

    companion object {
        const val RENDER_TYPE_NATIVE_APPS_CARD: String = "native-apps-card"
        const val RENDER_TYPE_NATIVE_APPS_PROMO_BANNER: String = "native-apps-promo-banner"
    }
}
