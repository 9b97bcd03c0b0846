package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCGiftWithPurchase
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

/**
 * The gift's name is the title and its product images fill the card; the restricted mask covers
 * it only when the gift holds adult products and the search UI spec enables the mask.
 */
class GiftWithPurchaseDdPresentSpecFactory(private val property: MNCAppProperty) {
    fun create(giftWithPurchase: MNCGiftWithPurchase, uiSpec: MNCSearchUiSpec) = GiftWithPurchaseDdPresentSpec(
        tag = string(R.string.ymnc_search_tag_gift_with_purchase),
        title = giftWithPurchase.name,
        imageUrls = giftWithPurchase.productImageUrls,
        showRestrictedMask = giftWithPurchase.hasAdultProducts && uiSpec.isRestrictedMaskEnabled
    )
}
