/*
 * A zero-argument function whose work is chosen by the integer a. Each branch casts the captured b
 * to the type that branch needs, then returns either a newly built object, a computed value or
 * Unit. Values 0 through 5 pick a fixed branch, and any other value falls to the last one. If b is
 * not of the type the chosen branch expects, the cast throws ClassCastException when invoke runs,
 * not when the instance is built.
 */
package androidx.compose.foundation.text.handwriting

import android.app.Application
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.node.requireView
import com.valsatec.android.podcast.follow.db.FollowDatabase_Impl
import com.valsatec.android.podcast.follow.db.FollowDbItemDao_Impl
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.ui.podcast.fragment.PodcastFragment
import com.valsatec.android.podcast.ui.podcast.viewmodel.PodcastViewModel
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.invokeEventListClick
import kotlin.jvm.functions.Function0

/**
 * Both fields are fixed at construction, so one instance always runs the same branch on every
 * call.
 */
class a_2(val b: Any?, val a: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (a) {
            0 -> {
                return ComposeInputMethodManager((b as b).requireView())
            }
            1 -> {
                val manager = b as TextFieldSelectionManager
                manager.selectAll()
                // Unit is returned because the function's result type is Any?, even though this
                // branch only triggers a side effect.
                return Unit
            }
            2 -> {
                return FollowDbItemDao_Impl(b as FollowDatabase_Impl)
            }
            3 -> {
                val fragment = b as PodcastFragment
                // If the fragment has no arguments, or no value under the key, the podcast id
                // falls back to an empty string instead of null.
                val factory = PodcastViewModel.Factory(
                    fragment.requireContext().getApplicationContext() as Application,
                    PodcastServiceConnection.Companion.getInstance(fragment.requireContext()),
                    fragment.getArguments()?.getString("PODCAST_ID") ?: ""
                )
                return factory
            }
            4 -> {
                return SuperApplication.getCanvassGuidelinesText(b as SuperApplication)
            }
            5 -> {
                return BeltCard.Weather.createWeatherInfo((b as BeltCard.Weather))
            }
            else -> {
                // Every other value of a ends here, including negatives and anything above 5, and
                // b is treated as a no-argument callback.
                return invokeEventListClick(b as () -> Unit)
            }
        }
    }
}
