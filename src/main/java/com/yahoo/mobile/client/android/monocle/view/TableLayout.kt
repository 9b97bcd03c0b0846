/*
 * Shows a table built from a horizontal header RecyclerView, a vertical rows RecyclerView, a
 * separate header title cell and a sticky header container, all inflated from one layout. setData
 * stores the TableData, binds the title cell, styles the dividers from its uiSpec, replaces both
 * adapters' contents and reattaches the sticky header helper. The rows adapter and the vsync
 * helper share a single LinearLayoutManager, and the header list is registered with that helper
 * only while the view is attached to a window. The row and column edit methods change adapter
 * items in place and post payload objects, so holders can update partially instead of fully
 * rebinding.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.R

class TableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are lazy because property initializers run before init; a plain findViewById here
     * would run before the layout is inflated and find nothing.
     */
    private val headerTitleContainerView: FrameLayout by lazy {
        findViewById(R.id.ymnc_table_headers_title_container)
    }

    private val headerTitleDividerView: View by lazy {
        findViewById(R.id.ymnc_table_headers_title_divider)
    }

    private val headersRecyclerView: RecyclerView by lazy {
        findViewById(R.id.ymnc_table_headers_recycler_view)
    }

    private val headerDividerView: View by lazy {
        findViewById(R.id.ymnc_table_headers_divider)
    }

    private val rowsStickyHeaderContainerView: FrameLayout by lazy {
        findViewById(R.id.ymnc_table_rows_sticky_header_container)
    }

    private val rowsRecyclerView: RecyclerView by lazy {
        findViewById(R.id.ymnc_table_rows_recycler_view)
    }

    /**
     * Both adapters are public, so callers can reach their items directly, and the edit methods
     * below read items back from them.
     */
    val headersAdapter = TableHeaderAdapter()
    private val headersDividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
    val rowsAdapter = TableAdapter()
    private val rowsDividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    private val vsyncHelper = TableVsyncHelper()
    private val stickyHeaderView = TableStickyHeaderHelper()
    /**
     * Created on the first bindHeaderTitle and reused by every later bind.
     */
    private var headerTitleViewHolder: TableViewHolder? = null
    /**
     * This adapter is not set on any RecyclerView here; it only supplies the configuration applied
     * to the title holder and the event hub for title clicks.
     */
    private val headerTitleAdapter = DefaultConfigurableAdapter()

    /**
     * Stays null until setData runs, and notifyHeaderTitleChanged throws while it is null.
     */
    private var tableData: TableData? = null

    init {
        // This must run before any lazy view property is read, because every one of them looks up
        // a view in this layout.
        inflate(context, R.layout.ymnc_view_table_layout, this)

        headersRecyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        headersRecyclerView.adapter = headersAdapter
        headersRecyclerView.addItemDecoration(headersDividerItemDecoration)

        // The vsync helper shares the rows layout manager to keep the rows in step with the headers.
        val rowsLayoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        vsyncHelper.rowsLayoutManager = rowsLayoutManager
        rowsRecyclerView.layoutManager = rowsLayoutManager
        rowsRecyclerView.adapter = rowsAdapter
        rowsRecyclerView.addItemDecoration(rowsDividerItemDecoration)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This registration is undone in onDetachedFromWindow, before super runs, so the helper
        // holds the header list only while the view is attached.
        vsyncHelper.registerHeader(headersRecyclerView)
    }

    override fun onDetachedFromWindow() {
        vsyncHelper.unregisterHeader(headersRecyclerView)
        super.onDetachedFromWindow()
    }

    /**
     * The width is changed only when the container has ConstraintLayout params, and assigning
     * layoutParams again asks for a new layout.
     */
    private fun bindHeaderTitle(data: TableData) {
        val uiSpec = data.uiSpec
        val headerTitleContainerView = headerTitleContainerView
        (headerTitleContainerView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.width = uiSpec.rowTitleWidth
            headerTitleContainerView.layoutParams = it
        }

        val viewHolderFactory = uiSpec.viewHolderFactory
        val headerTitleViewType = viewHolderFactory.getHeaderTitleViewType()
        var headerTitleViewHolder: TableViewHolder? = headerTitleViewHolder
        // The holder and its view type come from the uiSpec of the first bind; later calls only
        // rebind the same holder.
        if (headerTitleViewHolder == null) {
            headerTitleViewHolder = viewHolderFactory.createViewHolder(headerTitleContainerView, headerTitleViewType)
            headerTitleContainerView.apply {
                // Clears whatever the container already holds, so only the title holder's view is
                // shown.
                removeAllViews()
                addView(headerTitleViewHolder.itemView)
            }

            this.headerTitleViewHolder = headerTitleViewHolder
            headerTitleAdapter.configuration.applyTo(headerTitleViewHolder)
        }

        // Position 0 is passed because the title is a single cell.
        viewHolderFactory.bindViewHolder(headerTitleViewHolder, 0, data.headerTitleData)
        headerTitleViewHolder.setData(0, data.headerTitleData)
    }

    /**
     * An index out of range, or an item that is not TableRowData, is ignored; the requireNotNull
     * block returns from hideRow, so it never throws.
     */
    fun hideRow(rowIndex: Int) {
        val itemCount = rowsAdapter.itemCount
        if (rowIndex in 0 until itemCount) {
            val rowData = requireNotNull(rowsAdapter[rowIndex] as? TableRowData) {
                return
            }

            // Sets the visible flag on the existing row object, and the payload tells its holder
            // which visibility to show.
            rowData.visible = false
            rowsAdapter.notifyItemChanged(rowIndex, TableUpdateRowVisiblePayload(false))
        }
    }

    fun notifyHeaderChanged(position: Int, payload: Any? = null) {
        headersAdapter.notifyItemChanged(position, payload)
    }

    fun notifyHeaderTitleChanged() {
        val tableData = checkNotNull(tableData) {
            "tableData is null"
        }

        bindHeaderTitle(tableData)
    }

    fun notifyRowItemChanged(rowPosition: Int, itemPosition: Int, payload: Any? = null) {
        // Rows adapter items are whole rows, so the cell position and the caller's payload travel
        // wrapped inside one row-level payload.
        rowsAdapter.notifyItemChanged(rowPosition, TableNotifyRowItemChangedPayload(itemPosition, payload))
    }

    fun notifyRowTitleChanged(rowPosition: Int) {
        rowsAdapter.notifyItemChanged(rowPosition, TableNotifyRowTitleChangedPayload())
    }

    fun removeColumn(columnIndex: Int) {
        val columnCount = headersAdapter.itemCount
        if (columnIndex !in 0 until columnCount) {
            return
        }

        // When the only column is removed, both adapters are emptied, so no rows remain without
        // columns.
        if (columnCount - 1 == 0) {
            headersAdapter.run {
                clear()

                @SuppressLint("NotifyDataSetChanged")
                notifyDataSetChanged()
            }

            rowsAdapter.run {
                clear()

                @SuppressLint("NotifyDataSetChanged")
                notifyDataSetChanged()
            }

            return
        }

        headersAdapter.run {
            removeAt(columnIndex)
            notifyItemRemoved(columnIndex)
            // Columns after the removed one shift left by one, so they are rebound. For example,
            // with 5 columns and index 1 removed, range 1..3 is refreshed (count 3).
            notifyItemRangeChanged(columnIndex, columnCount - columnIndex - 1)
        }

        // Rows that are not TableRowData are skipped; every other row needs at least columnIndex +
        // 1 items, or removeAt throws.
        for (position in 0 until rowsAdapter.itemCount) {
            val rowData = rowsAdapter[position] as? TableRowData ?: continue

            val newRowItems = rowData.rowItems.toMutableList()
            newRowItems.removeAt(columnIndex)

            // Unlike hideRow, each row is replaced by a copy with the shorter item list instead of
            // being changed in place.
            rowsAdapter[position] = rowData.copy(
                rowItems = newRowItems
            )
            rowsAdapter.notifyItemChanged(position, TableRemoveColumnPayload(columnIndex))
        }
    }

    fun removeRow(rowIndex: Int) {
        val rowCount = rowsAdapter.itemCount
        if (rowIndex !in 0 until rowCount) {
            return
        }

        rowsAdapter.run {
            removeAt(rowIndex)
            notifyItemRemoved(rowIndex)
            // The range counts from rowIndex + 1 using the old count.
            notifyItemRangeChanged(rowIndex + 1, rowCount - rowIndex - 1)
        }
    }

    /**
     * Items are replaced wholesale, so full dataset notifications are used here.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: TableData) {
        tableData = data
        val uiSpec = data.uiSpec

        bindHeaderTitle(data)

        // The title divider gets dividerSize as its width, while the header divider below gets it
        // as its height.
        headerTitleDividerView.run {
            setBackgroundColor(uiSpec.dividerColor)
            (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.width = uiSpec.dividerSize
                layoutParams = it
            }
        }

        headerDividerView.run {
            setBackgroundColor(uiSpec.dividerColor)
            (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.height = uiSpec.dividerSize
                layoutParams = it
            }
        }

        // Each decoration gets its own drawable from its own createDividerDrawable call.
        headersDividerItemDecoration.setDrawable(uiSpec.createDividerDrawable())
        rowsDividerItemDecoration.setDrawable(uiSpec.createDividerDrawable())

        headersAdapter.run {
            this.uiSpec = uiSpec
            clear()
            addAll(data.headers)
            notifyDataSetChanged()
        }

        rowsAdapter.run {
            // The rows adapter receives the shared vsync helper again on every setData.
            this.vsyncHelper = this@TableLayout.vsyncHelper
            this.uiSpec = uiSpec
            clear()
            addAll(data.rows)
            notifyDataSetChanged()
        }

        val stickyHeaderView = stickyHeaderView
        // Detaching first keeps the helper from being attached twice; each setData reattaches it
        // with the new uiSpec.
        if (stickyHeaderView.isAttached) {
            stickyHeaderView.detach()
        }
        stickyHeaderView.attach(rowsRecyclerView, rowsStickyHeaderContainerView, uiSpec)
    }

    fun setOnHeaderClickListener(holderClass: Class<out TableViewHolder>, listener: OnViewHolderClickListener) {
        headersAdapter.eventHub {
            setOnClickListener(holderClass, listener)
        }
    }

    /**
     * The listener goes on headerTitleAdapter, whose configuration reaches the title holder only
     * when bindHeaderTitle first creates it.
     */
    fun setOnHeaderTitleClickListener(listener: OnViewHolderClickListener) {
        headerTitleAdapter.eventHub {
            setOnClickListener(childOf(TableViewHolder::class.java), listener)
        }
    }

    fun setOnRowItemClickListener(
        holderClass: Class<out TableViewHolder>,
        listener: OnViewHolderClickListener
    ) {
        rowsAdapter.eventHub {
            setOnClickListener(holderClass, listener)
        }
    }

    fun setOnRowTitleClickListener(
        holderClass: Class<out TableViewHolder>,
        listener: OnViewHolderClickListener
    ) {
        // This is registered exactly like setOnRowItemClickListener, so which holders respond
        // depends only on holderClass.
        rowsAdapter.eventHub {
            setOnClickListener(holderClass, listener)
        }
    }

    /**
     * This mirrors hideRow, setting visible to true with a matching payload and ignoring bad
     * indexes.
     */
    fun showRow(rowIndex: Int) {
        val itemCount = rowsAdapter.itemCount
        if (rowIndex in 0 until itemCount) {
            val rowData = requireNotNull(rowsAdapter[rowIndex] as? TableRowData) {
                return
            }

            rowData.visible = true
            rowsAdapter.notifyItemChanged(rowIndex, TableUpdateRowVisiblePayload(true))
        }
    }
}
