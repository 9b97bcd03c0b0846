/*
 * Builds one clickable action row for the search assist list, showing either a "more" label with a
 * trailing arrow or a "delete all" label with a leading icon. The constructor inflates the layout
 * and wires the click handler once. bindTo then stores the current type, and the handler reads
 * that stored type only when a click happens. A click before any bindTo, or after binding null,
 * therefore reaches no listener.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.AssistActionType

class AssistActionViewHolder(parent: ViewGroup) {

    val itemView: View
    val action: TextView

    /**
     * Written by bindTo and read by the click handler; while null, clicks are dropped.
     */
    var type: AssistActionType? = null
    var listener: OnAssistActionClickListener? = null

    init {
        // Inflated with attachToRoot false, so the caller decides when the view joins the parent.
        LayoutInflater.from(parent.context).inflate(R.layout.ymnc_item_suggestion_action, parent, false).let {
            itemView = it
            itemView.findViewById<View>(R.id.ymnc_assist_suggestion_action).let {
                action = it as TextView
                it.setOnClickListener {
                    this.type?.let {
                        this.listener?.onActionTextClicked(it)
                    }
                }
            }
        }
    }

    fun bindTo(type: AssistActionType?) {
        this.type = type

        // Any other type, including null, updates only the stored type and leaves the text and
        // icons from the previous bind on screen.
        when(type) {
            AssistActionType.More -> {
                action.text = string(R.string.ymnc_search_assist_action_more)
                // The drawable slots are left, top, right, bottom, so the arrow sits after the
                // text and the delete icon before it.
                action.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(R.drawable.ymnc_icon_arrow_down, action.context), null)
            }

            AssistActionType.DeleteAll -> {
                action.text = string(R.string.ymnc_search_assist_action_delete_all)
                action.setCompoundDrawablesWithIntrinsicBounds(drawable(R.drawable.ymnc_vt_icon_delete, action.context), null, null, null)
            }

            else -> {
                //ignored
            }
        }
    }

    interface OnAssistActionClickListener {
        fun onActionTextClicked(type: AssistActionType)
    }
}
