/*
 * Fills a MerchantItemViewHolder or a MerchantItemViewHolderV2 from an MNCMerchantPresentSpec and
 * returns the same holder. Optional views are hidden with GONE when their data is absent. In the
 * first variant, the counter's visibility depends on the promotion view's visibility, so the
 * promotion step must run before the counter step.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolderV2

internal class MerchantPresenter(private val spec: MNCMerchantPresentSpec) {

    fun bindTo(holder: MerchantItemViewHolder): MerchantItemViewHolder {

        // Logo name
        var view: View = holder.nameView
        (view as TextView).text = spec.name


        // Rating
        val rating = spec.rating
        view = holder.ratingView
        // Both null and "" hide the rating; any other string is shown as given.
        var visible = !rating.isNullOrEmpty()
        if (visible) {
            (view as TextView).text = rating
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE

        // Logo
        holder.iconView.loadImage(spec.logo)

        // Badge
        view = holder.badgeView
        val badgeResId = spec.badgeIconResId
        // The badge needs showBadge and a non-null id; the !! below depends on this check.
        visible = spec.showBadge && null != badgeResId
        if (visible) {
            (view as ImageView).setImageResource(badgeResId!!)
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE

        // Promotion
        val promotionTitle = spec.promotionTitle
        val promotionView = holder.promotionView
        if (promotionView != null) {
            // A promotion shows only for a non-empty title, and a hidden one keeps its old title
            // text.
            visible = !promotionTitle.isNullOrEmpty() && promotionTitle.length > 0
            if (visible) {
                promotionView.titleView.text = promotionTitle
            }
            promotionView.visibility = if (visible) View.VISIBLE else View.GONE
        }

        // Counter
        val counterView = holder.counterView
        // The counter shows when there is no promotion view or the promotion was just hidden; a
        // title such as "Sale" hides the counter, and a null title shows it.
        visible =
            promotionView == null || promotionView.visibility != View.VISIBLE
        if (visible) {
            counterView.text = spec.productCount
        }
        counterView.visibility = if (visible) View.VISIBLE else View.GONE

        // The container gets the merchant after the visible fields are set.
        holder.container.setData(spec.merchant)

        val likeButton = holder.likeButton
        // The merchant is stored under the ymnc_srp_tag_merchant key so it can be read back from
        // the like button.
        likeButton.setTag(R.id.ymnc_srp_tag_merchant, spec.merchant)

        return holder
    }


    /**
     * There is no promotion step here; the counter text is always written, and its visibility is
     * left as it was.
     */
    fun bindTo(holder: MerchantItemViewHolderV2): MerchantItemViewHolderV2 {

        // Logo name
        var view: View = holder.nameView
        (view as TextView).text = spec.name


        // Rating
        val rating = spec.rating
        view = holder.ratingView
        var visible = !rating.isNullOrEmpty()
        if (visible) {
            (view as TextView).text = rating
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE

        // Logo
        holder.iconView.loadImage(spec.logo)

        // Badge
        view = holder.badgeView
        val badgeResId = spec.badgeIconResId
        visible = spec.showBadge && null != badgeResId
        if (visible) {
            (view as ImageView).setImageResource(badgeResId!!)
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE

        // Counter
        holder.counterView.text = spec.productCount

        holder.container.setData(spec.merchant)

        return holder
    }
}
