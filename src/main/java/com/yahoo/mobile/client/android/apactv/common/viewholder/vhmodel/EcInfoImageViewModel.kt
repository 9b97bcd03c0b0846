/*
 * Wraps an EcInfo as an ECProductViewHolder.Model so the same product view holder can show it,
 * mapping link to url and eventTag to tag. Unlike the card-based model, images, title, url and tag
 * may be null here.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel

import com.yahoo.mobile.client.android.apactv.common.util.getImages
import com.yahoo.mobile.client.android.apactv.common.viewholder.ECProductViewHolder
import com.yahoo.mobile.client.android.apactv.model.Images
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec.EcInfo

class EcInfoImageViewModel(val ecInfo: EcInfo) : ECProductViewHolder.Model {
    override fun getImages(): Images? = ecInfo.getImages()
    override fun getTitle(): String? = ecInfo.title
    override fun getUrl(): String? = ecInfo.link
    override fun getId(): String = ecInfo.id
    override fun getProperty(): Int = ecInfo.ecProperty

    override fun getListPrice(): Int = ecInfo.listPrice.toInt()
    /**
     * Uses ecPromotionPrice when it is above zero and otherwise falls back to
     * ecPromotionalItemPrice. For example, values of 0 and 199 give 199.
     */
    override fun getPromotedPrice(): Int = if (ecInfo.ecPromotionPrice > 0) ecInfo.ecPromotionPrice else ecInfo.ecPromotionalItemPrice
    override fun getECPrice(): Int = ecInfo.ecPrice.toInt()
    override fun getData(): Any = ecInfo

    override fun setCallBack(cb: ClickCallBack?) {}

    override fun onClicked() {}

    override fun getTag(): String? = ecInfo.eventTag
}
