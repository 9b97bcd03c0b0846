package com.valsatec.android.podcast.core.sub_module

import androidx.lifecycle.LiveData
import com.valsatec.android.podcast.core.model.PCTUserProfile

/** A sub-module that follows the signed-in user; it is handed the profile when the SDK starts. */
interface PCTUserProfileObserver : PCTSubModule {
    fun onUserProfileLiveDataInit(profile: LiveData<PCTUserProfile>)
}
