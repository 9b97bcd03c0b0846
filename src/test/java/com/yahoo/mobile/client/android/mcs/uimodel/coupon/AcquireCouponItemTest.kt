package com.yahoo.mobile.client.android.mcs.uimodel.coupon

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.delegate.MCSEventTracker
import com.yahoo.mobile.client.android.mcs.delegate.MCSImageLoader
import com.yahoo.mobile.client.android.mcs.model.CouponResult
import com.yahoo.mobile.client.android.mcs.model.ECCoupon
import java.lang.reflect.Proxy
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

    private inline fun <reified T> inert(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private fun init() = MCSCore.Builder(app)
        .property(MCSCore.Property.SUPER_APP)
        .apiEnvironment(MCSCore.ApiEnvironment.values().first())
        .webEnvironment(MCSCore.WebEnvironment.values().first())
        .eventTracker(inert<MCSEventTracker>())
        .imageLoader(inert<MCSImageLoader>())
        .init()

    @Test
    fun aCouponWithAnEmptyImageListIsListedWithoutImage() {
        init()
        val coupons = CouponResult(listOf(ECCoupon(campaignId = "c1", title = "Coupon", images = emptyList())))
        val items = AcquireCouponItem.transformToUIModel(coupons, CouponResult(), null)
        assertEquals(listOf("c1"), items.map { it.campaignId })
        assertNull(items.single().imageUrl)
    }
}
