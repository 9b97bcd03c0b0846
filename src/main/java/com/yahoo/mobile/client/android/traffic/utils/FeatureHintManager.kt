/*
 * Shows a feature hint anchored to a view at most once per stored preference flag. display drops a
 * null anchor and test runs, then checks the flag for the requested cue type and sets it. It then
 * builds the hint from that type's string and colour resources through createFeatureHint and shows
 * it.
 */
package com.yahoo.mobile.client.android.traffic.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.view.featurehint.FeatureHint
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.EnvironmentUtils
import com.yahoo.mobile.client.android.traffic.preference.PreferenceManager

object FeatureHintManager {
    private fun createFeatureHint(
        context: Context,
        view: View,
        window: Window,
        type: FeatureCueType,
    ): FeatureHint {
        return FeatureHint.Builder(context, window, view)
            .text(context.resources.getString(type.title))
            .backgroundColor(ContextCompat.getColor(context, type.backgroundColor))
            .textColor(ContextCompat.getColor(context, type.titleColor))
            .shouldMoveWithAnchor(true)
            .build()
    }

    fun display(activity: Activity, window: Window? = null, view: View?, type: FeatureCueType) {
        // Returning early here leaves the preference flag unset, so the hint can still appear on a
        // later call.
        if (view == null || EnvironmentUtils.isTesting()) return

        when (type) {
            FeatureCueType.METRO_SWITCH -> if (!PreferenceManager.metroSwitchFeatureCueShowed) {
                // The flag is stored before building and showing, so if building throws, the hint
                // is still treated as shown.
                PreferenceManager.metroSwitchFeatureCueShowed = true
                // A window passed in by the caller takes priority; otherwise the activity's own
                // window hosts the hint.
                val window = window ?: activity.window
                createFeatureHint(activity, view, window, type).show()
            }
        }
    }

    /**
     * The values are resource ids, which createFeatureHint resolves to text and colours through
     * the given context.
     */
    enum class FeatureCueType(
        val title: Int,
        val backgroundColor: Int,
        val titleColor: Int,
    ) {
        METRO_SWITCH(
            R.string.traffic_metro_text_feature_hint,
            R.color.bus_color_brand_highlight,
            R.color.bus_color_pure_white,
        ),
    }
}
