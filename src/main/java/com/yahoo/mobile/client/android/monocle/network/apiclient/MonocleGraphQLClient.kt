/*
 * Wraps each remote GraphQL operation of the injected GraphQLService in a method that builds its
 * request, runs it and hands back a model value. Callback-style methods wrap their arguments in a
 * request body, pass an IMNCApiCallback to the imported execute extension, convert the raw Gql
 * data with a converter where one applies, and forward the value to a nullable ResponseListener.
 * Where a response carries no result, some methods substitute an empty model object and others
 * pass null through a widened listener cast. The keyword-history methods are suspend functions
 * that return a status, crumb or flag directly. Apart from the service, no state is shared, so
 * calls can run in any order.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionResult
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionTheme
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResult
import com.yahoo.mobile.client.android.monocle.model.SearchStartResult
import com.yahoo.mobile.client.android.monocle.model.assist.AssistWithCategoryResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlAssistBeforeSearchRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlAssistBeforeSearchResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlAuctionPromotionResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlBodyBuilder
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCategoryData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCrumb
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponStatusResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponStatusResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlKeywordHistoryRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlProductListingRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlProductListingResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlPromotionRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlPromotionResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSellerRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSellerResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSmartSearchAssistRequestBody
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSmartSearchAssistResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSmartSearchAssistResultData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlStatus
import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.converter.AssistResponseConverter
import com.yahoo.mobile.client.android.monocle.network.converter.GqlAssistBeforeSearchResultConverter
import com.yahoo.mobile.client.android.monocle.network.converter.GqlAuctionPromotionResultConverter
import com.yahoo.mobile.client.android.monocle.network.converter.GqlProductListingResultConverter
import com.yahoo.mobile.client.android.monocle.network.converter.GqlPromotionResultConverter
import com.yahoo.mobile.client.android.monocle.network.converter.GqlSellerConverter
import com.yahoo.mobile.client.android.monocle.network.converter.GqlSellerResultConverter
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.GraphQLService

/**
 * Holds only the service reference, so one instance can serve concurrent calls as far as this
 * class is concerned; each method's result is whatever execute or the service call returns.
 */
class MonocleGraphQLClient constructor(
    private val graphQLService: GraphQLService,
) {


    /**
     * The product id and crumb go inside the typed body wrapped by GqlRequestBody, while the
     * cookie travels as a separate service argument.
     */
    fun acquireDynamicCoupon(
        cookie: String,
        productId: String,
        crumb: String,
        listener: ResponseListener<GqlDynamicCouponResult>?
    ) = graphQLService.acquireDynamicCoupon(cookie, GqlRequestBody(GqlDynamicCouponRequestBody(productId, crumb))).execute(object : IMNCApiCallback<GqlDynamicCouponResultData> {
            // The cast widens the listener's type argument so response.result is forwarded as is,
            // with no empty default substituted; a listener may therefore receive null if the
            // response has no result.
            override fun onSuccess(response: GqlDynamicCouponResultData) {
                (listener as ResponseListener<GqlDynamicCouponResult?>?)?.onSuccess(response.result)
            }

            // Status code and message pass through untouched; when the listener is null, success
            // and failure are both dropped without notice.
            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
    })

    /**
     * Returns null when the response has no result; nothing is caught here, so anything the
     * service call throws reaches the caller.
     */
    suspend fun createKeywordHistory(cookie: String, property: String, crumb: String, keyword: String): GqlStatus? {
        return graphQLService.createKeywordHistory(
            cookie,
            GqlRequestBody(
                GqlKeywordHistoryRequestBody.SingleKeyword(
                    property = property,
                    crumb = crumb,
                    keyword = keyword,
                )
            )
        ).result?.status
    }

    /**
     * Same shape as createKeywordHistory, but the MultiKeyword body carries the whole keywords
     * list in one request instead of one keyword.
     */
    suspend fun createMultiKeywordHistory(cookie: String, property: String, crumb: String, keywords: List<String>): GqlStatus? {
        return graphQLService.createMultiKeywordHistory(
            cookie,
            GqlRequestBody(
                GqlKeywordHistoryRequestBody.MultiKeyword(
                    property = property,
                    crumb = crumb,
                    keywords = keywords,
                )
            )
        ).result?.status
    }

    /**
     * Uses the Default body, which carries only property and crumb, since no particular keyword is
     * targeted.
     */
    suspend fun deleteAllKeywordHistory(cookie: String, property: String, crumb: String): GqlStatus? {
        return graphQLService.deleteAllKeywordHistory(
            cookie,
            GqlRequestBody(
                GqlKeywordHistoryRequestBody.Default(
                    property = property,
                    crumb = crumb
                )
            )
        ).result?.status
    }

    /**
     * Builds the same SingleKeyword body as createKeywordHistory; only the service operation
     * called decides whether the keyword is added or removed.
     */
    suspend fun deleteKeywordHistory(cookie: String, property: String, crumb: String, keyword: String): GqlStatus? {
        return graphQLService.deleteKeywordHistory(
            cookie,
            GqlRequestBody(
                GqlKeywordHistoryRequestBody.SingleKeyword(
                    property = property,
                    crumb = crumb,
                    keyword = keyword,
                )
            )
        ).result?.status
    }

    /**
     * keywords defaults to null and is passed into the body as is; cookie may also be null here,
     * unlike the keyword-history calls.
     */
    fun getAssistBeforeSearch(
        cookie: String?,
        property: String,
        spaceId: String,
        keywords: List<String>? = null,
        listener: ResponseListener<SearchStartResult>?
    ) = graphQLService.getAssistBeforeSearch(
            cookie,
            GqlRequestBody(GqlAssistBeforeSearchRequestBody(property, spaceId, keywords))
        ).execute(object : IMNCApiCallback<GqlAssistBeforeSearchResultData> {
               override fun onSuccess(response: GqlAssistBeforeSearchResultData) {
                   // A missing result yields a default-constructed SearchStartResult, so the
                   // listener always gets a non-null value on success.
                   val searchStartResult =
                       response.result?.let {
                           GqlAssistBeforeSearchResultConverter(it).toSearchStartResult()
                       } ?: SearchStartResult()
                   listener?.onSuccess(searchStartResult)
               }

               override fun onFailure(statusCode: Int, errorMsg: String) {
                   listener?.onFailure(statusCode, errorMsg)
               }
           })

    /**
     * Takes no cookie and sends only property; the converter turns the auction promotion data into
     * the shared search-result model.
     */
    fun getAuctionPromotions(property: String, listener: ResponseListener<MNCSearchResult>?) =
        graphQLService.getAuctionPromotions(property)
            .execute(object : IMNCApiCallback<GqlAuctionPromotionResultData> {
                override fun onSuccess(response: GqlAuctionPromotionResultData) {
                    val searchResult =
                        response.result?.let {
                            // Reached only when result is non-null; otherwise an empty
                            // MNCSearchResult is sent to the listener instead.
                            GqlAuctionPromotionResultConverter(it).toSearchResult()
                        } ?: MNCSearchResult()
                    listener?.onSuccess(searchResult)
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }
            })

    /**
     * Builds the body with GqlBodyBuilder under the keys "id" and "property" rather than a typed
     * request class, and hands the raw GqlCategoryData to the listener with no conversion.
     */
    fun getCategory(
        id: String,
        property: String,
        listener: ResponseListener<GqlCategoryData>?
    ) =
        graphQLService.getCategory(
            GqlBodyBuilder()
                .add("id", id)
                .add("property", property)
                .build()
        ).execute(object : IMNCApiCallback<GqlCategoryData> {
            override fun onSuccess(response: GqlCategoryData) {
                listener?.onSuccess(response)
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })

    /**
     * A response that is not ok is still reported through onSuccess, with null in place of the
     * crumb; onFailure is reserved for errors raised by execute.
     */
    fun getComparisonCrumb(cookie: String, listener: ResponseListener<String?>?) =
        graphQLService.getComparisonCrumb(cookie).execute(
               object : IMNCApiCallback<GqlCrumb> {
               override fun onSuccess(response: GqlCrumb) {
                   // The crumb is forwarded only when ok is true, so a listener cannot tell an ok
                   // response with a null crumb from a not-ok one.
                   if (response.ok) {
                       listener?.onSuccess(response.crumb)
                   } else {
                       listener?.onSuccess(null)
                   }
               }

               override fun onFailure(statusCode: Int, errorMsg: String) {
                   listener?.onFailure(statusCode, errorMsg)
               }
           }
       )

    /**
     * Ids are sent as one comma-joined string, e.g. ["p1", "p2"] becomes "p1,p2"; ids that
     * themselves contain commas would be split apart by this encoding.
     */
    fun getDynamicCouponStatus(cookie: String, productIds: List<String>, listener: ResponseListener<GqlDynamicCouponStatusResult>?) =
        graphQLService.getDynamicCouponStatus(cookie, productIds.joinToString(","))
            .execute(object : IMNCApiCallback<GqlDynamicCouponStatusResultData> {
                // As in acquireDynamicCoupon, the widened cast forwards result without a default,
                // so null may reach the listener.
                override fun onSuccess(response: GqlDynamicCouponStatusResultData) {
                    (listener as ResponseListener<GqlDynamicCouponStatusResult?>?)?.onSuccess(response.result)
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }
            }
        )

    /**
     * Returns null when the response has no result or the result has no crumb.
     */
    suspend fun getKeywordHistoryCrumb(cookie: String, property: String): String? {
        return graphQLService.getKeywordHistoryCrumb(cookie, property).result?.crumb
    }

    /**
     * Like the other suspend calls here, this one catches nothing thrown by the service call.
     */
    suspend fun getKeywordHistoryPreference(cookie: String, property: String): Boolean {
        // Treated as enabled when the response carries no preference
        return graphQLService.getKeywordHistoryPreference(cookie, property).result?.isEnabled ?: true
    }

    /**
     * Each id list is optional and passed into the body in the order spaceId, auctionIds,
     * storeIds, shoppingIds, so reordering the body's constructor parameters would silently swap
     * them.
     */
    fun getProductListing(
        cookie: String?,
        spaceId: String,
        auctionIds: List<String>? = null,
        storeIds: List<String>? = null,
        shoppingIds: List<String>? = null,
        listener: ResponseListener<List<MNCProduct>>?
    ) = graphQLService.getProductListing(
            cookie,
            GqlRequestBody(
                GqlProductListingRequestBody(
                    spaceId,
                    auctionIds,
                    storeIds,
                    shoppingIds
                )
            )
        ).execute(object : IMNCApiCallback<GqlProductListingResultData> {
           override fun onSuccess(response: GqlProductListingResultData) {
               // Unlike the other converting methods, result is handed to the converter directly,
               // with no null check or empty default here.
               val products =
                   GqlProductListingResultConverter(response.result).convertProducts()
               listener?.onSuccess(products)
           }

           override fun onFailure(statusCode: Int, errorMsg: String) {
               listener?.onFailure(statusCode, errorMsg)
           }
       })

    /**
     * offset and hits are given by name and stay null when omitted; a null result becomes an empty
     * MNCPromotionResult.
     */
    fun getPromotionSearchWithProducts(
        keyword: String,
        property: String,
        spaceId: String,
        offset: Int? = null,
        hits: Int? = null,
        listener: ResponseListener<MNCPromotionResult>?
    ) = graphQLService.getPromotionSearchWithProducts(
            GqlRequestBody(GqlPromotionRequestBody(keyword, property, spaceId, offset = offset, hits = hits))
        ).execute(object : IMNCApiCallback<GqlPromotionResultData> {
           override fun onSuccess(response: GqlPromotionResultData) {
               val promotionResult =
                   response.result?.let {
                       GqlPromotionResultConverter(it).toPromotionResult()
                   } ?: MNCPromotionResult()
               listener?.onSuccess(promotionResult)
           }

           override fun onFailure(statusCode: Int, errorMsg: String) {
               listener?.onFailure(statusCode, errorMsg)
           }
       })

    /**
     * The service takes query before property, the reverse of this method's parameter order; all
     * remaining optional arguments go through unchanged, null included.
     */
    fun getSearchAssistWithCategory(
        property: String,
        query: String,
        hits: Int? = null,
        categoryId: String? = null,
        recommendCategoryLevels: List<Int>? = null,
        recommendCategoryHits: Int? = null,
        spaceId: String? = null,
        listener: ResponseListener<MNCSuggestionResult>?
    ) = graphQLService.getSearchAssistWithCategory(
            query,
            property,
            hits,
            categoryId,
            recommendCategoryLevels,
            recommendCategoryHits,
            spaceId
        ).execute(object : IMNCApiCallback<AssistWithCategoryResult> {
               // Conversion reads searchAssistWithCategory straight from the response, with no
               // null fallback at this level.
               override fun onSuccess(response: AssistWithCategoryResult) {
                   val suggestionResult =
                       AssistResponseConverter(response.searchAssistWithCategory).toSuggestionResult()
                   listener?.onSuccess(suggestionResult)
               }

               override fun onFailure(statusCode: Int, errorMsg: String) {
                   listener?.onFailure(statusCode, errorMsg)
               }
           }
       )

    /**
     * The theme map returned by the service is forwarded as is; no converter or default is
     * applied.
     */
    fun getSmartCollectionThemes(listener: ResponseListener<Map<String, List<MNCSmartCollectionTheme>>>?) =
        graphQLService.getSmartCollectionThemes()
            .execute(object : IMNCApiCallback<Map<String, List<MNCSmartCollectionTheme>>> {
                override fun onSuccess(response: Map<String, List<MNCSmartCollectionTheme>>) {
                    listener?.onSuccess(response)
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }
            })

    /**
     * clv is turned to a String before sending, e.g. 2 becomes "2", and null stays null; note the
     * body receives clv before cid, the reverse of the parameter order.
     */
    fun getSmartSearchAssist(
        cookie: String?,
        property: String,
        keywords: String? = null,
        cid: String? = null,
        clv: Int? = null,
        spaceId: String? = null,
        listener: ResponseListener<GqlSmartSearchAssistResult>?
    ) = graphQLService.getSmartSearchAssist(
            cookie,
            GqlRequestBody(GqlSmartSearchAssistRequestBody(property, keywords, clv?.toString(), cid, spaceId))
        ).execute(object : IMNCApiCallback<GqlSmartSearchAssistResultData> {
            // The widened cast forwards result unchanged, so the listener may receive null.
            override fun onSuccess(response: GqlSmartSearchAssistResultData) {
                (listener as ResponseListener<GqlSmartSearchAssistResult?>?)?.onSuccess(response.result)
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })

    /**
     * Store ids are comma-joined into one argument, e.g. ["s1", "s2"] becomes "s1,s2", placed
     * before property and spaceId.
     */
    fun getStoresByIds(
        storeIds: List<String>,
        property: String,
        spaceId: String,
        listener: ResponseListener<List<MNCSeller>>?
    ) =
        graphQLService.getStoresByIds(
            storeIds.joinToString(","),
            property,
            spaceId
        ).execute(object : IMNCApiCallback<GqlSellerResultData> {
            override fun onSuccess(response: GqlSellerResultData) {
                // stores is read through a safe call, so a missing result hands null to
                // convertSellers, and the cast lets whatever it returns reach the listener.
                val sellers = GqlSellerConverter()
                    .convertSellers(response.result?.stores)
                (listener as ResponseListener<List<MNCSeller>?>?)?.onSuccess(sellers)
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })

    /**
     * sort, offset and hits are passed positionally into GqlSellerRequestBody in that order after
     * keyword, property and spaceId.
     */
    fun getStoresByKeyword(
        keyword: String,
        property: String,
        spaceId: String,
        sort: String? = null,
        offset: Int? = null,
        hits: Int? = null,
        listener: ResponseListener<MNCSearchResult>?
    ) =  graphQLService.getStoresByKeyword(
            GqlRequestBody(GqlSellerRequestBody(keyword, property, spaceId, sort, offset, hits))
        ).execute(object : IMNCApiCallback<GqlSellerResultData> {
            override fun onSuccess(response: GqlSellerResultData) {
                // A null result becomes an empty MNCSearchResult; otherwise
                // GqlSellerResultConverter maps the seller data into the shared search-result
                // model.
                val searchResult =
                    response.result?.let {
                        GqlSellerResultConverter(it).toSearchResult()
                    } ?: MNCSearchResult()
                listener?.onSuccess(searchResult)
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })
}
