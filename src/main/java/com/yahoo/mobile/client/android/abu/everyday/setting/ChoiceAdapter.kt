/*
 * Shows setting choices in a RecyclerView, where a row may expand into sub items, and tracks one
 * selection by a flat index that numbers every row and sub item in order. onBindViewHolder works
 * out each row's flat index and passes it to ChoiceItemVH. A checked radio button in any holder
 * comes back through radioButtonClickedListener to setChoice, which stores the index, rebinds all
 * rows and then calls choiceListener. Rows report opening or closing through callback, so their
 * state survives a rebind.
 */
package com.yahoo.mobile.client.android.abu.everyday.setting

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.model.EverydaySettingItem

@StabilityInferred(parameters = 0)
class ChoiceAdapter(private val choiceArray: Array<EverydaySettingItem>,
                    private var choiceIndex: Int,
                    private val choiceListener: (Int) -> Unit) :
        RecyclerView.Adapter<ChoiceItemVH>() {

    /**
     * Maps adapter position to flat index; the entry for row n+1 is written only when row n is
     * bound, and a missing entry falls back to the adapter position.
     */
    private val initIndexMap: MutableMap<Int, Int> = mutableMapOf()

    /**
     * Flat indexes of rows whose sub area is open, kept across rebinds.
     */
    private val openedSubAreaSet = mutableSetOf<Int>()

    private val radioButtonClickedListener: (ChoiceItemVH) -> Unit = { choiceItemVH ->
        setChoice(choiceItemVH.position)
    }
    private val callback: ChoiceItemVH.ChoiceItemVHCallback = object : ChoiceItemVH.ChoiceItemVHCallback {
        override fun onSubAreaOpened(opened: Boolean, position: Int) {
            if (opened) {
                openedSubAreaSet.add(position)
            } else {
                openedSubAreaSet.remove(position)
            }
        }
    }

    override fun onBindViewHolder(holder: ChoiceItemVH, position: Int) {
        // The initial index counts the sub items of the previous rows, so it can differ
        // from the adapter position.
        val initialIndex = initIndexMap[position] ?: position

        val item = choiceArray[position].also {
            holder.bind(it, choiceIndex, initialIndex, openedSubAreaSet.contains(initialIndex))
        }
        holder.setCallback(callback)

        holder.descriptionArea.visibility = View.GONE

        // Each sub list adds an offset to the initial index of the next row, so use this
        // map to calculate and save the initial index.
        initIndexMap[position + 1] = initialIndex + (item.subList?.size ?: 0) + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceItemVH {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_everyday_setting_choice_item, parent, false)
        return ChoiceItemVH(view, radioButtonClickedListener)
    }

    override fun getItemCount(): Int {
        return choiceArray.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setChoice(position: Int?) {
        // Null or the current index does nothing, so rechecking the selected choice neither
        // rebinds nor calls choiceListener.
        if (position != null && position != choiceIndex) {
            choiceIndex = position
            notifyDataSetChanged()
            choiceListener(position)
        }
    }
}
