package com.yahoo.mobile.client.android.tripledots.model.gql

import org.junit.Assert.assertEquals
import org.junit.Test

class BizConnectImageTest {

    /** The narrowest resolution at least as wide as asked; with none that wide, the original image. */
    @Test
    fun resolutionsNarrowerThanAskedFallBackToTheOriginal() {
        val image = BizConnectImage(
            originalUrl = "https://images.example/coupon.jpg",
            resolutions = listOf(
                BizConnectImage.Resolution("https://images.example/coupon-200.jpg", 200, 200),
                BizConnectImage.Resolution("https://images.example/coupon-100.jpg", 100, 100)
            )
        )
        assertEquals("https://images.example/coupon-200.jpg", image.getImageUrl(150))
        assertEquals("https://images.example/coupon.jpg", image.getImageUrl(300))
    }
}
