/*
 * Suspend contract for fetching the signed-in user and message counts, each wrapped in Result,
 * plus a login call that returns nothing.
 */
package com.yahoo.canvass.utility.domain.interactor

import com.yahoo.canvass.stream.data.entity.user.UserResponseWrapper
import com.yahoo.canvass.stream.external.api.CanvassParams

interface UtilityInteractor {
    suspend fun getLoggedInUserDetails(): Result<UserResponseWrapper>
    suspend fun getNewMessageCount(canvassParams: CanvassParams, timestamp: Long): Result<Int>
    suspend fun getTotalMessageCount(canvassParams: CanvassParams): Result<Int>
    suspend fun login()

}
