/*
 * Shows a dialog listing a channel's image or video messages in a grid and sends the tapped
 * message back to the caller. onCreate reads channelId and type from the arguments. The view model
 * factory needs both values, so the view model must not be touched before onCreate. In
 * onViewCreated the view model's LiveData drive the adapter, the toolbar count and the loading
 * view, and a scroll trigger asks it for more pages. Clicks on image or video holders post a
 * ResultArgs bundle under TAG, and both back and toolbar navigation pop to the same back-stack
 * tag.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.edgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.MediaSearchResultAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentMediaSearchResultBinding
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.MediaSearchResultViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.MediaSearchResultViewModelProvider
import com.yahoo.mobile.client.android.tripledots.holder.MediaSearchImageViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.MediaSearchVideoViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType.IMAGE
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType.VIDEO
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult

class MediaSearchResultFragment : BaseDialogFragment(R.layout.tds_fragment_media_search_result) {

    /**
     * Both lateinit fields are filled in onCreate, so reading them earlier throws.
     */
    private lateinit var channelId: String
    private lateinit var type: TDSMessageType
    private val telemetryTracker = TelemetryTracker()
    /**
     * The factory lambda runs only when viewModel is first read in onViewCreated, after channelId
     * and type are already set.
     */
    private val viewModel by viewModels<MediaSearchResultViewModel> {
        MediaSearchResultViewModelProvider(channelId, type, telemetryTracker)
    }
    private val binding by viewBinding(TdsFragmentMediaSearchResultBinding::bind)

    /**
     * The caller must fill both values, or onCreate throws.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId by StringArg()
        var type by ParcelableArg<TDSMessageType>()
    }

    // To communicate with parent, setFragmentResult()
    class ResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        /**
         * Null when the clicked event carries data that is not a TDSMessage.
         */
        var message by ParcelableArg<TDSMessage>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style is set here, before onCreateDialog builds the dialog with theme.
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog)

        // Each missing argument fails fast with its own message, so the view model is never built
        // with an empty key.
        channelId = FragmentArgs(requireArguments()).channelId
            ?: throw IllegalStateException("channelId is missing")
        type = FragmentArgs(requireArguments()).type
            ?: throw IllegalStateException("type is missing")
        // Any other message type is rejected here. updateToolbarTitle uses the video title only
        // for VIDEO and the image title for everything else.
        check(type == IMAGE || type == VIDEO) { "TDSMessageType.IMAGE or TDSMessageType.VIDEO are allowed" }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press pops to the same tag as toolbar navigation, so both exits leave the search
        // page the same way.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                findNavController().popBackStack("pop_back_tag_close_search_page")
            }
        }
            .also { dialog ->
                dialog.window?.enableEdgeToEdge()
                // The status bar gets dark icons unless the themed context is dark.
                dialog.window?.setAppearanceLightStatusBars(!ThemeUtils.isDarkTheme(themedContext))
            }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Every view inflated for this fragment uses the TDS style because the inflater is cloned
        // with that styled context.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            tdsToolbar.setNavigationOnClickListener(::onNavigationClick)
            // The window draws edge to edge, so the toolbar is extended under the status bar
            // instead of being covered by it.
            tdsToolbar.edgeToEdgeModifier.extendToTopSystemBar()
            tdsSearchResult.apply {
                val gridLayoutManager = GridLayoutManager(this@MediaSearchResultFragment.context, SPAN_COUNT)
                    .also { layoutManager = it }
                MediaSearchResultAdapter().also { adapter ->
                    this.adapter = adapter
                    // The grid spacing is 3 dp, converted to pixels.
                    MediaSearchItemDecoration(SPAN_COUNT, getDpInt(ITEM_DECORATION_RADIUS)).also(::addItemDecoration)
                    // Image and video holders share one listener, so both report clicks the same
                    // way.
                    adapter.eventHub {
                        setOnClickListener(MediaSearchImageViewHolder::class.java, onMediaItemClicked)
                        setOnClickListener(MediaSearchVideoViewHolder::class.java, onMediaItemClicked)
                    }
                    viewModel.apply {
                        // The observers follow the view lifecycle and stop when the view is
                        // destroyed. queryMessage then starts the first load.
                        searchResult.observe(viewLifecycleOwner) { submitSearchResults(adapter, it) }
                        totalCount.observe(viewLifecycleOwner) { updateToolbarTitle(it) }
                        queryMessage()
                    }
                    // When the trigger fires on scroll, it asks the view model for the next page.
                    PreloadTrigger(gridLayoutManager, adapter) { viewModel.loadMore() }.also(::addOnScrollListener)
                }
            }

            // The stub is inflated once per view. Its visibility then follows showLoading.
            val loadingView = tdsSearchLoadingViewStub.inflate()
            viewModel.showLoading.observe(viewLifecycleOwner) {
                setLoadingVisibility(loadingView, it)
            }
        }
    }

    private fun updateToolbarTitle(totalCount: Int?) {
        // totalCount may be null and is passed straight into the format string.
        binding.tdsToolbar.title = if (type == VIDEO) {
            string(R.string.tds_search_result_fragment_title_video, totalCount)
        } else {
            string(R.string.tds_search_result_fragment_title_image, totalCount)
        }
    }

    private fun onNavigationClick(view: View) {
        findNavController().popBackStack("pop_back_tag_close_search_page")
    }

    private fun submitSearchResults(adapter: MediaSearchResultAdapter, list: List<TDSMessage>) {
        adapter.submitList(list)
        // The empty view appears only after an empty list is emitted, not before the first result
        // arrives.
        binding.tdsSearchEmptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun setLoadingVisibility(view: View, isShow: Boolean) {
        view.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private val onMediaItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            setFragmentResult(
                TAG,
                ResultArgs().apply {
                    // A safe cast leaves message null for any other data, and the result is still
                    // sent.
                    message = (event.data as? TDSMessage)
                }.bundle
            )
        }
    }

    /**
     * Only left and top offsets are set, so the first column and first row get no gap. With
     * spanCount 3, position 4 gets a left gap because 4 % 3 = 1, and a top gap because 4 >= 3.
     * Position 0 gets neither.
     */
    class MediaSearchItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            outRect.left = if (position % spanCount != 0) spacing else 0
            outRect.top = if (position >= spanCount) spacing else 0
        }
    }

    companion object {
        /**
         * Also used as the request key for the click result.
         */
        const val TAG = "MediaSearchResultFragment"

        /**
         * A value in dp, which getDpInt converts to pixels.
         */
        private const val ITEM_DECORATION_RADIUS = 3
        private const val SPAN_COUNT = 3
    }
}
