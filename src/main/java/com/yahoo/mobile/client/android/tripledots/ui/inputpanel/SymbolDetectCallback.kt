package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut

/**
 * Receives the suggestions for the symbol keyword being typed ([partialText], the text from the
 * symbol at [symbolIndex] to the cursor at [cursorIndex]) and offers them as shortcuts. A result
 * that comes back after the text there has changed is dropped.
 */
internal class SymbolDetectCallback(
    private val partialText: String,
    private val keyboardPanel: KeyboardPanel,
    private val symbolIndex: Int,
    private val cursorIndex: Int
) : TDSCallback<TDSLoadSuggestionResult> {

    override fun onSuccess(response: TDSLoadSuggestionResult) {
        keyboardPanel.post {
            keyboardPanel.isSymbolReplacedLoading.value = false
            val text = keyboardPanel.inputEt.text ?: return@post
            val isStale = cursorIndex > text.length ||
                text.subSequence(symbolIndex, cursorIndex).toString() != partialText
            if (isStale || response !is TDSLoadSuggestionResult.Succeed) {
                return@post
            }
            val shortcuts = response.result.values.flatten().map { TDSShortcut(it.text) }.distinct()
            keyboardPanel.updateShortcuts(shortcuts)
            keyboardPanel.setSymbolSelected(shortcuts.isNotEmpty())
        }
    }

    override fun onFailure(throwable: Throwable) {
        keyboardPanel.post {
            keyboardPanel.isSymbolReplacedLoading.value = false
            keyboardPanel.updateShortcuts(emptyList())
            keyboardPanel.setSymbolSelected(false)
        }
    }
}
