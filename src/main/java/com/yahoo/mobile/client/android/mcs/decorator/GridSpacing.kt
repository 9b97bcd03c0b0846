package com.yahoo.mobile.client.android.mcs.decorator

/**
 * Horizontal spacing means adjacent items' spacing.
 * If vertical spacing is unspecified, all items' vertical spacing equals horizontal spacing.
 */
class GridSpacing private constructor(
    val horizontalSpacing: Int = DYNAMIC, val verticalSpacing: Int = DYNAMIC
) {
    companion object {
        /**
         * Sentinel for an unset vertical spacing; real spacings are expected to be non-negative,
         * so -1 cannot clash with one.
         */
        const val DYNAMIC = -1
        fun withSpacing(spacing: Int): GridSpacing = GridSpacing(spacing, DYNAMIC)
        fun withSpacing(horizontalSpacing: Int, verticalSpacing: Int): GridSpacing = GridSpacing(horizontalSpacing, verticalSpacing)
    }
}
