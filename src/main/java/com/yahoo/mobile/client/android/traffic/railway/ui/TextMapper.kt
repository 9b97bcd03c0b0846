package com.yahoo.mobile.client.android.traffic.railway.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Shared callback: mode 0 applies the train input semantics for [fallbackText];
 * any other mode maps an input text against [fallbackText].
 */
class TextMapper(
    val fallbackText: String,
    val mode: Int,
) : (Any?) -> Any? {
    /**
     * Mode 0 expects a SemanticsPropertyReceiver and any other mode a String; a different input
     * type throws ClassCastException.
     */
    override fun invoke(input: Any?): Any? = when (mode) {

        0 -> applyTrainInputSemantics(fallbackText, input as SemanticsPropertyReceiver)

        else -> {
            val text = input as String
            when {

                // A blank input shorter than fallbackText yields fallbackText, otherwise the blank
                // is kept; e.g. fallback "Train" with "  " gives "Train".
                text.isBlank() -> {
                    if (text.length < fallbackText.length) {
                        fallbackText
                    } else {
                        text
                    }
                }

                else -> fallbackText + text

            }
        }
    }
}
