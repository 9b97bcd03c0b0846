package com.yahoo.mobile.client.android.mcs.network.repository

import com.yahoo.mobile.client.android.mcs.model.MemberInfo
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingCookieManager
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.network.service.MCSAPIServiceProvider

/**
 * Repository encapsulating the data layer operations related to [MemberInfo].
 * Retrieves requested data from the remote data sources, i.e. GQL
 */
class MemberInfoRepository(
    private val graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>,
    private val cookieManager: MCSShoppingCookieManager,
) {

    /**
     * Fetches member information for current user from GQL.
     *
     * @return Success result containing MemberInfo object on success, or
     *         Failure result containing the caught exception on failure.
     */
    suspend fun getMemberInfo(): Result<MemberInfo> {
        // Any throw, from obtaining the service, reading cookies or the query itself, becomes a
        // failure result; callers never see an exception.
        return try {
            val gqlService = graphQLServiceProvider.provideService()
            // Cookies are read on every call rather than stored, so each request carries the
            // user's current cookies.
            val userCookies = cookieManager.getUserCookies()
            val apiMemberInfo = gqlService.getMemberInfo(userCookies)
            Result.success(apiMemberInfo!!.memberInfo!!)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
