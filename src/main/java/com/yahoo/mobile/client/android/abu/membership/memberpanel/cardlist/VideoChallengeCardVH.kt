/*
 * Renders one video challenge card in a RecyclerView: challenge progress, title, reward and
 * description, plus either a watch-time progress bar, an action button or a message. bind draws
 * the whole card from scratch, while onChange applies the partial updates that createChangePayload
 * builds when the old and new card share a videoId. The bound card and the running watch-time
 * animator are shared state across these paths. Whenever the watch-time bar is hidden, because the
 * card has no action or the watch target is reached, onWatchTimeProgressHiddenListener receives
 * the current card.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.view.CircularProgressView
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abu.membership.model.getVideoTaskWatchTimeInSeconds

/**
 * ViewHolder for video challenge card
 */
class VideoChallengeCardVH(
    view: View,
    onActionClicked: (card: VideoChallengeCard) -> Unit,
    private val onWatchTimeProgressHiddenListener: (card: VideoChallengeCard) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val progress: CircularProgressView =
        view.findViewById(R.id.membership_member_panel_video_challenge_card_progress)

    private val title: TextView =
        view.findViewById(R.id.membership_member_panel_video_challenge_card_title)

    private val rewardPoint: TextView =
        view.findViewById(R.id.membership_member_panel_video_challenge_card_reward_point)

    // Only reads the kimochi icon resource; it is not applied to the view here
    private val kimichiIcon: ImageView =
        view.findViewById<ImageView>(R.id.membership_member_panel_video_challenge_card_kimochi_icon).apply {
            MembershipResourceHelper.getResourceId(MembershipResourceHelper.IC_KIMOCHI)
        }

    private val desc: TextView =
        view.findViewById(R.id.membership_member_panel_video_challenge_card_desc)

    private val action: TextView =
        view.findViewById(R.id.membership_member_panel_video_challenge_card_action)

    private val watchTime: ProgressBar =
        view.findViewById(R.id.membership_member_panel_video_challenge_card_watch_time)

    private val message: TextView =
        view.findViewById(R.id.membership_member_panel_video_challenge_card_message)

    // all cards should carry the "card secondary" description, but for now let's simply hide it
    private val secondaryDesc: TextView =
        view.findViewById(R.id.membership_member_panel_video_challenge_card_secondary_desc)

    // state of the UI representation of this VH, carrying "old" attributes to detect changes
    private var card: VideoChallengeCard? = null

    init {
        setMemberChallengeProgressStyle(progress)
        setCardTitleLineHeight(title)
        setCardTitleLineHeight(rewardPoint)

        setCardDescriptionLineHeight(desc)

        setCardSecondaryDescriptionTextLineHeight(message)
        setCardDescriptionLineHeight(secondaryDesc)

        // Taps on the whole item view count as taps on the action, but only once a card is bound
        // and the action is both visible and enabled.
        view.setOnClickListener {
            val card = card
            if (card != null && action.visibility == View.VISIBLE && action.isEnabled) {
                // Disable action to avoid possible double action
                action.isEnabled = false
                // The action stays disabled until bind, an enable-state change, or
                // showActionAndHideWatchTime enables it again.
                onActionClicked(card)
            }
        }

        secondaryDesc.visibility = View.GONE
    }

    // =====
    // Video watch time tracking
    // =====

    private val progressInterpolator = LinearInterpolator()
    /**
     * Kept so that a later watch-time change or bind can cancel an animation still in flight.
     */
    private var watchTimeAnimator: ObjectAnimator? = null

    @SuppressLint("ObjectAnimatorBinding")
    private fun createWatchTimeAnimator(old: Int, new: Int): ObjectAnimator {
        // Animates the bar's "progress" property through its setter, in scaled units, from the old
        // value to the new one.
        val animator: ObjectAnimator = ObjectAnimator.ofInt(watchTime, "progress", old, new).apply {
            duration = WATCH_TIME_ANIMATOR_DURATION
            interpolator = progressInterpolator
        }
        animator.start()
        return animator
    }

    /**
     * Runs last in onChange, so it overrides the enabling done by an immediate
     * showActionAndHideWatchTime in the same change.
     */
    private fun onActionEnableStateChange(change: VideoActionEnableStateChange) {
        action.isEnabled = change.new
    }

    /**
     * When the card gains an action, only the message is hidden here. Because the message is no
     * longer visible, the watch-time step of the same onChange then decides between the bar and
     * the action.
     */
    private fun onHasActionStateChange(change: VideoHasActionStateChange) {
        if (change.new) {
            message.visibility = View.GONE
        } else {
            watchTime.visibility = View.GONE
            action.visibility = View.GONE
            message.visibility = View.VISIBLE

            card?.let { local ->
                onWatchTimeProgressHiddenListener(local)
            }
        }
    }

    private fun onWatchTimeChange(change: VideoWatchTimeChange) {
        // Seconds are scaled by 100 to match watchTime.max; for example, 3s to 4s becomes 300 to
        // 400.
        val oldProgress = change.old * 100
        val newProgress = change.new * 100

        // Ignore any decrease of the watch time
        if (oldProgress > newProgress) {
            return
        }

        watchTimeAnimator?.apply {
            this.cancel()
        }

        // With max 1000 (10s): old 12s gives 1200 ≥ max, so the action shows at once; old 0s and
        // new 12s skips the animation; old 5s and new 12s animates 500→1200, and the bar stops at
        // max.
        if (oldProgress >= watchTime.max || (oldProgress == 0 && newProgress >= watchTime.max)) {
            showActionAndHideWatchTime()
        } else {
            watchTime.visibility = View.VISIBLE
            action.visibility = View.GONE

            watchTimeAnimator = createWatchTimeAnimator(oldProgress, newProgress).apply {
                // The completion listener is attached only when this step crosses the max, so the
                // action appears once the bar visibly fills.
                if (newProgress >= watchTime.max && oldProgress < watchTime.max) {
                    addListener(object: Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {}

                        override fun onAnimationEnd(animation: Animator) {
                            showActionAndHideWatchTime()
                        }

                        override fun onAnimationCancel(animation: Animator?) {}

                        override fun onAnimationStart(animation: Animator?) {}
                    })
                }
            }
        }
    }

    /**
     * Shared by the immediate path and the animation-end path; it re-enables the action, since a
     * tap may have disabled it.
     */
    private fun showActionAndHideWatchTime() {
        watchTime.visibility = View.GONE
        action.visibility = View.VISIBLE
        action.isEnabled = true

        card?.let { local ->
            onWatchTimeProgressHiddenListener(local)
        }
    }

    // =====
    // Public methods
    // =====

    fun bind(card: VideoChallengeCard) {
        // Listeners are removed before cancelling because Android's cancel also reports
        // onAnimationEnd, which would otherwise flip the views of the newly bound card.
        watchTimeAnimator?.removeAllListeners()
        watchTimeAnimator?.cancel()
        watchTimeAnimator = null
        this.card = card

        val challenge = card.challenge
        progress.setProgress(challenge.currentProgress, challenge.totalProgress)
        title.text = challenge.name
        rewardPoint.text = "+${challenge.defaultRewardPoint}"
        desc.text = challenge.description

        action.text = card.action
        // May be overridden to true below when the watch target is already met.
        action.isEnabled = card.isActionEnabled
        setActionStyle(action, card.isActionStyleFilled)

        if (!card.hasAction) {
            watchTime.visibility = View.GONE
            action.visibility = View.GONE
            message.visibility = View.VISIBLE

            onWatchTimeProgressHiddenListener(card)
        } else {
            message.visibility = View.GONE

            // A 30s task gives max 3000. A missing task time gives 0, so any progress is ≥ max and
            // the action shows immediately.
            watchTime.max = (challenge.getVideoTaskWatchTimeInSeconds()?.toInt() ?: 0) * WATCH_TIME_SCALE_FACTOR
            val progress = card.videoWatchTimeInSeconds * WATCH_TIME_SCALE_FACTOR

            // A full bind never animates; the bar jumps straight to the current value.
            if (progress >= watchTime.max) {
                watchTime.visibility = View.GONE
                action.visibility = View.VISIBLE
                action.isEnabled = true
            } else {
                watchTime.visibility = View.VISIBLE
                watchTime.progress = progress
                action.visibility = View.GONE
            }
        }
    }

    /**
     * Order matters: the has-action change runs first so the message-visibility check below sees
     * its result, and the enable-state change runs last so it wins.
     */
    fun onChange(change: VideoChallengeCardChange) {
        val newCard = change.newCard
        card = newCard

        change.hasActionStateChange?.let { localChange ->
            onHasActionStateChange(localChange)
        }

        // Only track the watch time while the message is hidden
        if (message.visibility != View.VISIBLE) {
            change.watchTimeChange?.let { localChange ->
                onWatchTimeChange(localChange)
            }
        }

        change.actionEnableStateChange?.let { localChange ->
            onActionEnableStateChange(localChange)
        }
    }

    // =====
    // Data classes
    // =====

    data class VideoHasActionStateChange(val old: Boolean, val new: Boolean)

    /**
     * Watch time in whole seconds, before scaling.
     */
    data class VideoWatchTimeChange(val old: Int, val new: Int)

    data class VideoActionEnableStateChange(val old: Boolean, val new: Boolean)

    /**
     * Each change field is null when that attribute did not differ between the two cards.
     */
    data class VideoChallengeCardChange(val newCard: VideoChallengeCard,
                                        val hasActionStateChange: VideoHasActionStateChange?,
                                        val watchTimeChange: VideoWatchTimeChange?,
                                        val actionEnableStateChange: VideoActionEnableStateChange?)

    // =====
    // Statics
    // =====

    companion object {
        /**
         * Length of each watch-time step animation, in milliseconds.
         */
        private const val WATCH_TIME_ANIMATOR_DURATION = 1010L

        /**
         * Seconds are multiplied by this so the bar has 100 steps per second to animate through.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val WATCH_TIME_SCALE_FACTOR = 100

        /**
         * Returns null when the videoIds differ or when none of hasAction, watch time or action
         * enablement changed. For example, same video with watch time 4→5 and nothing else changed
         * yields a payload carrying only VideoWatchTimeChange(4, 5).
         */
        fun createChangePayload(
            oldCard: VideoChallengeCard,
            newCard: VideoChallengeCard
        ): VideoChallengeCardChange? {
            if (oldCard.videoId == newCard.videoId) {
                val hasActionStateChange = if (oldCard.hasAction != newCard.hasAction) {
                    VideoHasActionStateChange(oldCard.hasAction, newCard.hasAction)
                } else null

                val watchTimeChange = if (oldCard.videoWatchTimeInSeconds != newCard.videoWatchTimeInSeconds) {
                    VideoWatchTimeChange(oldCard.videoWatchTimeInSeconds, newCard.videoWatchTimeInSeconds)
                } else null

                val actionEnableStateChange = if (oldCard.isActionEnabled != newCard.isActionEnabled) {
                    VideoActionEnableStateChange(oldCard.isActionEnabled, newCard.isActionEnabled)
                } else null

                if (hasActionStateChange != null || watchTimeChange != null || actionEnableStateChange != null ) {
                    return VideoChallengeCardChange(newCard, hasActionStateChange, watchTimeChange, actionEnableStateChange)
                }
            }
            return null
        }
    }
}
