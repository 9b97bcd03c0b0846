/*
 * Suspending fragment extension returning the fragment's getPointData result unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import com.yahoo.mobile.client.android.abu.membership.api.KimochiData

/**
 * Load point data
 */
private suspend fun UserProfileFragment.loadPointData(): KimochiData {
    return getPointData()
}
