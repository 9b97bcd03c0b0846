/*
 * Syncs the current user with the account state. A logged-in account is set as the current user
 * through the helper, and otherwise the profile for the Yahoo profile type is cleared by passing
 * null.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import com.yahoo.mobile.client.android.abu.common.utils.TripleDotsLogger
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfileType

private class OnCurrentAccountChange {

    fun run() {
        TripleDotsLogger.log("onCurrentAccountChange() isUserLoggedIn? = ${TripleDotsHelper.accountHelper.isUserLoggedIn()}")
        if (TripleDotsHelper.accountHelper.isUserLoggedIn()) {
            TripleDotsHelper.setYahooAccountAsCurrentUser()
        } else {
            TDSEnvironment.setCurrentUserProfile(null, TDSUserProfileType.Yahoo)
        }
    }
}
