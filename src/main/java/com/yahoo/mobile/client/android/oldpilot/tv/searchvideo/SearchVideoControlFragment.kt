/*
 * Runs a video search screen made of a search bar, a Compose hint list and a container that swaps
 * child fragments for the default entry page and the results page. An activity-scoped control view
 * model holds the keyword and a three-value state, and the fragment observes both. On each state
 * change it shows either the hint list or the container, and it replaces or pops the child
 * fragments. Text edits and key presses from the bar go to the view model, while hint clicks
 * either start a search or only copy text into the keyword. A keyword passed in the arguments
 * starts a search when the view is created, and the result child calls back through the host
 * interface to clear the keyword and refocus the bar.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint.SearchVideoHintScreen
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint.SearchVideoHintViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.SearchVideoResultFragment
import java.util.Objects

class SearchVideoControlFragment : Fragment(), SearchVideoResultFragment.SearchResultFragmentHost {

    /**
     * Assigned in initMainView; this and the next two lateinit views exist only after
     * onViewCreated, and any listener or observer that reads them before that throws.
     */
    private lateinit var searchContainer: View
    private lateinit var searchHintView: ComposeView
    private lateinit var searchBarView: SearchBarView

    // Cached default fragment, reused when returning to the entry page.
    private var searchDefaultFragment: SearchVideoDefaultFragment? = null

    /**
     * Scoped to the activity, so state and keyword outlive this fragment's view and are shared
     * with anything else using the same activity; the first access must happen while the fragment
     * is attached.
     */
    private val controlViewModel by lazy {
        createControlViewModel()
    }

    private val hintViewModel by lazy {
        createHintViewModel()
    }

    /**
     * Defers focusing the input until the window first gains focus, then unregisters itself so
     * later focus changes do not steal focus back to the bar.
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
     * Opens the keyboard and applies the understated input look each time the bar's input gains
     * focus.
     */
    private val searchBarFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            showSoftInput()
            searchBarView.understateInput()
        }
    }

    /**
     * Hides the keyboard from whichever view in the activity holds focus, then clears the bar's
     * focus so it stays unfocused until it is focused again.
     */
    private fun closeSoftInput() {
        activity?.let {
            val manager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val v = it.currentFocus
            if (v != null) {
                manager.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }

        searchBarView.clearFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the toolbar home button reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.entity_fragment_search_control, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Routes home through the dispatcher so registered back callbacks run exactly as for a
            // system back press.
            android.R.id.home -> requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()

        GoogleAnalyticsLogger.logScreenView(
            "videosearch",
            GA4Params.PageType.MINIHOME
        )
    }

    override fun onRestartSearch() {
        // Skips the reset while this fragment is itself being removed or detached, when touching
        // the keyword and focus has no visible page to act on.
        if (!isRemoving && !isDetached) {
            resetKeywordAndFocus()
        }
    }

    override fun onSearchResultDetach() {
        if (!isRemoving && !isDetached) {
            resetKeywordAndFocus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initMainView(view)
        initToolBar(view)
        initSearchBar(view)
        // Views are bound first because the observers write to them as soon as LiveData delivers
        // its current value.
        initControlViewModelObserver()

        // isDeeplinkHandled starts a search itself when arguments carry input; only without input
        // is the view model asked to fall back to its default state.
        if (!isDeeplinkHandled()) {
            controlViewModel.resetToDefaultIfNeed()
        }

        activity?.window?.decorView?.viewTreeObserver?.addOnWindowFocusChangeListener(windowFocusChangeListener)
    }

    override fun onDestroyView() {
        // Unregistered here as well, because the listener removes itself only once the window
        // gains focus and it holds a reference to this fragment's views.
        activity?.window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(windowFocusChangeListener)
        super.onDestroyView()
    }

    private fun createControlViewModel(): SearchVideoControlViewModel {
        val activity = requireActivity()
        return ViewModelProvider(activity).get(SearchVideoControlViewModel::class.java)
    }

    private fun createHintViewModel(): SearchVideoHintViewModel {
        val activity = requireActivity()
        return ViewModelProvider(activity).get(SearchVideoHintViewModel::class.java)
    }

    private fun initControlViewModelObserver() {
        controlViewModel.state.observe(viewLifecycleOwner) { state ->
            onControlStateChanged(state)
        }

        controlViewModel.keyword.observe(viewLifecycleOwner) { keyword ->
            applyKeyword(keyword)
        }
    }

    private fun onControlStateChanged(state: SearchVideoControlViewModel.State?) {
        Objects.toString(state)
        // The keyword is read from the view model at the moment the state changes rather than
        // passed with the state, so the page opened uses whatever keyword is current.
        val keyword = controlViewModel.keyword.value

        when (state) {
            SearchVideoControlViewModel.State.ENTRY -> {
                // Transfer from hint to default
                searchHintView.visibility = View.GONE
                searchContainer.visibility = View.VISIBLE

                transferPage(SearchVideoControlViewModel.State.ENTRY, keyword)
            }

            SearchVideoControlViewModel.State.RESULT -> {
                // Transfer from hint to result
                closeSoftInput()
                searchBarView.highlightInput()
                searchHintView.visibility = View.GONE
                searchContainer.visibility = View.VISIBLE

                transferPage(SearchVideoControlViewModel.State.RESULT, keyword)
            }

            SearchVideoControlViewModel.State.HINT -> {
                // The hint list shows only for a non-empty keyword, so "" leaves it hidden and
                // "cat" shows it; the hints are refreshed either way and the page container is
                // hidden.
                searchHintView.visibility = if (TextUtils.isEmpty(keyword)) View.GONE else View.VISIBLE
                hintViewModel.updateHintList(keyword)

                searchContainer.visibility = View.GONE
            }

            null -> {}
        }
    }

    private fun applyKeyword(keyword: String?) {
        // Writes only when the text differs, so text the user just typed and echoed back by the
        // view model is not overwritten and the caret stays in place.
        if (searchBarView.getText() != keyword) {
            searchBarView.setText(keyword)
            // Puts the caret at the end: "cat" gives 3, and null gives 0.
            searchBarView.setSelection(keyword?.length ?: 0)
        }
        searchBarView.understateInput()
    }

    private fun initMainView(view: View) {
        searchContainer = view.findViewById(R.id.search_container)
        // The Compose content is set once; later updates come from the LiveData it observes, not
        // from calling setContent again.
        searchHintView = view.findViewById<ComposeView>(R.id.search_entry_view).apply {
            setContent {
                themedContent()
            }
        }
    }

    @Composable
    private fun themedContent() {
        SuperTheme {
            hintScreenContent()
        }
    }

    @Composable
    private fun hintScreenContent() {
        val modifier = Modifier.fillMaxSize()
        // Wrapped as Compose state so the hint screen recomposes whenever the view model posts a
        // new list.
        val hintList = hintViewModel.hintList.observeAsState()

        // Tapping a hint starts a search, but the copy action only fills the keyword so the user
        // can keep editing.
        SearchVideoHintScreen(
            modifier = modifier,
            searchHintDataState = hintList,
            onItemClick = { hint -> controlViewModel.startSearch(hint) },
            onCopyClick = { keyword -> controlViewModel.updateKeyword(keyword) }
        )
    }

    private fun initSearchBar(view: View) {
        searchBarView = view.findViewById(R.id.search_bar)
        searchBarView.let { bar ->
            bar.setOnInputFocusChangeListener(searchBarFocusChangeListener)
            bar.setHintText(R.string.entity_video_search_hint)
            // Whether the key event is consumed is decided by the view model's return value.
            bar.setEditTextOnKeyListener { _, keyCode, event ->
                controlViewModel.onEditTextKey(keyCode, event)
            }
            bar.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) = Unit
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    controlViewModel.onEditTextChanged(s)
                }
            })
            bar.setCallbasks(object : SearchBarView.Callbacks {
                override fun onClearButtonClick() {}
            })
        }
    }

    private fun initToolBar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        activity?.setupCommonToolbar(
            toolbar = toolbar,
            hasHomeButton = true,
            hasTitle = false
        )
    }

    /**
     * Any non-null input, including an empty string, counts as handled and is passed to
     * startSearch; a null or absent entry returns false.
     */
    private fun isDeeplinkHandled(): Boolean {
        val input = arguments?.getString(KEY_INPUT, null)
        input?.let { controlViewModel.startSearch(it) }
        return input != null
    }

    private fun resetKeywordAndFocus() {
        // Clearing the keyword reaches the bar through the keyword observer, and the focus request
        // then opens the keyboard via the focus listener.
        controlViewModel.updateKeyword("")
        searchBarView.requestSearchInputFocus()
    }

    private fun showSoftInput() {
        val focus = activity?.currentFocus
        focus?.let {
            val imm =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT)
        }
        Objects.toString(focus)
    }

    private fun transferPage(state: SearchVideoControlViewModel.State, currentKey: String?) {
        val fragment: Fragment? = when (state) {
            SearchVideoControlViewModel.State.ENTRY -> {
                // Reuses the cached instance so going back to the entry page keeps the same
                // default fragment.
                searchDefaultFragment ?: SearchVideoDefaultFragment().apply {
                    searchDefaultFragment = this
                }
            }

            SearchVideoControlViewModel.State.RESULT -> {
                // A null keyword yields no fragment, so a RESULT state without a keyword leaves
                // the container unchanged; an existing result child is reused and handed the new
                // keyword.
                currentKey?.let {
                    (
                        childFragmentManager.findFragmentByTag(state.name) as? SearchVideoResultFragment
                            ?: SearchVideoResultFragment.newInstance(currentKey)
                        )
                        .apply {
                            // Make sure child fragment has new keyword
                            inputNewKeyword(currentKey)
                        }
                }
            }

            else -> null
        }

        // For example, the first page goes into an empty container with no back-stack entry, a
        // first RESULT is pushed under the name "RESULT", and a later RESULT finds its tag and
        // pops back to that entry, keeping the fragment that already received the new keyword.
        if (fragment != null) {
            childFragmentManager.let {
                // The first page is committed at once and kept off the back stack, so back from it
                // leaves this screen instead of showing an empty container.
                if (it.findFragmentById(R.id.search_container) == null) {
                    // commitNowAllowingStateLoss() makes the transaction immediate
                    it.beginTransaction().replace(R.id.search_container, fragment, state.name).commitNowAllowingStateLoss()
                } else if (it.findFragmentByTag(state.name) == null) {
                    // A state with no fragment yet is added on top of the back stack under its own
                    // name, so a later pop can return to it.
                    it.beginTransaction().replace(R.id.search_container, fragment, state.name).addToBackStack(state.name).commit()
                } else {
                    // With flags 0, pops every entry above the one named after this state, leaving
                    // that entry on top.
                    it.popBackStack(state.name, 0)
                }
            }
        }
    }

    companion object {
        const val TAG = "SearchControlFragment"

        private const val KEY_INPUT = "key_input"

        /**
         * A null input is still stored, and reading it back gives null, so no search starts and
         * the screen opens in its default state.
         */
        fun newInstance(input: String?): SearchVideoControlFragment {
            return SearchVideoControlFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_INPUT, input)
                }
            }
        }
    }
}
