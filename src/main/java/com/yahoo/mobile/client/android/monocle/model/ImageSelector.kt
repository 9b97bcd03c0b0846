/*
 * Picks a product's images from the first source that yields a non-null list, tried in this order:
 * the multi-image list, the first entry of the image list, then imgUri or else imageUrl wrapped
 * into a one-entry list, or else an empty list. The result is then cut to the limit. getImageUrl
 * asks for one image and returns the URL of its first dimension, or null when any level is
 * missing.
 */
package com.yahoo.mobile.client.android.monocle.model

/**
 * ImageSelector
 */
object ImageSelector {
    /**
     * Get only number of wanted Images
     *
     * @param product MNCProduct
     * @param limit Int
     * @return list of Images
     */
    @JvmStatic
    @JvmOverloads
    fun getImages(
        product: MNCProduct,
        limit: Int = Int.MAX_VALUE
    ) = (
        getMultiImagesOrNull(product)
            ?: getImagesOrNull(product)
            ?: product.imgUri
                ?.let(::wrapImage)
                ?.let(::wrapImageDimensions)
                ?.let(::wrapList)
            ?: product.imageUrl
                ?.let(::wrapImage)
                ?.let(::wrapImageDimensions)
                ?.let(::wrapList)
            ?: emptyList()
        ).take(limit)

    /**
     * Get first Image from product
     *
     * @param product of [MNCProduct]
     * @return URL of Image
     */
    @JvmStatic
    fun getImageUrl(product: MNCProduct): String? =
        getImages(product, 1)
            .image(0)
            .dimension(0)
            ?.url

    /**
     * Yields null for a null receiver or an out-of-range index instead of throwing.
     */
    private fun MNCImageDimensions?.dimension(index: Int): MNCImage? = this?.dimensions?.getOrNull(index)

    /**
     * take(1) keeps at most one entry, so three images give a one-item list. ifEmpty turns an
     * empty list into null, so the elvis chain moves on to imgUri.
     */
    private fun getImagesOrNull(product: MNCProduct): List<MNCImageDimensions>? =
        product._images.take(1).ifEmpty { null }

    private fun getMultiImagesOrNull(product: MNCProduct): List<MNCImageDimensions>? =
        product.multiImages?.images?.ifEmpty { null }

    private fun List<MNCImageDimensions>?.image(index: Int): MNCImageDimensions? = this?.getOrNull(index)

    private fun wrapImage(url: String): MNCImage =
        MNCImage
            .Builder()
            .setUrl(url)
            .build()

    private fun wrapImageDimensions(image: MNCImage): MNCImageDimensions =
        MNCImageDimensions
            .Builder()
            .addImageDimension(image)
            .build()

    private fun wrapList(dimensions: MNCImageDimensions): List<MNCImageDimensions> = listOf(dimensions)
}
