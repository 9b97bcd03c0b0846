/*
 * Runs a video search screen that switches between a default page, a result page and a hint list,
 * based on a state held in an activity-scoped view model. Search bar keystrokes and text changes
 * go into that view model. Observers on its state and keyword LiveData then set view visibility,
 * the soft keyboard, the search bar text and which child fragment sits in the search container. An
 * input argument, when present, starts a search at once; without one the view model is reset to
 * its default. A window focus listener focuses the search input the first time the window gains
 * focus.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.search.SearchControlViewModel.State
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchhint.HintViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchhint.SearchHintScreen
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchhint.SearchHintViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.SearchResultFragment
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.SearchVideoDefaultFragment

class SearchControlFragment : Fragment(), SearchResultFragment.SearchResultFragmentHost {

    companion object {
        const val TAG = "SearchControlFragment"

        private const val KEY_INPUT = "key_input"

        /**
         * A null input means no search is started on creation, so onViewCreated falls back to
         * resetting the view model.
         */
        fun newInstance(input: String?): SearchControlFragment {
            return SearchControlFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_INPUT, input)
                }
            }
        }
    }

    /**
     * Caches the default page so each return to ENTRY reuses one instance instead of building a
     * new fragment.
     */
    private var searchDefaultFragment: SearchVideoDefaultFragment? = null

    /**
     * Both view models come from the activity's provider, so they are shared with other fragments
     * of that activity and outlive this fragment's views; being lazy, first access needs the
     * fragment attached or requireActivity throws.
     */
    private val controlViewModel by lazy {
        ViewModelProvider(requireActivity())[SearchControlViewModel::class.java]
    }

    private val hintViewModel by lazy {
        ViewModelProvider(requireActivity())[SearchHintViewModel::class.java]
    }

    private lateinit var searchContainer: View
    private lateinit var searchHintView: ComposeView
    private lateinit var searchBarView: SearchBarView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onOptionsItemSelected would not receive the toolbar home
        // item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.entity_fragment_search_control, container, false)
        // Pads the root by the top system inset so content sits below the status bar, and returns
        // the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            view.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            insets
        }
        // Asks for a new inset dispatch so the listener above runs; this needs a non-null
        // container.
        ViewCompat.requestApplyInsets(container!!)
        return view
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // Views must be bound before observers are registered, because LiveData delivers its
        // current value at once and those callbacks touch the lateinit views.
        initMainView(rootView)
        initToolBar(rootView)
        initSearchBar(rootView)

        initControlViewModelObserver()

        // isDeeplinkHandled also starts the search as a side effect, so the reset runs only when
        // no input argument was given.
        if (!isDeeplinkHandled()) {
            controlViewModel.resetToDefaultIfNeed()
        }

        // Removed again in onDestroyView in case the window never gained focus while the view was
        // alive.
        activity?.window?.decorView?.viewTreeObserver?.addOnWindowFocusChangeListener(windowFocusChangeListener)
    }

    override fun onDestroyView() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(windowFocusChangeListener)
        super.onDestroyView()
    }

    override fun onRestartSearch() {
        // Skipped while the fragment is being removed or is detached, so a leaving screen does not
        // clear the keyword or grab focus.
        if (!isRemoving && !isDetached) {
            resetKeywordAndFocus()
        }
    }

    override fun onSearchResultDetach() {
        if (!isRemoving && !isDetached) {
            resetKeywordAndFocus()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Hides the keyboard using the token of whatever view has focus, then clears the search bar's
     * focus so its focus listener does not show the keyboard again.
     */
    private fun closeSoftInput() {
        activity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            it.currentFocus?.let { focusView -> imm.hideSoftInputFromWindow(focusView.windowToken, 0) }
        }
        searchBarView.clearFocus()
    }

    private fun initControlViewModelObserver() {
        controlViewModel.state.observe(viewLifecycleOwner) { state ->
            Log.d(TAG, "initViewModelObserver state $state")
            val currentKey = controlViewModel.keyword.value
            // ENTRY and RESULT show the page container and swap child fragments; HINT hides the
            // container and shows suggestions; any other state leaves the views unchanged.
            when (state) {
                State.ENTRY -> {
                    searchHintView.visibility = View.GONE
                    searchContainer.visibility = View.VISIBLE
                    transferPage(state, currentKey)
                }
                State.RESULT -> {
                    closeSoftInput()
                    searchBarView.highlightInput()
                    searchHintView.visibility = View.GONE
                    searchContainer.visibility = View.VISIBLE
                    transferPage(state, currentKey)
                }
                State.HINT -> {
                    // Suggestions show only for a non-empty keyword; with an empty keyword both
                    // the hint list and the container are hidden.
                    searchHintView.visibility = if (!currentKey.isNullOrEmpty()) View.VISIBLE else View.GONE
                    hintViewModel.updateHintList(currentKey)
                    searchContainer.visibility = View.GONE
                }
                else -> {}
            }
        }
        controlViewModel.keyword.observe(viewLifecycleOwner) { keyword ->
            if (searchBarView.getText() != keyword) {
                searchBarView.setText(keyword)
                searchBarView.setSelection(keyword?.length ?: 0)
            }
            searchBarView.understateInput()
        }
    }

    private fun initMainView(rootView: View) {
        searchContainer = rootView.findViewById(R.id.search_container)
        // The Compose hint list observes hintList as state; a tap on an item starts a search and
        // the copy action only puts the text into the keyword.
        searchHintView = rootView.findViewById<ComposeView>(R.id.search_hint_view).apply {
            setContent {
                SuperTheme {
                    SearchHintScreen(
                        modifier = Modifier.fillMaxSize(),
                        searchHintDataState = hintViewModel.hintList.observeAsState(),
                        onItemClick = { text -> controlViewModel.startSearch(text) },
                        onCopyClick = { text -> controlViewModel.updateKeyword(text) })
                }
            }
        }
    }

    private fun initSearchBar(rootView: View) {
        searchBarView = rootView.findViewById(R.id.search_bar)
        searchBarView.run {
            setOnInputFocusChangeListener(searchBarFocusChangeListener)
            setHintText(R.string.entity_video_search_hint)
            // The view model's return value decides whether the key event is consumed.
            setEditTextOnKeyListener { _, keyCode, event ->
                controlViewModel.onEditTextKey(keyCode, event)
            }
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Every edit is passed on, so the view model can update the keyword and state,
                    // which flow back through the observers above.
                    controlViewModel.onEditTextChanged(s)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun afterTextChanged(s: Editable) {

                }
            })
            setCallbasks(object : SearchBarView.Callbacks {
                override fun onClearButtonClick() {
                }
            })
        }
    }

    private fun initToolBar(rootView: View) {
        val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
        (activity as FragmentActivity?)?.setupCommonToolbar(toolbar, true, false)
    }

    private fun isDeeplinkHandled(): Boolean {
        // Only null counts as absent, so an empty string still starts a search and returns true.
        val deviceKeyword = arguments?.getString(KEY_INPUT, null)
        if (deviceKeyword != null) {
            controlViewModel.startSearch(deviceKeyword)
        }
        return deviceKeyword != null
    }

    private fun resetKeywordAndFocus() {
        // Clearing goes through the view model, and the keyword observer then empties the bar's
        // text.
        controlViewModel.updateKeyword("")
        searchBarView.requestSearchInputFocus()
    }

    /**
     * Asks for the keyboard with SHOW_IMPLICIT for the focused view; with no focused view it does
     * nothing and logs success=false.
     */
    private fun showSoftInput() {
        val focusView = activity?.currentFocus
        val success = if (null != focusView) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
        } else {
            false
        }
        Log.d(TAG, "showSoftInput success=$success focusView=$focusView")
    }

    /**
     * Picks the page for the state, then chooses a transaction by what the container already
     * holds.
     */
    private fun transferPage(cpState: State, keyword: String?) {
        val fragment = when (cpState) {
            State.ENTRY -> {
                searchDefaultFragment
                    ?: SearchVideoDefaultFragment().apply {
                        searchDefaultFragment = this
                    }
            }
            // A RESULT state with a null keyword has no page to show, so nothing changes.
            State.RESULT -> if (keyword == null) {
                null
            } else {
                // Reuses a result fragment already tagged "RESULT" and hands it the new keyword; a
                // new one is created only when none is found.
                val resultFragment = childFragmentManager.findFragmentByTag(cpState.name)
                    ?.takeIf { it is SearchResultFragment }
                    ?.let { it as SearchResultFragment }
                    ?: SearchResultFragment.newInstance(keyword)
                resultFragment.apply { inputNewKeyword(keyword) }
            }
            else -> null
        }

        @Suppress("FoldInitializerAndIfToElvis")
        if (fragment == null) {
            return
        }

        val targetState = cpState

        // An empty container gets a plain replace committed now, so a lookup by tag sees it at
        // once on the next call; this first page adds no back stack entry.
        if (childFragmentManager.findFragmentById(R.id.search_container) == null) {
            childFragmentManager
                    .beginTransaction()
                    .replace(R.id.search_container, fragment, targetState.name)
                    .commitNowAllowingStateLoss()
        } else if ((childFragmentManager.findFragmentByTag(targetState.name) == null)) {
            childFragmentManager
                    .beginTransaction()
                    .replace(R.id.search_container, fragment, targetState.name)
                    .addToBackStack(targetState.name)
                    .commit()
        } else {
            // The page is already in the manager, so entries above the one with its name are
            // popped with flags 0, which keeps that entry and shows its page again.
            childFragmentManager.popBackStack(targetState.name, 0)
        }
    }

    // Focuses the search input once the window gains focus, then stops listening.
    private val windowFocusChangeListener = object : ViewTreeObserver.OnWindowFocusChangeListener {
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            if (hasFocus) {
                searchBarView.requestSearchInputFocus()
                activity?.window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(this)
            }
        }
    }

    /**
     * Gaining focus brings up the keyboard and sets the bar's input back to its understated look.
     */
    private val searchBarFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            showSoftInput()
            searchBarView.understateInput()
        }
    }

    private val hintViewListener = object : HintViewHolder.Listener {
        override fun onItemClick(text: String) {
            controlViewModel.startSearch(text)
        }

        override fun onCopyClick(text: String) {
            controlViewModel.updateKeyword(text)
        }
    }
}
