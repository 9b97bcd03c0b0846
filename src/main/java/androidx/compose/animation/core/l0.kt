package androidx.compose.animation.core

import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.material.SnackbarData
import androidx.compose.ui.geometry.Offset
import androidx.fragment.app.Fragment

import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.mcs.fragment.web.MCSWebPageFragment
import com.yahoo.mobile.client.android.oldpilot.activity.`MainActivity$setupScrollAwareEventListener$1`
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignResultFragment

/**
 * Works as a no-argument function that holds a receiver and an id from construction. Each invoke
 * casts the receiver to the type the branch needs, then calls into it and returns that call's
 * result, Unit or true. A receiver of the wrong type throws ClassCastException.
 */
public class l0 (public val receiver: Any?, public val id: Int) : Function0<Any?> {
  public override fun invoke(): Any? = when (id) {
    0 -> (receiver as Transition<*>).a()
    1 -> {
      // Needs a list of at least three entries whose index 2 is an Int, otherwise it throws.
      val value = (receiver as List<*>)[2] as Int
      value
    }
    2 -> {
      (receiver as TextDragObserver).onCancel()
      Unit
    }
    3 -> {
      val endHandlePosition = (receiver as SelectionManager).endHandlePosition
      // A missing end handle becomes Offset.Unspecified, so callers always get an Offset.
      endHandlePosition ?: Offset.Unspecified
    }
    4 -> {
      (receiver as SnackbarData).performAction()
      Unit
    }
    5 -> {
      (receiver as Function0<*>).invoke()
      // Runs the wrapped function and returns true whatever that function returns.
      true
    }
    6 -> AbuBrowserActivity.removePendingDownload(receiver as AbuBrowserActivity)
    7 -> MCSWebPageFragment.getInitialUrl(receiver as MCSWebPageFragment)
    8 -> `MainActivity$setupScrollAwareEventListener$1`.isMaskVisible(receiver as Fragment)
    // Ids other than 0 to 9 all fall through to the quiz result branch.
    9 -> MessageSubscribeManager.getAccountToken(receiver as IAccount)
    else -> QuizCampaignResultFragment.showAlertForQuitResult(receiver as QuizCampaignResultFragment)
  }
}
