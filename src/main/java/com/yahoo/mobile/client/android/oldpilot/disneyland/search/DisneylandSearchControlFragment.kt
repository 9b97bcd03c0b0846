/*
 * Shows a toolbar and a search bar whose typed keyword, or a keyword passed in at creation,
 * becomes a shopping search URL that is sent to the app's deep link handler. `searchKeyword` is
 * the shared state: the text watcher, the deep link path and the key listener all read or write it
 * before `launchSearchKeywordAction` builds the query. The view must be created before any of this
 * runs, because `searchBarView` is only assigned in `initSearchBar`. A one-shot window focus
 * listener gives the input focus once the window first becomes focused.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.search

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.SuperApp
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView
import com.yahoo.mobile.client.android.oldpilot.R

class DisneylandSearchControlFragment : Fragment() {

    companion object {
        const val TAG = "DisneylandSearchControlFragment"
        private const val KEY_INPUT = "key_input"

        /**
         * The input is always written into the arguments, even when it is null.
         */
        fun newInstance(input: String?) =
            DisneylandSearchControlFragment().apply {
                arguments = bundleOf(KEY_INPUT to input)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_disneyland_search_control, container, false)

    private lateinit var searchBarView: SearchBarView
    /**
     * Mirrors the search bar's text on every edit and is overwritten by the creation-time input;
     * it starts empty.
     */
    private var searchKeyword: String = ""

    @Suppress("ReturnCount")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                // Sends the toolbar's home button through the activity's back dispatcher, so it
                // follows the same nested back stack handling as a hardware back press.
                requireActivity().onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        initToolBar(rootView)
        initSearchBar(rootView)
        // Runs after the search bar is set up because it may launch a search at once with the
        // passed keyword.
        isDeeplinkHandled()
        activity?.window?.decorView?.viewTreeObserver?.addOnWindowFocusChangeListener(
            windowFocusChangeListener
        )
    }

    override fun onDestroyView() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(windowFocusChangeListener)
        super.onDestroyView()
    }

    /**
     * Acts only once. On the first focus gain it focuses the search input and unregisters itself,
     * and `onDestroyView` removes it if that never happened.
     */
    private val windowFocusChangeListener = object : ViewTreeObserver.OnWindowFocusChangeListener {
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            if (hasFocus) {
                searchBarView.requestSearchInputFocus()
                activity?.window?.decorView?.viewTreeObserver
                    ?.removeOnWindowFocusChangeListener(this)
            }
        }
    }

    private fun isDeeplinkHandled(): Boolean {
        val input = arguments?.getString(KEY_INPUT, null)
        if (input != null) {
            // Consumed once so a recreated view does not launch the same search again.
            arguments?.remove(KEY_INPUT)
            searchKeyword = input
            launchSearchKeywordAction()
        }

        return input != null
    }

    private fun initToolBar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        activity?.setupCommonToolbar(toolbar, true, false)
    }

    private fun initSearchBar(view: View) {
        searchBarView = view.findViewById(R.id.search_bar)
        searchBarView.setOnInputFocusChangeListener(searchBarFocusChangeListener)
        searchBarView.setHintText(R.string.disneyland_search_activity_hint)
        // Only the ACTION_UP of a search or enter key launches the search, so one key press gives
        // one launch. The matching down event returns false.
        searchBarView.setEditTextOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_SEARCH ||
                keyCode == KeyEvent.KEYCODE_ENTER) &&
                event.action == KeyEvent.ACTION_UP
            ) {
                launchSearchKeywordAction()
                return@setEditTextOnKeyListener true
            }
            false
        }

        searchBarView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // do nothing
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // Keeps the keyword in step with the input after each change, so key-triggered
                // searches use the current text.
                searchKeyword = charSequence.toString()
            }

            override fun afterTextChanged(editable: Editable) {
                // do nothing
            }
        })
    }

    private fun launchSearchKeywordAction() {
        // The keyword is URL encoded before it is inserted into the query. An empty keyword yields
        // an empty p parameter.
        val deeplink = "https://tw.buy.yahoo.com/search/product?p=" +
                "${Uri.encode(searchKeyword)}&co_servername=superRewards_searchBar_android" +
                "&utm_source=yahoo&utm_medium=superRewards"
        // Navigation is left to the app-wide deep link handler, and the fragment does not navigate
        // by itself.
        CommonModule.app.handleDeepLink(requireContext(), deeplink)
    }

    /**
     * Each time the input gains focus, this shows the keyboard and calls `understateInput` on the
     * search bar.
     */
    private val searchBarFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            showSoftInput()
            searchBarView.understateInput()
        }
    }

    private fun showSoftInput() {
        // Uses whatever view currently holds focus in the activity; if none does, no keyboard is
        // requested.
        val focusView = activity?.currentFocus
        if (focusView != null) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
            imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Hides the keyboard using the focused view's window token, then clears focus from the search
     * bar. `searchBarView` must already be assigned.
     */
    private fun closeSoftInput() {
        activity?.let { currentActivity ->
            val imm = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
            val focusView = currentActivity.currentFocus
            focusView?.let {
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        searchBarView.clearFocus()
    }
}
