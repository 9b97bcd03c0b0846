/*
 * Shows one personal challenge as a list row, with its name, reward, description, a circular
 * progress ring and an action button. The item click listener is attached once and reports
 * whichever model was bound last. bind stores the model and picks one of two layouts. A welcome
 * gift hides the ring, shows the gift icon and always enables the button; any other challenge
 * shows the ring and enables the button only while it is unfinished.
 */
package com.yahoo.mobile.client.android.abu.membership.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.view.CircularProgressView
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.setMemberChallengeProgressStyle
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PersonalChallengeViewModel

class ChallengeItemVH(itemView: View, itemClickListener: (PersonalChallengeViewModel) -> Unit) : RecyclerView.ViewHolder(itemView) {
    private val name: TextView = itemView.findViewById(R.id.taskName)
    private val reward: TextView = itemView.findViewById(R.id.taskReward)
    private val description: TextView = itemView.findViewById(R.id.taskDescription)
    private val button: TextView = itemView.findViewById(R.id.taskButton)
    private val progress: CircularProgressView = itemView.findViewById(R.id.taskProgress)
    private val welcomeGiftIcon = itemView.findViewById<ImageView>(R.id.welcomeGiftIcon)

    /**
     * Stays null until the first bind, so a click on an unbound row does nothing.
     */
    private var challengeViewModel: PersonalChallengeViewModel? = null

    init {
        // The style is applied once here because the same ring is reused across every later bind.
        setMemberChallengeProgressStyle(progress)
        itemView.setOnClickListener {
            challengeViewModel?.let { itemClickListener(it) }
        }
    }

    fun bind(challengeViewModel: PersonalChallengeViewModel) {
        this.challengeViewModel = challengeViewModel
        reward.text = challengeViewModel.reward
        description.text = challengeViewModel.description
        name.text = challengeViewModel.name

        if (challengeViewModel.isWelcomeGift) {
            // INVISIBLE rather than GONE keeps the ring's space, so the text around it does not
            // move.
            progress.visibility = View.INVISIBLE
            button.isEnabled = true
            button.setText(R.string.membership_task_button_go_get)
            welcomeGiftIcon.visibility = View.VISIBLE
        } else {
            progress.visibility = View.VISIBLE
            progress.setProgress(challengeViewModel.currentProgress, challengeViewModel.totalProgress)
            // For example, 3 of 5 enables the button with the go-finish text; 5 of 5, or any
            // current value above the total, disables it and shows the finished text.
            button.isEnabled = challengeViewModel.currentProgress < challengeViewModel.totalProgress
            if (button.isEnabled) {
                button.setText(R.string.membership_task_button_go_finish)
            } else {
                button.setText(R.string.membership_task_button_already_finish)
            }
            // Hidden on every non-gift bind, so a recycled row that showed a gift does not keep
            // the icon.
            welcomeGiftIcon.visibility = View.GONE
        }

        // The button forwards its click to the whole item
        button.setOnClickListener {
            // Runs the item listener set in init, which passes the currently bound model.
            itemView.performClick()
        }
    }

}
