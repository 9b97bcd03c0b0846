/*
 * A full-screen filter dialog for a search: newInstance packs the search condition, the default
 * filter set and optional event and extra filters into arguments, and onCreate reads them back.
 * onViewCreated fills a FilterSectionAdapter with sections in a fixed order (configured sections,
 * event, custom, attribute) and then asks FilterViewModel for a matched count. Each filter change
 * is copied into the shared conditionData, passed through the condition decorator and followed by
 * a new count request. When a count arrives, the attribute sections are rebuilt from the result's
 * sndFilters, and any expand request deferred during loading is replayed. setTrackingParams must
 * be called before the view is created, because updateResultCounts reads the lateinit
 * trackingParams and would throw otherwise.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentFilterBinding
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilterMerger
import com.yahoo.mobile.client.android.monocle.model.MNCToastType
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.util.isDarkMode
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.PriceRangeFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterSectionAdapter
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCLocationUpdateListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener
import com.yahoo.mobile.client.android.monocle.viewmodel.FilterViewModel
import com.yahoo.mobile.client.android.monocle.viewmodel.UpdateMatchedCountResult
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

class MNCFilterDialogFragment : DialogFragment() {

    /**
     * Properties
     */
    private val binding by viewBinding(YmncFragmentFilterBinding::bind)
    /**
     * Scoped to this fragment, so the view model outlives view recreation but not the fragment.
     */
    private val viewModel: FilterViewModel by viewModels()

    /**
     * Created anew in every onViewCreated; onDestroyView also uses it, so it must not be touched
     * before the first view exists.
     */
    private lateinit var adapter: FilterSectionAdapter

    private lateinit var trackingParams: MNCTrackingParams
    /**
     * Read once at construction; supplies the filter manager, the condition decorator and the
     * repository handle passed to the view model.
     */
    private val property = MonocleEnvironment.appProperty

    private lateinit var defaultFilterSet: MNCUiFilterSet
    private lateinit var conditionData: MNCSearchConditionData
    private var eventFilters: List<MNCUiFilter>? = null
    private var extraFilters: List<MNCSndFilter>? = null

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Counts outstanding loading requests: setIsLoading(true) raises it, setIsLoading(false)
     * lowers it, and the spinner and section loading state show while it is above zero.
     */
    private val loadingFlagCount: AtomicInteger = AtomicInteger(0)

    /**
     * Title of the section to open first; it is set to null once the initial sections are built,
     * so later sections added from count results never match it.
     */
    private var targetToOpen: String? = null
    /**
     * Section currently marked open, kept so expandedFilterSection can un-mark the previous one.
     */
    private var currentFilterSectionTitle: String? = null
    /**
     * Title of the section whose filter changed most recently; handleSndFilterDataChanged keeps
     * that section in place while rebuilding the attribute sections around it.
     */
    private var lastChangedFilterSectionTitle: String? = null
    /**
     * True from a filter change until its count result (success or failure) arrives; expand
     * requests in that window are deferred.
     */
    private var isFetchingProducts: Boolean = false

    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null

    private var onLocationUpdateListener: IMNCLocationUpdateListener? = null

    private val filtersConfiguration: MNCUiFilterSet = FilterConfigRegistry.createFilterSet()

    /**
     * Adapter index where attribute sections begin, set by initAttributeFilters to the item count
     * after all other sections; everything from here to the end is what handleSndFilterDataChanged
     * may update, append or remove.
     */
    private var attributeFilterSectionStartPosition: Int = 0

    // record filter section selected to I13
    private val filterSectionI13Record = HashSet<String>()

    /**
     * One-shot flag from the arguments, consumed by shouldOpenPickerFromSection().
     */
    private var shouldOpenPickerFromSection: Boolean = false
    /**
     * Section whose expansion was requested while a count was loading; replayed when the count
     * arrives. Empty means nothing is pending.
     */
    private var targetScrollTitle: String = ""

    companion object {

        private const val DEFAULT_EXPANDED_POSITION = 0

        /**
         * Count requests ask for one item, because the dialog reads only total, backFill and
         * sndFilters from the result.
         */
        private const val PAGE_SIZE = 1

        @JvmStatic
        fun newInstance(
            defaultFilterSet: MNCUiFilterSet,
            conditionData: MNCSearchConditionData,
            eventFilters: List<MNCUiFilter>?,
            extraFilters: List<MNCSndFilter>?,
            targetToOpen: String?,
            openPickerFromSection: Boolean
        ): MNCFilterDialogFragment {
            val f = MNCFilterDialogFragment()
            val args = Bundle()
            // Stores the result of clone() rather than the caller's object under the same key.
            args.putParcelable("condition_data", conditionData.clone())
            args.putParcelable("default_filter_set", defaultFilterSet)

            // The key is left out for null or empty targets, so onCreate reads it back as null.
            if (!targetToOpen.isNullOrEmpty()) {
                args.putString("target_open", targetToOpen)
            }

            args.putBoolean("open_picker_from_section", openPickerFromSection)

            // A null list leaves the key absent, and onCreate reads it back as null.
            eventFilters?.let {
                args.putParcelableArrayList(
                    "event_filters",
                    ArrayList(it)
                )
            }
            extraFilters?.let {
                args.putParcelableArrayList("extra_filters", ArrayList(it))
            }
            f.arguments = args
            return f
        }
    }

    /**
     * Lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is built in onCreateDialog for the style and theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)

        // A fragment created without newInstance has no arguments and fails here.
        val b =
            arguments ?: throw java.lang.IllegalStateException("argument is missing")
        // API 33 and above use the typed getter; older versions use the untyped one with a safe
        // cast. A missing or wrongly typed value ends as null and throws.
        conditionData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            b.getParcelable(
                "condition_data",
                MNCSearchConditionData::class.java
            )
        } else {
            b.getParcelable<Parcelable>("condition_data") as? MNCSearchConditionData
        }
            ?: throw java.lang.IllegalStateException("searchConditionData is missing")
        defaultFilterSet = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            b.getParcelable(
                "default_filter_set",
                MNCUiFilterSet::class.java
            )
        } else {
            b.getParcelable<Parcelable>("default_filter_set") as? MNCUiFilterSet
        } ?: throw java.lang.IllegalStateException("default filterSet is missing")

        // Optional: null when newInstance got no list.
        eventFilters =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                b.getParcelableArrayList(
                    "event_filters",
                    MNCUiFilter::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                b.getParcelableArrayList("event_filters")
            }
        extraFilters =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                b.getParcelableArrayList(
                    "extra_filters",
                    MNCSndFilter::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                b.getParcelableArrayList("extra_filters")
            }

        targetToOpen = b.getString("target_open")
        // Missing keys read as false.
        shouldOpenPickerFromSection = b.getBoolean("open_picker_from_section")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let { window ->
            window.setAppearanceLightStatusBars(!requireContext().isDarkMode())
        }
        dialog.window?.enableEdgeToEdge()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ymnc_fragment_filter, container, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // findViewHolderForAdapterPosition returns null for positions without a laid-out holder,
        // so only section views that currently exist get destroy() here, before adapter.destroy().
        for (i in 0 until adapter.itemCount) {
            binding.ymncRecyclerView.findViewHolderForAdapterPosition(i)?.itemView?.let { view ->
                if (view is FilterSectionLayout) {
                    view.destroy()
                }
            }
        }
        // Clearing the record means a recreated view sends one tracking event per section again.
        filterSectionI13Record.clear()
        onFilterConfirmListener = null
        onLocationUpdateListener = null
        adapter.destroy()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater pick up the Monocle style with forceThemeId; this
        // relies on conditionData having been read in onCreate.
        return inflater.cloneInContext(
            requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ymncConfirmButton.run {
            setOnClickListener(onConfirmButtonClicked)
            getEdgeToEdgeModifier().extendToBottomSystemBar()
        }
        binding.ymncResultCount.run {
            // The count label takes the confirm button's text colors so both show the same color
            // states.
            setTextColor(binding.ymncConfirmButton.textColors)
            visibility = if (conditionData.uiSpec.isShowProductCountInFilterDialog) View.VISIBLE else View.GONE
            getEdgeToEdgeModifier().fitsSystemBarsByPadding(bottom = true)
        }
        binding.ymncClearButton.run {
            setOnClickListener(onClearAllButtonClicked)
        }
        binding.ymncToolbar.run {
            getEdgeToEdgeModifier().extendToTopSystemBar()
            setNavigationOnClickListener { dismiss() }
        }
        // Hidden at start; afterwards only setIsLoading changes it.
        binding.ymncLoadingView.visibility = View.GONE

        adapter = FilterSectionAdapter(conditionData).apply {
            setOnFilterSectionExpandListener(onFilterSectionExpandListener)
            setOnFilterChangedListener(onFilterChangedListener)
        }
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.ymncRecyclerView.run {
            layoutManager = this@MNCFilterDialogFragment.layoutManager
            adapter = this@MNCFilterDialogFragment.adapter
            itemAnimator = null
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Any scroll state change closes the price-range keyboard so a half-typed
                    // price does not stay focused.
                    hideKeyboardAndLeaveFocus()
                }
            })
        }

        // Sections are built on every view creation, since the adapter is created fresh each time.
        run {
            // Order matters: event filters look up the PriceRange position, custom filters look up
            // Event and then PriceRange, and attribute filters record their start index after all
            // earlier sections exist.
            initFilters()
            initEventFilters()
            initCustomFilters()
            initAttributeFilters()

            // With no target, section 0 is marked open. With a target, isTargetToOpen already
            // marked the matching section while it was added. In both cases targetToOpen ends up
            // null.
            if (targetToOpen.isNullOrEmpty()) {
                if (adapter.itemCount > DEFAULT_EXPANDED_POSITION) {
                    adapter[DEFAULT_EXPANDED_POSITION].isTargetToOpen = true
                    currentFilterSectionTitle = adapter[DEFAULT_EXPANDED_POSITION].title
                } else {
                    targetToOpen = null
                }
            } else {
                targetToOpen = null
            }
        }

        // First count request for the initial conditions.
        updateResultCounts()
    }

    /**
     * Public function
     */
    fun setOnFilterConfirmListener(onFilterConfirmListener: IMNCOnFilterConfirmListener) {
        this.onFilterConfirmListener = onFilterConfirmListener
    }

    fun setOnLocationUpdateListener(onLocationUpdateListener: IMNCLocationUpdateListener) {
        this.onLocationUpdateListener = onLocationUpdateListener
    }

    fun setTrackingParams(trackingParams: MNCTrackingParams) {
        this.trackingParams = trackingParams
    }

    /**
     * Returns true at most once per fragment instance, then clears the flag.
     */
    fun shouldOpenPickerFromSection(): Boolean {
        if (shouldOpenPickerFromSection) {
            shouldOpenPickerFromSection = false
            return true
        }

        return false
    }

    /**
     * Private function
     */
    private fun initFilters() {
        // Sections come from FilterConfigRegistry in registry order, filtered by the presenter;
        // Sort is never added as a section here.
        val dialogPresenter = property.filterManager.dialogPresenter
        for (section in FilterConfigRegistry.getSections()) {
            with (section) {
                if (!dialogPresenter.shouldShowSection(conditionData, filterType)) {
                    // Leaves the with block only, so the loop moves on to the next section like a
                    // continue.
                    return@with
                }
                // The order of adapters is the order of the sections listed.
                if (filterType != MNCUiFilter.Type.Sort) {
                    addFilterSection(
                        filterType,
                        FilterConfigUtils.getTitle(filterType),
                        filtersConfiguration.getData(filterType),
                        showNewFeatureBadge
                    )
                }
            }
        }
        // Decorator sections are inserted after the configured ones so their positions refer to
        // the built list.
        decorateFilterSectionList()
    }

    /**
     * A null or empty list adds nothing. Otherwise the Event section goes right after PriceRange,
     * or at the end if there is no PriceRange.
     */
    private fun initEventFilters() {
        eventFilters?.let {
            if (it.isEmpty()) {
                return
            }
            val previousFilterSectionPosition =
                adapter.getPositionByType(MNCUiFilter.Type.PriceRange)
            if (previousFilterSectionPosition != -1) {
                insertFilterSection(
                    previousFilterSectionPosition + 1,
                    MNCUiFilter.Type.Event,
                    string(R.string.ymnc_filter_event),
                    it
                )
            } else {
                addFilterSection(MNCUiFilter.Type.Event, string(R.string.ymnc_filter_event), it)
            }
        }
    }

    private fun initCustomFilters() {
        val customFilters = conditionData.uiSpec.customFilterOptions
        if (customFilters.isNotEmpty()) {
            // Insert after Event if present, else after PriceRange, else append. For example, with
            // Event at index 3 the custom section goes to index 4.
            var insertPosition = adapter.getPositionByType(MNCUiFilter.Type.Event).let {
                if (it != -1) {
                    return@let it
                }
                val price = adapter.getPositionByType(MNCUiFilter.Type.PriceRange)
                if (price != -1) {
                    return@let price
                }
                -1
            }

            val insertTitle = string(R.string.ymnc_custom_filter_title)
            insertPosition = if (insertPosition != -1) {
                insertPosition + 1 // add this section to the next position
            } else {
                addFilterSection(MNCUiFilter.Type.Custom, insertTitle, customFilters)
                return
            }

            insertFilterSection(insertPosition, MNCUiFilter.Type.Custom, insertTitle, customFilters)
        }
    }

    /**
     * With four sections already built, the start position becomes 4 and each converted group is
     * appended as one section titled by its map key. The merged list replaces extraFilters. The
     * section type comes from the group's first filter, and a null group ends the loop.
     */
    private fun initAttributeFilters() {
        if (!conditionData.uiSpec.isShowExtraFilters) {
            return
        }
        attributeFilterSectionStartPosition = adapter.itemCount
        val merged = MNCSndFilterMerger(conditionData, null, extraFilters).merge()
        extraFilters = merged
        val filtersMap = MNCUiFilter.convertUiFilters(merged) ?: return
        for (key in filtersMap.keys) {
            val uiFilters = filtersMap[key] ?: return
            val type = uiFilters[0].type
            addFilterSection(type, key, uiFilters)
        }
    }

    private fun addFilterSection(
        type: MNCUiFilter.Type,
        title: String,
        uiFilters: List<MNCUiFilter>,
        showNewFeatureBadge: Boolean = false
    ) {
        // Also sets currentFilterSectionTitle when the title matches the target.
        val targetToOpen = isTargetToOpen(title)

        adapter.addFilterSectionData(type, title, uiFilters, targetToOpen, showNewFeatureBadge)
    }

    private fun collapseAllFilterSections() {
        adapter.collapseAllFilterSections()
    }

    /**
     * Decorator sections are keyed by insert position. A title already in the adapter is skipped,
     * so the repeated calls after filter changes and Clear all do not add duplicates.
     */
    private fun decorateFilterSectionList() {
        // Filter section list
        val insertSections = property.conditionDecorator.createFilterSectionList(conditionData, filtersConfiguration)
            ?: return
        for ((key, value) in insertSections) {
            // if existed, don't need to insert
            val sectionPosition = adapter.getPositionByTitle(value.title)
            if (sectionPosition == -1) {
                insertFilterSection(key, value.type, value.title, value.uiFilters)
            }
        }
    }

    private fun updateResultCounts() {
        // These writes change the shared conditionData that confirm and later requests also use,
        // so limit, offset and spaceId persist after this call.
        conditionData.setLimit(PAGE_SIZE)
        conditionData.setOffset(0)
        conditionData.spaceId = trackingParams.spaceId.toString()
        // Observed with viewLifecycleOwner, so results arriving after the view is destroyed are
        // not delivered.
        viewModel.updateMatchedCount(property, conditionData).observe(viewLifecycleOwner, onMatchedCountLoaded)
    }

    private val onMatchedCountLoaded = Observer<UpdateMatchedCountResult> { result ->
        when (result) {
            is UpdateMatchedCountResult.Succeed -> {
                // setIsLoading(false) only lowers the counter when it is above zero, so a result
                // with no deferred expand changes nothing.
                isFetchingProducts = false
                setIsLoading(false)

                val count = getProductCount(result.result)
                binding.ymncResultCount.text = string(R.string.ymnc_filter_result_count, count)
                // A zero count, including any result with backFill, shows a warning toast in the
                // snackbar container.
                if (count == 0) {
                    MonocleEnvironment.showToast(
                        MNCToastType.Warning,
                        string(R.string.ymnc_filter_no_result_message),
                        binding.ymncSnackbarContainer
                    )
                }

                // Attribute sections are rebuilt from this result's sndFilters before the deferred
                // expand, so the replayed title can point at a rebuilt section.
                handleSndFilterDataChanged(result.result)

                if (targetScrollTitle.isNotEmpty()) {
                    expandedFilterSection(targetScrollTitle, true)
                    targetScrollTitle = ""
                }
            }
            is UpdateMatchedCountResult.Failed -> {
                isFetchingProducts = false
                setIsLoading(false)
            }
        }
    }

    /**
     * A non-empty backFill is treated as no real match. For example, total 40 with backFill
     * present shows 0.
     */
    private fun getProductCount(searchResult: MNCSearchResult): Int {
        return if (searchResult.backFill.isNotEmpty()) {
            0
        } else {
            searchResult.total
        }
    }

    private fun hideKeyboardAndLeaveFocus() {
        // The price-range section is found by its localized title; nothing happens if it is absent
        // or its view is not laid out.
        val priceRangeItemPosition = adapter.getPositionByTitle(string(R.string.ymnc_filter_price_range))
        if (priceRangeItemPosition < 0) {
            return
        }
        (binding.ymncRecyclerView.findViewHolderForAdapterPosition(priceRangeItemPosition)?.itemView
                as? PriceRangeFilterSectionLayout)?.hideKeyboardAndLeaveFocus()
    }

    /**
     * Only section views that are currently laid out are reset. After the reset, decorator
     * sections missing from the adapter are inserted again.
     */
    private fun resetFilterViews(filterSet: MNCUiFilterSet) {
        for (i in 0 until adapter.itemCount) {
            binding.ymncRecyclerView.findViewHolderForAdapterPosition(i)?.itemView?.let {
                if (it is FilterSectionLayout) {
                    it.resetFilterViews(filterSet)
                }
            }
        }

        decorateFilterSectionList()
    }

    private fun setIsLoading(isLoading: Boolean) {
        // Lowering the counter at zero is a no-op, so it never goes negative. For example, a
        // deferred expand raises it to 1 and the next result lowers it to 0 and hides the spinner.
        if (!isLoading && loadingFlagCount.get() == 0) {
            return // nothing to do
        }
        val n = if (isLoading) {
            loadingFlagCount.incrementAndGet()
        } else {
            loadingFlagCount.decrementAndGet()
        }
        val isGlobalLoading = n > 0
        val count = adapter.size
        for (i in 0 until count) {
            binding.ymncRecyclerView.findViewHolderForAdapterPosition(i)?.itemView?.let {
                if (it is FilterSectionLayout) {
                    it.setIsLoading(isGlobalLoading)
                }
            }
        }
        binding.ymncLoadingView.visibility = if (isGlobalLoading) View.VISIBLE else View.GONE
    }

    private fun expandedFilterSection(title: String, isExpand: Boolean) {
        // The adapter returns the section's position, or -1 when no section has that title, in
        // which case nothing else changes.
        val position = adapter.setFilterSectionIsExpand(title, isExpand)
        if (position == -1) {
            return
        }
        // Runs 200 ms later and scrolls only if the section is not fully visible at that time.
        binding.ymncRecyclerView.postDelayed({
            val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            if (position in firstPosition..lastPosition) {
                return@postDelayed
            }
            layoutManager.scrollToPosition(position)
        }, 200)
        // The previously open section is un-marked and rebound, so only one section keeps
        // isTargetToOpen.
        currentFilterSectionTitle?.let {
            if (title != it) {
                val oldPosition = adapter.getPositionByTitle(it)
                adapter.getOrNull(oldPosition)?.let { section ->
                    section.isTargetToOpen = false
                    adapter.notifyItemChanged(oldPosition)
                }
            }
        }
        currentFilterSectionTitle = title
    }

    /**
     * Has a side effect: on a match it records the title as the current open section.
     */
    private fun isTargetToOpen(title: String): Boolean {
        targetToOpen.let {
            if (!it.isNullOrEmpty() && it == title) {
                currentFilterSectionTitle = it
                return true
            }
        }
        return false
    }

    private fun insertFilterSection(
        position: Int,
        type: MNCUiFilter.Type,
        title: String,
        uiFilters: List<MNCUiFilter>,
        showNewFeatureBadge: Boolean = false
    ) {
        val targetToOpen = isTargetToOpen(title)

        adapter.insertFilterSectionData(position, type, title, uiFilters, targetToOpen, showNewFeatureBadge)
    }

    private fun updateFilterSection(
        type: MNCUiFilter.Type,
        title: String,
        uiFilters: List<MNCUiFilter>,
        targetToOpen: Boolean,
        position: Int
    ) {
        // Replaces the section at position in place instead of inserting a new one.
        adapter.updateFilterSectionData(type, title, uiFilters, targetToOpen, position)
    }

    private val onFilterChangedListener = object : OnFilterChangedListener {
        override fun onFiltersChanged(
            filterSet: IMNCUiFilterSet,
            currentSelectedUiFilter: MNCUiFilter,
            title: String
        ) {
            (filterSet as? MNCUiFilterSet)?.let { newFilterSet ->
                isFetchingProducts = true
                conditionData.filterSet.copyFrom(newFilterSet)
                // Price-range edits keep the keyboard open; any other change closes it.
                if (currentSelectedUiFilter.type != MNCUiFilter.Type.PriceRange) {
                    hideKeyboardAndLeaveFocus()
                }

                val name = newFilterSet.cluster?.name
                // Choosing the localized "all" cluster clears the cluster instead of storing that
                // label.
                conditionData.cluster = if (name == string(R.string.ymnc_filter_cluster_all)) {
                    null
                } else {
                    name
                }

                instrumentFilterSection(title, currentSelectedUiFilter)

                handleFilterChanged(conditionData, currentSelectedUiFilter)

                // Set before the count request so the result's rebuild knows which section to keep
                // in place.
                lastChangedFilterSectionTitle = title

                updateResultCounts()
            }
        }
    }

    /**
     * Sends at most one event per section title for each view lifetime. Content name examples: a
     * price range of 100 to 500 gives "100~500", and title "Color" with option "Red" gives
     * "Color_Red".
     */
    private fun instrumentFilterSection(
        title: String,
        currentSelectedUiFilter: MNCUiFilter
    ) {
        if (filterSectionI13Record.contains(title)) {
            return
        }

        val type = currentSelectedUiFilter.type
        val contentName = when {
            type == MNCUiFilter.Type.PriceRange -> "${currentSelectedUiFilter.minPrice}~${currentSelectedUiFilter.maxPrice}"
            currentSelectedUiFilter.id == R.id.ymnc_filter_shipment_metro -> currentSelectedUiFilter.name
            else -> "${title}_${currentSelectedUiFilter.name}"
        }

        if (type == MNCUiFilter.Type.Attribute) {
            TrackEventPattern.FilterAttributeClicked.createEvent(trackingParams, conditionData)
                .withScreenName()
                .withContentType(title)
                .withContentName(contentName)
                .send()
        } else {
            TrackEventPattern.FilterOptionClicked.createEvent(trackingParams, conditionData)
                .withScreenName()
                .withContentType(title)
                .withContentName(contentName)
                .send()
        }

        filterSectionI13Record.add(title)
    }

    /**
     * Attribute changes skip the decorators. Other changes let the decorator edit sections in the
     * adapter and the filter set, after which any missing decorator sections are inserted.
     */
    private fun handleFilterChanged(conditionData: MNCSearchConditionData, currentSelectedUiFilter: MNCUiFilter) {
        if (currentSelectedUiFilter.type == MNCUiFilter.Type.Attribute) {
            return
        }

        property.conditionDecorator.let { decoratable ->
            decoratable.decorateFilterSection(conditionData, currentSelectedUiFilter, adapter)
            decoratable.decorateFilterSet(conditionData.filterSet)
            decorateFilterSectionList()
        }
    }

    /**
     * Does nothing without sndFilters or when extra filters are hidden in the UI.
     */
    private fun handleSndFilterDataChanged(searchResult: MNCSearchResult) {
        if (searchResult.sndFilters.isEmpty()) {
            return
        }
        if (!conditionData.uiSpec.isShowExtraFilters) {
            return
        }
        val toBeMergedFilters =
            MNCSndFilterMerger(conditionData, null, searchResult.sndFilters).merge()
        val filtersMap = MNCUiFilter.convertUiFilters(toBeMergedFilters) ?: return
        val newFilterSize = toBeMergedFilters.size
        val previousFilterSize = adapter.itemCount - attributeFilterSectionStartPosition // water mark
        // Walks as many steps as the larger of the new attribute list and the existing attribute
        // sections, so the sections in the adapter end up matching the new list.
        val maxFilterSize = max(newFilterSize, previousFilterSize)
        var insertIterator = attributeFilterSectionStartPosition
        var i = 0
        // Example: start 4, old sections A,B,C at 4 to 6, last changed B, new list [A',D]. Step 0
        // updates index 4 to A'. Step 1 sees B at 5, skips it and updates index 6 to D. Step 2
        // runs past the end and breaks, leaving A',B,D.
        while (i < maxFilterSize) {
            when {
                i < newFilterSize -> {
                    val changedFilter = toBeMergedFilters[i]
                    val title = changedFilter.title
                    // A title missing from the converted map stops the whole rebuild.
                    val uiFilter = filtersMap[title] ?: return
                    val uiFilterType = when (changedFilter.isClusterAttribute) {
                        true -> MNCUiFilter.Type.Cluster
                        else -> MNCUiFilter.Type.Attribute
                    }

                    when {
                        // The changed section itself is not moved; only a cluster section is
                        // refreshed and kept open, and insertIterator is not advanced.
                        title == lastChangedFilterSectionTitle -> {
                            if (changedFilter.isClusterAttribute) {
                                updateFilterSection(
                                    uiFilterType,
                                    title,
                                    uiFilter,
                                    true, // auto expand changed filter section
                                    insertIterator
                                )
                            }
                            i++
                            continue
                        }

                        // Past the end of the adapter, new filters are appended.
                        insertIterator > adapter.itemCount - 1 -> {
                            addFilterSection(uiFilterType, title, uiFilter)
                        }

                        else -> {
                            val sectionAdapter = adapter[insertIterator]
                            // Steps over the pinned last-changed section so it is not overwritten.
                            if (sectionAdapter.title == lastChangedFilterSectionTitle) {
                                insertIterator++
                            }
                            if (insertIterator > adapter.itemCount - 1) {
                                addFilterSection(uiFilterType, title, uiFilter)
                            } else {
                                updateFilterSection(
                                    uiFilterType,
                                    title,
                                    uiFilter,
                                    false,
                                    insertIterator
                                )
                            }
                        }
                    }
                }

                // No old section is left once the insert index passes the end of the adapter.
                insertIterator > adapter.itemCount - 1 -> break

                // Sections left over from the old list are removed at the same index, so the next
                // section shifts into that slot.
                adapter[insertIterator].title != lastChangedFilterSectionTitle -> {
                    adapter.removeAt(insertIterator)
                    adapter.notifyItemRemoved(insertIterator)
                    i++
                    continue // do not advance insertIterator
                }

                else -> {
                    // skip the last changed section without counting it
                    insertIterator++
                    continue
                }
            }
            insertIterator++
            i++
        }
    }

    /**
     * Listener
     */
    private val onFilterSectionExpandListener = object : FilterSectionLayout.OnFilterSectionExpandListener {
        override fun onExpand(isExpand: Boolean, title: String) {
            // While a count is loading, the expand is deferred: the spinner is raised only if the
            // counter is at zero, so repeated taps add a single pending request that the result
            // lowers again.
            if (isExpand && isFetchingProducts) {
                // should be updated with expand action until loading over
                if (loadingFlagCount.get() == 0) setIsLoading(true)
                targetScrollTitle = title
                return
            }
            // Any direct expand or collapse cancels a deferred one.
            targetScrollTitle = ""
            expandedFilterSection(title, isExpand)
            hideKeyboardAndLeaveFocus()
        }
    }

    private val onClearAllButtonClicked = View.OnClickListener {
        // Works on deepCopy() of the default set, never on the stored defaultFilterSet itself.
        val newDefaultFilterSet = defaultFilterSet.deepCopy()
        conditionData.filterSet.copyFrom(newDefaultFilterSet)
        conditionData.cluster = null
        resetFilterViews(newDefaultFilterSet)
        // An empty title pins no section during the next attribute rebuild.
        lastChangedFilterSectionTitle = ""
        collapseAllFilterSections()
        updateResultCounts()
        hideKeyboardAndLeaveFocus()

        // Rebinds every section so the collapsed, cleared state shows, then scrolls back to the
        // top.
        adapter.notifyDataSetChanged()
        binding.ymncRecyclerView.scrollToPosition(0)
    }

    private val onConfirmButtonClicked = View.OnClickListener {
        hideKeyboardAndLeaveFocus()
        val newSet = conditionData.filterSet
        // The default sort from the dialog initializer is applied to the filter set before it is
        // handed on.
        val operationInfo = property.filterManager.dialogInitializer.getDefaultSort(conditionData)
        newSet.updateFilter(operationInfo)
        // The listener receives conditionData.filterSet itself; with no listener the dialog still
        // dismisses.
        onFilterConfirmListener?.onFiltersConfirmed(MNCFilterType.Filter, newSet)
        dismiss()
    }
}
