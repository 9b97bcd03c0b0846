/*
 * Copies a MerchantDdPresentSpec onto the views of a MerchantDdViewHolder or a
 * MerchantDdViewHolderV2. Each bindTo first hands the spec's merchant to the holder's view group,
 * then fills the logo and name and shows or hides (GONE) each optional view from the spec's flags.
 * Only the first variant also drives the promotion and product counter views, and it may ask the
 * spec's listener to request a promotion. When the spec has no merchant, nothing is bound.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2

/**
 * The spec is the only state, and neither bindTo changes it, so one presenter can bind the same
 * spec to several holders.
 */
internal class MerchantDdPresenter(private val spec: MerchantDdPresentSpec) {

    fun bindTo(holder: MerchantDdViewHolder) {

        // Returning here touches no view, so a recycled holder keeps whatever an earlier bind left
        // on it.
        val merchant = spec.merchant ?: return
        // Both locals are reused section by section; each section must reassign them before
        // setting visibility, or an earlier section's view or flag would carry over.
        var view: View
        var visible: Boolean

        val viewGroup = holder.merchantDdView
        viewGroup.setData(merchant)

        // Logo
        val logoView = viewGroup.logoView
        logoView.loadImage(spec.logoUrl)

        // Badge
        view = viewGroup.badgeView
        visible = spec.showLogoBadge
        val logoBadgeResId = spec.logoBadgeResId
        // The badge needs both the flag and a resource id; showLogoBadge true with a null id still
        // ends up GONE.
        if (visible && logoBadgeResId != null) {
            (view as ImageView).setImageResource(logoBadgeResId)
        } else {
            visible = false
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE

        // Merchant name
        view = viewGroup.nameView
        (view as TextView).text = spec.merchantName

        // More button
        view = viewGroup.moreButtonGroup
        visible = spec.showMoreButton
        view.visibility = if (visible) View.VISIBLE else View.GONE

        view = viewGroup.moreButton
        // The merchant is attached under the ymnc_srp_tag_merchant key, so it can be read back
        // with getTag on the same id.
        view.setTag(R.id.ymnc_srp_tag_merchant, merchant)

        // When the spec gives no text, the label falls back to the ymnc_more_merchants string.
        view = viewGroup.moreView
        (view as TextView).text = spec.moreButtonText ?: string(R.string.ymnc_more_merchants)

        // Rating
        view = viewGroup.ratingView
        visible = spec.showRating
        if (visible) {
            (view as TextView).text = spec.ratingScore
        } else {
            visible = false
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE

        // Flagship badge
        view = viewGroup.flagshipBadgeView
        visible = spec.showFlagshipBadge
        view.visibility = if (visible) View.VISIBLE else View.GONE

        // Like button
        view = viewGroup.likeButton
        view.setTag(R.id.ymnc_srp_tag_merchant, merchant)
        visible = spec.showLikeButton
        view.visibility = if (visible) View.VISIBLE else View.GONE

        // Merchant promotion
        val promotionTitle = spec.promotionTitle

        val promotionView = viewGroup.promotionView
        // Layouts without a promotion view skip this whole step, including the listener request
        // below.
        if (promotionView != null) {
            visible = true

            view = promotionView
            // When showPromotion is true, the title is shown, even if it is null.
            if (spec.showPromotion) {
                view.titleView.text = promotionTitle
            } else {
                // When showPromotion is false, the view is hidden and the listener, if any, is
                // asked for this merchant's promotion; a null listener skips the request.
                visible = false
                spec.listener?.requestMerchantPromotion(merchant)
            }
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        // Counter
        visible = spec.showProductCount

        view = viewGroup.counterView
        // The counter text is written only when it is shown, so a hidden counter keeps its old
        // text.
        if (visible) {
            (view as TextView).text = spec.productCount
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Matches the first variant through the like button, but it sets no merchant tag on the like
     * button and has no promotion or counter step.
     */
    fun bindTo(holder: MerchantDdViewHolderV2) {

        val merchant = spec.merchant ?: return
        var view: View
        var visible: Boolean

        val viewGroup = holder.merchantDdView
        viewGroup.setData(merchant)

        // Logo
        val logoView = viewGroup.logoView
        logoView.loadImage(spec.logoUrl)

        // Badge
        view = viewGroup.badgeView
        visible = spec.showLogoBadge
        val logoBadgeResId = spec.logoBadgeResId
        if (visible && logoBadgeResId != null) {
            (view as ImageView).setImageResource(logoBadgeResId)
        } else {
            visible = false
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE

        // Merchant name
        view = viewGroup.nameView
        (view as TextView).text = spec.merchantName

        // More button
        view = viewGroup.moreButtonGroup
        visible = spec.showMoreButton
        view.visibility = if (visible) View.VISIBLE else View.GONE

        view = viewGroup.moreButton
        view.setTag(R.id.ymnc_srp_tag_merchant, merchant)

        view = viewGroup.moreView
        (view as TextView).text = spec.moreButtonText ?: string(R.string.ymnc_more_merchants)

        // Rating
        view = viewGroup.ratingView
        visible = spec.showRating
        if (visible) {
            (view as TextView).text = spec.ratingScore
        } else {
            visible = false
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE

        // Flagship badge
        view = viewGroup.flagshipBadgeView
        visible = spec.showFlagshipBadge
        view.visibility = if (visible) View.VISIBLE else View.GONE

        // Like button
        view = viewGroup.likeButton
        visible = spec.showLikeButton
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
