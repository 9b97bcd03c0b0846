/*
 * Shows the overall progress of a set of challenges as a list row, with a title, description,
 * progress bar, an image that may be a Lottie animation, an action button and a kimochi image.
 * init sets the kimochi icon once and wires an item click that passes the bound model to the
 * listener. bind copies the text and progress values, then the model's state picks which views are
 * visible and which image is shown. In every state the action button is hidden and the item view
 * is disabled.
 */
package com.yahoo.mobile.client.android.abu.membership.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ProgressChallengeViewModel

class ChallengeProgressItemVH(itemView: View, itemClickListener: (ProgressChallengeViewModel) -> Unit) : RecyclerView.ViewHolder(itemView) {
    private val progressImage = itemView.findViewById<LottieAnimationView>(R.id.progress_image)
    private val progressTitle = itemView.findViewById<TextView>(R.id.progress_title)
    private val progressDescription = itemView.findViewById<TextView>(R.id.progress_description)
    private val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
    private val actionButton = itemView.findViewById<TextView>(R.id.progress_action_button)
    private val kimochiImage = itemView.findViewById<ImageView>(R.id.progress_kimochi)

    /**
     * lateinit, so bind must run before any click; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var challengeViewModel: ProgressChallengeViewModel

    init {
        kimochiImage.setImageResource(MembershipResourceHelper.getKimochiIconRes())
        itemView.setOnClickListener { itemClickListener(challengeViewModel) }
    }

    fun bind(challengeViewModel: ProgressChallengeViewModel) {
        this.challengeViewModel = challengeViewModel
        progressTitle.setText(challengeViewModel.name)
        progressDescription.setText(challengeViewModel.description)
        // max is set before progress because ProgressBar clamps progress to the current max. For
        // example, with an old max of 5 and a new value of 8 of 10, setting progress first would
        // store 5.
        progressBar.max = challengeViewModel.totalProgress
        progressBar.progress = challengeViewModel.currentProgress

        when (challengeViewModel.state) {
            ProgressChallengeViewModel.State.IN_PROGRESS -> {
                // The animation is loaded by asset file name and restarted on each bind in this
                // state.
                progressImage.setAnimation("lottie_member_panel_multi_challenge_progress_icon.json")
                progressImage.playAnimation()
                progressImage.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                progressDescription.visibility = View.GONE
                actionButton.visibility = View.GONE
                kimochiImage.visibility = View.VISIBLE
                // A disabled view still takes touches but does not run its click listener, so
                // tapping this row does not reach itemClickListener.
                itemView.isEnabled = false
            }

            ProgressChallengeViewModel.State.DEFAULT -> {
                // A static drawable replaces any animation left from an earlier IN_PROGRESS bind
                // of this recycled row.
                progressImage.setImageResource(R.drawable.membership_ic_flag)
                progressImage.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                progressDescription.visibility = View.GONE
                actionButton.visibility = View.GONE
                kimochiImage.visibility = View.VISIBLE
                itemView.isEnabled = false
            }

            ProgressChallengeViewModel.State.COMPLETE -> {
                progressImage.setImageResource(R.drawable.membership_ic_all_challenges_completed)
                // The completed state drops the bar and the kimochi image and shows the
                // description instead.
                progressBar.visibility = View.GONE
                progressImage.visibility = View.VISIBLE
                progressDescription.visibility = View.VISIBLE
                actionButton.visibility = View.GONE
                kimochiImage.visibility = View.GONE
                itemView.isEnabled = false
            }

        }
    }
}
