/*
 * Checks that TableLayout and TableRowView remove a column or a row by index from their data. A
 * factory gives fixed view types and one plain-text cell holder for every kind of cell. Each test
 * builds a table with three columns and two rows in a themed activity.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.app.Activity
import android.app.Application
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TableLayoutTest {

    /**
     * Uses the platform's simple_list_item_1 layout, so the cells need no layout from the app.
     */
    private class Cell(parent: ViewGroup) : TableViewHolder(parent, android.R.layout.simple_list_item_1)

    /**
     * Each kind of cell gets its own view type; binding does nothing, because only the data lists
     * are checked.
     */
    private val factory = object : TableViewHolderFactory() {
        override fun getItemViewType(data: Any) = 1
        override fun getHeaderTitleViewType() = 2
        override fun getRowTitleViewType() = 3
        override fun getSectionViewType() = 4
        override fun createViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder = Cell(parent)
        override fun bindViewHolder(holder: TableViewHolder, position: Int, data: Any) {}
    }

    /**
     * One spec shared by every table and row in these tests; its factory supplies all the cells.
     */
    private val uiSpec = TableUiSpec(100, 100, 0, 1, factory)

    private fun context() = ContextThemeWrapper(
        Robolectric.buildActivity(Activity::class.java).setup().get(), R.style.Theme_Monocle_Light
    )

    private fun table(): TableLayout = TableLayout(context()).apply {
        // Headers a, b and c, and rows r1 and r2, each with one item per header.
        setData(TableData("", listOf("a", "b", "c"), listOf(TableRowData("r1", listOf("a1", "b1", "c1")), TableRowData("r2", listOf("a2", "b2", "c2"))), uiSpec))
    }

    @Test
    fun removeColumnRemovesTheHeaderAtTheIndex() {
        val table = table()
        // Index 1 removes b from the headers and the item at the same index from each row.
        table.removeColumn(1)
        assertEquals(listOf("a", "c"), table.headersAdapter.toList())
        // Row r1 loses b1, the item at the removed header's index.
        assertEquals(listOf("a1", "c1"), (table.rowsAdapter[0] as TableRowData).rowItems)
    }

    @Test
    fun removeRowRemovesTheRowAtTheIndex() {
        val table = table()
        // Index 0 is r1, so only r2 remains.
        table.removeRow(0)
        assertEquals(listOf("r2"), table.rowsAdapter.map { (it as TableRowData).rowTitleData })
    }

    @Test
    fun aRowRemovesTheItemAtTheColumnIndex() {
        val row = TableRowView(context())
        // A row on its own, with row index 0 and its own TableVsyncHelper.
        row.setData(0, TableRowData("r1", listOf("a1", "b1", "c1")), uiSpec, TableVsyncHelper())
        row.removeColumn(1)
        // The row's items are held by its list's adapter, and removing index 1 drops b1 from it.
        assertEquals(listOf("a1", "c1"), (row.clickableRecyclerView.adapter as TableRowItemAdapter).toList())
    }
}
