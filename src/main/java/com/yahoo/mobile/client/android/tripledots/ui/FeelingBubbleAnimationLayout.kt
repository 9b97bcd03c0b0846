/*
 * Floats reaction icons up from the bottom-end corner of this layout as short-lived bubbles.
 * playFeelingAnimation launches a coroutine on the view tree's lifecycle scope that spawns up to
 * 50 bubbles, one every 200 ms. Each bubble is an ImageView driven by an AnimatorSet that runs a
 * rise-and-grow step and then a fade-and-wobble step, after which the view is removed. Touching
 * the layout or calling stopAnimation cancels the spawning job, while bubbles already running
 * finish on their own.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import java.util.Random
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sin
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FeelingBubbleAnimationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val FEELING_SYNC_DURATION = 10000L
        private const val MAX_FEELING_SHOW_IN_DURATION = 50
    }

    private var animationJob: Job? = null
    private val random = Random()

    /**
     * Over 500 ms, moves the view up from near the bottom-end corner by about 165 to 247 dp and
     * sideways by about -65 to +34 dp, scaling it from 1 to 1.5.
     */
    private fun createFirstStepAnimator(animationView: View): Animator {
        val startX = width - getDpInt(65)
        val startY = height - getDpInt(24)
        val randomDpiY = getDp(165)
        val randomDpiX = getDp(65)
        val targetTranslationY = -(random.nextInt(getDpInt(83)) + randomDpiY).toFloat() // translate up
        val targetTranslationX = (random.nextInt(getDpInt(100)) - randomDpiX).toFloat()
        val velocityEndY = getDp(-5)
        val maxScale = 1.5f

        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500)
        animator.interpolator = DecelerateInterpolator()

        animationView.pivotX = 0.5f
        animationView.pivotY = 0.5f

        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            var previousY = 0
            var isReachEndSpeed = false

            override fun onAnimationUpdate(animation: ValueAnimator) {
                val animatedValue: Float = animation.animatedValue as Float
                if (isReachEndSpeed) {
                    animationView.y = animationView.y + velocityEndY
                } else {
                    // Compares this frame's rise with the last one; on the decelerating curve the
                    // rise per frame shrinks, and the first one under 5 dp latches a constant 5 dp
                    // upward step per frame, so the bubble keeps drifting instead of stalling.
                    if (animatedValue > 0 && abs((targetTranslationY * animatedValue - previousY)) < abs(velocityEndY)) {
                        isReachEndSpeed = true
                        animationView.y = animationView.y + velocityEndY
                    } else {
                        animationView.y = targetTranslationY * animatedValue + startY
                        previousY = (targetTranslationY * animatedValue).toInt()
                    }
                }
                animationView.x = targetTranslationX * animatedValue + startX
                animationView.scaleX = 1f + (maxScale - 1f) * animatedValue
                animationView.scaleY = 1f + (maxScale - 1f) * animatedValue
            }
        })
        return animator
    }

    /**
     * Over 500 ms, fades the view out while moving it up 3 dp per frame. It sways one full sine
     * cycle of 10 dp around its starting x and turns toward a random angle from -25 to 24 degrees.
     */
    private fun createSecondStepAnimator(animationView: View): Animator {
        val radius = 2 * PI
        val randomRotation = 50
        val rotate = random.nextInt(randomRotation) - 25
        val velocityY = getDp(-3)
        val randomDpiX = getDp(10).toFloat()

        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500)

        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            // Int.MIN_VALUE marks the centre as unset, so the sway is centred where the first step
            // left the view rather than where it was when this animator was built.
            var xStart = Int.MIN_VALUE.toFloat()
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val animatedValue: Float = animation.animatedValue as Float
                animationView.alpha = 1f - animatedValue
                animationView.y = animationView.y + velocityY
                if (xStart == Int.MIN_VALUE.toFloat()) {
                    xStart = animationView.x
                }
                animationView.x = xStart + (randomDpiX * sin(animatedValue * radius)).toFloat()
                animationView.rotation = rotate * animatedValue
            }
        })
        return animator
    }

    internal fun showLikeAnimation(channelFeeling: ChannelFeeling) {
        // Add like animation
        val image = ImageView(context)
        // Index 0 puts each new bubble beneath those already showing.
        addView(
            image,
            0,
            FrameLayout.LayoutParams(getDpInt(24), getDpInt(24), Gravity.BOTTOM or Gravity.END)
        )
        image.loadImage(channelFeeling.url)

        val animatorSet = AnimatorSet()
        val animatorFirst = createFirstStepAnimator(image)
        val animatorSecond = createSecondStepAnimator(image)

        // The listener sits on the second animator because it finishes the set; removing the view
        // on cancel as well keeps cancelled bubbles from staying in the layout.
        animatorSecond.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                removeView(image)
            }

            override fun onAnimationCancel(animation: Animator) {
                removeView(image)
            }
        })

        animatorSet.play(animatorFirst).before(animatorSecond)
        animatorSet.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        stopAnimation()
        return super.onTouchEvent(event)
    }

    fun playFeelingAnimation(feelings: List<ChannelFeeling>) {
        // Example: counts 3 and 70 give a total of 73, capped to 50 bubbles; a total of 0 launches
        // nothing and leaves any running job alone.
        val totalCount = feelings.sumOf { it.count }
        val showCount =
            min(totalCount, MAX_FEELING_SHOW_IN_DURATION)
        if (showCount > 0) {
            // Cancel the previous run so two spawn loops never overlap; with no lifecycle owner
            // yet, the job is null and nothing plays.
            animationJob?.cancel()
            animationJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                for (i in 0 until showCount) {
                    // Each bubble picks a feeling uniformly, not weighted by its count, so repeats
                    // are possible.
                    val index = random.nextInt(feelings.size)
                    showLikeAnimation(feelings[index])
                    // 10000 / 50 = 200 ms between bubbles, so a full run of 50 lasts about ten
                    // seconds; smaller counts keep the same spacing and finish sooner.
                    delay(FEELING_SYNC_DURATION / MAX_FEELING_SHOW_IN_DURATION)
                }
            }
        }
    }

    /**
     * Only the spawn job is cancelled; bubble animators already started keep running and remove
     * their own views.
     */
    fun stopAnimation() {
        animationJob?.cancel()
        animationJob = null
    }
}
