/*
 * Lists the custom feature cues; the filter bar's all-filters cue is the only one.
 */
package com.yahoo.mobile.client.android.monocle.uimodel.featurecue

enum class MNCCustomFeatureCue {
    FilterBarAllFilters
}
