/*
 * Four suggestion display styles, and @Keep stops their names from being shrunk or renamed.
 */
package com.yahoo.mobile.client.android.monocle.model

import androidx.annotation.Keep

@Keep
enum class MNCSuggestionStyle {
    PopularPrimaryButton,
    PopularSecondaryButton,
    NewFeature,
    HotFeature;
}
