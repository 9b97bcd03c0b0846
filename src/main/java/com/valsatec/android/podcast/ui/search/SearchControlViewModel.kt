/*
 * Keeps the search keyword and the screen state in a SavedStateHandle, so both survive recreation.
 * Text edits move the state to HINT, and a search or enter key-up on a non-blank keyword starts
 * the search and moves it to RESULT.
 */
package com.valsatec.android.podcast.ui.search

import android.view.KeyEvent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class SearchControlViewModel(private val savedStateHandle: SavedStateHandle): ViewModel() {

    companion object {
        private const val KEY_KEYWORD = "KEY_KEYWORD"
        private const val KEY_STATE = "KEY_STATE"
    }

    enum class State {
        ENTRY,
        HINT,
        RESULT
    }

    private val keywordLiveData = savedStateHandle.getLiveData<String>(KEY_KEYWORD)
    fun getKeyword(): LiveData<String> = keywordLiveData

    /**
     * The handle returns the same LiveData for a key, so each call reads and writes one shared
     * state.
     */
    fun getState() = savedStateHandle.getLiveData<State>(KEY_STATE)

    fun resetToDefaultIfNeed() {
        if (getState().value == null) {
            getState().value = State.ENTRY
        }
    }

    fun onEditTextChanged(s: CharSequence?) {
        // The first change always updates because the stored keyword starts as null.
        if (keywordLiveData.value.equals(s.toString()).not()) {
            updateKeyword(s.toString())
            getState().value = State.HINT
        }
    }

    fun updateKeyword(key: String) {
        savedStateHandle.set(KEY_KEYWORD, key)
    }

    fun onEditTextKey(keyCode: Int, event: KeyEvent, onPreStartSearch:(String) -> Unit): Boolean {
        val keyword = keywordLiveData.value
        // For example keyword "abc" with ENTER on key-up triggers the search, sets RESULT and
        // returns true; the key-down returns false, leaving it unconsumed.
        if (!keyword.isNullOrBlank() &&
            (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) &&
            (event.action == KeyEvent.ACTION_UP)) {
            onPreStartSearch(keyword)
            updateKeyword(keyword)
            getState().value = State.RESULT
            return true
        } else {
            return false
        }
    }
}
