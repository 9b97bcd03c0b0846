/*
 * Runs a no-argument action chosen by kind, casting target to the type that branch needs and
 * returning that branch's result, or Unit where the action yields nothing. A target that doesn't
 * match its kind's type throws ClassCastException at the cast. Any kind outside 0 to 9 falls to
 * the else branch, which treats target as a ShortArray and returns its iterator.
 */
package androidx.compose.foundation.text.input.internal

import android.content.Context
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.ui.node.requestAutofill
import com.google.firebase.sessions.FirebaseSessionsComponent
import com.yahoo.mobile.client.android.abu.membership.mgm.MGMInputPanelActivity
import com.yahoo.mobile.client.android.mbox.compose.ui.messagelist.handleMessageAction
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.onAddReminderClicked
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignCoverFragment
import com.yahoo.mobile.client.android.traffic.ui.view.invokeRadioClick

internal class u1(
  val target: Any,
  val kind: Int,
) : () -> Any? {
  override fun invoke(): Any? {
    return when (kind) {
      0 -> {
        (target as TextFieldDecoratorModifierNode).requestAutofill()
        // Unit is returned explicitly so this branch still yields a value of the Any? result type.
        Unit
      }

      1 -> (target as TextFieldSelectionState).textFieldState.visualText

      2 -> {
        val state = (target as AndroidRippleIndicationInstance).j
        // Toggles the stored Boolean, so true becomes false and false becomes true; a null value
        // there fails the cast.
        state.value = !(state.value as Boolean)
        Unit
      }

      3 -> FirebaseSessionsComponent.MainModule.Companion.d(target as Context)

      4 -> MGMInputPanelActivity.createSheetBehavior(target as MGMInputPanelActivity)

      5 -> handleMessageAction(target as MboxMessage)

      6 -> SuperApplication.runInitCrashReporter(target as SuperApplication)

      7 -> onAddReminderClicked(target as CompletionViewModel)

      8 -> QuizCampaignCoverFragment.readCoverArg(target as QuizCampaignCoverFragment)

      9 -> invokeRadioClick(target as () -> Unit)

      else -> (target as ShortArray).iterator()
    }
  }
}
