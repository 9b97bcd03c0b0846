/*
 * A card that shows a video challenge's name with either a watch-progress bar or a task button,
 * driven by an action-record object and a time-record object. setData picks the layout from the
 * video's action state and, for a still-earnable challenge, resets the bar's maximum before
 * handing over to onVideoPlayTimeChanged, which can be called repeatedly as play time grows.
 * Progress is kept in scaled units (watched seconds times PROGRESS_SCALE_FACTOR) so the animator
 * can move the bar smoothly between whole-second updates. progress.max is set only during that
 * reset, so the comparisons in onVideoPlayTimeChanged rely on setData having run for the current
 * challenge.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.view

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
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.getVideoTaskWatchTimeInSeconds
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records.VideoTimeRecords

class VideoChallengeView : CardView {

    companion object {
        /**
         * Each progress animation lasts this long; a newer update cancels a running one before
         * starting its own.
         */
        private const val PROGRESS_ANIMATOR_DURATION = 1010L

        /**
         * Watch seconds are multiplied by this to get bar units, e.g. 7 s becomes 700 on a bar
         * whose max is the required seconds times 100.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val PROGRESS_SCALE_FACTOR = 100
    }

    private val name: TextView
    private val progress: ProgressBar
    private val taskButton: View
    private val message: TextView

    /**
     * Kept so that the next update or setData can cancel it before anything else moves the bar.
     */
    private var progressAnimator: ObjectAnimator? = null
    private val progressInterpolator = LinearInterpolator()

    /**
     * Last progress shown, in scaled units; it is the start of the next animation and is zeroed
     * when the challenge is reset or the view detaches.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var lastUpdatedWatchProgress = 0
        get
        private set

    /**
     * All three constructors apply the same card styling, inflate the layout into this card and
     * bind the four child views.
     */
    constructor(context: Context) : super(context) {
        radius = context.resources.getDimension(R.dimen.core_radius_big)
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.core_base_inkwell))
        inflate(context, R.layout.view_video_watch_challenge, this)

        name = findViewById(R.id.name)
        progress = findViewById(R.id.progress)
        taskButton = findViewById(R.id.taskButton)
        message = findViewById(R.id.message)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        radius = context.resources.getDimension(R.dimen.core_radius_big)
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.core_base_inkwell))
        inflate(context, R.layout.view_video_watch_challenge, this)

        name = findViewById(R.id.name)
        progress = findViewById(R.id.progress)
        taskButton = findViewById(R.id.taskButton)
        message = findViewById(R.id.message)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        radius = context.resources.getDimension(R.dimen.core_radius_big)
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.core_base_inkwell))
        inflate(context, R.layout.view_video_watch_challenge, this)

        name = findViewById(R.id.name)
        progress = findViewById(R.id.progress)
        taskButton = findViewById(R.id.taskButton)
        message = findViewById(R.id.message)
    }

    /**
     * Animates the bar's progress property linearly between two scaled values and starts at once;
     * the caller keeps the returned animator so it can be cancelled.
     */
    private fun createProgressAnimator(from: Int, to: Int): ObjectAnimator {
        return ObjectAnimator.ofInt(progress, "progress", from, to).apply {
            duration = PROGRESS_ANIMATOR_DURATION
            interpolator = progressInterpolator
            start()
        }
    }

    /**
     * Uses isInvisible rather than isGone, so the hidden button and bar keep their space in the
     * layout.
     */
    private fun onCurrentVideoAlreadyEarned(challenge: Challenge) {
        setChallengeName(challenge)

        message.isVisible = true
        taskButton.isInvisible = true
        progress.isInvisible = true
    }

    /**
     * Max becomes the task's required seconds times PROGRESS_SCALE_FACTOR, or 0 when the challenge
     * gives no duration, in which case any progress counts as complete and the button shows at
     * once.
     */
    private fun onCurrentVideoCouldBeEarned(challenge: Challenge) {
        setChallengeName(challenge)

        message.isInvisible = true
        progress.isIndeterminate = false
        progress.progress = 0
        progress.max = challenge.getVideoTaskWatchTimeInSeconds()?.toInt()?.let {
            it * PROGRESS_SCALE_FACTOR
        } ?: 0
        lastUpdatedWatchProgress = 0
    }

    /**
     * The button is shown but disabled while an action for this video is underway.
     */
    private fun onCurrentVideoDoingAction(challenge: Challenge) {
        setChallengeName(challenge)

        message.isInvisible = true
        taskButton.isVisible = true
        taskButton.isEnabled = false
        progress.isInvisible = true
    }

    private fun setChallengeName(challenge: Challenge) {
        name.text = context.getString(
            R.string.apactv_video_challenge_name_and_rewards,
            challenge.name,
            challenge.defaultRewardPoint
        )
    }

    /**
     * This is the only place in the class that enables the button.
     */
    private fun showButtonAndHideProgress() {
        progress.isInvisible = true
        taskButton.isVisible = true
        taskButton.isEnabled = true
    }

    private fun showProgressAndHideButton(newProgress: Int) {
        progress.progress = newProgress
        progress.isVisible = true
        taskButton.isInvisible = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With the stored progress at 0, the next update after reattaching treats the count as
        // starting fresh, so a goal already reached shows the button instead of animating.
        lastUpdatedWatchProgress = 0
    }

    fun onVideoPlayTimeChanged(
        videoActionRecords: VideoActionRecords?,
        videoTimeRecords: VideoTimeRecords?,
        videoId: String,
        adapterPosition: Int
    ) {
        // Without action records there is no challenge, so the card is hidden; without time
        // records the bar is only emptied and visibility is left unchanged.
        if (videoActionRecords == null) {
            isGone = true
            return
        } else if (videoTimeRecords == null) {
            progress.progress = 0
            return
        }

        // Captured before any change, so the code below can tell whether the card was hidden and
        // should jump straight to the value.
        val oldVisibility = visibility
        val actionState = videoActionRecords.getActionState(videoId)
        // Whole seconds only, because the time records divide milliseconds by 1000.
        val videoWatchProgress =
            videoTimeRecords.getVideoWatchTimeInSecond(videoId)?.toInt() ?: 0

        // Only update the UI when the challenge could be earned and
        // either this is the first item or at least 3 seconds of the video have been watched
        if (
            actionState == VideoActionRecords.ActionState.STATE_COULD_BE_EARNED &&
            (adapterPosition == 0 || videoWatchProgress >= 3)
        ) {
            isVisible = true
            // Cancelling fires the old animator's cancel callback, so its end listener will not
            // reveal the button mid-way.
            progressAnimator?.cancel()

            // Example: 12 s watched gives 1200, against a max of 3000 for a 30 s task.
            val newProgress = videoWatchProgress * PROGRESS_SCALE_FACTOR
            val oldProgress = lastUpdatedWatchProgress
            lastUpdatedWatchProgress = newProgress

            if (oldVisibility == View.GONE) {
                // If this challenge view was gone before, there is no need to do the progress animation
                if (newProgress >= progress.max) {
                    showButtonAndHideProgress()
                } else {
                    showProgressAndHideButton(newProgress)
                }
                return
            }

            // No animation when the bar was already full, or when counting restarts from 0 and is
            // already at the goal, e.g. 0 then 3000 of 3000.
            if (oldProgress >= progress.max ||
                (oldProgress == 0 && newProgress >= progress.max)
            ) {
                showButtonAndHideProgress()
                return
            }

            // The bar stays visible with the button hidden while it animates toward the new value.
            progress.isVisible = true
            taskButton.isInvisible = true

            val newAnimator = createProgressAnimator(oldProgress, newProgress)

            if (newProgress >= progress.max && oldProgress < progress.max) {
                // If _newProgress >= progress.max_ and _oldProgress < progress.max_,
                // this progress animation runs up to the end.
                // So we add an animation end listener to this progress animator to
                // show the button (when the animation ends)
                newAnimator.addListener(object : Animator.AnimatorListener {
                    // Needed because Android calls onAnimationEnd after onAnimationCancel as well.
                    private var cancelled = false

                    override fun onAnimationEnd(animator: Animator) {
                        if (!cancelled) {
                            showButtonAndHideProgress()
                        }
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        cancelled = true
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }

                    override fun onAnimationStart(animator: Animator) {
                    }
                })
            }

            // Stored so that the next call can cancel this animation.
            progressAnimator = newAnimator
        } else {
            // Any other state hides the card; a later list item also stays hidden until at least 3
            // seconds have been watched.
            isGone = true
        }
    }

    fun setData(
        videoActionRecords: VideoActionRecords?,
        videoTimeRecords: VideoTimeRecords?,
        videoId: String,
        adapterPosition: Int
    ) {
        if (videoActionRecords == null) {
            isGone = true
            return
        }
        val challenge = videoActionRecords.challenge
        // Stops an animation left over from the previous binding, so it cannot keep moving this
        // bar or reveal the button.
        progressAnimator?.cancel()

        // Only the two visible states set visibility here; the could-be-earned branch leaves it to
        // onVideoPlayTimeChanged, which reads the previous visibility to decide whether to
        // animate.
        when (videoActionRecords.getActionState(videoId)) {
            VideoActionRecords.ActionState.STATE_DISMISSED -> {
                // A challenge which has been dismissed
                isGone = true
            }
            VideoActionRecords.ActionState.STATE_ALREADY_EARNED -> {
                // A already-earned-points challenge which is about to transform into dismissed state
                isVisible = true
                onCurrentVideoAlreadyEarned(challenge)
            }
            VideoActionRecords.ActionState.STATE_DOING_ACTION -> {
                // A challenge which is in progress state
                isVisible = true
                onCurrentVideoDoingAction(challenge)
            }
            // Hidden like a dismissed challenge, because nothing is left to earn.
            VideoActionRecords.ActionState.STATE_NO_REMAINING_PROGRESS ->
                isGone = true
            VideoActionRecords.ActionState.STATE_COULD_BE_EARNED -> {
                // A could-be-earned challenge
                onCurrentVideoCouldBeEarned(challenge)
                // Runs after the reset above, so progress.max is set and any animation starts from
                // 0.
                onVideoPlayTimeChanged(
                    videoActionRecords, videoTimeRecords, videoId, adapterPosition
                )
            }
        }
    }

    /**
     * Attaches the listener to the button only; whether it can be clicked depends on the state
     * methods above.
     */
    fun setTaskButtonListener(listener: (View) -> Unit) {
        taskButton.setOnClickListener(listener)
    }
}
