/*
 * Creates a FeatureCue anchored to a view, letting the given configuration fill in the builder
 * before it is built; the anchor view supplies the context.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import android.annotation.SuppressLint
import android.view.View
import com.yahoo.mobile.client.android.libs.mango.FeatureCue

@SuppressLint("ResourceType")
class DefaultFeatureCueBuilder {
    fun build(anchor: View, config: MNCFeatureCueConfiguration): FeatureCue {
        val context = anchor.context
        return FeatureCue.Builder(context, anchor)
            .also { config.setup(it) }
            .build()
    }
}
