/*
 * Shows a full-screen popup for picking the values of one search attribute at a time, and keeps
 * those picks in a draft until the user confirms or cancels. setData must run first: it keeps the
 * committed search conditions by reference, clones them into a draft and opens the panel for the
 * requested attribute. Each value tap writes the adapter's checked states into the draft, reloads
 * the available filters, merges them and rebuilds the panel. Confirming copies the draft's cluster
 * and filter set into the committed conditions, updates the outside selector and notifies the
 * listener. Cancelling resets the outside selector from the committed data, and dismissing cancels
 * any pending load and unregisters back handling.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.FilterColorOptionViewHolder
import com.yahoo.mobile.client.android.monocle.filters.FilterColorConfig
import com.yahoo.mobile.client.android.monocle.filters.FilterDialogInitializer
import com.yahoo.mobile.client.android.monocle.filters.config.ColorConfigs
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilterMerger
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.hasFilter
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import java.lang.ref.WeakReference

class AttributePicker(private val context: Context) : MNCPopupWindow(context) {

    /**
     * Returns true so the back press is consumed here, and closes the picker the same way a
     * background tap does.
     */
    private val onBackPressedListener = object : BackEventDispatcher.OnBackPressedListener {
        override fun onBackPressed(): Boolean {
            cancelPicker()
            return true
        }
    }

    /**
     * Color options are multi-select: a tap flips the checked state and redraws the whole item
     * because no payload is passed. Only a tap that checks an option is tracked, and
     * refreshOptions then writes the selection into the draft and reloads the filters.
     */
    private val onColorOptionClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder

            val configuration = holder.configuration
            val option = configuration.data as? AttributeOption ?: return

            option.isChecked = !option.isChecked
            adapter.notifyItemChanged(holder.adapterPosition)

            if (option.isChecked) {
                trackingOptionChecked(option.filter)
            }
            refreshOptions()
        }
    }

    /**
     * Cluster options are single-choice and commit at once. Tapping a cluster writes its filter
     * and name into the draft and confirms as MNCFilterType.Cluster, which dismisses the popup
     * without waiting for a refresh.
     */
    private val onClusterOptionClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder as ClusterOptionViewHolder
            val configuration = holder.configuration
            val option = configuration.data as? AttributeOption ?: return
            val draftData = draftConditionData ?: return

            // Click the same option doesn't need to change filter or refresh any UI
            if (option.isChecked) {
                return
            }

            option.isChecked = true
            adapter.notifyItemChanged(holder.adapterPosition)
            draftData.filterSet.updateFilter(option.filter)

            draftData.cluster = option.clusterName
            confirmPicker(MNCFilterType.Cluster)
        }
    }

    /**
     * Works like the color handler, but passes UpdateCheckStatePayload so that the adapter's
     * payload bind only refreshes the check state of the CheckBoxOptionViewHolder.
     */
    private val onCheckBoxOptionClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val configuration = holder.configuration
            val option = configuration.data as? AttributeOption ?: return

            option.isChecked = !option.isChecked
            adapter.notifyItemChanged(holder.adapterPosition, UpdateCheckStatePayload())

            if (option.isChecked) {
                trackingOptionChecked(option.filter)
            }

            refreshOptions()
        }
    }
    /**
     * Handles taps on the attribute buttons of the picker's own selector and always returns true.
     * Tapping the expanded button closes the picker. While a refresh is in flight, the panel is
     * not switched: the loading view is shown and the name is kept in pendingOpenAttrName, which
     * the next successful refresh opens. A failed refresh leaves that name in place.
     */
    private val onAttrButtonClicked = object : AttributeSelector.OnClickAttributeButtonListener {
        override fun onAttributeButtonClicked(buttonData: MNCSndFilter): Boolean {
            if (buttonData.isExpanded) {
                cancelPicker()
                return true
            }

            val attrName = buttonData.title
            if (refreshOptionsRequest == null) {
                openAttributePanel(attrName)
                srpAttributeSelectorRef?.get()?.setExpand(attrName, true)
                val trackingParams = trackingParams
                val conditionData = draftConditionData
                if (trackingParams != null && conditionData != null) {
                    val contentName = if (isClusterAttribute(attrName)) {
                        string(R.string.ymnc_category_layer_title)
                    } else {
                        attrName
                    }
                    TrackEventPattern.AttributeNameClicked.createEvent(trackingParams, conditionData)
                        .withScreenName()
                        .withContentName(contentName)
                        .withSearchKeyword()
                        .send()
                }
            } else {
                loadingView.visibility = View.VISIBLE
                pendingOpenAttrName = attrName
            }

            return true
        }
    }

    /**
     * BackEventDispatcher receives only this weak reference, while the onBackPressedListener field
     * keeps the listener strongly reachable for the life of the picker.
     */
    private val onBackPressedListenerRef =
        WeakReference<BackEventDispatcher.OnBackPressedListener?>(onBackPressedListener)

    /**
     * These lazy lookups need contentView to be set, and init assigns it before it first touches
     * recyclerView and confirmButton.
     */
    private val confirmButton: Button by lazy { contentView!!.findViewById(R.id.ymnc_filter_confirm_button) }

    private val confirmButtonGroup: Group by lazy { contentView!!.findViewById(R.id.ymnc_filter_confirm_button_group) }

    private val recyclerView: RecyclerView by lazy { contentView!!.findViewById(R.id.ymnc_filters_container) }

    private val pickerAttributeSelector: AttributeExtendableSelector by lazy { contentView!!.findViewById(R.id.ymnc_attribute_selector) }

    /**
     * The two columns are only an initial value: openAttributePanel sets the span count again for
     * each attribute type.
     */
    private val layoutManager = GridLayoutManager(context, 2)
    /**
     * Keyed by filter name: createAttributeOptions drops color filters that have no entry here,
     * and the adapter uses the map to draw the swatches.
     */
    private val colorConfigs: Map<String, FilterColorConfig> = ColorConfigs.createColorConfigs(context)
    private val adapter = AttributeOptionAdapter(colorConfigs)
    private val loadingView: MNCLoadingView by lazy { contentView!!.findViewById(R.id.ymnc_attribute_picker_loading_view) }

    /**
     * Data source for retrieving the available filters corresponding to specific query
     */
    private var srpDataSource: MNCSrpDataSource? = null

    /**
     * Search conditions (query parameters) for data retrieving
     */
    private var srpConditionData: MNCSearchConditionData? = null

    /**
     * MNC filters that are currently retrieved from the data source
     */
    private var srpFilters: List<MNCSndFilter>? = null
    /**
     * Names the attribute whose options are listed. It stays null until openAttributePanel runs,
     * and refreshOptions and trackingOptionChecked return early while it is null.
     */
    private var selectedAttrName: String? = null
    /**
     * Non-null only while a filter reload is pending. It blocks switching attributes, and it is
     * cancelled when a newer refresh starts or the popup is dismissed.
     */
    private var refreshOptionsRequest: MNCCancellableRequest? = null

    /**
     * The pending attribute name to open the attribute panel after refreshing the filter options
     */
    private var pendingOpenAttrName: String? = null
    /**
     * Supplies spaceId for reloads and the parameters for tracking events; both tracking paths
     * skip sending while it is null.
     */
    private var trackingParams: MNCTrackingParams? = null

    /**
     * A weak reference listener of the confirmation event of the complete filter set
     */
    private var onFiltersConfirmedListenerRef: WeakReference<IMNCOnFilterConfirmListener>? = null

    /**
     * A weak reference to attribute selector in the sub panel so that we can update the selector when applying the new filter sets
     */
    private var srpAttributeSelectorRef: WeakReference<AttributeSelector>? = null

    /**
     * A draft data to be updated in the attribute picker
     */
    private var draftConditionData: MNCSearchConditionData? = null

    /**
     * The draft filters to be updated in the attribute picker
     */
    private var draftFilters: List<MNCSndFilter>? = null

    /**
     * Makes the popup fill the screen with a transparent background and no animation. Clicks that
     * reach the root view itself cancel the picker.
     */
    init {
        val contentView = R.layout.ymnc_attribute_picker.inflate(context)
        animationStyle = 0
        this.contentView = contentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setIsDismissByTouchOutside(true)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.setOnClickListener {
            cancelPicker()
        }

        // Each holder class gets its own click handler, so color, cluster and checkbox options
        // behave differently.
        recyclerView.run {
            layoutManager = this@AttributePicker.layoutManager
            adapter = this@AttributePicker.adapter
            this@AttributePicker.adapter.eventHub {
                setOnClickListener(FilterColorOptionViewHolder::class.java, onColorOptionClicked)
                setOnClickListener(ClusterOptionViewHolder::class.java, onClusterOptionClicked)
                setOnClickListener(CheckBoxOptionViewHolder::class.java, onCheckBoxOptionClicked)
            }
        }

        // Removes the default press-elevation animation of the Button.
        confirmButton.stateListAnimator = null
    }

    /**
     * Writes every option's checked state into the filter set, so unchecked options are removed as
     * well as checked ones added. If at least one option is checked, the selected attribute's
     * updateUiTime is stamped. For example, options A checked and B unchecked give updateFilter(A,
     * true) and updateFilter(B, false), then a time stamp.
     */
    private fun applySelectionTo(adapter: AttributeOptionAdapter, conditionData: MNCSearchConditionData) {
        var updateSelectedTime = false
        val uiFilterSet = conditionData.filterSet
        for (i in 0 until adapter.itemCount) {
            val option = adapter[i]
            uiFilterSet.updateFilter(option.filter, option.isChecked)
            if (option.isChecked) {
                updateSelectedTime = true
            }
        }

        if (updateSelectedTime) {
            uiFilterSet.attributes.find { it.attribute == selectedAttrName }?.updateUiTime = System.currentTimeMillis()
        }
    }

    /**
     * Discards the draft. The outside selector may already show draft filters from refreshOptions,
     * so it is reset from the committed conditions and the original srpFilters. If any of these is
     * missing, the picker only dismisses.
     */
    private fun cancelPicker() {
        val dataSource = srpDataSource
        val conditionData = srpConditionData
        val filterSet = srpFilters
        if (dataSource != null && conditionData != null && filterSet != null) {
            srpAttributeSelectorRef?.get()?.let {
                it.setData(dataSource, conditionData, filterSet, false)
                it.scrollToLastSelectedAttribute()
            }
        }
        dismiss()
    }

    /**
     * Copies the draft into the committed conditions in place, so any holder of that same object
     * sees the change. Only cluster and filterSet are copied, so the limit and spaceId set on the
     * draft by refreshOptions stay in the draft. If any of the three values is null, it returns
     * without dismissing.
     */
    private fun confirmPicker(type: MNCFilterType) {
        val dataSource = srpDataSource ?: return
        val srpData = srpConditionData ?: return
        val draftData = draftConditionData ?: return

        srpData.cluster = draftData.cluster
        srpData.filterSet.copyFrom(draftData.filterSet)

        srpAttributeSelectorRef?.get()?.let {
            it.setData(dataSource, srpData, draftFilters ?: emptyList(), false)
            it.scrollToLastSelectedAttribute()
        }

        onFiltersConfirmedListenerRef?.get()?.onFiltersConfirmed(type, srpData.filterSet)

        dismiss()
    }

    /**
     * Builds options from draftFilters grouped by attribute name; an unknown name gives an empty
     * list. The cluster "all" option is never listed. Color and checkbox options start checked
     * when the draft's attributes hold that filter, and cluster options when their name equals the
     * draft's cluster.
     */
    private fun createAttributeOptions(
        conditionData: MNCSearchConditionData,
        attrName: String,
        optionType: AttributeOptionViewType
    ): List<AttributeOption> {
        val attributes = conditionData.filterSet.attributes
        val filters = MNCUiFilter.convertUiFilters(draftFilters)?.get(attrName) ?: ArrayList()

        return filters.asSequence()
            .filter {
                it != FilterDialogInitializer.clusterAllOption
            }
            .mapNotNull {
                when (optionType) {
                    AttributeOptionViewType.Color -> {
                        val isValid = colorConfigs.containsKey(it.name)
                        if (!isValid) {
                            return@mapNotNull null
                        }
                        AttributeOption(
                            optionType,
                            it,
                            attributes.hasFilter(it)
                        )
                    }
                    AttributeOptionViewType.CheckBox -> {
                        AttributeOption(
                            optionType,
                            it,
                            attributes.hasFilter(it)
                        )
                    }
                    AttributeOptionViewType.Cluster -> {
                        AttributeOption(optionType, it, conditionData.cluster == it.name)
                    }
                }
            }
            .toList()
    }

    /**
     * Only the color grid gets side padding, 14 dp on each side.
     */
    private fun getHorizontalPadding(type: AttributeOptionViewType): Int {
        return when (type) {
            AttributeOptionViewType.Cluster -> 0
            AttributeOptionViewType.CheckBox -> 0
            AttributeOptionViewType.Color -> getDpInt(14)
        }
    }

    /**
     * The color span count is the screen width divided by the option width, using integer
     * division: a 1080 px screen with 150 px options gives 7 columns.
     */
    private fun getSpanCount(type: AttributeOptionViewType): Int {
        return when (type) {
            AttributeOptionViewType.Cluster -> 2
            AttributeOptionViewType.CheckBox -> 2
            AttributeOptionViewType.Color -> context.resources.displayMetrics.widthPixels / pixelSize(R.dimen.ymnc_filter_color_option_width)
        }
    }

    /**
     * Attributes are recognized by equality with localized strings, so these names must match the
     * resource text exactly.
     */
    private fun isClusterAttribute(attrName: String): Boolean {
        return attrName == string(R.string.ymnc_category_layer_title)
    }

    private fun isColorAttribute(attrName: String): Boolean {
        return attrName == string(R.string.ymnc_filter_color)
    }

    /**
     * Color is checked before cluster, and every other name falls back to checkbox options.
     */
    private fun getViewType(attrName: String): AttributeOptionViewType {
        return when {
            isColorAttribute(attrName) -> AttributeOptionViewType.Color
            isClusterAttribute(attrName) -> AttributeOptionViewType.Cluster
            else -> AttributeOptionViewType.CheckBox
        }
    }

    /**
     * Rebuilds the whole panel from the draft, and is called again after each successful refresh.
     * It returns without changes unless both srpDataSource and draftConditionData are set. The
     * list scrolls to the top only when the attribute differs from the previous one, so a refresh
     * of the same attribute keeps its scroll position.
     */
    private fun openAttributePanel(attrName: String) {
        val dataSource = srpDataSource ?: return
        val conditionData = draftConditionData ?: return
        val isSelectedAnotherAttr = attrName != selectedAttrName
        selectedAttrName = attrName
        val viewType = getViewType(attrName)

        // The picker's own selector is rebuilt from the draft so that its buttons reflect
        // unconfirmed picks, and its click listener is attached again each time.
        pickerAttributeSelector.run {
            setData(dataSource, conditionData, draftFilters ?: emptyList(), false)
            setExpand(attrName, true)
            setOnClickAttributeButtonListener(onAttrButtonClicked)
        }

        adapter.clear()
        adapter.addAll(
            createAttributeOptions(conditionData, attrName, viewType)
        )
        adapter.notifyDataSetChanged()
        layoutManager.spanCount = getSpanCount(viewType)

        val horizontalPadding = getHorizontalPadding(viewType)

        recyclerView.run {
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            (layoutParams as? ConstraintLayout.LayoutParams)?.run {
                // Places the list under the selector, whose height is given by
                // ymnc_attribute_selector_height.
                topMargin = pixelSize(R.dimen.ymnc_attribute_selector_height)
                recyclerView.layoutParams = this
            }
            if (isSelectedAnotherAttr) {
                recyclerView.scrollToPosition(0)
            }
        }

        val isClusterAttr = isClusterAttribute(attrName)

        // For the cluster attribute, once a cluster has been chosen, the button becomes "all
        // cluster", which clears the choice. Otherwise it is a plain confirm.
        confirmButton.run {
            text = if (isClusterAttr) {
                if (conditionData.cluster.isNullOrEmpty()) {
                    string(R.string.ymnc_filter_confirm)
                } else {
                    string(R.string.ymnc_filter_all_cluster)
                }
            } else {
                string(R.string.ymnc_filter_confirm)
            }

            // The listener is replaced on each open and captures this call's isClusterAttr and
            // draft. The cluster branch restores the default filter-set cluster, clears the
            // draft's cluster and then confirms as Cluster.
            setOnClickListener {
                if (isClusterAttr) {
                    // All cluster only works on cluster attribute and nonempty cluster name
                    val defaultData = srpConditionData ?: MNCSearchConditionData()
                    val defaultFilterSet = MNCUiFilterSet.createDefaultFilterSet(defaultData)
                    conditionData.filterSet.cluster = defaultFilterSet.cluster
                    conditionData.cluster = null

                    confirmPicker(MNCFilterType.Cluster)
                } else {
                    confirmPicker(MNCFilterType.Attribute)
                }
            }
        }

        // Don't allow users to cancel "all cluster" option
        val groupVisibility = if (isClusterAttr) {
            val hasCluster = conditionData.cluster.isNullOrEmpty().not()
            if (hasCluster) View.VISIBLE else View.GONE
        } else {
            View.VISIBLE
        }
        confirmButtonGroup.visibility = groupVisibility
    }

    /**
     * Commits the adapter's checked states to the draft, then reloads the filters for the draft.
     * Any earlier pending load is cancelled so only the newest response is applied. The limit is
     * set to 1 on the draft because only result.sndFilters is read from the response.
     */
    private fun refreshOptions() {
        val dataSource = srpDataSource ?: return
        val conditionData = draftConditionData ?: return
        val attrName = selectedAttrName ?: return

        applySelectionTo(adapter, conditionData)

        refreshOptionsRequest?.cancel()
        conditionData.limit = 1
        conditionData.spaceId = trackingParams?.spaceId?.toString()
        refreshOptionsRequest = dataSource.load(conditionData, object : IMNCSrpDataLoadedListener {
            // A null result only hides the loading view. Otherwise the new filters are merged with
            // draftFilters and pushed to both selectors, so the outside selector shows draft picks
            // before confirmation. The panel is then reopened for a pending attribute if there is
            // one.
            override fun onSuccess(result: MNCSearchResult?) {
                refreshOptionsRequest = null
                loadingView.visibility = View.GONE
                if (result == null) {
                    return
                }

                val filters = MNCSndFilterMerger(conditionData, draftFilters, result.sndFilters).merge()

                srpAttributeSelectorRef?.get()?.let {
                    it.setData(dataSource, conditionData, filters, false)
                    it.scrollToLastSelectedAttribute()
                }

                pickerAttributeSelector.run {
                    setData(dataSource, conditionData, filters, false)
                    scrollToLastSelectedAttribute()
                }

                draftFilters = filters

                openAttributePanel(pendingOpenAttrName ?: attrName)
                pendingOpenAttrName = null
            }

            // There is no retry. The draft keeps the selection that applySelectionTo already wrote
            // into it.
            override fun onFailure(statusCode: Int, message: String?) {
                refreshOptionsRequest = null
                loadingView.visibility = View.GONE
            }
        })
    }

    /**
     * The content name joins the attribute and the value with an underscore, so attribute "Size"
     * with value "M" gives "Size_M".
     */
    private fun trackingOptionChecked(filter: MNCUiFilter) {
        val draftData = draftConditionData ?: return
        val params = trackingParams ?: return
        val attrName = selectedAttrName ?: return

        val contentName = "${attrName}_${filter.name}"
        TrackEventPattern.AttributeValueClicked.createEvent(params, draftData)
            .withScreenName()
            .withContentType("attribute")
            .withContentName(contentName)
            .withSearchKeyword()
            .send()
    }

    /**
     * The pending load is cancelled so that its callback does not update the views after
     * dismissal.
     */
    override fun dismiss() {
        refreshOptionsRequest?.cancel()
        BackEventDispatcher.unregisterListener(onBackPressedListenerRef)
        super.dismiss()
    }

    /**
     * Must be called before the picker is shown or used. The committed conditions are held by
     * reference and the draft is a clone, so edits reach the caller only through confirmPicker.
     * Both filter fields start as the same list, and draftFilters is later replaced rather than
     * changed in place.
     */
    fun setData(
        srpDataSource: MNCSrpDataSource,
        conditionData: MNCSearchConditionData,
        trackingParams: MNCTrackingParams,
        attributeFilters: List<MNCSndFilter>,
        attrName: String,
        attrSelectorRef: WeakReference<AttributeSelector>,
        confirmListenerRef: WeakReference<IMNCOnFilterConfirmListener>
    ) {
        this.srpDataSource = srpDataSource
        this.srpConditionData = conditionData
        this.draftConditionData = conditionData.clone()
        this.onFiltersConfirmedListenerRef = confirmListenerRef
        this.srpAttributeSelectorRef = attrSelectorRef
        this.srpFilters = attributeFilters
        this.draftFilters = attributeFilters

        this.trackingParams = trackingParams

        openAttributePanel(attrName)
        // Gives the picker's selector the same scroll state as the outside selector, so the
        // buttons line up when the popup opens.
        srpAttributeSelectorRef?.get()?.let {
            pickerAttributeSelector.copyLayoutManagerStateFrom(it)
        }
    }

    /**
     * Copies the picker selector's scroll state back to the outside selector before the caller's
     * listener runs. This only happens if a dismiss listener is set through this method.
     */
    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
        super.setOnDismissListener {
            srpAttributeSelectorRef?.get()?.copyLayoutManagerStateFrom(pickerAttributeSelector)
            onDismissListener?.onDismiss()
        }
    }

    /**
     * The back listener is registered only once the popup is showing; dismiss unregisters it.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        BackEventDispatcher.registerListener(onBackPressedListenerRef)
    }
}

/**
 * The option list comes from DefaultDataSet, so clear, addAll and get act on the adapter's items
 * directly. Each view type is the ordinal of the option's AttributeOptionViewType, and
 * onCreateViewHolder maps it back to a holder class.
 */
private class AttributeOptionAdapter(private val colorConfigs: Map<String, FilterColorConfig>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<AttributeOption> by DefaultDataSet() {

    /**
     * The option is stored on the holder through setData; the click handlers read it back from
     * holder.configuration.data and return early if it is not an AttributeOption. The holder type
     * then decides how it is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = get(position)
        holder.setData(position, option)
        (holder as? CheckBoxOptionViewHolder)?.let {
            it.bindTo(option)
            return
        }
        (holder as? FilterColorOptionViewHolder)?.let {
            it.bindTo(option.filter, option.isChecked, colorConfigs)
            return
        }
        (holder as? ClusterOptionViewHolder)?.let {
            it.bindTo(option)
            return
        }
    }

    /**
     * A non-empty payload list only rebinds checkbox holders, through their partial bind. Other
     * holder types only get a full bind, which is why the color handler calls notifyItemChanged
     * without a payload.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            (holder as? CheckBoxOptionViewHolder)?.bindTo(get(position), payloads)
        }
    }

    override fun getItemCount() = size

    override fun getItemViewType(position: Int) = get(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Indexing values() by the ordinal undoes getItemViewType, so both stay consistent
        // whatever order the enum constants are in.
        val vh = when (AttributeOptionViewType.values()[viewType]) {
            AttributeOptionViewType.Cluster -> ClusterOptionViewHolder(parent)
            AttributeOptionViewType.CheckBox -> CheckBoxOptionViewHolder(parent)
            AttributeOptionViewType.Color -> FilterColorOptionViewHolder(parent)
        }
        configuration.applyTo(vh)
        return vh
    }
}
