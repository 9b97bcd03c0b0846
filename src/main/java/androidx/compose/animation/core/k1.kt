package androidx.compose.animation.core

import android.content.DialogInterface
import android.os.Build
import android.view.View

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.f
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.horizontalScrollAxisRange
import androidx.compose.ui.semantics.isContainer
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.unit.IntSize

import com.yahoo.mobile.client.android.curation.bookmark.model.parseMySave
import com.yahoo.mobile.client.android.mcs.model.DailyDealProduct
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier.`ComposableSingletons$CarrierDrawerScreenKt`
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.formatDayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.DayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.standpoint.StandpointTabViewModel
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingFragment
import com.yahoo.mobile.client.android.traffic.ui.picker.pickerItemKey

import org.json.JSONObject

/**
 * Works as a one-argument function whose branch is fixed by id, casting its argument and returning
 * a result, Unit or true. Its branches round an animation vector back to a non-negative IntSize
 * and rebuild a text field scroll position from a saved list. Others pick a view helper by
 * platform version, set up float keyframes, scale a float, set semantics properties, or forward to
 * app functions. Any id not listed casts its argument to Int for pickerItemKey, so an argument of
 * any other type throws there.
 */
public class k1 (public val id: Int) : Function1<Any?, Any?> {
  public override fun invoke(p0: Any?): Any? = when (id) {
    0 -> {
      val d = p0 as AnimationVector2D
      // Math.round on a Float returns an Int, rounding halves up, and negative results are clamped
      // to 0; for example (12.5, -3.2) becomes IntSize(13, 0).
      val round = Math.round(d.v1)
      val i1 = if (round < 0) 0 else round
      val round1 = Math.round(d.v2)
      IntSize(i1, if (round1 >= 0) round1 else 0)
    }
    1 -> {
      p0 as Offset
      Unit
    }
    2 -> {
      val list = p0 as List<*>
      // Index 0 holds the scroll offset and index 1 is true for vertical, so a list saved in any
      // other order fails the casts.
      val orientation = if (list[1] as Boolean) Orientation.Vertical else Orientation.Horizontal
      val floatValue = list[0] as Float
      TextFieldScrollerPosition(orientation, floatValue)
    }
    3 -> {
      val view = p0 as View
      // API level 34 and above takes j, while earlier versions take g.
      if (Build.VERSION.SDK_INT >= 34) androidx.compose.foundation.text.input.internal.j(view)
      else androidx.compose.foundation.text.input.internal.g(view)
    }
    4 -> {
      p0 as ModalBottomSheetValue
      // Every sheet value is accepted, because the result is true whatever the value.
      true
    }
    5 -> {
      with(p0 as KeyframesSpec.KeyframesSpecConfig<Float>) {
        // The animation runs 1800 ms, with keyframes for 0f at 1000 ms and 1f at 1567 ms.
        durationMillis = 1800
        0f at 1000 using f
        1f at 1567
      }
      Unit
    }
    // Scales by 0.7, for example 10f becomes 7f.
    6 -> (p0 as Float) * 0.7f
    7 -> {
      p0 as SemanticsPropertyReceiver
      Unit
    }
    8 -> {
      val receiver = p0 as SemanticsPropertyReceiver
      val y1 = androidx.compose.foundation.gestures.y(2)
      val y2 = androidx.compose.foundation.gestures.y(2)
      receiver.horizontalScrollAxisRange = ScrollAxisRange(y1, y2)
      Unit
    }
    9 -> {
      (p0 as SemanticsPropertyReceiver).role = Role.RadioButton
      Unit
    }
    10 -> {
      (p0 as SemanticsPropertyReceiver).isContainer = true
      Unit
    }
    // Ignores its argument and always returns true.
    11 -> true
    12 -> {
      p0 as TypefaceResult.Immutable
      Unit
    }
    13 -> parseMySave(p0 as JSONObject)
    14 -> StoreFrontRewardUiModel.DailyDeals.fromProduct(p0 as DailyDealProduct)
    15 -> `ComposableSingletons$CarrierDrawerScreenKt`.mapCarrierText(p0 as String)
    16 -> formatDayCounterEvent(p0 as DayCounterEvent)
    17 -> StandpointTabViewModel.isStandpointItem(p0 as StreamAdapterItem)
    18 -> BaseSettingFragment.onDialogDismissed(p0 as DialogInterface)
    else -> pickerItemKey(p0 as Int)
  }
}
