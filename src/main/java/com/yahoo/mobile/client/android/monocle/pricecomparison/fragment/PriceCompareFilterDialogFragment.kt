/*
 * Shows the partner price-comparison filters as a dialog. It keeps a working copy of the search
 * conditions in sync with the user's choices and refreshes the matched-product count and provider
 * list after each change. onCreate must read the arguments before anything touches conditionData.
 * onViewCreated then builds the adapter's sections and sends the first count request. Filter
 * changes copy into conditionData.filterSet and trigger a new request, and the observer writes
 * back the count and the provider section. Confirm hands the filter set to the listener and
 * dismisses; Clear restores a copy of the defaults.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentFilterBinding
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter.PartnerFilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter.PartnerFilterSectionAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCProvider
import com.yahoo.mobile.client.android.monocle.pricecomparison.tracking.PriceCompareFilterTracker
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel.PartnerFilterViewModel
import com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel.PartnerMatchedCountResult
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.PriceRangeFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener
import java.util.concurrent.atomic.AtomicInteger

/**
 * Create it through newInstance, since onCreate throws when any of the three arguments is absent;
 * the confirm listener must be set separately.
 */
internal class PriceCompareFilterDialogFragment : DialogFragment() {

    private val binding by viewBinding(YmncFragmentFilterBinding::bind)
    /**
     * When the view is torn down, the lambda passed to autoCleared detaches the adapter from the
     * RecyclerView being cleared.
     */
    private var recyclerView by autoCleared<RecyclerView> { it.adapter = null }
    private lateinit var defaultFilterSet: MNCPartnerUiFilterSet
    private lateinit var conditionData: MNCPartnerSearchConditionData
    private lateinit var providers: List<MNCProvider>
    /**
     * Supplies the filter choices for each non-provider section built in initFilters.
     */
    private val filtersConfiguration = PartnerFilterConfigRegistry.createFilterSet()
    /**
     * The same space id is also written into conditionData.spaceId before every count request.
     */
    private val trackingParams = MNCTrackingParams.buildTrackingParams {
        setSpaceId(MNCSpaceId.PriceCompareFilter)
    }
    private val tracker = PriceCompareFilterTracker(trackingParams)
    private lateinit var adapter: PartnerFilterSectionAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Counts outstanding loading requests; the loading view and the sections' loading state are
     * shown while it is above zero.
     */
    private val loadingFlagCount = AtomicInteger(0)
    /**
     * Set true when a filter changes and false on either result, so it spans exactly the count
     * request caused by a user edit.
     */
    private var isFetchingProducts = false
    private var lastChangedFilterSectionTitle: String? = null
    /**
     * Title of a section whose expansion was deferred until the count result arrives; empty means
     * nothing is pending.
     */
    private var targetScrollTitle = ""
    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
    private val viewModel by viewModels<PartnerFilterViewModel>()
    private val onFilterSectionExpandListener = object : FilterSectionLayout.OnFilterSectionExpandListener {
        override fun onExpand(isExpand: Boolean, title: String) {
            // Do not expand a section while products are still being fetched
            if (isExpand && isFetchingProducts) {
                // Shows loading only when it is not already shown, so repeated expand taps during
                // one fetch raise the counter to 1 at most.
                if (loadingFlagCount.get() == 0) setIsLoading(true)
                targetScrollTitle = title
                return
            }
            // A direct expand or collapse replaces any pending deferred one.
            targetScrollTitle = ""
            expandedFilterSection(title, isExpand)
            hideKeyboardAndLeaveFocus()
        }
    }
    private val onFilterChangedListener = object : OnFilterChangedListener {
        override fun onFiltersChanged(
            filterSet: IMNCUiFilterSet,
            changedFilter: MNCUiFilter,
            title: String,
        ) {
            // Only partner filter sets are handled; any other set is ignored without a request.
            if (filterSet !is MNCPartnerUiFilterSet) return
            isFetchingProducts = true
            // The user's current choice is copied into conditionData, so both the count request
            // and a later confirm use it.
            conditionData.filterSet.copyFrom(filterSet)
            // Editing the price range needs the keyboard, so focus is left alone for that filter
            // type.
            if (changedFilter.type != Type.PriceRange) {
                hideKeyboardAndLeaveFocus()
            }
            lastChangedFilterSectionTitle = title
            updateResultCounts()
        }
    }
    private var currentFilterSectionTitle: String? = null
    /**
     * On success it updates the count text, replaces providers with the returned list, rebuilds
     * the provider section and then performs any deferred expansion. On failure it only clears the
     * fetching and loading state, so a pending targetScrollTitle stays set.
     */
    private val onMatchedCountLoaded = Observer<PartnerMatchedCountResult> { result ->
        when (result) {
            is PartnerMatchedCountResult.Succeed -> {
                isFetchingProducts = false
                setIsLoading(false)
                val productCount = result.result.totalProductCount
                binding.ymncResultCount.text = string(R.string.ymnc_filter_result_count, productCount)
                providers = result.result.providers
                val providerFilters = createProviderFilters(providers)
                adapter.updateFilterSectionData(Type.Provider, providerFilters)
                if (targetScrollTitle.isNotEmpty()) {
                    expandedFilterSection(targetScrollTitle, isExpand = true)
                    targetScrollTitle = ""
                }
            }
            is PartnerMatchedCountResult.Failed -> {
                isFetchingProducts = false
                setIsLoading(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)
        // Keys must match those written in newInstance; each missing value throws
        // IllegalStateException with its message.
        arguments?.let {
            conditionData = checkNotNull(
                it.getParcelable<MNCPartnerSearchConditionData>("condition_data"),
            ) { "searchConditionData is missing" }
            defaultFilterSet = checkNotNull(
                it.getParcelable<MNCPartnerUiFilterSet>("default_filter_set"),
            ) { "default filterSet is missing" }
            providers = checkNotNull(
                it.getParcelableArrayList<MNCProvider>(ARG_PROVIDERS),
            ) { "providers are missing" }
        } ?: error("argument is missing")
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Inflates with a context styled by conditionData.uiSpec.forceThemeId, which requires
        // onCreate to have set conditionData already.
        val localInflater = super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId))
        return localInflater
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.ymnc_fragment_filter, container, true)

    override fun onStart() {
        super.onStart()
        // Runs on every start, so bringing the dialog back to the foreground logs another display
        // event.
        tracker.logFilterDisplayed(conditionData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = binding.ymncRecyclerView
        binding.ymncToolbar.setNavigationOnClickListener {
            dismiss()
        }
        binding.ymncConfirmButton.setOnClickListener(onConfirmButtonClicked)
        binding.ymncClearButton.setOnClickListener(onClearAllButtonClicked)
        binding.ymncResultCount.apply {
            setTextColor(binding.ymncConfirmButton.textColors)
            // The count text copies the confirm button's colors and is shown only when the ui spec
            // asks for a product count.
            isVisible = conditionData.uiSpec.isShowProductCountInFilterDialog
        }
        binding.ymncLoadingView.isVisible = false
        adapter = PartnerFilterSectionAdapter(conditionData)
        adapter.setOnFilterSectionExpandListener(onFilterSectionExpandListener)
        adapter.setOnFilterChangedListener(onFilterChangedListener)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // No item animator, so notifyItemChanged and notifyDataSetChanged rebind sections without
        // change animations.
        recyclerView.itemAnimator = null
        // Any scroll state change closes the keyboard of the price range section.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                hideKeyboardAndLeaveFocus()
            }
        })
        // Sections are built on every view creation, since the adapter is created fresh each time.
        // The first section is recorded as the open one after isTargetToOpen has run for every
        // section.
        run {
            initFilters()
            initProviderFilters()
            for (item in adapter) {
                item.isTargetToOpen = item === adapter[DEFAULT_EXPANDED_POSITION]
            }
            currentFilterSectionTitle = adapter[DEFAULT_EXPANDED_POSITION].title
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                hideKeyboardAndLeaveFocus()
            }
        })
        // This first request does not set isFetchingProducts, so expanding a section during it is
        // not deferred.
        updateResultCounts()
    }

    private fun initFilters() {
        // partner does not support the sort filter
        val filterSections = PartnerFilterConfigRegistry.sections.filterNot {
            it.filterType == Type.Sort
        }
        for (section in filterSections) {
            addFilterSection(
                type = section.filterType,
                title = FilterConfigUtils.getTitle(section.filterType),
                uiFilters = filtersConfiguration.getData(section.filterType),
            )
        }
    }

    private fun initProviderFilters() {
        val title = string(R.string.ymnc_filter_provider)
        val providerFilters = createProviderFilters(providers)
        addFilterSection(Type.Provider, title, providerFilters)
    }

    private fun addFilterSection(type: Type, title: String, uiFilters: List<MNCUiFilter>) {
        // During the first view creation currentFilterSectionTitle is null, so every section is
        // added closed here and the loop in onViewCreated decides which one opens.
        val targetToOpen = isTargetToOpen(title)
        adapter.addFilterSectionData(type, title, uiFilters, targetToOpen)
    }

    private fun isTargetToOpen(title: String): Boolean {
        // Only one section is opened by default.
        return !currentFilterSectionTitle.isNullOrEmpty() && currentFilterSectionTitle == title
    }

    private fun expandedFilterSection(title: String, isExpand: Boolean) {
        // Returns the section's adapter position, or -1 when no section has that title, in which
        // case nothing else changes.
        val position = adapter.setFilterSectionIsExpand(title, isExpand)
        if (position == -1) return
        // wait for the section being opened
        recyclerView.postDelayed({
            val first = layoutManager.findFirstCompletelyVisibleItemPosition()
            val last = layoutManager.findLastCompletelyVisibleItemPosition()
            // Example: if items 0 to 2 are fully visible and the section is at position 5, the
            // list scrolls to 5; if it is at position 1, it does not move.
            if (position !in first..last) {
                layoutManager.scrollToPosition(position)
            }
        }, 200)
        val openedTitle = currentFilterSectionTitle
        // Example: with section A open, expanding B clears A's isTargetToOpen and rebinds A, so
        // only one section is marked open; a collapse with the same title skips this step.
        if (title != openedTitle && openedTitle != null) {
            val currentOpenedPosition = adapter.getPositionByTitle(openedTitle)
            adapter.getOrNull(currentOpenedPosition)?.let {
                it.isTargetToOpen = false
                adapter.notifyItemChanged(currentOpenedPosition)
            }
        }
        // The title is recorded as current on collapse as well as on expand.
        currentFilterSectionTitle = title
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener) {
        onFilterConfirmListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    private val onClearAllButtonClicked = View.OnClickListener {
        // A deep copy of the defaults is applied, so defaultFilterSet itself is not passed to the
        // views or to copyFrom.
        val clearedFilterSet = defaultFilterSet.deepCopy()
        conditionData.filterSet.copyFrom(clearedFilterSet)
        // Only section views currently attached are reset here; the notifyDataSetChanged below
        // rebinds the rest.
        resetFilterViews(clearedFilterSet)
        lastChangedFilterSectionTitle = ""
        updateResultCounts()
        hideKeyboardAndLeaveFocus()
        // to make sure item views can be reused properly
        adapter.notifyDataSetChanged()
        // to make sure the user can view the item at position 0
        recyclerView.scrollToPosition(0)
    }

    private val onConfirmButtonClicked = View.OnClickListener {
        hideKeyboardAndLeaveFocus()
        val searchConditionData = conditionData
        val confirmedFilterSet = searchConditionData.filterSet
        // Before delivery a price-ascending sort filter is put into the set, because this dialog
        // offers no Sort section.
        confirmedFilterSet.updateFilter(
            filter = MNCUiFilter.buildUiFilter(
                id = R.id.ymnc_filter_sort_price_asc,
                init = { name = string(R.string.ymnc_filter_sort_price) },
            ),
        )
        // The listener receives conditionData's own filter set instance; with no listener set, the
        // dialog still logs and dismisses.
        onFilterConfirmListener?.onFiltersConfirmed(
            MNCFilterType.Filter,
            confirmedFilterSet,
        )
        // For log click action
        tracker.logFilterClicked(searchConditionData)
        dismiss()
    }

    private fun resetFilterViews(filterSet: MNCPartnerUiFilterSet) {
        for (position in 0 until adapter.itemCount) {
            // findViewHolderForAdapterPosition returns null for positions not laid out, so only
            // visible sections are reset.
            val filterSectionLayout = recyclerView
                .findViewHolderForAdapterPosition(position)?.itemView
                .let { it as? FilterSectionLayout }
            filterSectionLayout?.resetFilterViews(filterSet)
        }
    }

    private fun createProviderFilters(providers: List<MNCProvider>): List<MNCUiFilter> =
        mutableListOf<MNCUiFilter>().apply {
            for (provider in providers) {
                // Providers lacking an id or a name are skipped; for example, two providers where
                // the second has no id yield one filter.
                if (provider.id.isNullOrEmpty() || provider.name.isNullOrEmpty()) continue
                add(
                    MNCUiFilter.buildUiFilter {
                        type = Type.Provider
                        // Every provider filter shares one view id; provider.id in value is what
                        // distinguishes them.
                        id = R.id.ymnc_filter_provider
                        name = provider.name
                        value = provider.id
                    },
                )
            }
        }

    private fun setIsLoading(isLoading: Boolean) {
        // Ignores a stop request when nothing is loading, so results from requests that never
        // raised the counter, such as the first one, cannot push it below zero.
        if (!isLoading && loadingFlagCount.get() == 0) return
        val count =
            if (isLoading) loadingFlagCount.incrementAndGet() else loadingFlagCount.decrementAndGet()
        val shouldShowLoading = count > 0
        // Only sections with an attached view holder get the loading state.
        for (position in 0 until adapter.size) {
            val filterSectionLayout = recyclerView
                .findViewHolderForAdapterPosition(position)?.itemView
                .let { it as? FilterSectionLayout } ?: continue
            filterSectionLayout.setIsLoading(shouldShowLoading)
        }
        binding.ymncLoadingView.isVisible = shouldShowLoading
    }

    private fun updateResultCounts() {
        // Only the total count and the provider list of the result are read, so the request asks
        // for page 1 with a page size of 1.
        conditionData.pageSize = PAGE_SIZE
        conditionData.page = PAGE_INDEX
        conditionData.spaceId = trackingParams.spaceId.toString()
        viewModel.getPartnerMatchedCount(conditionData)
            .observe(viewLifecycleOwner, onMatchedCountLoaded)
    }

    private fun hideKeyboardAndLeaveFocus() {
        // The price range section is located by its localized title; if it is absent, or its view
        // is not attached, nothing happens.
        val adapterPosition = adapter.getPositionByTitle(string(R.string.ymnc_filter_price_range))
        if (adapterPosition < 0) return
        val itemView = recyclerView.findViewHolderForAdapterPosition(adapterPosition)?.itemView
        if (itemView is PriceRangeFilterSectionLayout) {
            itemView.hideKeyboardAndLeaveFocus()
        }
    }

    companion object {
        private const val ARG_PROVIDERS = "providers"
        /**
         * The section at this adapter position is the one marked open when the view is built.
         */
        private const val DEFAULT_EXPANDED_POSITION = 0
        private const val PAGE_INDEX = 1
        private const val PAGE_SIZE = 1

        fun newInstance(
            defaultFilterSet: MNCPartnerUiFilterSet,
            conditionData: MNCPartnerSearchConditionData,
            providers: List<MNCProvider>,
        ) = PriceCompareFilterDialogFragment().apply {
            arguments = Bundle().apply {
                // The dialog edits a clone of the condition data rather than the object it was
                // given.
                putParcelable("condition_data", conditionData.clone())
                putParcelable("default_filter_set", defaultFilterSet)
                putParcelableArrayList(ARG_PROVIDERS, providers.toCollection(ArrayList()))
            }
        }
    }
}
