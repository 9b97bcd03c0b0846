/*
 * Shows up to seven feeling emojis for one message bubble and lets the user pick one of them.
 * `initUI` must run first: it stores the bubble, builds one `EmojiViewHolder` per visible slot and
 * binds each holder's count from the message. A click toggles the selection, changes the counts on
 * screen at once and notifies `eventListener` only after the selected-background spring animation
 * ends. `selectedEmojiHolder` is shared by the click listener, `initUI` and `updateSelectedState`,
 * so at most one emoji is selected at a time.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.DynamicAnimation
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewEmojiPickerBinding
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.totalFeelingCount
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.tags
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.spring

class EmojiPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Must be set before `initUI`. Entry i fills slot i, and any entries past the seventh get no
     * view.
     */
    var emojiList: List<FeelingPickerType.Feeling> = emptyList()
    var eventListener: EventListener? = null
    /**
     * Set only by `initUI`. The click listener and `bindEmojiHolders` read it, so using them
     * before `initUI` throws.
     */
    internal lateinit var messageBubble: MessageBubble

    private val binding = TdsViewEmojiPickerBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private val emojiViews = arrayOf(
        binding.tdsVEmoji1.root,
        binding.tdsVEmoji2.root,
        binding.tdsVEmoji3.root,
        binding.tdsVEmoji4.root,
        binding.tdsVEmoji5.root,
        binding.tdsVEmoji6.root,
        binding.tdsVEmoji7.root
    )

    private var selectedEmojiHolder: EmojiViewHolder? = null

    /**
     * Keyed by feeling, so if `emojiList` has equal feelings, `associate` keeps only the holder of
     * the later slot.
     */
    private lateinit var emojiHolders: Map<FeelingPickerType.Feeling, EmojiViewHolder>

    /**
     * The tag is set in `bindTo`, so a click on a view without a holder tag is ignored.
     */
    private val onEmojiClicked = OnClickListener { view: View ->
        val emojiViewHolder = view.tag as? EmojiViewHolder ?: return@OnClickListener
        val feeling = emojiViewHolder.emojiType
        // Tapping the selected emoji again clears it, for example 3 becomes 2. `None` is reported
        // once the fade-out finishes.
        if (selectedEmojiHolder == emojiViewHolder) {
            // Unselect the chosen emoji
            emojiViewHolder.updateCount(emojiViewHolder.count - 1)
            emojiViewHolder.updateSelectedState(false) {
                eventListener?.onEmojiClicked(FeelingPickerType.None, messageBubble)
            }
            selectedEmojiHolder = null
        } else {
            // Select the chosen emoji
            selectedEmojiHolder?.apply {
                this.updateSelectedState(false)
                this.updateCount(this.count - 1)
            }
            emojiViewHolder.updateCount(emojiViewHolder.count + 1)
            emojiViewHolder.updateSelectedState(true) {
                eventListener?.onEmojiClicked(feeling, messageBubble)
            }
            // Updated at once, not in the callback, so a quick second tap already sees the new
            // selection.
            selectedEmojiHolder = emojiViewHolder
        }
    }

    private fun createEmojiHolders(): Map<FeelingPickerType.Feeling, EmojiViewHolder> {
        // Hides every slot first, so slots filled by an earlier `initUI` with a longer list do not
        // stay visible.
        emojiViews.forEach { emojiView -> emojiView.isVisible = false }
        val feelingsAndContainerViews = buildList {
            // Capped at the slot count: ten feelings fill all seven slots, while three feelings
            // leave slots four to seven hidden.
            emojiList
                .subList(0, minOf(emojiViews.size, emojiList.size))
                .forEachIndexed { index, feeling ->
                    add(feeling to emojiViews[index])
                    emojiViews[index].isVisible = true
                }
        }
        return feelingsAndContainerViews.associate { (feeling, containerView) ->
            feeling to EmojiViewHolder(feeling, containerView).apply {
                setOnEmojiClickListener(onEmojiClicked)
            }
        }
    }

    private fun bindEmojiHolders() {
        // Counts are shown for every emoji only when the message has at least one feeling in
        // total; otherwise all labels are hidden, zeros included.
        val emojiCountVisibility = messageBubble.message.totalFeelingCount() > 0
        for ((emojiType, emojiViewHolder) in emojiHolders) {
            // A missing message, feelings map or key counts as 0.
            val emojiCount = messageBubble.message?.feelings?.get(emojiType.juikerId) ?: 0
            emojiViewHolder.bindTo(
                emojiCount = emojiCount,
                isSelected = false,
                isShowEmojiCount = emojiCountVisibility
            )
        }
    }

    fun initUI(messageBubble: MessageBubble) {
        this.messageBubble = messageBubble
        emojiHolders = createEmojiHolders()
        bindEmojiHolders()
        // The user's own feeling is matched by `juikerId`. If nothing matches, the lookup gets a
        // null key and no holder is selected. Binding leaves every holder unselected, so the
        // highlight appears only after `updateSelectedState()`.
        val selectedType = messageBubble.message?.myFeeling
        val emojiType = emojiList.firstOrNull { it.juikerId == selectedType }
        selectedEmojiHolder = emojiHolders[emojiType]
    }

    fun showPopupAnimation(onComplete: (() -> Unit)? = null) {
        // In functional tests no view is animated, and `onComplete` runs right away.
        if (Constants.isFunctionalTest) {
            onComplete?.invoke()
            return
        }

        // Only feelings that have a holder are animated; with none, onComplete runs at once.
        val shownEmojis = emojiList.filter { emojiHolders.containsKey(it) }
        if (shownEmojis.isEmpty()) {
            onComplete?.invoke()
            return
        }
        shownEmojis.forEachIndexed { index, emojiType ->
            val delay = index * 50L + 400L
            val isLastIndex = index == shownEmojis.lastIndex
            val viewHolder = emojiHolders[emojiType]
            // Only the last emoji carries `onComplete`. All the animations differ only in delay,
            // so the last to start is the last to finish.
            if (isLastIndex) {
                viewHolder?.fadeInEmojiView(delay, onComplete)
            } else {
                viewHolder?.fadeInEmojiView(delay)
            }
        }
    }

    fun updateEmojiViewBackgroundColor(@ColorInt backgroundColor: Int) {
        emojiHolders.forEach { (_, emojiViewHolder: EmojiViewHolder) ->
            emojiViewHolder.setBackgroundColor(backgroundColor)
        }
    }

    /**
     * Re-applies the selected look to the holder chosen in `initUI`, since binding set every
     * holder to unselected.
     */
    fun updateSelectedState() {
        selectedEmojiHolder?.updateSelectedState(true)
    }

    class EmojiViewHolder(
        val emojiType: FeelingPickerType.Feeling,
        containerView: View
    ) {
        val emojiView: ImageView = containerView.findViewById(R.id.tds_emoji)
        val countLabel: TextView = containerView.findViewById(R.id.tds_tv_emoji_count)
        private val backgroundView: View = containerView.findViewById(R.id.tds_view_emoji_bg)
        private val selectedBackgroundView: View = containerView.findViewById(R.id.tds_view_emoji_selected_bg)

        /**
         * Changed only through `updateCount`, so it always stays within 0..999.
         */
        var count = 0
            private set

        /**
         * All three views share one description built from `juikerId`.
         */
        init {
            emojiView.loadImage(emojiType.channelFeeling.url)
            val contentDescription = "emoji_${emojiType.juikerId}"
            emojiView.contentDescription = contentDescription
            countLabel.contentDescription = contentDescription
            selectedBackgroundView.contentDescription = contentDescription
        }

        fun bindTo(emojiCount: Int, isSelected: Boolean, isShowEmojiCount: Boolean) {
            updateSelectedState(isSelected)
            updateCount(emojiCount)
            countLabel.isVisible = isShowEmojiCount
            // The click listener uses this tag to find the holder.
            emojiView.tag = this
        }

        /**
         * Starts from zero alpha and zero scale on every call, so a repeated call replays the
         * whole pop-in. The end action is added only when a callback is given.
         */
        fun fadeInEmojiView(delay: Long, onComplete: (() -> Unit)? = null) {
            emojiView.run {
                alpha = 0F
                scaleX = 0F
                scaleY = 0F
            }
            emojiView
                .animate()
                .alpha(1.0F)
                .scaleX(1.0F)
                .scaleY(1.0F)
                .apply {
                    interpolator = OvershootInterpolator()
                    startDelay = delay
                    onComplete?.run {
                        withEndAction { onComplete() }
                    }
                }
        }

        fun setBackgroundColor(@ColorInt backgroundColor: Int) {
            // `mutate` keeps the tint from reaching other views that share this drawable's state.
            // `SRC_ATOP` colours only the drawable's own pixels and keeps its shape.
            backgroundView.background?.mutate()?.let { currentBackground ->
                currentBackground.colorFilter = PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP)
            }
            backgroundView.isVisible = true
        }

        fun setOnEmojiClickListener(listener: OnClickListener) {
            emojiView.setOnClickListener(listener)
        }

        fun updateCount(value: Int) {
            // Clamps the value, so -1 becomes 0 and 1200 becomes 999; lowering a count that is
            // already 0 leaves it at 0.
            val count = value.coerceIn(0, MAX_COUNT)
            countLabel.text = count.toString()
            this.count = count
        }

        fun updateSelectedState(isSelected: Boolean, onComplete: (() -> Unit)? = null) {
            countLabel.isSelected = isSelected
            selectedBackgroundView.isSelected = isSelected
            val alpha = if (isSelected) 1.0f else 0.0f

            if (Constants.isFunctionalTest) {
                selectedBackgroundView.alpha = alpha
                onComplete?.invoke()
                return
            }
            val animation = selectedBackgroundView.spring(DynamicAnimation.ALPHA)
            // Drops the listener stored by an earlier call, so a callback still waiting from an
            // earlier toggle does not fire when this spring settles. When `onComplete` is null,
            // the old listener is removed but the stored tag is left as it was.
            selectedBackgroundView.tags.springEndListener?.let(animation::removeEndListener)
            onComplete?.let {
                val listener = DynamicAnimation.OnAnimationEndListener { _, _, _, _ -> onComplete() }
                animation.addEndListener(listener)
                selectedBackgroundView.tags.springEndListener = listener
            }
            // Moves the target of the shared spring, so a toggle during a running animation
            // continues from the current alpha.
            animation.animateToFinalPosition(alpha)
        }

        companion object {
            private const val MAX_COUNT = 999
        }
    }

    interface EventListener {
        /**
         * Receives `FeelingPickerType.None` when the user clears their selection.
         */
        fun onEmojiClicked(feeling: FeelingPickerType, messageBubble: MessageBubble)
    }
}
