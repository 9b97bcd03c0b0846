/*
 * Holds the current user profile for the whole process and sends changes to lifecycle-bound
 * observers through LiveData.
 */
package com.yahoo.mobile.client.android.monocle.manager

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.UserProfile

@StabilityInferred(parameters = 0)
internal object UserProfileRegistry {

    private val userProfileWatcher = MutableLiveData<UserProfile?>()
    private var userProfile: UserProfile? = null

    /**
     * Returns early when guid and cookies both match the stored profile, so null and a profile
     * whose guid and cookies are null count as unchanged. Setting LiveData.value must happen on
     * the main thread.
     */
    fun notifyUserProfileChanged(userProfile: UserProfile?) {
        // only update if userProfile changed
        if (userProfile?.guid == this.userProfile?.guid &&
            userProfile?.cookies == this.userProfile?.cookies
        ) return
        this.userProfile = userProfile
        userProfileWatcher.value = userProfile
    }

    @Synchronized
    fun observeUserProfile(lifecycleOwner: LifecycleOwner, observer: Observer<UserProfile?>) {
        // Removing the observer first lets it be bound again to a new owner, because LiveData
        // rejects an observer already attached to another owner.
        userProfileWatcher.removeObserver(observer)
        userProfileWatcher.observe(lifecycleOwner, observer)
    }

    @Synchronized
    fun removeObserveUserProfile(observer: Observer<UserProfile?>) {
        userProfileWatcher.removeObserver(observer)
    }
}
