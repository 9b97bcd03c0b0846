/*
 * Gives the rest of the SDK one way to reach its backends: a PAPI REST service, a MAPI service, a
 * PixelFrame upload service, two GraphQL services and a plain client that fetches web pages. Each
 * backend call goes through a thin client wrapper. The wrapper is built on demand around a
 * Retrofit service, and those services and their OkHttp clients are cached in maps keyed by the
 * current TDSEnvironment.configProvider, so a new configuration gets its own set. Calls that need
 * a session first get a WSSID through getWssidWithRetry, and crumb-protected GraphQL calls first
 * get a crumb through getCrumb. Both values are cached and are read and written on
 * TDSDispatchers.main. Test hooks can install mock services, which the client getters then use
 * instead of the cached ones.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.libs.tlscompact.TLSOkHttpClientWrapper
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelMemberRole
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.database.entity.DailyCheckInEntity
import com.yahoo.mobile.client.android.tripledots.exception.GqlInvalidCrumbException
import com.yahoo.mobile.client.android.tripledots.exception.InvalidJwtTokenException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.manager.CachedDailyCheckInManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.BizConnectAnnouncementResult
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.FeelingBody
import com.yahoo.mobile.client.android.tripledots.model.FriendStatusType
import com.yahoo.mobile.client.android.tripledots.model.GroupChannelVerificationRule
import com.yahoo.mobile.client.android.tripledots.model.ImUsers
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSRandomUser
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.UserInfoData
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.model.firstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectAcquireCouponRequestBody
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponResult
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectEntityPermission
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectFriendStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectQueryResult
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCouponResult
import com.yahoo.mobile.client.android.tripledots.model.gql.CategoriesResult
import com.yahoo.mobile.client.android.tripledots.model.gql.ClearUserDataResult
import com.yahoo.mobile.client.android.tripledots.model.gql.CouponCampaignsResult
import com.yahoo.mobile.client.android.tripledots.model.gql.DeclaredCategory
import com.yahoo.mobile.client.android.tripledots.model.gql.DsDailyCheckIn
import com.yahoo.mobile.client.android.tripledots.model.gql.EntitiesRank
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreBannerResult
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBannerResult
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreTopicResult
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlToken
import com.yahoo.mobile.client.android.tripledots.model.gql.P13nEntityResult
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrderViewType
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUserResponse
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCategory
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFollowing
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriend
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriendRequestStatus
import com.yahoo.mobile.client.android.tripledots.model.papi.toScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameCredentialInfo
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.network.ApiCredentialProvider
import com.yahoo.mobile.client.android.tripledots.network.DefaultApiCredentialProvider
import com.yahoo.mobile.client.android.tripledots.network.asInterceptor
import com.yahoo.mobile.client.android.tripledots.network.service.EcGraphQLService
import com.yahoo.mobile.client.android.tripledots.network.service.GraphQLService
import com.yahoo.mobile.client.android.tripledots.network.service.MapiService
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import com.yahoo.mobile.client.android.tripledots.network.service.PixelFrameService
import com.yahoo.mobile.client.android.tripledots.network.service.RetrofitServiceFactory
import com.yahoo.mobile.client.android.tripledots.network.service.TestEcGraphQLService
import com.yahoo.mobile.client.android.tripledots.network.service.TestableGraphQLService
import com.yahoo.mobile.client.android.tripledots.network.service.TestablePapiService
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.isSameDay
import com.yahoo.mobile.client.android.tripledots.utils.now
import com.yahoo.mobile.client.android.tripledots.utils.urlEncode
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import okhttp3.Request
import okhttp3.Response
import org.jsoup.Jsoup
import retrofit2.HttpException

// Builds the API clients and services, caching services and HTTP clients per environment config.
internal object ApiClient {
    /**
     * Connect and read timeouts, in seconds, for the crawler and GraphQL clients.
     * getHttpClientWithCookie uses the same 10-second values written as literals.
     */
    private const val CONNECTION_TIMEOUT: Long = 10
    private const val READ_TIMEOUT: Long = 10
    /**
     * Read timeout in seconds for PixelFrame uploads, fifteen times READ_TIMEOUT. It is applied on
     * top of the cookie client's other settings.
     */
    private const val PIXELFRAME_READ_TIMEOUT: Long = 150
    private const val TAG = "ApiClient"

    /**
     * Test overrides. When one of these is non-null, the matching client getter wraps it instead
     * of the cached service. stopMockService resets all five to null.
     */
    var mockPapiService: PapiService? = null
    var mockMapiService: MapiService? = null
    var mockPixelFrameService: PixelFrameService? = null
    var mockGqlService: GraphQLService? = null
    var mockEcGqlService: EcGraphQLService? = null

    /**
     * Caches keyed by ConfigProvider, so each environment configuration gets its own services and
     * OkHttp clients. This object only adds entries and never removes them, so switching back to
     * an earlier configuration reuses what was built for it.
     */
    private val papiServiceMap = LinkedHashMap<ConfigProvider, PapiService>()
    private val mapiServiceMap = LinkedHashMap<ConfigProvider, MapiService>()
    private val pixelFrameServiceMap = LinkedHashMap<ConfigProvider, PixelFrameService>()
    private val gqlServiceMap = LinkedHashMap<ConfigProvider, GraphQLService>()
    private val ecGqlServiceMap = LinkedHashMap<ConfigProvider, EcGraphQLService>()
    private val httpClientMap = LinkedHashMap<ConfigProvider, OkHttpClient>()
    private val gqlHttpClientMap = LinkedHashMap<ConfigProvider, OkHttpClient>()
    private val pixelFrameHttpClientMap = LinkedHashMap<ConfigProvider, OkHttpClient>()

    /**
     * Built on first use and shared by every configuration. Its builder adds no credential
     * interceptor and no httpClientConfiguration, unlike the cookie clients.
     */
    private val crawlerHttpClient: OkHttpClient by lazy {
        TLSOkHttpClientWrapper.newBuilder()
            .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .build()
    }

    /**
     * One credentials source shared by every cookie client; each of them installs it through
     * asInterceptor.
     */
    private val credentialProvider: ApiCredentialProvider = DefaultApiCredentialProvider()

    /**
     * A new PapiClient is made on every access. It wraps the mock service when one is set, and the
     * current configuration's PAPI property is read at that moment.
     */
    internal val papiClient: PapiClient
        get() = PapiClient(mockPapiService ?: papiService, TDSEnvironment.configProvider.papiProperty)

    /**
     * Looks up the service for the current configuration. On a miss it builds one on the shared
     * cookie client and stores it, so later calls for the same configuration reuse it.
     */
    private val papiService: PapiService
        get() = papiServiceMap.getOrElse(TDSEnvironment.configProvider) {
            RetrofitServiceFactory(getHttpClientWithCookie())
                .createPapiService()
                .also {
                    papiServiceMap[TDSEnvironment.configProvider] = it
                }
        }

    /**
     * A new MapiClient is made on every access, preferring the mock service.
     */
    private val mapiClient: MapiClient
        get() = MapiClient(mockMapiService ?: mapiService)

    /**
     * Same lookup-or-build pattern as papiService, keyed by the current configuration.
     */
    private val mapiService: MapiService
        get() = mapiServiceMap.getOrElse(TDSEnvironment.configProvider) {
            RetrofitServiceFactory(getHttpClientWithCookie())
                .createMapiService()
                .also {
                    mapiServiceMap[TDSEnvironment.configProvider] = it
                }
        }

    /**
     * A new PixelFrameClient is made on every access, preferring the mock service.
     */
    private val pixelFrameClient: PixelFrameClient
        get() = PixelFrameClient(mockPixelFrameService ?: pixelFrameService)

    /**
     * Built on the PixelFrame client rather than the plain cookie client, so uploads get the
     * longer read timeout.
     */
    private val pixelFrameService: PixelFrameService
        get() = pixelFrameServiceMap.getOrElse(TDSEnvironment.configProvider) {
            RetrofitServiceFactory(pixelFrameHttpClientWithCookie)
                .createPixelFrameService()
                .also {
                    pixelFrameServiceMap[TDSEnvironment.configProvider] = it
                }
        }

    /**
     * Derived from the cookie client through newBuilder, so it keeps that client's interceptors
     * and connect timeout and only raises the read timeout to 150 seconds. It is cached in its own
     * map per configuration.
     */
    private val pixelFrameHttpClientWithCookie: OkHttpClient
        get() = pixelFrameHttpClientMap.getOrElse(TDSEnvironment.configProvider) {
            getHttpClientWithCookie()
                .newBuilder()
                .readTimeout(PIXELFRAME_READ_TIMEOUT, TimeUnit.SECONDS)
                .build()
                .also {
                    pixelFrameHttpClientMap[TDSEnvironment.configProvider] = it
                }
        }

    /**
     * A new GqlClient is made on every access, preferring the mock GraphQL service.
     */
    internal val gqlClient: GqlClient
        get() = GqlClient(mockGqlService ?: gqlService)

    /**
     * Builds a GraphQL service on the GraphQL cookie client and records it in gqlServiceMap under
     * the current configuration.
     */
    private val gqlService: GraphQLService
        get() = RetrofitServiceFactory(gqlHttpClientWithCookie)
            .createGraphQLService()
            .also {
                gqlServiceMap[TDSEnvironment.configProvider] = it
            }

    /**
     * Builds the EC GraphQL service on the same GraphQL cookie client and records it in
     * ecGqlServiceMap under the current configuration.
     */
    private val ecGqlService: EcGraphQLService
        get() = RetrofitServiceFactory(gqlHttpClientWithCookie)
            .createEcGraphQLService()
            .also {
                ecGqlServiceMap[TDSEnvironment.configProvider] = it
            }

    /**
     * A new EcGqlClient is made on every access, preferring the mock service.
     */
    private val ecGqlClient: EcGqlClient
        get() = EcGqlClient(mockEcGqlService ?: ecGqlService)

    /**
     * Built like getHttpClientWithCookie, with the same timeouts and credential interceptor, but
     * cached in its own map. GraphQL and REST calls therefore use separate OkHttpClient instances
     * for each configuration.
     */
    private val gqlHttpClientWithCookie: OkHttpClient
        get() {
            return gqlHttpClientMap.getOrElse(TDSEnvironment.configProvider) {
                val binder = TLSOkHttpClientWrapper.newBuilder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(credentialProvider.asInterceptor())

                // The optional httpClientConfiguration receives the builder after the timeouts and
                // interceptor are set, so whatever it applies comes after those defaults.
                TDSEnvironment.config.httpClientConfiguration?.applyTo(binder)
                binder.build()
                    .also {
                        gqlHttpClientMap[TDSEnvironment.configProvider] = it
                    }
            }
        }


  /**
   * Fetches a B2B JWT token, then a WSSID, and requests a [Token] with both.
   *
   * @param userProfile The user profile whose B2B entity id or IM user id is used for the token
   *   request. Without an entity id, the last login entity id is used.
   * @return [Token] from the PAPI token request
   */
  suspend fun getTokenForB2bUser(userProfile: TDSUserProfile?): Token {
    // The profile's B2B entity id is preferred. Without one, the id saved at the last login is
    // used.
    val entityId =
        userProfile?.b2bUser?.entityId ?: PreferenceUtils.lastLoginUserEntityId
    val imUserId = userProfile?.b2bUser?.imUserId

    // The branch order matters. A non-empty entity id is used first, and the IM user id only when
    // that id is empty. Otherwise the first entity from getBizConnectPermissions(true) supplies
    // the id, and if that list is null or empty, responseToken stays null.
    val responseToken: GqlToken? = when {
      entityId.length > 0 -> gqlClient.getB2bUserIMTokenByEntityId(entityId)
      imUserId != null -> gqlClient.getB2bUserIMTokenByUserId(imUserId)
      else -> {
        val entityPermission = getBizConnectPermissions(true)?.getOrNull(0)
        val permissionEntityId = entityPermission?.entityId
        if (permissionEntityId == null) {
          TDSLog.d(
            TAG,
            "fail to queryBizConnectPermissions() and get first entityId"
          )
          null
        } else {
          gqlClient.getB2bUserIMTokenByEntityId(permissionEntityId)
        }
      }
    }
    // A null token from any branch ends here with InvalidJwtTokenException, so neither the WSSID
    // request nor the token request is sent.
    val jwtToken =
        responseToken?.token
            ?: throw InvalidJwtTokenException.create("fail to get jwtToken")
    // The JWT is registered before the WSSID is requested below.
    UserProfileRegistry.updateB2bUserJwtToken(jwtToken)

    // The WSSID comes from getWssidWithRetry, so a cached one is reused and a failure there
    // propagates out of this method.
    return papiClient.getToken(getWssidWithRetry(caller = "getToken"), "JK")
  }

  /**
   * Logs a failed PAPI WSSID request, skipping the log for coroutine cancellation, and always
   * rethrows the original error.
   */
  private suspend fun getWssid(): String {
    return try {
      papiClient.getWssid()
    } catch (e: Throwable) {
      if (e !is CancellationException) {
        TDSLog.e("$TAG", "Failed to getWssid(): ${e.stackTraceString}")
      }
      throw e
    }
  }

  /**
   * Returns a WSSID, reusing the cached value when there is one and otherwise requesting one from
   * PAPI. Only errors whose first code is MISSING_WSSID or WSSID_CHECK_FAIL lead to another
   * attempt, each after Constants.getRetryInterval of the attempt count. When the loop gives up,
   * the cached WSSID is cleared and the last error is thrown. The caller name only feeds the debug
   * log.
   */
  internal suspend fun getWssidWithRetry(maxRetryTimes: Int = 5, caller: String?): String {
    if (caller.isNullOrEmpty().not()) {
      TDSLog.d(TAG, "call getWssidWithRetry() from caller:$caller")
    }
    // The user profile is ensured before the cache is checked or any request is made.
    UserProfileRegistry.ensureUserProfile()

    // The cached WSSID is read on the main dispatcher. An empty string counts as missing, so only
    // a non-empty value returns early.
    withContext(TDSDispatchers.main) {
      currentWssidForRetry()
    }?.takeIf { it.isNotEmpty() }?.let { wssid ->
      return wssid
    }

    // remainRetryTimes counts failed retryable attempts upward. With maxRetryTimes 5 and
    // MISSING_WSSID every time, the first failure makes it 1 and a delay runs. After the fifth
    // failure it is 5, one last delay runs, and the condition 5 < 5 ends the loop, so five
    // requests are made. With maxRetryTimes 0, one request is made and no delay runs.
    var remainRetryTimes = 0
    var shouldRetry = true
    var lastError: Throwable
    do {
      // A successful request stores the new WSSID on the main dispatcher and returns from the
      // whole function, skipping the clean-up below. Any failure, including cancellation, is
      // captured as a value instead.
      val error = try {
        val wssid = getWssid()
        withContext(TDSDispatchers.main) {
          updateWssidWithRetry(wssid)
        }
        return wssid
      } catch (e: Throwable) {
        e
      }
      lastError = error

      if (error !is CancellationException) {
        TDSLog.e("$TAG", "getWssidWithRetry().error: ${error.stackTraceString}")
      }

      // Only a missing or rejected WSSID is worth another attempt
      val errorCode = error.firstErrorCode
      // Any other code clears shouldRetry, so the loop ends after this pass.
      if (errorCode == TDSErrorCode.MISSING_WSSID || errorCode == TDSErrorCode.WSSID_CHECK_FAIL) {
        remainRetryTimes++
        if (remainRetryTimes <= maxRetryTimes) {
          delay(Constants.getRetryInterval(remainRetryTimes))
        }
      } else {
        TDSLog.i(TAG, "getWssidWithRetry(): abort retry by $error")
        shouldRetry = false
      }

      // This check runs after the code check, so a network-unavailable error stops the loop even
      // when its code is retryable. The delay for that attempt may already have run.
      if (error is TDSRequestException
          && error.type is TDSRequestException.Type.NetworkUnavailable) {
        TDSLog.i(TAG, "getWssidWithRetry(): abort retry by network unavailable")
        shouldRetry = false
      }
    } while (shouldRetry && remainRetryTimes < maxRetryTimes)

    // Reached only after the last attempt has failed. Clearing the cached WSSID means the next
    // caller requests a new one rather than reusing the one just rejected.
    TDSLog.d(TAG, "Clear wssid")
    withContext(TDSDispatchers.main) {
      clearWssidForRetry()
    }
    throw lastError
  }

  /**
   * Accepts by setting the request's status to Accepted; the PAPI result is returned as it is.
   */
  suspend fun acceptFriendRequest(id: String) = papiClient.updateFriendRequest(id,
                                                                               PapiFriendRequestStatus.Accepted)

    // gql api

    suspend fun acquireBizConnectCoupon(couponId: String): BizConnectCouponAcquireStatus {
        // The crumb is fetched outside the try, so a crumb failure propagates as it is rather than
        // being converted by toRequestException.
        val crumb = getCrumb(force = false)
        return try {
            // The request body is fixed to "bizConnect" and the TW country value; the coupon id is
            // its only variable part.
            val body = BizConnectAcquireCouponRequestBody.create(
                "bizConnect",
                TDSEnvironment.Country.TW.value,
                couponId,
            )
            val data = gqlService.acquireCoupon(crumb, body)
            // An OK status from the service is reported as ALREADY_ACQUIRED. Any other status, or
            // a null response or result, becomes ERROR. The coupon id in the returned status is
            // the caller's, not one read from the response.
            val result =
                if (data?.result?.status == BizConnectCouponAcquireStatus.Status.OK) {
                    BizConnectCouponAcquireStatus.Status.ALREADY_ACQUIRED
                } else {
                    BizConnectCouponAcquireStatus.Status.ERROR
                }
            BizConnectCouponAcquireStatus(couponId, result)
        } catch (e: Throwable) {
            // Cancellation passes through unchanged so the coroutine still cancels normally. Every
            // other error is wrapped by toRequestException.
            if (e is CancellationException) {
                throw e
            }
            throw e.toRequestException()
        }
    }

    /**
     * Adds a BizConnect friend, passing the referral URL through urlEncode. A
     * GqlInvalidCrumbException is retried by calling this method again with shouldRetry false, so
     * at most two requests are made. Any other error, or a crumb error on the second attempt, is
     * rethrown.
     */
    suspend fun addBizConnectFriend(entityId: String, shouldRetry: Boolean = true, referralUrl: String? = null): TDSBizConnectFriend {
        val crumb = getCrumb(force = false)
        return try {
            TDSLog.d(TAG, "addBizConnectFriend with entityId: $entityId, shouldRetry: $shouldRetry, referralUrl: $referralUrl")
            gqlClient.addFriend(crumb, entityId, referralUrl.urlEncode())
        } catch (e: Throwable) {
            if (e !is GqlInvalidCrumbException || !shouldRetry) {
                throw e
            }
            addBizConnectFriend(entityId, false, referralUrl)
        }
    }

    /**
     * Clears cached profiles for the given users under the current configuration's PAPI property.
     */
    suspend fun clearUserProfileCache(userIds: List<String>): ClearUserDataResult? {
        val papiProperty = TDSEnvironment.configProvider.papiProperty
        return gqlClient.clearUserProfileCache(userIds, papiProperty)
    }

    suspend fun addFollowing(followedId: String): PapiFollowing {
        return papiClient.addFollowing(followedId)
    }

    suspend fun addFriend(id: String, greeting: String?): PapiFriend {
        return papiClient.addFriend(id, greeting)
    }

    /**
     * The WSSID is obtained first. If that fails, the ban request is never sent.
     */
    suspend fun banChannelMembers(channelId: String, userIds: List<String>, isBanned: Boolean) {
        val wssid = getWssidWithRetry(caller = "banChannelMembers")
        papiClient.banChannelMembers(wssid, channelId, userIds, isBanned)
    }

    /**
     * Cancelling is an update: a lottery carrying only the CANCEL status and the reason goes
     * through putLottery, which adds the WSSID.
     */
    suspend fun cancelLottery(id: String, cancelReason: String): TDSLottery {
        return putLottery(id, TDSLottery(status = TDSLottery.Status.CANCEL, cancelReason = cancelReason))
    }

    /**
     * Polls PAPI's throttle endpoint, waiting for Retry-After between attempts. It returns
     * normally on success, and also on a failure with no Retry-After header. With maxRetry 2, at
     * most three requests are made. If the third still fails with Retry-After, the code waits once
     * more and then throws the last response as a request exception.
     */
    suspend fun checkServiceThrottle(type: ServiceThrottleType) {
        TDSLog.i(TAG, "checkServiceThrottle() $type")

        var retryCount = 0
        val maxRetry = 2

        var retry: Long?
        var response = papiClient.checkServiceThrottle(type.value)
        while (true) {
            // Retry-After is read as whole seconds. A non-numeric value makes toLong throw
            // NumberFormatException out of this method.
            retry = response.headers()["Retry-After"]?.toLong()
            TDSLog.i(TAG, "checkServiceThrottle() retry times: $retryCount")
            TDSLog.i(TAG, "checkServiceThrottle() retry-after: $retry seconds")

            if (response.isSuccessful || retry == null) {
                return
            }

            // The header is in seconds and delay takes milliseconds, so a value of 3 waits 3000
            // ms.
            delay(TimeUnit.SECONDS.toMillis(retry))

            ++retryCount
            if (retryCount <= maxRetry) {
                response = papiClient.checkServiceThrottle(type.value)
            } else {
                break
            }
        }
        // Reached only once the retry budget is used up. The last failed response is wrapped in
        // HttpException and converted.
        throw HttpException(response).toRequestException()
    }

    /**
     * The WSSID is obtained first, then the announcements with the given ids are deleted from the
     * channel.
     */
    suspend fun deleteAnnouncement(channelId: String, ids: List<String>): Announcements {
        val wssid = getWssidWithRetry(caller = "deleteAnnouncement")
        return papiClient.deleteAnnouncement(
            wssid,
            channelId,
            ids,
        )
    }

    suspend fun getBizConnectAnnouncement(): BizConnectAnnouncementResult? {
        return gqlClient.getBizConnectAnnouncement()
    }

    /**
     * The ids are sent as one comma-joined string, so ["a","b"] becomes "a,b". The retry passes
     * the original list again with shouldRetry false, so at most two requests are made.
     */
    suspend fun deleteBizConnectFriends(entityIdList: List<String>, shouldRetry: Boolean = true): TDSBizConnectFriend? {
        val crumb = getCrumb(force = false)
        val entityIds = entityIdList.joinToString(separator = ",")
        return try {
            gqlClient.deleteFriends(crumb, entityIds)
        } catch (exception: Throwable) {
            // A rejected crumb is retried once
            if (exception is GqlInvalidCrumbException && shouldRetry) {
                deleteBizConnectFriends(entityIdList, false)
            } else {
                throw exception
            }
        }
    }

    suspend fun getBizConnect(entityId: String, includeFields: String? = null): TDSBizConnectEntity? {
        return gqlClient.getBizConnect(entityId, includeFields)
    }

    /**
     * The fields are joined with commas, and only the first matching entity is returned. A null or
     * empty entity list gives null.
     */
    suspend fun getBizConnectByAlias(
            alias: String, includedFields: List<String>?): TDSBizConnectEntity? {
        return gqlClient.queryBizConnect(
                alias = alias,
                includedFields = includedFields?.joinToString(separator = ",")).entities?.firstOrNull()
    }

    suspend fun fetchAndUpdateToken(withCache: Boolean = true): Token? {
        return withContext(TDSDispatchers.main) { fetchAndUpdateToken(withCache) }
    }

    suspend fun deleteLottery(id: String) {
        papiClient.deleteLottery(id)
    }

    /**
     * Fetches an order from MAPI in the requested view type.
     */
    suspend fun getAuctionOrder(orderId: String, type: MapiOrderViewType): TDSOrderMessageExtra? {
        return mapiClient.getOrder(orderId, type)
    }

    suspend fun getAutoQnaList(userId: String) : List<TDSAutoQna> {
        return papiClient.getAutoQnaList(userId)
    }

    /**
     * The WSSID is obtained first, then the schedule is deleted under the current configuration's
     * PAPI property.
     */
    suspend fun deleteScheduledMessageOrders(scheduleId: String) {
        val wssid = getWssidWithRetry(caller = "deleteScheduledMessageOrders")
        val papiProperty = TDSEnvironment.configProvider.papiProperty
        papiClient.deleteScheduledMessageOrders(wssid, scheduleId, papiProperty)
    }

    suspend fun deleteMessage(channelId: String, messageId: String) {
        val wssid = getWssidWithRetry(caller = "deleteMessage")
        papiClient.deleteMessage(wssid, channelId, messageId)
    }

    /**
     * Returns only the followings list from the response; a null response gives null.
     */
    suspend fun deleteFollowings(followedId: List<String>): List<PapiFollowing>? {
        return papiClient.deleteFollowings(followedId)?.followings
    }

    /**
     * Returns only the friends list from the response; a null response gives null.
     */
    suspend fun deleteFriends(ids: List<String>): List<PapiFriend>? {
        return papiClient.deleteFriends(ids)?.friends
    }

    /**
     * The WSSID is obtained first, then the user is removed from the blacklist.
     */
    suspend fun deleteBlacklist(userId: String): Blacklist {
        val wssid = getWssidWithRetry(caller = "deleteBlacklist")
        return papiClient.deleteBlacklist(wssid, userId)
    }

    /**
     * The block entries are removed under the current configuration's PAPI property.
     */
    suspend fun deleteBlockUser(id: String): List<PapiBlockUserResponse> {
        return papiClient.deleteBlockUser(id, TDSEnvironment.configProvider.papiProperty)
    }

    /**
     * Get crumb; a cached crumb is returned unless [force] is set
     */
    suspend fun getCrumb(force: Boolean): String {
        // The cached crumb is read on the main dispatcher. Unless force is set, any non-empty
        // cached crumb is returned without a network call; a null or empty one counts as missing.
        val cached = withContext(TDSDispatchers.main) { readCrumb() }
        if (!force && !cached.isNullOrEmpty()) {
            return cached
        }

        // The user profile is ensured before the GraphQL crumb request.
        UserProfileRegistry.ensureUserProfile()

        return try {
            // A null crumb from the service becomes an IllegalStateException through checkNotNull,
            // which the catch below handles like any other failure.
            val crumb = checkNotNull(gqlClient.getCrumb()) { "fail to get crumb" }
            withContext(TDSDispatchers.main) { setCrumb(crumb) }
            crumb
        } catch (e: Throwable) {
            // Any failure, cancellation included, clears the cached crumb so the next call fetches
            // a new one. Only errors other than cancellation are logged, and the original error is
            // rethrown.
            withContext(TDSDispatchers.main) { clearCrumb() }
            if (e !is CancellationException) TDSLog.e("ApiClient", "getCrumb().error: ${e.getStackTraceString()}")
            throw e
        }
    }

    /**
     * Get a biz connect entity by find channel_id
     *
     * @param imChannelId IM channel id
     * @param includedFields including fields
     */
    suspend fun getBizConnectByChannelId(imChannelId: String, includedFields: List<String>? = null): TDSBizConnectEntity? {
        // Only the channel id and the comma-joined fields are set on the query. The first entity
        // is returned, or null when there is none.
        val bizConnectQueryResult = gqlClient.queryBizConnect(
            includedFields = includedFields?.joinToString(","),
            imChannelId = imChannelId)
        return bizConnectQueryResult.entities?.firstOrNull()
    }

    /**
     * Get a biz connect entity by find im_user_id
     *
     * @param imUserId IM user id
     * @param includedFields including fields
     */
    suspend fun getBizConnectByIMUserId(imUserId: String, includedFields: List<String>? = null): TDSBizConnectEntity? {
        // Only the IM user id and the comma-joined fields are set on the query. The first entity
        // is returned, or null.
        val bizConnectQueryResult = gqlClient.queryBizConnect(
            includedFields = includedFields?.joinToString(","),
            imUserId = imUserId)
        return bizConnectQueryResult.entities?.firstOrNull()
    }

    /**
     * Get a biz connect entity by find biz_partner id
     *
     * @param mallStoreId Biz Partner id
     * @param includedFields including fields
     */
    suspend fun getBizConnectByMallStoreId(mallStoreId: String, includedFields: List<String>? = null): TDSBizConnectEntity? {
        // Only the mall store id and the comma-joined fields are set on the query. The first
        // entity is returned, or null.
        val bizConnectQueryResult = gqlClient.queryBizConnect(
            includedFields = includedFields?.joinToString(","),
            mallStoreId = mallStoreId)
        return bizConnectQueryResult.entities?.firstOrNull()
    }

    /**
     * All ids go in one request as a comma-joined string, for example "c1,c2".
     */
    suspend fun getBizConnectCouponAcquireStatus(couponIds: List<String>): List<BizConnectCouponAcquireStatus>? {
        return gqlClient.getBizConnectCouponAcquireStatus(couponIds.joinToString(","))
    }

    suspend fun getBizConnectCouponCategories(offset: Int?): CategoriesResult? {
        return gqlClient.getBizConnectCouponCategories(offset)
    }

    /**
     * The defaults ask for public coupons, 10 per page, with caching enabled. The status is sent
     * by its enum name, and a null status stays null.
     */
    suspend fun getBizConnectCoupons(includeDetail: Boolean? = null,
                             isPublic: Boolean? = true,
                             categoryId: String? = null,
                             status: BizConnectCoupon.Status? = null,
                             limit: Int = 10,
                             offset: Int? = null,
                             entityAlias: String? = null,
                             enableCache: Boolean? = true): BizConnectCouponResult? {
        return gqlClient.getBizConnectCoupons(
            includeDetail,
            isPublic,
            categoryId,
            status?.name,
            limit,
            offset,
            entityAlias,
            enableCache)
    }

    /**
     * Get BizConnect default category info
     */
    suspend fun getCategories(categoryId: String): List<BizConnectCategory>? {
        return gqlClient.getCategories(categoryId)
    }

    /**
     * getTokenForB2bUser calls this with true and uses only the first permission's entity id.
     */
    suspend fun getBizConnectPermissions(includeDetail: Boolean? = null
    ): List<BizConnectEntityPermission>? {
        return gqlClient.getBizConnectPermissions(includeDetail)
    }

    /**
     * Get blacklist
     *
     * @param userId user id
     */
    suspend fun getBlacklist(
        userId: String
    ) : Blacklist? {
            return papiClient.getBlacklist(userId)
    }

    /**
     * The IntRange annotations are lint hints only, asking for an offset from 0 and a limit from 1
     * to 100. Both values are forwarded to PAPI without a run-time check here.
     */
    suspend fun getCampaignMessage(
        ecid: String? = null,
        groupId: String? = null,
        type: String? = null,
        status: String? = null,
        price: Int? = null,
        customCategory: String? = null,
        includeAllStore: Boolean = true,
        isPublic: Boolean = false,
        @IntRange(from = 0) offset: Int = 0,
        @IntRange(from = 1, to = 100L) limit: Int = 10
    ): TDSCampaignMessageExtra? {
        return papiClient.getCupidCampaigns(ecid, groupId, type, status, price, customCategory, includeAllStore, isPublic, offset, limit)
    }

    /**
     * Get im channel by id
     *
     * @param channelId IMessage channel id
     */
    suspend fun getChannel(
        channelId: String
    ) : TDSChannel {
        return papiClient.getChannel(channelId)
    }

    /**
     * Get IMessage channel category info
     *
     * @param property IMessage property
     */
    suspend fun getChannelCategories(
        property: String
    ) : List<PapiCategory>? {
        return papiClient.getChannelCategories(property)
    }

    /**
     * Get channel feeling count
     *
     * @param channelId IMessage channel id
     */
    suspend fun getChannelFeelingCounts(
        channelId: String
    ) : List<ChannelFeeling>? {
        // Counts are requested under the current configuration's PAPI property.
        return papiClient.getChannelFeelingCounts(TDSEnvironment.configProvider.papiProperty, channelId)
    }

    /**
     * Get channel feelings
     */
    suspend fun getChannelFeelings(
        ) : List<ChannelFeeling>? {
        return papiClient.getChannelFeelings(TDSEnvironment.configProvider.papiProperty)
    }

    /**
     * Get chat room functions
     *
     * @param property IMessage property
     * @param channelId IMessage channel id
     */
    suspend fun getChannelFunctions(property: String, channelId: String) : List<TDSInputPanelFunction>?
            = gqlClient.getChannelFunctions(property, channelId)

    /**
     * Get member list for a channel
     *
     * @param channelId YIM channel id
     * @param userId The chat member's user ID
     * @param role Member role type that inference with [TDSChannelMemberRole]
     */
    suspend fun getChannelMembers(
        channelId: String,
        userId: String? = null,
        role: TDSChannelMemberRole? = null
    ): List<TDSChannel.Member> {
        // An empty channel id throws IllegalStateException before any request is made.
        check(channelId.isNotEmpty()) { "channelId is empty while fetch channel members" }
        return papiClient.getChannelMembers(channelId, userId, role)
    }

    /**
     * List all tripledots channels.
     *
     * @param channelIdList filter multiple channel ids
     * @param categoryId filter channels by category id
     * @param subject filter channels by subject
     * @param hashtag filter channel by hashtag
     * @param channelType filter the channel that fulfills the channel type
     * @param createdTs query channel created timestamp after value
     * @param creatorId filter the channel created by creator
     * @param withMemberIdList filter the channel with member id list
     * @param offset offset of list
     * @param limit limit of list
     * @param sortBy sort order
     * @param withMember include member info
     */
    suspend fun getChannels(
        channelIdList: List<String>? = null,
        categoryId: String? = null,
        subject: String? = null,
        hashtag: String? = null,
        channelType: TDSChannelType? = null,
        createdTs: String? = null,
        creatorId: String? = null,
        withMemberIdList: List<String>? = null,
        offset: String? = null,
        limit: Int? = null,
        sortBy: String? = null,
        withMember: Boolean = true
    ): TDSChannels {
        // Every filter is passed through by name except withMember, which goes last by position.
        return papiClient.getChannels(
            channelIdList = channelIdList,
            categoryId = categoryId,
            subject = subject,
            hashtag = hashtag,
            channelType = channelType,
            createdTs = createdTs,
            creatorId = creatorId,
            withMemberIdList = withMemberIdList,
            offset = offset,
            limit = limit,
            sortBy = sortBy,
            withMember
        )
    }

    /**
     * get cms for BC subscription
     */
    suspend fun getCmsForBcSubscription(): BcSubscription? {
            return gqlClient.getCmsForBcSubscription()
    }

    /**
     * Get CouponCampaigns
     *
     * @param includedFields including fields
     * @param limit limit
     * @param offset offset
     */
    suspend fun getCouponCampaigns(includedFields: String?, limit: Int? = null, offset: Int? = null): CouponCampaignsResult? {
        return gqlClient.getCouponCampaigns(includedFields, limit, offset)
    }

    suspend fun getDeclaredCategories(): List<DeclaredCategory>? {
        return gqlClient.getDeclaredCategories()
    }

    // Reuses today's cached check-in; otherwise fetches it and caches the result.
    suspend fun getDsDailyCheckIn(): DsDailyCheckIn? {
        // Without a current user or a register id this returns null, with no cache read and no
        // request.
        val currentUser = TDSEnvironment.currentUserProfile ?: return null
        val userId = currentUser.registerId ?: return null

        // A cached entry is reused only when isSameDay matches it with now. One stored on an
        // earlier day triggers a new request.
        val cached = CachedDailyCheckInManager.getDailyCheckIn(userId)
        if (cached != null && isSameDay(now(), cached.previousRequestDate)) {
            return cached.rawData
        }

        // A null response is returned without touching the cache, so any older entry is not
        // replaced here.
        val response = ecGqlClient.getDsDailyCheckIn()
        response?.let {
            // The record is stamped with now, so further calls on the same day are served from the
            // cache. hasCheckedIn is copied out and the full response is kept as rawData.
            val checkIn = DailyCheckInEntity(
                userId = userId,
                hasCheckedIn = it.hasCheckedIn,
                previousRequestDate = now(),
                rawData = response
            )
            CachedDailyCheckInManager.insertDailyCheckIn(checkIn)
        }
        return response
    }

    suspend fun getEntitiesRank(
            includedFields: String?,
            limit: Int,
            offset: Int?
    ): EntitiesRank? {
        return gqlClient.getEntitiesRank(includedFields, limit, offset)
    }

    suspend fun getExploreBanner(): ExploreBannerResult? {
        return gqlClient.getExploreBanner()
    }

    suspend fun getExploreCategories(): List<DiscoverPopularCategory>? {
        return gqlClient.getExploreCategories()
    }

    suspend fun getExploreCoupons(
            limit: Int,
            offset: Int?
    ): BizConnectCouponResult? {
        return gqlClient.getExploreCoupons(limit, offset)
    }

    /**
     * The call runs inside supervisorScope, which returns only after any coroutines started within
     * it finish. An exception from the call itself is still rethrown to the caller.
     */
    suspend fun getExploreNtkBanners(): ExploreNtkBannerResult? = supervisorScope {
        gqlClient.getExploreNtkBanners()
    }

    suspend fun getExploreTopic(
            offset: Int?,
            limit: Int?
    ): ExploreTopicResult? {
        return gqlClient.getExploreTopic(offset, limit)
    }

    suspend fun getFollowings(followerId: String?, followedId: String?,
                              offset: Int?, limit: Int?) =
            papiClient.getFollowings(followerId, followedId, offset, limit)

    suspend fun getFriends(
            type: FriendStatusType?,
            targetUserId: String?,
            partnerId: String?,
            offset: Int?,
            limit: Int?
    ) = papiClient.getFriends(type, targetUserId, partnerId, offset, limit)

    /**
     * An empty id list returns an empty list without a request. Any Throwable from the request is
     * turned into an empty list, while a null response gives null. The ids are joined with commas.
     */
    suspend fun getFriendsStatus(
            targetIds: List<String>
    ): List<BizConnectFriendStatus>? = try {
        if (targetIds.isEmpty()) {
            emptyList()
        } else {
            gqlClient.getFriendsStatus(targetIds.joinToString(",")
            )?.friends
        }
    } catch (e: Throwable) {
        emptyList()
    }

    /**
     * The shared REST client for the current configuration, built once per ConfigProvider with
     * 10-second timeouts, the credential interceptor and the optional httpClientConfiguration. The
     * PAPI and MAPI services, the PixelFrame client and the test hooks are all built on it.
     */
    fun getHttpClientWithCookie(): OkHttpClient {
        val currEnvironment = TDSEnvironment

        return this.httpClientMap[currEnvironment.configProvider] ?: run {
            val httpClientConfiguration = currEnvironment.config.httpClientConfiguration
            val client = TLSOkHttpClientWrapper.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(credentialProvider.asInterceptor())
                    .apply { httpClientConfiguration?.applyTo(this) }
                    .build()

            httpClientMap[currEnvironment.configProvider] = client
            return client
        }
    }

    /**
     * Returns the four OkHttp clients. Calling it builds any cookie client not yet built for the
     * current configuration, and the lazy crawler client.
     */
    fun getHttpClients() = listOf(
            getHttpClientWithCookie(),
            gqlHttpClientWithCookie,
            pixelFrameHttpClientWithCookie,
            crawlerHttpClient
    )

    suspend fun getImUser(
            userId: String,
            includeFields: String? = null
    ): TDSImUser = papiClient.getImUser(userId, includeFields)

    suspend fun getImUserWithMe() = papiClient.getImUser("@me")

    @Deprecated("for public interface getImUsers(), we need to keep it util Auction find the way the get 'welcome' field for AutoQnA")
    suspend fun getImUsers(
            userIds: List<String>
    ): ImUsers = papiClient.getImUsers(userIds)

    // Requests the users in chunks of 20 in parallel.
    suspend fun getImUsersV2(
        userIds: List<String>
    ): UserInfoData {
        val papiProperty = TDSEnvironment.configProvider.papiProperty
        // The ids are split into groups of at most 20, so 45 ids give chunks of 20, 20 and 5. An
        // empty list gives no chunks.
        val chunkList = userIds.chunked(20)
        val deferredList = ArrayList<Deferred<List<UserInfo>>>()

        // supervisorScope returns only after every coroutine started inside it has finished.
        val users = supervisorScope {
            fetchImUsersChunks(papiProperty, chunkList, deferredList)
        }

        return UserInfoData(users)
    }

    suspend fun getL10nStrings(
            keys: List<String>
    ) = papiClient.getL10nStrings(keys)

    suspend fun getLottery(
            id: String
    ) = papiClient.getLottery(id)

    suspend fun getLotteryCancelReasons() =
            papiClient.getLotteryCancelReasons()

    suspend fun getMessage(
            channelId: String,
            msgId: String,
            isLegacy: Boolean
    ): TDSMessage {
        // Looked up through getMessages with only the channel, the message id and the legacy flag
        // set, and with withinPartnerExpiration false.
        val ret = getMessages(
                channelId = channelId,
                msgId = msgId,
                isLegacy = isLegacy,
                withinPartnerExpiration = false
        )
        // The first returned message is used. When there is none, error throws
        // IllegalStateException naming the message and the channel.
        return ret.messages?.firstOrNull()
                ?: error("Can not get message with msgId: $msgId in channel: $channelId")
    }

    suspend fun getMessages(
            channelId: String? = null,
            channelType: String? = null,
            msgId: String? = null,
            msgType: String? = null,
            content: String? = null,
            createdTs: String? = null,
            senderId: String? = null,
            offset: Int? = null,
            limit: Int? = null,
            sortBy: String? = null,
            participator: String? = null,
            isPreview: Boolean? = null,
            isLegacy: Boolean? = null,
            withinPartnerExpiration: Boolean = false
    ) = papiClient.getMessages(
            channelId,
            channelType,
            msgId,
            msgType,
            content,
            createdTs,
            senderId,
            offset,
            limit,
            sortBy,
            participator,
            isPreview,
            isLegacy,
            withinPartnerExpiration
    )

    suspend fun getMyBizConnectCoupons(
        includeDetail: Boolean?,
        limit: Int,
        offset: Int?
    ): BizConnectUserCouponResult? {
        return gqlClient.getMyBizConnectCoupons(includeDetail, limit, offset)
    }

    suspend fun getP13nEntities(
        includedFields: String?,
        limit: Int,
        offset: Int?
    ): P13nEntityResult? {
        return gqlClient.getP13nEntities(includedFields, limit, offset)
    }

    suspend fun getPixelFrameCredential(
        role: String
    ): PixelFrameCredentialInfo {
        return pixelFrameClient.getCredential(role)
    }

    suspend fun getRandomUser(
        channelId: String
    ): TDSRandomUser = papiClient.getRandomUser(channelId)

    /**
     * The single order is fetched under the current configuration's property and converted with
     * toScheduledMessage.
     */
    suspend fun getScheduledMessageOrder(
        scheduleId: String
    ): ScheduledMessage? = papiClient.getScheduledMessageOrder(
        scheduleId,
        TDSEnvironment.configProvider.papiProperty
    ).toScheduledMessage()

    /**
     * A null response or a null orders list gives null; otherwise each order is converted to a
     * ScheduledMessage.
     */
    suspend fun getScheduledMessageOrders(
        channelId: String,
        queryTime: String,
        queryDirection: String,
        limit: String
    ): List<ScheduledMessage>? = papiClient.getScheduledMessageOrders(
        channelId,
        TDSEnvironment.configProvider.papiProperty, queryTime, queryDirection, limit
    )?.orders?.map {
        it.toScheduledMessage()
    }

    suspend fun getStickers(
        ids: List<String>? = null
    ): StickerSet {
        return papiClient.getStickers(ids)
    }

    /**
     * Always queries under the TW_STORE PAPI property, whatever the current configuration. The
     * WSSID argument is obtained before the request is sent.
     */
    suspend fun getStoreOrder(
        orderId: String,
        storeId: String?
    ): TDSOrderMessageExtra? = gqlClient.getEcOrder(
        property = ConfigProvider.TW_STORE.papiProperty,
        orderId = orderId,
        storeId = storeId,
        wssid = getWssidWithRetry(caller = "getStoreOrder")
    )

    suspend fun getUserBlockList(): List<String>? = papiClient.getUserBlockList(
        TDSEnvironment.configProvider.papiProperty
    )

    suspend fun getUserInfo(
        userIds: List<String>
    ): UserInfoData {
        // OneIM users are resolved through GraphQL with the current property; all others go
        // through PAPI.
        return if (UserProfileRegistry.isOneIM()) gqlClient.getUserInfo(
            property = TDSEnvironment.configProvider.papiProperty,
            userIds = userIds
        ) else papiClient.getUserInfo(
            userIds
        )
    }

    /**
     * This function suspends until the page is fetched and is always cancellable.
     */
    suspend fun getWebPageMeta(url: String) = suspendCancellableCoroutine<WebPageMeta> { cont ->
        val request = Request.Builder().url(url).build()
        // A malformed url makes Request.Builder throw before anything is enqueued. The page is
        // fetched with crawlerHttpClient, so no credential interceptor is added to the request.
        val call: Call = crawlerHttpClient.newCall(request)
        // The callback parses the page's meta tags; a transport failure is rethrown to the caller.
        call.enqueue(WebPageMetaCallback(cont, url))
        // Cancel related okhttp call so it won't callback to an un-terminated coroutine.
        cont.invokeOnCancellation(WebPageMetaCancelHandler(call))
    }

    /**
     * The WSSID is obtained before the leave request is sent.
     */
    suspend fun leaveChannel(
        channelId: String
    ) {
        papiClient.leaveChannel(
            wssid = getWssidWithRetry(caller = "leaveChannel"),
            channelId = channelId
        )
    }

    suspend fun postAnnouncement(
        channelId: String,
        announcement: Announcement
    ): Announcements = papiClient.postAnnouncement(
        wssid = getWssidWithRetry(caller = "postAnnouncement"),
        channelId = channelId,
        announcement = announcement
    )

    /**
     * The beacon is posted under the current configuration's PAPI property, with no WSSID.
     */
    suspend fun postBeacon(
        channelId: String,
        type: String,
        link: String,
        linkId: String,
        messageId: String
    ) {
        papiClient.postBeacon(
            TDSEnvironment.configProvider.papiProperty,
            channelId,
            type,
            link,
            linkId,
            messageId
        )
    }

    /**
     * The WSSID is obtained first; remark is optional and forwarded as null when absent.
     */
    suspend fun postBlacklist(
        userId: String,
        remark: String? = null
    ): Blacklist = papiClient.postBlacklist(
        wssid = getWssidWithRetry(caller = "postBlacklist"),
        userId = userId,
        remark = remark
    )

    /**
     * The block entries are posted under the current configuration's PAPI property.
     */
    suspend fun postBlockUser(
        blockList: List<PapiBlockUser>
    ): List<PapiBlockUserResponse> {
        return papiClient.postBlockUser(
            blockList,
            property = TDSEnvironment.configProvider.papiProperty
        )
    }

    suspend fun postChannel(
        myId: String,
        peerId: String
    ): String  = papiClient.postChannel(
        getWssidWithRetry(caller = "postChannel"),
        myId, peerId
    )

    /**
     * The count is posted under the current configuration's PAPI property, with no WSSID.
     */
    suspend fun postChannelFeelingCounts(channelId: String, channelFeelingId: String) =
        papiClient.postChannelFeelingCounts(
            TDSEnvironment.configProvider.papiProperty,
            channelId,
            channelFeelingId
        )

    /**
     * The WSSID is obtained before the members are posted.
     */
    suspend fun postChannelMembers(
        channelId: String, members: List<TDSChannel.Member>
    ) = papiClient.postChannelMembers(getWssidWithRetry(caller = "postChannelMembers"), channelId, members)

    /**
     * The WSSID is obtained before the feeling is posted to the message.
     */
    suspend fun postFeeling(
        msgId: String, feelingBody: FeelingBody
    ) = papiClient.postFeeling(
        getWssidWithRetry(caller = "postFeeling"), msgId, feelingBody
    )

    /**
     * The WSSID is obtained first; the other channel fields are forwarded in order.
     */
    suspend fun postGroupChannel(
        myId: String,
        subject: String,
        description: String?,
        categoryId: String,
        imageUrl: String?,
        hashtags: List<String>?,
        rule: GroupChannelVerificationRule
    ) =
        papiClient.postGroupChannel(
            getWssidWithRetry(caller = "postGroupChannel"),
            myId,
            subject,
            description,
            categoryId,
            imageUrl,
            hashtags,
            rule
        )

    /**
     * The WSSID is obtained before the lottery is created.
     */
    suspend fun postLottery(lottery: TDSLottery) = papiClient.postLottery(
        getWssidWithRetry(caller = "postLottery"), lottery
    )

    /**
     * The WSSID is obtained first, then the orders are posted under the current configuration's
     * property.
     */
    suspend fun postScheduledMessageOrders(channelId: String, sendTime: String,
                                           messageContents: List<TDSMessageContent>
    ) = papiClient.postScheduledMessageOrders(getWssidWithRetry(caller = "postScheduledMessageOrders"),
                                              TDSEnvironment.configProvider.papiProperty,
                                              channelId,
                                              sendTime,
                                              messageContents)

    /**
     * The bad-word treatment becomes a flag that is true only for MASK; every other treatment
     * sends false. The WSSID is obtained first.
     */
    suspend fun postValidateMessage(
        message: TDSMessage,
        peerUserId: String?,
        channelId: String,
        badWordTreatment: TDSBadWordTreatment,
        enableMediaLongExpiryDate: Boolean
    ) = papiClient.postValidateMessage(
        getWssidWithRetry(caller = "postValidateMessage"), message, peerUserId, channelId,
        badWordTreatment == TDSBadWordTreatment.MASK, enableMediaLongExpiryDate
    )

    /**
     * The WSSID is obtained before the announcement is updated.
     */
    suspend fun putAnnouncement(channelId: String, announcement: Announcement) =
        papiClient.putAnnouncement(
            getWssidWithRetry(caller = "putAnnouncement"),
            channelId,
            announcement
        )

    /**
     * The WSSID is obtained before the members are updated.
     */
    suspend fun putChannelMembers(channelId: String, members: List<TDSChannel.Member>) {
        val wssid = getWssidWithRetry(caller = "putChannelMembers")
        papiClient.putChannelMembers(wssid, channelId, members)
    }

    /**
     * The WSSID is obtained before the user is updated.
     */
    suspend fun putImUser(userId: String, imUser: TDSImUser): TDSImUser? {
        val wssid = getWssidWithRetry(caller = "putImUser")
        return papiClient.putImUser(wssid, userId, imUser)
    }

    /**
     * The WSSID is obtained before the lottery is updated; cancelLottery also goes through here.
     */
    suspend fun putLottery(id: String, lottery: TDSLottery): TDSLottery {
        val wssid = getWssidWithRetry(caller = "putLottery")
        return papiClient.putLottery(wssid, id, lottery)
    }

    /**
     * The WSSID is obtained before the read timestamp is sent.
     */
    suspend fun putReadInfo(channelId: String, readTimestamp: Long) {
        val wssid = getWssidWithRetry(caller = "putReadInfo")
        papiClient.putReadInfo(wssid, channelId, readTimestamp)
    }

    /**
     * Uses the same PAPI update as putImUser but sends only the attributes, as a named argument.
     */
    suspend fun putUserAttributes(userId: String, userAttributes: List<TDSUserAttributes>): TDSImUser? {
        val wssid = getWssidWithRetry(caller = "putUserAttributes")
        return papiClient.putImUser(wssid, userId, userAttributes = userAttributes)
    }

    /**
     * Every filter is optional and is passed to GraphQL by position, in the declared order.
     */
    suspend fun queryBizConnect(keyword: String? = null,
                                offset: Int? = null,
                                limit: Int? = null,
                                isRecommend: Boolean? = null,
                                includedFields: String? = null,
                                imChannelId: String? = null,
                                mallStoreId: String? = null,
                                imUserId: String? = null,
                                categoryId: String? = null,
                                alias: String? = null): BizConnectQueryResult =
            gqlClient.queryBizConnect(
                    keyword,
                    offset,
                    limit,
                    isRecommend,
                    includedFields,
                    imChannelId,
                    mallStoreId,
                    imUserId,
                    categoryId,
                    alias)

    /**
     * Rejects by setting the request's status to Rejected.
     */
    suspend fun rejectFriendRequest(id: String): PapiFriend? =
            papiClient.updateFriendRequest(id, PapiFriendRequestStatus.Rejected)

    /**
     * The WSSID is obtained before the report is sent.
     */
    suspend fun reportAbuseMessage(messageId: String): String {
        val wssid = getWssidWithRetry(caller = "reportAbuseMessage")
        return papiClient.reportAbuseMessage(wssid, messageId)
    }

    /**
     * Test hook that points EC GraphQL calls at a test wrapper around a service for endPoint,
     * built on the cookie client. It stays in place until stopMockService.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun startMockEcGqlService(endPoint: String = TDSEnvironment.config.apiEnv.ecGqlHost) {
        val serviceFactory = RetrofitServiceFactory(getHttpClientWithCookie())
        mockEcGqlService = TestEcGraphQLService(serviceFactory.createEcGraphQLService(endPoint))
    }

    /**
     * Test hook that points GraphQL calls at a testable wrapper for endPoint, built on the cookie
     * client.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun startMockGraphQLService(endPoint: String = TDSEnvironment.config.apiEnv.gqlHost) {
        val serviceFactory = RetrofitServiceFactory(getHttpClientWithCookie())
        mockGqlService = TestableGraphQLService(serviceFactory.createGraphQLService(endPoint))
    }

    /**
     * Test hook that points PAPI calls at a testable wrapper for endPoint, built on the cookie
     * client.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun startMockPapiService(endPoint: String = TDSEnvironment.config.apiEnv.papiHost) {
        val serviceFactory = RetrofitServiceFactory(getHttpClientWithCookie())
        mockPapiService = TestablePapiService(serviceFactory.createPapiService(endPoint))
    }

    /**
     * Points the PAPI, MAPI, PixelFrame and EC GraphQL mocks at one endpoint. The GraphQL mock is
     * left as it was.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun startMockService(endPoint: String) {
        val serviceFactory = RetrofitServiceFactory(getHttpClientWithCookie())
        mockPapiService = serviceFactory.createPapiService(endPoint)
        mockMapiService = serviceFactory.createMapiService(endPoint)
        mockPixelFrameService = serviceFactory.createPixelFrameService(endPoint)
        mockEcGqlService = serviceFactory.createEcGraphQLService(endPoint)
    }

    /**
     * Clears every mock, so the client getters go back to the cached per-configuration services.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun stopMockService() {
        mockPapiService = null
        mockGqlService = null
        mockMapiService = null
        mockPixelFrameService = null
        mockEcGqlService = null
    }

    /**
     * Sends the whole list in one GraphQL update.
     */
    suspend fun updateDeclaredCategories(list: List<DeclaredCategory>): List<DeclaredCategory>? =
            gqlClient.updateDeclaredCategories(list)

    /**
     * Goes through the PixelFrame client, whose OkHttp client has the 150-second read timeout.
     */
    suspend fun uploadImageToPixelFrame(imageUrl: String,
                                        targetType: String,
                                        targetId: String,
                                        appName: String,
                                        resizingProfile: String): PixelFrameImageUploadResult =
            pixelFrameClient.uploadImage(imageUrl, targetType, targetId, appName, resizingProfile)

    /**
     * Same path as the image upload, with a transcoding profile instead of a resizing profile.
     */
    suspend fun uploadVideoToPixelFrame(videoUrl: String,
                                        targetType: String,
                                        targetId: String,
                                        appName: String,
                                        transcodingProfile: String): PixelFrameVideoUploadResult =
            pixelFrameClient.uploadVideo(videoUrl, targetType, targetId, appName, transcodingProfile)
}
