/*
 * Fetches the signed-in user and message counts from CanvassApi, and the three fetch methods turn
 * any thrown error into a failed Result. Region and language come from the shared
 * CanvassParamsProvider, while context, namespace and tags come from the caller's params. login
 * builds on getLoggedInUserDetails and writes the outcome into UserAuthUtils.authStatus and the
 * injected canvassUser on the main dispatcher. Both lateinit fields must be injected before any
 * method runs.
 */
package com.yahoo.canvass.utility.domain.interactor

import com.yahoo.canvass.stream.data.service.CanvassApi
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.view.enums.SortType
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.TagUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UtilityInteractorImpl @Inject constructor(): UtilityInteractor {

    companion object

    /**
     * Field-injected after construction; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var canvassApi: CanvassApi

    /**
     * Receives the author name, id and image when login verifies the user.
     */
    @Inject
    lateinit var canvassUser: CanvassUser

    override suspend fun getLoggedInUserDetails() =
        try {
            // Catching Throwable also catches coroutine cancellation, so a cancelled call yields a
            // failed Result instead of propagating.
            Result.success(canvassApi.getLoggedInUserDetails(
                CanvassParamsProvider.canvassParams?.region,
                CanvassParamsProvider.canvassParams?.lang
            ))
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun getNewMessageCount(canvassParams: CanvassParams, timestamp: Long): Result<Int> {
        // Tags are computed outside the try, so an exception here reaches the caller instead of
        // becoming a failed Result.
        val uniontags = TagUtils.getContainTags(canvassParams.unionWithTags)
        val interstags = TagUtils.getFilterTags(canvassParams.intersectionWithTags)

        return try {
            // The timestamp is embedded in the fixed cursor string; a missing countWrapper or
            // count becomes an IllegalArgumentException and thus a failed Result.
            Result.success(canvassApi.getNewMessageCount(
                canvassParams.contextId,
                canvassParams.namespace,
                SortType.NEWEST.toString(),
                "v=1:s=time:t=$timestamp:off=0",
                CanvassParamsProvider.canvassParams?.region,
                CanvassParamsProvider.canvassParams?.lang,
                false,
                false,
                uniontags,
                interstags
            ).countWrapper?.count
                ?: throw IllegalArgumentException("Required value was null."))
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun getTotalMessageCount(canvassParams: CanvassParams): Result<Int> {
        val uniontags = TagUtils.getContainTags(canvassParams.unionWithTags)
        val interstags = TagUtils.getFilterTags(canvassParams.intersectionWithTags)

        return try {
            // Same request shape as the new-count call, minus the timestamp cursor and the two
            // boolean flags.
            Result.success(canvassApi.getTotalMessageCount(
                canvassParams.contextId,
                canvassParams.namespace,
                SortType.NEWEST.toString(),
                CanvassParamsProvider.canvassParams?.region,
                CanvassParamsProvider.canvassParams?.lang,
                uniontags,
                interstags
            ).countWrapper?.count
                ?: throw IllegalArgumentException("Required value was null."))
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun login() {
        // A failed fetch only marks the user UNVERIFIED and leaves canvassUser untouched, so
        // earlier author fields remain.
        getLoggedInUserDetails().onSuccess {
            withContext(Dispatchers.Main){
                val userResponse = it.userResponse
                // A null response or a null or blank id counts as unverified, e.g. id "" gives
                // UNVERIFIED even with a displayName; the null check also lets the else branch use
                // userResponse as non-null.
                if (userResponse?.id.isNullOrBlank() || userResponse == null) {
                    UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.UNVERIFIED
                } else {
                    UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.VERIFIED
                    canvassUser.authorName = userResponse.displayName
                    canvassUser.authorId = userResponse.id
                    canvassUser.authorImage = userResponse.profileImage
                }
            }
        }.onFailure {
            withContext(Dispatchers.Main) {
                UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.UNVERIFIED
            }
        }
    }
}
