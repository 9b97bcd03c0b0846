/*
 * Holds the settings for an input panel as a Parcelable data class. A mutable Builder gathers
 * them, and build() turns the Builder into a config. The companion build(block) creates a Builder,
 * runs the block on it and then calls build(). inputText is the only var, and build() leaves it
 * null.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TDSInputSymbolConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSInputPanelConfig(
    val symbolConfig: TDSInputSymbolConfig?,
    val shortcuts: List<TDSShortcut>,
    val functions: List<TDSInputPanelFunction>,
    val broadcastViewerFunctions: List<TDSInputPanelFunction>,
    val inputHint: String,
    val inputTextLengthLimit: Int,
    val showNicknameOnInputHint: Boolean,
    var inputText: String? = null,
    internal val reservedInputHint: String
) : Parcelable {

    class Builder {
        var symbolConfig: TDSInputSymbolConfig? = null
        val shortcuts = mutableListOf<TDSShortcut>()
        val functions = mutableListOf<TDSInputPanelFunction>()
        val broadcastViewerFunctions = mutableListOf<TDSInputPanelFunction>()
        /**
         * This default is evaluated each time a Builder is constructed, before any block can
         * overwrite it.
         */
        var inputHint = string(R.string.tds_input_panel_hint)
        var inputTextLengthLimit = DEFAULT_TEXT_LENGTH_LIMIT
        var showNicknameOnInputHint = false

        fun build(): TDSInputPanelConfig {
            // The Builder's mutable lists are passed as they are, so later edits to that Builder's
            // lists also show in this config.
            return TDSInputPanelConfig(
                symbolConfig,
                shortcuts,
                functions,
                broadcastViewerFunctions,
                inputHint,
                inputTextLengthLimit,
                showNicknameOnInputHint,
                reservedInputHint = inputHint
            )
        }
    }

    companion object {
        /**
         * Int.MAX_VALUE leaves input length effectively uncapped unless a builder sets a smaller
         * limit.
         */
        const val DEFAULT_TEXT_LENGTH_LIMIT = Int.MAX_VALUE

        fun build(block: Builder.() -> Unit): TDSInputPanelConfig {
            return Builder().apply(block).build()
        }
    }
}
