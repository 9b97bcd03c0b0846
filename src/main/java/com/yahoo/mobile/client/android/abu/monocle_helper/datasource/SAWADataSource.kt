/*
 * Fetches price-comparison data, coupon data and tracking calls from two backends, a search host
 * and an EC host, each picked from the current environment. Request bodies are JSON objects
 * wrapped under a "variables" key and sent through a fresh JSON client. Each response is unwrapped
 * from data.<operation> and turned into models through the extension parsers or the shared product
 * parser. The popular-products and personal-keyword calls turn parse failures into an empty list
 * or null, while the other calls let JSON and network exceptions reach the caller. getCrumb
 * supplies the crumb that acquireDynamicCoupon sends.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.datasource

import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.network.AbstractSuperApiHostProvider
import com.yahoo.mobile.client.android.abu.common.network.HttpResponse
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.utils.map
import com.yahoo.mobile.client.android.abu.core.utils.mapItem
import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import com.yahoo.mobile.client.android.abu.monocle_helper.MonocleHelper
import com.yahoo.mobile.client.android.abu.monocle_helper.model.AcquireCouponResult
import com.yahoo.mobile.client.android.abu.monocle_helper.model.Category
import com.yahoo.mobile.client.android.abu.monocle_helper.model.ComparisonCrumb
import com.yahoo.mobile.client.android.abu.monocle_helper.model.CouponGivenStatus
import com.yahoo.mobile.client.android.abu.monocle_helper.model.PersonalCoupon
import com.yahoo.mobile.client.android.abu.monocle_helper.model.Recommends
import com.yahoo.mobile.client.android.abu.monocle_helper.model.toCouponGivenStatus

import com.yahoo.mobile.client.android.abu.monocle_helper.model.toPersonalCoupon
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.utils.MNCPriceCompareResultParser
import com.yahoo.mobile.client.android.monocle.util.MNCSearchResultParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * A missing or malformed pollingHints array gives an empty list, and optLong turns non-numeric
 * items into 0. A missing data object or status string still throws JSONException.
 */
internal fun JSONObject.toAcquireCouponResult() =
    this.getJSONObject("data").getJSONObject("acquireDynamicCoupon").let {
        val pollingHint = try {
            it.getJSONArray("pollingHints").mapItem { jsonArray, i -> jsonArray.optLong(i) }
        } catch (e: Exception) {
            emptyList()
        }
        AcquireCouponResult(
            pollingHints = pollingHint,
            status = it.getString("status")
        )
    }

/**
 * Both fields are required, so a response lacking crumb or ok throws instead of giving a partial
 * result.
 */
internal fun JSONObject.toComparisonCrumb() =
    ComparisonCrumb(
        crumb = this.getString("crumb"),
        ok = this.getBoolean("ok")
    )

/**
 * Each category entry must have title, image and id, or the whole mapping throws; the values go to
 * Category in that order.
 */
internal fun JSONObject.toCategories() =
    this.getJSONObject("data").getJSONObject("getFeebeePopularCategories")
        .getJSONArray("categories")
        .map {
            Category(
                it.getString("title"),
                it.getString("image"),
                it.getString("id")
            )
        }

/**
 * Only the first coupon's status is read, so an empty coupons array throws JSONException.
 */
internal fun JSONObject.toCouponGivenStatus() =
    this.getJSONObject("data").getJSONObject("getAcquireDynamicCouponStatus")
        .getJSONArray("coupons").getJSONObject(0)
        .getString("couponGivenStatus").toCouponGivenStatus()

class SAWADataSource(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    private val parser = MNCPriceCompareResultParser()
    private val searchResultParser = MNCSearchResultParser()

    // A new client is built on every request, and the host getter is read each time, so an
    // environment switch applies to the next call.
    private fun getEcClient() =
        JsonHttpClientFactory.createClient(EcSearchHostProvider.apiHost, true)
    private fun getSawaClient() =
        JsonHttpClientFactory.createClient(SawaHostProvider.apiHost, true)

    // All four arrays are required; a missing one throws before any parsing. The event and
    // promotion lists are parsed once and shared by every product. A failure in parseProduct is
    // not caught here, so one bad product fails the whole list, and both callers catch that.
    private fun toMNCPriceCompareProducts(json: JSONObject): List<MNCPriceCompareProduct> {
        val products = json.getJSONArray("products")
        val productEvents = json.getJSONArray("productEvents")
        val shipCodePromotions = json.getJSONArray("shipCodePromotions")
        val bigCrossStorePromotions = json.getJSONArray("bigCrossStorePromotions")

        // Events and promotions that fail to parse fall back to empty lists
        val events = try {
            // The elvis handles a null return from the parser as well as an exception caught into
            // null.
            searchResultParser.parseV3ProductEvents(productEvents.toString())
        } catch (e: Exception) { null } ?: emptyList()

        val shipCodePromotionsParsed = try {
            searchResultParser.parseV3ShipCodePromotions(shipCodePromotions.toString())
        } catch (e: Exception) { emptyList() }

        val bigCrossPromotionsParsed = try {
            searchResultParser.parseV3BigCrossPromotions(bigCrossStorePromotions.toString())
        } catch (e: Exception) { emptyList() }

        return products.map {
            parser.parseProduct(it.toString(), events, shipCodePromotionsParsed, bigCrossPromotionsParsed)
        }
    }

   // Nests the given parameters under the "variables" key, giving a body like
   // {"variables":{"spaceId":"x"}}.
   private fun wrapWithVariables(json: JSONObject) =
        JSONObject()
           .put("variables", json)

    // Nothing here is caught, so network or shape errors reach the caller.
    suspend fun getPopularFeebeeCategories(): List<Category> =
        withContext(ioDispatcher) {
            getSawaClient()
                .suspendGet("/web/search/v1/getPopularFeebeeCategories")
                .getJSONObject("data")
                .getJSONObject("getFeebeePopularCategories")
                .getJSONArray("categories")
                .map {
                    Category(
                        it.getString("title"),
                        it.getString("image"),
                        it.getString("id")
                    )
                }
        }

    // debugIds is sent only when the debug coupon ID string is non-empty. The request itself sits
    // outside the try, so network failures still throw; only parsing falls back to an empty list.
    suspend fun getPopularFeebeeProducts(page: Int, pageSize: Int, spaceId: String): List<MNCPriceCompareProduct> =
        withContext(ioDispatcher) {
            val response = getSawaClient()
                .suspendPost(
                    "/web/search/v1/getPopularFeebeeProductsWithGeneral",
                    wrapWithVariables(
                        JSONObject().apply {
                            put("page", page)
                            put("pageSize", pageSize)
                            put("spaceId", spaceId)
                            if (MonocleHelper.PriceComparison.getDebugCouponIds().length > 0) {
                                put("debugIds", MonocleHelper.PriceComparison.getDebugCouponIds())
                            }
                        }
                    )
                )
            try {
                response
                    .getJSONObject("data")
                    .getJSONObject("getFeebeePopularProductsWithGeneral")
                    .let { toMNCPriceCompareProducts(it) }
            } catch (e: Exception) {
                emptyList()
            }
        }

    // The returned crumb is what acquireDynamicCoupon expects as its crumb argument.
    suspend fun getCrumb(): ComparisonCrumb =
        withContext(ioDispatcher) {
            getSawaClient()
                .suspendGet("/api/comparisonCrumb")
                .toComparisonCrumb()
        }

    // Goes to the EC host rather than the search host and returns the raw response without parsing
    // JSON, so the caller decides how to judge success.
    suspend fun postEcProductTracking(product: MNCPriceCompareProduct): HttpResponse =
        withContext(ioDispatcher) {
            getEcClient()
                .suspendRawPost(
                    "/api/feebee/v1/clicks/",
                    JSONObject().apply {
                        put("title", product.title)
                        put("url", product.itemUrl)
                        put("type", product.type.value)
                        put("providerId", product.providerId)
                    }
                )
        }

   // Asks for up to 30 items with campaigns excluded. Any parse failure, including a missing
   // keyword, gives null rather than an empty Recommends.
   suspend fun getPersonalKeyword(spaceId: String): Recommends? =
        withContext(ioDispatcher) {
            val response = getSawaClient()
                .suspendPost(
                    "/web/search/v1/getPersonalKeywordAndFeebeeProducts",
                    wrapWithVariables(
                        JSONObject().apply {
                            put("spaceId", spaceId)
                            put("limit", 30)
                            put("noCampaign", true)
                            if (MonocleHelper.PriceComparison.getDebugCouponIds().length > 0) {
                                put("debugIds", MonocleHelper.PriceComparison.getDebugCouponIds())
                            }
                        }
                    )
                )
            try {
                response
                    .getJSONObject("data")
                    .getJSONObject("getPersonalKeywordAndFeebeeProducts")
                    .let { productsData ->
                        Recommends(productsData.getString("keyword"), toMNCPriceCompareProducts(productsData))

                    }
            } catch (e: Exception) {
                null
            }
        }

    // Requests coupon-only offers for the coupon landing module; every entry of result goes
    // through toPersonalCoupon via mapNotNullSafely.
    suspend fun getPersonalOffer() : List<PersonalCoupon> =
        withContext(ioDispatcher) {
            getSawaClient()
                .suspendPost(
                    "/web/search/v1/getPersonalOffering",
                    wrapWithVariables(
                        JSONObject().apply {
                            put("couponOnly", true)
                            put("moduleId", "COUPON_LANDING")
                        }
                    )
                )
                .getJSONObject("data")
                .getJSONObject("getPersonalOffering")
                .getJSONArray("result")
                .mapNotNullSafely { it.toPersonalCoupon() }
        }

    // A single ID is sent as the idList value, and only the first coupon in the reply decides the
    // status.
    suspend fun getDynamicCouponStatus(id:String): CouponGivenStatus =
        withContext(ioDispatcher) {
            getSawaClient()
                .suspendPost(
                    "/web/search/v1/dynamicCouponStatus",
                    wrapWithVariables( JSONObject().apply { put("idList", id) })
                )
                .toCouponGivenStatus()
        }

    // Empty or unparseable polling hints come back as an empty list, so callers cannot tell them
    // apart from a reply that had none.
    suspend fun acquireDynamicCoupon(productId:String, crumb: String): AcquireCouponResult =
        withContext(ioDispatcher) {
            getSawaClient()
                .suspendPost(
                    "/web/search/v1/dynamicCoupon",
                    wrapWithVariables(JSONObject().apply {
                        put("productId", productId)
                        put("crumb", crumb)
                    })
                )
                .toAcquireCouponResult()
        }
}

private object EcSearchHostProvider : AbstractSuperApiHostProvider() {
    enum class Host(val host: String) {
        Production("https://search.shop.example"),
        PP("https://canary-search.shop.example"),
        Staging("https://staging-search.shop.example")
    }

    /**
     * STAGING and CANARY pick their own hosts, and every other environment key falls back to
     * Production.
     */
    override val apiHost: String
        get() = when (EnvironmentSwitchUtils.getEnvHostKey()) {
            EnvironmentSwitchUtils.Environment.STAGING -> Host.Staging.host
            EnvironmentSwitchUtils.Environment.CANARY -> Host.PP.host
            else -> Host.Production.host
        }
}

private object SawaHostProvider : AbstractSuperApiHostProvider() {
    enum class Host(val host: String) {
        Production("https://graphql.shop.example"),
        Staging("https://staging-graphql.shop.example"),
        Canary("https://canary-graphql.shop.example"),
        Beta("https://dev-graphql.shop.example")
    }

    /**
     * Only STAGING and CANARY select non-production hosts; any other key, including unknown ones,
     * uses Production.
     */
    override val apiHost: String
        get() = when (EnvironmentSwitchUtils.getEnvHostKey()) {
            EnvironmentSwitchUtils.Environment.STAGING -> Host.Staging.host
            EnvironmentSwitchUtils.Environment.CANARY -> Host.Canary.host
            else -> Host.Production.host
        }
}
