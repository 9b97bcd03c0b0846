/*
 * Hooks through which the SDK asks the host app for login user data. Each default body does
 * nothing, so unless it is overridden the callback is never invoked.
 */
package com.yahoo.mobile.client.android.tripledots.delegation

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSJomaUser
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile

interface TDSLoginUserProfileDelegate {
    fun onRequireJomaProfile(callback: TDSCallback<TDSJomaUser>) {

    }

    fun onRequireB2bProfile(callback: TDSCallback<TDSUserProfile>) {

    }

    fun onRequireYahooProfile(callback: TDSCallback<TDSUserProfile>) {

    }

    fun onRequireB2bSignOut(callback: TDSCallback<Boolean>) {

    }

    fun onRequireB2bPWebAuthHeaders(callback: TDSCallback<Map<String, String>>) {

    }
}
