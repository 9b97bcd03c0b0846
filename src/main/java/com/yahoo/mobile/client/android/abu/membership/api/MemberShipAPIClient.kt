/*
 * Wraps the membership, terms-of-service and e-commerce CMS HTTP endpoints as suspend functions on
 * a singleton object. Each call switches to the IO dispatcher and builds a fresh JSON client for
 * one of three mutable hosts. It then assembles a path and query with BasicUriBuilder, adding
 * appId for most membership calls. The JSON reply becomes a model through parsing extensions or
 * direct field reads. All calls share the host fields, so the test-only mock setters redirect
 * every later request to that host, and doAction takes a CSRF crumb string such as the one
 * getCrumb returns.
 */
package com.yahoo.mobile.client.android.abu.membership.api

import android.net.Uri

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.announcement.Announcement
import com.yahoo.mobile.client.android.abu.common.announcement.toAnnouncements
import com.yahoo.mobile.client.android.abu.common.app.AppRegion
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip

import com.yahoo.mobile.client.android.abu.membership.MembershipHostProvider
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.Dryrun
import com.yahoo.mobile.client.android.abu.membership.model.PromoBanner
import com.yahoo.mobile.client.android.abu.membership.model.Redeem
import com.yahoo.mobile.client.android.abu.membership.model.ReferralVerifyResult
import com.yahoo.mobile.client.android.abu.membership.model.ShoppingPoint
import com.yahoo.mobile.client.android.abu.membership.model.toChallenge
import com.yahoo.mobile.client.android.abu.membership.model.toChallengeList
import com.yahoo.mobile.client.android.abu.membership.model.toDryrun
import com.yahoo.mobile.client.android.abu.membership.model.toPromoBanners
import com.yahoo.mobile.client.android.abu.membership.model.toRedeems
import com.yahoo.mobile.client.android.abu.membership.model.toShoppingPoint
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.tos.ATosStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Returns the same builder so it can sit inside a BasicUriBuilder chain; the appId is read from
 * MemberShip on each call, not cached.
 */
internal fun Uri.Builder.appendAppId(): Uri.Builder {
    appendQueryParameter("appId", MemberShip.membershipAppId)
    return this
}

/**
 * Body-side counterpart of appendAppId for POST requests; put replaces any appId key already in
 * the object.
 */
internal fun JSONObject.putAppId() {
    put("appId", MemberShip.membershipAppId)
}

object MemberShipAPIClient {
    const val API_PATH_SHOPPING_POINT = "/api/membership/v2/shoppingpoint"
    const val API_PATH_KIMOCHI_POINT = "/api/membership/v2/point"
    const val API_PATH_CHALLENGE_LIST = "/api/membership/v2/challenges"
    const val API_PATH_REDEEM_LIST = "/api/membership/v2/prizes"
    const val CRUMB_PATH = "/api/membership/v2/crumb"
    /**
     * Ends with a slash because verifyReferralCode appends the referral code straight after it.
     */
    internal const val REFERRAL_PATH = "/api/membership/v2/invitationCode/"

    /**
     * Passed to toPromoBanners as the cap on the parsed list.
     */
    private const val MAX_PROMO_BANNER_COUNT = 5
    /**
     * Passed to toAnnouncements as the cap on parsed announcements.
     */
    private const val MAX_ANNOUNCEMENT_COUNT = 5

    /**
     * Read once when the object first initializes; after that only mockTOSApiHost changes it, and
     * both getAtosData and verifyReferralCode use it.
     */
    internal var TOS_API_HOST = MembershipHostProvider.aTosApiHost

    /**
     * Host for the CMS requests and the shopping cart count; it is a var only so mockECYQL can
     * point it elsewhere.
     */
    private var EC_GRAPHQL_HOST = "https://graphql.ec.yahoo.com"
    /**
     * Host for the point, challenge, crumb, action and shopping point calls; changed only by
     * mockMembershipApiHost.
     */
    private var MEMBERSHIP_API_HOST = MembershipHostProvider.membershipApiHost

    /**
     * Picks the CMS moduleId for the carousel by app region; only TW and HK have entries.
     */
    private val PROMOTION_BANNER_PARAM = linkedMapOf(
        AppRegion.TW to "tw_membercenter_carousel",
        AppRegion.HK to "hk_membercenter_carousel"
    )

    private val ANNOUNCEMENT_PARAM = linkedMapOf(
        AppRegion.TW to "tw_membercenter_announcement",
        AppRegion.HK to "hk_membercenter_announcement"
    )

    /**
     * Maps the current environment to the CMS dataKey value; an environment outside these three
     * gives null from the lookup.
     */
    private val ENVIRONMENT_PARAM = linkedMapOf(
        EnvironmentSwitchUtils.Environment.PRODUCTION to "production",
        EnvironmentSwitchUtils.Environment.CANARY to "canary",
        EnvironmentSwitchUtils.Environment.STAGING to "staging",
    )

    /**
     * Computed on every access, so a region change is seen on the next request; any region other
     * than TW or HK yields an empty string.
     */
    private val promotionBannerParam: String
        get() = PROMOTION_BANNER_PARAM[CommonModule.app.region] ?: ""

    private val announcementParam: String
        get() = ANNOUNCEMENT_PARAM[CommonModule.app.region] ?: ""

    /**
     * Every network method moves onto this dispatcher with withContext, so callers may invoke them
     * from the main thread.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Execute action through API call
     *
     * @param crumb : crumb string for CSRF
     * @param actionType : an action type string, see ActionType
     * @param contextId : (Optional)
     * @param params : extra parameters which will be stored into JSON body
     *
     * @return simple dryrun model
     */
    @Throws(Exception::class)
    suspend fun doAction(
        actionType: String,
        crumb: String,
        contextId: String? =null,
        params: Map<String, String>? = null,
    ): Dryrun {
        return withContext(dispatcher) {
            // Prepare Body
            val jsonBody = JSONObject().apply {
                // The action goes under actionName here, while getDryRun sends it under
                // actionType.
                put("actionName", actionType)
                putAppId()
                if (contextId != null) {
                    put("contextId", contextId)
                }

                // Other Params
                params?.forEach {
                    // Extra params are written after actionName, appId and contextId, so a
                    // same-named key overwrites those, but crumb and property are written last and
                    // always win; for example a params entry crumb to x still sends the real
                    // crumb.
                    put(it.key, it.value)
                }

                put("crumb", crumb)
                put("property", "super")
            }

            // Here appId travels only in the body; the action URL gets no query string.
            val jsonClient = JsonHttpClientFactory.createClient(MEMBERSHIP_API_HOST)
            val builder = BasicUriBuilder.create()
                .path("/api/membership/v2/actions/$actionType")
            val json = jsonClient.suspendPost(builder.toString(), jsonBody)

            json.toDryrun()
        }
    }

    suspend fun getAnnouncement(): List<Announcement> {
        return withContext(dispatcher) {
            val client = JsonHttpClientFactory.createClient(EC_GRAPHQL_HOST)
            // Same CMS request as getPromoBanner except for moduleId; ccode is fixed at tw even
            // when the region is HK.
            val builder = BasicUriBuilder.create()
                .path("/app/auc/v1/cms")
                .appendQueryParameter(/* key = */ "property", /* value = */ "media")
                .appendQueryParameter(/* key = */ "dataKey", /* value = */ ENVIRONMENT_PARAM[EnvironmentSwitchUtils.getEnvHostKey()])
                .appendQueryParameter(/* key = */ "service", /* value = */ "membership")
                .appendQueryParameter(/* key = */ "moduleId", /* value = */ announcementParam)
                .appendQueryParameter(/* key = */ "ccode", /* value = */ "tw")
                .appendQueryParameter(/* key = */ "includeDraft", /* value = */ "0")

            val json = client.suspendGet(builder.toString())
            json.toAnnouncements(MAX_ANNOUNCEMENT_COUNT)
        }
    }

    suspend fun getAtosData(userGuid: String): ATosData {
        return withContext(dispatcher) {
            // Initial Http Client
            val httpClient = JsonHttpClientFactory.createClient(TOS_API_HOST, tag = "ATosDataFetchTask")

            // Prepare URI builder
            val builder = BasicUriBuilder.create()
                .path("/api/membership/v2/tos")
                .appendAppId()

            // Get Response
            val json = httpClient.suspendGet(builder.toString())

            // guid comes from the caller, not the reply. agreeRegion uses getString, so a reply
            // without it throws JSONException, while the optString fields fall back to an empty
            // string and a missing tos passes an empty string to ATosStatus.create.
            ATosData(
                guid = userGuid,
                tos = ATosStatus.create(json.optString("tos", "")),
                agreeRegion = json.getString("agreeRegion"),
                title = json.optString("title"),
                btnCloseText = json.optString("btnCloseText"),
                btnMoreText = json.optString("btnMoreText"),
                description = json.optString("text"),
                url = json.optString("url"),
            )
        }
    }

    /**
     * Fetches one challenge by action type; includeProgress is sent as the literal string true or
     * false.
     */
    suspend fun getChallenge(actionType: String, includeProgress: Boolean): Challenge {
        return withContext(dispatcher) {
            // Initial Http Client
            val httpClient = JsonHttpClientFactory.createClient(MEMBERSHIP_API_HOST)

            // Prepare URI builder
            val uriBuilder = BasicUriBuilder.create()
                .path("/api/membership/v2/challenges/$actionType")
                .appendQueryParameter("includeProgress", includeProgress.toString())
                .appendAppId()

            // Get Response
            val json = httpClient.suspendGet(uriBuilder.toString())

            json.toChallenge()
        }
    }

    /**
     * Get Challenge Task
     *
     */
    suspend fun getChallengeTask(): List<Challenge> {
        return withContext(dispatcher) {
            // Initial Http Client
            val httpClient = JsonHttpClientFactory.createClient(MEMBERSHIP_API_HOST)

            // Prepare URI builder
            val builder = BasicUriBuilder.create()
                .path(API_PATH_CHALLENGE_LIST)
                .appendAppId()

            // Get Response
            val json = httpClient.suspendGet(builder.toString())
            // A reply without a challenges array yields an empty list rather than an error.
            val challenges = json.optJSONArray("challenges")?.let { it.toChallengeList() } ?: listOf()

            challenges
        }
    }

    suspend fun getCheckInChallenge(): Challenge {
        // Check-in always asks for progress.
        return getChallenge(ActionType.CHECK_IN.value, true)
    }

    /**
     * Get Crumb
     *
     */
    @Throws(Exception::class)
    suspend fun getCrumb(): String {
        return withContext(dispatcher) {
            // Initial Http Client
            val httpClient = JsonHttpClientFactory.createClient(MEMBERSHIP_API_HOST)

            // Prepare URI builder
            val builder = BasicUriBuilder.create()
                .path(CRUMB_PATH)
                .appendAppId()

            // Get Response
            val json = httpClient.suspendGet(builder.toString())

            // getString throws JSONException when the reply has no crumb, so callers get a failure
            // instead of an empty crumb.
            json.getString("crumb")
        }
    }

    /**
     * Get Dryrun
     *
     * @param actionType
     * @param contextId active, prize activity id .etc
     */
    suspend fun getDryRun(actionType: String, contextId: String? = null): Dryrun {
        return withContext(dispatcher) {
            // Prepare The Body
            val jsonBody = JSONObject().apply {
                // Unlike doAction, the body key is actionType, and appId is sent both in the body
                // and as a query parameter.
                put("actionType", actionType)
                putAppId()
                if (contextId != null){
                    put("contextId", contextId)
                }
            }

            // Initial Http Client
            val httpClient = JsonHttpClientFactory.createClient(MEMBERSHIP_API_HOST)

            // Prepare URI builder
            val builder = BasicUriBuilder.create()
                .path("/api/membership/v2/actions/$actionType/dryrun")
                .appendAppId()

            // Get Response
            val json = httpClient.suspendPost(builder.toString(), jsonBody)

            json.toDryrun()
        }
    }

    /**
     * Get Kimochi
     *
     */
    suspend fun getKimochi(): KimochiData {
        return withContext(dispatcher) {
            // Prepare URI builder
            val builder = BasicUriBuilder.create()
                .path(API_PATH_KIMOCHI_POINT)
                .appendAppId()

            // Initial Http Client
            val httpJsonClient = JsonHttpClientFactory.createClient(MEMBERSHIP_API_HOST)
            val json = httpJsonClient.suspendGet(builder.toString())

            // Every field uses getInt or getString, so any missing key throws JSONException; the
            // reply keys point, expiringPoints and nextExpiryTime map to kimochi, expringPoints
            // and expringDate.
            KimochiData(
                kimochi = json.getInt("point"),
                expringPoints = json.getInt("expiringPoints"),
                expringDate = json.getString("nextExpiryTime"),
            )
        }
    }

    /**
     * Mirrors getAnnouncement but uses promotionBannerParam as moduleId and caps the result at
     * MAX_PROMO_BANNER_COUNT.
     */
    suspend fun getPromoBanner(): List<PromoBanner> {
        return withContext(dispatcher) {
            val httpClient = JsonHttpClientFactory.createClient(EC_GRAPHQL_HOST)
            val builder = BasicUriBuilder.create()
                .path("/app/auc/v1/cms")
                .appendQueryParameter(/* key = */ "property", /* value = */ "media")
                .appendQueryParameter(/* key = */ "dataKey", ENVIRONMENT_PARAM[EnvironmentSwitchUtils.getEnvHostKey()])
                .appendQueryParameter(/* key = */ "service", /* value = */ "membership")
                .appendQueryParameter(/* key = */ "moduleId", /* value = */ promotionBannerParam)
                .appendQueryParameter(/* key = */ "ccode", /* value = */ "tw")
                .appendQueryParameter(/* key = */ "includeDraft", /* value = */ "0")

            val json = httpClient.suspendGet(builder.toString())
            json.toPromoBanners(MAX_PROMO_BANNER_COUNT)
        }
    }

    /**
     * Get Redeem List
     *
     */
    suspend fun getRedeemList(limit: Int): List<Redeem> {
        return withContext(dispatcher) {
            // Initial Http Client
            val httpClient = JsonHttpClientFactory.createClient(MEMBERSHIP_API_HOST)

            // Prepare URI builder
            val builder = BasicUriBuilder.create()
                .path(API_PATH_REDEEM_LIST)
                .appendAppId()
                .appendQueryParameter("tags", "featured")


            val json = httpClient.suspendGet(builder.toString())
            // getJSONArray throws when prizes is absent, unlike getChallengeTask, which falls back
            // to an empty list; limit is handed to toRedeems.
            val arr = json.getJSONArray("prizes")
            arr.toRedeems(limit)
        }
    }

    /**
     * get count of shopping cart
     */
    suspend fun getShoppingCartCount(): Int {
        return withContext(dispatcher) {
            val jsonHttpClient = JsonHttpClientFactory.createClient(EC_GRAPHQL_HOST)
            // The client already carries the host, so only the path is passed, and no appId is
            // added.
            val json = jsonHttpClient.suspendGet("/app/sas/v1/shoppingCartCount")

            // Each step reads a required key, so a missing data, shopping or total throws
            // JSONException.
            json.getJSONObject("data")
                .getJSONObject("shopping")
                .getInt("total")
        }
    }

    /**
     * Get Shopping Point
     *
     */
    suspend fun getShoppingPoint(): ShoppingPoint {
        return withContext(dispatcher) {
            val jsonClient = JsonHttpClientFactory.createClient(MEMBERSHIP_API_HOST)
            // Sends no appId, unlike most other membership calls; PointTask fetches the same path.
            val json = jsonClient.suspendGet(API_PATH_SHOPPING_POINT)

            json.toShoppingPoint()
        }
    }

    /**
     * Replaces the CMS host for every later getAnnouncement, getPromoBanner and
     * getShoppingCartCount call, because the object is one shared instance.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun mockECYQL(mockUrl: String) {
        EC_GRAPHQL_HOST = mockUrl
    }

    /**
     * Redirects every later request that uses MEMBERSHIP_API_HOST.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun mockMembershipApiHost(mockUrl: String) {
        MEMBERSHIP_API_HOST = mockUrl
    }

    /**
     * Affects both getAtosData and verifyReferralCode.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun mockTOSApiHost(mockUrl: String) {
        TOS_API_HOST = mockUrl
    }

    @Throws(Exception::class)
    suspend fun verifyReferralCode(referralCode: String): ReferralVerifyResult {
        return withContext(dispatcher) {

            // Referral lookups go to the TOS host rather than the membership host.
            val httpClient = JsonHttpClientFactory.createClient(TOS_API_HOST)
            // The code is concatenated onto REFERRAL_PATH, so ABC123 gives
            // /api/membership/v2/invitationCode/ABC123 before appId is appended.
            val builder = BasicUriBuilder.create()
                .path(REFERRAL_PATH + referralCode)
                .appendAppId()
            val json = httpClient.suspendGet(builder.toString())

            // Both fields are required; a missing one throws JSONException.
            ReferralVerifyResult(
                challengeId = json.getString("challengeId"),
                name = json.getString("name"),
            )
        }
    }
}
