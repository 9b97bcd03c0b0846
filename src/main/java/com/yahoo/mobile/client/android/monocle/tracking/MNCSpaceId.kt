package com.yahoo.mobile.client.android.monocle.tracking

/**
 * Each constant carries the screen name string used for tracking; the numeric ID is resolved
 * separately through appDefinedValue.
 */
enum class MNCSpaceId(
    val screenName: String
) {
    /**
     * None is the placeholder constant, and it is resolved through the same map lookup as every
     * other entry.
     */
    None("none"),

    // Product search - start screen
    SearchStart("searchstart"),

    // Product search - listing screen
    SearchListing("searchlisting"),

    // Product search - category listing
    CategoryListing("categorylisting"),

    // Hash Tag search listing
    HashtagListing("hashtaglisting"),

    // Product search - no result
    SearchNoResult("searchnoresult"),

    // Product search - SRP error page
    SearchErrorPage("searcherror"),

    // Booth search - result page
    BoothSearchListing("boothsearchresult"),

    // Booth search - no result page
    BoothSearchNoResult("boothsearchnoresult"),

    // Booth hashtag search - result page
    BoothHashtagListing("boothhashtaglisting"),

    // Booth category search - result page
    BoothCategoryListing("boothcategorylisting"),

    // Merchant search - no result
    SearchMerchantNoResult("searchboothnoresult"),

    // Merchant search - listing
    SearchMerchantListing("searchbooth"),

    // Similar item search listing
    Similar("searchsimilar"),

    // Product comparison
    ProductComparison("compareproduct"),

    // Price comparison
    // SRP
    PriceCompareListing("comprsn_srp"),

    // SRP filter
    PriceCompareFilter("comprsn_srp_filter"),

    // Similar result
    PriceCompareSimilar("comprsn_productgroup"),

    // Price ranking page
    PriceCompareRanking("comprsn_ranking"),

    // Price comparison home page
    PriceCompareWebHome("comprsn_home"),

    // Price comparison category
    PriceCompareWebCategory("comprsn_cat"),

    // Price comparison my coupons
    PriceCompareWebMyCoupon("comprsn_mycouponitem"),

    // Price comparison recommend
    PriceCompareWebRecommend("comprsn_recommend"),

    // Promotions(s)
    Promotions("searchpromo"),

    // Promotions page no result view
    PromotionsNoResult("searchpromonoresult"),

    // Image search - start (camera) screen
    ImageSearchStart("imagesearchstart"),

    // Image search - object detection screen
    ImageSearchDetect("imagesearchdetect"),

    // Image search - result list
    ImageSearchResult("imagesearchresult"),

}
