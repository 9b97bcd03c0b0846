/*
 * Shows a full-screen dialog that stacks its search pages (assist, full result, quick result) in
 * one container and switches between them by hiding and showing instead of replacing. The built-in
 * navController keys each added page by its hash code and keeps a list of hidden-page records, so
 * back navigation re-shows the previous page or cancels the dialog. Keyword changes go through
 * SearchViewModel's keywordEvent: search bar callbacks and launch arguments write to it, and its
 * observer syncs the bar text and opens a result page when asked. Results from child pages come
 * back through fragment result listeners under the entry's request key. The search delegate must
 * be set before the view is created, or the dialog dismisses itself.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentSearchBinding
import com.yahoo.mobile.client.android.tripledots.delegation.SearchDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSearchDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavHost
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.push
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchViewModel
import com.yahoo.mobile.client.android.tripledots.listener.DefaultErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSApiResult
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultArgs
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.SearchTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackScreen
import com.yahoo.mobile.client.android.tripledots.ui.SearchBarView
import com.yahoo.mobile.client.android.tripledots.ui.SearchBarViewListener
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResultListener
import java.lang.ref.WeakReference

/**
 * Serves as the NavHost for child pages by exposing the navController object below, and inflates
 * the layout id passed to the DialogFragment constructor.
 */
class SearchFragment : DialogFragment(R.layout.tds_fragment_search), NavHost {
    private val binding by viewBinding(TdsFragmentSearchBinding::bind)
    private val viewModel by viewModels<SearchViewModel>()
    /**
     * Bound to this fragment's lifecycle; onResume asks it to log the screen each time the dialog
     * resumes.
     */
    private val tracker = SearchTracker(lifecycle)

    /**
     * Set only through setSearchDelegate and never restored from arguments, so onViewCreated
     * checks isInitialized before using it.
     */
    internal lateinit var searchDelegate: TDSSearchDelegate
    /**
     * Optional; ResultListener builds a DefaultErrorHandler only when this is non-null.
     */
    internal var errorHandlerFactory: TDSErrorHandlerFactory? = null

    /**
     * Shared fallback for both dispatchers, run when no enabled callback has taken the back press:
     * it pops the child back stack if it has entries, otherwise it cancels the dialog.
     */
    private val fallbackOnBackPressed =
        Runnable {
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStack()
            } else {
                dialog?.cancel()
            }
        }

    /**
     * Two separate dispatchers keep callbacks apart: this one receives system back from the dialog
     * and is exposed through navController, while the second serves the search bar's close button
     * and is handed to the view model.
     */
    private val backPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)
    private val searchBarBackPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)

    override val navController =
        object : NavController {
            // fragmentMap holds every page ever added, keyed by its hash code string; backRecords
            // acts as a stack of hash strings of pages hidden by push, and its last entry is the
            // page to return to.
            private val fragmentMap = mutableMapOf<String, Fragment>()
            private val backRecords = mutableListOf<String>()

            // Shows the previously recorded page again, or closes the dialog when there is none.
            override fun popBackStack(popBackTag: String?): Boolean {
                // The close tag or an empty record stack closes the whole dialog; every path
                // returns true, so callers always see the press as handled.
                if (popBackTag == "pop_back_tag_close_search_page" || backRecords.isEmpty()) {
                    dialog?.cancel()
                } else {
                    val currentFragment = currentFragment
                    // Example: assist is pushed first (no record), then result (records [A]), then
                    // assist again (records [A, R]); one pop removes R and shows result, a second
                    // pop removes A and shows assist, and a third cancels.
                    val preRecord = backRecords.removeAt(backRecords.lastIndex)
                    val preFragment = fragmentMap[preRecord]
                    // A record with no page in the map also cancels the dialog instead of leaving
                    // the container blank.
                    if (preFragment != null) {
                        childFragmentManager.beginTransaction().apply {
                            currentFragment?.let { hide(it) }
                            show(preFragment)
                        }.commit()
                        // The local val above shadows the outer property, so the qualifier is
                        // needed to update the page tracked by SearchFragment.
                        this@SearchFragment.currentFragment = preFragment
                    } else {
                        dialog?.cancel()
                    }
                }
                return true
            }

            override fun push(fragment: Fragment, config: FragmentTransaction.() -> Unit) {
                // Pushing the page already on screen is a no-op, so it adds no duplicate back
                // record.
                if (currentFragment == fragment) {
                    return
                }

                // The key is only stored when the page is new; pages already in the map are
                // matched by value instead.
                val name = fragment.hashCode().toString()

                // An already-added page is shown again rather than re-added, and config is not
                // applied on this path, so transaction options such as animations take effect only
                // the first time a page is pushed.
                if (fragmentMap.containsValue(fragment)) {
                    binding.tdsSearchBar.requestInputFocus()
                    val previousFragment = currentFragment
                    childFragmentManager.beginTransaction().apply {
                        previousFragment?.let {
                            backRecords.add(it.hashCode().toString())
                            hide(it)
                        }
                    }.show(fragment).commit()
                } else {
                    // A new page is recorded and added to the shared container; config runs inside
                    // the same transaction after the hide, so options it sets apply to this add.
                    fragmentMap[name] = fragment
                    val previousFragment = currentFragment
                    childFragmentManager.beginTransaction().apply {
                        previousFragment?.let {
                            backRecords.add(it.hashCode().toString())
                            hide(it)
                        }
                        config()
                    }.add(CONTAINER_ID, fragment).commit()
                }

                // Updated right away even though commit runs asynchronously, so later pushes and
                // pops work from the intended page.
                currentFragment = fragment

                // The assist page keeps input focus for typing; other pages clear it so the search
                // bar can regain focus later, and the focus listener set in onViewCreated then
                // brings the assist page back.
                if (fragment is SearchAssistFragment) {
                    binding.tdsSearchBar.requestInputFocus()
                } else {
                    binding.tdsSearchBar.clearFocus()
                }
            }

            override val onBackPressedDispatcher: OnBackPressedDispatcher
                get() = backPressedDispatcher

            // Lets child pages trigger the same pop-or-cancel behaviour directly, bypassing
            // registered callbacks.
            override fun handleFallbackOnBackPressed() {
                fallbackOnBackPressed.run()
            }
        }

    /**
     * On a profile change it resets the keyword to empty without navigating, then unregisters
     * itself, so it reacts to one notification.
     */
    private val onUserProfileChanged =
        Observer<TDSUserProfile?> {
            viewModel.updateKeywordEvent("")
            removeOnUserProfileChanged()
        }

    /**
     * Each page is created lazily once and reused, so its state survives being hidden and shown
     * again.
     */
    private var searchAssistFragment: SearchAssistFragment? = null
    private var searchResultFragment: SearchResultFragment? = null
    private var quickSearchResultFragment: QuickSearchResultFragment? = null
    private var category: BizConnectCategory? = null

    /**
     * The page currently on screen; navController reads it to decide what to hide and writes it
     * after each push or pop.
     */
    private var currentFragment: Fragment? = null

    private lateinit var fragmentArgs: FragmentArgs

    fun setSearchDelegate(delegate: TDSSearchDelegate) {
        searchDelegate = delegate
    }

    fun setErrorHandlerFactory(errorHandlerFactory: TDSErrorHandlerFactory) {
        this.errorHandlerFactory = errorHandlerFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments; everything later
        // reads fragmentArgs, so it must be set before the dialog or view is created.
        fragmentArgs = FragmentArgs(requireArguments())

        setStyle(STYLE_NO_TITLE, fragmentArgs.themeId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Routes the dialog's back key into backPressedDispatcher, so callbacks registered by
        // child pages run first and the shared fallback runs only when none handles it.
        val dialog =
            object : Dialog(requireContext(), theme) {
                override fun onBackPressed() {
                    backPressedDispatcher.onBackPressed()
                }
            }

        dialog.window?.enableEdgeToEdge()

        // An explicit value in the search config wins; when the config or its flag is null, the
        // status bar is light unless the theme is dark.
        val lightStatusBar =
            fragmentArgs.searchConfig?.isAppearanceLightStatusBars ?: !ThemeUtils.isDarkTheme(themedContext)

        dialog.window?.setAppearanceLightStatusBars(lightStatusBar)

        return dialog
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val originalInflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater with the TDS style applied so views inflated for this fragment pick
        // up that theme.
        return originalInflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onResume() {
        super.onResume()

        tracker.logScreenIfRequired()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The window is edge-to-edge, so the bar pads itself below the status bar and the
        // container pads itself above the navigation bar.
        binding.tdsSearchBar.getEdgeToEdgeModifier().fitsSystemBarsByPadding(top = true)
        binding.tdsSearchContainer.getEdgeToEdgeModifier().fitsSystemBarsByPadding(bottom = true)

        // Runs after the insets setup and before anything touches searchDelegate; an instance
        // without a delegate closes itself, and allowing state loss keeps the dismissal from
        // failing when state is already saved.
        if (!::searchDelegate.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        initSearchBar()

        // The assist page becomes the first page, with quick search enabled; since currentFragment
        // is null at that point, no back record is created.
        if (searchAssistFragment == null) {
            searchAssistFragment =
                createSearchAssistFragment().apply {
                    enableQuickSearch(true)
                    navController.push(this)
                }
        }

        // Lets pages that share the view model register callbacks for the close button on this
        // dispatcher.
        viewModel.searchBarBackPressedDispatcher = searchBarBackPressedDispatcher

        viewModel.keywordEvent.observe(viewLifecycleOwner) { event ->
            with(binding.tdsSearchBar) {
                // The text is rewritten only when it differs, which avoids resetting the cursor
                // while the user types; the cursor is then placed at the end.
                if (getText() != event.keyword) {
                    setText(event.keyword)
                    setSelection(event.keyword.length)
                }

                if (event.navigateToResultPage) {
                    // In Category mode, a navigation request opens the quick result page built for
                    // that mode's tab; in every other mode it opens the full result page and
                    // switches the bar to SearchResult mode.
                    if (displayMode is SearchBarView.DisplayMode.Category) {
                        if (quickSearchResultFragment == null) {
                            quickSearchResultFragment =
                                QuickSearchResultFragment().also { f ->
                                    f.arguments =
                                        QuickSearchResultFragment.FragmentArgs().also { args ->
                                            args.channelId = fragmentArgs.channelId
                                            args.channelType = fragmentArgs.channelType
                                            args.tab = (displayMode as SearchBarView.DisplayMode.Category).tab
                                            args.entry = fragmentArgs.entry
                                        }.bundle
                                    f.setSearchDelegate(searchDelegate)
                                }
                        }
                        navController.push(quickSearchResultFragment!!)
                    } else {
                        switchToSearchResultFragmentIfRequired()
                        displayMode = SearchBarView.DisplayMode.SearchResult
                    }
                }
            }
        }

        binding.tdsSearchBar.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && currentFragment !is SearchAssistFragment) {
                searchAssistFragment?.let {
                    it.enableQuickSearch(false)
                    navController.push(it)
                }
            }
        }

        // The view model can change the bar's display mode, for example after result pages update
        // it.
        viewModel.searchBarDisplayMode.observe(viewLifecycleOwner) { mode ->
            binding.tdsSearchBar.displayMode = mode
        }

        // A SearchDelegate gets the raw result bundle; any other delegate gets a ResultListener
        // that loads the channel first. requireNotNull throws if the entry or its request key is
        // missing, and media results are wired only for SearchDelegate, under a fixed key.
        searchDelegate.let { delegate ->
            if (delegate is SearchDelegate) {
                setFragmentResultListener(
                    requireNotNull(fragmentArgs.entry?.requestKey),
                    viewLifecycleOwner,
                ) { _, result ->
                    (searchDelegate as? SearchDelegate)?.onResult(result)
                }
            } else {
                setFragmentResultListener(
                    requireNotNull(fragmentArgs.entry?.requestKey),
                    viewLifecycleOwner,
                    ResultListener(this, viewLifecycleOwner, delegate),
                )
            }

            if (delegate is SearchDelegate) {
                setFragmentResultListener(
                    "MediaSearchResultFragment",
                    viewLifecycleOwner,
                    MediaResultListener(delegate),
                )
            }
        }

        val keyword = fragmentArgs.keyword

        // A Search launch with a keyword emits a navigating event, so the observer fills the bar
        // and opens the result page.
        if (fragmentArgs.launchMode == LaunchMode.Search && keyword != null) {
            viewModel.updateKeywordEvent(keyword, true)
        }

        category = fragmentArgs.category

        // A Search launch with a category opens the result page at once. The all-category id
        // instead turns the bar into Category mode for the BizConnect tab, so a later search from
        // the bar goes to the quick result page; any other category only shows its name as the
        // title.
        if (fragmentArgs.launchMode == LaunchMode.Search && category != null) {
            switchToSearchResultFragmentIfRequired()

            if (category?.id != "discover_popular_category_all") {
                binding.tdsSearchBar.setTitle(category?.name ?: "")
            } else {
                val tab = SearchResultTab.BizConnect()

                binding.tdsSearchBar.displayMode =
                    SearchBarView.DisplayMode.Category(
                        tab.title,
                        string(R.string.tds_search_bar_biz_connect_hint),
                        tab,
                    )
            }
        }

        // Registered last, tied to this fragment as owner, and removed by the observer itself
        // after it first fires.
        UserProfileRegistry.observeUserProfile(this, onUserProfileChanged)
    }

    private fun initSearchBar() {
        binding.tdsSearchBar.run {
            setListener(
                object : SearchBarViewListener {
                    override fun onCleatTextClicked() {
                        // Clearing the text only resets the keyword and does not navigate.
                        viewModel.updateKeywordEvent(keyword = "")
                    }

                    override fun onKeyClicked(
                        keyCode: Int,
                        event: KeyEvent,
                    ): Boolean {
                        // Only the key-up of Search or Enter with non-blank text opens results;
                        // for example, "  " followed by Enter does nothing. Returning false lets
                        // the key event continue to default handling.
                        val keyword = getText()

                        val validKeyword = keyword.isNotBlank()
                        val isKeyClicked =
                            event.action == KeyEvent.ACTION_UP && (
                                keyCode == KeyEvent.KEYCODE_SEARCH ||
                                    keyCode == KeyEvent.KEYCODE_ENTER
                            )

                        if (validKeyword && isKeyClicked) {
                            viewModel.updateKeywordEvent(
                                keyword = keyword,
                                navigateToResultPage = true,
                            )
                        }

                        return false
                    }

                    override fun onTextChanged(text: CharSequence) {
                        // Blank text resets the keyword event, while every change, blank or not,
                        // is forwarded as the raw bar text.
                        if (text.isBlank()) {
                            viewModel.updateKeywordEvent(keyword = "")
                        }

                        viewModel.updateSearchBarText(text.toString())
                    }

                    override fun onCloseClicked() {
                        // The close button goes through the search bar dispatcher, so registered
                        // callbacks run first and otherwise the pop-or-cancel fallback runs.
                        searchBarBackPressedDispatcher.onBackPressed()
                    }

                    override fun onImeClosed(): Boolean {
                        // Drops the view model's latest result record, removes focus so the focus
                        // listener does not re-push the assist page, hides the keyboard and steps
                        // back one page; popBackStack always returns true here.
                        viewModel.popSearchResultRecord()
                        clearFocus()
                        KeyboardUtils.hideSoftInput(this@run)
                        return navController.popBackStack()
                    }
                },
            )

            // The bar starts in Default mode with the configured hint and the keyboard open,
            // matching the assist page pushed first.
            displayMode = SearchBarView.DisplayMode.Default
            fragmentArgs.searchConfig?.let { setHint(it.placeholder) }
            KeyboardUtils.showSoftInput(getInputEditText())
        }
    }

    private fun switchToSearchResultFragmentIfRequired() {
        // Hides the keyboard, creates the result page once from the launch arguments, then pushes
        // it; the default animation applies only on the first push, because re-shown pages skip
        // config.
        KeyboardUtils.hideSoftInput(binding.tdsSearchBar.getInputEditText())

        if (searchResultFragment == null) {
            searchResultFragment =
                SearchResultFragment().also { f ->
                    f.arguments =
                        SearchResultFragment.FragmentArgs().also { args ->
                            args.channelId = fragmentArgs.channelId
                            args.categoryId = fragmentArgs.category?.id
                            args.channelType = fragmentArgs.channelType
                            args.entry = fragmentArgs.entry
                            args.searchConfig = fragmentArgs.searchConfig
                            args.enableOneIM = fragmentArgs.enableOneIM
                        }.bundle
                    f.setSearchDelegate(searchDelegate)
                }
        }

        searchResultFragment?.let {
            navController.push(it) { applyDefaultAnimation() }
        }
    }

    /**
     * The quick item is passed only in QuickSearch launch mode; any other mode gives the assist
     * page null.
     */
    private fun createSearchAssistFragment(): SearchAssistFragment {
        return SearchAssistFragment().also { f ->
            f.arguments =
                SearchAssistFragment.FragmentArgs().also { args ->
                    args.channelId = fragmentArgs.channelId
                    args.entry = fragmentArgs.entry
                    args.searchConfig = fragmentArgs.searchConfig
                    args.enableOneIM = fragmentArgs.enableOneIM
                    args.quickItem =
                        if (fragmentArgs.launchMode == LaunchMode.QuickSearch) {
                            fragmentArgs.quickItem
                        } else {
                            null
                        }
                }.bundle

            f.setSearchDelegate(searchDelegate)
        }
    }

    private fun removeOnUserProfileChanged() {
        UserProfileRegistry.removeObserveUserProfile(onUserProfileChanged)
    }

    /**
     * Bundle-backed arguments: each property reads from and writes to the wrapped bundle, and the
     * empty default is used when building new arguments.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId by StringArg()
        var channelType by ParcelableArg<TDSChannelType>()
        var category by ParcelableArg<BizConnectCategory>()
        var entry by ParcelableArg<SearchEntry>()
        var searchConfig by ParcelableArg<TDSSearchConfig>()
        var enableOneIM by BooleanArg()
        var launchMode by ParcelableArg<LaunchMode>()
        var quickItem by ParcelableArg<SearchAssistItem.Quick.QuickItem>()
        var keyword by StringArg()
        var themeId by IntArg()
    }

    /**
     * Inner class so it can read errorHandlerFactory. The dialog is held through a WeakReference,
     * so the listener does not keep it alive, and results are dropped once it is gone.
     */
    inner class ResultListener(
        fragment: DialogFragment,
        private val lifecycleOwner: LifecycleOwner,
        val delegate: TDSSearchDelegate,
    ) : FragmentResultListener {
        private var fragmentRef: WeakReference<DialogFragment> = WeakReference(fragment)
        private val telemetryTracker = TelemetryTracker(TrackScreen.ChannelList)

        var errorHandler: TDSErrorHandler? = null

        override fun onFragmentResult(
            requestKey: String,
            result: Bundle,
        ) {
            val tdsCore = TDSCoreServiceManager.getService()
            // Results without a navigation config are ignored; the launch state is exported from a
            // second wrapper over the same bundle, marked as launched from inside.
            val config = NavigateSearchResultArgs(result).config ?: return
            val launchState =
                TDSLaunchState.exportState(
                    navigateSearchResultArgs = NavigateSearchResultArgs(result),
                    launchFromInternal = true,
                )
            val dialogFragment = fragmentRef.get() ?: return
            val containerView = dialogFragment.view as? ViewGroup

            // A handler is built only when a factory exists and the dialog view is a ViewGroup;
            // otherwise any handler from an earlier result stays in place.
            if (errorHandlerFactory != null && containerView != null) {
                errorHandlerFactory?.create()?.also {
                    errorHandler =
                        DefaultErrorHandler(
                            customErrorHandler = it,
                            connectionSnackbarPresenterRef = WeakReference(null),
                            telemetryTracker = telemetryTracker,
                            fragmentRef = WeakReference(dialogFragment),
                        )
                }
            }

            // The channel fetch runs in the view lifecycle's scope and waits until it is started.
            // On success the delegate opens the channel with the exported launch state; on failure
            // the error is logged and passed to the handler if one exists.
            lifecycleOwner.lifecycleScope.launchWhenStarted {
                when (val response = tdsCore.getChannel(config.channelId)) {
                    is TDSApiResult.Success -> {
                        delegate.onChannelItemClicked(
                            channel = response.response,
                            state = launchState,
                        )
                    }
                    is TDSApiResult.Failure -> {
                        TDSLog.e(TAG, "getChannel() fail ${response.throwable.message}")
                        errorHandler?.onError(response.throwable)
                    }
                }
            }
        }
    }

    /**
     * Forwards media result bundles, and does nothing unless the delegate is a SearchDelegate.
     */
    class MediaResultListener(private val delegate: TDSSearchDelegate) : FragmentResultListener {
        override fun onFragmentResult(
            requestKey: String,
            result: Bundle,
        ) {
            (delegate as? SearchDelegate)?.onMediaItemClicked(result)
        }
    }

    companion object {
        private const val TAG = "SearchFragment"
        /**
         * The single container that navController adds every search page into.
         */
        private val CONTAINER_ID = R.id.tds_search_container
    }
}
