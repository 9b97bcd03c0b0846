/*
 * Binds a settings card row of title, description, button and image, and reports button taps to a
 * listener as an adapter position. The companion inflates the card layout and casts the holder to
 * the adapter's shared data type so it can sit among other setting rows.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextCardData

@StabilityInferred(parameters = 0)
class TextCardViewHolder(
    itemView: View,
    listener: Listener
) : BaseViewHolder<SettingTextCardData>(itemView) {
    interface Listener {
        fun onCardButtonClicked(position: Int)
    }

    private val title: TextView = itemView.findViewById(R.id.title)
    private val description: TextView = itemView.findViewById(R.id.description)

    /**
     * The click listener is attached once at construction and reads the position at tap time, so a
     * recycled holder always reports the row it is currently bound to.
     */
    private val button: TextView = itemView.findViewById<TextView>(R.id.button).apply {
        setOnClickListener {
            val position = bindingAdapterPosition
            // NO_POSITION occurs while the holder is being removed or not yet laid out, so such
            // taps are dropped.
            if (position != RecyclerView.NO_POSITION) listener.onCardButtonClicked(position)
        }
    }

    private val image: ImageView = itemView.findViewById(R.id.image)

    override fun bind(data: SettingTextCardData) {
        title.text = data.title
        description.text = data.description
        button.text = data.buttonTitle
        image.setImageResource(data.imageRes)
    }

    companion object {
        fun newInstance(parent: ViewGroup, listener: Listener): BaseViewHolder<SettingAdapterData> {
            // The cast passes at runtime because of type erasure, so the adapter must only bind
            // SettingTextCardData to this holder.
            @Suppress("UNCHECKED_CAST")
            return TextCardViewHolder(
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_setting_notification_driver, parent, false),
                listener = listener
            ) as BaseViewHolder<SettingAdapterData>
        }
    }
}
