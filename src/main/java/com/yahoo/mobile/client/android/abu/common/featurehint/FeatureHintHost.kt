/*
 * Contract for screens that show feature hints and receive their click, shown and removed events.
 */
package com.yahoo.mobile.client.android.abu.common.featurehint

import android.view.View

interface FeatureHintHost : FeatureHintHelper.EventListener {
    fun showFeatureHint(
        anchor: View,
        featureHintConfig: FeatureHintConfig,
        vibrate: Boolean,
        onResult: ((Boolean) -> Unit)? = null
    )
}
