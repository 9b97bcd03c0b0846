/*
 * Shows a sort spinner with top and recent tabs at the head of a message list and keeps the shared
 * sort setting in CanvassParamsProvider.MutableParams in step with it. The initial selection is
 * read from that shared sortType, and a tab choice writes the new sort type back, tells the bound
 * ActionIconsClickedListener and, on the comments screen, logs an analytics tap. bind must run for
 * the listener to receive sort and expand events; before that, selections only update the shared
 * sort type.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.RecyclerView

import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.ViewHolderBindData
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.enums.SortType
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.widget.CanvassTabsAdapter
import com.yahoo.canvass.stream.ui.view.widget.CanvassTabsSpinner
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider

class TabViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView), CanvassTabsSpinner.StateChangeListener {

    private val context: Context = containerView.context

    var actionIconsClickedListener: ActionIconsClickedListener? = null

    init {
        // Order matters: index 0 must be top and 1 recent, matching the mapping in this block and
        // in handleTabChange.
        val tabs = listOf(context.getString(R.string.canvass_top_tab), context.getString(R.string.canvass_recent_tab))
        val canvassParamSortType = CanvassParamsProvider.MutableParams.sortType
        // A null or unrecognised sort type falls back to the top tab.
        val selectedPosition =  when (canvassParamSortType) {
            SortType.POPULAR.toString() -> 0
            SortType.NEWEST.toString() -> 1
            else -> 0
        }

        val tabsSpinner = containerView.findViewById<CanvassTabsSpinner>(R.id.canvass_tabs_spinner)
        tabsSpinner.stateChangeListener = this
        val tabsAdapter = CanvassTabsAdapter(tabs, selectedPosition)
        tabsSpinner.adapter = tabsAdapter
        tabsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Row 0 is not a tab, so selecting it only closes the spinner
                if (position == 0) {
                    onSpinnerClosed()
                    return
                }

                // Row 1 is top
                // Row 2 is recent
                val actualPosition = position - 1
                // Example: picking adapter row 2 gives actualPosition 1, which stores
                // SortType.NEWEST and then marks tab 1 as selected in the adapter.
                this@TabViewHolder.handleTabChange(actualPosition)
                tabsAdapter.selectedPosition = actualPosition
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(bindData: ViewHolderBindData) {
        this.actionIconsClickedListener = bindData.actionIconsClickedListener
    }

    /**
     * Takes a tab index (0 or 1), not an adapter row; any other value is treated as top.
     */
    private fun handleTabChange(position: Int) {
        // Row 0 is top
        // Row 1 is recent
        val updatedSortType = when (position) {
            0 -> SortType.POPULAR.toString()
            1 -> SortType.NEWEST.toString()
            else -> SortType.POPULAR.toString()
        }

        // Written before the listener is notified, so a listener that reads the shared params sees
        // the new sort type.
        CanvassParamsProvider.MutableParams.sortType = updatedSortType
        actionIconsClickedListener?.onSortByTabClicked()

        if (CanvassParamsProvider.MutableParams.screenName == ScreenName.COMMENTS) {
            val stayingParams = Analytics.populateCommonParams(Analytics.Itc.STAYING, null, "cmmt_sort", updatedSortType)
            stayingParams["sort_by"] = updatedSortType
            Analytics.logEvent("canvass_stream_sort_tap", true, Config.EventTrigger.TAP, stayingParams)
        }
    }

    override fun onSpinnerClosed() {
        actionIconsClickedListener?.onSortByTabExpanded(false)
    }

    override fun onSpinnerOpened() {
        actionIconsClickedListener?.onSortByTabExpanded(true)
        // A null screen name or sort type becomes an empty string; an empty sort type is still
        // logged as it stands.
        val screenName = CanvassParamsProvider.MutableParams.screenName ?: ""
        val sortType = CanvassParamsProvider.MutableParams.sortType ?: ""
        if (screenName == ScreenName.COMMENTS) {
            val stayingParams = Analytics.populateCommonParams(Analytics.Itc.STAYING, null, "cmmt_sort_btn", sortType)
            stayingParams["sort_by"] = sortType
            Analytics.logEvent("canvass_stream_sort_button", true, Config.EventTrigger.TAP, stayingParams)
        }
    }

    companion object
}
