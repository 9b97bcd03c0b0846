package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

/**
 * Every product field passed to these methods is nullable, so an implementation has to handle
 * missing id, name, seller or price values on each call.
 */
interface IPriceComparisonYi13NSender {
    /**
     * Callers obtain the sender through this factory; moduleName is passed through to every
     * instance it builds.
     */
    companion object {
        fun create(moduleName: String): IPriceComparisonYi13NSender =
            PriceComparisonYi13NYi13NSender(moduleName)
    }

    /**
     * The value strings are what get reported, so renaming an entry is safe but changing a value
     * changes the logged data.
     */
    enum class CouponClickTarget(val value: String) {
        /**
         * Reported when the product itself, not its coupon, is clicked.
         */
        Product("item_click"),
        /**
         * Reported when the coupon is clicked to acquire it.
         */
        Acquire("coupon_dynamic"),
        /**
         * Reported when an already taken coupon is clicked, leading to the item.
         */
        Taken("coupon_goitem"),
    }

    /**
     *  ### Track screen view of the price comparison page.
     */
    fun logScreenView()

    /**
     *  ### Track interactions of category swipe of the pager.
     */
    fun logCategorySwipe()

    /**
     *  ### Track interactions of category click of the pager.
     */
    fun logCategoryItemClick(categoryName: String)

    /**
     *  ### Track display of category page
     */
    fun logCategoryDisplay(categoryTitle: String)

    /**
     *  ### Track interactions of product click on the recommendation list.
     */
    fun logRecommendListClick(
        productGroupId: String?,
        title: String?,
    )

    /**
     *  ### View impression of recommended product coupon.
     */
    fun logRecommendCouponImpression(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?,
    )

    /**
     *  ### Track interactions of product click of the recommendation products.
     */
    fun logRecommendItemClick(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?,
    )

    /**
     *  ### Track interactions of dynamic coupon click of the recommendation products.
     */
    fun logRecommendCouponClick(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?,
        clickTarget: CouponClickTarget,
    )

    /**
     *  ### View impression of personal coupon.
     */
    fun logPersonalCouponImpression(productName: String?)

    /**
     *  ### Track interactions of dynamic coupon click of the personal coupon.
     */
    fun logPersonalCouponClick(
        productId: String?,
        productName: String?,
        price: String?,
        clickTarget: CouponClickTarget,
    )

    /**
     *  ### View impression of popular coupon.
     */
    fun logPopularCouponImpression(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?,
    )

    /**
     *  ### Track interactions of coupon click of the popular products.
     */
    fun logPopularCouponClick(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?,
        clickTarget: CouponClickTarget,
    )

    /**
     *  ### Track interactions of all product click on the feebee stream data.
     */
    fun logPopularItemClick(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?,
    )

    /**
     *  ### Track interactions of product click on the popular list.
     */
    fun logPopularListClick(
        productId: String?,
        productName: String?,
    )
}
