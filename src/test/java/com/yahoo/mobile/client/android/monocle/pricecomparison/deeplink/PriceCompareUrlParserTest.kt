/*
 * Checks that PriceCompareUrlParser tells price-comparison page kinds apart by a link's path. A
 * compareshopping path ending in mycouponitem counts as a my-coupon page, and one ending in
 * recommend counts as a recommend page.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.deeplink

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PriceCompareUrlParserTest {

    @Test
    fun myCouponItemPageIsRecognised() {
        assertTrue(PriceCompareUrlParser.isMyCouponPage(Uri.parse("https://tw.shop.example/compareshopping/mycouponitem")))
    }

    @Test
    fun recommendPageIsRecognised() {
        // The query string p=earbuds must not stop the path from matching.
        assertTrue(PriceCompareUrlParser.isRecommendPage(Uri.parse("https://tw.shop.example/compareshopping/recommend?p=earbuds")))
    }
}
