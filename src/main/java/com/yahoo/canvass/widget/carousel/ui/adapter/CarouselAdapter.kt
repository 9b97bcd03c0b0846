/*
 * Shows carousel messages in a RecyclerView, where the list may hold null placeholder slots. Each
 * slot gets a view type from its message kind, and CarouselViewHolderFactory builds the holder for
 * that type. A full bind gives each CarouselMessageViewHolder its message, position, the current
 * CanvassParams and the listeners. A partial bind passes a Bundle payload instead. Removal finds
 * messages by shallow equality and notifies the view of each removed position.
 */
package com.yahoo.canvass.widget.carousel.ui.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.ui.view.adapter.SafeCanvassAdapter
import com.yahoo.canvass.stream.utils.shallowEquals
import com.yahoo.canvass.widget.carousel.ui.listener.CarouselEventListener
import com.yahoo.canvass.widget.carousel.ui.view.viewholder.CarouselMessageViewHolder
import com.yahoo.canvass.widget.carousel.ui.view.viewholder.CarouselViewHolderFactory

class CarouselAdapter(
        private val listener: CarouselEventListener,
        private val userAuthenticationListener: UserAuthenticationListener?,
        recyclerView: RecyclerView) : SafeCanvassAdapter<Message, RecyclerView.ViewHolder>(recyclerView) {
    private var canvassParams: CanvassParams? = null

    fun getCanvassParams(): CanvassParams? {
        return canvassParams
    }

    fun setCanvassParams(params: CanvassParams?) {
        canvassParams = params
    }

    // View types: 100 text, 101 link with text, 102 image with text, 103 image, 104 link, 110 no message
    override fun getItemViewType(position: Int): Int {
        // A null slot gets type 110 before any message field is read.
        if (getItem(position) == null) {
            return 110
        }
        // A missing or unknown type falls back to 100. For example, an IMAGE whose content is null
        // or blank gives 103.
        return when (getItem(position)?.meta?.messageType) {
            "IMAGE" -> when {
                getItem(position)?.details?.content.isNullOrBlank() -> 103
                else -> 102
            }
            "LINK" -> when {
                getItem(position)?.details?.content.isNullOrBlank() -> 104
                else -> 101
            }
            else -> 100
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CarouselViewHolderFactory.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CarouselMessageViewHolder) {
            // The constructor's listener wins, and the one from canvassParams is used only when
            // that is null. Holders of other types are never bound here.
            val authListener = userAuthenticationListener ?: canvassParams?.userAuthenticationListener
            holder.bind(getItem(position), position, canvassParams, listener, authListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is read, and only when it is a Bundle. Other holders, or an empty
        // payload list, go to the superclass instead.
        if (holder is CarouselMessageViewHolder && payloads.isNotEmpty()) {
            (payloads[0] as? Bundle)?.let {
                holder.bind(it)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun messageCount(): Int {
        // Placeholder slots are excluded, so this can be less than the number of slots.
        return objects.filterNotNull().count()
    }

    fun getIndexOfMessage(message: Message): Int {
        // The index counts every slot, null placeholders included, so it matches adapter positions.
        objects.forEachIndexed { index, item ->
            if (item != null && item.shallowEquals(message)) {
                return index
            }
        }
        return -1
    }

    fun removeMessage(message: Message): Boolean {
        val index = getIndexOfMessage(message)
        if (index >= 0) {
            removeAt(index)
            notifyItemRemovedSafely(index)
        }
        return index >= 0
    }

    fun removeMessagesWithUserId(userId: String): Boolean {
        // Matches are copied to a list first, so removal never changes the sequence being scanned.
        // Each removal looks up the index again, since earlier removals shift positions.
        val messagesToRemove = objects.asSequence().filterNotNull().filter {
            it.meta.author.id == userId
        }.toList()

        messagesToRemove.forEach {
            removeMessage(it)
        }
        return messagesToRemove.isNotEmpty()
    }
}
