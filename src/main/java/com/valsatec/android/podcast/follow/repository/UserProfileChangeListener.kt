/*
 * Forwards each user profile change to FollowRepository.onUserProfileChanged in a new coroutine on
 * the repository's dispatcher, so the caller does not wait; the empty handler discards any
 * exception that call throws.
 */
package com.valsatec.android.podcast.follow.repository

import com.valsatec.android.podcast.core.model.PCTUserProfile
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class UserProfileChangeListener : (PCTUserProfile) -> Unit {
    override fun invoke(userProfile: PCTUserProfile) {
        CoroutineScope(FollowRepository.coroutineDispatcher.plus(SupervisorJob())).launch(CoroutineExceptionHandler { _, _ ->
        }) {
            FollowRepository.onUserProfileChanged(userProfile)
        }
    }
}
