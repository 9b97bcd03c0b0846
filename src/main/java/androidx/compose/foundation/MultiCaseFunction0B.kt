/*
 * A zero-argument function object that performs one of fifteen small actions on a captured value,
 * chosen by an integer kind. Each branch casts captured to the type it needs, so a mismatched pair
 * fails with ClassCastException. Most branches either read a value or pass the object to a helper
 * and return its result. Kinds 0 to 13 have their own branches, and every other kind falls to the
 * else branch.
 */
package androidx.compose.foundation

import android.content.Context
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.getHourForDisplay
import androidx.compose.material3.internal.PredictiveBackState
import androidx.compose.material3.toLocalString
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.comments.CanvassConfig
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.salaryTextLambda
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.incrementByOne
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.onDismissDialog
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignQuizItemFragment
import com.yahoo.mobile.client.android.oldpilot.streamstyle.SuperAppStreamStyleManager
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.MoreShortcutDecoration
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper

/**
 * Callback that runs one of several small actions on [captured]; [kind] selects the action.
 */
@OptIn(ExperimentalUnsignedTypes::class)
class MultiCaseFunction0B(
    val captured: Any?,
    val kind: Int,
): Function0<Any?> {
    override fun invoke(): Any? {
        when (this.kind){
            0 -> {
                (this.captured as AbstractClickableNode).x.invoke()
                return true
            }
            1 -> {
                return (this.captured as AnnotatedString)
            }
            2 -> {
                // The value is read when invoke runs, not when this object is built, so repeated
                // calls can return different values.
                return (this.captured as State<*>).value
            }
            3 -> {
                return (this.captured as PredictiveBackState).value
            }
            4 -> {
                // A fresh mutable state is created on every call, seeded with the formatted hour.
                // Calls do not share edits made to that state.
                val str: String = (this.captured as TimePickerState).getHourForDisplay().toLocalString(2)
                return mutableStateOf(TextFieldValue(str))
            }
            5 -> {
                return CommonModule.canvassConfigLambda((this.captured as CanvassConfig))
            }
            6 -> {
                return FirstScreenController.getCachedDataPosById((this.captured as FirstScreenController))
            }
            7 -> {
                return salaryTextLambda((this.captured as String))
            }
            8 -> {
                return incrementByOne((this.captured as Function1<Int, Unit>))
            }
            9 -> {
                return onDismissDialog((this.captured as TimerViewModel))
            }
            10 -> {
                return QuizCampaignQuizItemFragment.quizItemLambda((this.captured as QuizCampaignQuizItemFragment))
            }
            11 -> {
                return SuperAppStreamStyleManager.streamStyleLambda((this.captured as SuperAppStreamStyleManager))
            }
            12 -> {
                return MoreShortcutDecoration.getEmptyDrawable((this.captured as Context))
            }
            13 -> {
                return SettingsHelper.lastSelectedPlacesLambda((this.captured as SettingsHelper))
            }
            else -> {
                // The else branch expects a ShortArray and iterates it as unsigned values. For
                // example, -1 comes out as 65535u.
                return (this.captured as ShortArray).asUShortArray().iterator()
            }
        }

    }
}
