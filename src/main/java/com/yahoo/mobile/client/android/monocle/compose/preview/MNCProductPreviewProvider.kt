/*
 * Supplies two sample products to Compose previews: one with the shopping property and one with
 * the auction property, each assembled through the model builders. The values getter builds both
 * products again on every read, so nothing is cached between reads. The two products share the
 * same id, prices and image. They differ in their campaigns, event, ads, seller extra, options,
 * status and auction timing.
 */
package com.yahoo.mobile.client.android.monocle.compose.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCAd
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCExtra
import com.yahoo.mobile.client.android.monocle.model.MNCImage
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

import java.util.concurrent.TimeUnit

/**
 * Provides [MNCProduct] for preview.
 */
class MNCProductPreviewProvider : PreviewParameterProvider<MNCProduct> {
    /**
     * Order matters here because MNCPromotionPreviewProvider takes the first element, the shopping
     * product, as its sample product.
     */
    override val values: Sequence<MNCProduct>
        get() = sequenceOf(
            mockShoppingProduct(),
            mockAuctionProduct(),
        )
    /**
     * The shopping sample carries campaigns, an event tag, sales count and rating figures, but it
     * has no seller extra, status, bid count or end time.
     */
    private fun mockShoppingProduct(): MNCProduct = MNCProduct.buildProduct {
        id = "123"
        property = MNCProperty.Shopping
        title = "[New Balance]復古鞋_中性_灰藍褐_MS327UF-D楦"
        // The current price sits below the list price by 894.0 (2980.0 − 2086.0), so the two
        // prices differ in the preview.
        currentPrice = 2086.0
        listPrice = 2980.0

        images += listOf(
            MNCImageDimensions.buildImageDimensions {
                imageDimension {
                    url = "https://cdn.example/zp/MerchandiseImages/0958c3b327-Gd-10136412.jpg"
                }
            }
        )
        campaigns += listOf(
            MNCCampaign.buildCampaign {
                id = "123"
                title = "測試活動"
            }
        )
        options += listOf(
            "is_express"
        )
        events += listOf(
            MNCEvent.buildEvent {
                id = "123"
                title = "618"
                tag = "618"
                type = "event_tagging"
                // The event image is built with the plain constructor rather than the builder, and
                // it appends to the event's own image list, not the product's.
                images += listOf(
                    MNCImageDimensions(
                        dimensions = listOf(MNCImage("https://cdn.example/zo/MerchandiseImages/96ac7a47ed-Tg-650.png", 0, 400, 400))
                    )
                )
            }
        )
        totalSalesCount = 235
        globalRating = 4.5f
        ratingCount = 18
    }

    /**
     * The auction sample reuses the same id, prices and image as the shopping sample, so a preview
     * can compare the two properties on otherwise equal data.
     */
    private fun mockAuctionProduct(): MNCProduct = MNCProduct.buildProduct {
        id = "123"
        property = MNCProperty.Auction
        title = "Nike Air Force 1'07 Low“全黑”皮革百搭經典低幫滑板鞋\u3000315122-001\u3000男女鞋"
        currentPrice = 2086.0
        listPrice = 2980.0
        images += listOf(
            MNCImageDimensions.buildImageDimensions {
                imageDimension {
                    url = "https://cdn.example/zp/MerchandiseImages/0958c3b327-Gd-10136412.jpg"
                }
            }
        )

        setAds(
            MNCAd(
                isRefurbished = true,
            )
        )
        extra = MNCExtra(
            MNCSeller.buildSeller {
                id = "Y123456"
                name = "測試商店"
                ratingAvg = 1206.0f
                ratingCount = 753
            }
        )

        options += listOf(
            "is_bid",
            "is_store",
            "is_super_hot_seller"
        )
        // Status is stored as the enum's value rather than as the enum constant itself.
        status = MNCProductStatus.OnlineNoStock.value
        bidCount = 15
        // The end time is one minute after the moment of building. For example, if it is built at
        // t ms, endTime is t + 60000. Because values rebuilds on every read, a later read yields a
        // later end time.
        endTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1)
    }
}
