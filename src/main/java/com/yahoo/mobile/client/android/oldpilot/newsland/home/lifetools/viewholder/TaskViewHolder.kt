/*
 * Draws a task card in one of four states picked by item.type. Loading hides both the logged-in
 * and logged-out view groups. Default shows the logged-out group with a static icon. Progress
 * plays a Lottie animation and shows how many items are incomplete, and complete shows a done
 * message with the read-all icon. All views are looked up once when the holder is built and then
 * reused across binds. Each branch changes only the views it names, so any view a branch leaves
 * alone keeps the state set by an earlier bind.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize

internal class TaskViewHolder(
    override val itemView: View
) : LifeToolsContentViewHolder<BeltCard.Task> {
    /**
     * Size comes from the Task card key and not from the bound item, so every instance reports the
     * same size whatever its state.
     */
    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.Task.lifeToolsCardSize

    private val loginGroup = itemView.findViewById<Group>(R.id.life_tools_task_login_group)
    private val noLoginGroup = itemView.findViewById<Group>(R.id.life_tools_task_no_login_group)
    private val stateIcon = itemView.findViewById<LottieAnimationView>(R.id.life_tools_task_state_icon)
    private val unreadCount = itemView.findViewById<TextView>(R.id.life_tools_task_unread_count)
    private val unreadIcon = itemView.findViewById<ImageView>(R.id.life_tools_task_unread_icon)
    private val readAllIcon = itemView.findViewById<ImageView>(R.id.life_tools_task_read_all_icon)
    private val description = itemView.findViewById<TextView>(R.id.life_tools_task_description)

    override fun bindView(item: BeltCard.Task) {
        when (item.type) {
            BeltCard.Task.Type.LOADING -> {
                // Invisible, not gone, keeps both groups taking up layout space, so the card keeps
                // its size while the real state loads.
                noLoginGroup.isInvisible = true
                loginGroup.isInvisible = true
            }
            BeltCard.Task.Type.DEFAULT -> {
                noLoginGroup.isVisible = true
                loginGroup.isGone = true
                unreadIcon.isGone = true
                stateIcon.setImageResource(R.drawable.common_ic_kimochi_normal)
            }
            BeltCard.Task.Type.PROGRESS -> {
                noLoginGroup.isGone = true
                loginGroup.isVisible = true
                with(stateIcon) {
                    // The animation is loaded by asset file name and starts playing again each
                    // time this state is bound.
                    setAnimation("lottie_member_panel_multi_challenge_progress_icon.json")
                    playAnimation()
                }
                description.text = string(R.string.newsland_life_tools_task_progress_ongoing)
                with(unreadCount) {
                    isVisible = true
                    // Shows the incomplete count as plain digits, e.g. 3 shows as "3".
                    text = item.incompletedKimochi.toString()
                }
                unreadIcon.isVisible = true
                readAllIcon.isGone = true
            }
            BeltCard.Task.Type.COMPLETE -> {
                noLoginGroup.isGone = true
                loginGroup.isVisible = true
                description.text = string(R.string.newsland_life_tools_task_progress_done)
                // Uses the same static drawable as the default state instead of the progress
                // animation.
                stateIcon.setImageResource(R.drawable.common_ic_kimochi_normal)
                unreadCount.isGone = true
                unreadIcon.isGone = true
                readAllIcon.isVisible = true
            }
        }
    }

    companion object {
        fun createIn(parent: ViewGroup): TaskViewHolder {
            // With attachToRoot false the parent only supplies layout params, and the caller
            // attaches the view.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_life_tools_task, parent, false)
            return TaskViewHolder(view)
        }
    }
}
