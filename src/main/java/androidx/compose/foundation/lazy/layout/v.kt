/*
 * Bundles seventeen small one-argument functions into one class: the integer a picks the body and
 * b is the value captured when the object is built. Whoever constructs v must pair each a with a b
 * of the type that branch casts to; a mismatch, or an argument of the wrong type, throws
 * ClassCastException at call time. Branches 0 to 3 and the fallback compute their result here,
 * while 4 to 15 only cast and forward b and the argument to a function defined elsewhere. Any a
 * outside 0 to 15 reaches the map-entry fallback.
 */
package androidx.compose.foundation.lazy.layout

import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResult
import androidx.compose.material.DismissState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.tooling.ShadowViewInfo
import androidx.compose.ui.unit.IntOffset
import com.yahoo.mobile.client.android.abu.common.app.SuperAppMainTab
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyFragment
import com.yahoo.mobile.client.android.oldpilot.mainnavigation.decorator.TabTipController
import com.yahoo.mobile.client.android.oldpilot.mysave.MySaveListFragment
import com.yahoo.mobile.client.android.oldpilot.mysave.MySaveListViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier.CarrierDrawer
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator.notifyDateChanged
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.onCalendarResult
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.SearchVideoControlFragment
import com.yahoo.mobile.client.android.traffic.bike.BikeComposeActivity
import com.yahoo.mobile.client.android.traffic.railway.ui.setLongStateValue
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper
import kotlin.math.roundToInt

/** Shared one-argument function; [a] selects the body to run and [b] is the captured value. */
class v(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? = when (a) {
        // Scans indices 0 until itemCount of the object returned by o, comparing each key with the
        // argument by equals, and returns the first matching index or -1. Example: keys a, b, c
        // with argument b give 1; an empty provider always gives -1.
        0 -> (b as LazyLayoutSemanticsModifierNode).o.invoke().let { provider ->
            (0 until provider.itemCount).firstOrNull { provider.getKey(it) == argument } ?: -1
        }
        // Rounds the float offset to the nearest whole pixel for the x axis and always uses 0 for
        // y, so -3.4 becomes IntOffset(-3, 0).
        1 -> IntOffset((b as DismissState).offset.value.roundToInt(), 0)
        // Ignores the pair's first element and yields true when calling a() on the second element
        // gives a value that is not equal to b.
        2 -> (argument as Pair<*, *>).let { (_, info) ->
            (info as ShadowViewInfo).a() != b as ShadowViewInfo
        }
        // Places the captured placeable at the origin of the placement scope passed in and returns
        // Unit.
        3 -> (b as Placeable).let { placeable -> with(argument as Placeable.PlacementScope) { placeable.place(0, 0) } }
        // From this branch through 15, each body only casts b and the argument and passes them on;
        // the result is whatever the target function returns.
        4 -> AbuBrowserActivity.mimeTypeForAcceptType(b as MimeTypeMap, argument as String)
        5 -> MCSStoreFrontRewardFragment.registerHotKeywordClickListeners(b as MCSStoreFrontRewardFragment, argument as AdapterEventHub)
        6 -> RushBuyFragment.onDeepLinkUrl(b as RushBuyFragment, argument as String)
        7 -> TabTipController.matchesTab(b as SuperAppMainTab, argument as TabTipController.TapTipStrategy)
        8 -> MySaveListFragment.onViewStateChanged(b as MySaveListFragment, argument as MySaveListViewModel.State)
        9 -> CarrierDrawer.onCarrierNumberSubmitted(b as CarrierDrawer, argument as String)
        // Here b is a function taking a Long, and the argument must be a Long.
        10 -> notifyDateChanged(b as Function1<Long, Unit>, argument as Long)
        11 -> onCalendarResult(b as CompletionViewModel, argument as ActivityResult)
        12 -> TabPreferenceSegmentFragment.onCanRestoreChanged(b as TabPreferenceSegmentFragment, argument as Boolean)
        13 -> SearchVideoControlFragment.onKeywordInput(b as SearchVideoControlFragment, argument as String)
        14 -> BikeComposeActivity.onBikeMapDisplayLayerChanged(b as BikeComposeActivity, argument as SettingsHelper.BikeMapDisplayLayer)
        // b must be a MutableState holding a Long, and the argument is the new Long value.
        15 -> setLongStateValue((b as MutableState<Long>), (argument as Long))
        else -> (argument as Map.Entry<*, *>).let { (key, value) -> "${if (key === b) "(this Map)" else key.toString()}=${if (value === b) "(this Map)" else value.toString()}" }
    }
}
