/*
 * Backs one tab of the save list with a view model chosen by page type, and draws that view
 * model's list and load state. onCreate picks the factory and the view model class from the
 * PageType argument. onViewCreated wires the list, pull to refresh and paging on scroll, then
 * passes each list to the adapter and each state to updateResultView. Adapter callbacks come back
 * here to mark a row saved or unsaved, log the change and show a toast. The binding exists only
 * between onCreateView and onDestroyView, so every view access goes through a null check.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.consume
import com.yahoo.mobile.client.android.abuwebbrowser.db.BrowserDatabaseProvider
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ViewSimpleRecyclerviewBinding
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.MySaveAdapterItem
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.MySaveListAdapter

/**
 * One page of the save list (saved content, saved restaurants or browser bookmarks), shown as a
 * tab of [MySavePagerFragment]. Content and restaurants come from the bookmark service page by
 * page and need a signed-in user; browser bookmarks are read from the browser's database.
 */
class MySaveListFragment : Fragment(), MySaveListAdapter.OnAdapterEventListener {

    enum class PageType(val i13nName: String) {
        MEDIA_CONTENT("content"),
        RESTAURANT("restaurant"),
        BROWSER_BOOKMARK("bookmark")
    }

    companion object {
        private const val ARG_PAGE_TYPE = "ARG_PAGE_TYPE"

        /**
         * The next page is requested when the last visible row comes this close to the end.
         */
        private const val LOAD_MORE_THRESHOLD = 3

        /**
         * Event names for opening a saved item and for unsaving one; both are logged through
         * logContentClick under the save space id.
         */
        private const val EVENT_CONTENT_CLICK = "member_content_click"
        private const val EVENT_ITEM_DELETE_CLICK = "member_itemdelete_click"

        fun newInstance(pageType: PageType) = MySaveListFragment().apply {
            arguments = bundleOf(ARG_PAGE_TYPE to pageType)
        }

        /**
         * The login button of the not-logged-in view.
         */
        @JvmStatic
        fun onLoginClick(view: View) {
            // Asks for sign-in only when no user is signed in; a tap while already signed in does
            // nothing.
            val accountHelper = AccountHelper.getInstance()
            if (!accountHelper.isUserLoggedIn()) {
                accountHelper.requestLogIn()
            }
        }
    }

    /**
     * Read from the arguments on every access; missing arguments, or a value of another type, fall
     * back to MEDIA_CONTENT.
     */
    private val pageType: PageType
        get() = arguments?.getSerializable(ARG_PAGE_TYPE) as? PageType ?: PageType.MEDIA_CONTENT

    /**
     * Set in onCreateView and cleared in onDestroyView, so no views are held between onDestroyView
     * and the next onCreateView.
     */
    private var binding: ViewSimpleRecyclerviewBinding? = null

    private lateinit var viewModel: MySaveListViewModel<out MySaveAdapterItem>

    /**
     * Created with the fragment, not the view, so a re-created view reattaches the same adapter.
     */
    private val adapter = MySaveListAdapter(this)

    /**
     * Lazy because pageType reads the arguments, which newInstance sets only after construction.
     */
    private val i13nLogger by lazy { MySaveListI13nLogger(pageType) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory: ViewModelProvider.Factory = when (pageType) {
            // Content gathers five bookmark types into one list and restaurants use their own type
            // set; browser bookmarks read the browser database through the application context.
            PageType.MEDIA_CONTENT -> CurationListViewModelFactory(
                setOf(
                    BookmarkType.ARTICLE,
                    BookmarkType.VIDEO,
                    BookmarkType.SLIDESHOW,
                    BookmarkType.CARDSTACK,
                    BookmarkType.PRODUCT
                )
            )
            PageType.RESTAURANT -> CurationListViewModelFactory(setOf(BookmarkType.RESTAURANT))
            PageType.BROWSER_BOOKMARK -> BrowserBookmarkListViewModelFactory(
                BrowserDatabaseProvider.getDatabase(requireContext().applicationContext)
            )
        }
        // Must match the factory picked above: the browser page gets the browser view model, while
        // the content and restaurant pages share CurationListViewModel with different type sets.
        val modelClass: Class<out ViewModel> = when (pageType) {
            PageType.BROWSER_BOOKMARK -> BrowserBookmarkListViewModel::class.java
            else -> CurationListViewModel::class.java
        }
        // The cast to the shared MySaveListViewModel type lets the rest of the fragment treat
        // every page alike.
        @Suppress("UNCHECKED_CAST")
        viewModel = ViewModelProvider(this, factory)[modelClass] as MySaveListViewModel<out MySaveAdapterItem>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ViewSimpleRecyclerviewBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Paging needs a downward scroll (dy > 0), viewModel.isPaginationLoading set to
                // true and the state LOADED; an upward scroll, or a state such as
                // LOADING_NEXT_PAGE, stops here.
                if (dy <= 0 || !viewModel.isPaginationLoading) return
                if (viewModel.state.value != MySaveListViewModel.State.LOADED) return
                // With 20 rows and a threshold of 3, load(false) is asked for once the last
                // visible position reaches 17.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - LOAD_MORE_THRESHOLD) {
                    viewModel.load(false)
                }
            }
        })
        binding.refresher.setOnRefreshListener {
            // The swipe spinner stops at once; whatever load(true) reports then comes back through
            // the state observer.
            binding.refresher.isRefreshing = false
            viewModel.load(true)
        }

        // The same list also backs the uuid lookups in onSavedStateChanged and logContentClick.
        viewModel.list.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            updateResultView(state)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning to this page counts as a new screen view.
        i13nLogger.logScreenView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun updateResultView(state: MySaveListViewModel.State) {
        val binding = binding ?: return
        // Everything is hidden and pull to refresh is turned off first, so each branch only turns
        // on what its state needs and nothing stays visible from the previous state.
        binding.recyclerView.visibility = View.GONE
        binding.errorView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.refresher.isEnabled = false
        when (state) {
            MySaveListViewModel.State.LOADED,
            MySaveListViewModel.State.LOADING_NEXT_PAGE -> {
                // Pull to refresh is offered only while a list is shown, and only if the view
                // model allows it; the list stays visible while the next page loads.
                binding.refresher.isEnabled = viewModel.isRefreshable
                binding.recyclerView.visibility = View.VISIBLE
            }
            MySaveListViewModel.State.LOADING_FIRST_PAGE -> {
                binding.progressBar.visibility = View.VISIBLE
            }
            // Restaurants get their own empty art and text; content and browser bookmarks share
            // the save-list ones.
            MySaveListViewModel.State.EMPTY -> {
                binding.errorView.setParams(
                    if (pageType == PageType.RESTAURANT) {
                        ErrorEmptyView.Params(R.drawable.core_img_no_content, getString(R.string.my_restaurant_list_empty), false, null, null)
                    } else {
                        ErrorEmptyView.Params(R.drawable.ic_my_save_empty, getString(R.string.no_save_video_title), false, null, null)
                    }
                )
                binding.errorView.visibility = View.VISIBLE
            }
            MySaveListViewModel.State.ERROR -> {
                binding.errorView.setParams(
                    ErrorEmptyView.NetWorkErrorParams.createParam(requireContext()) {
                        viewModel.load(true)
                    }
                )
                binding.errorView.visibility = View.VISIBLE
            }
            MySaveListViewModel.State.NOT_LOGIN -> {
                binding.errorView.setParams(
                    ErrorEmptyView.NoLoginErrorParams(requireContext(), onClickListener = { onLoginClick(it) })
                )
                binding.errorView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Content rows report their bookmark id and browser rows their url; both reach
     * onSavedStateChanged as the key matched against each item's uuid.
     */
    override fun onBookmarkButtonClick(id: String, isUpdatedSuccess: Boolean, latestState: BookmarkState) {
        onSavedStateChanged(id, isUpdatedSuccess, latestState)
    }

    override fun onBrowserBookmarkButtonClick(url: String, isUpdatedSuccess: Boolean, latestState: BookmarkState) {
        onSavedStateChanged(url, isUpdatedSuccess, latestState)
    }

    /**
     * The row stays in the list, with its button showing the new state, until the next refresh.
     */
    private fun onSavedStateChanged(uuid: String, isUpdatedSuccess: Boolean, latestState: BookmarkState) {
        // A failed update or an unknown state changes nothing: no flag, no log, no toast.
        if (!isUpdatedSuccess || latestState == BookmarkState.STATE_UNKNOWN) return
        val isSaved = latestState == BookmarkState.STATE_SAVED
        // The flag is set on the item already in the list, without submitting a new list; a uuid
        // that is not in the list is skipped.
        viewModel.list.value?.find { it.uuid == uuid }?.isSaved = isSaved
        // Only removals are logged; the row is still in the list, so logContentClick can find its
        // title.
        if (!isSaved) {
            logContentClick(EVENT_ITEM_DELETE_CLICK, uuid)
        }
        // For example, a restaurant that was just unsaved shows everyday_booking_bookmark_removed,
        // and newly saved content shows saved_to_save_list.
        val message = when {
            pageType == PageType.RESTAURANT && isSaved -> getString(R.string.everyday_booking_bookmark_added)
            pageType == PageType.RESTAURANT -> getString(R.string.everyday_booking_bookmark_removed)
            isSaved -> getString(R.string.saved_to_save_list)
            else -> getString(R.string.remove_from_save_list)
        }
        FujiToastUtils.showMessage(message, ToastType.SUCCESS_POSITIVE)
    }

    override fun onItemClick(context: Context, item: MySaveAdapterItem, adapterPosition: Int) {
        logContentClick(EVENT_CONTENT_CLICK, item.uuid)
        AbuWebBrowserConfiguration.linkInterceptor?.getLaunchData(context, item.link).consume(context)
    }

    private fun logContentClick(eventName: String, uuid: String) {
        // A uuid missing from the current list logs nothing; the type sent is the adapter view
        // type's enum name in lower case.
        val item = viewModel.list.value?.find { it.uuid == uuid } ?: return
        Yi13nUtil.logEvent(
            eventName,
            SpaceIdUtils.getSpaceIdGroup().spaceIdSave,
            mapOf(
                Yi13nParam.TITLE to item.title,
                Yi13nParam.TYPE to item.adapterViewType.name.lowercase(),
                Yi13nParam.PSTAID to item.uuid
            )
        )
    }
}
