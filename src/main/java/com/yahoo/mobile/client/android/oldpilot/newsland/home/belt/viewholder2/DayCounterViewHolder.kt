/*
 * Shows the day counter belt card. It picks one event at random from those the item allows in the
 * belt, then shows either an empty panel or that event's title and description. The branches treat
 * a day difference of zero as today, positive as days already passed and negative as days still
 * ahead. That difference decides the background animation, the text colour and the description: a
 * coloured date-plus-label span, a passed-days count, or a plain full date. createIn inflates the
 * layout and wraps it.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.diffDays

import java.text.SimpleDateFormat
import java.util.NoSuchElementException
import java.util.TimeZone

class DayCounterViewHolder(val itemView: View) : BeltV2ContentViewHolder<BeltCard.DayCounter> {
    private val emptyContentContainer = itemView.findViewById<View>(R.id.newsland_belt_daycounter_empty_container)
    /**
     * The empty-panel icon and title are fixed, so they are set once here.
     */
    private val emptyContentIcon: ImageView =
        itemView.findViewById<ImageView>(R.id.newsland_belt_small_card_icon).apply {
            setImageResource(R.drawable.ic_newsland_belt_daycounter)
        }
    private val emptyContentTitle: TextView =
        itemView.findViewById<TextView>(R.id.newsland_belt_small_card_title).apply {
            text = string(R.string.newsland_belt_daycounter_no_event_title)
        }

    // display day counter event
    private val contentContainer: View = itemView.findViewById<View>(R.id.newsland_belt_daycounter_not_empty_container)
    /**
     * Every branch below either picks one of two animations or hides this view, so a recycled
     * holder never keeps the previous event's background.
     */
    private val contentBgLottieView: LottieAnimationView = itemView.findViewById<LottieAnimationView>(R.id.newsland_belt_daycounter_background)
    private val contentIcon: ImageView = itemView.findViewById<ImageView>(R.id.newsland_belt_reminder_card_icon).apply {
        setImageResource(R.drawable.ic_newsland_belt_daycounter)
    }
    private val contentTitle: TextView = itemView.findViewById<TextView>(R.id.newsland_belt_reminder_card_title)
    private val contentDesc: TextView = itemView.findViewById<TextView>(R.id.newsland_belt_reminder_card_desc)

    override fun bindView(item: BeltCard.DayCounter) {
        // random() throws NoSuchElementException on an empty list. Catching it means no events, or
        // none passing the filter, yield null and the empty panel. Each bind may pick a different
        // event.
        val event = try {
            item.allEvents
                // collection events that we want to display in belt.
                .filter { event -> event.shouldDisplayInBelt() }
                .random()
        } catch (ignored: NoSuchElementException) {
            null
        }

        emptyContentContainer.isVisible = event == null
        contentContainer.isVisible = emptyContentContainer.isVisible.not()

        if (event != null) {
            contentTitle.text = event.title

            // Branch order matters: 0 is checked first, then any positive value, so the >= -7 test
            // only catches -1 to -7. For example, -3 takes the countdown branch and -10 falls to
            // the full-date branch.
            val diffDay = event.diffDays()
            val inflatedContentDesc = when {
                diffDay == 0L -> {
                    // count down today
                    contentBgLottieView.isVisible = true
                    contentBgLottieView.setAnimation("lottie_newsland_belt_daycounter_countdown.lottie")
                    contentDesc.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.common_text_secondary_color)
                    )
                    // A new formatter is built on each bind and uses the device's default time
                    // zone, so the shown date follows local time.
                    SimpleDateFormat("MM/dd").apply{
                        timeZone = TimeZone.getDefault()
                    }.let {
                        val todayDateStr = it.format(event.eventTime)
                        val desc: String = "$todayDateStr・${string(R.string.newsland_belt_daycounter_desc_today)}"

                        val content = SpannableStringBuilder(desc)
                        // Only the text after the first "・" gets the link colour; the date keeps
                        // the secondary colour set above. If no "・" were found, indexOf gives -1
                        // and the span would start at 0, covering the whole text.
                        content.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.common_text_link_color)),
                            content.indexOf("・") + 1,
                            content.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        content
                    }
                }
                diffDay > 0L -> {
                    // accumulated day
                    contentBgLottieView.isVisible = true
                    contentBgLottieView.setAnimation("lottie_newsland_belt_daycounter_accumulated.lottie")
                    // This branch returns a plain String with no span, so the carrot colour covers
                    // the whole description.
                    contentDesc.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.common_pure_carrot_juice_color)
                    )
                    // The positive day count goes in as the format argument, e.g. 12 days passed
                    // fills the accumulated text with 12.
                    string(R.string.newsland_belt_daycounter_desc_accumulated, diffDay)
                }
                diffDay >= -7L -> {
                    // count down within 7 days
                    contentBgLottieView.isVisible = true
                    contentBgLottieView.setAnimation("lottie_newsland_belt_daycounter_countdown.lottie")
                    contentDesc.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.common_text_secondary_color)
                    )
                    SimpleDateFormat("MM/dd").apply{
                        timeZone = TimeZone.getDefault()
                    }.let {
                        val eventDateStr = it.format(event.eventTime)
                        // diffDay is negated so the count reads as positive: -3 becomes 3 days to
                        // go.
                        val desc: String = string(R.string.newsland_belt_daycounter_desc_countdown_in_7days, -diffDay)
                        SpannableStringBuilder("$eventDateStr・${desc}").apply {
                            setSpan(
                                ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.common_text_link_color)),
                                indexOf("・") + 1,
                                this.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
                else -> {
                    // event more than 7 days ahead: show the full date
                    contentBgLottieView.isVisible = false
                    // No animation and no span here, only the event date with its year, e.g.
                    // 2030/05/20 style output from the pattern below.
                    contentDesc.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.common_text_secondary_color)
                    )
                    SimpleDateFormat("yyyy/MM/dd").apply{
                        timeZone = TimeZone.getDefault()
                    }.format(event.eventTime)
                }
            }

            // The branches yield either a String or a SpannableStringBuilder; both are
            // CharSequence, so one assignment covers all four cases.
            contentDesc.text = inflatedContentDesc
        }
    }

    companion object {
        /**
         * By default the inflated view is added straight to parent; a caller may pass a different
         * add action.
         */
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it)  }): DayCounterViewHolder {
            val itemView = parent.inflate(
                R.layout.item_newsland_belt_daycounter,
                false,
                addViewOperation
            )
            return DayCounterViewHolder(itemView)
        }
    }
}
