/*
 * Decides whether onboarding should run by comparing OnboardingStepConfig.VERSION with the last
 * version stored in private SharedPreferences, and records or resets that stored version.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.core.content.edit

private const val PREF_NAME = "super30_onboarding_prefs"
private const val KEY_LAST_SEEN_VERSION = "last_seen_version"

fun Context.shouldShowOnboarding(): Boolean {
    return if (ActivityManager.isUserAMonkey()) {
        // Disable onboarding during Monkey test.
        false
    } else {
        // A missing key reads as 0, so onboarding shows when nothing is stored yet; once
        // notifyOnboardingFinished stores VERSION, it stays hidden until VERSION is raised above
        // the stored value.
        OnboardingStepConfig.VERSION > getPrefs().getInt(KEY_LAST_SEEN_VERSION, 0)
    }
}

fun Context.notifyOnboardingFinished() {
    getPrefs().edit {
        putInt(KEY_LAST_SEEN_VERSION, OnboardingStepConfig.VERSION)
    }
}

/**
 * Storing 0 makes shouldShowOnboarding return true again outside monkey runs.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
fun Context.resetLastSeenOnboardingVersion() {
    getPrefs().edit {
        putInt(KEY_LAST_SEEN_VERSION, 0)
    }
}

private fun Context.getPrefs(): SharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
