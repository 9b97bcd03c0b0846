/*
 * Kinds of feature cue that configurations can be registered under.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

enum class MNCFeatureCueType {
    PromoButton,
    CompareBar,
}
