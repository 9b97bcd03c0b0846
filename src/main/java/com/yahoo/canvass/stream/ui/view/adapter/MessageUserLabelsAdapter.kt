/*
 * Displays a message's user labels read-only in a RecyclerView, each row showing optional text and
 * an optional image. Binding resets visibility first and then hides whichever part is empty. It
 * applies the label's text colour, which also tints the image, or restores the defaults saved when
 * the holder was created. It recolours the background when a colour is given. There is no click
 * handling or selection state.
 */
package com.yahoo.canvass.stream.ui.view.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.label.MessageUserLabel

internal class MessageUserLabelsAdapter(val userLabels: List<MessageUserLabel>) :
    RecyclerView.Adapter<MessageUserLabelsAdapter.MessageUserLabelViewHolder>() {

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MessageUserLabelViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.canvass_message_user_label_layout,
                null,
                false
            )
        )

    override fun onBindViewHolder(holder: MessageUserLabelViewHolder, position: Int) {
        holder.bindUserLabel(userLabels[position])
    }

    override fun getItemCount() = userLabels.size

    internal class MessageUserLabelViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val textView: TextView = view.findViewById(R.id.message_user_label_text_view)
        private val imageView: ImageView = view.findViewById(R.id.message_user_label_image_view)
        /**
         * Captured once from the inflated layout, so that a later bind with textColor 0 can undo a
         * colour set for another label.
         */
        private val defaultTextColors = textView.textColors
        private val defaultImageTint = ImageViewCompat.getImageTintList(imageView)

        fun bindUserLabel(userLabel: MessageUserLabel) {
            // Needed because holders are recycled: a part hidden for one label must reappear for
            // the next.
            textView.visibility = View.VISIBLE
            imageView.visibility = View.VISIBLE

            if (!userLabel.displayText.isBlank()) {
                textView.text = userLabel.displayText
            } else {
                textView.visibility = View.GONE
            }

            if (userLabel.displayImageId != 0) {
                imageView.setImageResource(userLabel.displayImageId)
            } else {
                imageView.visibility = View.GONE
            }

            if (userLabel.textColor != 0) {
                val colorStateList =
                    ContextCompat.getColorStateList(view.context, userLabel.textColor)
                textView.setTextColor(colorStateList)
                ImageViewCompat.setImageTintList(imageView, colorStateList)
            } else {
                textView.setTextColor(defaultTextColors)
                ImageViewCompat.setImageTintList(imageView, defaultImageTint)
            }

            // mutate() stops the new colour reaching other views that share this drawable's state.
            // The cast requires a GradientDrawable background.
            if (userLabel.backgroundColor != 0) {
                val colorStateList =
                    ContextCompat.getColorStateList(view.context, userLabel.backgroundColor)
                (view.background.mutate() as GradientDrawable).setColor(colorStateList)
            }
        }
    }
}
