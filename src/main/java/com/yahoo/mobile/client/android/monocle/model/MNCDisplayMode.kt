package com.yahoo.mobile.client.android.monocle.model

/**
 * Define the display mode for item list view.
 */
enum class MNCDisplayMode {

    /**
     * List mode.
     */
    List,

    /**
     * Grid mode.
     */
    Grid;

    companion object {
        /**
         * Get display mode by index.
         */
        fun getByIndex(index: Int) =
            values().let {
                // Any index outside the enum's range, including negative values, falls back to
                // Grid instead of throwing.
                if (index >= 0 && index < values().size) values()[index]
                else Grid
            }
    }
}
