/*
 * Wraps an ECProductCard as an ECProductViewHolder.Model so the shared product view holder can
 * render it. Each getter reads straight from the wrapped card, except the tag, which the caller
 * supplies, and the property, which is converted to an Int.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel

import com.yahoo.mobile.client.android.apactv.common.util.getImages
import com.yahoo.mobile.client.android.apactv.common.util.toPropertyInt
import com.yahoo.mobile.client.android.apactv.common.viewholder.ECProductViewHolder
import com.yahoo.mobile.client.android.apactv.model.Images
import com.yahoo.mobile.client.android.apactv.model.stream.ECProductCard

class ECProductCardViewModel(private val ecProductCard: ECProductCard, private val tag: String) : ECProductViewHolder.Model {
    override fun getTag(): String = tag
    override fun getImages(): Images = ecProductCard.getImages()
    override fun getTitle(): String = ecProductCard.title
    override fun getUrl(): String = ecProductCard.url
    override fun getId(): String = ecProductCard.id
    /**
     * The card's property value is turned into the Int the model expects through toPropertyInt.
     */
    override fun getProperty(): Int = ecProductCard.property.toPropertyInt()

    override fun getListPrice(): Int = ecProductCard.listPrice
    override fun getPromotedPrice(): Int = ecProductCard.promotedPrice
    override fun getECPrice(): Int = ecProductCard.ecPrice
    /**
     * Hands back the wrapped card itself, so callers that need fields beyond this interface can
     * reach them.
     */
    override fun getData(): Any = ecProductCard

    override fun setCallBack(cb: ClickCallBack?) {}

    override fun onClicked() {}
}
