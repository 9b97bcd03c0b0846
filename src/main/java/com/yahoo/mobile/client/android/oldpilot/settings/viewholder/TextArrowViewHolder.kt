/*
 * Shows a settings row with a title and an optional description, arrow and icon. bind sets each
 * part's visibility from the data and copies isEnable onto the title, arrow and description. A tap
 * goes through dispatchTextItemClick, which uses the title's enabled state as its gate and reports
 * the row's adapter position. This makes the click result depend on the last bind.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextArrowData

class TextArrowViewHolder(
    itemView: View,
    listener: Listener
) : BaseViewHolder<SettingTextArrowData>(itemView) {
    /**
     * It receives the binding-adapter position rather than the data, so the host must look up the
     * item itself.
     */
    interface Listener {
        fun onTextItemClicked(position: Int)
    }

    private val tvSettingTitle: TextView = itemView.findViewById(R.id.setting_title)
    private val description: TextView = itemView.findViewById(R.id.setting_description)
    private val ivArrow: ImageView = itemView.findViewById(R.id.arrow)
    private val imageIcon: ImageView = itemView.findViewById(R.id.image_icon)

    /**
     * The holder is passed along so the dispatcher reads its state at tap time, not at
     * construction.
     */
    init {
        itemView.setOnClickListener { dispatchTextItemClick(this, listener, it) }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun newInstance(
            parent: ViewGroup,
            listener: Listener
        ): BaseViewHolder<SettingAdapterData> {
            val retVal = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_setting_text, parent, false)

            return TextArrowViewHolder(retVal, listener) as BaseViewHolder<SettingAdapterData>
        }

        /**
         * A disabled title means bind saw isEnable false, so the tap is dropped. NO_POSITION (-1)
         * arrives when the holder has no current adapter position, and those taps are dropped too.
         */
        private fun dispatchTextItemClick(holder: TextArrowViewHolder, listener: Listener, view: View) {
            if (holder.tvSettingTitle.isEnabled) {
                holder.bindingAdapterPosition.takeIf { position ->
                    position != RecyclerView.NO_POSITION
                }?.also { pos ->
                    listener.onTextItemClicked(pos)
                }
            }
        }
    }

    /**
     * Every view state is set in both branches so a recycled row keeps nothing from its previous
     * item.
     */
    override fun bind(data: SettingTextArrowData) {
        tvSettingTitle.text = data.title
        tvSettingTitle.isEnabled = data.isEnable
        ivArrow.visibility = if (data.hasArrow) {
            View.VISIBLE
        } else {
            View.GONE
        }
        ivArrow.isEnabled = data.isEnable
        // TextUtils.isEmpty treats null and "" alike, so both hide the description.
        if (!TextUtils.isEmpty(data.description)) {
            description.text = data.description
            description.visibility = View.VISIBLE
        } else {
            description.visibility = View.GONE
        }
        // This is set even when the description is hidden, so it is correct once a later bind
        // shows it.
        description.isEnabled = data.isEnable

        // Zero means no icon. A nonzero id must name a drawable, because the !! throws if
        // getDrawable returns null.
        if (0 != data.imageResourceId) {
            ImageLoader
                .load(
                    ContextCompat.getDrawable(itemView.context, data.imageResourceId)!!
                )
                .into(imageIcon)
            imageIcon.visibility = View.VISIBLE
        } else {
            imageIcon.visibility = View.GONE
        }
    }
}
