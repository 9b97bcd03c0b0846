/*
 * A fragment that shows a toolbar and a search bar, turns the current keyword into a
 * product-search URL and passes it to the app's deep-link handler. onViewCreated sets up the
 * toolbar and the search bar, launches a keyword handed in through the arguments, and then
 * registers a one-shot window-focus listener. The TextWatcher keeps searchKeyword in step with the
 * typed text, and a search or enter key release launches the URL. When the input gains focus, the
 * soft keyboard is requested.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.activity

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.SuperApp
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView
import com.yahoo.mobile.client.android.abu.monocle_helper.R

@StabilityInferred(parameters = 0)
class DisneylandSearchControlFragment : Fragment() {
    private lateinit var searchBarView: SearchBarView
    /**
     * Holds the keyword that launchSearchKeywordAction reads. It is filled by the TextWatcher or
     * by the argument keyword, and stays empty until one of them sets it.
     */
    private var searchKeyword = ""

    /**
     * Runs once: the first time the window gains focus, it focuses the search input and
     * unregisters itself, so later focus returns leave the input alone.
     */
    private val windowFocusChangeListener = object : ViewTreeObserver.OnWindowFocusChangeListener {
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            if (hasFocus) {
                searchBarView.requestSearchInputFocus()
                activity?.window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(this)
            }
        }
    }

    /**
     * On gaining focus, this asks for the keyboard and calls understateInput. Losing focus does
     * nothing.
     */
    private val searchBarFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            showSoftInput()
            searchBarView.understateInput()
        }
    }

    private fun closeSoftInput() {
        activity?.let {
            val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = it.currentFocus
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }
        searchBarView.clearFocus()
    }

    private fun initSearchBar(rootView: View) {
        searchBarView = rootView.findViewById(R.id.search_bar)
        searchBarView.apply {
            setOnInputFocusChangeListener(searchBarFocusChangeListener)
            setHintText(R.string.monocle_helper_disneyland_search_hint)
            // Search or enter key released starts the search
            setEditTextOnKeyListener { _, keyCode, event ->
                when {
                    // Any other key returns false, so the view still handles it normally.
                    keyCode != KeyEvent.KEYCODE_SEARCH && keyCode != KeyEvent.KEYCODE_ENTER -> false
                    // Only the release triggers the search, so one press launches one search
                    // rather than one on down and one on up.
                    event.action != KeyEvent.ACTION_UP -> false
                    else -> {
                        launchSearchKeywordAction()
                        true
                    }
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    searchKeyword = s.toString()
                }
                override fun afterTextChanged(s: Editable) {}
            })
        }
    }

    private fun initToolBar(rootView: View) {
        val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
        activity?.let { it.setupCommonToolbar(toolbar, true, false) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.monocle_helper_fragment_disneyland_search_control, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is needed for onOptionsItemSelected to receive the toolbar's home item.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initToolBar(rootView)
        initSearchBar(rootView)
        // The Boolean result is ignored. A passed keyword launches its search at once, before the
        // focus listener is registered.
        isDeeplinkHandled()
        activity?.window?.decorView?.viewTreeObserver?.addOnWindowFocusChangeListener(windowFocusChangeListener)
    }

    override fun onDestroyView() {
        // Removes the listener here as well, in case the window never gained focus while the view
        // existed.
        activity?.window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(windowFocusChangeListener)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow is routed through the back dispatcher, so it acts like a system
                // back press.
                requireActivity().onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun isDeeplinkHandled(): Boolean {
        // Returns true only for a non-null keyword. newInstance(null) stores null, so nothing is
        // launched and the result is false.
        return arguments?.getString(KEY_INPUT, null)?.let {
            // Consumed once so a recreated view does not launch the same search again.
            arguments?.remove(KEY_INPUT)
            searchKeyword = it
            launchSearchKeywordAction()
            true
        } ?: false
    }

    private fun launchSearchKeywordAction() {
        // The keyword is URL encoded before it is inserted into the query.
        val url = "https://tw.buy.yahoo.com/search/product?p=${Uri.encode(searchKeyword)}" +
            "&co_servername=superRewards_searchBar_android" +
            "&utm_source=yahoo&utm_medium=superRewards"

        CommonModule.app.handleDeepLink(requireContext(), url)
    }

    private fun showSoftInput() {
        val focusView = activity?.currentFocus
        val success = if (focusView != null) {
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The result reports whether the input method accepted the request. With no focused
            // view, success is simply false.
            inputMethodManager.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
        } else false

        Log.d(TAG, "showSoftInput success=$success focusView=$focusView")
    }

    companion object {
        const val TAG = "DisneylandSearchControlFragment"
        private const val KEY_INPUT = "key_input"

        /**
         * The keyword, or null, is stored under KEY_INPUT and read by isDeeplinkHandled once the
         * view is created.
         */
        fun newInstance(input: String?) = DisneylandSearchControlFragment().apply {
            arguments = Bundle().apply { putString(KEY_INPUT, input) }
        }
    }
}
