/*
 * Always shows exactly one row, whose view is built by viewCreator from the parent's context and
 * the parent. Binding does nothing, so the row keeps whatever content viewCreator gave it.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.currencysetting

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SingleItemAdapter(val viewCreator: (Context, ViewGroup) -> View) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return object : RecyclerView.ViewHolder(viewCreator(parent.context, parent)) {}
    }

    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
