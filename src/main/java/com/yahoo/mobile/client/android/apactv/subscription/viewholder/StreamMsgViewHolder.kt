/*
 * Shows a title, a description and an optional button in an item view, and reports button taps
 * along with the model that was last bound. onCreate looks up the three views once and sets a
 * click listener that reads the model back from the item view's tag. bind writes that tag on every
 * call, so a tap always sees the most recent model, and a tap does nothing when that model is
 * null.
 */
package com.yahoo.mobile.client.android.apactv.subscription.viewholder

import android.view.View
import android.widget.TextView

import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel

/**
 * View holder for a stream message with a title, a description and an optional button.
 */
class StreamMsgViewHolder(view: View) : ViewHolder<StreamMsgViewHolder.Model, StreamMsgViewHolder.Callbacks>(view) {
    var tvTitle: TextView? = null
    var tvDescription: TextView? = null
    var tvButton: TextView? = null

    override fun onCreate(itemView: View?) {
        tvTitle = itemView?.findViewById(R.id.title)
        tvDescription = itemView?.findViewById(R.id.description)
        tvButton = itemView?.findViewById(R.id.button)
        itemView?.let { rootView ->
            tvButton?.setOnClickListener {
                // The bound model is stored as a tag on the item view in bind()
                val model = rootView.getTag(R.id.content) as Model?
                if (model != null) {
                    callbacks?.onButtonClicked(model)
                }
            }
        }
    }

    override fun bind(model: Model?) {
        model?.let {
            tvTitle?.text = it.title
            tvDescription?.text = it.description
            // showButton returns a nullable Boolean, so null hides the button just as false does,
            // and the interface default is false.
            if (it.showButton() == true) {
                tvButton?.text = it.buttonText
                tvButton?.visibility = View.VISIBLE
            } else {
                // GONE takes the button out of the layout, so the row does not keep space for a
                // missing button.
                tvButton?.visibility = View.GONE
            }
        }

        // The tag is written even for a null model, which clears the previous one so later taps
        // are ignored.
        itemView.setTag(R.id.content, model)
    }

    interface Callbacks : ViewHolder.Callbacks {
        fun onButtonClicked(model: Model)
    }

    interface Model : VHModel {
        val title: String?
        val description: String?
        fun showButton(): Boolean? {
            return false
        }
        /**
         * button text
         */
        val buttonText: String?
    }
}
