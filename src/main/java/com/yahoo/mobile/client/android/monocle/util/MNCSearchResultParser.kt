/*
 * Turns Uther-shaped JSON, given either as a String or as a UTF-8 InputStream, into the app's MNC
 * model objects. Each public parse method works in two steps. First a private helper has Gson
 * deserialize the input into an Uther or Uther v3 transfer type. Then a matching converter maps
 * that into an MNCSearchResult, an MNCProduct, coupons, promotions, events or a best-selling
 * ranking. The class keeps no state and every helper builds its own Gson, so calls need no order
 * and one instance can serve any number of them.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.yahoo.mobile.client.android.monocle.model.MNCBestSellingRanking
import com.yahoo.mobile.client.android.monocle.model.MNCCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.uther.UtherProduct
import com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherBestSellingRanking
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherCoupon
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherEventTag
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherPromotion
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherProduct as UtherProductV3
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult as UtherSearchResultV3
import com.yahoo.mobile.client.android.monocle.network.converter.UtherBestSellingRankingConverter
import com.yahoo.mobile.client.android.monocle.network.converter.UtherBigCrossStorePromotionConverter
import com.yahoo.mobile.client.android.monocle.network.converter.UtherCouponConverterV3
import com.yahoo.mobile.client.android.monocle.network.converter.UtherCrossStorePromotionConverter
import com.yahoo.mobile.client.android.monocle.network.converter.UtherEventConverter
import com.yahoo.mobile.client.android.monocle.network.converter.UtherEventConverterV3
import com.yahoo.mobile.client.android.monocle.network.converter.UtherProductConverter
import com.yahoo.mobile.client.android.monocle.network.converter.UtherProductConverterV3
import com.yahoo.mobile.client.android.monocle.network.converter.UtherSearchResultConverter
import com.yahoo.mobile.client.android.monocle.network.converter.UtherSearchResultConverterV3
import com.yahoo.mobile.client.android.monocle.network.converter.UtherShipCodePromotionConverter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.io.InputStream
import java.io.InputStreamReader

class MNCSearchResultParser {
    /**
     * Single-object helpers like this one return a non-null Kotlin type. Gson yields null for
     * blank or JSON null input, so such input fails with a NullPointerException instead of giving
     * an empty object.
     */
    private fun toUtherProduct(json: String): UtherProduct =
            Gson().fromJson(json, UtherProduct::class.java)

    private fun toUtherSearchResult(json: String): UtherSearchResult =
            Gson().fromJson(json, UtherSearchResult::class.java)

    private fun toUtherV3BestSellingRanking(json: String): UtherBestSellingRanking =
            Gson().fromJson(json, UtherBestSellingRanking::class.java)

    /**
     * The anonymous TypeToken subclass keeps the Map<String, UtherCoupon> type arguments that
     * erasure would drop, so Gson builds UtherCoupon values rather than generic maps. A null
     * result from blank or null JSON becomes an empty map.
     */
    private fun toUtherV3CouponMap(json: String): Map<String, UtherCoupon> =
            Gson().fromJson(json, object : TypeToken<Map<String, UtherCoupon>>() {}.type) ?: emptyMap()

    private fun toUtherV3EventTags(json: String): List<UtherEventTag> =
            Gson().fromJson(json, object : TypeToken<List<UtherEventTag>>() {}.type) ?: emptyList()

    private fun toUtherV3Product(json: String): UtherProductV3 =
            Gson().fromJson(json, UtherProductV3::class.java)

    /**
     * Reads a JSON array of promotions. Both parseV3BigCrossPromotions and
     * parseV3ShipCodePromotions use it, so the same payload shape feeds two different converters.
     */
    private fun toUtherV3ProductPromotions(json: String): List<UtherPromotion> =
            Gson().fromJson(json, object : TypeToken<List<UtherPromotion>>() {}.type) ?: emptyList()

    private fun toUtherV3SearchResult(json: String): UtherSearchResultV3 =
            Gson().fromJson(json, UtherSearchResultV3::class.java)

    /**
     * On the unversioned path, UtherSearchResultConverter takes the parsed tree in its constructor
     * and builds the search result in toSearchResult.
     */
    fun parse(jsonString: String): MNCSearchResult =
            UtherSearchResultConverter(toUtherSearchResult(jsonString)).toSearchResult()

    /**
     * A lone product is converted with 0 for both integer arguments, a cross-store promotion
     * converter over an empty list, and an event converter built from a default
     * MNCSearchConditionData.
     */
    fun parseProduct(jsonString: String): MNCProduct =
            UtherProductConverter().convertProduct(
                    toUtherProduct(jsonString),
                    0,
                    0,
                    UtherCrossStorePromotionConverter(emptyList()),
                    UtherEventConverter(MNCSearchConditionData()))

    /**
     * This is the v3 counterpart of parse: the JSON is read into the v3 UtherSearchResult and
     * mapped by UtherSearchResultConverterV3.
     */
    fun parseV3(jsonString: String): MNCSearchResult =
            UtherSearchResultConverterV3(toUtherV3SearchResult(jsonString)).toSearchResult()

    /**
     * The nullable return is whatever convertBestSellingRanking yields. The Gson step itself
     * throws on blank input, as the other single-object helpers do.
     */
    fun parseV3BestSellingRanking(jsonString: String): MNCBestSellingRanking? =
            UtherBestSellingRankingConverter()
                .convertBestSellingRanking(toUtherV3BestSellingRanking(jsonString))

    fun parseV3BigCrossPromotions(jsonString: String): List<MNCPromotion> =
            UtherBigCrossStorePromotionConverter(toUtherV3ProductPromotions(jsonString)).promotions

    /**
     * Coupon JSON is an object keyed by string, not an array. The whole map goes to
     * UtherCouponConverterV3, whose getCoupons builds the list.
     */
    fun parseV3Coupons(jsonString: String): List<MNCCoupon> =
            UtherCouponConverterV3(toUtherV3CouponMap(jsonString)).getCoupons()

    /**
     * Unlike parseProduct, the v3 converter takes only the product and two integers, both fixed at
     * 0 here.
     */
    fun parseV3Product(jsonString: String): MNCProduct =
            UtherProductConverterV3().convertProduct(toUtherV3Product(jsonString), 0, 0)

    /**
     * Events are converted against a default MNCSearchConditionData, and the result stays nullable
     * as convertEvents returns it.
     */
    fun parseV3ProductEvents(jsonString: String): List<MNCEvent>? =
            UtherEventConverterV3(MNCSearchConditionData()).convertEvents(toUtherV3EventTags(jsonString))

    fun parseV3ShipCodePromotions(jsonString: String): List<MNCPromotion> =
            UtherShipCodePromotionConverter(toUtherV3ProductPromotions(jsonString)).promotions

    /**
     * Stream helpers decode the bytes as UTF-8 through a JsonReader and never close the stream, so
     * closing it is the caller's job. Gson consumes the stream as it reads, so one stream serves
     * one parse.
     */
    private fun toUtherProduct(inputStream: InputStream): UtherProduct =
            Gson().fromJson(JsonReader(InputStreamReader(inputStream, "UTF-8")), UtherProduct::class.java)

    private fun toUtherSearchResult(inputStream: InputStream): UtherSearchResult =
            Gson().fromJson(JsonReader(InputStreamReader(inputStream, "UTF-8")), UtherSearchResult::class.java)

    private fun toUtherV3BestSellingRanking(inputStream: InputStream): UtherBestSellingRanking =
            Gson().fromJson(JsonReader(InputStreamReader(inputStream, "UTF-8")), UtherBestSellingRanking::class.java)

    private fun toUtherV3Product(inputStream: InputStream): UtherProductV3 =
            Gson().fromJson(JsonReader(InputStreamReader(inputStream, "UTF-8")), UtherProductV3::class.java)

    private fun toUtherV3SearchResult(inputStream: InputStream): UtherSearchResultV3 =
            Gson().fromJson(JsonReader(InputStreamReader(inputStream, "UTF-8")), UtherSearchResultV3::class.java)

    /**
     * The stream overloads mirror the String ones step for step and differ only in which private
     * helper reads the input.
     */
    fun parse(inputStream: InputStream): MNCSearchResult =
            UtherSearchResultConverter(toUtherSearchResult(inputStream)).toSearchResult()

    fun parseV3(inputStream: InputStream): MNCSearchResult =
            UtherSearchResultConverterV3(toUtherV3SearchResult(inputStream)).toSearchResult()

    fun parseV3BestSellingRanking(inputStream: InputStream): MNCBestSellingRanking? =
            UtherBestSellingRankingConverter()
                    .convertBestSellingRanking(toUtherV3BestSellingRanking(inputStream))

    fun parseV3BigCrossPromotions(inputStream: InputStream): List<MNCPromotion> =
            UtherBigCrossStorePromotionConverter(toUtherV3ProductPromotions(inputStream)).promotions

    fun parseV3Coupons(inputStream: InputStream): List<MNCCoupon> =
            UtherCouponConverterV3(toUtherV3CouponMap(inputStream)).getCoupons()

    fun parseV3ShipCodePromotions(inputStream: InputStream): List<MNCPromotion> =
            UtherShipCodePromotionConverter(toUtherV3ProductPromotions(inputStream)).promotions

    /**
     * This uses the same TypeToken and empty-map fallback as the String version. An already
     * exhausted stream reads as an empty document, so it yields an empty map.
     */
    private fun toUtherV3CouponMap(inputStream: InputStream): Map<String, UtherCoupon> =
            Gson().fromJson(JsonReader(InputStreamReader(inputStream, "UTF-8")), object : TypeToken<Map<String, UtherCoupon>>() {}.type)
                    ?: emptyMap()

    private fun toUtherV3EventTags(stream: InputStream): List<UtherEventTag> =
            Gson().fromJson(JsonReader(InputStreamReader(stream, "UTF-8")), object : TypeToken<List<UtherEventTag>>() {}.type)
                    ?: emptyList()

    private fun toUtherV3ProductPromotions(stream: InputStream): List<UtherPromotion> =
            Gson().fromJson(JsonReader(InputStreamReader(stream, "UTF-8")), object : TypeToken<List<UtherPromotion>>() {}.type)
                    ?: emptyList()

    fun parseV3ProductEvents(inputStream: InputStream): List<MNCEvent>? =
            UtherEventConverterV3(MNCSearchConditionData()).convertEvents(toUtherV3EventTags(inputStream))

    fun parseV3Product(inputStream: InputStream): MNCProduct =
            UtherProductConverterV3().convertProduct(toUtherV3Product(inputStream), 0, 0)

    /**
     * This passes the same fixed arguments as the String parseProduct, so both overloads give
     * identical products for identical JSON.
     */
    fun parseProduct(inputStream: InputStream): MNCProduct =
            UtherProductConverter().convertProduct(
                    toUtherProduct(inputStream),
                    0,
                    0,
                    UtherCrossStorePromotionConverter(emptyList()),
                    UtherEventConverter(MNCSearchConditionData()))
}
