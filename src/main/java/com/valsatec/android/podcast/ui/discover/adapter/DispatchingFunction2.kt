/*
 * Runs one of five bodies chosen by id, casting target and both arguments to the types that body
 * needs. Id 0 treats the arguments as a Context and a follow item; ids 1 to 3 and any other id
 * treat them as a Composer and an Int and pass them to composable helpers. A mismatched id and
 * target fails with ClassCastException at the cast.
 */
package com.valsatec.android.podcast.ui.discover.adapter

import android.content.Context
import androidx.compose.runtime.Composer
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.yahoo.mobile.client.android.newsearch.SearchControlFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.newPresetBackButton
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.cancelButton
import com.yahoo.mobile.client.android.traffic.ui.theme.provideTextStyleContent

// One Function2 shared by several lambdas; id selects which body runs on target.
class DispatchingFunction2(val target: Any?, val id: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        return when (id) {
            0 -> {
                val adapter = target as MyFollowingCarouselAdapter
                val context = p0 as Context
                val item = p1 as FollowDbItem
                // A null displayName reaches the event handler as an empty string.
                adapter.eventHandler.onMyFollowingPodcastClicked(context, item.id, item.displayName ?: "")
                Unit
            }
            1 -> SearchControlFragment.searchContent(target as SearchControlFragment, p0 as Composer, p1 as Int)
            2 -> newPresetBackButton(target as Function0<Unit>, p0 as Composer, p1 as Int)
            // Every id other than 0 to 3 lands in the else branch, which expects target to be a
            // composable lambda.
            3 -> cancelButton(target as TimerViewModel, p0 as Composer, p1 as Int)
            else -> provideTextStyleContent(p0 as Composer, p1 as Int, target as Function2<Composer, Int, Unit>)
        }
    }

}
