/*
 * Builds Store deep links by passing the Store property constant, together with the promotion's
 * seller id and id, the product id or the search keyword, to PWECURLComposer. The app property
 * argument is ignored, and getPackageName returns a fixed package name.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.libs.planeswalker.core.PWECURLComposer
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

internal object StoreDeepLinkGenerator: DefaultDeepLinkGenerator() {
    /**
     * A promotion without a seller passes a null seller id to the composer.
     */
    override fun generatePromotionUrl(property: MNCAppProperty, promotion: MNCPromotion): String? = PWECURLComposer.generatePromotionUrl(PWECURLComposer.PWProperty.Store, promotion.seller?.id, promotion.id)

    override fun generateProductItemUrl(property: MNCAppProperty, product: MNCProduct): String? = PWECURLComposer.generateItemUrl(PWECURLComposer.PWProperty.Store, product.id)

    override fun generateSrpUrl(property: MNCAppProperty, keyword: String): String? = PWECURLComposer.generateSRPUrl(PWECURLComposer.PWProperty.Store, keyword)

    override fun getPackageName(): String = "com.yahoo.mobile.client.android.ecstore"
}
