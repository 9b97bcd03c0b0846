package com.yahoo.mobile.client.android.monocle.model

/**
 * Full span native ad item showing a product video
 */
class VideoDd(
    val product: MNCProduct,
    val video: MNCVideo
) : NativeAd {
    /**
     * Always spans the whole grid row, whatever the product.
     */
    override val isFullSpan: Boolean get() = true
    override val filterProductId: String? get() = product.id
}
