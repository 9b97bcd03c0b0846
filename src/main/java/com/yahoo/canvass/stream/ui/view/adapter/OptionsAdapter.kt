/*
 * Feeds a list of Option entries to an AdapterView such as a ListView. Each entry is drawn as the
 * platform's single-line list-item TextView, with the option's icon on the right.
 */
package com.yahoo.canvass.stream.ui.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.yahoo.canvass.stream.ui.view.fragment.OptionsDialogFragment.Option

internal class OptionsAdapter(val context: Context, var options: List<Option>) :
    BaseAdapter() {
    private val layoutInflater = LayoutInflater.from(context)

    override fun getItem(position: Int): Option {
        return options[position]
    }

    override fun getCount(): Int {
        return options.size
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the Option's hashCode, so equal options get equal ids.
        return options[position].hashCode().toLong()
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        ((convertView ?: layoutInflater.inflate(android.R.layout.simple_list_item_1, null)) as TextView).apply {
            val option = getItem(position)
            text = option.text
            setCompoundDrawablesWithIntrinsicBounds(null, null, option.icon, null)
        }
}
