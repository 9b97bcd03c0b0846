/*
 * Feeds a list of privacy link items into a list widget, building one row per item from a view
 * binding and recycling rows through a holder kept in each row's tag. `refresh` replaces the whole
 * backing list and tells the widget to redraw, after which `getView` asks a holder to fill each
 * visible row. The holder sets the label, loads an optional remote icon with Glide into a target
 * sized to the label's line height, and tints the trailing arrow with the label's text color. It
 * also shows or hides the sub-label. Each holder remembers its pending icon load so that reusing a
 * row cancels the earlier load first.
 */
package com.quatador.mobile.privacy

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.quatador.mobile.privacy.links.R
import com.quatador.mobile.privacy.links.databinding.PrivacyLinkViewBinding

class PrivacySettingsAdapter(links: List<PrivacyLinksData.PrivacyLinkItem>): BaseAdapter() {

    /**
     * A mutable copy of the constructor list; `refresh` swaps in a new copy rather than editing
     * this one in place.
     */
    var items = links.toMutableList()

    fun refresh(list: List<PrivacyLinksData.PrivacyLinkItem>) {
        items = list.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): PrivacyLinksData.PrivacyLinkItem {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are only positions, so an item's id changes whenever `refresh` reorders the list.
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val holder: PrivacyLinkViewHolder
        // With no row to recycle, a new binding is inflated and its holder is stored in the root's
        // tag so later calls can reuse it.
        if (null == convertView) {
            val binding =
                PrivacyLinkViewBinding.inflate(LayoutInflater.from(parent.context))

            holder = PrivacyLinkViewHolder(binding)
            binding.root.apply { tag = holder }
        } else {
            // A recycled view whose tag is not one of these holders gets a newly inflated binding
            // and holder.
            when (val tag = convertView.tag) {
                is PrivacyLinkViewHolder -> { holder = tag }
                else -> {
                    val binding =
                        PrivacyLinkViewBinding.inflate(LayoutInflater.from(parent.context))

                    holder = PrivacyLinkViewHolder(binding)
                    convertView.tag = holder
                }
            }
        }

        holder.setData(getItem(position))
        return holder.binding.root
    }

    inner class PrivacyLinkViewHolder(val binding: PrivacyLinkViewBinding) {
        /**
         * The in-flight icon load for this row, kept so the next `setData` can clear it before the
         * row shows another item.
         */
        private var iconTarget: CustomTarget<Drawable>? = null

        fun setData(privacySettingsLink: PrivacyLinksData.PrivacyLinkItem) {
            // update label
            val textView = binding.privacyLinkLabel
            textView.text = privacySettingsLink.label

            // try updating iconUrl
            val iconUrl = privacySettingsLink.iconUrl
            // Clearing the previous target and removing drawables first stops a late icon load for
            // an earlier item from landing on this reused row.
            iconTarget?.let { Glide.with(textView.context).clear(it) }
            iconTarget = null
            textView.setCompoundDrawablesRelative(null, null, null, null)
            if (iconUrl != null) {
                iconTarget = Glide.with(textView.context)
                    .load(iconUrl)
                    .apply(RequestOptions().fitCenter())
                    .into(object : CustomTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        override fun onResourceReady(
                            drawable: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            val button = textView
                            val buttonHeight = button.lineHeight // line height in pixels
                            val drawableHeight = drawable.intrinsicHeight
                            // The icon is scaled to the label's line height with its aspect ratio
                            // kept; a line height of 48px and a 64x96 icon give a factor of 0.5
                            // and bounds of 32x48.
                            val scaleFactor = buttonHeight.toFloat() / drawableHeight
                            val scaledWidth = (drawable.intrinsicWidth * scaleFactor).toInt()
                            val scaledHeight = (drawable.intrinsicHeight * scaleFactor).toInt()

                            drawable.setBounds(0, 0, scaledWidth, scaledHeight)
                            button.setCompoundDrawablesRelative(null, null, drawable, null)
                            button.compoundDrawablePadding = button.resources.getDimensionPixelSize(R.dimen.privacy_link_icon_padding)
                        }

                        override fun onLoadCleared(drawable: Drawable?) {
                        }
                    })
            }
            // The arrow icon takes the label's current text color.
            binding.privacyLinkNextIcon.setColorFilter(binding.privacyLinkLabel.currentTextColor)
            val subLabelView = binding.privacyLinkSubLabel
            // A sub-label that is null, empty or only whitespace hides the view entirely, so it
            // takes no space.
            if (privacySettingsLink.subLabel.isNullOrEmpty() || privacySettingsLink.subLabel!!.isBlank()) {
                subLabelView.visibility = View.GONE
            } else {
                subLabelView.visibility = View.VISIBLE
                subLabelView.text = privacySettingsLink.subLabel
            }
            // textSize is in pixels, so 4sp converted to pixels is subtracted, and the sub-label
            // ends up 4sp smaller than the label. Example: a 16sp label gives a 12sp sub-label.
            subLabelView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textView.textSize - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 4f, subLabelView.resources.displayMetrics
                )
            )
        }
    }

}
