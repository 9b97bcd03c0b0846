/*
 * Keeps a queue of promotions per placement, fills it from the promotions service and filters out
 * offers the user has suppressed. initWithConfig stores the config and loads persisted suppression
 * entries from LocalStore. When caching is on, it also starts one IO coroutine per placement that
 * waits for the first cookie value and then calls fetchPromotions. fetchPromotions claims the
 * placement in fetchingPlacements, sends a PromotionsRequest and releases the claim on response,
 * error or exception, so at most one request per placement is in flight. getPromotion pops queued
 * promotions, and getPromotionWithFetch also tops the queue back up to cacheSize.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.manager

import android.text.TextUtils
import com.google.gson.Gson
import com.quatador.mobile.ads.sponsoredmoments.promotions.client.PromotionsRequest
import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PromotionConfig
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Monalixa
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Offer
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.status.PromotionServiceError
import com.quatador.mobile.ads.sponsoredmoments.promotions.store.LocalStore
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt
import com.yahoo.mobile.client.share.logging.Log
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.first
import org.json.JSONException
import org.json.JSONObject

object PromotionManager {

    // Properties
    private var initialized = false
    private var config: PromotionConfig? = null
    private val tag: String = PromotionManager::class.java.simpleName
    private var sdkVersion = "unknown version"

    /**
     * Each placement's FIFO queue: onResponse appends at the tail and getPromotion polls the head,
     * both under the PromotionManager lock.
     */
    private val promoQueues = ConcurrentHashMap<String, Queue<Promotion>>()
    /**
     * A key present here means a request for that placement is in flight; every completion path of
     * fetchPromotions removes it so a later fetch can start.
     */
    private val fetchingPlacements = ConcurrentHashMap<String, Boolean>()

    /**
     * Maps an offer id to the epoch millis when its suppression ends; an entry counts as expired
     * once that value is less than or equal to the current time.
     */
    private val suppressedOffers = ConcurrentHashMap<String, Long>()
    /**
     * Lazy, so the store is built only when setupPromotions or a suppress call first uses it.
     */
    private val localStore : Lazy<LocalStore> = lazy { LocalStore(blockedOffersKey) }
    private const val blockedOffersKey="blocked_offers"
    /**
     * 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, the default window used by the one-argument
     * suppressOffer.
     */
    private const val suppressionDurationMs = 2592000000L // 30 days
    /**
     * JSON key read from the URL-decoded actionData to obtain the offer id that suppression is
     * keyed on.
     */
    private const val offerIdKey = "a_oi"

    // Events
    private val fetchCallbacks = ArrayList<PromotionFetchCallback>()

    /**
     * Stays empty until the cookie flow emits; getPromotionWithFetch skips fetching while it is
     * blank.
     */
    private var userCookie: String = ""

    val TAG: String
        get() = this.tag

    // Servicing
    @Synchronized
    fun initWithConfig(promotionConfig: PromotionConfig) {
        // After a successful setup, later calls are ignored; if setupPromotions throws,
        // initialized stays false and a later call retries.
        if (initialized) return
        try {
            setupPromotions(promotionConfig)
            initialized = true
        } catch (ex: Exception) {
            Log.e(TAG, "Promotions manager initialization failed " + ex.message)
        }
    }

    @Synchronized
    fun getPromotion(placement: String): Promotion? {
        // A placement that was never configured or fetched yields null.
        val promoQueue = promoQueues[placement] ?: return null
        // poll removes the head even when it is then found suppressed, so a suppressed promotion
        // is dropped rather than kept; an empty queue gives null, and isOfferSuppressed(null) is
        // false.
        val promotion = promoQueue.poll()
        return if(isOfferSuppressed(promotion?.offer)){
            null
        } else {
            promotion
        }
    }

    private fun setupPromotions(promoConfig: PromotionConfig) {

        this.config = promoConfig

        // Set up the local store
        val applicationContext = promoConfig.applicationContext
        if (applicationContext != null) {
            localStore.value.init(applicationContext)

            // Read blocked offers from cache
            val cachedBlockedOffers = localStore.value.readCachedData()
            if (cachedBlockedOffers != null) {
                // Gson reads untyped JSON numbers as Double, hence the cast back to Long expiry
                // millis.
                val blockedOfferValues = Gson().fromJson(cachedBlockedOffers, Map::class.java)
                blockedOfferValues?.forEach { (key, value) -> suppressedOffers[key as String] = (value as Double).toLong() }
            }
        }

        // Initialize queues and fetch promos for each placement code
        promoConfig.placement?.forEach { placement ->
            promoQueues.putIfAbsent(placement, LinkedList<Promotion>())
            // Fetch promos for cacheable placements if we aren't already doing so
            if (promoConfig.useCache && synchronized(PromotionManager) { fetchingPlacements[placement] } != true) {
                CoroutineScope(Dispatchers.IO).launch {
                    // If the cookie flow emits nothing within 10,000 ms the block is cancelled and
                    // no fetch starts for that placement.
                    withTimeout(TimeUnit.SECONDS.toMillis(10)) {
                        // Wait for the first cookie value, then fetch
                        val cookieValue = MiscUtilsKt.getCookieFlow(promoConfig.applicationContext).first()
                        userCookie = cookieValue
                        fetchPromotions(placement)
                    }
                }
            }
        }
    }

    private fun fetchPromotions(placement: String) {
        val promoConfig = this.config ?: return
        // Keeps the previous version string when the config supplies none.
        sdkVersion = promoConfig.sdkVersion ?: sdkVersion

        // putIfAbsent returns the earlier value, so true means another fetch already holds this
        // placement; null means this call has just claimed it.
        if (synchronized(PromotionManager) { fetchingPlacements.putIfAbsent(placement, true) } == true) {
            return
        }

        try {
            synchronized(PromotionManager) {
                fetchingPlacements[placement] = true
            }
            // Each !! throws when a config field is missing; the catch below logs it and releases
            // the placement claim.
            val applicationId = promoConfig.applicationId!!
            val bundleId = promoConfig.bundleId!!
            val userAgent =
                MiscUtils.getUserAgentString(promoConfig.applicationContext!!)
            val appVersion = promoConfig.appVersion!!
            val environment = promoConfig.apiUrl!!
            val device = promoConfig.device!!
            val platform = promoConfig.platform!!
            val bucket = promoConfig.bucket!!
            val optionalFields = promoConfig.optionalFields!!
            val enableSSLPinning = promoConfig.enableSSLPinning!!
            val isTest = promoConfig.showTest!!
            // Carries the URL-encoded blocked offer ids so the service can leave them out.
            val pageContext = getSuppressedOffersForRequest()
            val requestUrlHeader = promoConfig.requestUrlHeader

            val promotionsClient = PromotionsRequest(
                userCookie,
                applicationId,
                bundleId,
                userAgent,
                placement,
                appVersion,
                environment,
                sdkVersion,
                device,
                platform,
                bucket,
                optionalFields,
                enableSSLPinning,
                isTest,
                pageContext,
                requestUrlHeader,
                object : PromotionsRequest.IPromotionsClientResponseListener {
                    override fun onResponse(response: Monalixa) {
                        val promo = Promotion(response)

                        // Responses without an offer are not queued but still release the
                        // placement below.
                        if (promo.offer != null) {
                            synchronized(PromotionManager) {
                                var promoQueue = promoQueues[placement]
                                // Covers placements that setupPromotions never registered, such as
                                // ones fetched only through getPromotionWithFetch.
                                if (promoQueue == null) {
                                    promoQueue = LinkedList()
                                }
                                promoQueue.add(promo)
                                promoQueues[placement] = promoQueue
                                // Callbacks run while the manager lock is held, so a slow callback
                                // delays every other synchronized call.
                                fetchCallbacks.forEach {
                                    it.onPromoFetched(promo)
                                }
                            }
                        }
                        synchronized(PromotionManager) {
                            fetchingPlacements.remove(placement)
                        }
                    }

                    // Callbacks get the error and the claim is released, so the next
                    // getPromotionWithFetch can retry.
                    override fun onError(error: PromotionServiceError) {
                        Log.w(tag, "Failed to fill promotion for $placement with error $error")
                        synchronized(PromotionManager) {
                            fetchCallbacks.forEach {
                                it.onPromoError(error)
                            }
                        }
                        synchronized(PromotionManager) {
                            fetchingPlacements.remove(placement)
                        }
                    }
                })
            promotionsClient.makePromotionsServiceRequest()
        } catch (ex: Exception) {
            Log.e(TAG, "Failure with error in fetch promotions " + ex.message)
            synchronized(PromotionManager) {
                fetchingPlacements.remove(placement)
            }
        }
    }

    @Synchronized
    fun addPromoFetchListener(listener: PromotionFetchCallback) {
        fetchCallbacks.add(listener)
    }

    @Synchronized
    fun getPromotionWithFetch(placement: String): Promotion? {
        val promoConfig = this.config
        val promotion = getPromotion(placement)
        // Refills only after polling: with cacheSize 3 and two queued items, the poll leaves one,
        // so one request starts, and another call can start a further one once this request has
        // finished.
        if (promoConfig?.useCache == true && promoConfig.cacheSize > 0) {
            val queue = promoQueues[placement]
            if (queue == null || queue.size < promoConfig.cacheSize) {
                if(userCookie.isNotBlank()){
                    fetchPromotions(placement)
                }
            }
        }
        return promotion
    }

    /**
     * Builds an object-like string from the suppressed ids and the property map, then URL-encodes
     * it; with no entries in either it returns "". Example: no suppressed offers and {a=1} encodes
     * "{ "a": "1" }".
     */
    fun getPageContext(propertyContext: Map<String, Any>?): String {
        var suppressedOffersCtx = ""
        var userContext = ""
        // getSuppressedOffersContext holds at most one key, so assigning instead of appending
        // loses nothing.
        getSuppressedOffersContext().forEach{(key, value) ->
            suppressedOffersCtx = "\"$key\": \"$value\""
        }
        propertyContext?.entries?.forEach { prop ->
            val key = prop.key
            val value = prop.value
            userContext += "\"$key\": \"$value\""
            // Adds a comma after every entry except the last one of the map.
            if (prop != propertyContext.entries.last()) userContext += ","
        }
        return if (TextUtils.isEmpty(suppressedOffersCtx) && TextUtils.isEmpty(userContext)) {
            suppressedOffersCtx
        } else URLEncoder.encode("{ $suppressedOffersCtx${if (suppressedOffersCtx.isNotEmpty() && userContext.isNotEmpty()) "," else ""}$userContext }", "utf-8")
    }

    @Synchronized
    fun suppressOffer(offer: Offer?) {
        try {
            if (offer == null) return
            val data = offer.actionData ?: return
            val dataDecoded = URLDecoder.decode(data, "utf-8")
            val offerDataValues = JSONObject(dataDecoded)
            val offerId = offerDataValues.getString(offerIdKey)
            // The in-memory entry is set before storing, so the offer stays suppressed for this
            // process even if persisting fails.
            suppressedOffers[offerId] = System.currentTimeMillis() + suppressionDurationMs
            // Remove any expired
            suppressedOffers.entries.forEach { (key, value) ->
                if(value <= System.currentTimeMillis()) suppressedOffers.remove(key)
            }
            val blockedOfferData = JSONObject(suppressedOffers)
            localStore.value.storeObject(blockedOfferData)
        } catch (ex: Exception) {
            Log.w(TAG, "Failed to store suppressed offers $ex")
        }
    }

    @Synchronized
    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun suppressOffer(offer: Offer?, suppressionTime: Long) {
        if (offer == null) return
        val data = offer.actionData ?: return
        val dataDecoded = URLDecoder.decode(data, "utf-8")
        val offerDataValues = JSONObject(dataDecoded)
        val offerId = offerDataValues.getString(offerIdKey)
        suppressedOffers[offerId] = System.currentTimeMillis() + suppressionTime
        try{
            // Remove any expired
            suppressedOffers.entries.forEach { (key, value) ->
                if(value <= System.currentTimeMillis()) suppressedOffers.remove(key)
            }
            val blockedOfferData = JSONObject(suppressedOffers)
            localStore.value.storeObject(blockedOfferData)
        } catch (ex: Exception) {
            Log.w(TAG, "Failed to store suppressed offers $ex")
        }
    }

    /**
     * Returns false for a null offer, missing actionData or data that fails to decode; otherwise
     * checks the id against unexpired entries.
     */
    fun isOfferSuppressed(offer: Offer?) : Boolean{
        if (offer == null) return false
        val data = offer.actionData ?: return false
        try {
            val dataDecoded = URLDecoder.decode(data, "utf-8")
            val offerDataValues = JSONObject(dataDecoded)
            val offerId = offerDataValues.getString(offerIdKey)
            return getSuppressedOffers().contains(offerId)
        } catch (ex: Exception) {
            Log.w(TAG, "Failed to decode offer id in isOfferSuppressed method$ex")
            return false
        }
    }

    /**
     * Prunes expired entries from the shared map as a side effect; ConcurrentHashMap iteration
     * tolerates removal during forEach.
     */
    fun getSuppressedOffers(): List<String> {
        val blockedOffers : MutableList<String>
        // only send offers that have yet to expire
        suppressedOffers.entries.forEach { (key, value) ->
            if(value <= System.currentTimeMillis()) suppressedOffers.remove(key)
        }
        blockedOffers = Collections.list(suppressedOffers.keys())
        return blockedOffers
    }

    @Throws(UnsupportedEncodingException::class)
    fun getSuppressedOffersForRequest(): String {
        var urlEncodedOfferContext = ""
        val suppressedOffers = getSuppressedOffers()
        if (suppressedOffers.isNotEmpty()){
            val suppressedOffersStr = java.lang.String.join(",", suppressedOffers)
            val suppressedOffersCtx = "\"placement.blocked.offerids\": \"$suppressedOffersStr\""
            urlEncodedOfferContext = URLEncoder.encode(
                "{ $suppressedOffersCtx}",
                "utf-8"
            )
        }
        return urlEncodedOfferContext
    }

    /**
     * Returns an empty map when nothing is suppressed, otherwise one key holding the comma-joined
     * unexpired ids.
     */
    fun getSuppressedOffersContext(): MutableMap<String, String> {
        // only send offers that have yet to expire
        val suppressedOffers = getSuppressedOffers()
        val suppressedOffersCtx: MutableMap<String, String> = HashMap()
        if (suppressedOffers.size > 0) {
            val suppressedOffersStr = java.lang.String.join(",", suppressedOffers)
            suppressedOffersCtx["placement.blocked.offerids"] = suppressedOffersStr
        }
        return suppressedOffersCtx
    }

}
