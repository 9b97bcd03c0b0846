/*
 * A collapsible, vertical filter section: tapping its header shows or hides an options container,
 * and a hint line lists the selected option names. setData stores the section's filters, the
 * selected filters read from the filter set for the section's type, and both listeners, fills the
 * title and badge, and then calls the subclass's createFilterViews. convertItemDataList and
 * isFilterChecked turn filters into option rows with a checked state, and setDefaultHintsText
 * rebuilds the hint text and selected count from the adapter. While isLoading is set, a collapsed
 * section does not expand, but an expanded one can still collapse.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.hasFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterOptionAdapter
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener

@StabilityInferred(parameters = 0)
abstract class FilterSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        const val DEFAULT_ROW_COLUMNS = 2
    }

    private var isLoading = false
    /**
     * These lateinit properties are assigned only in setData, so reading them before that call
     * throws.
     */
    lateinit var filterSet: IMNCUiFilterSet
    lateinit var sectionTitle: String
    lateinit var conditionData: MNCConditionData
    var filters: List<MNCUiFilter>? = null
    /**
     * Null until setData runs; isFilterChecked and setDefaultHintsText treat null as nothing
     * selected.
     */
    private var selectedFilters: List<MNCUiFilter>? = null
    var onFilterChangedListener: OnFilterChangedListener? = null
    private var onFilterSectionExpandListener: OnFilterSectionExpandListener? = null
    var adapter: FilterOptionAdapter? = null
    var recycledViewPool: RecyclerView.RecycledViewPool? = null
    /**
     * Recomputed only by setDefaultHintsText; it is not updated when the selection changes
     * elsewhere.
     */
    var selectedCount = 0

    // views
    private val filterGroupView: FrameLayout by lazy {
        findViewById(R.id.ymnc_filter_group)
    }
    private val titleView: TextView by lazy {
        findViewById(R.id.ymnc_filter_group_title)
    }
    private val newFeatureBadgeView: TextView by lazy {
        findViewById(R.id.ymnc_filter_group_new_feature)
    }
    private val expandImageView: ImageView by lazy {
        findViewById(R.id.ymnc_filter_group_expand)
    }
    val expandableView: ViewGroup by lazy {
        findViewById(R.id.ymnc_filter_group_options)
    }
    val recycleView: RecyclerView by lazy {
        findViewById(R.id.ymnc_filter_ui_filter_list)
    }
    val hintView: TextView by lazy {
        findViewById(R.id.ymnc_filter_group_hints)
    }

    var rowColumns = DEFAULT_ROW_COLUMNS
    val hintTextList: MutableList<String> = ArrayList()

    init {
        inflate(context, R.layout.ymnc_filter_section, this)
        orientation = VERTICAL
        gravity = Gravity.TOP
        filterGroupView.setOnClickListener {
            // Read before toggling, so the listener below gets the negated value, which is the
            // state the section is moving to.
            val isExpanded = expandableView.visibility == VISIBLE
            showExpandableView(isExpanded, expandImageView, expandableView)
            onFilterSectionExpandListener?.let { listener ->
                listener.onExpand(!isExpanded, titleView.text.toString())
            }
        }
        recycledViewPool?.let {
            recycleView.setRecycledViewPool(it)
        }
    }

    abstract fun createFilterViews()

    open fun resetFilterViews(filterSet: IMNCUiFilterSet) {
        // to be inherited
    }

    /**
     * Returns null for an empty list but an empty list when every filter is hidden. For example,
     * [visible A, hidden B] gives one row for A, with its checked state from the current
     * selection.
     */
    open fun convertItemDataList(filters: List<MNCUiFilter>): List<FilterOptionData>? {
        if (filters.isEmpty()) {
            return null
        }
        val itemDataList = mutableListOf<FilterOptionData>()
        filters.forEach { filter: MNCUiFilter ->
            if (!filter.isVisible) {
                return@forEach
            }
            itemDataList.add(FilterOptionData(filter, isFilterChecked(filter)))
        }
        return itemDataList
    }

    open fun destroy() {
        onFilterChangedListener = null
        onFilterSectionExpandListener = null
    }

    fun isFilterChecked(filter: MNCUiFilter): Boolean {
        return selectedFilters?.hasFilter(filter) == true
    }

    fun setIsLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    fun setData(
        section: FilterSectionData,
        conditionData: MNCConditionData,
        filterSet: IMNCUiFilterSet,
        onFilterSectionExpandListener: OnFilterSectionExpandListener,
        onFilterChangedListener: OnFilterChangedListener
    ) {
        this.filterSet = filterSet
        this.filters = section.uiFilters
        // The selection is looked up in the filter set by the section's type, so sections of
        // different types keep separate selections.
        this.selectedFilters = filterSet.getData(section.type)
        this.onFilterChangedListener = onFilterChangedListener
        this.onFilterSectionExpandListener = onFilterSectionExpandListener
        this.conditionData = conditionData
        sectionTitle = section.title
        titleView.text = section.title
        hintView.contentDescription = section.title
        newFeatureBadgeView.visibility = if (section.showNewFeatureBadge) VISIBLE else GONE

        // Called last so the subclass sees the filters, selection, listeners and condition data
        // already set.
        createFilterViews()
    }

    fun containsOptionFilter(filter: MNCUiFilter): Boolean {
        return filters?.hasFilter(filter) == true
    }

    open fun updateCompoundDrawables(checkBox: AppCompatCheckBox, isSelected: Boolean) {
        // to be inherited
    }

    fun setDefaultHintsText() {
        hintTextList.clear()
        val selectedFilters = selectedFilters
        val adapter = adapter
        // If nothing is selected or no adapter is set, the hint is reset to a blank space and the
        // count to zero.
        if (selectedFilters.isNullOrEmpty() || adapter == null) {
            hintView.text = " "
            selectedCount = 0
            return
        }
        // Names are collected in adapter order, and selectedCount is cleared first and then
        // incremented here for each selected option.
        selectedCount = 0
        // Walks the adapter's rows, not the filters list, so hidden filters never reach the hint.
        adapter.forEach {
            if (selectedFilters.hasFilter(it.filter)) {
                hintTextList.add(it.filter.name)
                selectedCount++
            }
        }
        updateHintText()
    }

    fun setIsExpanded(isExpanded: Boolean) {
        // -180 degrees means expanded and 0 means collapsed, the same angles showExpandableView
        // animates to.
        expandImageView.rotation = if (isExpanded) -180f else 0f
        expandableView.visibility = if (isExpanded) VISIBLE else GONE
    }

    open fun showExpandableView(
        isExpanded: Boolean,
        expandView: ImageView,
        expandableView: ViewGroup
    ) {
        // Here isExpanded is the current state. While loading, a collapsed section ignores the
        // tap, but an expanded one still collapses.
        if (isLoading && !isExpanded) return
        if (isExpanded) {
            expandView.animate().rotation(0f).start()
        } else {
            expandView.animate()?.rotation(-180f)?.start()
        }
        // The visibility change waits 150 ms, so the arrow starts rotating before the options
        // appear or disappear. The visibility is inverted: an expanded section becomes GONE. The
        // delayed task is posted on the field view but changes the view passed in.
        this.expandableView.postDelayed({
            expandableView.visibility = if (isExpanded) GONE else VISIBLE
        }, 150)
    }

    fun updateHintText() {
        if (hintTextList.isEmpty()) {
            hintView.text = " "
        } else {
            // For example, ["Red", "Blue"] gives "Red+Blue"; an empty list leaves a single space.
            hintView.text = hintTextList.joinToString("+")
        }
    }

    fun interface OnFilterSectionExpandListener {
        fun onExpand(isExpand: Boolean, title: String)
    }
}
