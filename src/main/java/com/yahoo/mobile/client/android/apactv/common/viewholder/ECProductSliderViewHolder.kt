/*
 * Shows a list of product cards as one horizontal row that snaps to a card, inside a single outer
 * view holder. bind passes the list to an adapter that is created on the first bind. Each row of
 * the adapter wraps an ECProductViewHolder built from the item layout given to the outer holder.
 * The outer holder's callbacks are copied to the adapter, and from there to every card when it is
 * bound. onCreate must run before bind, because bind uses the lateinit recyclerView.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.util.getTag
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ECProductCardViewModel
import com.yahoo.mobile.client.android.apactv.model.stream.ECProductCard

class ECProductSliderViewHolder(context: Context, @LayoutRes private val itemResId: Int)
    : ViewHolder<List<ECProductCard>, ECProductViewHolder.Callbacks>(context, R.layout.view_only_recyclerview) {

    private lateinit var recyclerView: RecyclerView
    private var ecProductSliderAdapter: ECProductSliderAdapter? = null

    override fun onCreate(itemView: View) {
        recyclerView = itemView.findViewById(R.id.recyclerView)
        recyclerView.addItemDecoration(RecyclerViewDecoration(context))
        val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        recyclerView.layoutParams = params
        recyclerView.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        recyclerView.isNestedScrollingEnabled = false

        // When a drag or fling stops, the snap helper settles the row on the card closest to the
        // centre.
        LinearSnapHelper().attachToRecyclerView(recyclerView)
    }

    override fun bind(ecProductCards: List<ECProductCard>) {
        // The adapter is created once and kept, so later binds only replace its data.
        if (null == ecProductSliderAdapter) {
            ecProductSliderAdapter = ECProductSliderAdapter(context, itemResId)
        }
        ecProductSliderAdapter?.setData(ecProductCards)
        ecProductSliderAdapter?.callbacks = callbacks
        recyclerView.adapter = ecProductSliderAdapter
    }

    /**
     * Puts leading space only on the first card and trailing space on every card, so the gap
     * between two cards is never doubled. For example, with a spacing of 16, position 0 gets 16 on
     * the left and 16 on the right, and position 1 gets 0 on the left and 16 on the right. A view
     * with NO_POSITION gets no offsets.
     */
    private class RecyclerViewDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val horizontalSpacing = context.resources.getDimension(R.dimen.h_recyclerview_horizontal_space)
            val position = parent.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION) {
                outRect.set(if (position == 0) horizontalSpacing.toInt() else 0, 0, horizontalSpacing.toInt(), 0)
            }
        }
    }

    class ECProductSliderAdapter(val context: Context, @LayoutRes private val itemResId: Int) : RecyclerView.Adapter<ECProductSliderViewHolder.ItemViewHolder>() {

        var callbacks: ECProductViewHolder.Callbacks? = null
        private val ecProducts: MutableList<ECProductCard> = ArrayList()

        override fun getItemCount(): Int {
            return ecProducts.size
        }

        /**
         * Copies the list, so later changes to the caller's list do not change the rows, then
         * redraws every row.
         */
        fun setData(ecProducts: List<ECProductCard>) {
            this.ecProducts.clear()
            this.ecProducts.addAll(ecProducts)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ECProductSliderViewHolder.ItemViewHolder, position: Int) {
            with(ecProducts[position]) {
                (holder.viewHolder as ECProductViewHolder).apply {
                    setInSlider(true)
                    bind(ECProductCardViewModel(this@with, this@with.getTag(this@ECProductSliderAdapter.context))) // Bind data
                    setCallbacks(this@ECProductSliderAdapter.callbacks)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ECProductSliderViewHolder.ItemViewHolder {
            return ECProductSliderViewHolder.ItemViewHolder(ECProductViewHolder(context, itemResId, true))
        }
    }

    /**
     * Wraps the app's own ViewHolder so RecyclerView can recycle its itemView, while the adapter
     * can still reach the wrapped holder when binding.
     */
    class ItemViewHolder(viewHolder: ViewHolder<*, *>) : RecyclerView.ViewHolder(viewHolder.itemView) {
        var viewHolder: ViewHolder<*, *>
        init {
            this.viewHolder = viewHolder
        }
    }
}
