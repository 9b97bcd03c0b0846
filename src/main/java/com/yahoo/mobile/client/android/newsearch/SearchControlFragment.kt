/*
 * Hosts the search screen: a SearchBarView for typing and a Compose screen that shows hot, hint
 * and history lists, all driven by a SearchControlViewModel scoped to the activity. Typed text and
 * key presses go into the view model, and its keyword LiveData is written back into the search
 * bar. Searches started from clicks, deep-link arguments or the keyboard hand the view model
 * handleSearchUrlAction, so a resulting URL goes to the app's deep-link handler. onViewCreated
 * must set up the search bar before the keyword observer, because the observer writes into the
 * lateinit searchBarView.
 */
package com.yahoo.mobile.client.android.newsearch

import android.content.Context
import android.content.DialogInterface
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
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.newsearch.entry.SearchHotData
import com.yahoo.mobile.client.android.newsearch.hint.SearchHintData
import com.yahoo.mobile.client.share.logging.Log

/**
 * Fragment containing search input view for displaying search history, trending topics and
 * search autocomplete results.
 */
class SearchControlFragment : Fragment() {

    /**
     * The same space id is used for the screen-view log in onResume and for every click event in
     * logClickEvent.
     */
    private val spaceId = SpaceIdUtils.spaceIdGroup.spaceIdHomeSearch

    /**
     * Lazy, and taken from the activity's ViewModelProvider, so every fragment of the same
     * activity gets one shared instance; the first access must come after attach, or
     * requireActivity throws.
     */
    private val controlViewModel: SearchControlViewModel by lazy {
        createControlViewModel()
    }

    private var searchEntryView: ComposeView? = null

    private lateinit var searchBarView: SearchBarView

    private fun closeSoftInput() {
        activity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            it.currentFocus?.let { focusView ->
                imm.hideSoftInputFromWindow(focusView.windowToken, 0)
            }
        }
        searchBarView.clearFocus()
    }

    private fun createControlViewModel(): SearchControlViewModel =
        ViewModelProvider(requireActivity()).get(SearchControlViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this the fragment is not offered menu items, so the toolbar home tap would never
        // reach onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.browser_fragment_search_control, container, false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home button (enabled in initToolBar) is sent through the back
            // dispatcher, so it acts like a system back press; any other item goes to the default
            // handling.
            android.R.id.home -> {
                requireActivity().onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_HOME_SEARCH, true, spaceId)
        GoogleAnalyticsLogger.logScreenView("websearch", GA4Params.PageType.MINIHOME)
        // Runs on every resume, not only on first creation, so the history is rechecked each time
        // the screen comes back to the foreground.
        controlViewModel.refreshHistoryKeywordsIfNeed()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initMainView(rootView)
        initToolBar(rootView)
        initSearchBar(rootView)
        initControlViewModelObserver()
        // A non-empty input argument starts a search right away.
        handleDeeplink()
        controlViewModel.initState()

        // The listener is registered on the activity's decor view, which outlives this fragment's
        // view. It removes itself after the window gains focus, and onDestroyView removes it if
        // that has not happened yet.
        val viewTreeObserver: ViewTreeObserver? = activity?.window?.decorView?.viewTreeObserver
        // Added after the search bar exists, since the listener calls searchBarView when the
        // window gains focus.
        viewTreeObserver?.addOnWindowFocusChangeListener(windowFocusChangeListener)
    }

    override fun onDestroyView() {
        activity?.window?.decorView?.viewTreeObserver
            ?.removeOnWindowFocusChangeListener(windowFocusChangeListener)
        super.onDestroyView()
    }

    /**
     * Reads the string stored by newInstance; for example newInstance("weather") starts a search
     * for "weather" and returns true, while null or "" starts nothing and returns false.
     */
    private fun handleDeeplink(): Boolean {
        val input = arguments?.getString(KEY_INPUT, null)
        if (!input.isNullOrEmpty()) {
            startSearch(input)
        }
        return !input.isNullOrEmpty()
    }

    private fun startSearch(key: String) {
        // Does nothing when the fragment has no view, for example after onDestroyView; otherwise
        // the search is handed to the view model through ScopeHelper.postInScope on the root view.
        view?.let { rootView ->
            with(ScopeHelper) {
                rootView.postInScope {
                    controlViewModel.startSearch(key, handleSearchUrlAction)
                }
            }
        }
    }

    /**
     * Kept as one field so the click path and the keyboard path pass the same callback to the view
     * model.
     */
    private val handleSearchUrlAction: (url: String) -> Unit = { url: String ->
        handleSearchUrl(url)
    }

    private fun handleSearchUrl(url: String) {
        // requireContext throws if the callback arrives after the fragment has been detached.
        CommonModule.app.handleDeepLink(requireContext(), url)
    }

    private fun initControlViewModelObserver() {
        // Bound to the view lifecycle, so the observer is dropped in onDestroyView and registered
        // again with each new view.
        controlViewModel.keyword.observe(viewLifecycleOwner) { text ->
            syncSearchBarText(text)
        }
    }

    private fun syncSearchBarText(text: String?) {
        // Equal text is left alone, so the caret stays where the user put it while typing; new
        // text is set with the caret at its end, e.g. "news" gives selection 4 and null gives 0.
        if (searchBarView.getText() != text) {
            searchBarView.setText(text)
            val length = text?.length ?: 0
            searchBarView.setSelection(length)
        }
        searchBarView.understateInput()
    }

    private fun initMainView(rootView: View) {
        // setContent is called once; later changes reach the screen through the observeAsState
        // values read in renderSearchScreen.
        searchEntryView = rootView.findViewById<ComposeView>(R.id.search_entry_view).apply {
            setContent {
                renderThemedContent()
            }
        }
    }

    @Composable
    private fun renderThemedContent() {
        SuperTheme {
            renderSearchScreen()
        }
    }

    @Composable
    private fun renderSearchScreen() {
        // Each value is null until its LiveData first emits, so the lists may reach
        // SearchEntryScreen as null.
        val state: SearchControlViewModel.State? by controlViewModel.state.observeAsState()
        val hotList: List<SearchHotData>? by controlViewModel.hotList.observeAsState()
        val trendingList: List<SearchHintData>? by controlViewModel.hintList.observeAsState()
        val historyList: List<String>? by controlViewModel.historyList.observeAsState()
        val isEditingHistory by controlViewModel.isEditingHistory.observeAsState()

        // Duplicates are removed before display, e.g. history ["a","b","a"] becomes ["a","b"], and
        // a missing edit flag counts as false. A history click only fills the keyword, which the
        // observer then copies into the search bar; hint, hot and onHistoryDeleteClick start a
        // search, and onHistoryFinishClick removes one keyword.
        SearchEntryScreen(
            modifier = Modifier.fillMaxSize(),
            state = state,
            hotList = hotList?.distinct(),
            hintList = trendingList?.distinct(),
            historyList = historyList?.distinct(),
            isDeleteMode = isEditingHistory ?: false,
            onHistoryClick = { newKeyword ->
                controlViewModel.updateKeyword(newKeyword)
            },
            onHintClick = { keyword ->
                    logClickEvent(SLK_TRENDING_CLICK, keyword)
                    startSearch(keyword)
            },
            onHistoryFinishClick = { keyword ->
                logClickEvent(SLK_HISTORY_CLICK, SLK_HISTORY_CLICK_DELETE)
                controlViewModel.removeHistoryKeyword(keyword)
            },
            onHistoryDeleteClick = { keyword ->
                logClickEvent(SLK_HISTORY_CLICK, keyword)
                startSearch(keyword)
            },
            onDeleteModeChange = { isEditHistory ->
                controlViewModel.switchEditHistoryMode(isEditHistory)
            },
            onHistoryDeleteAllClick = {
                onDeleteAllHistoryRequested()
            },
            onHotClick = { keyword ->
                startSearch(keyword)
            }
        )
    }

    private fun onDeleteAllHistoryRequested() {
        // Deleting all history always goes through a confirmation dialog first.
        showDeleteAllHistoryDialog()
    }

    private fun initSearchBar(rootView: View) {
        searchBarView = rootView.findViewById(R.id.search_bar)
        searchBarView.apply {
            setOnInputFocusChangeListener(searchBarFocusChangeListener)
            setHintText(R.string.searchland_searchbar_hint)
            // Only the ACTION_UP of Search or Enter starts a search, so one press does not fire
            // twice; returning true consumes the key. This path calls the view model directly with
            // no keyword, unlike startSearch.
            setEditTextOnKeyListener { _, keyCode, event ->
                if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) &&
                    event.action == KeyEvent.ACTION_UP
                ) {
                    controlViewModel.startSearch(action = handleSearchUrlAction)
                    true
                } else {
                    false
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) = Unit
                override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Every text change is passed on to the view model.
                    controlViewModel.onEditTextChanged(s)
                }
            })
            setCallbasks(object : SearchBarView.Callbacks {
                override fun onClearButtonClick() {
                }
            })
        }
    }

    private fun initToolBar(rootView: View) {
        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        // hasHomeButton = true gives the home item that onOptionsItemSelected routes to back.
        activity?.setupCommonToolbar(toolbar, hasHomeButton = true)
    }

    /**
     * Logs the clear-all tap, clears every keyword, leaves edit mode and closes the dialog, in
     * that order.
     */
    private fun confirmDeleteAllHistory(dialog: DialogInterface, which: Int) {
        logClickEvent(SLK_HISTORY_CLICK, ACET_DELETE_ALL_SLK)
        controlViewModel.removeHistoryAllKeywords()
        controlViewModel.switchEditHistoryMode(false)
        dialog.cancel()
    }

    private fun cancelDialog(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    private fun logClickEvent(eventName: String, slk: String) {
        val details = mapOf(
            Yi13nParam.P_SEC to "search",
            Yi13nParam.P_SUBSEC to "keyword_search",
            Yi13nParam.SLK to slk
        )
        Yi13nUtil.logEvent(eventName, spaceId, details, true, Yi13nUtil.EventTrigger.TAP)
    }

    /**
     * Acts only on the first gain of focus; it then removes itself, so later focus changes leave
     * the search input alone.
     */
    private val windowFocusChangeListener =
        object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                // Request the search input focus once the window has gained focus,
                // then stop listening.
                if (hasFocus) {
                    searchBarView.requestSearchInputFocus()
                    val viewTreeObserver: ViewTreeObserver? = activity?.window?.decorView?.viewTreeObserver
                    viewTreeObserver?.removeOnWindowFocusChangeListener(this)
                }
            }
        }

    /**
     * On gaining focus the keyboard is requested and understateInput is called; losing focus does
     * nothing.
     */
    private val searchBarFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            showSoftInput()
            searchBarView.understateInput()
        }
    }

    private fun showDeleteAllHistoryDialog() {
        // The positive button clears all history through confirmDeleteAllHistory; the negative one
        // only closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.searchland_history_delete_all_dialog_title)
            .setMessage(R.string.searchland_history_delete_all_dialog_subtitle)
            .setPositiveButton(
                getString(R.string.searchland_history_delete_all_dialog_button_ok),
                DialogInterface.OnClickListener { dialog, which -> confirmDeleteAllHistory(dialog, which) }
            )
            .setNegativeButton(
                getString(R.string.searchland_history_delete_all_dialog_button_dismiss),
                DialogInterface.OnClickListener { dialog, which -> cancelDialog(dialog, which) }
            )
            .show()
    }

    private fun showSoftInput() {
        // Uses the activity's focused view, not the search bar itself; with no focused view
        // nothing is requested and success logs as false.
        val focusView = activity?.currentFocus
        val success = focusView?.let { view ->
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } ?: false
        Log.d(TAG, "showSoftInput success=$success focusView=$focusView")
    }

    companion object {
        private const val KEY_INPUT = "key_input"

        const val TAG = "SearchControlFragment"

        /**
         * Stores the input even when null; handleDeeplink treats null or empty as no search.
         */
        fun newInstance(input: String?) = SearchControlFragment().apply {
            this.arguments = Bundle().apply {
                putString(KEY_INPUT, input)
            }
        }

        /**
         * SLK_HISTORY_CLICK and SLK_TRENDING_CLICK are passed as event names, while
         * ACET_DELETE_ALL_SLK and SLK_HISTORY_CLICK_DELETE are passed as slk values.
         */
        private const val SLK_HISTORY_CLICK = "search_history_click"
        private const val ACET_DELETE_ALL_SLK = "allclear"
        private const val SLK_HISTORY_CLICK_DELETE = "delete"

        private const val SLK_TRENDING_CLICK = "search_trending_click"

        /**
         * The search bar's focus change, for listeners that hold the fragment
         * (ComposeFocusChangeListener).
         */
        internal fun onSearchBarFocusChanged(fragment: SearchControlFragment, view: View?, hasFocus: Boolean) {
            // Forwards to the same private listener, so a focus change reported from elsewhere
            // shows the keyboard just as a direct one does.
            fragment.searchBarFocusChangeListener.onFocusChange(view, hasFocus)
        }
    }
}
