package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.GqlInvalidCrumbException
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectAcquireCouponRequestBody
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.ClearUserDataResult
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFollowing
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriend
import com.yahoo.mobile.client.android.tripledots.utils.urlEncode
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import retrofit2.HttpException

/**
 * Client for the GraphQL and PAPI requests.
 */
object ApiClient {

    private const val TAG = "ApiClient"

    // gql api

    suspend fun acquireBizConnectCoupon(couponId: String): BizConnectCouponAcquireStatus {
        // The crumb is fetched outside the try, so a failure there is not passed through
        // toRequestException().
        val crumb = getCrumb()
        return try {
            val body = BizConnectAcquireCouponRequestBody.create(
                "bizConnect",
                TDSEnvironment.Country.TW.value,
                couponId,
            )
            val data = getGqlService().acquireCoupon(crumb, body)
            // Only a status of OK is treated as success, and it is reported as ALREADY_ACQUIRED.
            // Any other status, or a null data or result, becomes ERROR.
            val result =
                if (data?.result?.status == BizConnectCouponAcquireStatus.Status.OK) {
                    BizConnectCouponAcquireStatus.Status.ALREADY_ACQUIRED
                } else {
                    BizConnectCouponAcquireStatus.Status.ERROR
                }
            BizConnectCouponAcquireStatus(couponId, result)
        } catch (e: Throwable) {
            // Cancellation is rethrown as it is, so the coroutine still cancels instead of turning
            // into a request error.
            if (e is CancellationException) {
                throw e
            }
            throw e.toRequestException()
        }
    }

    suspend fun addBizConnectFriend(entityId: String, shouldRetry: Boolean, referralUrl: String?): TDSBizConnectFriend {
        val crumb = getCrumb()
        return try {
            TDSLog.d(TAG, "addBizConnectFriend with entityId: $entityId, shouldRetry: $shouldRetry, referralUrl: $referralUrl")
            getGqlClient().addFriend(crumb, entityId, referralUrl.urlEncode())
        } catch (e: Throwable) {
            // Retries only once, and only for an invalid crumb. The recursive call passes
            // shouldRetry = false, which ends the recursion.
            if (e !is GqlInvalidCrumbException || !shouldRetry) {
                throw e
            }
            // The new call runs getCrumb() again, so it can pick up a fresh crumb.
            addBizConnectFriend(entityId, false, referralUrl)
        }
    }

    suspend fun clearUserProfileCache(userIds: List<String>): ClearUserDataResult {
        val papiProperty = TDSEnvironment.configProvider.getPapiProperty()
        return getGqlClient().clearUserProfileCache(userIds, papiProperty)
    }

    suspend fun addFollowing(followedId: String): PapiFollowing {
        return getPapiClient().addFollowing(followedId)
    }

    suspend fun addFriend(id: String, greeting: String?): PapiFriend {
        return getPapiClient().addFriend(id, greeting)
    }

    suspend fun banChannelMembers(channelId: String, userIds: List<String>, isBanned: Boolean) {
        val wssid = getWssidWithRetry(fnName = "banChannelMembers")
        getPapiClient().banChannelMembers(wssid, channelId, userIds, isBanned)
    }

    suspend fun cancelLottery(id: String, cancelReason: String): TDSLottery {
        return putLottery(id, TDSLottery(status = TDSLottery.Status.CANCEL, cancelReason = cancelReason))
    }

    suspend fun checkServiceThrottle(type: ServiceThrottleType) {
        TDSLog.i(TAG, "checkServiceThrottle() $type")

        var retryCount = 0
        val maxRetry = 2

        var retry: Long?
        var response = getPapiClient().checkServiceThrottle(type.value)
        // Loops until the call succeeds, the response has no Retry-After header, or the retries
        // run out. With maxRetry = 2 that is at most three calls in all, each failed one followed
        // by a wait of Retry-After seconds.
        while (true) {
            // The header is taken as whole seconds. A value that is not a plain integer makes
            // toLong() throw NumberFormatException, which is not wrapped here.
            retry = response.headers()["Retry-After"]?.toLong()
            TDSLog.i(TAG, "checkServiceThrottle() retry times: $retryCount")
            TDSLog.i(TAG, "checkServiceThrottle() retry-after: $retry seconds")

            // A failed response without Retry-After also returns normally, so the caller is not
            // told of the failure.
            if (response.isSuccessful || retry == null) {
                return
            }

            delay(TimeUnit.SECONDS.toMillis(retry))

            ++retryCount
            if (retryCount <= maxRetry) {
                response = getPapiClient().checkServiceThrottle(type.value)
            } else {
                break
            }
        }
        // Reached only after the last retry still came back with Retry-After. The final wait has
        // already been spent at that point.
        throw HttpException(response).toRequestException()
    }

    suspend fun deleteAnnouncement(channelId: String, ids: List<String>): Announcements {
        val wssid = getWssidWithRetry(fnName = "deleteAnnouncement")
        return getPapiClient().deleteAnnouncement(
            wssid,
            channelId,
            ids,
        )
    }
}
