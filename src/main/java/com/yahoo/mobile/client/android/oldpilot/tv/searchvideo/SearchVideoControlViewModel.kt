/*
 * Keeps the search keyword and screen state (ENTRY, HINT, RESULT) in SavedStateHandle so both
 * survive process recreation. Typing moves the state to HINT with the new text, a Search or Enter
 * key-up moves it to RESULT, and resetToDefaultIfNeed sets ENTRY only when no state has been
 * saved.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo

import android.view.KeyEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class SearchVideoControlViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    companion object {
        private const val KEY_KEYWORD = "KEY_KEYWORD"
        private const val KEY_STATE = "KEY_STATE"
    }

    enum class State { ENTRY, HINT, RESULT }

    val keyword: LiveData<String> = savedStateHandle.getLiveData(KEY_KEYWORD)

    var state: MutableLiveData<State>
        get() = savedStateHandle.getLiveData(KEY_STATE)
        private set(value) {
            savedStateHandle.set(KEY_STATE, value)
        }

    fun onEditTextChanged(s: CharSequence?) {
        // The text is compared with the saved keyword; a null keyword, or a null s (whose toString
        // gives the string "null"), falls through to the else branch.
        when (keyword.value?.equals(s.toString())) {
            true -> {
                // Text unchanged, nothing to update
            }
            else -> {
                updateKeyword(s.toString())
                state.value = State.HINT
            }
        }
    }

    fun onEditTextKey(keyCode: Int, event: KeyEvent): Boolean {
        // Only ACTION_UP triggers a search, so the key-down event of the same press returns false
        // and is not consumed.
        if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) &&
            event.action == KeyEvent.ACTION_UP
        ) {
            startSearch()
            return true
        }
        return false
    }

    fun resetToDefaultIfNeed() {
        if (state.value == null) {
            state.value = State.ENTRY
        }
    }

    fun startSearch(key: String = (keyword.value ?: "")) {
        updateKeyword(key)
        state.value = State.RESULT
    }

    fun updateKeyword(key: String) {
        savedStateHandle.set(KEY_KEYWORD, key)
    }
}
