package com.yahoo.mobile.client.android.abu.common.featurehint

import android.app.Activity
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.abu.common.CommonModule

/**
 * Feature Hint Manager for applying hint UI into an anchor. NOTE: this manager only works with
 * [FeatureHintHost]
 */
@StabilityInferred(parameters = 1)
object FeatureHintManager {

    /**
     * Show feature hint into the [anchor] with the given [featureHintConfig]
     * @param anchor a view to apply hint
     * @param featureHintConfig hint data
     * @param vibrate vibrate device or not, default is 'true'
     * @param onResult a callback called after showing feature hint end
     */
    @JvmStatic
    fun request(
        anchor: View,
        featureHintConfig: FeatureHintConfig,
        vibrate: Boolean = true,
        onResult: ((Boolean) -> Unit)? = null,
    ) {
        // A cleared reference or a background state yields null here, which falls through to
        // onResult(false).
        val activity: Activity? = CommonModule.currentForegroundActivityRef.get()
        // The foreground activity must itself implement FeatureHintHost; any other activity gets
        // no hint and onResult(false).
        val featureHintHost = activity as? FeatureHintHost
        featureHintHost?.let {
            // If onResult is null the elvis branch still runs only when there is no host, so the
            // callback fires exactly once either way.
            it.showFeatureHint(anchor, featureHintConfig, vibrate, onResult)
        } ?: onResult?.invoke(false)
    }

    /**
     * Show feature hint into the [anchor] with the given [featureHintConfig]
     * @param dialogFragment an parent dialog fragment to host feature hint fragment
     * @param anchor a view to apply hint
     * @param featureHintConfig hint data
     * @param vibrate vibrate device or not, default is 'true'
     * @param onResult a callback called after showing feature hint end
     */
    @JvmStatic
    fun request(
        dialogFragment: DialogFragment,
        anchor: View,
        featureHintConfig: FeatureHintConfig,
        vibrate: Boolean = true,
        onResult: ((Boolean) -> Unit)? = null,
    ) {
        // The dialog fragment must implement FeatureHintHost itself; otherwise onResult receives
        // false and nothing is shown.
        val featureHintHost = dialogFragment as? FeatureHintHost
        featureHintHost?.let {
            it.showFeatureHint(anchor, featureHintConfig, vibrate, onResult)
        } ?: onResult?.invoke(false)
    }
}
