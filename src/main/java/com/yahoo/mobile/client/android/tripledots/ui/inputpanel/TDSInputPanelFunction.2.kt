package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

/**
 * Keeps this list's order and length; an entry whose tag matches one in functions is swapped for
 * it, and functions with unmatched tags are dropped. On duplicate tags the last one in functions
 * wins.
 */
fun List<TDSInputPanelFunction>.replaceFunctions(functions: Set<TDSInputPanelFunction>): List<TDSInputPanelFunction> {
    val functionMap = functions.associateBy { it.tag }
    return this.map { function ->
        functionMap[function.tag] ?: function
    }
}

/**
 * Shows at most the first three entries, then an extend entry tagged "tag_extend".
 */
fun List<TDSInputPanelFunction>.transferToCollapsedFunctions(): List<TDSInputPanelFunction> {
    return this.take(3) + TDSInputPanelFunction("tag_extend", R.drawable.tds_ic_add_inset, string(R.string.tds_input_panel_function_extend))
}

/**
 * Puts a collapse entry tagged "tag_collapse" after the first three, then the rest; with three or
 * fewer, the slice range is empty and nothing follows.
 */
fun List<TDSInputPanelFunction>.transferToExtendedFunctions(): List<TDSInputPanelFunction> {
    return this.take(3).plus(TDSInputPanelFunction("tag_collapse",
        R.drawable.tds_ic_close_inset, string(R.string.tds_input_panel_function_collapse)))
        .plus(this.slice(3..this.size-1))
}
