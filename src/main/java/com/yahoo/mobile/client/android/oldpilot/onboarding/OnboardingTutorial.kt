/*
 * Activity extensions that show or remove the tutorial overlay by delegating to
 * OnboardingTutorialFragment's companion.
 */
@file:JvmName("OnboardingTutorialFragmentKt")

package com.yahoo.mobile.client.android.oldpilot.onboarding

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity

@Suppress("unused")
fun FragmentActivity.popOnboardingTutorial() = OnboardingTutorialFragment.hide(this)

/**
 * Omitting handleOnBackPressed leaves the fragment's back callback disabled.
 */
@Suppress("unused")
fun FragmentActivity.showOnboardingTutorial(
    @LayoutRes tutorialResId: Int,
    onViewCreated: ((View) -> Unit)? = null,
    handleOnBackPressed: (() -> Unit)? = null
) = OnboardingTutorialFragment.show(this, tutorialResId, onViewCreated, handleOnBackPressed)
