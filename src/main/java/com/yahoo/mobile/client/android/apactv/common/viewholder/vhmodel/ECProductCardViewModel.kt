package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel

import com.yahoo.mobile.client.android.apactv.common.util.getImages
import com.yahoo.mobile.client.android.apactv.common.util.toPropertyInt
import com.yahoo.mobile.client.android.apactv.common.viewholder.ECProductViewHolder
import com.yahoo.mobile.client.android.apactv.model.Images
import com.yahoo.mobile.client.android.apactv.model.stream.ECProductCard

/**
 * Adapts an ECProductCard to the product view holder; every getter reads the card on each access,
 * so changes to the card show through.
 */
class ECProductCardViewModel(private val ecProductCard: ECProductCard, override val tag: String) : ECProductViewHolder.Model {
    override fun getImages(): Images = ecProductCard.getImages()
    override val title: String get() = ecProductCard.title
    override val url: String get() = ecProductCard.url
    override val id: String get() = ecProductCard.id
    override val property: Int get() = ecProductCard.property.toPropertyInt()

    override val listPrice: Int get() = ecProductCard.listPrice
    override val promotedPrice: Int get() = ecProductCard.promotedPrice
    override val eCPrice: Int get() = ecProductCard.ecPrice
    override val data: Any get() =  ecProductCard

    /**
     * Click handling is a no-op here, so a callback passed in is dropped and clicks report
     * nothing.
     */
    override fun setCallBack(cb: ClickCallBack?) {}

    override fun onClicked() {}
}
