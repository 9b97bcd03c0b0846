/*
 * Packs eleven numbered actions and a fallback into one Function0. The id selects the branch and
 * target is cast to the type that branch needs, so a mismatched pair fails with
 * ClassCastException. Branches act on selection managers, convert a Dp value with a density, build
 * a view-model factory from fragment arguments, return an iterator, or forward to helpers. Any id
 * above 10 returns the descriptors of a generated serializer's type parameters.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.material.BottomSheetScaffoldKt
import androidx.compose.ui.unit.Density
import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController

import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.myfollow.MyFollowFragment
import com.valsatec.android.podcast.follow.myfollow.MyFollowViewModelFactory
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebViewFragment
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.LoginHintViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.navigateToPresets
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultActivity

import kotlin.jvm.functions.Function0

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.compactArray

/**
 * Function0 whose behaviour is selected by [id]; [target] is the captured value.
 */
class MultiSourceFunction0(val target: Any?, val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        val target = this.target
        return when (id) {
            0 -> (target as SelectionManager).b()
            1 -> {
                (target as TextFieldSelectionManager).selectAll()
                Unit
            }
            2 -> {
                val density = target as Density
                // with(density) brings toPx into scope, so the conversion uses the captured
                // density and yields a Float.
                with(density) { BottomSheetScaffoldKt.c.toPx() }
            }
            3 -> {
                val fragment: Fragment = target as MyFollowFragment
                // The "types" argument must be present, or !! throws NullPointerException.
                // FollowType.valueOf throws IllegalArgumentException for any string that is not a
                // constant name.
                val types = fragment.requireArguments().getStringArrayList("types")!!
                MyFollowViewModelFactory(types.map { FollowType.valueOf(it) })
            }
            4 -> AbuWebViewFragment.`invokeOnDone$lambda$13`(target as Function0<*>)
            5 -> SuperApplication.runInitAccount(target as SuperApplication)
            6 -> LoginHintViewHolder.`notifyLoginClicked$lambda$0`(target as LoginHintViewHolder)
            7 -> navigateToPresets(target as NavHostController)
            8 -> TabPreferenceSegmentFragment.onRestoreConfirmed(target as TabPreferenceSegmentFragment)
            9 -> TrainScheduleResultActivity.loadSearchCondition(target as TrainScheduleResultActivity)
            // Each call yields a fresh iterator, so this function can serve as a repeatable
            // iterator source for the captured Iterable.
            10 -> (target as Iterable<*>).iterator()
            else -> {
                val serializer = (target as PluginGeneratedSerialDescriptor).generatedSerializer
                // The list is null when there is no generated serializer; compactArray turns that
                // result into the returned array.
                serializer?.typeParametersSerializers()?.map { it.descriptor }.compactArray()
            }
        }
    }
}
