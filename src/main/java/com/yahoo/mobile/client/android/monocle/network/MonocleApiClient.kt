/*
 * Acts as the single entry point that turns app requests into calls on five API clients, all built
 * on one lazily created OkHttp client that sets a User-Agent header and runs a
 * RateLimitInterceptor on each request. Each getXClient call wraps either a mock service, when one
 * is set, or the lazily built real service, so switching mocks takes effect on the next call.
 * Listener-style methods return a request UUID that cancelRequest accepts. Suspend methods wrap
 * the same listener calls in suspendCancellableCoroutine, turn onFailure into
 * ResponseFailureException and cancel the request by id when the coroutine is cancelled.
 * Keyword-history methods share a cookie check, a crumb cached per guid, and a result-code check
 * that only logs failures.
 */
package com.yahoo.mobile.client.android.monocle.network

import android.os.Build
import android.util.Log
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.cache.SearchHistoryCacheManager
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.exception.GqlException
import com.yahoo.mobile.client.android.monocle.exception.InvalidCookieException
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionResult
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionTheme
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResult
import com.yahoo.mobile.client.android.monocle.model.SearchStartResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCategory
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCategoryData
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponStatusResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSmartSearchAssistResult
import com.yahoo.mobile.client.android.monocle.model.prism.MNCPrismModelType
import com.yahoo.mobile.client.android.monocle.network.apiclient.MonocleFeebeeClient
import com.yahoo.mobile.client.android.monocle.network.apiclient.MonocleGraphQLClient
import com.yahoo.mobile.client.android.monocle.network.apiclient.MonoclePrismClient
import com.yahoo.mobile.client.android.monocle.network.apiclient.MonoclePrismClientV2
import com.yahoo.mobile.client.android.monocle.network.apiclient.MonocleUtherClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.FeebeeService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.GraphQLService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismServiceV2
import com.yahoo.mobile.client.android.monocle.network.retrofit2.UtherService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.toGraphQLProperty
import com.yahoo.mobile.client.android.monocle.network.retrofit2.toGraphQLPropertyForCms
import com.yahoo.mobile.client.android.monocle.network.retrofit2.toGraphQLPropertyV2
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.supervisorScope
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * As a Kotlin object there is one instance per process, so the lazy services and mock overrides
 * below are shared by every caller.
 */
object MonocleApiClient {
    /**
     * Prefix for the error logs written by the keyword-history calls.
     */
    private const val TAG    = "[ApiClient]"

    /**
     * Built on first access by any service or caller, and Kotlin's default lazy is synchronized,
     * so it is built once. The timeouts, interceptors and configuration are fixed from then on,
     * and later changes to MonocleEnvironment.config do not reach it.
     */
    val httpClient:                  OkHttpClient      by lazy {
        createHttpClient()
    }
    /**
     * Real services are lazy too, so each is only built the first time its getter runs without a
     * mock in place.
     */
    private val utherApiService:     UtherService      by lazy {
        MonocleRetrofitServiceBuilder(httpClient).createUtherApiService()
    }
    private val prismApiService:     PrismService      by lazy {
        MonocleRetrofitServiceBuilder(httpClient).createPrismApiService()
    }
    private val prismApiServiceV2:   PrismServiceV2    by lazy { MonocleRetrofitServiceBuilder(httpClient).createPrismApiServiceV2() }
    /**
     * The GraphQL service is built the same way and serves the keyword-history, coupon, promotion,
     * store and assist calls below.
     */
    private val gqlApiService:       GraphQLService    by lazy { MonocleRetrofitServiceBuilder(httpClient).createGqlApiService() }
    private val feebeeService:       FeebeeService     by lazy {
        MonocleRetrofitServiceBuilder(httpClient).createFeebeeService()
    }
    /**
     * Where one of these is non-null, the matching getter below uses it instead of the real
     * service.
     */
    private var mockUtherApiService: UtherService?     = null
    private var mockPrismApiService: PrismService?     = null
    private var mockPrismApiServiceV2: PrismServiceV2? = null
    private var mockFeebeeService:   FeebeeService?    = null
    private var mockGqlApiService:   GraphQLService?   = null

    /**
     * Read from MonocleEnvironment on every access rather than stored, so a profile change between
     * calls is seen by the next request. It is null when there is no user profile or the profile
     * has no cookies.
     */
    private val cookie: String?
        get() = MonocleEnvironment.userProfile?.cookies

    /**
     * Also read fresh on each access. It keys the crumb cache in getKeywordHistoryCrumb, and
     * without it no crumb is returned.
     */
    private val guid: String?
        get() = MonocleEnvironment.userProfile?.guid

    /**
     * Each call creates a new client wrapper, so a mock started or stopped between two calls
     * changes which service the second call uses.
     */
    private fun getUtherClient(): MonocleUtherClient = MonocleUtherClient(mockUtherApiService ?: utherApiService)

    private fun getPrismClient(): MonoclePrismClient = MonoclePrismClient(mockPrismApiService ?: prismApiService)

    private fun getPrismClientV2(): MonoclePrismClientV2 = MonoclePrismClientV2(mockPrismApiServiceV2 ?: prismApiServiceV2)

    private fun getGqlClient(): MonocleGraphQLClient = MonocleGraphQLClient(mockGqlApiService ?: gqlApiService)

    private fun getFeebeeClient(): MonocleFeebeeClient = MonocleFeebeeClient(mockFeebeeService ?: feebeeService)

    /**
     * Called only from the httpClient lazy initializer. Application interceptors run in the order
     * they were added, so the User-Agent header is already set when RateLimitInterceptor sees the
     * request.
     */
    private fun createHttpClient(): OkHttpClient {
        val httpClientConfiguration = MonocleEnvironment.config.httpClientConfiguration
        val customUserAgent = MonocleEnvironment.config.customUserAgent
        val builder = OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // customUserAgent is captured once when the client is built. Without it, the
                    // default agent is rebuilt on every request from the package info.
                    val userAgent = customUserAgent ?: getDefaultUserAgent()
                    // header() replaces any User-Agent already on the request instead of adding a
                    // second one.
                    val request = chain.request().newBuilder()
                        .header("User-Agent", userAgent)
                        .build()
                    return chain.proceed(request)
                }
            })
            .addInterceptor(RateLimitInterceptor())
        // Applied last, so any setting it writes to the builder replaces the 10-second defaults
        // above, and any interceptor it adds runs after the two above.
        httpClientConfiguration?.applyTo(builder)
        return builder.build()
    }

    /**
     * Builds package/version/Android/SDK. For example, package com.example.app at version 2.1 on
     * API 33 gives com.example.app/2.1/Android/33. If the package lookup throws, versionName keeps
     * its empty start value, giving com.example.app//Android/33.
     */
    fun getDefaultUserAgent(): String {
        val applicationContext = ContextRegistry.getApplicationContext()
        val packageName = applicationContext.packageName
        var versionName: String? = ""
        try {
            versionName = applicationContext.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Throwable) {
        }
        return "$packageName/$versionName/Android/${Build.VERSION.SDK_INT}"
    }

    /**
     * Delegates to the registry by UUID and returns the registry's flag. Most suspend wrappers
     * here call this from invokeOnCancellation.
     */
    @JvmStatic
    fun cancelRequest(requestId: UUID): Boolean = MonocleApiRequestRegistry.cancelRequest(requestId)

    /**
     * Builds the mock services against the given endpoint on the shared httpClient, so they keep
     * the same timeouts and interceptors. The getters pick them up on their next call.
     */
    fun startMockService(endPoint: String) {
        val builder = MonocleRetrofitServiceBuilder(httpClient)
        mockUtherApiService = builder.createUtherApiService(endPoint)
        mockPrismApiService = builder.createPrismApiService(endPoint)
        mockPrismApiServiceV2 = builder.createPrismApiServiceV2(endPoint)
        mockFeebeeService = builder.createFeebeeService(endPoint)
    }

    /**
     * Clearing the fields sends the next getter calls back to the lazily built real services.
     */
    fun stopMockService() {
        mockUtherApiService = null
        mockPrismApiService = null
        mockPrismApiServiceV2 = null
        mockFeebeeService = null
    }

    /**
     * SDK wrapper for uther API to get(Retrieve) merchant list.
     */
    @JvmStatic
    fun getMerchantList(property: MNCAppProperty, conditionData: MNCSearchConditionData,
                        listener: ResponseListener<MNCSearchResult>): UUID =
            getUtherClient().getMerchantList(property, conditionData, listener)

    /**
     * SDK wrapper for uther API to get(Retrieve) product list.
     */
    @JvmStatic
    fun getProductList(property: MNCAppProperty, conditionData: MNCSearchConditionData,
                       listener: ResponseListener<MNCSearchResult>): UUID =
            getUtherClient().getProductList(property, conditionData, listener)

    /**
     * Do concurrently merchant-list and product-list API call with multiple AppProperty's.
     */
    @JvmStatic
    fun getAdvancedBackfill(productProperties: Map<MNCAppProperty, MNCSearchConditionData>,
                            sellerCondition: MNCSearchConditionData?,
                            listener: ResponseListener<Map<String, Any>>):
            List<UUID> {
        // Notifies the listener once every request has finished.
        fun checkAllTaskFinished(completedCount: AtomicInteger, totalCount: Int,
                                 listener: ResponseListener<Map<String, Any>>, result: Map<String, Any>) {
            // incrementAndGet is atomic, so even when callbacks arrive on different threads
            // exactly one of them sees the count reach totalCount, and the listener is notified
            // once. Failures count as well. With two product properties and a seller, the third
            // completion, whether it succeeded or failed, triggers onSuccess.
            if (completedCount.incrementAndGet() == totalCount) {
                listener.onSuccess(result)
            }
        }

        // Collects the UUID of each request started by the tasks below, in start order.
        val requests = mutableListOf<UUID>()
        // One request per product property, plus one for the seller when sellerCondition is given.
        // For example, three properties and a seller give 4.
        val totalCount = productProperties.size + if (sellerCondition != null) 1 else 0
        val completedCount = AtomicInteger(0)
        // Filled by the callbacks. Product results are keyed by property.toString() and the seller
        // result by "seller". A failed request leaves its key absent, so the listener can receive
        // a partial map.
        val results = mutableMapOf<String, Any>()
        // Tasks are collected first and run below in order, so the product requests start before
        // the seller request.
        val tasks = mutableListOf<Runnable>()

        for ((property, condition) in productProperties) {
            tasks.add(Runnable {
                // The UUID is added while the task runs, so the returned list ends with one id per
                // started request.
                requests.add(getProductList(property, condition, object : ResponseListener<MNCSearchResult> {
                    override fun onSuccess(result: MNCSearchResult) {
                        results[property.toString()] = result
                        checkAllTaskFinished(completedCount, totalCount, listener, results)
                    }

                    override fun onFailure(statusCode: Int, message: String?) {
                        checkAllTaskFinished(completedCount, totalCount, listener, results)
                    }
                }))
            })
        }

        if (sellerCondition != null) {
            // The seller request uses the environment's app property, not any key of
            // productProperties.
            val property = MonocleEnvironment.appProperty
            tasks.add(Runnable {
                requests.add(getMerchantList(property, sellerCondition, object : ResponseListener<MNCSearchResult> {
                    override fun onSuccess(result: MNCSearchResult) {
                        results["seller"] = result
                        checkAllTaskFinished(completedCount, totalCount, listener, results)
                    }

                    override fun onFailure(statusCode: Int, message: String?) {
                        checkAllTaskFinished(completedCount, totalCount, listener, results)
                    }
                }))
            })
        }

        // Runs each task on the calling thread. Each task starts its request and stores the UUID.
        // Results only come back through the listeners.
        tasks.forEach {
            it.run()
        }

        // Returned before any result is known. Pass these ids to cancelRequest to stop the
        // outstanding calls.
        return requests
    }

    /**
     * Runs the product-list search and the featured-products request together, and attaches the
     * featured result to the search result. A featured failure leaves featuredProductResult null,
     * while a search failure throws ResponseFailureException to the caller.
     */
    suspend fun getSearchResultWithFeatureProducts(property: MNCAppProperty, conditionData: MNCSearchConditionData): MNCSearchResult {
        suspend fun getCategory(appProperty: MNCAppProperty, categoryId: String): GqlCategory? = suspendCancellableCoroutine { continuation ->
            val servicePath = appProperty.toGraphQLPropertyV2()
            val listener = object : ResponseListener<GqlCategoryData> {
                override fun onSuccess(result: GqlCategoryData) {
                    continuation.resume(result.category)
                }

                override fun onFailure(statusCode: Int, message: String?) {
                    continuation.resumeWithException(ResponseFailureException(statusCode, message))
                }
            }
            val request = getGqlClient().getCategory(categoryId, servicePath, listener)
            continuation.invokeOnCancellation { cancelRequest(request) }
        }

        // Bridges the listener API to a suspend call. Success resumes with the result, and
        // onFailure resumes with a ResponseFailureException carrying the status code and message.
        suspend fun loadFeaturedProducts(property: MNCAppProperty, condition: MNCSearchConditionData): MNCSearchResult = suspendCancellableCoroutine { continuation ->
            val listener = object : ResponseListener<MNCSearchResult> {
                override fun onSuccess(result: MNCSearchResult) {
                    continuation.resume(result)
                }

                override fun onFailure(statusCode: Int, message: String?) {
                    continuation.resumeWithException(ResponseFailureException(statusCode, message))
                }
            }
            // The category-based lookup runs when the condition has a category with a level.
            // Otherwise the taxonomy-based lookup runs.
            val request = if (condition.hasCategoryWithLevel) {
                getFeaturedProductsByCategory(property, condition, listener)
            } else {
                getFeaturedProductsByTaxonomy(property, condition, listener)
            }
            // Cancelling the coroutine calls cancel on this wrapper around the request UUID.
            val cancellableRequest = MNCDefaultCancellableRequest(request)
            continuation.invokeOnCancellation { cancellableRequest.cancel() }
        }

        // Same bridge around getProductList. Its failure is the one that fails the whole call.
        suspend fun loadSearchResult(property: MNCAppProperty, condition: MNCSearchConditionData): MNCSearchResult = suspendCancellableCoroutine { continuation ->
            val request = getProductList(property, condition, object : ResponseListener<MNCSearchResult> {
                override fun onSuccess(result: MNCSearchResult) {
                    continuation.resume(result)
                }

                override fun onFailure(statusCode: Int, message: String?) {
                    continuation.resumeWithException(ResponseFailureException(statusCode, message))
                }
            })
            continuation.invokeOnCancellation { cancelRequest(request) }
        }

        // Loads the search result and the featured products in parallel.
        suspend fun loadSearchResultWithFeatured(property: MNCAppProperty, condition: MNCSearchConditionData): MNCSearchResult = supervisorScope {
            // Both async blocks start before either await, so the two requests are in flight at
            // the same time.
            val defaultResultDeferred = async { loadSearchResult(property, condition) }
            val featuredResultDeferred = async { loadFeaturedProducts(property, condition) }
            // Awaited first and not caught. If it throws, the exception leaves the
            // supervisorScope, which then cancels the still-running featured request.
            val defaultResult = defaultResultDeferred.await()
            // The supervisorScope keeps a featured failure from cancelling the search. The
            // exception is printed, and null is used for the featured products.
            val featuredResult = try {
                featuredResultDeferred.await()
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            // copy keeps every other field of the search result and only sets
            // featuredProductResult.
            defaultResult.copy(featuredProductResult = featuredResult)
        }

        // The parallel loading and its failure handling all happen inside
        // loadSearchResultWithFeatured.
        return supervisorScope {
            loadSearchResultWithFeatured(property, conditionData)
        }
    }

    private suspend fun getShipmentPromotions(property: MNCAppProperty): MNCSearchResult = suspendCancellableCoroutine { continuation ->
        val cmsProperty = property.toGraphQLPropertyForCms()
        if (cmsProperty.isNullOrEmpty()) {
            continuation.resume(MNCSearchResult())
            return@suspendCancellableCoroutine
        }
        val cachedData = PreferenceUtils.shipmentPromotionData
        if (cachedData != null) {
            continuation.resume(MNCSearchResult(shipmentPromotions = cachedData.promotions, shipmentPromotionFilters = cachedData.filters))
            return@suspendCancellableCoroutine
        }
        val request = getGqlClient().getAuctionPromotions(cmsProperty, object : ResponseListener<MNCSearchResult> {
            override fun onSuccess(result: MNCSearchResult) {
                continuation.resume(result)
            }

            override fun onFailure(statusCode: Int, message: String?) {
                continuation.resumeWithException(ResponseFailureException(statusCode, message))
            }
        })
        continuation.invokeOnCancellation { cancelRequest(request) }
    }

    /**
     * Get view-also-view recommended items for a product.
     */
    fun getRecommendedItemsFromViewAlsoView(property: MNCProperty,
                                            productId: String,
                                            filterByTaxonomy: Boolean = false,
                                            listener: ResponseListener<MNCPrismResult>): UUID =
            if (MNCConfigManager.isEnablePrismV2) {
                // With the PrismV2 flag on, the V2 client receives the model type and
                // filterByTaxonomy. The older client is called without filterByTaxonomy, so the
                // flag has no effect on that path.
                getPrismClientV2().getRecommendedItems(MNCPrismModelType.ViewAlsoView, property, productId, filterByTaxonomy, listener)
            } else {
                getPrismClient().getRecommendedItemsFromViewAlsoView(property, productId, listener)
            }

    /**
     * Get search assist suggestions for the query, with the given category levels.
     */
    fun getSearchAssistWithCategory(query: String,
                                    cid: String? = null,
                                    levels: String,
                                    hits: String = "4",
                                    limit: String = "10",
                                    property: MNCAppProperty = MonocleEnvironment.appProperty,
                                    spaceId: String? = null,
                                    listener: ResponseListener<MNCSuggestionResult>?): UUID =
            getGqlClient().getSearchAssistWithCategory(
                property = property.toGraphQLPropertyV2(),
                query = query,
                hits = hits.toIntOrNull(),
                categoryId = cid,
                recommendCategoryLevels = levels.split(",").mapNotNull { it.toIntOrNull() },
                recommendCategoryHits = limit.toIntOrNull(),
                spaceId = spaceId,
                listener = listener
            )

    /**
     * Forwards to the Uther client. loadFeaturedProducts above calls this one when the condition
     * has no category with a level.
     */
    fun getFeaturedProductsByTaxonomy(property: MNCAppProperty, conditionData: MNCSearchConditionData,
                                      listener: ResponseListener<MNCSearchResult>?): UUID =
            getUtherClient().getFeaturedProductsByTaxonomy(property, conditionData, listener)

    /**
     * The category variant, chosen by loadFeaturedProducts when hasCategoryWithLevel is true.
     */
    fun getFeaturedProductsByCategory(property: MNCAppProperty, conditionData: MNCSearchConditionData,
                                      listener: ResponseListener<MNCSearchResult>?): UUID =
            getUtherClient().getFeaturedProductsByCategory(property, conditionData, listener)

    /**
     * Forwards a price-compare click event. The listener is optional and, when given, receives the
     * ResponseBody.
     */
    fun sendPriceCompareClickEvent(
        title: String,
        url: String,
        type: String,
        providerId: String,
        listener: ResponseListener<ResponseBody>?
    ): UUID =
        getFeebeeClient().sendClickEvent(title, url, type, providerId, listener)

    /**
     * Takes no property or cookie; only the listener reaches the GraphQL client.
     */
    fun getSmartCollectionThemes(listener: ResponseListener<Map<String, List<MNCSmartCollectionTheme>>>): UUID =
        getGqlClient().getSmartCollectionThemes(listener)

    /**
     * Returns without a request and without an error when the cookie is null or empty, the GraphQL
     * property is empty, or no crumb can be obtained. Crumb errors are printed and swallowed. A
     * GqlException from the delete call is rethrown as ResponseFailureException. A result code
     * other than the two accepted ones, including a null result, is only logged.
     */
    suspend fun deleteKeywordHistory(keyword: String,
                                     property: MNCAppProperty = MonocleEnvironment.appProperty) {
        val cookie = this.cookie ?: return
        if (cookie.isEmpty()) return
        val gqlProperty = property.toGraphQLPropertyV2()
        if (gqlProperty.isEmpty()) return
        // A crumb already cached for the current guid is used without an extra request. Otherwise
        // one is fetched and cached.
        val crumb = try {
            this.getKeywordHistoryCrumb(property)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (crumb.isNullOrEmpty()) return
        val result = try {
            getGqlClient().deleteKeywordHistory(cookie, gqlProperty, crumb, keyword)
        } catch (e: GqlException) {
            // When the exception has no statusCode, 0 is passed instead.
            throw ResponseFailureException(e.statusCode ?: 0, e.message)
        }

        // Only these two codes count as success. Anything else is logged, and the function still
        // returns normally, so callers see no difference between success and a logged failure.
        if (result?.code == "200001" ||
                result?.code == "200002") {
            return
        } else {
            Log.e(TAG, "deleteKeywordHistory error :${result?.code}, ${result?.message}")
        }
    }

    /**
     * Uses the same guards, crumb lookup and error mapping as deleteKeywordHistory, but asks the
     * GraphQL client to add one keyword.
     */
    suspend fun createKeywordHistory(keyword: String,
                               property: MNCAppProperty = MonocleEnvironment.appProperty) {
        val cookie = this.cookie ?: return
        if (cookie.isEmpty()) return
        val gqlProperty = property.toGraphQLPropertyV2()
        if (gqlProperty.isEmpty()) return
        val crumb = try {
            this.getKeywordHistoryCrumb(property)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (crumb.isNullOrEmpty()) return
        val result = try {
            getGqlClient().createKeywordHistory(cookie, gqlProperty, crumb, keyword)
        } catch (e: GqlException) {
            throw ResponseFailureException(e.statusCode ?: 0, e.message)
        }

        // Accepts the same two codes as the delete path. Other codes only reach the log.
        if (result?.code == "200001"
                || result?.code == "200002") {
            return
        } else {
            Log.e(TAG, "createKeywordHistory error :${result?.code}, ${result?.message}")
        }
    }

    /**
     * Sends the whole keyword list in one request. The list itself is not checked, so an empty
     * list is still sent once the guards pass.
     */
    suspend fun createMultiKeywordHistory(keywords: List<String>,
                                    property: MNCAppProperty = MonocleEnvironment.appProperty) {
        val cookie = this.cookie ?: return
        if (cookie.isEmpty()) return
        val gqlProperty = property.toGraphQLPropertyV2()
        if (gqlProperty.isEmpty()) return
        val crumb = try {
            this.getKeywordHistoryCrumb(property)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (crumb.isNullOrEmpty()) return
        val result = try {
            getGqlClient().createMultiKeywordHistory(cookie, gqlProperty, crumb, keywords)
        } catch (e: GqlException) {
            throw ResponseFailureException(e.statusCode ?: 0, e.message)
        }

        if (result?.code == "200001"
            || result?.code == "200002") {
            return
        } else {
            Log.e(TAG, "createMultiKeywordHistory error :${result?.code}, ${result?.message}")
        }
    }

    /**
     * Clears all stored keyword history using the same guard sequence, crumb and code check. No
     * keyword argument is needed.
     */
    suspend fun deleteAllKeywordHistory(
        property: MNCAppProperty = MonocleEnvironment.appProperty) {
        val cookie = this.cookie ?: return
        if (cookie.isEmpty()) return
        val gqlProperty = property.toGraphQLPropertyV2()
        if (gqlProperty.isEmpty()) return
        val crumb = try {
            this.getKeywordHistoryCrumb(property)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (crumb.isNullOrEmpty()) return
        val result = try {
            getGqlClient().deleteAllKeywordHistory(cookie, gqlProperty, crumb)
        } catch (e: GqlException) {
            throw ResponseFailureException(e.statusCode ?: 0, e.message)
        }

        if (result?.code == "200001" || result?.code == "200002") {
            return
        } else {
            Log.e(TAG, "deleteAllKeywordHistory error :${result?.code}, ${result?.message}")
        }
    }

    /**
     * Returns null without a guid, because the cache is keyed by it. A cached crumb is returned
     * before the cookie or property are checked. Otherwise the crumb is fetched from the GraphQL
     * client and cached under the guid; a null fetch result is not cached. Exceptions from the
     * fetch propagate, and the keyword-history callers catch them.
     */
    private suspend fun getKeywordHistoryCrumb(property: MNCAppProperty): String? {
        val guid = this.guid ?: return null
        SearchHistoryCacheManager.getKeywordHistoryCrumb(guid)?.let { cachedCrumb -> return cachedCrumb }
        val cookie = this.cookie
        if (cookie.isNullOrEmpty()) return null
        val gqlProperty = property.toGraphQLPropertyV2()
        if (gqlProperty.isEmpty()) return null

        val crumb = getGqlClient().getKeywordHistoryCrumb(cookie, gqlProperty) ?: return null
        SearchHistoryCacheManager.setKeywordHistoryCrumb(guid, crumb)
        return crumb
    }

    /**
     * Check if keyword history is enabled.
     * Guest user always returns true
     */
    suspend fun getKeywordHistoryEnabled(
            property: MNCAppProperty = MonocleEnvironment.appProperty): Boolean {
        // A cached preference short-circuits everything, including the cookie check.
        val cachedEnabled = SearchHistoryCacheManager.isKeywordHistoryEnabled()
        if (cachedEnabled != null) return cachedEnabled

        val cookie = cookie
        // Without a cookie, history counts as enabled, and this default is not cached, so a later
        // call with a cookie still does the real lookup.
        if (cookie.isNullOrEmpty()) return true

        val graphQLProperty = property.toGraphQLPropertyV2()
        // An empty GraphQL property also yields true without caching.
        if (graphQLProperty.isEmpty()) return true
        // Only a value fetched from the server is cached. Exceptions from this call propagate to
        // the caller.
        val enabled = getGqlClient().getKeywordHistoryPreference(cookie, graphQLProperty)
        SearchHistoryCacheManager.setKeywordHistoryEnabled(enabled)
        return enabled
    }

    /**
     * Retrieve the dynamic coupon status of the given products.
     */
    suspend fun getDynamicCouponStatus(productIds: List<String>): GqlDynamicCouponStatusResult = suspendCancellableCoroutine { cont ->
        val cookie = cookie
        // Fails fast with InvalidCookieException before any request when there is no usable
        // cookie. The return leaves the block, so no cancellation handler is registered.
        if (cookie.isNullOrEmpty()) {
            cont.resumeWithException(InvalidCookieException())
            return@suspendCancellableCoroutine
        }
        // All product ids go in one request. The listener result resumes the coroutine.
        val requestId = getGqlClient().getDynamicCouponStatus(cookie, productIds, object : ResponseListener<GqlDynamicCouponStatusResult> {
            override fun onSuccess(result: GqlDynamicCouponStatusResult) {
                cont.resume(result)
            }

            override fun onFailure(statusCode: Int, message: String?) {
                cont.resumeWithException(ResponseFailureException(statusCode, message))
            }
        })
        // If the waiting coroutine is cancelled, the request is cancelled by its id.
        cont.invokeOnCancellation {
            cancelRequest(requestId)
        }
    }

    /**
     * Acquire the dynamic coupon of a product.
     */
    suspend fun acquireDynamicCoupon(productId: String, crumb: String): GqlDynamicCouponResult = suspendCancellableCoroutine { cont ->
        val cookie = cookie
        // Same cookie precondition as the status query. The crumb comes from the caller and is
        // passed through unchanged.
        if (cookie.isNullOrEmpty()) {
            cont.resumeWithException(InvalidCookieException())
            return@suspendCancellableCoroutine
        }
        // The request is cancelled by id if the coroutine is cancelled before a callback arrives.
        val requestId = getGqlClient().acquireDynamicCoupon(cookie, productId, crumb, object : ResponseListener<GqlDynamicCouponResult> {
            override fun onSuccess(result: GqlDynamicCouponResult) {
                cont.resume(result)
            }

            override fun onFailure(statusCode: Int, message: String?) {
                cont.resumeWithException(ResponseFailureException(statusCode, message))
            }
        })
        cont.invokeOnCancellation {
            cancelRequest(requestId)
        }
    }

    /**
     * Get best selling products.
     */
    suspend fun getBestSellingProducts(property: MNCAppProperty, conditionData: MNCSearchConditionData): MNCSearchResult =
            getUtherClient().getBestSellingProducts(property, conditionData)

    /**
     * Get best selling products by type.
     */
    suspend fun getBestSellingProductsByType(property: MNCAppProperty, conditionData: MNCSearchConditionData): MNCSearchResult =
            getUtherClient().getBestSellingProductsByType(property, conditionData)

    /**
     * Suspend form of the listener overload below. Both convert the property with
     * toGraphQLPropertyV2, and offset and hits stay null unless given.
     */
    suspend fun getPromotionsByKeyword(property: MNCAppProperty,
                                       keyword: String,
                                       spaceId: String,
                                       offset: Int? = null,
                                       hits: Int? = null): MNCPromotionResult = suspendCancellableCoroutine { continuation ->
        val request = getGqlClient().getPromotionSearchWithProducts(keyword, property.toGraphQLPropertyV2(), spaceId, offset, hits,
                object : ResponseListener<MNCPromotionResult> {
                    override fun onSuccess(result: MNCPromotionResult) {
                        continuation.resume(result)
                    }

                    override fun onFailure(statusCode: Int, message: String?) {
                        continuation.resumeWithException(ResponseFailureException(statusCode, message))
                    }
                })
        continuation.invokeOnCancellation {
            cancelRequest(request)
        }
    }

    /**
     * Listener overload exposed to Java as static. It returns the UUID for cancelRequest.
     */
    @JvmStatic
    fun getPromotionsByKeyword(property: MNCAppProperty,
                               keyword: String,
                               spaceId: String,
                               offset: Int? = null,
                               hits: Int? = null,
                               listener: ResponseListener<MNCPromotionResult>): UUID {
        return getGqlClient().getPromotionSearchWithProducts(
            keyword, property.toGraphQLPropertyV2(), spaceId, offset, hits, listener)
    }

    fun getMerchantListByKeyword(property: MNCAppProperty, conditionData: MNCSearchConditionData,
                                 listener: ResponseListener<MNCSearchResult>): UUID {

        // A null keyword or spaceId in the condition becomes an empty string. Apart from the
        // property, only keyword, spaceId and offset of the condition are sent.
        return getGqlClient().getStoresByKeyword(keyword = conditionData.keyword ?: "",
            property = property.toGraphQLPropertyV2(),
            spaceId = conditionData.spaceId ?: "",
            offset = conditionData.offset,
            listener = listener)
    }

    suspend fun getMerchantListByIds(storeIds: List<String>, property: MNCAppProperty, spaceId: String): List<MNCSeller> =
            suspendCancellableCoroutine { continuation ->
                if (storeIds.isEmpty()) {
                    continuation.resume(listOf())
                    return@suspendCancellableCoroutine
                }
                val request = getGqlClient().getStoresByIds(storeIds, property.toGraphQLPropertyV2(), spaceId,
                    object : ResponseListener<List<MNCSeller>> {
                        override fun onSuccess(result: List<MNCSeller>) {
                            continuation.resume(result)
                        }

                        override fun onFailure(statusCode: Int, message: String?) {
                            continuation.resumeWithException(ResponseFailureException(statusCode, message))
                        }
                    })
                continuation.invokeOnCancellation {
                    cancelRequest(request)
                }
            }

    suspend fun getAssistBeforeSearch(property: MNCAppProperty, spaceId: String, keywords: List<String>? = null): SearchStartResult =
            suspendCancellableCoroutine { continuation ->
                val request = getGqlClient().getAssistBeforeSearch(cookie, property.toGraphQLPropertyV2(), spaceId, keywords,
                    object : ResponseListener<SearchStartResult> {
                        override fun onSuccess(result: SearchStartResult) {
                            continuation.resume(result)
                        }

                        override fun onFailure(statusCode: Int, message: String?) {
                            continuation.resumeWithException(ResponseFailureException(statusCode, message))
                        }
                    })
                continuation.invokeOnCancellation { cancelRequest(request) }
            }

    suspend fun getShoppingAdsByKeyword(conditionData: MNCSearchConditionData): MNCSearchResult =
            getUtherClient().getShoppingAdsByKeyword(conditionData)

    suspend fun getComparisonCrumb(): String = suspendCancellableCoroutine { continuation ->
        val cookie = cookie
        // Needs a cookie, like the coupon calls. A null crumb from the server resumes as an empty
        // string, so callers get "" rather than null.
        if (cookie.isNullOrEmpty()) {
            continuation.resumeWithException(InvalidCookieException())
            return@suspendCancellableCoroutine
        }
        val request = getGqlClient().getComparisonCrumb(cookie, object : ResponseListener<String?> {
            override fun onSuccess(result: String?) {
                continuation.resume(result.orEmpty())
            }

            override fun onFailure(statusCode: Int, message: String?) {
                continuation.resumeWithException(ResponseFailureException(statusCode, message))
            }
        })
        continuation.invokeOnCancellation { cancelRequest(request) }
    }

    suspend fun getSmartSearchAssist(keywords: String? = null,
                                     cid: String? = null,
                                     clv: Int? = null,
                                     spaceId: String? = null): GqlSmartSearchAssistResult = suspendCancellableCoroutine { continuation ->
        val graphQLProperty = MonocleEnvironment.appProperty.toGraphQLProperty()
        val request = getGqlClient().getSmartSearchAssist(cookie, graphQLProperty, keywords, cid, clv, spaceId,
            object : ResponseListener<GqlSmartSearchAssistResult> {
                override fun onSuccess(result: GqlSmartSearchAssistResult) {
                    continuation.resume(result)
                }

                override fun onFailure(statusCode: Int, message: String?) {
                    continuation.resumeWithException(ResponseFailureException(statusCode, message))
                }
            })
        continuation.invokeOnCancellation { cancelRequest(request) }
    }

    suspend fun getYahooEcProductListing(spaceId: String,
                                         auctionIds: List<String>? = null,
                                         storeIds: List<String>? = null,
                                         shoppingIds: List<String>? = null): List<MNCProduct> = suspendCancellableCoroutine { continuation ->
        if (auctionIds.isNullOrEmpty() && storeIds.isNullOrEmpty() && shoppingIds.isNullOrEmpty()) {
            continuation.resume(emptyList())
            return@suspendCancellableCoroutine
        }
        val request = getGqlClient().getProductListing(cookie, spaceId, auctionIds, storeIds, shoppingIds,
            object : ResponseListener<List<MNCProduct>> {
                override fun onSuccess(result: List<MNCProduct>) {
                    continuation.resume(result)
                }

                override fun onFailure(statusCode: Int, message: String?) {
                    continuation.resumeWithException(ResponseFailureException(statusCode, message))
                }
            })
        continuation.invokeOnCancellation { cancelRequest(request) }
    }

    /**
     * This and the two following listener calls forward directly to the Feebee client, with no
     * extra state or checks.
     */
    fun getPriceComparePopularKeywords(listener: ResponseListener<List<String>>?): UUID =
            getFeebeeClient().getPopularKeywords(listener)

    fun getPriceComparePopularProducts(listener: ResponseListener<MNCPriceCompareResult>?): UUID =
            getFeebeeClient().getPopularProducts(listener)

    fun getPriceCompareSimilarProducts(conditionData: MNCPartnerSearchConditionData,
                                       listener: ResponseListener<MNCPriceCompareResult>?): UUID =
            getFeebeeClient().getSimilarProducts(conditionData, listener)

    /**
     * Loads the price-compare products and the hot-sale products together. Hot products are
     * attached only when that request succeeds with a non-empty list. A failure of the main
     * request throws to the caller.
     */
    suspend fun getPriceCompareProducts(conditionData: MNCPartnerSearchConditionData): MNCPriceCompareResult {
        suspend fun loadHotProducts(condition: MNCPartnerSearchConditionData): List<MNCProduct> = suspendCancellableCoroutine { continuation ->
            val cloneCondition = condition.toSearchConditionData()
            // The converted condition gets limit 40 and the PriceCompareListing space id before
            // the hot-sale request.
            cloneCondition.limit = 40
            cloneCondition.spaceId = MNCSpaceId.PriceCompareListing.toString()
            val request = getUtherClient().getHotSaleForFeebee(cloneCondition, object : ResponseListener<MNCSearchResult> {
                override fun onSuccess(result: MNCSearchResult) {
                    // Only the product list of the search result is kept.
                    continuation.resume(result.products)
                }

                override fun onFailure(statusCode: Int, message: String?) {
                    continuation.resumeWithException(ResponseFailureException(statusCode, message))
                }
            })
            continuation.invokeOnCancellation { cancelRequest(request) }
        }

        // Plain bridge for the main price-compare products request. Its failure fails
        // getPriceCompareProducts.
        suspend fun loadPriceCompareProducts(condition: MNCPartnerSearchConditionData): MNCPriceCompareResult = suspendCancellableCoroutine { continuation ->
            val request = getFeebeeClient().getProducts(condition, object : ResponseListener<MNCPriceCompareResult> {
                override fun onSuccess(result: MNCPriceCompareResult) {
                    continuation.resume(result)
                }

                override fun onFailure(statusCode: Int, message: String?) {
                    continuation.resumeWithException(ResponseFailureException(statusCode, message))
                }
            })
            continuation.invokeOnCancellation { cancelRequest(request) }
        }

        return supervisorScope {
            // Both async blocks start before either await, so the two requests run at the same
            // time.
            val productsResultDeferred = async { loadPriceCompareProducts(conditionData) }
            val hotProductsDeferred = async { loadHotProducts(conditionData) }

            val productsResult: MNCPriceCompareResult
            val hotProducts: List<MNCProduct>?

            productsResult = productsResultDeferred.await()
            // A hot-products failure is printed and treated as having no hot products. The
            // supervisorScope keeps it from cancelling the main request.
            hotProducts = try {
                hotProductsDeferred.await()
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }

            // Null or empty hot products return the main result as it is. For example, a hot-sale
            // reply with zero products leaves the result's hotProducts unchanged.
            if (hotProducts.isNullOrEmpty()) {
                return@supervisorScope productsResult
            }

            // copy keeps every other field of the main result and only replaces hotProducts.
            return@supervisorScope productsResult.copy(hotProducts = hotProducts)
        }
    }

    /**
     * The title is passed through as given; no encoding happens here.
     */
    fun getPriceCompareSimilarProductCount(encodedTitle: String, price: Int, listener: ResponseListener<Int>): UUID =
            getFeebeeClient().getSimilarProductCount(encodedTitle, price, listener)

    /**
     * Forwards the group-products request. The listener may be null.
     */
    fun getPriceCompareGroupProducts(conditionData: MNCPartnerSearchConditionData,    listener: ResponseListener<MNCPriceCompareResult>?): UUID =
            getFeebeeClient().getGroupProducts(conditionData, listener)

}
