/*
 * Renders a strip under a message bubble with a read-percentage label and up to seven feeling
 * icons plus their summed count. A caller supplies the feeling catalogue with setEmojiList, then
 * calls setup for each message. setup hides every child, pairs catalogue entries with the fixed
 * image slots in order, and reveals only what the message data and flags allow. Taps on the read
 * label reach the listener only after setReadAnalyticsInfo has stored a non-negative percentage.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewMessageBubbleEmojiBinding
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class MessageBubbleEmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)  {

    private val binding =
        TdsViewMessageBubbleEmojiBinding.inflate(LayoutInflater.from(context), this)
    private var emojiList: List<FeelingPickerType.Feeling> = emptyList()
    /**
     * Rebuilt on every setup call; checkVisible reads it, so calling that before the first setup
     * hits an uninitialized lateinit property and throws.
     */
    private lateinit var emojiMap: Map<FeelingPickerType.Feeling, ImageView>

    /**
     * Fixed slots in layout order; catalogue entries past the seventh get no slot and are never
     * drawn.
     */
    private val emojiViews = arrayOf(
        binding.tdsEmojiMessageBubble1,
        binding.tdsEmojiMessageBubble2,
        binding.tdsEmojiMessageBubble3,
        binding.tdsEmojiMessageBubble4,
        binding.tdsEmojiMessageBubble5,
        binding.tdsEmojiMessageBubble6,
        binding.tdsEmojiMessageBubble7
    )

    /**
     * -1 means no percentage has been computed; handleAnalyticsClick ignores taps until a
     * non-negative value is stored here.
     */
    private var readPercentage: Int = -1
    private var readCount: Int = -1
    private var unReadCount: Int = -1
    private var totalReadCount: Int = -1

    interface AnalyticsClickListener {
        fun onAnalyticsClicked()
    }

    private var analyticsClickListener: AnalyticsClickListener? = null

    fun setAnalyticsClickListener(listener: AnalyticsClickListener) {
        analyticsClickListener = listener
    }

    fun setEmojiList(emojiList: List<FeelingPickerType.Feeling>) {
        this.emojiList = emojiList
    }

    fun setReadAnalyticsInfo(readCount: Int, unReadCount: Int, totalReadCount: Int) {
        this.readCount = readCount
        this.unReadCount = unReadCount
        this.totalReadCount = totalReadCount
        // With totalReadCount 0 the share is taken over readCount + unReadCount, so 3 read and 1
        // unread gives 75; otherwise it uses the total, so 8 of 10 gives 80. Results above 100 are
        // capped at 100. If both counts are 0 the float division gives NaN, which toInt turns into
        // 0.
        val percentage = if (totalReadCount == 0) {
            ((readCount.toFloat() / (readCount + unReadCount)) * 100).toInt()
                .coerceAtMost(100)
        } else {
            ((readCount.toFloat() / totalReadCount) * 100).toInt()
                .coerceAtMost(100)
        }
        readPercentage = percentage
        binding.tdsReadAnalytics.text =
            string(R.string.tds_read_analytics_dialog_read_percentage, percentage)
    }

    init {
        // Slots start hidden so nothing shows before setup runs; the read label is the only tap
        // target wired here.
        emojiViews.forEach { imageView ->
            imageView.visibility = View.GONE
        }
        binding.tdsReadAnalytics.setOnClickListener { handleAnalyticsClick() }
    }

    private fun handleAnalyticsClick() {
        if (readPercentage >= 0)
            analyticsClickListener?.onAnalyticsClicked()
    }

    /**
     * True when any slot mapped in the last setup is visible.
     */
    private fun checkVisible(): Boolean {
        emojiMap.values.forEach {
            if (it.visibility == View.VISIBLE)
                return true
        }
        return false
    }

    /**
     * Resets the view and shows the read analytics and feelings of [message].
     *
     * @param message the message to show
     * @param showReadAnalytics whether to show read analytics
     * @param showEmoji whether to show emojis
     */
    fun setup(
        message: TDSMessage?,
        showReadAnalytics: Boolean = false, showEmoji: Boolean = true
    ) {
        binding.run {
            // Every field and child is reset first so nothing from an earlier setup call carries
            // into this message.
            readPercentage = -1
            readCount = -1
            unReadCount = -1
            totalReadCount = -1
            tdsReadAnalytics.text = string(R.string.tds_read_analytics_dialog_read_default)
            root.visibility = View.GONE
            emojiViews.forEach {
                it.visibility = View.GONE
            }
            tdsReadAnalytics.visibility = View.GONE
            tdsDivider.visibility = View.GONE
            tdsTvMessageBubbleEmojiCount.visibility = View.GONE
            // Pairs catalogue entry i with slot i for the first min(size, 7) entries; a 10-entry
            // list maps only its first 7.
            emojiMap = emojiList.subList(0, minOf(emojiList.size, emojiViews.size))
                .indices
                .associate { emojiList[it] to emojiViews[it] }
            // A null message falls back to sendTime 0 and counts of -1.
            val sendTime = message?.sendTime ?: 0L
            val readCount = message?.readCount ?: -1
            val unReadCount = message?.unReadCount ?: -1
            val totalReadCount = message?.totalReadCount ?: -1
            // Read analytics appear only when requested and the message was sent at or after the
            // start timestamp in Constants. The local counts shadow the fields, and
            // setReadAnalyticsInfo stores them.
            if (showReadAnalytics && sendTime >= Constants.JUIKER_READ_COUNT_START_DATE.timeInMillis) {
                root.visibility = View.VISIBLE
                tdsReadAnalytics.visibility = View.VISIBLE
                setReadAnalyticsInfo(readCount, unReadCount, totalReadCount)
            }
            message?.feelings?.let { feelings ->
                val emojiCount = emojiList.filter { feelings.containsKey(it.juikerId) }
                    .sumOf { feelings[it.juikerId] ?: 0 }
                if (emojiCount > 0 && showEmoji) {
                    tdsTvMessageBubbleEmojiCount.text = emojiCount.toString()
                    tdsTvMessageBubbleEmojiCount.visibility = View.VISIBLE
                    emojiMap.forEach { (feeling, imageView) ->
                        val feelingCount = message.feelings?.get(feeling.juikerId) ?: 0
                        imageView.visibility =
                            if (feelingCount > 0) View.VISIBLE else View.GONE
                        // Marks the viewer's own feeling; this runs for every mapped slot, hidden
                        // or not.
                        imageView.isSelected = message.myFeeling == feeling.juikerId
                        if (feelingCount > 0) {
                            imageView.loadImage(feeling.channelFeeling.url)
                        }
                    }
                    // The root is hidden again when none of the mapped feelings has a positive
                    // count and read analytics are not shown, even though the total was positive.
                    root.visibility =
                        if (checkVisible() || tdsReadAnalytics.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                }
                // The divider needs a visible feeling slot and the read label together. It is
                // evaluated whenever feelings is non-null, even when the count block above was
                // skipped.
                tdsDivider.visibility =
                    if (checkVisible() && tdsReadAnalytics.visibility == View.VISIBLE && showEmoji) View.VISIBLE else View.GONE
            }
        }
    }
}
