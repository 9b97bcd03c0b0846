/*
 * Holds one spec built ahead of time and passes it unchanged to a related-store view holder on
 * every bindTo call.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCRelatedStoreDdViewHolder

class RelatedStoreDdPresenter(private val spec: RelatedStoreDdPresentSpec) {

    fun bindTo(holder: MNCRelatedStoreDdViewHolder) {
        holder.bindTo(spec)
    }

}
