/*
 * Edits in the search bar go to the shared view model, and its state and keyword LiveData come
 * back to drive the screen. A state change picks the child page through updateState, and a keyword
 * change rewrites the bar's text. The child page's fragment manager keeps the first page off the
 * back stack and stacks each later page under its state name. updateState pops back to a page it
 * has already shown instead of adding it again.
 */
package com.valsatec.android.podcast.ui.search

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.valsatec.android.podcast.core.sub_module.ui_state.PCTUiPageState
import com.valsatec.android.podcast.core.utils.tracking.SearchAssistPageTracker
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.fragment.PCTUiFragment
import com.valsatec.android.podcast.ui.search.SearchControlViewModel.State
import com.valsatec.android.podcast.ui.search.searchresult.SearchResultFragment

/**
 * The podcast search page: a search bar in the toolbar above one child page, the entry page
 * before a search and the result page after it. The state lives in the activity's
 * SearchControlViewModel, so it survives recreation.
 */
class SearchControlFragment : PCTUiFragment() {

    companion object {
        fun newInstance(): SearchControlFragment = SearchControlFragment()
    }

    /**
     * Scoped to the activity, so every fragment of that activity gets the same view model.
     */
    val viewModel: SearchControlViewModel by lazy {
        // Because this is lazy, the first read must come after the fragment is attached, since
        // requireActivity throws before that.
        ViewModelProvider(requireActivity()).get(SearchControlViewModel::class.java)
    }

    internal val keywordTracker = SearchAssistPageTracker()

    lateinit var searchBarView: SearchBarView

    private var searchDefaultFragment: SearchDefaultFragment? = null

    /**
     * An anonymous state that is neither an audio page nor a podcast page state.
     */
    override fun createUiPageState(): PCTUiPageState = object : PCTUiPageState() {}

    override fun logScreen() {
        keywordTracker.logScreenView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.pct_ui_fragment_search_control, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.pct_ui_search_control_toolbar)
            .setNavigationOnClickListener { activity?.onBackPressed() }

        searchBarView = view.findViewById(R.id.pct_ui_search_control_searchbar)
        searchBarView.setOnInputFocusChangeListener(SearchFocusChangeListener(this))
        searchBarView.setEditTextOnKeyListener(SearchControlKeyListener(this))
        searchBarView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onEditTextChanged(s)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        viewModel.getState().observe(viewLifecycleOwner) { state ->
            val keyword = viewModel.getKeyword().value
            when (state) {
                State.ENTRY -> updateState(State.ENTRY, keyword)
                State.RESULT -> {
                    activity?.let { a ->
                        val imm = a.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                        // With no focused view, the keyboard is left as it is.
                        a.currentFocus?.let { v -> imm.hideSoftInputFromWindow(v.windowToken, 0) }
                    }
                    // Clearing focus keeps the bar from calling the keyboard back up over the
                    // results.
                    searchBarView.clearFocus()
                    searchBarView.highlightInput()
                    updateState(State.RESULT, keyword)
                }
                else -> {}
            }
        }
        viewModel.getKeyword().observe(viewLifecycleOwner) { keyword ->
            if (searchBarView.getText() != keyword) {
                searchBarView.setText(keyword)
                // The caret goes to the end of the new text, or to 0 when the keyword is null.
                searchBarView.setSelection(keyword?.length ?: 0)
            }
        }

        // The reset runs after both observers are registered, then the input takes focus for
        // typing.
        viewModel.resetToDefaultIfNeed()
        searchBarView.requestSearchInputFocus()
    }

    fun preStartSearch(keyword: String) {
        keywordTracker.logKeywordClick(keyword)
    }

    /**
     * Shows the child page of the state: the entry page, or the result page for the keyword. A
     * page already in the back stack is popped back to instead of stacked again.
     */
    fun updateState(state: State, keyword: String?) {
        val fragment: Fragment = when (state) {
            // The entry page is created once and kept in a field, so every return to ENTRY reuses
            // it.
            State.ENTRY -> searchDefaultFragment ?: SearchDefaultFragment().also { searchDefaultFragment = it }
            State.RESULT -> {
                // A result page cannot be shown without a keyword, so nothing changes.
                if (keyword == null) return
                (childFragmentManager.findFragmentByTag(state.name) as? SearchResultFragment
                    ?: SearchResultFragment.newInstance(keyword)).apply { inputNewKeyword(keyword) }
            }
            else -> return
        }

        if (childFragmentManager.findFragmentById(R.id.pct_ui_search_control_container) == null) {
            // The first page goes into the empty container at once and with no back stack entry.
            childFragmentManager.beginTransaction()
                .replace(R.id.pct_ui_search_control_container, fragment, state.name)
                .commitNowAllowingStateLoss()
        } else if (childFragmentManager.findFragmentByTag(state.name) == null) {
            // A page not yet in the manager is stacked under its state name.
            childFragmentManager.beginTransaction()
                .replace(R.id.pct_ui_search_control_container, fragment, state.name)
                .addToBackStack(state.name)
                .commit()
        } else if ((0 until childFragmentManager.backStackEntryCount)
                .any { childFragmentManager.getBackStackEntryAt(it).name == state.name }) {
            // With flags 0, only the entries above the named one are popped, so the named page
            // shows again. For example, after ENTRY then RESULT, a return to ENTRY finds no entry
            // named ENTRY and takes the branch below, which pops everything.
            childFragmentManager.popBackStack(state.name, 0)
        } else {
            // The first page was committed without a back stack entry, so pop back to it.
            childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
