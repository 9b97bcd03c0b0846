/*
 * Shows the ranked popular biz connect list from BizConnectChartViewModel in a RecyclerView inside
 * a full-screen dialog. The view model's list LiveData carries the items together with an optional
 * highlight position, which is scrolled to the top once each diff has been applied. Reaching the
 * last item asks the view model for the next page, and a swipe asks it to refresh. The loading
 * LiveData drives both the first-load placeholder and the end of the refresh spinner. The first
 * fetch runs only while the view model holds no list, so a recreated view reuses the loaded data.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightNavigationBars
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.adapter.BizConnectChartAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentBizConnectChartBinding
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.BizConnectChartViewModel
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectChartViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.DiscoverTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularBizConnect
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

/**
 * Full-screen chart of the popular biz connect accounts, ranked, paged on scroll and refreshed by
 * swipe. Opened at [FragmentArgs.startPosition], which is scrolled to once the first page is in.
 * Tapping an account opens its channel through the discover delegate.
 */
class BizConnectChartFragment : DialogFragment(R.layout.tds_fragment_biz_connect_chart) {

    /**
     * Bundle.getInt returns 0 for a missing key, so a null bundle and a bundle without the key
     * both give a start position of 0.
     */
    class FragmentArgs(bundle: Bundle? = null) {
        var startPosition: Int = bundle?.getInt(ARG_START_POSITION) ?: 0

        /**
         * Each read builds a new Bundle from the current startPosition. A change made after
         * reading it does not reach an earlier bundle.
         */
        val bundle: Bundle
            get() = Bundle().apply { putInt(ARG_START_POSITION, startPosition) }
    }

    private val binding by viewBinding(TdsFragmentBizConnectChartBinding::bind)
    private val viewModel by viewModels<BizConnectChartViewModel>()
    /**
     * Built on first use, which is the first item click, and tied to the fragment's lifecycle
     * rather than the view's.
     */
    private val tracker by lazy { DiscoverTracker(lifecycle) }
    private val adapter = BizConnectChartAdapter()

    /**
     * Has to be set through setDiscoverDelegate before any item is tapped. Reading a lateinit
     * property that was never set throws UninitializedPropertyAccessException.
     */
    private lateinit var discoverDelegate: TDSDiscoverDelegate

    fun setDiscoverDelegate(delegate: TDSDiscoverDelegate) {
        this.discoverDelegate = delegate
    }

    /**
     * Taps on anything other than an Item, or on an item whose channel id is null or empty, do
     * nothing. A valid tap opens the id as a broadcast channel, then logs the click with the
     * item's alias and its rank as the position.
     */
    private val onItemClicked = OnViewHolderClickListener {
        val item = it.data as? DiscoverPopularBizConnect.Item ?: return@OnViewHolderClickListener
        val channelId = item.imChannelId?.takeIf { id -> id.isNotEmpty() } ?: return@OnViewHolderClickListener
        discoverDelegate.onChannelItemClicked(TDSChannel(id = channelId, type = TDSChannelType.BROADCAST))
        tracker.logPopularBizConnectModuleClick(
            pl1 = item.aliasId,
            position = item.rank,
            elm = TrackLinkName.Content.i13nValue
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because onCreateDialog, which runs later, builds the dialog
        // with it.
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.enableEdgeToEdge()
        // The light bar appearance is requested only when the themed context is not dark, so the
        // system bar icons match the dialog's background.
        val isLight = !ThemeUtils.isDarkTheme(themedContext)
        dialog.window?.setAppearanceLightStatusBars(isLight)
        dialog.window?.setAppearanceLightNavigationBars(isLight)
        return dialog
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The cloned inflater gives the layout's views the TDS theme attributes.
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val startPosition = FragmentArgs(arguments).startPosition

        binding.tdsIvBack.setOnClickListener { dismissAllowingStateLoss() }

        adapter.eventHub {
            setOnClickListener(BizConnectChartViewHolder::class.java, onItemClicked)
        }
        val layoutManager = LinearLayoutManager(requireContext())
        binding.tdsRecyclerview.layoutManager = layoutManager
        binding.tdsRecyclerview.adapter = adapter
        binding.tdsRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Both checks run on every scroll callback. The back-to-top button shows once the
                // first visible position is past 0. With 20 items, loadMoreData is called on each
                // callback while position 19 is visible.
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                binding.tdsFabBackTopTop.isVisible = layoutManager.findFirstVisibleItemPosition() > 0
                if (lastVisible >= adapter.itemCount - 1) {
                    viewModel.loadMoreData()
                }
            }
        })
        binding.tdsFabBackTopTop.setOnClickListener {
            binding.tdsRecyclerview.scrollToPosition(0)
        }

        binding.tdsSwipeRefresh.setOnRefreshListener {
            viewModel.refreshData()
        }

        // A ViewStub can be inflated only once. This works because each view creation comes with a
        // fresh binding.
        val loadingView = binding.tdsViewStubLoading.inflate()
        // The placeholder shows only while loading with no items. Paging and refreshing over an
        // existing list keep the list visible.
        viewModel.showLoading.observe(viewLifecycleOwner) { isLoading ->
            loadingView.isVisible = isLoading && adapter.itemCount == 0
            if (!isLoading) {
                binding.tdsSwipeRefresh.isRefreshing = false
            }
        }

        viewModel.bizConnectChartItemList.observe(viewLifecycleOwner) { (items, highlightPosition) ->
            adapter.submitList(items) {
                // Runs in the submitList commit callback, after the diff has been applied, so the
                // highlighted position exists. Offset 0 puts it at the top edge.
                highlightPosition?.let { layoutManager.scrollToPositionWithOffset(it, 0) }
            }
        }

        // Fetches only when the view model has no value yet, with refreshing set and the start
        // position taken from the arguments.
        if (viewModel.bizConnectChartItemList.value == null) {
            viewModel.fetchBizConnectChartItemList(refreshing = true, startPosition = startPosition)
        }
    }

    companion object {
        private const val ARG_START_POSITION = "arg_start_position"
    }
}
