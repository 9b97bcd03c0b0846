/*
 * Contract for storing and reading whether the user has not yet seen onboarding.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

interface OnboardingPreferences {
    fun setHasNotSeenOnboarding(hasNotSeen: Boolean)
    fun hasNotSeenOnboarding(): Boolean
}
