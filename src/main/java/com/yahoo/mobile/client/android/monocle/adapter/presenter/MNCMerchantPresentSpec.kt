package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCSeller

/**
 * What a merchant row shows: name, logo, rating text, badge, promotion title and the product
 * count text. A null or empty rating or promotion hides that part.
 */
internal data class MNCMerchantPresentSpec(
    val merchant: MNCSeller,
    val name: String,
    val logo: String?,
    val rating: String?,
    val badgeIconResId: Int?,
    val showBadge: Boolean,
    val promotionTitle: String?,
    val productCount: String,
)
