/*
 * Checks that a coupon with an empty image list still becomes exactly one UI item, with a null
 * image URL, when transformToUIModel turns coupon results into items. MCSCore is started through
 * the shared helper before the transform runs.
 */
package com.yahoo.mobile.client.android.mcs.uimodel.coupon

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.mcs.initMCSCore
import com.yahoo.mobile.client.android.mcs.model.CouponResult
import com.yahoo.mobile.client.android.mcs.model.ECCoupon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AcquireCouponItemTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aCouponWithAnEmptyImageListIsListedWithoutImage() {
        initMCSCore(app)
        val coupons = CouponResult(listOf(ECCoupon(campaignId = "c1", title = "Coupon", images = emptyList())))
        // The second result is empty and the third argument is null, so the items can come only
        // from the first result.
        val items = AcquireCouponItem.transformToUIModel(coupons, CouponResult(), null)
        assertEquals(listOf("c1"), items.map { it.campaignId })
        assertNull(items.single().imageUrl)
    }
}
