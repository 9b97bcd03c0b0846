package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.utils.TDSStyledTokenFormat

/**
 * Receives the suggestions for the symbol tokens of pasted text ([symbolRanges]: each token with
 * its range in the text) and turns each token whose keyword the suggestions hold into a
 * highlighted symbol token, last one first so the earlier ranges stay valid.
 */
internal class PasteSymbolCallback(
    private val symbolRanges: Map<String, IntRange>,
    private val keyboardPanel: KeyboardPanel,
    private val symbol: String
) : TDSCallback<TDSLoadSuggestionResult> {

    override fun onSuccess(response: TDSLoadSuggestionResult) {
        keyboardPanel.post {
            keyboardPanel.isSymbolReplacedLoading.value = false
            if (response !is TDSLoadSuggestionResult.Succeed) {
                return@post
            }
            val suggested = response.result.values.flatten().map { it.text }.toSet()
            val textLength = keyboardPanel.inputEt.text?.length ?: return@post
            symbolRanges.entries
                .sortedByDescending { it.value.first }
                .forEach { (token, range) ->
                    val keyword = TDSStyledTokenFormat().getTokenWithoutSymbol(token, symbol)
                    if (keyword in suggested && range.last < textLength) {
                        keyboardPanel.replaceInputWithToken(keyword, range.first, range.last + 1)
                    }
                }
        }
    }

    override fun onFailure(throwable: Throwable) {
        keyboardPanel.post {
            keyboardPanel.isSymbolReplacedLoading.value = false
        }
    }
}
