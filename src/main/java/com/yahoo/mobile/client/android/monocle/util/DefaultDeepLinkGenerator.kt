/*
 * Open base whose members all throw IllegalStateException. A subclass such as
 * AuctionDeepLinkGenerator overrides only the links its property supports, and any request it does
 * not support fails at once instead of returning null.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

internal open class DefaultDeepLinkGenerator: DeepLinkGenerator() {
    override fun getPackageName(): String = throw IllegalStateException("This property not support any deep link")

    /**
     * The return types are nullable, but these defaults never return a value; they only throw.
     */
    override fun generateProductItemUrl(property: MNCAppProperty, product: MNCProduct): String? = throw IllegalStateException("This property can't generate deeplink for product item page")
    override fun generatePromotionUrl(property: MNCAppProperty, promotion: MNCPromotion): String? = throw IllegalStateException("This property can't generate deeplink for promotion url")
    override fun generateSrpUrl(property: MNCAppProperty, keyword: String): String? = throw IllegalStateException("This property can't generate deeplink for SRP")
}
