/*
 * Defines the onboarding steps, how the step list is put together from three parts, and how pages
 * are numbered. Part one is only WAITING_SSO; parts two and three depend on SegmentOnboarding.
 * isAllStepsFilled and isPartTwoFilled check only the last step of a list. getPageCount numbers
 * only the steps flagged isCountedByPageCounter.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.END
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.LOADING
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.LOGIN
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.NOTIFICATION
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.TAB_PREFERENCE
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.THEME
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.WAITING_SSO
import com.yahoo.mobile.client.android.oldpilot.onboarding.SegmentOnboarding.EXISTING_USER
import com.yahoo.mobile.client.android.oldpilot.onboarding.SegmentOnboarding.NON_LOGIN_USER

object OnboardingStepConfig {
    /**
     * shouldShowOnboarding compares this value with the stored one, so raising it shows onboarding
     * again to users who stored a lower value.
     */
    const val VERSION = 3260
    const val EXPECTED_PAGE_COUNT = 3

    /**
     * Steps that keep every default are skippable, counted pages; only WAITING_SSO, LOADING and
     * END override the flags, and none of the three is counted.
     */
    enum class OnboardingStep(
        val isSkippable: Boolean = true,
        val canGoNextByUI: Boolean = true,
        val isCountedByPageCounter: Boolean = true,
        val isFullscreen: Boolean = false
        ) {
        WAITING_SSO(isSkippable = false, canGoNextByUI = false, isCountedByPageCounter = false, isFullscreen = true),
        LOGIN,
        THEME,
        NOTIFICATION,
        TAB_PREFERENCE,
        LOADING(isSkippable = false, canGoNextByUI = true, isCountedByPageCounter = false, isFullscreen = true),
        END(isSkippable = false, canGoNextByUI = false, isCountedByPageCounter = false)
    }

    fun createStepListPartOne() = listOf(WAITING_SSO)

    fun createStepListPartTwo(segment: SegmentOnboarding) =
            when (segment) {
                // For EXISTING_USER, part two already ends with END, so isAllStepsFilled is true
                // after it; NON_LOGIN_USER gets only LOGIN here.
                EXISTING_USER -> listOf(THEME, TAB_PREFERENCE, NOTIFICATION, LOADING, END)
                NON_LOGIN_USER -> listOf(LOGIN)
            }

    fun createStepListPartThree(segment: SegmentOnboarding) =
            when (segment) {
                EXISTING_USER -> listOf(THEME, TAB_PREFERENCE, NOTIFICATION, LOADING, END)
                // Non-login users get no TAB_PREFERENCE step in part three.
                NON_LOGIN_USER -> listOf(THEME, NOTIFICATION, LOADING, END)
            }

    data class PageCount(val num: Int, val total: Int) {
        /**
         * isVisible is set once from num when the object is built and, as a body property, takes
         * no part in equals or copy; num 1 and num -1 both start hidden.
         */
        var isVisible: Boolean = num > 1
    }

    fun getPageCount(stepList: List<OnboardingStep>, step: OnboardingStep) =
            with(step) {
                // Example: LOADING in [THEME, TAB_PREFERENCE, NOTIFICATION, LOADING, END] gives
                // PageCount(-1, 3).
                if (!step.isCountedByPageCounter) {
                    PageCount(-1, stepList.filter { it.isCountedByPageCounter }.count())
                } else {
                    // Stays -1 when the step is not in the list
                    var n = -1
                    var total = 0
                    // Counts each flagged step and records the running total when the target step
                    // is reached; for NOTIFICATION in that list, total reaches 3 at NOTIFICATION,
                    // giving PageCount(3, 3).
                    for (s in stepList) {
                        if (s.isCountedByPageCounter) {
                            ++total
                        }
                        if (s == step) {
                            n = total
                        }
                    }
                    PageCount(n, total)
                }
            }

    /**
     * Both checks call last(), which throws NoSuchElementException on an empty list.
     */
    fun isAllStepsFilled(stepList: List<OnboardingStep>) = stepList.last() == END
    fun isPartTwoFilled(stepList: List<OnboardingStep>) = stepList.last() != WAITING_SSO
}
