/*
 * Builds auction deep links by passing the item id or search keyword to PWECURLComposer under the
 * TwAuction property; promotion links use the inherited default, which throws.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.libs.planeswalker.core.PWECURLComposer
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal object AuctionDeepLinkGenerator : DefaultDeepLinkGenerator() {

    /**
     * The passed app property is ignored; TwAuction is always used.
     */
    override fun generateProductItemUrl(property: MNCAppProperty, product: MNCProduct): String? =
        PWECURLComposer.generateItemUrl(PWECURLComposer.PWProperty.TwAuction, product.id)

    override fun generateSrpUrl(property: MNCAppProperty, keyword: String): String? =
        PWECURLComposer.generateSRPUrl(PWECURLComposer.PWProperty.TwAuction, keyword)

    override fun getPackageName(): String = "com.yahoo.mobile.client.android.ecauction"
}
