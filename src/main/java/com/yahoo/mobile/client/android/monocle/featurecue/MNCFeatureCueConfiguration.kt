package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureCue

/**
 * Each subclass fills in a FeatureCue.Builder; instances are registered per app property and cue
 * type.
 */
abstract class MNCFeatureCueConfiguration {
    /**
     * Subclass should implement build FeatureCue here
     */
    abstract fun setup(builder: FeatureCue.Builder)
}
