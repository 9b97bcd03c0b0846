/*
 * Turns onboarding step events into analytics calls. Each public method maps an OnboardingStep to
 * a section name, a space ID and an event name through the private `when` lookups, then passes
 * them to Yi13nUtil. logScreenView also sends a Google Analytics screen view whose name depends on
 * the step and on isOnboarding. The class keeps no state besides that flag, so calls can come in
 * any order.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import com.yahoo.mobile.client.android.abu.common.app.SuperAppSkin
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.LOGIN
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.NOTIFICATION
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.TAB_PREFERENCE
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.THEME

class OnboardingLogger @JvmOverloads constructor(val isOnboarding: Boolean = true) {
    enum class ClickAction {
        NEXT, SAVE, SKIP
    }

    private fun SuperAppSkin.toI13n(): String {
        return when(this) {
            SuperAppSkin.DEFAULT -> "default"
            SuperAppSkin.PURPLE -> "purple"
        }
    }

    private fun ClickAction.toI13n(): String {
        return when(this) {
            ClickAction.NEXT -> "next"
            ClickAction.SAVE -> "save"
            ClickAction.SKIP -> "skip"
        }
    }

    /**
     * Builds a new mutable map on each call so logClick can add its own keys. P_SEC is always
     * "common" and P_SUBSEC names the step, falling back to an empty string for WAITING_SSO,
     * LOADING and END.
     */
    private fun getBasicParams(step: OnboardingStep): MutableMap<String, String> {
        val section = when(step) {
            THEME -> "theme"
            TAB_PREFERENCE -> "tabpreference"
            NOTIFICATION -> "notification"
            LOGIN -> "login"
            else -> ""
        }
        return mutableMapOf(
            Yi13nParam.P_SEC to "common",
            Yi13nParam.P_SUBSEC to section
        )
    }

    /**
     * Returns null for steps without their own space ID; the space ID group is fetched again on
     * each call.
     */
    private fun spaceId(step: OnboardingStep): Long? {
        return when(step) {
            THEME -> SpaceIdUtils.getSpaceIdGroup().spaceIdTutorialTheme
            TAB_PREFERENCE -> SpaceIdUtils.getSpaceIdGroup().spaceIdTutorialTabPreference
            NOTIFICATION -> SpaceIdUtils.getSpaceIdGroup().spaceIdTutorialNotification
            LOGIN -> SpaceIdUtils.getSpaceIdGroup().spaceIdTutorialLogin
            else -> null
        }
    }

    /**
     * Only THEME, TAB_PREFERENCE and NOTIFICATION have a click event name; LOGIN and every other
     * step fall into the else branch.
     */
    private fun toI13nClickEventName(step: OnboardingStep): String {
        return when(step) {
            THEME -> Yi13nParam.EVENT_TUTORIAL_CLICK_THEME
            TAB_PREFERENCE -> Yi13nParam.EVENT_TUTORIAL_CLICK_TAB_PREFERENCE
            NOTIFICATION -> Yi13nParam.EVENT_TUTORIAL_CLICK_NOTIFICATION
            else -> ""
        }
    }

    /**
     * A drag event name exists only for TAB_PREFERENCE.
     */
    private fun toI13nDragTabEventName(step: OnboardingStep): String {
        return when(step) {
            TAB_PREFERENCE -> Yi13nParam.EVENT_TUTORIAL_DRAG_TAB_PREFERENCE
            else -> ""
        }
    }

    fun logClick(
        onboardingStep: OnboardingStep,
        clickAction: ClickAction,
        selectedSkin: SuperAppSkin? = null
    ) {
        Yi13nUtil.logEvent(
            toI13nClickEventName(onboardingStep),
            spaceId(onboardingStep),
            getBasicParams(onboardingStep).apply {
                // Example: logClick(THEME, SAVE, PURPLE) sends sec=common, subsec=theme, the SLK
                // key set to "save" and elm=purple; elm is left out when no skin is passed.
                this[Yi13nParam.SLK] = clickAction.toI13n()
                selectedSkin?.let { put("elm", selectedSkin.toI13n()) }
            },
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    fun logDragTab(onboardingStep: OnboardingStep) {
        Yi13nUtil.logEvent(
            toI13nDragTabEventName(onboardingStep),
            spaceId(onboardingStep),
            getBasicParams(onboardingStep)
        )
    }

    fun logScreenView(onboardingStep: OnboardingStep) {
        Yi13nUtil.logScreenView(
            Yi13nParam.SCREEN_NAME_TUTORIAL,
            fromUserInteraction = true,
            spaceId = spaceId(onboardingStep),
            params = getBasicParams(onboardingStep)
        )
        // THEME is sent only while onboarding, TAB_PREFERENCE picks tutorial_taborder or
        // newsland_setting by isOnboarding, and WAITING_SSO, LOADING and END return without a
        // Google Analytics call.
        when(onboardingStep) {
            THEME -> {
                if (isOnboarding) {
                    GoogleAnalyticsLogger.logScreenView("tutorial_theme", pageType = GA4Params.PageType.UTILITY)
                }
            }
            NOTIFICATION -> GoogleAnalyticsLogger.logScreenView("tutorial_notification", pageType = GA4Params.PageType.UTILITY)
            TAB_PREFERENCE -> GoogleAnalyticsLogger.logScreenView(if (isOnboarding) "tutorial_taborder" else "newsland_setting", pageType = GA4Params.PageType.UTILITY)
            LOGIN -> GoogleAnalyticsLogger.logScreenView("tutorial_login", pageType = GA4Params.PageType.UTILITY)
            else -> return
        }
    }
}
