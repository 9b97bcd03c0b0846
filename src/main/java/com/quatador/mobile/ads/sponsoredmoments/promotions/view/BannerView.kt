/*
 * Fills an inflated banner layout from a Promotion and routes taps on it. bind picks the image for
 * the current night mode, sizes the card to that image's width-to-height ratio, and starts an
 * asynchronous Glide load into the card image. It then fills or hides the text, CTA and close
 * views, fires the impression beacon and attaches click listeners. handleClick chooses between the
 * landing page and a web view for the click URL, and each step skips any view whose lookup
 * returned null.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PromotionConfig
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.utils.PromotionsUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.GlideCustomTarget
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils

@StabilityInferred(parameters = 1)
@SuppressLint("ViewConstructor")
class BannerView(context: Context?, promotionConfig: PromotionConfig?) : PromotionView(context,
    promotionConfig) {
    override fun bind(mainContainer: ViewGroup?, promotion: Promotion?, promotionLayout: View): View {
        val configuration = context.resources.configuration
        val isDarkModeActive: Boolean = PromotionsUtils.isNightModeActive(configuration)
        // imageIndex is null when the offer or its image list is missing; then no URL, ratio or
        // image load follows.
        val imageIndex = promotion?.offer?.images?.let { PromotionsUtils.getImageIndexAccordingToMode(isDarkModeActive, it) }
        var imageUrl: String? = null
        var imageWidth: Int?
        var imageHeight: Int?
        if (imageIndex != null) {
            imageUrl = promotion?.offer?.images?.get(imageIndex)?.url
            // Width and height come in as strings; toIntOrNull gives null for non-numeric text,
            // which skips the ratio step below.
            imageWidth = promotion?.offer?.images?.get(imageIndex)?.width?.toIntOrNull()
            imageHeight = promotion?.offer?.images?.get(imageIndex)?.height?.toIntOrNull()
        } else {
            imageHeight = null
            imageWidth = imageHeight
        }
        val cardImageView = promotionLayout.findViewById<ImageView>(R.id.iv_promotion_card_image)
        // Ratio is width over height, e.g. 1200 by 600 gives 2.0, passed as "2.0" so the card
        // keeps the image's shape.
        imageHeight?.let { height ->
            imageWidth?.let { width ->
                val aspectRatio = width.toFloat() / height.toFloat()
                val rootLayout = promotionLayout.findViewById<ConstraintLayout>(R.id.promotion_card_layout)
                val cardView = promotionLayout.findViewById<CardView>(R.id.cv_promotion_card)
                if (cardView != null && rootLayout != null) {
                    val set = ConstraintSet()
                    // Cloning the current constraints first means applyTo changes only the card's
                    // ratio and keeps every other constraint.
                    set.clone(rootLayout)
                    set.setDimensionRatio(cardView.id, aspectRatio.toString())
                    set.applyTo(rootLayout)
                }
            }
        }
        val cta = promotionLayout.findViewById<TextView>(R.id.tv_promotion_cta)
        val headline = promotionLayout.findViewById<TextView>(R.id.tv_promotion_headline)
        val summary = promotionLayout.findViewById<TextView>(R.id.tv_promotion_summary)
        if (imageUrl != null && cardImageView != null) {
            // The bitmap arrives after bind returns; the target holds cardImageView and a
            // BannerGlideReadyCallback, whose ImageView overload sets the bitmap.
            val target = GlideCustomTarget(cardImageView, BannerGlideReadyCallback())
            Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(target)
        }
        // A null or empty CTA text hides the button with GONE rather than showing an empty one.
        if (!TextUtils.isEmpty(promotion?.ctaText) && cta != null) {
            cta.visibility = View.VISIBLE
            cta.text = promotion?.ctaText
            cta.setOnClickListener(BannerCtaClickListener(0, this, promotion))
        } else {
            if (cta != null) {
                cta.visibility = View.GONE
            }
        }
        MiscUtils.fireBeacon(promotion?.impressionUrl, MiscUtils.getUserAgentString(context))
        promotionLayout.setOnClickListener(BannerClickListener(this, promotion))
        // Headline and summary are set and shown only when present; otherwise they keep the
        // layout's own text and visibility.
        if (!TextUtils.isEmpty(promotion?.headline) && headline != null) {
            headline.visibility = View.VISIBLE
            headline.text = promotion?.headline
        }
        if (!TextUtils.isEmpty(promotion?.summary) && summary != null) {
            summary.visibility = View.VISIBLE
            summary.text = promotion?.summary
        }
        val closeButtonView = promotionLayout.findViewById<View>(R.id.promotion_close_button)
        // A null promoConfig counts as not dismissible; the dismiss listener is attached whether
        // or not the button shows.
        if (promoConfig?.isDismissible == true) {
            closeButtonView?.visibility = View.VISIBLE
        } else {
            closeButtonView?.visibility = View.GONE
        }
        closeButtonView?.setOnClickListener(DismissClickListener(promotionLayout, this, promotion, 0))
        return promotionLayout
    }

    fun handleClick(context: Context, promotion: Promotion?) {
        val landingPageUrl = promotion?.landingPageUrl
        val clickUrl = promotion?.clickUrl
        // Only with launchLandingPage true and a supported landing page URL is the landing page
        // opened, with the click URL sent as a beacon; otherwise the click URL opens in a web
        // view.
        if (promoConfig?.launchLandingPage == true && PromotionsUtils.isSupportedLandingPage(context, landingPageUrl)) {
            PromotionsUtils.openWebPage(context, landingPageUrl)
            MiscUtils.fireBeacon(clickUrl, MiscUtils.getUserAgentString(context))
        } else {
            MiscUtils.launchWebView(context, clickUrl)
        }
    }
}
