/*
 * Feature hint config that sets only type and text: it is not always shown and has no icon, repeat
 * count or interval.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

open class DefaultFeatureHintConfig (override val type: MNCFeatureHintType, override val text: String) : FeatureHintConfig() {
    override val isAlwaysShown: Boolean
        get() = false

    override val repeatCount: Int?
        get() = null

    override val repeatInterval: Long?
        get() = null

    override val icon: Int?
        get() = null
}
