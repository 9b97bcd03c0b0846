/*
 * Keeps the search screen's state and keyword in a SavedStateHandle, so both survive process
 * recreation and are exposed as LiveData. Text edits move the state to HINT, a search or enter key
 * release moves it to RESULT, and an unset state defaults to ENTRY.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search

import android.view.KeyEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class SearchControlViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    companion object {
        private const val KEY_STATE = "KEY_STATE"
        private const val KEY_KEYWORD = "KEY_KEYWORD"
    }

    /**
     * Each read returns the handle's LiveData for KEY_STATE, and setting its value writes through
     * to the handle.
     */
    var state: MutableLiveData<State>
        get() = savedStateHandle.getLiveData(KEY_STATE)
        private set(value) { savedStateHandle[KEY_STATE] = value }

    val keyword: LiveData<String> = savedStateHandle.getLiveData(KEY_KEYWORD)

    enum class State {
        ENTRY, HINT, RESULT
    }

    fun onEditTextChanged(s: CharSequence?) {
        // Unchanged text, such as restored text being set again after recreation, is skipped so
        // the state is not forced back to HINT.
        if (!keyword.value.equals(s.toString())) {
            updateKeyword(s.toString())
            state.value = State.HINT
        }
    }

    fun onEditTextKey(keyCode: Int, event: KeyEvent): Boolean {
        return when {
            (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) &&
                    event.action == KeyEvent.ACTION_UP -> {
                startSearch()
                true
            }

            else -> false
        }
    }

    /**
     * Fills in only an unset state, so a restored HINT or RESULT is kept.
     */
    fun resetToDefaultIfNeed() {
        if(state.value == null) {
            state.value = State.ENTRY
        }
    }

    fun startSearch(
        key: String = keyword.value ?: ""
    ) {
        updateKeyword(key)
        state.value = State.RESULT
    }
    fun updateKeyword(key: String) {
        savedStateHandle[KEY_KEYWORD] = key
    }
}
