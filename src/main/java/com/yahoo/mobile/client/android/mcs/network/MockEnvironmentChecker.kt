/*
 * Passes both mock checks straight to CoreSharedPreferenceManager on each call and keeps no state
 * of its own, so results follow the stored preferences.
 */
package com.yahoo.mobile.client.android.mcs.network

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.mcs.preference.CoreSharedPreferenceManager

@StabilityInferred(parameters = 1)
internal object MockEnvironmentChecker {
    fun isUseMockEnvironment(): Boolean {
        return CoreSharedPreferenceManager.isUseMockEnvironment()
    }

    fun isLoginMockUser(): Boolean {
        return CoreSharedPreferenceManager.isLoginMockUser()
    }
}
