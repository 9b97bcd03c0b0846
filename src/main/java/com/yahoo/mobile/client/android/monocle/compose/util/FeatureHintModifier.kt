package com.yahoo.mobile.client.android.monocle.compose.util

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalView
import com.yahoo.mobile.client.android.libs.mango.FeatureHint
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureHintConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.FeatureHintConfig
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintManager
import com.yahoo.mobile.client.android.monocle.util.getActivity

/**
 * Shows the feature hint of [featureConfig] for the composable this modifies while [showHint] is
 * true, through MNCFeatureHintManager like the view-based hints: the hint points at the view that
 * hosts the composition, with the config's text and icon, and its display is recorded with the
 * config's repeat settings. [onDismiss] runs when the hint is tapped or removed. The hint is
 * removed when the composable leaves the composition or showHint turns false.
 */
internal fun Modifier.defaultFeatureHint(
    featureConfig: FeatureHintConfig,
    showHint: Boolean,
    onDismiss: () -> Unit = {},
): Modifier = composed {
    val view = LocalView.current
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    DisposableEffect(view, featureConfig.type, showHint) {
        val window = view.getActivity()?.window
        if (showHint && window != null) {
            val content = object : MNCFeatureHintConfiguration() {
                override fun setup(builder: FeatureHint.Builder) {
                    builder.text(featureConfig.text)
                    featureConfig.icon?.let { builder.iconDrawableRes(it) }
                }
            }
            val listener = object : FeatureHint.FeatureHintClickListener {
                override fun onFeatureHintClick(featureHint: FeatureHint) {
                    MNCFeatureHintManager.remove(featureConfig.type)
                }

                override fun onFeatureHintRemoved(featureHint: FeatureHint) {
                    currentOnDismiss()
                }
            }
            MNCFeatureHintManager.show(
                anchor = view,
                window = window,
                config = DefaultFeatureHintConfiguration(view.context, listOf(content), listener),
                type = featureConfig.type,
                repeatCount = featureConfig.repeatCount,
                repeatInterval = featureConfig.repeatInterval,
                isAlwaysShown = featureConfig.isAlwaysShown
            )
        }
        onDispose {
            if (showHint) MNCFeatureHintManager.remove(featureConfig.type)
        }
    }
    this
}
