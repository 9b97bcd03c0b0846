/*
 * Binds the task belt card by switching between two sibling containers. One is an incomplete
 * layout with a title, a description and a progress icon. The other is a complete layout whose
 * icon and title never change. The complete layout's content is set once when the holder is built,
 * so bindView only toggles its visibility. DEFAULT and PROGRESS each rewrite the title, the
 * description and its color, the progress icon and the kimochi count views. LOADING changes
 * nothing and leaves the last bound state on screen.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

internal class TaskViewHolder(val itemView: View) : BeltV2ContentViewHolder<BeltCard.Task> {
    private val taskCompleteContainer =
        itemView.findViewById<View>(R.id.newsland_belt_task_complete_container)
    /**
     * Set here rather than in bindView because the completed state shows the same icon and text
     * for every task.
     */
    private val completeIcon: ImageView =
        itemView.findViewById<ImageView>(R.id.newsland_belt_small_card_icon).apply {
            setImageResource(R.drawable.common_ic_kimochi_normal)
        }
    private val completeTitle: TextView =
        itemView.findViewById<TextView>(R.id.newsland_belt_small_card_title).apply {
            text = string(R.string.newsland_belt_task_complete_title)
        }

    private val taskInCompleteContainer =
        itemView.findViewById<View>(R.id.newsland_belt_task_incomplete_container)
    private val title =
        itemView.findViewById<TextView>(R.id.newsland_belt_task_title)
    private val progressIcon =
        itemView.findViewById<LottieAnimationView>(R.id.newsland_belt_task_icon)
    private val description =
        itemView.findViewById<TextView>(R.id.newsland_belt_task_desc)
    /**
     * The count and its icon appear only for PROGRESS; DEFAULT hides both.
     */
    private val kimochiCount =
        itemView.findViewById<TextView>(R.id.newsland_belt_task_desc_kimochi_count)
    private val kimochiIcon =
        itemView.findViewById<ImageView>(R.id.newsland_belt_task_desc_kimochi_icon)
    override fun bindView(item: BeltCard.Task) {
        when (item.type) {
            BeltCard.Task.Type.DEFAULT -> {
                taskInCompleteContainer.visibility = View.VISIBLE
                taskCompleteContainer.visibility = View.GONE
                title.text = string(R.string.newsland_belt_task_title_default)
                description.text = string(R.string.newsland_belt_task_desc_default)
                description.setTextColor(
                    ResourcesCompat.getColor(
                        itemView.resources,
                        R.color.common_text_link_color,
                        null
                    )
                )
                // DEFAULT shows a still kimochi image in the same view that PROGRESS animates.
                progressIcon.setImageResource(R.drawable.common_ic_kimochi_normal)
                kimochiIcon.visibility = View.GONE
                kimochiCount.visibility = View.GONE
            }
            BeltCard.Task.Type.PROGRESS -> {
                taskInCompleteContainer.visibility = View.VISIBLE
                taskCompleteContainer.visibility = View.GONE
                title.text = string(R.string.newsland_belt_task_title_progress)
                description.text = string(R.string.newsland_belt_task_desc_progress)
                description.setTextColor(
                    ResourcesCompat.getColor(
                        itemView.resources,
                        R.color.common_text_secondary_color,
                        null
                    )
                )
                kimochiCount.visibility = View.VISIBLE
                // Shows incompletedKimochi as plain digits, so a value of 3 becomes "3".
                kimochiCount.text = item.incompletedKimochi.toString()
                kimochiIcon.visibility = View.VISIBLE
                // Loads the Lottie animation by asset file name and starts it. It restarts on
                // every PROGRESS bind.
                progressIcon.setAnimation("lottie_member_panel_multi_challenge_progress_icon.json")
                progressIcon.playAnimation()
            }
            BeltCard.Task.Type.COMPLETE -> {
                // Only visibility changes here, since the complete container's icon and title were
                // set at construction.
                taskInCompleteContainer.visibility = View.GONE
                taskCompleteContainer.visibility = View.VISIBLE
            }
            // The loading placeholder binds nothing.
            BeltCard.Task.Type.LOADING -> Unit
        }
    }

    companion object {
        /**
         * As in the other createIn methods here, the default operation appends the new view to
         * parent, and a caller can supply a different attachment.
         */
        fun createIn(
            parent: ViewGroup,
            addViewOperation: (View) -> Unit = { parent.addView(it) }
        ): TaskViewHolder {
            val itemView = addViewOperation.createView(parent, R.layout.item_newsland_belt_task_v2)
            return TaskViewHolder(itemView)
        }
    }
}
