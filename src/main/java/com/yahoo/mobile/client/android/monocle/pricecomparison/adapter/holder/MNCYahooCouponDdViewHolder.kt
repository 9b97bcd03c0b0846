/*
 * Binds a product and its optional dynamic coupon into a price-comparison RecyclerView row, in
 * either list or grid display mode. Most views are found lazily, but the coupon status views are
 * looked up at construction, and some of them are nullable because a layout may not contain them.
 * bindTo fills the image, restricted mask, title, price and coupon title, then passes the coupon's
 * status to updateCouponStatus. updateCouponStatus is public and can also be called alone to
 * restyle only the status. The display mode given at construction chooses between the list and
 * grid status wording.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRestrictedMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRestrictedMaskPresenter
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class MNCYahooCouponDdViewHolder(
    view: View,
    private val displayMode: MNCDisplayMode
) : RecyclerView.ViewHolder(view) {

    private val imageView by lazy {
        itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_item_image)
    }
    private val titleView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_item_title)
    }
    private val price by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_item_price1) }
    /**
     * Looked up eagerly and nullable, since a layout may not contain the mask; bindTo skips the
     * mask presenter when it is null.
     */
    private val restrictedMask: View? = view.findViewById(R.id.ymnc_srp_item_restricted_mask)
    private val couponBg by lazy { itemView.findViewById<View>(R.id.ymnc_srp_item_coupon_bg) }
    private val couponTitle by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_item_coupon_title)
    }
    val couponView by lazy { itemView.findViewById<View>(R.id.ymnc_srp_item_coupon) }

    private val couponStatus: TextView =
        view.findViewById(R.id.ymnc_srp_item_coupon_status)

    /**
     * Nullable because a layout may omit the separate claimed label; updateCouponStatus then shows
     * the claimed wording in couponStatus instead.
     */
    private var couponStatusGiven: TextView? =
        view.findViewById(R.id.ymnc_srp_item_coupon_status_given)

    /**
     * Registers the row and the coupon view as clickable through the event hub; couponView is
     * lazy, so reading it here resolves it from itemView.
     */
    init {
        eventHub {
            setClickableViews(this@MNCYahooCouponDdViewHolder.itemView, couponView)
        }
    }

    /**
     * Grid wording: any status other than Processing or Given reads as available.
     */
    private fun getGridCouponStatusText(status: MNCDynamicCoupon.Status): String {
        return when (status) {
            MNCDynamicCoupon.Status.Processing ->
                string(R.string.ymnc_price_compare_coupon_processing)
            MNCDynamicCoupon.Status.Given ->
                string(R.string.ymnc_price_compare_coupon_claimed)
            else ->
                string(R.string.ymnc_price_compare_coupon_available)
        }
    }

    /**
     * List wording uses the vertical string variants, with the same mapping as the grid version.
     */
    private fun getListCouponStatusText(status: MNCDynamicCoupon.Status): String {
        return when (status) {
            MNCDynamicCoupon.Status.Processing ->
                string(R.string.ymnc_price_compare_coupon_claiming_vertical)
            MNCDynamicCoupon.Status.Given ->
                string(R.string.ymnc_price_compare_coupon_claimed_vertical)
            else ->
                string(R.string.ymnc_price_compare_coupon_available_vertical)
        }
    }

    fun bindTo(conditionData: MNCPartnerSearchConditionData, product: MNCProduct) {
        // The image is blurred only when the product is adult and the UI spec enables the mask, so
        // an adult product with the mask disabled shows unblurred.
        val maskMode = product.isAdultProduct && conditionData.uiSpec.isRestrictedMaskEnabled
        ProductImagePresenter(
            ProductImagePresentSpec(
                product = product,
                scaleType = ImageView.ScaleType.CENTER_CROP,
                shouldBlurImage = maskMode
            )
        ).bindTo(imageView)

        restrictedMask?.run {
            ProductRestrictedMaskPresenter(
                ProductRestrictedMaskPresentSpecFactory().create(
                    product = product,
                    isMaskEnabled = conditionData.uiSpec.isRestrictedMaskEnabled
                )
            ).bindTo(this)
        }

        titleView.text = product.title

        // Only price1 of the spec built for MNCAppProperty.Sas is shown in this row.
        val finalPriceSpec = ProductPricePresentSpecFactory(MNCAppProperty.Sas).create(product)
        price.text = finalPriceSpec.price1

        // With no coupon, the previous product's coupon title is cleared; the status is left to
        // the caller, which may still show the coupon as available.
        if (product.dynamicCoupon == null) {
            couponTitle.text = ""
        }
        product.dynamicCoupon?.run {
            // Inside run, couponTitle names the coupon's own title, so the label has to be reached
            // through the holder's qualified this.
            this@MNCYahooCouponDdViewHolder.couponTitle.text = couponTitle

            updateCouponStatus(status)
        }
    }

    /**
     * Given counts as claimed and every other status as not claimed; the claimed flag drives both
     * the styling and which status label is shown.
     */
    fun updateCouponStatus(status: MNCDynamicCoupon.Status) {
        val isClaimed =
            status == MNCDynamicCoupon.Status.Given

        // isSelected sets each view's selected drawable state, which lets state-list resources in
        // the layout restyle a claimed coupon.
        couponTitle.isSelected = isClaimed
        couponBg.isSelected = isClaimed
        couponStatus.isSelected = isClaimed
        couponStatusGiven?.visibility = if (isClaimed) View.VISIBLE else View.GONE
        couponStatus.visibility = if ((couponStatusGiven?.visibility ?: View.VISIBLE) == View.VISIBLE) View.GONE else View.VISIBLE

        val finalCouponStatus = couponStatusGiven
        // These branches settle the final visibility. A claimed coupon with the separate label
        // present shows only that label. Otherwise couponStatus is shown with text from the mode's
        // mapping, so in a layout without the label a claimed coupon still reads as claimed there.
        if (isClaimed && finalCouponStatus != null) {
            finalCouponStatus.visibility = View.VISIBLE
            couponStatus.visibility = View.GONE
        } else {
            finalCouponStatus?.visibility = View.GONE
            couponStatus.visibility = View.VISIBLE
            couponStatus.text = if (displayMode == MNCDisplayMode.List) getListCouponStatusText(status) else getGridCouponStatusText(status)
        }
    }
}
