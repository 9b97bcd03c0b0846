package com.yahoo.mobile.client.android.monocle.featurecue

import androidx.annotation.DrawableRes

/**
 * MNC FeatureHint Configuration, pairing a MNCFeatureHintType with its hint content
 * */
sealed class FeatureHintConfig {
    abstract val type: MNCFeatureHintType
    abstract val text: String
    /**
     * Null means no icon; a non-null value must be a drawable resource id.
     */
    @get:DrawableRes abstract val icon: Int?
    abstract val repeatCount: Int?
    abstract val repeatInterval: Long?
    abstract val isAlwaysShown: Boolean
}
