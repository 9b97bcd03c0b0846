/*
 * Host contract that onboarding pages use to move to the next page, set status bar icon mode, and
 * recolor the background and page counter; it also extends TabPreferenceHost.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment

interface OnboardingPageContainer: TabPreferenceSegmentFragment.TabPreferenceHost {
    fun goToNextPage()
    fun setStatusBarIconMode(forceDarkTheme: Boolean, applyNow: Boolean)
    fun updateBackgroundColor(@ColorInt color: Int)
    fun updatePageCounterTextColor(@ColorInt color: Int)
}
