/*
 * Classifies where the app runs by checking in order: watch UI mode, instant app, then television
 * mode through UiModeManager, defaulting to a regular app. The first match wins, so an instant app
 * on a watch is reported as a watch. Each enum value's string is what callers use as the container
 * type.
 */
package com.quatador.mobile.analytics

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

class YSNContainer(private val context: Context) {

    enum class ContainerType(private val containerType: String) {
        APP("app"),

        INSTANT_APP("instant_app"),

        WATCH("watch"),

        NOTIFICATION("notification"),

        TV("tv"),

        WIDGET("widget"),

        UNKNOWN("unknown");

        override fun toString(): String {
            return containerType
        }
    }

    fun getContainerType(): ContainerType {
        // Check watch
        if (context.resources.configuration.uiMode.and(Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH) {
            return ContainerType.WATCH
        }

        // Check instant
        if (context.packageManager.isInstantApp) {
            return ContainerType.INSTANT_APP
        }

        // Check mobile vs tv
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        uiModeManager?.let {
            // A missing UiModeManager skips this check and falls through to APP.
            if (it.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                return ContainerType.TV
            }
        }

        return ContainerType.APP
    }

    companion object
}
