/*
 * Renders one group button in a row of groups. bind sets the title, text color, background and
 * rounded clipping from an NtkGroup, and forwards taps to the optional NtkGroupButtonListener. A
 * group counts as selected only when it has a non-empty groupId and isSelected is true, and that
 * check picks both the text color and the background. A group with no name shows a placeholder
 * loading view instead of the title.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkGroup
import com.yahoo.mobile.client.share.logging.Log

class NtkGroupButtonViewHolder(
    itemView: View,
    val listener: HomeTabSuperNtkViewHolder.NtkGroupButtonListener? = null,
) :
    RecyclerView.ViewHolder(itemView) {

    private val container = itemView.findViewById<View>(R.id.ntk_group_container)
    private val loadingItem = itemView.findViewById<View>(R.id.ntk_group_loading_item)
    private val title = itemView.findViewById<TextView>(R.id.ntk_group_title)
    /**
     * This is the corner radius for the outline below, read once when the holder is built.
     */
    private val roundRadius = 8.getDp()

    /**
     * Produces a rounded rectangle matching the view's current size. A null view yields a 0 by 0
     * outline.
     */
    private val roundOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height ?: 0, roundRadius)
        }
    }

    /**
     * Example: isSelected true with groupId "" counts as unselected, so the button keeps the plain
     * inkwell style and bob text color.
     */
    private fun isValidSelected(data: NtkGroup): Boolean {
        return data.groupId.isNotEmpty() && data.isSelected
    }

    /**
     * Applied to both the title and the loading view so that the two always share one style.
     * Selected groups get the selected drawable, and all other groups get a solid color.
     */
    private fun setupBackgroundStyle(view: View, data: NtkGroup) {
        view.background = if (isValidSelected(data)) {
            AppCompatResources.getDrawable(
                view.context,
                R.drawable.bg_ntkgroup_button_selected,
            )
        } else {
            ColorDrawable(
                ContextCompat.getColor(
                    view.context,
                    R.color.common_pure_inkwell_color,
                ),
            )
        }
    }

    fun bind(data: NtkGroup) {
        Log.d(TAG, "$CLASS bind=${data.groupName} isSelected=${data.isSelected}")

        container.apply {
            outlineProvider = roundOutlineProvider
            // The lambda captures the data from this bind call, and a new listener replaces the
            // old one, so a recycled holder reports its latest group.
            setOnClickListener {
                listener?.onNtkGroupButtonSelected(data)
            }
            clipToOutline = true
        }

        title.apply {
            text = data.groupName
            visibility = if (data.groupName.isNullOrEmpty()) View.GONE else View.VISIBLE

            setTextColor(
                if (isValidSelected(data)) {
                    color(R.color.common_text_inverted_color)
                } else {
                    color(R.color.common_pure_bob_color)
                },
            )

            setupBackgroundStyle(this, data)
        }

        loadingItem.apply {
            // This is the inverse of the title's visibility, so for any groupName exactly one of
            // the two views is shown.
            visibility = if (data.groupName.isNullOrEmpty()) View.VISIBLE else View.GONE
            setupBackgroundStyle(this, data)
        }
    }

    companion object {
        private const val TAG = "NtkGroupDebug"
        private var CLASS: String = NtkGroupButtonViewHolder::class.java.simpleName

        fun create(
            parent: ViewGroup,
            listener: HomeTabSuperNtkViewHolder.NtkGroupButtonListener? = null,
        ): NtkGroupButtonViewHolder {
            return NtkGroupButtonViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_ntk_group, parent, false),
                listener,
            )
        }
    }
}
