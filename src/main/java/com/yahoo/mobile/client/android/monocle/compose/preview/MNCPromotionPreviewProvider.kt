/*
 * Supplies three sample promotions that differ only in product count, given in the order 3, 2 and
 * then 1. Every product slot holds the same instance: the first product from
 * MNCProductPreviewProvider, fetched once and reused by reference. The image helpers build
 * one-image dimension sets from example URLs, but values does not use them.
 */
package com.yahoo.mobile.client.android.monocle.compose.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.yahoo.mobile.client.android.monocle.model.MNCImage
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

import java.util.concurrent.TimeUnit

/**
 * Provides [MNCPromotion] for preview.
 */
class MNCPromotionPreviewProvider : PreviewParameterProvider<MNCPromotion> {

    /**
     * The lazy delegate builds the product provider only when a promotion is first created, and
     * only once per instance of this provider.
     */
    private val mockProduct: MNCProduct by lazy {
        MNCProductPreviewProvider().values.first()
    }

    private fun mockImage(
        url: String,
        isAdultImage: Boolean = false
    ): MNCImageDimensions {
        return MNCImageDimensions(
            dimensions = listOf(
                MNCImage(url, 0, 400, 400)
            ),
            isAdultImage = isAdultImage
        )
    }

    internal fun mockImages(count: Int, hasAdultImage: Boolean = false): List<MNCImageDimensions> {
        // Only index 0 is flagged as adult, and only when hasAdultImage is true. For example,
        // count 3 with true gives the flags true, false, false, and a count of 0 gives an empty
        // list.
        return List(count) { index ->
            mockImage(
                url = "https://example.com/image/$index.jpg",
                isAdultImage = hasAdultImage && index == 0
            )
        }
    }

    private fun mockPromotion(productCount: Int): MNCPromotion {
        // The end time is ten minutes after building, and the values getter recomputes it on every
        // read.
        return MNCPromotion(
            title = "咖啡膠囊限時優惠↘滿$899折$100",
            tagName = "滿899元折100",
            endTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10),
            products = List(productCount) { mockProduct }
        )
    }

    override val values: Sequence<MNCPromotion>
        get() = sequenceOf(
            mockPromotion(3),
            mockPromotion(2),
            mockPromotion(1),
        )

}
