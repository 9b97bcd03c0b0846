/*
 * Packs many unrelated zero-argument actions into one callable. Here kind picks the branch, and
 * arg is cast to whatever type that branch needs. The result is Unit or the value that branch
 * returns. If kind and arg do not match, the cast throws ClassCastException when invoke runs. The
 * file-level suppression lets branches reach members that are normally not visible from this
 * package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material3.WideNavigationRailStateImpl
import androidx.compose.material3.WideNavigationRailValue
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.room.InvalidationTracker
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.popBackFromNewPresetScreen
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignHelper
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity

// Function0 whose action on [arg] is chosen by [kind].
class SwitchLambda(private val arg: Any, private val kind: Int) : () -> Any? {
  override fun invoke(): Any? {
    return when (kind) {
      0 -> {
        (arg as MutableState<Boolean>).value = false
        Unit
      }
      1 -> {
        (arg as TextFieldSelectionManager).selectAll()
        Unit
      }
      2 -> (arg as BottomSheetScaffoldState).bottomSheetState.requireOffset()
      // Expanded is returned only when the compared float is exactly 1f; any other value, such as
      // 0.99f, gives Collapsed.
      3 -> if ((arg as WideNavigationRailStateImpl).c.value == 1f)
        WideNavigationRailValue.Expanded
      else
        WideNavigationRailValue.Collapsed
      4 -> {
        (arg as InvalidationTracker).h?.decrementCountAndScheduleClose()
        Unit
      }
      // Kinds 5 to 9 hand arg to a static helper on its own class and return whatever that helper
      // returns.
      5 -> SuperApplication.runInitFeature(arg as SuperApplication)
      6 -> (arg as NavHostController).popBackFromNewPresetScreen()
      7 -> TabPreferenceSegmentFragment.showAbandonConfirm(arg as TabPreferenceSegmentFragment)
      8 -> QuizCampaignHelper.loadSharedPreferences(arg as QuizCampaignHelper)
      9 -> VodStreamActivity.triggerImpressionLogOnPause(arg as VodStreamActivity)
      else -> (arg as IntArray).iterator()
    }
  }
}
