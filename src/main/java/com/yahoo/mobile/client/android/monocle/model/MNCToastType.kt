/*
 * Five toast kinds. Their ordinals follow declaration order, so reordering them changes the
 * ordinals.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCToastType {
    Error,
    Success,
    FeatureCue,
    Warning,
    Info
}
