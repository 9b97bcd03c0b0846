/*
 * Turns JSON from a price-comparison search API into the app's result models in two steps. First,
 * Gson deserializes a String or a UTF-8 byte stream into raw search-result or product objects.
 * Then a converter maps those objects into MNCPriceCompareResult or MNCPriceCompareProduct. Each
 * public entry point has a String overload and an InputStream overload, and all of them share one
 * lazily created Gson instance. Product parsing also passes optional event and promotion lists
 * through to the converter unchanged.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.utils

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeSearchResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.converter.FeebeeProductConverter
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.converter.FeebeeSearchResultConverter
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Utility class for parsing the shopping feebee api result
 */
class MNCPriceCompareResultParser {

    /**
     * Created on first use and then reused by all four private deserializers, so no Gson is built
     * if nothing is ever parsed.
     */
    private val gson by lazy { Gson() }

    private fun toFeebeeProduct(jsonString: String): FeebeeProduct {
        return gson.fromJson(jsonString, FeebeeProduct::class.java)
    }

    private fun toFeebeeSearchResult(jsonString: String): FeebeeSearchResult {
        return gson.fromJson(jsonString, FeebeeSearchResult::class.java)
    }

    /**
     * Deserializes and converts in one call, and nothing here catches exceptions, so a Gson parse
     * failure on malformed JSON reaches the caller.
     */
    fun parse(jsonString: String): MNCPriceCompareResult {
        return FeebeeSearchResultConverter(
                toFeebeeSearchResult(jsonString)
        ).toPriceCompareResult()
    }

    fun parseProduct(jsonString: String, productEvents: List<MNCEvent>? = null,
                    shipCodePromotions: List<MNCPromotion>? = null,
                    bigCrossStorePromotions: List<MNCPromotion>? = null): MNCPriceCompareProduct {
        // The 0 and null arguments are fixed for every product parsed here. The three lists are
        // forwarded as given, and each is null when the caller omits it.
        return FeebeeProductConverter().convertProduct(
                toFeebeeProduct(jsonString),
                0,
                null,
                productEvents,
                shipCodePromotions,
                bigCrossStorePromotions
        )
    }

    private fun toFeebeeProduct(inputStream: InputStream): FeebeeProduct {
        // Decodes the bytes as UTF-8 explicitly instead of using the platform default charset.
        // Neither the reader nor the stream is closed here, so closing the stream stays with the
        // caller.
        val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
        return gson.fromJson(reader, FeebeeProduct::class.java)
    }

    private fun toFeebeeSearchResult(inputStream: InputStream): FeebeeSearchResult {
        val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
        return gson.fromJson(reader, FeebeeSearchResult::class.java)
    }

    /**
     * Same flow as the String overload, but Gson reads directly from the stream instead of from a
     * String the caller already holds.
     */
    fun parse(inputStream: InputStream): MNCPriceCompareResult {
        return FeebeeSearchResultConverter(
                toFeebeeSearchResult(inputStream)
        ).toPriceCompareResult()
    }

    fun parseProduct(inputStream: InputStream, productEvents: List<MNCEvent>? = null,
                     shipCodePromotions: List<MNCPromotion>? = null,
                     bigCrossStorePromotions: List<MNCPromotion>? = null): MNCPriceCompareProduct {
        return FeebeeProductConverter().convertProduct(
                toFeebeeProduct(inputStream),
                0,
                null,
                productEvents,
                shipCodePromotions,
                bigCrossStorePromotions
        )
    }
}
