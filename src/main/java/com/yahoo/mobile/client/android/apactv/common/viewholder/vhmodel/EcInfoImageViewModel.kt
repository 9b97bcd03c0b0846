package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel

import com.yahoo.mobile.client.android.apactv.common.util.getImages
import com.yahoo.mobile.client.android.apactv.common.viewholder.ECProductViewHolder
import com.yahoo.mobile.client.android.apactv.model.Images
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec.EcInfo

/**
 * Adapts an EcInfo to the product view holder; the tag comes from the EcInfo's event tag rather
 * than a constructor argument.
 */
class EcInfoImageViewModel(val ecInfo: EcInfo) : ECProductViewHolder.Model {
    override fun getImages(): Images? = ecInfo.getImages()
    override val title: String? get() = ecInfo.title
    override val url: String? get() = ecInfo.link
    override val id: String get() = ecInfo.id
    override val property: Int get() = ecInfo.ecProperty

    override val listPrice: Int get() = ecInfo.listPrice.toInt()
    /**
     * A positive promotion price wins; zero or a negative value falls back to the promotional item
     * price, e.g. 0 and 199 gives 199.
     */
    override val promotedPrice: Int get() = if (ecInfo.ecPromotionPrice > 0) ecInfo.ecPromotionPrice else ecInfo.ecPromotionalItemPrice
    override val eCPrice: Int get() = ecInfo.ecPrice.toInt()
    override val data: Any get() =  ecInfo

    /**
     * Click handling is a no-op, so a callback passed in is never kept.
     */
    override fun setCallBack(cb: ClickCallBack?) {}

    override fun onClicked() {}

    override val tag: String? get() = ecInfo.eventTag
}
