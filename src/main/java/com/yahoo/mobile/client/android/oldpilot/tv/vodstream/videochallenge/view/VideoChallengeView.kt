/*
 * Shows a card for a video watch challenge: the challenge name, a watch-time progress bar, a task
 * button and a message. setData picks the layout from the video's action state. For an earnable
 * video it sets the bar's maximum to the task's seconds times PROGRESS_SCALE_FACTOR and then hands
 * off to onVideoPlayTimeChanged. That method animates the bar from lastUpdatedWatchProgress to the
 * new watch time and swaps in an enabled task button once the maximum is reached. Each time the
 * bar is hidden, the progress-hidden listener is called.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.getVideoTaskWatchTimeInSeconds
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoActionRecords.ActionState
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoWatchTimeRecords

class VideoChallengeView : CardView {
    private val name: TextView
    private val progress: ProgressBar
    private val taskButton: View
    private val message: TextView

    private val progressInterpolator = LinearInterpolator()
    /**
     * This holds the running animator, which is cancelled before any new one starts so that only
     * one animator drives the bar.
     */
    private var progressAnimator: ObjectAnimator? = null

    private var onProgressHiddenListener: (() -> Unit)? = null

    /**
     * This is the scaled progress value the last update aimed for, and the next animation starts
     * from it; 0 means there has been no update since the reset.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var lastUpdatedWatchProgress = 0
        private set

    /**
     * The three constructors repeat the same setup, so any change to it must be made in all of
     * them.
     */
    constructor(context: Context) : super(context) {
        radius = context.resources.getDimension(R.dimen.common_radius_big)
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.common_base_inkwell))
        inflate(context, R.layout.entity_view_video_watch_challenge, this)
        name = findViewById(R.id.name)
        progress = findViewById(R.id.progress)
        taskButton = findViewById(R.id.taskButton)
        message = findViewById(R.id.message)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        radius = context.resources.getDimension(R.dimen.common_radius_big)
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.common_base_inkwell))
        inflate(context, R.layout.entity_view_video_watch_challenge, this)
        name = findViewById(R.id.name)
        progress = findViewById(R.id.progress)
        taskButton = findViewById(R.id.taskButton)
        message = findViewById(R.id.message)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
        radius = context.resources.getDimension(R.dimen.common_radius_big)
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.common_base_inkwell))
        inflate(context, R.layout.entity_view_video_watch_challenge, this)
        name = findViewById(R.id.name)
        progress = findViewById(R.id.progress)
        taskButton = findViewById(R.id.taskButton)
        message = findViewById(R.id.message)
    }

    /**
     *  Set the challenge state for a new video.
     */
    fun setData(
        videoActionRecords: VideoActionRecords?,
        videoWatchTimeRecords: VideoWatchTimeRecords?,
        videoId: String,
        adapterPosition: Int
    ) {
        val challenge = videoActionRecords?.challenge

        // Without a challenge there is nothing to show, so the whole card is hidden whatever the
        // state.
        if (challenge == null) {
            visibility = GONE
            return
        }
        // Cancelling here keeps a pending animation's end listener from showing the button for the
        // previous video.
        progressAnimator?.cancel()
        when (videoActionRecords.getActionState(videoId)) {
            ActionState.STATE_COULD_BE_EARNED -> {
                onCurrentVideoCouldBeEarned(challenge)
                // The order matters: the call above resets the maximum and
                // lastUpdatedWatchProgress before this compares against them, and this call also
                // decides the card's visibility.
                onVideoPlayTimeChanged(videoActionRecords, videoWatchTimeRecords, videoId, adapterPosition)
            }
            ActionState.STATE_ALREADY_EARNED -> {
                visibility = VISIBLE
                onCurrentVideoAlreadyEarned(challenge)
            }
            ActionState.STATE_DOING_ACTION -> {
                visibility = VISIBLE
                onCurrentVideoDoingAction(challenge)
            }
            ActionState.STATE_DISMISSED, ActionState.STATE_NO_REMAINING_PROGRESS -> {
                visibility = GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resetting this means a reattached view does not animate from a stale starting value.
        lastUpdatedWatchProgress = 0
    }

    /**
     * Update the viewer's video watch time.
     */
    fun onVideoPlayTimeChanged(
        videoActionRecords: VideoActionRecords?,
        videoWatchTimeRecords: VideoWatchTimeRecords?,
        videoId: String,
        adapterPosition: Int
    ) {
        if (videoActionRecords == null) {
            visibility = GONE
            return
        }

        // Without watch-time records the bar is cleared, but the card's visibility is left as it
        // was.
        if (videoWatchTimeRecords == null) {
            progress.progress = 0
            return
        }

        val initialVisibility = visibility
        val actionState = videoActionRecords.getActionState(videoId)
        // A video with no recorded watch time counts as 0 seconds.
        val watchTimeSeconds = videoWatchTimeRecords.getWatchTimeInSecond(videoId)?.toInt() ?: 0

        // Only the first item is shown before at least 3 seconds were watched
        if (actionState != ActionState.STATE_COULD_BE_EARNED ||
            (adapterPosition != 0 && watchTimeSeconds < 3)
        ) {
            // For example, the item at position 2 with 2 s watched stays hidden, while the item at
            // position 0 shows at 0 s.
            visibility = GONE
            return
        }

        visibility = VISIBLE

        progressAnimator?.cancel()

        // For example, 7 s watched gives 700, against a maximum of 3000 for a 30 s task.
        val targetProgress = watchTimeSeconds * PROGRESS_SCALE_FACTOR
        val lastProgress = lastUpdatedWatchProgress
        lastUpdatedWatchProgress = targetProgress

        // A card that was hidden jumps straight to its state without animating, since there is no
        // visible earlier value to animate from.
        if (initialVisibility == GONE) {
            if (targetProgress >= progress.max) {
                showButtonAndHideProgress()
            } else {
                showProgressAndHideButton(targetProgress)
            }
            return
        }

        // It animates unless the bar was already full, or it would jump from 0 straight to full.
        // With a max of 3000, going from 2900 to 3000 animates and then shows the button, while
        // going from 0 to 3000 or from 3000 to 3100 shows the button at once.
        if (lastProgress < progress.max && (lastProgress != 0 || targetProgress < progress.max)) {
            progress.visibility = VISIBLE
            taskButton.visibility = INVISIBLE
            val animator = createProgressAnimator(lastProgress, targetProgress)
            // The end listener is added only when this update crosses the maximum, so the button
            // appears after the bar visibly fills.
            if (targetProgress >= progress.max && lastProgress < progress.max) {
                animator.addListener(
                    object : Animator.AnimatorListener {
                        // Android calls onAnimationEnd after a cancel as well, so this flag stops
                        // a cancelled fill from showing the button.
                        private var cancelled = false

                        override fun onAnimationEnd(animator: Animator) {
                            if (!cancelled) {
                                showButtonAndHideProgress()
                            }
                        }

                        override fun onAnimationStart(animator: Animator) = Unit

                        override fun onAnimationCancel(animator: Animator) {
                            cancelled = true
                        }

                        override fun onAnimationRepeat(animator: Animator) = Unit
                    }
                )
            }
            progressAnimator = animator
        } else {
            showButtonAndHideProgress()
        }
    }

    fun setOnProgressHiddenListener(listener: () -> Unit) {
        onProgressHiddenListener = listener
    }

    fun setTaskButtonListener(listener: (View) -> Unit) {
        // The listener receives the button view, which lets the holder disable it on a tap.
        taskButton.setOnClickListener { view -> listener(view) }
    }

    private fun onCurrentVideoAlreadyEarned(challenge: Challenge) {
        setChallengeName(challenge)
        message.visibility = VISIBLE
        taskButton.visibility = INVISIBLE
        progress.visibility = INVISIBLE
        onProgressHiddenListener?.invoke()
    }

    private fun onCurrentVideoDoingAction(challenge: Challenge) {
        setChallengeName(challenge)
        message.visibility = INVISIBLE
        taskButton.visibility = VISIBLE
        // While the action is in progress, the button stays in view but cannot be tapped.
        taskButton.isEnabled = false
        progress.visibility = INVISIBLE
        onProgressHiddenListener?.invoke()
    }

    private fun onCurrentVideoCouldBeEarned(challenge: Challenge) {
        setChallengeName(challenge)
        message.visibility = INVISIBLE
        progress.isIndeterminate = false
        progress.progress = 0
        // A missing task duration gives a maximum of 0, so any watch time reaches it and the
        // button is shown at once.
        progress.max = (challenge.getVideoTaskWatchTimeInSeconds()?.toInt() ?: 0) * PROGRESS_SCALE_FACTOR
        // Setting the secondary progress to the maximum draws the secondary layer across the whole
        // bar.
        progress.secondaryProgress = progress.max
        lastUpdatedWatchProgress = 0
    }

    private fun setChallengeName(challenge: Challenge) {
        name.text = context.getString(
            R.string.membership_member_panel_video_challenge_name_and_rewards,
            challenge.name,
            challenge.defaultRewardPoint
        )
    }

    private fun showButtonAndHideProgress() {
        progress.visibility = INVISIBLE
        taskButton.visibility = VISIBLE
        taskButton.isEnabled = true
        onProgressHiddenListener?.invoke()
    }

    private fun showProgressAndHideButton(targetProgress: Int) {
        progress.progress = targetProgress
        progress.visibility = VISIBLE
        taskButton.visibility = INVISIBLE
    }

    private fun createProgressAnimator(lastProgress: Int, targetProgress: Int): ObjectAnimator {
        val animator = ObjectAnimator.ofInt(
            progress,
            "progress",
            lastProgress,
            targetProgress
        )
        animator.duration = PROGRESS_ANIMATOR_DURATION
        animator.interpolator = progressInterpolator
        // The animator starts right away, and the caller keeps it in progressAnimator so that a
        // later update or setData can cancel it.
        animator.start()
        return animator
    }

    companion object {
        /**
         * Scale factor between Android's integer counter and the seconds.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val PROGRESS_SCALE_FACTOR = 100
        private const val PROGRESS_ANIMATOR_DURATION = 1010L
    }
}
