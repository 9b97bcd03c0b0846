/*
 * Returns a copy of a launch state carrying the given daily check-in state. It copies isBackfill
 * by hand, since copy resets it. A null receiver gives null.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.model.gql.TDSDailyCheckInState

internal fun TDSLaunchState?.withChallengeModeEnable(dailyCheckInstate: TDSDailyCheckInState?):TDSLaunchState? {
    return this?.let { launchState ->
        launchState.copy(dailyCheckInstate = dailyCheckInstate).also { newLaunchState ->
            newLaunchState.isBackfill = launchState.isBackfill
        }
    }
}
