/*
 * Enumerates sort keys, each carrying the string sent for it as its value. toString returns that
 * string, so an entry can be interpolated directly into a query.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class Sort(
    override val value: String
) : StringValue {
    Price("price"),
    CurrentPrice("curp"),
    Relevant("rel"),
    BuyCount("-buycnt"),
    Composite("p13n"),
    Ptime("ptime"),
    Etime("et"),
    Popular("popular"),

    PopularSc("sc"),
    Sales("sales"),
    SalesVolume("sales_volume"),
    TotalSales("totalsales"),
    GlobalRating("global_rating"),
    ProductRating("rating"),
    ProductRatingCount("ratingcount"),
    ProductRanking("auc_ranking"),

    BidCount("bidcnt"),

    Distance("distance"),
    ProductSatisfaction("rtavg"),
    ProductCount("itemcnt"),

    NewProductCount("productCount"),
    /**
     * Shares the string "rating" with ProductRating, so both entries produce the same value.
     */
    NewRatingCount("rating"),

    LikeCount("likeCount"),
    ;

    override fun toString(): String {
        return value
    }
}
