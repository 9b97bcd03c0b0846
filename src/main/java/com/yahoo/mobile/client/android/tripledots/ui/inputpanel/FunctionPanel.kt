/*
 * Shows the input panel's function entries as a grid in a RecyclerView and relays taps to an
 * EventListener. setUp must run first, because it attaches the grid layout manager and creates the
 * FunctionPanelAdapter from the current iconSizeInDp and isBroadcast. replaceFunctions and
 * updateFunctions then pass new entries to that adapter and shrink the column count when there are
 * fewer entries than a full row.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.FunctionPanelAdapter

class FunctionPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface EventListener {

        fun onCollapseClicked()

        fun onExtendClicked()

        fun onFunctionPanelClicked(function: TDSInputPanelFunction, position: Int)

    }

    companion object {
        private const val TAG = "FunctionPanel"

        /**
         * The most columns the grid uses, and also its starting span count.
         */
        const val FUNCTION_COUNT_PER_ROW = 4

        const val ICON_SIZE_DEFAULT = 32
        const val ICON_SIZE_24 = 24
    }

    private val functionPanelRv: RecyclerView

    private val divider: View

    private val gridLayoutManager: GridLayoutManager

    /**
     * Read only in setUp, so a change made after setUp does not reach the adapter.
     */
    var iconSizeInDp = ICON_SIZE_DEFAULT

    var isBroadcast = false

    init {
        val view = inflate(context, R.layout.tds_view_input_panel_function, this)
        functionPanelRv = view.findViewById(R.id.tds_rv_function_panel)
        divider = view.findViewById(R.id.tds_divider_function_panel)
        // Not attached to the RecyclerView until setUp.
        gridLayoutManager = GridLayoutManager(context, FUNCTION_COUNT_PER_ROW)

    }

    private fun updateSpanCount(size: Int) {
        // Only ever lowers the span count. For example, 2 functions give 2 columns, while 0 or 4
        // or more leave the current count as it is, so a later call with 5 keeps 2 columns.
        if (size != 0 && size < FUNCTION_COUNT_PER_ROW) {
            gridLayoutManager.spanCount = size
        }
    }

    /**
     * Returns an empty list before setUp, when there is no adapter yet.
     */
    fun getFunctions(): List<TDSInputPanelFunction> =
        (functionPanelRv.adapter as? FunctionPanelAdapter)?.functions ?: emptyList()

    fun replaceFunctions(functions: List<TDSInputPanelFunction>) {
        // Hard cast: calling this before setUp fails, because the adapter is still null.
        val adapter = functionPanelRv.adapter as FunctionPanelAdapter
        adapter.replaceFunctions(functions)
        updateSpanCount(functions.size)
    }

    fun setDividerVisibility(isVisible: Boolean) {
        divider.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setUp(
        eventListener: EventListener,
        onMultiBroadcastAnchorReady: ((View) -> Unit)? = null
    ) {
        functionPanelRv.layoutManager = gridLayoutManager
        // The wrapper forwards each of the three callbacks unchanged to the caller's listener.
        functionPanelRv.adapter =
            FunctionPanelAdapter(iconSizeInDp, object : EventListener {
                override fun onCollapseClicked() {
                    eventListener.onCollapseClicked()
                }

                override fun onExtendClicked() {
                    eventListener.onExtendClicked()
                }

                override fun onFunctionPanelClicked(function: TDSInputPanelFunction, position: Int) {
                    eventListener.onFunctionPanelClicked(function, position)
                }
            }, isBroadcast, onMultiBroadcastAnchorReady)
    }

    fun updateFunctions(functions: Set<TDSInputPanelFunction>) {
        val adapter = functionPanelRv.adapter as FunctionPanelAdapter
        // The column count follows the set's size, so duplicate entries are already collapsed
        // before it is counted.
        adapter.updateFunctions(functions)
        updateSpanCount(functions.size)
    }
}
