/*
 * Fetches product, ranking, merchant and ad listings from the Uther service and converts each
 * response into an MNCSearchResult. Suspend methods call the service directly and return the
 * converted result, so service errors reach the caller as exceptions. Callback methods build a
 * call, hand it to execute with an IMNCApiCallback that converts on success and forwards failures
 * to the optional listener, and return the UUID that execute gives back. Most responses go through
 * UtherSearchResultConverterV3. The merchant and product lists use the older result type, with
 * query parameters built by UtherCriteriaBuilder.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.AdType
import com.yahoo.mobile.client.android.monocle.criteria.uther.UtherCriteriaBuilder
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCBestSellingRanking
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult as UtherSearchResultV3
import com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.converter.UtherMerchantResultConverter
import com.yahoo.mobile.client.android.monocle.network.converter.UtherSearchResultConverter
import com.yahoo.mobile.client.android.monocle.network.converter.UtherSearchResultConverterV3
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.UtherService
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.util.UUID

/**
 * Holds no state besides the service, so each call is independent and can be made in any order.
 */
class MonocleUtherClient(private val utherApiService: UtherService) {

    /**
     * Uther API: Auction best selling products
     */
    suspend fun getBestSellingProducts(property: MNCAppProperty, conditionData: MNCSearchConditionData): MNCSearchResult {
        // Only Auction is handled; any other property throws before a request is made.
        val result = when (property) {
            MNCAppProperty.Auction -> {
                utherApiService.getBestSellingProducts(
                    property = "auction",
                    keyword = conditionData.keyword?.takeIf { it.isNotEmpty() },
                    categoryId = conditionData.category?.id?.takeIf { it.isNotEmpty() },
                    hits = conditionData.extraCriteria?.let {
                        // hits comes from the extraCriteria map; a missing key, a non-Int value or
                        // a null map all yield null.
                        it.get("hits") as? Int
                    },
                    offset = conditionData.offset,
                    spaceId = conditionData.spaceId ?: "")
            }
            else -> throw IllegalStateException("Unsupported property: $property")
        }
        // Converted without an offset or conditionData, unlike the featured-by-category path.
        return UtherSearchResultConverterV3(result).toSearchResult()
    }

    /**
     * Uther API: Auction best selling products by ranking type
     */
    suspend fun getBestSellingProductsByType(property: MNCAppProperty, conditionData: MNCSearchConditionData): MNCSearchResult {
        val result = when (property) {
            MNCAppProperty.Auction -> {
                // The ranking must be stored under "bestSellingRanking" as an
                // MNCBestSellingRanking; if it is absent or of another type, the method throws
                // before any request.
                val ranking = conditionData.extraCriteria?.get("bestSellingRanking") as? MNCBestSellingRanking
                    ?: throw IllegalStateException("missing bestSellingRanking")
                // Every request value except spaceId comes from the ranking, so the keyword,
                // category and offset in conditionData are ignored here.
                utherApiService.getBestSellingProductsByType(
                    property = "auction",
                    currentVersion = ranking.currentVersion,
                    dataSourceType = ranking.dataSourceType.value,
                    dataSourceValue = ranking.dataSourceValue,
                    spaceId = conditionData.spaceId ?: "",
                    bucketId = ranking.bucketId)
            }
            else -> throw IllegalStateException("Unsupported property: $property")
        }
        return UtherSearchResultConverterV3(result).toSearchResult()
    }

    /**
     * Uther API: SAS Featured Products
     */
    fun getFeaturedProductsByCategory(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        listener: ResponseListener<MNCSearchResult>?
    ): UUID {
        return when (property) {
            MNCAppProperty.Sas -> {
                // requireNotNull throws IllegalArgumentException if the category, its id or its
                // level is null, so the call is never built without them; the last argument is
                // fixed at 8.
                val api = utherApiService.getFeaturedProductsByCategory(
                    "shopping",
                    requireNotNull(conditionData.category?.id),
                    requireNotNull(conditionData.category?.level),
                    8)

                // The offset is read once here, so the converter receives the value it had when
                // the request was made.
                val offset = conditionData.offset

                // The UUID returned by execute becomes the value of the when, and therefore the
                // method's return value.
                execute(api, object : IMNCApiCallback<UtherSearchResultV3> {
                    override fun onSuccess(response: UtherSearchResultV3) {
                        val result =
                            UtherSearchResultConverterV3(response, offset, conditionData).toSearchResult()
                        // The listener is optional; when it is null, the converted result is
                        // simply dropped.
                        listener?.onSuccess(result)
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String) {
                        listener?.onFailure(statusCode, errorMsg)
                    }
                })
            }
            else -> throw IllegalStateException("Unsupported property: $property")
        }
    }

    /**
     * Uther API: SAS Featured Products
     */
    fun getFeaturedProductsByTaxonomy(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        listener: ResponseListener<MNCSearchResult>?
    ): UUID {
        return when (property) {
            MNCAppProperty.Sas -> {
                // Only the category id is required here; the level is not sent.
                val api = utherApiService.getFeaturedProductsByTaxonomy(
                    "shopping",
                    requireNotNull(conditionData.category?.id),
                    8)

                execute(api, object : IMNCApiCallback<UtherSearchResultV3> {
                    override fun onSuccess(response: UtherSearchResultV3) {
                        val result =
                            UtherSearchResultConverterV3(response).toSearchResult()
                        listener?.onSuccess(result)
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String) {
                        listener?.onFailure(statusCode, errorMsg)
                    }
                })
            }
            else -> throw IllegalStateException("Unsupported property: $property")
        }
    }

    /**
     * Uther API: Hot sale for FEEBEE
     */
    fun getHotSaleForFeebee(
        conditionData: MNCSearchConditionData,
        listener: ResponseListener<MNCSearchResult>?
    ): UUID {
        // The config flag is sent as 1 when test stores are included and as 0 otherwise.
        val api = utherApiService.getHotSaleForFeebee(
            conditionData.getSearchableKeyword(),
            conditionData.spaceId ?: "",
            conditionData.limit,
            isTestStoreIncluded = if (MNCConfigManager.isTestStoreIncluded) 1 else 0)

        return execute(api, object : IMNCApiCallback<UtherSearchResultV3> {
            override fun onSuccess(response: UtherSearchResultV3) {
                val result =
                    UtherSearchResultConverterV3(response, 0, conditionData).toSearchResult()
                listener?.onSuccess(result)
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })
    }

    /**
     * Uther API: Merchant List
     */
    fun getMerchantList(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        listener: ResponseListener<MNCSearchResult>?
    ): UUID {
        // A new builder is created on each call, so no criteria carry over between requests.
        val builder = UtherCriteriaBuilder()
        // The criteria are built for the given property, and their query map is passed to the
        // service unchanged.
        val api = utherApiService.getMerchantList(builder.buildForSearchMerchant(property, conditionData).getQueryParams())
        return execute(api, object : IMNCApiCallback<UtherSearchResult> {
            override fun onSuccess(response: UtherSearchResult) {
                val result = UtherMerchantResultConverter(response).toSearchResult()
                listener?.onSuccess(result)
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })
    }

    /**
     * Uther API: Product List
     */
    fun getProductList(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        listener: ResponseListener<MNCSearchResult>?
    ): UUID {
        val builder = UtherCriteriaBuilder()
        // The params are kept in a local value so the same map both drives the request and
        // supplies the offset below.
        val params = builder.buildForSearchProduct(property, conditionData).getQueryParams()
        val api = utherApiService.getProductList(params)
        // The offset is read back from the built parameters: "20" gives 20, while a missing key or
        // a non-numeric value such as "abc" gives 0.
        val offset = params["offset"]?.toIntOrNull()
            ?: 0

        return execute(api, object : IMNCApiCallback<UtherSearchResult> {
            override fun onSuccess(response: UtherSearchResult) {
                // The older converter is used here because this endpoint returns the non-V3
                // UtherSearchResult.
                val result = UtherSearchResultConverter(response, offset, conditionData).toSearchResult()
                listener?.onSuccess(result)
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })
    }

    /**
     * Uther API: Shopping Ads
     */
    suspend fun getShoppingAdsByKeyword(conditionData: MNCSearchConditionData): MNCSearchResult {
        // The ad type is always SearchKeyword, so this path only requests keyword-based shopping
        // ads.
        val results = utherApiService.getShoppingAds(
                conditionData.getSearchableKeyword(),
                conditionData.spaceId ?: "",
                AdType.SearchKeyword.value)
        // There is no try/catch, so a failed service call propagates to the suspending caller
        // instead of going to a listener.
        return UtherSearchResultConverterV3(results).toSearchResult()
    }

}
