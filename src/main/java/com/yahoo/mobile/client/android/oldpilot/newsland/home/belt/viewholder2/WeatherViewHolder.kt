/*
 * Binds a weather belt card into an inflated layout that shows either a plain icon-and-temperature
 * view or, when reminders are enabled and the card has some, a reminder panel. createIn inflates
 * the layout without attaching it, passes the view to addViewOperation (by default adding it to
 * the parent), then builds the holder. The reminder views sit inside a ViewStub that init inflates
 * only when enableReminder is true, so every reminder lookup is nullable. bindView switches the
 * two containers, fills the normal views, and for reminders picks one entry at random on each
 * bind.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

import kotlin.random.Random

class WeatherViewHolder(
    val itemView: View,
    private val enableReminder: Boolean,
) : BeltV2ContentViewHolder<BeltCard.Weather> {

    companion object {
        fun createIn(
            parent: ViewGroup,
            addViewOperation: (view: View) -> Unit = parent::addView,
            enableReminder: Boolean = false
        ) =
            WeatherViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_newsland_belt_weather_v2, parent, false)
                    .also(addViewOperation),
                enableReminder
            )
    }

    private val normalStateContainer: ViewGroup = itemView.findViewById(R.id.newsland_belt_weather_normal_container)
    private val weatherIcon: ImageView = itemView.findViewById(R.id.newsland_belt_small_card_icon)
    private val tempCTv: TextView = itemView.findViewById(R.id.newsland_belt_small_card_title)

    /**
     * This must stay above the reminder fields: Kotlin runs property initializers and init blocks
     * in declaration order, so moving it below would look up the reminder views before the stub
     * has been inflated.
     */
    init {
        if (enableReminder) {
            itemView.findViewById<ViewStub>(R.id.newsland_belt_weather_reminder_viewstub).inflate()
        }
    }

    private val reminderContainer: ViewGroup? = itemView.findViewById(R.id.newsland_belt_weather_reminder_container)
    private val reminderIcon: ImageView? = itemView.findViewById(R.id.newsland_belt_weather_reminder_icon)
    private val reminderTitle: TextView? = itemView.findViewById(R.id.newsland_belt_weather_reminder_title)
    private val reminderDescription: TextView? = itemView.findViewById(R.id.newsland_belt_weather_reminder_desc)
    private val reminderBackground: LottieAnimationView? = itemView.findViewById(R.id.newsland_belt_weather_reminder_background)

    // 小黄条的字体颜色
    private val tipTextColor = ResourcesCompat.getColor(itemView.resources, R.color.common_brand_color, null)

    override fun bindView(item: BeltCard.Weather) {
        val showReminder = enableReminder && item.reminders.isNotEmpty()
        normalStateContainer.visibility = if (showReminder) View.GONE else View.VISIBLE
        // This follows the normal container, so exactly one of the two is visible; with
        // showReminder true the normal view is GONE and the reminder panel is VISIBLE.
        reminderContainer?.visibility = if (normalStateContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        weatherIcon.setImageResource(item.weatherIconResNow())
        // toInt truncates rather than rounds, so a value of 23.7 shows as "23°C"; a null
        // temperature shows "-".
        tempCTv.text = item.temperatureC?.let { "${it.toInt()}°C" } ?: "-"

        if (enableReminder && item.reminders.isNotEmpty()) {
            // The range cannot be empty because of the guard above; a fresh random pick on each
            // bind means rebinding the same item can show a different reminder.
            val reminder = item.reminders[(0 until item.reminders.size).random(Random.Default)]
            reminderIcon?.setImageResource(reminder.type.iconRes)

            // 主要信息
            reminderTitle?.text = reminder.mainDescription

            // 小黄条区域
            val statePrefix = "${item.state}・"
            val description = SpannableString("$statePrefix${reminder.tipsDescription}")
            // Only the tips text gets the brand color; with state "Taipei" the prefix "Taipei・" is
            // 7 characters, so the span covers index 7 to the end.
            description.setSpan(
                ForegroundColorSpan(tipTextColor),
                statePrefix.length,
                description.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            reminderDescription?.text = description

            // 背景Lottie
            reminderBackground?.setAnimation(reminder.type.backgroundLottieAssetNameV2)
            // The animation is set and restarted on every bind that shows a reminder.
            reminderBackground?.playAnimation()
        }
    }
}
