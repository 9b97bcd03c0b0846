/*
 * Handles the outcome of an avatar change request: on success it clears the fragment's cached user
 * profile through its view model, while a failure does nothing.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

/**
 * Callback executed after an avatar change request completes.
 */
internal class AvatarChangeCallback(private val fragment: C2cProfileFragment) : TDSCallback<Unit> {
    override fun onSuccess(response: Unit) {
        fragment.viewModel.clearUserProfileCache()
    }

    override fun onFailure(throwable: Throwable) {
    }
}
