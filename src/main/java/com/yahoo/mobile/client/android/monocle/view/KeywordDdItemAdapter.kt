/*
 * Shows keyword strings as items of a RecyclerView; the adapter also acts as its own mutable item
 * list, so callers change its contents with calls like clear and addAll and then notify it. Only
 * String elements are supported, and any other element makes getItemViewType throw. When each
 * holder is created, its flexbox maximum width is capped from itemMaxWidth.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class KeywordDdItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
	ConfigurableAdapter by DefaultConfigurableAdapter(),
	MutableList<Any> by DefaultDataSet<Any>() {

	/**
	 * Read only in onCreateViewHolder, so a new value affects only holders created afterwards.
	 * Null means no limit.
	 */
	var itemMaxWidth: Int? = null

	override fun getItemCount() = size

	override fun getItemViewType(position: Int) = when (get(position)) {
		is String -> VIEW_TYPE_KEYWORD
		else      -> throw IllegalStateException("Unsupported view type at position: $position")
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val data = this[position]
		// Runs for every holder type before the type-specific bind below.
		holder.setData(position, data)
		when (holder) {
			is KeywordDdItemViewHolder -> holder.bindTo(data as String)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
		VIEW_TYPE_KEYWORD -> KeywordDdItemViewHolder(parent).also {
			it.itemView.layoutParams.let { params ->
				if (params is FlexboxLayoutManager.LayoutParams) {
					// 0xFFFFFF is the flexbox "no limit" size
					params.maxWidth = itemMaxWidth ?: 0xFFFFFF
					// Assigning the params back makes the view request a new layout with the
					// changed maximum width.
					it.itemView.layoutParams = params
				}
			}
			// Applies the adapter's shared configuration to each new holder.
			configuration.applyTo(it)
		}
		else              -> throw IllegalStateException("Unsupported view type: $viewType")
	}

	companion object {
		private const val VIEW_TYPE_KEYWORD = 1
	}
}
