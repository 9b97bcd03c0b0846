/*
 * Converts DailyDeals to and from JSON as a Gson serializer and deserializer. Both directions use
 * the same shape, with today_deals and mobile_only_deals arrays nested under a "todayDeals"
 * object. Single deals are delegated to the Gson context, and each result is then post-processed.
 * Each main product and sub-product gets an item type, a url normalized by normalizeUrl, a derived
 * category and a promotion type looked up from its key.
 */
package com.yahoo.mobile.client.android.mcs.gson.converter

import android.net.Uri

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.yahoo.mobile.client.android.mcs.model.DailyDeal
import com.yahoo.mobile.client.android.mcs.model.DailyDealProduct
import com.yahoo.mobile.client.android.mcs.model.DailyDeals
import com.yahoo.mobile.client.android.mcs.model.DealPromotionType
import com.yahoo.mobile.client.android.mcs.util.MCSUrlUtils

import java.lang.reflect.Type

internal class DailyDealsConverter : JsonDeserializer<DailyDeals>, JsonSerializer<DailyDeals> {
    /**
     * A null src yields {"todayDeals":{}}, and a null list is left out rather than written as JSON
     * null.
     */
    override fun serialize(src: DailyDeals?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            val dailyDealsObject = JsonObject()
            src?.todayDeals?.let { todayDeals ->
                dailyDealsObject.add("today_deals", context?.serialize(todayDeals))
            }
            src?.mobileOnlyDeals?.let { mobileOnlyDeals ->
                dailyDealsObject.add("mobile_only_deals", context?.serialize(mobileOnlyDeals))
            }
            add("todayDeals", dailyDealsObject)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): DailyDeals? {
        // Null input, JSON null and arrays give a null result rather than an empty DailyDeals.
        if (json == null || json.isJsonNull || json.isJsonArray) return null

        val jsonRoot = json.asJsonObject.get("todayDeals")

        // A missing or non-object "todayDeals" also gives null.
        if (jsonRoot == null || !jsonRoot.isJsonObject) return null

        return DailyDeals().apply {
            // Which list a deal came from sets the type of its main product: today_deals gives
            // DEAL_BIG and mobile_only_deals gives DEAL_MOBILE_ONLY.
            todayDeals = jsonRoot.asJsonObject.get("today_deals")
                .deserializedDailyDeals(DailyDeal.ItemType.DEAL_BIG, context)

            mobileOnlyDeals = jsonRoot.asJsonObject.get("mobile_only_deals")
                .deserializedDailyDeals(DailyDeal.ItemType.DEAL_MOBILE_ONLY, context)
        }
    }

    private fun JsonElement?.deserializedDailyDeals(
        itemType: DailyDeal.ItemType,
        context: JsonDeserializationContext?
    ): List<DailyDeal> {
        // A missing or non-array field becomes an empty list, so both lists are never null after
        // deserializing.
        if (this == null || !this.isJsonArray) return emptyList()

        val arrays = this.asJsonArray
        if (arrays.size() <= 0) return emptyList()

        // Elements the context returns null for are dropped, and a null context yields an empty
        // list.
        return arrays.mapNotNull {
            context?.deserialize<DailyDeal>(it, DailyDeal::class.java)?.apply {
                // A deal without a main product gets an empty DailyDealProduct, so every returned
                // deal has a main product with its type set.
                mainProduct = ((mainProduct ?: DailyDealProduct()).also { product ->
                    product.itemType = itemType
                    product.url = normalizeUrl(product.url)
                    product.dealItemCategory = product.getDailyDealItemCategory()
                    product.promotionType = DealPromotionType.Companion.valueOf(product.promotionTypeKey)
                })

                subProducts?.forEach { product ->
                    product.itemType = DailyDeal.ItemType.DEAL_SMALL
                    product.url = normalizeUrl(product.url)
                    product.dealItemCategory = product.getDailyDealItemCategory()
                    product.promotionType = DealPromotionType.Companion.valueOf(product.promotionTypeKey)
                }
            }
        }
    }

    companion object {
        // Relative urls are prefixed with the shopping host
        fun normalizeUrl(url: String?): String? {
            if (url == null) return null
            val uri = Uri.parse(url)
            return if (MCSUrlUtils.isShoppingHost(uri) || uri.isAbsolute) url else "https://shop.example$url"
        }
    }
}
