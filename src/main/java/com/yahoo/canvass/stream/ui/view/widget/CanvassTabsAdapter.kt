/*
 * Feeds a sort-tab spinner with one extra leading slot: position 0 always stands for the tab at
 * selectedPosition, and positions 1 to n map to tabs[position - 1]. getView inflates the closed
 * label, and getDropDownView builds the open list, where the first row repeats the current choice
 * in its own layout and the rest are colored as selected or inactive. Each call inflates a fresh
 * view and ignores convertView, and every view reads selectedPosition when it is built, so that
 * value must be updated before the spinner redraws.
 */
package com.yahoo.canvass.stream.ui.view.widget

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.canvass.R

internal class CanvassTabsAdapter(private val tabs: List<String>, internal var selectedPosition: Int) :
    BaseAdapter() {

    @SuppressLint("ViewHolder")
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Example: tabs [A, B, C] with selectedPosition 1 give four rows; position 0 yields B,
        // position 1 yields A and position 3 yields C.
        val calculatedPosition = if(position == 0) selectedPosition else position - 1
        val item = tabs[calculatedPosition]

        return if (position == 0) {
            // selected
            val view = View.inflate(parent.context, R.layout.canvass_sort_tab_selected, null)
            val tabTextView = view.findViewById<TextView>(R.id.sort_tab_selected_text_view)
            tabTextView.text = item
            view
        } else {
            val view = View.inflate(parent.context, R.layout.canvass_sort_tab, null)
            val tabTextView = view.findViewById<TextView>(R.id.sort_tab_text_view)
            tabTextView.text = item
            // The chosen tab appears twice in the open list, at position 0 and again at
            // selectedPosition + 1; only this second copy gets the highlight color.
            if (selectedPosition == calculatedPosition) {
                tabTextView.setTextColor(
                    ContextCompat.getColor(
                        tabTextView.context,
                        R.color.canvass_selected_tab
                    )
                )
            } else {
                tabTextView.setTextColor(
                    ContextCompat.getColor(
                        tabTextView.context,
                        R.color.canvass_inactive_tab
                    )
                )
            }

            view
        }
    }

    override fun getItem(position: Int): String {
        return tabs[if(position == 0) selectedPosition else position-1]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        // The extra count is the leading row that repeats the current choice.
        return tabs.size + 1
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val closedView: View = View.inflate(parent.context, R.layout.canvass_sort_tab_closed, null)
        val mostPopularTextView =
            closedView.findViewById<TextView>(R.id.sort_tab_closed_text_view)

        val calculatedPosition = if(position == 0) selectedPosition else position - 1
        val item = tabs[calculatedPosition]
        mostPopularTextView.text = item
        return closedView
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }
}
