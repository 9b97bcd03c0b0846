package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureHint

/**
 * Each subclass fills in a FeatureHint.Builder with its text and optional icon.
 */
abstract class MNCFeatureHintConfiguration {
    /**
     * Subclass should implement build FeatureHint here
     */
    abstract fun setup(builder: FeatureHint.Builder)
}
