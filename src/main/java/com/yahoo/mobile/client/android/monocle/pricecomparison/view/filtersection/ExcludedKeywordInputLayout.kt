/*
 * Provides a text field whose contents are kept as an excluded-keyword MNCUiFilter in a partner
 * filter set. setFilterSet must run first: it stores the set, makes sure it holds a keyword
 * filter, and wires the TextWatcher and editor-action listener. After that, each edit and each
 * keyboard submit rebuilds the filter from the trimmed text, writes it into the set, and reports
 * it to the change listener. The listener is lateinit, so it must be set before the text can
 * change.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view.filtersection

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.util.InputMethodUtils

/**
 * Layout containing the input for the excluded keywords filter option.
 */
class ExcludedKeywordInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily, on first use after the init block has inflated the layout that contains it.
     */
    private val editText: EditText by lazy { findViewById(R.id.ymnc_filter_excluded_keyword) }
    private lateinit var filterSet: MNCPartnerUiFilterSet
    private lateinit var excludedKeywords: MNCUiFilter

    private lateinit var onExcludedKeywordChangeListener: OnExcludedKeywordChangeListener

    /**
     * Submit actions are consumed by returning true, and other actions return false so they keep
     * their default handling.
     */
    private val editorActionListener = TextView.OnEditorActionListener { textView: TextView, actionId: Int, event: KeyEvent? ->
        when {
            InputMethodUtils.isSubmitAction(actionId) -> {
                val keywords = textView.text.toString()
                updateExcludedKeywords(keywords)
                onExcludedKeywordChangeListener.onExcludedKeywordChanged(excludedKeywords)
                true
            }
            else -> false
        }
    }

    /**
     * Every text change, including ones made through setText, rebuilds the filter and notifies the
     * listener.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateExcludedKeywords(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // do nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // do nothing
        }
    }

    init {
        inflate(context, R.layout.ymnc_filter_excluded_keyword, this)
        orientation = VERTICAL
        gravity = Gravity.TOP
    }

    /**
     * Trims only the ends, e.g. "  used, broken " is stored as "used, broken", and replaces the
     * filter kept in filterSet with the new one.
     */
    private fun updateExcludedKeywords(keywords: String) {
        excludedKeywords = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_excluded_keyword) {
            setName(string(R.string.ymnc_filter_excluded_keyword))
            setValue(keywords.trim()) // remove extra space before and after
        }
        filterSet.updateFilter(excludedKeywords)
        onExcludedKeywordChangeListener.onExcludedKeywordChanged(excludedKeywords)
    }

    fun hideKeyboardAndLeaveFocus() {
        if (editText.isFocused) {
            InputMethodUtils.hideIme(editText)
        }
    }

    /**
     * Clearing the text fires the TextWatcher, which stores an empty keyword filter and notifies
     * the listener.
     */
    fun resetDefaultSetting() {
        editText.setText(null)
    }

    fun setFilterSet(filterSet: MNCPartnerUiFilterSet) {
        this.filterSet = filterSet
        // When the set has no keyword filter yet, an empty one is created and stored in it so
        // later reads find a value.
        excludedKeywords = filterSet.getExcludeKeywords() ?: MNCUiFilter.buildUiFilter(
            R.id.ymnc_filter_excluded_keyword
        ) {
            setValue("")
        }.also { filterSet.updateFilter(it) }
        editText.apply {
            // Existing text is restored before the TextWatcher is attached, so restoring does not
            // fire the callback while the listener may still be unset.
            if (excludedKeywords.value.isNotEmpty()) {
                setText(excludedKeywords.value)
            }
            // TextWatcher will be triggered whenever there is a change in EditText.
            addTextChangedListener(textWatcher)
            // EditorActionListener will be triggered when a submit action is performed on the keyboard.
            setOnEditorActionListener(editorActionListener)
        }
    }

    fun setOnExcludedKeywordChangeListener(listener: OnExcludedKeywordChangeListener) {
        onExcludedKeywordChangeListener = listener
    }

    /**
     * A fun interface, so Kotlin callers can also pass a lambda.
     */
    fun interface OnExcludedKeywordChangeListener {
        fun onExcludedKeywordChanged(filter: MNCUiFilter)
    }
}
