/*
 * Wraps a prebuilt spec and passes it unchanged to the view holder, which does the binding.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.EventDdViewHolder

class EventDdPresenter(private val spec: EventDdPresentSpec) {
    fun bindTo(holder: EventDdViewHolder) {
        holder.bindTo(spec)
    }
}
