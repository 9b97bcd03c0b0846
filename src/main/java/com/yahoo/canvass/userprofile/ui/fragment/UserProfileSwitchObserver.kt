/*
 * Dispatches each value by an integer mode set at construction. Mode 0 writes the Boolean value to
 * the profile fragment's swipe refresh state. Any other mode passes the target as a
 * BaseSettingViewModel and the value as an IAccount to onAccountChanged.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import androidx.lifecycle.Observer
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingViewModel

/**
 * The multiple mode observer to handle different types of live data.
 */
class UserProfileSwitchObserver : Observer<Any> {
    val target: Any
    val mode: Int

    constructor(target: Any, mode: Int) {
        this.target = target
        this.mode = mode
    }

    /**
     * A target or value whose type does not match the mode fails at its cast and throws.
     */
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val followingQueryFinished = (value as Boolean)
                (target as UserProfileFragment).userProfileSwipeRefreshLayout.isRefreshing = followingQueryFinished
            }
            else -> BaseSettingViewModel.onAccountChanged(target as BaseSettingViewModel, value as IAccount)
        }
    }
}
