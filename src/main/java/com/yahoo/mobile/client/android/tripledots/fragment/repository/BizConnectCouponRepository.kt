/*
 * Wraps ApiClient calls for coupon pages, user coupons, categories and acquiring a coupon.
 * getCoupons and getExploreCoupons fetch a page and pass it to mergeStatusResults. That step keeps
 * only coupons with both an id and an entity id, and drops repeated coupon ids. It then runs the
 * friend-status and acquire-status lookups at the same time and joins them onto each coupon, by
 * entity id and by coupon id. Both lookups return empty lists when the user is not logged in or
 * the request fails, so a page still loads with default statuses.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponResult
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectFriendStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCouponResult
import com.yahoo.mobile.client.android.tripledots.model.gql.CategoriesResult
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCouponResult
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Fetches coupon data from the API and merges friend and acquire status into it.
 */
class BizConnectCouponRepository {

    companion object {
        private const val TAG = "BizConnectCouponRepository"
    }

    /**
     * A failed fetch is logged and rethrown, so the caller sees the error. A null API result gives
     * an empty item list with null pagination.
     */
    suspend fun getCoupons(
        categoryId: String? = null,
        entityAlias: String? = null,
        status: BizConnectCoupon.Status? = null,
        limit: Int = 20,
        offset: Int? = null
    ): DiscoverBizConnectCouponResult = coroutineScope {
        val result = try {
            ApiClient.getBizConnectCoupons(
                categoryId = categoryId,
                status = status,
                limit = limit,
                offset = offset,
                entityAlias = entityAlias
            )
        } catch (e: Throwable) {
            TDSLog.e(TAG, "[getCoupons]${e.getStackTraceString()}")
            throw e
        }
        mergeStatusResults(result)
    }

    /**
     * Unlike the other fetches, exceptions are not caught here and reach the caller.
     */
    suspend fun getUserCoupons(
        includeDetail: Boolean? = false,
        limit: Int = 20,
        offset: Int? = null
    ) : BizConnectUserCouponResult? {
        return ApiClient.getMyBizConnectCoupons(
            includeDetail = includeDetail,
            limit = limit,
            offset = offset
        )
    }

    /**
     * Any failure is logged and returned as null, the same value as an absent result.
     */
    suspend fun getCouponCategories(offset: Int? = null): CategoriesResult? {
        try {
            return ApiClient.getBizConnectCouponCategories(offset)
        } catch (e: Throwable) {
            TDSLog.e(TAG, "[getCouponCategories]${e.getStackTraceString()}")
            return null
        }
    }

    suspend fun getExploreCoupons(limit: Int = 20, offset: Int? = null): DiscoverBizConnectCouponResult = coroutineScope {
        val result = try {
            ApiClient.getExploreCoupons(limit, offset)
        } catch (e: Throwable) {
            TDSLog.e(TAG, "[getExploreCoupons]${e.getStackTraceString()}")
            throw e
        }
        mergeStatusResults(result)
    }

    private suspend fun mergeStatusResults(result: BizConnectCouponResult?): DiscoverBizConnectCouponResult  = coroutineScope{
        val coupons = result?.coupons
            ?.filter { !it.id.isNullOrEmpty() && !it.entity?.id.isNullOrEmpty() }
            ?.distinctBy { it.id }
            ?: emptyList()

        // Both lookups start before either is awaited, so they run concurrently inside this
        // coroutineScope.
        val friendsStatusDeferred = async {
            getFriendStatus(coupons)
        }

        val couponAcquireStatusDeferred = async {
            getCouponAcquireStatus(coupons)
        }

        val friendsStatus = friendsStatusDeferred.await()
        val couponAcquireStatus = couponAcquireStatusDeferred.await()

        // Each coupon scans both status lists. A coupon with no friend match gets isFriend false.
        // With no acquire entry and remainingQuantity exactly 0, it gets LIMIT_EXCEEDED. A null
        // remainingQuantity with no entry leaves the status null.
        val items = coupons.map { coupon ->
            DiscoverBizConnectCoupon.Item(
                coupon = coupon,
                isFriend = friendsStatus.find { it.targetId == coupon.entity?.id }?.isFriend == true,
                acquireStatus = couponAcquireStatus.find { it.couponId == coupon.id }?.status
                    ?: if (coupon.remainingQuantity == 0) BizConnectCouponAcquireStatus.Status.LIMIT_EXCEEDED else null
            )
        }
        DiscoverBizConnectCouponResult(items, result?.pagination)
    }

    private suspend fun getFriendStatus(coupons: List<BizConnectCoupon>): List<BizConnectFriendStatus> {
        // Returning here, before the ids are built, means a logged-out user never reaches
        // getFriendsStatus.
        if (!UserProfileRegistry.isYahooLoggedIn()) return emptyList()

        // Coupons were deduplicated by coupon id only, so two coupons from one entity add that
        // entity id twice.
        val entityIds = mutableListOf<String>().apply {
            coupons.forEach { coupon ->
                coupon.entity?.id?.let { add(it) }
            }
        }
        return try {
            ApiClient.getFriendsStatus(entityIds) ?: emptyList()
        } catch (_: Throwable) {
            emptyList()
        }
    }

    private suspend fun getCouponAcquireStatus(coupons: List<BizConnectCoupon>): List<BizConnectCouponAcquireStatus> {
        val couponIds = mutableListOf<String>().apply {
            coupons.forEach { coupon ->
                coupon.id?.let { add(it) }
            }
        }
        // An empty id list returns before the login check and the request.
        if (couponIds.isEmpty()) return emptyList()
        if (!UserProfileRegistry.isYahooLoggedIn()) return emptyList()
        return try {
            ApiClient.getBizConnectCouponAcquireStatus(couponIds) ?: emptyList()
        } catch (_: Throwable) {
            emptyList()
        }
    }

    suspend fun acquireCoupon(
        couponId: String
    ): BizConnectCouponAcquireStatus? {
        return try {
            ApiClient.acquireBizConnectCoupon(couponId)
        } catch (e: Throwable) {
            TDSLog.e(TAG, "[acquireCoupon]${e.getStackTraceString()}")
            // On failure the caller gets an ERROR status for the requested coupon instead of an
            // exception.
            BizConnectCouponAcquireStatus(
                couponId = couponId,
                status = BizConnectCouponAcquireStatus.Status.ERROR
            )
        }
    }
}
