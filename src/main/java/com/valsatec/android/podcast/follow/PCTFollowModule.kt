/*
 * Implements the PCTFollow hook that receives the user profile LiveData by passing it straight to
 * FollowRepository.initUserProfile.
 */
package com.valsatec.android.podcast.follow

import androidx.lifecycle.LiveData
import com.valsatec.android.podcast.core.model.PCTUserProfile
import com.valsatec.android.podcast.core.sub_module.PCTFollow
import com.valsatec.android.podcast.follow.repository.FollowRepository

class PCTFollowModule : PCTFollow {
    override fun onUserProfileLiveDataInit(profile: LiveData<PCTUserProfile>) {
        FollowRepository.initUserProfile(profile)
    }
}
