/*
 * Header row for a life-tools section that shows either its normal or its editing title and button
 * text, depending on isEditing. Taps on the button go to an optional listener. isEditing is read
 * only inside bindView, so the caller sets it and then binds again for the change to show. In a
 * staggered grid the header spans every column.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class TitleViewHolder(
    val itemView: View,
    listener: EventListener?
) : RecyclerView.ViewHolder(itemView) {

    interface EventListener {
        fun onButtonClicked()
    }

    /**
     * Defaults to false, so the normal texts show until a caller switches this and rebinds.
     */
    var isEditing = false

    /**
     * Holds the last bound item; reading it before the first bindView throws.
     */
    lateinit var item: BeltCard.Title

    private val titleTv = itemView.findViewById<TextView>(R.id.life_tools_section_title)
    private val buttonTv = itemView.findViewById<TextView>(R.id.life_tools_section_button)

    init {
        // The listener is captured once at construction; with a null listener, taps do nothing.
        buttonTv.setOnClickListener {
            listener?.onButtonClicked()
        }
    }

    fun bindView(item: BeltCard.Title) {
        this.item = item

        titleTv.text = if (!isEditing) item.title else item.editingTitle
        buttonTv.text = if (!isEditing) item.buttonText else item.editingButtonText

        // hide button if empty
        buttonTv.isVisible = !buttonTv.text.isNullOrEmpty()

        (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
            // Only applies when the parent uses a StaggeredGridLayoutManager; under any other
            // layout manager the safe cast yields null and this is skipped.
            it.isFullSpan = true
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: EventListener?): TitleViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_life_tools_section_header, parent, false)
            return TitleViewHolder(view, listener)
        }
    }
}
