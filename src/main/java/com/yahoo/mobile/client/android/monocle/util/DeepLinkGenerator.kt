/*
 * Contract for property-specific deep link builders: a target package name and nullable URLs for
 * product item, promotion and search-result pages. Each URL is built from the app property and one
 * input. Because the class is sealed, its subclasses must stay in this package and module.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

internal sealed class DeepLinkGenerator {
    abstract fun getPackageName(): String
    abstract fun generateProductItemUrl(property: MNCAppProperty, product: MNCProduct): String?
    abstract fun generatePromotionUrl(property: MNCAppProperty, promotion: MNCPromotion): String?
    abstract fun generateSrpUrl(property: MNCAppProperty, keyword: String): String?
}
