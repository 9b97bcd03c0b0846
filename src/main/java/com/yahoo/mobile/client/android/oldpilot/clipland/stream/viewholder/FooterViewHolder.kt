package com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.model.ClipStreamItem
import com.yahoo.mobile.client.android.oldpilot.view.StreamFooter

/**
 * Last row of the clip stream; its button asks the listener to move on (the stream goes to the
 * next tab).
 */
class FooterViewHolder(view: View, listener: Listener?) : BaseViewHolder<ClipStreamItem>(view) {

    init {
        (itemView as? StreamFooter)?.onButtonClickListener = View.OnClickListener {
            listener?.onFooterButtonClicked()
        }
    }

    /**
     * The footer shows no item data.
     */
    override fun bind(data: ClipStreamItem) {
    }

    interface Listener {
        fun onFooterButtonClicked()
    }

    companion object {
        fun create(parent: ViewGroup, listener: Listener?): FooterViewHolder =
            FooterViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_clipland_footer, parent, false),
                listener
            )
    }
}
