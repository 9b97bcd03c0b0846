/*
 * Supplies CozySubCategory items to the spinner's AutoCompleteTextView, showing each item's name.
 * Its filter returns the full array whatever the constraint, so text set in the view never narrows
 * the list, and a chosen item converts back to its name. getMaxStringLengthTextIndex tells the
 * spinner which row to measure for width.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozySubCategory

/**
 * A modified spinner adapter that does nothing other than show category text
 */
class CozyCategorySpinnerAdapter(context: Context, subCategories: Array<CozySubCategory>)

    : ArrayAdapter<CozySubCategory>(
        context,
        R.layout.item_cozy_entity_list_category_filter_dropdown,
        subCategories) {

    /**
     * Kept so the filter can return the complete list every time.
     */
    private val subCategories: Array<CozySubCategory> = subCategories

    private val filterDoesNothing = object : Filter() {

        override fun convertResultToString(resultValue: Any) = (resultValue as? CozySubCategory)?.name

        // The constraint is ignored; results are always every item.
        override fun performFiltering(constraint: CharSequence?) =
                Filter.FilterResults().also {
                    it.values = subCategories
                    it.count = subCategories.size
                }

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        return filterDoesNothing
    }

    fun getMaxStringLengthTextIndex(): Int {
        // The strict comparison keeps the first of equal lengths; a null name counts as 0, and an
        // empty adapter returns -1.
        var indexOfMaxChar = -1
        var maxChars = -1

        for (i in 0 until this@CozyCategorySpinnerAdapter.count) {
            if ((getItem(i)?.name?.length ?: 0) > maxChars) {
                indexOfMaxChar = i
                maxChars = getItem(i)?.name?.length ?: 0
            }
        }

        return indexOfMaxChar
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // ArrayAdapter inflates the row layout; the cast requires its root to be a TextView.
        val view = super.getView(position, convertView, parent) as TextView

        getItem(position)?.let {
            // Replaces ArrayAdapter's default text with the name and tags the row with its item.
            view.text = it.name
            view.tag = it
        } ?: return view

        return view
    }
}
