/*
 * Creates a FeatureHint bound to a window and an anchor view, letting the given configuration fill
 * in the builder before it is built.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import android.annotation.SuppressLint
import android.view.View
import android.view.Window
import com.yahoo.mobile.client.android.libs.mango.FeatureHint

@SuppressLint("ResourceType")
class DefaultFeatureHintBuilder {
    fun build(anchor: View, window: Window, config: MNCFeatureHintConfiguration): FeatureHint {
        val context = anchor.context
        return FeatureHint.Builder(context, window, anchor)
            .also { config.setup(it) }
            .build()
    }
}
