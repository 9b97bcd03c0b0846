/*
 * Wraps the Feebee endpoints of FeebeeService so that each public method starts one call through
 * the shared execute helper and returns the UUID that execute hands back. The search-style methods
 * first turn MNCPartnerSearchConditionData into a query map with FeebeeCriteriaBuilder. On success
 * they convert the FeebeeSearchResult with FeebeeSearchResultConverter, passing an offset derived
 * from that same map. Every failure reaches the listener as the same status code and message. The
 * listener is nullable in every method; when it is null the request still runs and its result is
 * dropped.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.FeebeeService
import com.yahoo.mobile.client.android.monocle.pricecomparison.criteria.FeebeeCriteriaBuilder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeePopularKeywords
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeProductClickBody
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeSearchResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeSimilarProductCount
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.converter.FeebeeSearchResultConverter
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

import okhttp3.ResponseBody

import java.util.UUID

/**
 * Feebee API client
 */
class MonocleFeebeeClient(private val feebeeService: FeebeeService) {

    /**
     * Converts the 1-based page and pageSize query values into the index of the first product on
     * that page. A missing or non-numeric page counts as 1 and pageSize as 20, so page=3 with
     * pageSize=10 gives (3-1)*10 = 20, and an empty map gives 0.
     */
    private fun getProductOffset(paramMap: Map<String, String?>): Int {
        return ((paramMap["page"]?.toIntOrNull()
            ?: 1) - 1) *
                (
                        paramMap["pageSize"]?.toIntOrNull()
                            ?: 20
                        )
    }

    fun getGroupProducts(
        conditionData: MNCPartnerSearchConditionData,
        listener: ResponseListener<MNCPriceCompareResult>?,
    ): UUID {
        // The same map is sent as the query and later read back by getProductOffset, so the offset
        // always matches the page that was requested.
        val paramMap = FeebeeCriteriaBuilder().buildGroupProductCriteria(conditionData).getQueryParams()
        return execute(
            call = feebeeService.getGroupProducts(paramMap),
            callback = object : IMNCApiCallback<FeebeeSearchResult> {
                override fun onSuccess(response: FeebeeSearchResult) {
                    // Computed on success from the request parameters rather than from the
                    // response, so the converter receives this page's position in the full result
                    // list.
                    val offset = getProductOffset(paramMap)
                    listener?.onSuccess(
                        FeebeeSearchResultConverter(response, offset, conditionData).toPriceCompareResult(),
                    )
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }
            },
        )
    }

    fun getPopularKeywords(listener: ResponseListener<List<String>>?): UUID {
        return execute(
            call = feebeeService.getPopularKeywords(),
            callback = object : IMNCApiCallback<FeebeePopularKeywords> {
                override fun onSuccess(response: FeebeePopularKeywords) {
                    // A response without keywords is delivered as an empty list, never as null.
                    listener?.onSuccess(response.keywords ?: listOf())
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }
            },
        )
    }

    fun getPopularProducts(listener: ResponseListener<MNCPriceCompareResult>?): UUID {
        return execute(
            call = feebeeService.getPopularProducts(),
            callback = object : IMNCApiCallback<FeebeeSearchResult> {
                override fun onSuccess(response: FeebeeSearchResult) {
                    // Uses the converter's single-argument form with no offset or condition data,
                    // because this request sends no query parameters.
                    listener?.onSuccess(
                        FeebeeSearchResultConverter(response).toPriceCompareResult(),
                    )
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }
            },
        )
    }

    fun getProducts(
        conditionData: MNCPartnerSearchConditionData,
        listener: ResponseListener<MNCPriceCompareResult>?,
    ): UUID {
        // Same flow as getGroupProducts, only with the product criteria and endpoint.
        val paramMap = FeebeeCriteriaBuilder().buildProductCriteria(conditionData).getQueryParams()
        return execute(
            call = feebeeService.getProducts(paramMap),
            callback = object : IMNCApiCallback<FeebeeSearchResult> {
                override fun onSuccess(response: FeebeeSearchResult) {
                    val offset = getProductOffset(paramMap)
                    listener?.onSuccess(
                        FeebeeSearchResultConverter(response, offset, conditionData).toPriceCompareResult(),
                    )
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }
            },
        )
    }

    /**
     * encodedTitle is passed to the service as given, with no encoding done here; on success only
     * the count field reaches the listener.
     */
    fun getSimilarProductCount(
        encodedTitle: String,
        price: Int,
        listener: ResponseListener<Int>?,
    ): UUID {
        return execute(
            call = feebeeService.getSimilarProductCount(encodedTitle, price),
            callback = object : IMNCApiCallback<FeebeeSimilarProductCount> {
                override fun onSuccess(response: FeebeeSimilarProductCount) {
                    listener?.onSuccess(response.similarProductCount)
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }
            },
        )
    }

    fun getSimilarProducts(
        conditionData: MNCPartnerSearchConditionData,
        listener: ResponseListener<MNCPriceCompareResult>?,
    ): UUID {
        // Similar-product criteria; the offset below again comes from this map's page and
        // pageSize.
        val paramMap = FeebeeCriteriaBuilder().buildSimilarProductCriteria(conditionData).getQueryParams()
        return execute(
            call = feebeeService.getSimilarProducts(paramMap),
            callback = object : IMNCApiCallback<FeebeeSearchResult> {
                override fun onSuccess(response: FeebeeSearchResult) {
                    val offset = getProductOffset(paramMap)
                    listener?.onSuccess(
                        FeebeeSearchResultConverter(response, offset, conditionData).toPriceCompareResult(),
                    )
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }
            },
        )
    }

    fun sendClickEvent(
        title: String,
        url: String,
        type: String,
        providerId: String,
        listener: ResponseListener<ResponseBody>?,
    ): UUID {
        // The four strings travel in the request body as a FeebeeProductClickBody rather than as
        // query parameters.
        val body = FeebeeProductClickBody(title, url, type, providerId)
        return execute(
            call = feebeeService.sendClickEvent(body),
            callback = object : IMNCApiCallback<ResponseBody> {
                override fun onSuccess(response: ResponseBody) {
                    // The raw ResponseBody is handed to the listener unread; nothing in this
                    // method reads or closes it.
                    listener?.onSuccess(response)
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }
            },
        )
    }
}
