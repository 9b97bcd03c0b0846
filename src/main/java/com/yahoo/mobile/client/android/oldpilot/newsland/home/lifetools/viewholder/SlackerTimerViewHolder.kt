/*
 * Shows the slacker timer card from values stored in SalaryPreferences rather than from the bound
 * item. Each bind reads the stored running flag: while the timer runs, the static image is swapped
 * for a Lottie animation that plays, and otherwise the animation is cancelled and hidden. The
 * current earnings are formatted as currency and shown with a font size stepped down by the length
 * of the string.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.SalaryPreferences
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.SalaryStealerModel

class SlackerTimerViewHolder(override val itemView: View) :
    LifeToolsContentViewHolder<BeltCard.SlackerTimer> {

    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.SlackerTimer.lifeToolsCardSize

    private val initialView: ImageView =
        itemView.findViewById(R.id.life_tools_slacker_timer_bg_initial)

    private val startView: LottieAnimationView =
        itemView.findViewById(R.id.life_tools_slacker_timer_bg_start)

    private val descriptionView: TextView =
        itemView.findViewById(R.id.life_tools_slacker_timer_amount)

    /**
     * Built with the application context from CommonModule, so each holder reads the same stored
     * values without holding an Activity.
     */
    private val salaryPreferences = SalaryPreferences(CommonModule.application)

    override fun bindView(item: BeltCard.SlackerTimer) {
        // The running flag is read again on every bind, so a rebind reflects the latest stored
        // state.
        if (salaryPreferences.getTimerRunningState()) {
            initialView.visibility = View.GONE
            startView.visibility = View.VISIBLE
            startView.playAnimation()
        } else {
            initialView.visibility = View.VISIBLE
            startView.visibility = View.GONE
            // Cancelling stops an animation started by an earlier bind once the timer is no longer
            // running.
            startView.cancelAnimation()
        }

        // shrink the text as the formatted amount grows longer
        val amount = SalaryStealerModel.formatCurrency(salaryPreferences.getCurrentEarnings())
        descriptionView.text = amount
        // The ranges begin at 0 and end with else, so every length gets a size. For example, a
        // 7-character amount gets 20dp, and a 12-character amount falls through to 10dp.
        descriptionView.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            when (amount.length) {
                in 0..5 -> 32f
                in 6..8 -> 20f
                in 9..11 -> 15f
                else -> 10f
            }
        )
    }

    companion object {
        fun createIn(parent: ViewGroup): SlackerTimerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_life_tools_slacker_timer,
                parent,
                false
            )
            return SlackerTimerViewHolder(
                itemView = view
            )
        }
    }
}
