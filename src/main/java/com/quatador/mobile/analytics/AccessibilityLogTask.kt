/*
 * Rebuilds the shared accessibility provider from the app context on each run and asks it for page
 * params. Only when it returns some are they tagged with an SDK name and logged as a standard
 * accessibility event.
 */
package com.quatador.mobile.analytics

internal class AccessibilityLogTask : Runnable {

    override fun run() {
        Analytics.instance.accessibilityProvider = Analytics.createAccessibilityProvider(Analytics.instance.context)
        val pageParams =
            Analytics.instance.accessibilityProvider.prepareAccessibilityPageParams()

        if (pageParams != null) {
            pageParams.sdkName("oathanalytics_android")
            Analytics.instance.logEvent(
                "accessibility",
                Config.EventType.STANDARD,
                Config.EventTrigger.UNCATEGORIZED,
                pageParams
            )
        }
    }
}
