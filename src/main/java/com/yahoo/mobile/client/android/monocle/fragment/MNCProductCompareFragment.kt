/*
 * Shows a full-screen dialog with a side-by-side comparison table of products, backed by a loader
 * passed in through the fragment arguments. When the view is created, the fragment hands the
 * loader, a themed context, the app property and the table spec to the view model. It then
 * observes the returned result, filling either the table or an empty view. A separate loading flag
 * from the view model shows or hides an overlay. Clicks on headers and cells toggle display flags
 * held in the cell data, remove columns, update like state, or open a product page through a
 * listener set by the caller. The dismiss, search and tracker callbacks live only in fields, not
 * in the arguments bundle.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentProductCompareBinding
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.theme.isDarkMode
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.IMNCProductCompareTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager
import com.yahoo.mobile.client.android.monocle.view.TableRowData
import com.yahoo.mobile.client.android.monocle.view.TableUiSpec
import com.yahoo.mobile.client.android.monocle.view.presenter.EmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec
import com.yahoo.mobile.client.android.monocle.viewmodel.ProductComparisonResult
import com.yahoo.mobile.client.android.monocle.viewmodel.ProductComparisonViewModel
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class MNCProductCompareFragment : DialogFragment() {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            loader: MNCProductCompareDataLoader = MNCProductCompareDataLoader()
        ): MNCProductCompareFragment {
            // Stores the loader in the arguments bundle so createProductLoader can read it back
            // later; callers that pass nothing get a default MNCProductCompareDataLoader.
            return MNCProductCompareFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_PRODUCT_LOADER, loader)
                }
            }
        }

        /**
         * Key shared by newInstance, which writes the loader, and createProductLoader, which reads
         * it.
         */
        private const val EXTRA_PRODUCT_LOADER = "product_loader"
    }

    private val binding by viewBinding(YmncFragmentProductCompareBinding::bind)

    /**
     * Resolved on first access from the arguments, so an instance not built through newInstance
     * throws the first time the loader is needed.
     */
    private val productLoader: MNCProductCompareDataLoader by lazy(::createProductLoader)
    private val viewModel: ProductComparisonViewModel by viewModels()

    private val property: MNCAppProperty by lazy(::createAppProperty)

    /**
     * Lazy because building the spec needs resources and a themed context, which are only
     * available once the fragment is attached.
     */
    private val tableUiSpec: TableUiSpec by lazy(::createTableUiSpec)
    private val emptyViewPresenter: EmptyViewPresenter by lazy(::createEmptyViewPresenter)
    /**
     * Assigned in onViewCreated and read by onLoadingStateChanged, so it must not be touched
     * before the view exists.
     */
    private var loadingView: View by autoCleared()

    /**
     * Optional collaborators set through the public setters; while null, the code that would call
     * them does nothing.
     */
    private var customTracker: IMNCProductCompareTracker? = null
    private var onDismissed: (() -> Unit)? = null
    private var onSearchPerformListener: IMNCSearchPerformListener? = null

    /**
     * Empty search condition that is passed along with every tracking event this screen sends.
     */
    private val conditionData = MNCSearchConditionData()

    /**
     * Built once per fragment with the comparison space id and reused by every click event below.
     */
    val trackingParams: MNCTrackingParams = MNCTrackingParams.buildTrackingParams {
        setSpaceId(MNCSpaceId.ProductComparison)
    }

    // region Data loading
    private fun createAppProperty(): MNCAppProperty {
        return MonocleEnvironment.appProperty
    }

    private fun createProductLoader(): MNCProductCompareDataLoader {
        // Returns the stored loader if the bundle holds one under EXTRA_PRODUCT_LOADER; otherwise
        // it falls through to the error call.
        arguments?.getParcelable<MNCProductCompareDataLoader>(EXTRA_PRODUCT_LOADER)?.let { loader ->
            return loader
        }
        // Throws IllegalStateException, so a missing loader fails fast instead of loading nothing.
        error("productLoader is null")
    }

    private fun loadProducts() {
        // Each call starts a load and observes its result with viewLifecycleOwner, so delivery
        // stops when the view is destroyed; it runs from onViewCreated and from the refresh
        // action.
        viewModel.loadProducts(
            requireThemedContext(), property, tableUiSpec,
            productLoader
        ).observe(viewLifecycleOwner, ::onCompareDataLoaded)
    }
    // endregion

    // region Actions / Events
    private fun onCloseButtonClicked(view: View) {
        dismiss()
    }
    // endregion

    // region Initializers
    private fun createTableUiSpec(): TableUiSpec {
        // Row title width, column width and divider size come from dimension resources, and the
        // divider color comes from a theme attribute.
        return TableUiSpec(
            rowTitleWidth = pixelSize(R.dimen.ymnc_product_compare_row_title_width),
            columnWidth = pixelSize(R.dimen.ymnc_product_compare_column_width),
            dividerColor = getStyledAttrs(requireThemedContext()).getColor(R.attr.ymncSingleLinePrimary),
            dividerSize = pixelSize(R.dimen.ymnc_product_compare_divider_size),
            viewHolderFactory = ProductCompareViewHolderFactory()
        )
    }

    private fun createEmptyViewPresenter(): EmptyViewPresenter {
        return EmptyViewPresenter()
    }
    // endregion

    // region Dialog lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is already in place when onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Dark status bar icons are requested only when the context is not in dark mode, which
            // keeps them readable on a light background.
            window?.setAppearanceLightStatusBars(!requireContext().isDarkMode())
            window?.enableEdgeToEdge()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ymnc_fragment_product_compare, container, false)
    }

    override fun dismissAllowingStateLoss() {
        // The dismiss callback runs before the superclass handles the dismissal.
        onDismissed?.invoke()
        super.dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        onDismissed?.invoke()
        super.onDismiss(dialog)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Clones the inflater with the Monocle-styled context so the views inflated in
        // onCreateView resolve Monocle theme attributes.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withMonocleStyle())

    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including a return from a product page opened by a header click.
        TrackEventName.ProductComparisonDisplayed.createScreenView(MNCSpaceId.ProductComparison, conditionData)
            .withSpaceId()
            .withScreenName()
            .send()
        customTracker?.logScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The overlay starts hidden; being clickable, it takes in touches meant for the table
        // underneath while it is visible.
        binding.ymncLoadingView.apply {
            visibility = View.GONE
            isClickable = true
        }.also {
            loadingView = it
        }
        binding.ymncEmptyView.run {
            visibility = View.GONE
        }
        binding.ymncCloseButton.setOnClickListener(::onCloseButtonClicked)
        // Header and cell click handlers are registered per view holder class, and each handler
        // below casts to the class it was registered for.
        binding.ymncTableLayout.apply {
            setOnHeaderTitleClickListener(onHeaderTitleClicked)
            setOnHeaderClickListener(ProductCompareHeaderViewHolder::class.java, onHeaderClicked)
            setOnRowItemClickListener(ProductCompareRowItemViewHolder::class.java, onRowItemClicked)
            setOnRowItemClickListener(ProductCompareRowItemTagsViewHolder::class.java, onRowItemTagsClicked)
        }
        // set up system bars
        binding.ymncToolbar.getEdgeToEdgeModifier().extendToTopSystemBar()

        // The toolbar extends behind the status bar, while the table gets bottom padding so its
        // last rows clear the navigation bar.
        binding.ymncTableLayout.getEdgeToEdgeModifier().fitsSystemBarsByPadding(bottom = true)

        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            onLoadingStateChanged(loading)
        }

        loadProducts()
    }

    private fun onLoadingStateChanged(loading: Boolean) {
        // A true loading value shows the overlay and false hides it, so the two states always
        // match the view model's flag.
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    // endregion

    // region Classes / Interfaces
    private val onHeaderTitleClicked = OnViewHolderClickListener { event: ViewHolderEvent ->
        val title = event.holder.getConfiguration().data as? ProductCompareHeaderTitle ?: return@OnViewHolderClickListener
        // The flag lives in the header title data and is flipped before redraw, so the title
        // reflects the new state.
        val show = !title.showSameSpecValues
        title.showSameSpecValues = show

        binding.ymncTableLayout.notifyHeaderTitleChanged()
        // With one header or none, only the title is redrawn and no rows are shown or hidden.
        if (binding.ymncTableLayout.headersAdapter.itemCount <= 1) {
            return@OnViewHolderClickListener
        }
        // Show or hide the rows whose specs are the same
        val rowsAdapter = binding.ymncTableLayout.rowsAdapter
        // Walks every row position; rows that are not TableRowData, or whose items do not have the
        // same spec, keep their current visibility.
        for (rowPosition in 0 until rowsAdapter.itemCount) {
            val rowData = rowsAdapter[rowPosition] as? TableRowData ?: continue
            if (!rowData.rowItems.hasSameSpec()) {
                continue
            }
            if (show) {
                binding.ymncTableLayout.showRow(rowPosition)
            } else {
                binding.ymncTableLayout.hideRow(rowPosition)
            }
        }
    }

    private val onHeaderClicked = OnViewHolderClickListener { event ->
        val holder = event.holder as ProductCompareHeaderViewHolder
        val header =
            holder.getConfiguration().data as? ProductCompareHeader ?: return@OnViewHolderClickListener
        val product = header.product

        when (event.view.id) {
            R.id.ymnc_table_header_close_button -> {
                // With one header left, 1 - 1 = 0 and the dialog closes instead of showing an
                // empty table; with three headers, only the column at the holder's position is
                // removed.
                if (binding.ymncTableLayout.headersAdapter.itemCount - 1 <= 0) {
                    dismiss()
                } else {
                    binding.ymncTableLayout.removeColumn(holder.adapterPosition)
                }
                // The product is dropped from the comparison manager in both branches, including
                // when the dialog closes.
                MNCProductsComparisonManager.removeProduct(header.product)

                TrackEventName.ProductComparisonItemDeleted.createEvent(trackingParams, conditionData)
                    .withTargetId(product)
                    .withTargetName(product)
                    .send()
            }

            R.id.ymnc_table_header_like_button -> {
                // Passes the holder's current like state together with the product to
                // LikeStateManager.
                LikeStateManager.updateLikeState(product.id, product, holder.isLiked)

                TrackEventName.ProductComparisonLikeButtonClicked.createEvent(trackingParams, conditionData)
                    .withTargetId(product)
                    .withTargetName(product)
                    .send()
            }

            else -> {
                // Any other view in the header opens the product page through the listener; if no
                // listener is set, nothing opens, but the click event is still sent.
                onSearchPerformListener?.showProductItemPage(header.product)

                TrackEventName.ProductComparisonItemClicked.createEvent(trackingParams, conditionData)
                    .withTargetId(product)
                    .withTargetName(product)
                    .send()
            }
        }
    }

    private val onRowItemClicked = OnViewHolderClickListener { event ->
        val holder = event.holder as ProductCompareRowItemViewHolder
        val rowItem =
            holder.getConfiguration().data as? ProductCompareRowItem ?: return@OnViewHolderClickListener

        // Selection is stored on the row item, and only the cell at that row position and adapter
        // position is redrawn.
        rowItem.selected = !rowItem.selected
        binding.ymncTableLayout.notifyRowItemChanged(holder.rowPosition, holder.adapterPosition)
    }

    private val onRowItemTagsClicked = OnViewHolderClickListener { event ->
        val holder = event.holder as ProductCompareRowItemTagsViewHolder
        val rowItemTags =
            holder.getConfiguration().data as? ProductCompareRowItemTags ?: return@OnViewHolderClickListener

        // Same toggle as for plain cells, applied to tag cells.
        rowItemTags.selected = !rowItemTags.selected
        binding.ymncTableLayout.notifyRowItemChanged(holder.rowPosition, holder.adapterPosition)
    }
    // endregion

    // region Interface

    private fun onCompareDataLoaded(result: ProductComparisonResult) {
        when (result) {
            is ProductComparisonResult.Succeed -> {
                // The data is loaded into the table and any empty view left from an earlier
                // failure is hidden.
                binding.ymncTableLayout.setData(result.data)
                binding.ymncEmptyView.visibility = View.GONE
            }
            is ProductComparisonResult.NotFound -> {
                // Not-found results show a message only, with no action button.
                emptyViewPresenter.showEmptyView(
                    binding.ymncEmptyView,
                    MNCEmptyViewPresentSpec(string(R.string.ymnc_search_no_content))
                )
            }
            is ProductComparisonResult.Failed -> {
                // Network failures offer a refresh action that is wired to
                // onEmptyViewActionClicked.
                emptyViewPresenter.showEmptyView(
                    binding.ymncEmptyView,
                    MNCEmptyViewPresentSpec(
                        string(R.string.ymnc_search_no_network),
                        actionText = string(R.string.ymnc_search_refresh),
                        onActionClicked = onEmptyViewActionClicked
                    )
                )
            }
        }
    }

    // Action 0 is the refresh action of the empty view
    private val onEmptyViewActionClicked: (Int) -> Unit = { id ->
        when (id) {
            // Any other action id is ignored.
            0 -> loadProducts()
        }
    }

    /**
     * Returns this fragment so the setters can be chained after newInstance.
     */
    fun setOnDismissListener(block: () -> Unit): MNCProductCompareFragment {
        return apply {
            onDismissed = block
        }
    }

    fun setSearchPerformListener(listener: IMNCSearchPerformListener?): MNCProductCompareFragment {
        return apply {
            onSearchPerformListener = listener
        }
    }

    /**
     * Unlike the other setters this one does not chain; the tracker is asked to log the screen on
     * each resume.
     */
    fun setTracker(tracker: IMNCProductCompareTracker) {
        this.customTracker = tracker
    }

    /**
     * Implemented by the host to open a product's item page when a header body is clicked.
     */
    interface IMNCSearchPerformListener {
        fun showProductItemPage(product: MNCProduct)
    }
    // endregion
}
