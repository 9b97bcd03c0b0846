/*
 * Reports which accessibility services are enabled as analytics page parameters.
 * prepareAccessibilityPageParams checks a fixed list of capabilities, feedback types and flags
 * against the services the system AccessibilityManager reports as enabled. For each match it
 * stores "1" under a key built from the platform's string name for that constant. The key builders
 * replace the platform prefix with "AC" and cap keys at 32 characters. Each check queries the
 * manager again, so results reflect the moment of the call, and nothing is cached between calls.
 */
package com.quatador.mobile.analytics

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.annotation.VisibleForTesting

class AccessibilityProvider(context: Context) {
    /**
     * Null when the system service is absent or is not an AccessibilityManager, and every check
     * below then reports false.
     */
    @JvmField
    val accessibilityManager: AccessibilityManager? =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun capabilityToString(capability: Int): String = AccessibilityServiceInfo.capabilityToString(capability)

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun feedbackTypeToString(feedbackType: Int): String = AccessibilityServiceInfo.feedbackTypeToString(feedbackType)

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun flagToString(flag: Int): String? = AccessibilityServiceInfo.flagToString(flag)

    fun getPPKeyForCapability(capability: Int): String {
        // For example, CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT becomes AC_RETRIEVE_WINDOW_CONTENT,
        // which has 26 characters and so is not truncated.
        return capabilityToString(capability).normalizeKey("CAPABILITY_CAN")
    }

    fun getPPKeyForFeedbackType(feedbackType: Int): String {
        val feedbackTypeStr = feedbackTypeToString(feedbackType)
        // The length check keeps substring(1, length - 1) from throwing on a one-character string,
        // and a two-character string yields just "AC_".
        if (feedbackTypeStr.isBlank() || feedbackTypeStr.length < 2) {
            return ""
        }
        // Drop the first and last characters of the feedback type string
        val result = StringBuilder("AC_").append(feedbackTypeStr.substring(1, feedbackTypeStr.length - 1))
        // The platform wraps the feedback name in brackets, so "[FEEDBACK_SPOKEN]" gives
        // AC_FEEDBACK_SPOKEN. Unlike normalizeKey, this keeps the FEEDBACK text and puts "AC_" in
        // front of it.
        return if (result.length > 32) result.substring(0, 32) else result.toString()
    }

    fun getPPKeyForFlag(flag: Int): String {
        return flagToString(flag).normalizeKey("FLAG")
    }

    private fun String?.normalizeKey(prefix: String): String {
        //Only flagToString returns nullable. But for consistency, including nullsafety operator in all these functions
        return if (this.isNullOrBlank()) {
            ""
        } else {
            // replace swaps every occurrence of the prefix, not only a leading one. For example,
            // FLAG_REQUEST_TOUCH_EXPLORATION_MODE becomes AC_REQUEST_TOUCH_EXPLORATION_MODE, which
            // has 33 characters, so the cap cuts it to AC_REQUEST_TOUCH_EXPLORATION_MOD.
            this.replace(prefix, "AC").let {
                if (it.length > 32) it.substring(0, 32) else it
            }
        }
    }

    /**
     * The value is passed as a feedback-type mask, so the result is true when at least one enabled
     * service gives that feedback.
     */
    fun isFeatureEnabled(feature: Int): Boolean =
        accessibilityManager?.getEnabledAccessibilityServiceList(feature)?.isNotEmpty() ?: false

    /**
     * Fetches enabled services of every feedback type and is true if any of them has the
     * capability bit set.
     */
    private fun isCapabilityEnabled(capability: Int): Boolean =
        accessibilityManager?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
            ?.any { (it.capabilities and capability) != 0 } ?: false

    /**
     * Same test as isCapabilityEnabled, applied to each service's flags bitmask.
     */
    private fun isFlagEnabled(flag: Int): Boolean =
        accessibilityManager?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
            ?.any { (it.flags and flag) != 0 } ?: false

    fun prepareAccessibilityPageParams(): EventParamMap? {
        val customMap = HashMap<String, String>()

        if (isCapabilityEnabled(AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES))
            customMap[getPPKeyForCapability(AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES)] = "1"

        if (isCapabilityEnabled(AccessibilityServiceInfo.CAPABILITY_CAN_CONTROL_MAGNIFICATION))
            customMap[getPPKeyForCapability(AccessibilityServiceInfo.CAPABILITY_CAN_CONTROL_MAGNIFICATION)] = "1"

        if (isCapabilityEnabled(AccessibilityServiceInfo.CAPABILITY_CAN_REQUEST_FILTER_KEY_EVENTS))
            customMap[getPPKeyForCapability(AccessibilityServiceInfo.CAPABILITY_CAN_REQUEST_FILTER_KEY_EVENTS)] = "1"

        if (isCapabilityEnabled(AccessibilityServiceInfo.CAPABILITY_CAN_REQUEST_TOUCH_EXPLORATION))
            customMap[getPPKeyForCapability(AccessibilityServiceInfo.CAPABILITY_CAN_REQUEST_TOUCH_EXPLORATION)] = "1"

        if (isCapabilityEnabled(AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT))
            customMap[getPPKeyForCapability(AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT)] = "1"

        if (isFeatureEnabled(AccessibilityServiceInfo.FEEDBACK_AUDIBLE))
            customMap[getPPKeyForFeedbackType(AccessibilityServiceInfo.FEEDBACK_AUDIBLE)] = "1"

        if (isFeatureEnabled(AccessibilityServiceInfo.FEEDBACK_BRAILLE))
            customMap[getPPKeyForFeedbackType(AccessibilityServiceInfo.FEEDBACK_BRAILLE)] = "1"

        if (isFeatureEnabled(AccessibilityServiceInfo.FEEDBACK_GENERIC))
            customMap[getPPKeyForFeedbackType(AccessibilityServiceInfo.FEEDBACK_GENERIC)] = "1"

        if (isFeatureEnabled(AccessibilityServiceInfo.FEEDBACK_HAPTIC))
            customMap[getPPKeyForFeedbackType(AccessibilityServiceInfo.FEEDBACK_HAPTIC)] = "1"

        if (isFeatureEnabled(AccessibilityServiceInfo.FEEDBACK_SPOKEN))
            customMap[getPPKeyForFeedbackType(AccessibilityServiceInfo.FEEDBACK_SPOKEN)] = "1"

        if (isFeatureEnabled(AccessibilityServiceInfo.FEEDBACK_VISUAL))
            customMap[getPPKeyForFeedbackType(AccessibilityServiceInfo.FEEDBACK_VISUAL)] = "1"

        if (isFlagEnabled(AccessibilityServiceInfo.FLAG_ENABLE_ACCESSIBILITY_VOLUME))
            customMap[getPPKeyForFlag(AccessibilityServiceInfo.FLAG_ENABLE_ACCESSIBILITY_VOLUME)] = "1"

        if (isFlagEnabled(AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS))
            customMap[getPPKeyForFlag(AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS)] = "1"

        if (isFlagEnabled(AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS))
            customMap[getPPKeyForFlag(AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS)] = "1"

        if (isFlagEnabled(AccessibilityServiceInfo.FLAG_REQUEST_ACCESSIBILITY_BUTTON))
            customMap[getPPKeyForFlag(AccessibilityServiceInfo.FLAG_REQUEST_ACCESSIBILITY_BUTTON)] = "1"

        if (isFlagEnabled(AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS))
            customMap[getPPKeyForFlag(AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS)] = "1"

        if (isFlagEnabled(AccessibilityServiceInfo.FLAG_REQUEST_TOUCH_EXPLORATION_MODE))
            customMap[getPPKeyForFlag(AccessibilityServiceInfo.FLAG_REQUEST_TOUCH_EXPLORATION_MODE)] = "1"

        if (isFlagEnabled(AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS))
            customMap[getPPKeyForFlag(AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS)] = "1"

        // Returns null instead of an empty map when nothing matched, so callers must handle null.
        // Otherwise the entries go in as custom params on an EventParamMap that carries its
        // defaults.
        return if (customMap.size == 0) null
        else EventParamMap.withDefaults().customParams(customMap)
    }
}
