/*
 * A pill-shaped check-in button that shows an icon plus status text and an arrow, and animates its
 * width between a collapsed 32dp and a width measured once at construction. The init block reads
 * four theme colors, measures the content to record the expanded width, and then starts collapsed
 * by hiding the text and arrow. collapse() and expand() flip isExpanded, cancel the opposite
 * animator and animate layoutParams.width from the current measured width. Listeners then set the
 * visibility of the text and arrow. Assigning checkInState recolors and relabels the card.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewChallengeBinding
import com.yahoo.mobile.client.android.tripledots.model.gql.RewardType
import com.yahoo.mobile.client.android.tripledots.utils.setTint
import kotlin.jvm.JvmOverloads

@SuppressLint("ResourceType")
class ChallengeFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val AnimationDuration = 100L
    }

    enum class CheckInState(val i13nValue: String) {
        CheckedIn("checked_in"),
        NotCheckedIn("not_checked_in")
    }

    /**
     * Set to false at the end of init, after expandedWidth has been measured and just before the
     * text and arrow are hidden.
     */
    var isExpanded: Boolean = true
        private set
    /**
     * The setter reruns updateCheckInState on every assignment, including one with the same value.
     * The initial CheckedIn value bypasses the setter, so no colors or label are applied until the
     * first assignment.
     */
    var checkInState: CheckInState = CheckInState.CheckedIn
        set(value) {
            field = value
            updateCheckInState()
        }

    private val binding = TdsViewChallengeBinding.inflate(LayoutInflater.from(context), this)
    @ColorInt private val nonCheckInBackground: Int
    @ColorInt private val checkInBackground: Int
    @ColorInt private val nonCheckInText: Int
    @ColorInt private val checkInText: Int

    /**
     * Hides the text and arrow on either end or cancel, so an interrupted collapse still leaves
     * them GONE.
     */
    private val collapseListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            binding.tdsCheckinText.visibility = View.GONE
            binding.tdsCheckinArrow.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
            binding.tdsCheckinText.visibility = View.GONE
            binding.tdsCheckinArrow.visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    /**
     * Reveals the text and arrow only once the width animation stops, so they do not appear inside
     * a pill that is still narrow.
     */
    private val expandListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            binding.tdsCheckinText.visibility = View.VISIBLE
            binding.tdsCheckinArrow.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
            binding.tdsCheckinText.visibility = View.VISIBLE
            binding.tdsCheckinArrow.visibility = View.VISIBLE
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    private var collapseAnimation: ValueAnimator? = null
    private var expandAnimation: ValueAnimator? = null

    private val expandedWidth: Int

    init {
        // Colors are read by index in the order of the attribute array below
        val array = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                R.attr.tdsNotiSecondary,
                R.attr.tdsSupportiveButton,
                R.attr.tdsTextInverted,
                R.attr.tdsTextPrimary
            )
        )
        try {
            // The second argument 0 means an attribute missing from the theme yields a transparent
            // color.
            nonCheckInBackground = array.getColor(0, 0)
            checkInBackground = array.getColor(1, 0)
            nonCheckInText = array.getColor(2, 0)
            checkInText = array.getColor(3, 0)
        } finally {
            // Recycling in finally returns the TypedArray even if a getColor call throws.
            array.recycle()
        }
        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth becomes the content's natural
        // width. It is captured only here, so a later label change from checkInState does not
        // update expandedWidth.
        measure(0, 0)
        expandedWidth = measuredWidth

        isExpanded = false
        binding.run {
            tdsCheckinText.visibility = if (isExpanded) View.VISIBLE else View.GONE
            tdsCheckinArrow.visibility = if (isExpanded) View.VISIBLE else View.GONE
        }
    }

    private fun startCollapseAnimation() {
        // Starting from measuredWidth lets a collapse begun mid-expand continue from the partial
        // width instead of jumping. Each call builds a fresh animator and replaces the stored
        // reference.
        collapseAnimation = ValueAnimator.ofInt(measuredWidth, getDpInt(32))
            .setDuration(AnimationDuration)
        collapseAnimation?.apply {
            // Every frame writes the animated Int into layoutParams.width, keeping the old width
            // if the value is not an Int. requestLayout then applies it.
            addUpdateListener { animator ->
                layoutParams.width = (animator.animatedValue as? Int) ?: layoutParams.width
                requestLayout()
            }
        }
        // The listener is attached before start() so its end and cancel callbacks fire for this
        // run.
        collapseAnimation?.addListener(collapseListener)
        collapseAnimation?.start()
    }

    private fun startExpandAnimation() {
        // Animates from the current width, 32dp after a full collapse, back up to the width
        // recorded in init.
        expandAnimation = ValueAnimator.ofInt(measuredWidth, expandedWidth).setDuration(
            AnimationDuration
        )
        expandAnimation?.apply {
            addUpdateListener { animator ->
                layoutParams.width = (animator.animatedValue as? Int) ?: layoutParams.width
                requestLayout()
            }
        }
        expandAnimation?.addListener(expandListener)
        expandAnimation?.start()
    }

    private fun updateCheckInState() {
        binding.run {
            when (checkInState) {
                CheckInState.CheckedIn -> {
                    tdsCheckinContainer.setCardBackgroundColor(checkInBackground)
                    tdsCheckinText.setTextColor(checkInText)
                    tdsCheckinArrow.setTint(checkInText)
                    tdsCheckinText.text = string(R.string.tds_channel_checked_in)
                }

                CheckInState.NotCheckedIn -> {
                    tdsCheckinContainer.setCardBackgroundColor(nonCheckInBackground)
                    tdsCheckinText.setTextColor(nonCheckInText)
                    tdsCheckinArrow.setTint(nonCheckInText)
                    tdsCheckinText.text = string(R.string.tds_channel_not_checked_in)
                }
            }
        }
    }

    /**
     * Repeated calls are no-ops. The text and arrow are hidden immediately so they are not
     * squeezed while the width shrinks. Any running expand is cancelled so two animators do not
     * write layoutParams.width at once.
     */
    fun collapse() {
        if (!isExpanded) return
        binding.tdsCheckinText.visibility = View.GONE
        binding.tdsCheckinArrow.visibility = View.GONE
        isExpanded = false
        expandAnimation?.cancel()
        startCollapseAnimation()
    }

    /**
     * Unlike collapse(), the text and arrow stay hidden here until expandListener shows them at
     * the end.
     */
    fun expand() {
        if (isExpanded) return

        isExpanded = true
        collapseAnimation?.cancel()
        startExpandAnimation()
    }

    /**
     * A null type leaves the current icon unchanged.
     */
    fun setRewardType(type: RewardType?) {
        type?.let {
            binding.tdsCheckinIcon.setImageResource(it.iconResId)
        }
    }
}
