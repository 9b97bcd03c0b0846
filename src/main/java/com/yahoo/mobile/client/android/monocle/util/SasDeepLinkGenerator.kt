/*
 * Builds deep links into the app with the returned package name by overriding
 * DefaultDeepLinkGenerator's URL methods, each of which delegates to PWECURLComposer. Every
 * override passes PWProperty.Sas and ignores its property argument, so the links target Sas
 * whatever property the caller holds.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.libs.planeswalker.core.PWECURLComposer
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

internal object SasDeepLinkGenerator : DefaultDeepLinkGenerator() {
    override fun getPackageName(): String = "com.yahoo.mobile.client.android.ecshopping"

    override fun generateSrpUrl(property: MNCAppProperty, keyword: String): String? {
        return PWECURLComposer.generateSRPUrl(PWECURLComposer.PWProperty.Sas, keyword)
    }

    override fun generateProductItemUrl(
        property: MNCAppProperty,
        product: MNCProduct
    ): String? {
        return PWECURLComposer.generateItemUrl(PWECURLComposer.PWProperty.Sas, product.id)
    }

    override fun generatePromotionUrl(
        property: MNCAppProperty,
        promotion: MNCPromotion
    ): String? {
        // The seller id may be null and is passed to the composer as it is.
        return PWECURLComposer.generatePromotionUrl(PWECURLComposer.PWProperty.Sas, promotion.seller?.id, promotion.id)
    }
}
