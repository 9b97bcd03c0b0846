/*
 * Lets the user type a keyword for a new custom tab, checks it on each keystroke, and opens a
 * preview drawer for it. The tab ids passed in through arguments are reduced to the keywords of
 * existing custom tabs. The text watcher rejects input that equals one of those keywords or is
 * longer than the weighted limit, and switches the hint text, its color and the search button's
 * enabled state to match. Focus is chained: once the window gains focus the field requests focus,
 * and the field's focus listener then raises the soft keyboard.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.model.getKeywordForCustomTabId
import com.yahoo.mobile.client.android.oldpilot.newsland.model.isCustomTabId
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch.TabPreferenceSearchActivity.Companion.KEY_TAB_IDS

@StabilityInferred(parameters = 0)
internal class TabPreferenceSearchFragment : Fragment() {
    companion object {
        // Han characters count as two
        private const val SEARCH_KEY_MAX_LENGTH = 20

        /**
         * Bundle stores only ArrayList<String>, so the list is copied into one under the same key
         * the activity reads.
         */
        fun newInstance(customTabs: List<String>): TabPreferenceSearchFragment {
            val params = Bundle()
            params.putStringArrayList(KEY_TAB_IDS, ArrayList(customTabs))
            val fragment = TabPreferenceSearchFragment()
            fragment.arguments = params

            return fragment
        }
    }

    /**
     * The four views are assigned in onViewCreated; the text watcher reads editHint and
     * searchButton, which are set only after it is attached, so no text change may reach it before
     * they are assigned.
     */
    private lateinit var editText: EditText

    private lateinit var clearButton: ImageView

    private lateinit var searchButton: TextView

    private lateinit var editHint: TextView

    /**
     * Keywords of the custom tabs already present; input is rejected only on an exact,
     * case-sensitive match.
     */
    private var customTabsOnly: List<String> = emptyList()

    /**
     * Runs once: focus is requested only after the window has focus, so the keyboard can be shown,
     * and the listener then unregisters itself; onDestroyView removes it in case focus never
     * arrived.
     */
    private val windowFocusChangeListener = object : ViewTreeObserver.OnWindowFocusChangeListener {
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            if (hasFocus) {
                editText.requestFocus()
                activity?.window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(this)
            }
        }
    }

    private val searchBarFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            showSoftInput()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tab_preference_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Non-custom ids are dropped and the rest mapped to their keywords; a missing list gives
        // an empty set of keywords.
        val customTabsKeywords = requireArguments().getStringArrayList(KEY_TAB_IDS)
            ?.filter { it.isCustomTabId() }
            ?.map { it.getKeywordForCustomTabId() }

        customTabsOnly = customTabsKeywords ?: emptyList()

        val toolbar = view.findViewById<Toolbar>(R.id.tab_preference_search_preview_toolbar)
        setup(toolbar)

        clearButton = view.findViewById(R.id.search_indicator_clear)
        clearButton.setOnClickListener {
            // Setting empty text fires the watcher, which hides this button and disables search.
            editText.setText("")
        }

        val searchEdit = view.findViewById<EditText>(R.id.search_indicator_edit)
        searchEdit.setOnFocusChangeListener(searchBarFocusChangeListener)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No operation
            }

            // The duplicate check runs before the length check, so a too-long duplicate shows the
            // repeat hint. Empty input falls to the default branch with search disabled.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                val s: String = sequence?.toString() ?: ""

                if (s.isEmpty()) {
                    clearButton.visibility = View.INVISIBLE
                } else {
                    clearButton.visibility = View.VISIBLE
                }

                if (customTabsOnly.contains(s)) {
                    editHint.text = searchEdit.context.getString(R.string.tab_preference_search_preview_field_repeat_hint)
                    editHint.setTextColor(color(R.color.common_text_price_color))
                    searchButton.isEnabled = false
                } else if (isExceedTextCountLimit(s)) {
                    editHint.text = searchEdit.context.getString(R.string.tab_preference_search_preview_field_limit_hint)
                    editHint.setTextColor(color(R.color.common_text_price_color))
                    searchButton.isEnabled = false
                } else {
                    editHint.text = searchEdit.context.getString(R.string.tab_preference_search_preview_field_default_hint)
                    editHint.setTextColor(color(R.color.common_text_secondary_alt_color))
                    searchButton.isEnabled = s.isNotEmpty()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // No operation
            }
        })

        editText = searchEdit
        editHint = view.findViewById(R.id.tab_preference_search_preview_edit_hint)

        val searchBtn = view.findViewById<TextView>(R.id.tab_preference_search_preview_button)
        // Applies the watcher's enabled rule to the initial text, which has not passed through the
        // watcher yet.
        searchBtn.isEnabled = !editText.text.isNullOrEmpty()
        searchBtn.setOnClickListener {
            val keyword = editText.text

            if (keyword != null && keyword.isNotEmpty()) {
                showSearchPreview(keyword.toString())
            }
        }
        searchButton = searchBtn

        activity?.window?.decorView?.viewTreeObserver?.addOnWindowFocusChangeListener(windowFocusChangeListener)
    }

    override fun onDestroyView() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(windowFocusChangeListener)
        super.onDestroyView()
    }

    private fun isExceedTextCountLimit(text: String): Boolean {
        return calculateTextCount(text) > SEARCH_KEY_MAX_LENGTH
    }

    /**
     * Walks the string by code point so a surrogate pair counts once, weighting Han script as 2
     * and everything else as 1; for example "ab中文" gives 1+1+2+2 = 6, so ten Han characters (20)
     * pass the limit and eleven (22) exceed it.
     */
    private fun calculateTextCount(text: String): Int {
        var pos = 0
        var textCountForEdit = 0

        while (pos < text.length) {
            val codePoint = Character.codePointAt(text, pos)
            pos += Character.charCount(codePoint)
            textCountForEdit += if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                2
            } else {
                1
            }
        }

        return textCountForEdit
    }

    private fun setup(toolbar: Toolbar): AppCompatActivity? {
        toolbar.setTitle(R.string.tab_preference_search_title)
        return requireActivity().setupCommonToolbar(toolbar)
    }

    private fun showSearchPreview(keyword: String) {
        try {
            val modal = TabPreferenceSearchPreviewDrawer.newInstance(keyword)
            // The tag embeds the keyword; an IllegalStateException from show is swallowed, so the
            // tap simply does nothing.
            modal.show(childFragmentManager, "tab_search_driver_$keyword")
        } catch (e: IllegalStateException) {
            // Ignored
        }
    }

    private fun showSoftInput() {
        // Uses the activity's currently focused view; without one, no keyboard is requested.
        val focusedView = activity?.currentFocus ?: return
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
    }
}
