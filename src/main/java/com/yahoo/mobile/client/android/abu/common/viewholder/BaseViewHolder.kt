/*
 * A RecyclerView view holder base that leaves bind to subclasses and keeps the interface's default
 * partialBind, which does nothing.
 */
package com.yahoo.mobile.client.android.abu.common.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/*
* Simple base class for ViewHolder
* */
abstract class BaseViewHolder<T> (
    itemView: View
): RecyclerView.ViewHolder(itemView), BaseViewHolderAction<T> {

    override fun partialBind(payloads: List<Any>) {
        super<BaseViewHolderAction>.partialBind(payloads)
    }
}
