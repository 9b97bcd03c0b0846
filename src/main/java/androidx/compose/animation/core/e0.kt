/*
 * Implements a one-argument function whose behaviour is fixed when it is built: a picks the
 * branch, and b holds the object that branch works on or forwards to. Each call to invoke switches
 * on a and casts both b and the argument p1 to the types that branch expects. It then computes a
 * value, changes b, or passes both to a helper. The instance keeps no state beyond its two fields,
 * so it can be invoked any number of times. A mismatched pairing of a and b is only caught when
 * invoke runs, where the cast throws.
 */
package androidx.compose.animation.core

import android.view.View
import androidx.compose.foundation.draganddrop.d
import androidx.compose.runtime.State
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import coil3.disk.DiskLruCache
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.maps.android.compose.`MapComposeViewRenderKt$rememberComposeUiViewRenderer$1$1`
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.quatador.mobile.ads.yahooaxidmanager.AaidUpdateThunk
import com.quatador.mobile.ads.yahooaxidmanager.Debug
import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.yahoo.mobile.client.android.abu.video.playerview.PlayerViewWeakReferencePool
import com.yahoo.mobile.client.android.newsearch.SearchControlFragment
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.ClipStreamFragment
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewmodel.ClipStreamViewModel
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.category.CategoryTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig
import com.yahoo.mobile.client.android.oldpilot.tv.VideoStreamFragment
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.SearchResultScreenListener
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.notifySortSelected
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import okhttp3.Call

/** Shared function object: [a] selects the behaviour, [b] is the value captured for it. */
class e0(
    @JvmField val b: Any?,
    @JvmField val a: Int
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Branches with no meaningful result yield Unit, because an assignment or a block ending
        // in Unit is the value of that when arm.
        return when (a) {
            // p1 must be a non-null Long, or the cast throws before b is called.
            0 -> (b as (Long) -> Any?)(p1 as Long)
            1 -> (b as d).q(p1 as DragAndDropEvent)
            // Stores p1 into the shared reference so that code holding the same Ref can read the
            // measured Placeable after this call.
            2 -> {
                (b as Ref.ObjectRef<Any>).element = p1 as Placeable
            }
            // Every placeable lands at the same origin, in list order. placeRelative mirrors x in
            // right-to-left layouts, so 0 means the start edge.
            3 -> {
                val placeables = b as ArrayList<*>
                val scope = p1 as Placeable.PlacementScope
                for (element in placeables) {
                    with(scope) { (element as Placeable).placeRelative(0, 0) }
                }
            }
            // The state is read on every call, so later Dp changes are picked up. For example,
            // 8.dp at density 2.5 rounds to 20 px and gives IntOffset(20, 0).
            4 -> IntOffset((p1 as Density).roundToPx((b as State<Dp>).value), 0)
            // p1 is ignored; the call only sets the flag on the captured cache.
            5 -> {
                (b as DiskLruCache).n_2 = true
            }
            6 -> `MapComposeViewRenderKt$rememberComposeUiViewRenderer$1$1`.a(p1 as View, b as () -> Unit)
            7 -> {
                val global = b as Global
                // A null info is allowed; both id and the limit flag then become null and are
                // still passed on.
                val info = p1 as AdvertisingIdClient.Info?
                val id = info?.id
                val isLimitAdTrackingEnabled = info?.isLimitAdTrackingEnabled
                try {
                    // Exceptions from the action are logged and swallowed, so this branch always
                    // returns Unit to its caller.
                    global.graph.action(null, AaidUpdateThunk(global, id, isLimitAdTrackingEnabled))
                } catch (exception: Exception) {
                    Debug.logException(Global.TAG, "Failed to update AAID fetch complete, error", exception)
                }
                Unit
            }
            8 -> {
                // p1 is ignored; only the captured call is cancelled.
                val call = b as Call
                try {
                    call.cancel()
                } catch (e: Throwable) {
                    // failures while cancelling are ignored
                }
                Unit
            }
            // Branches from here on forward to helpers, passing b as the first argument and p1
            // cast to the helper's parameter type.
            9 -> PlayerViewWeakReferencePool.refersToView(b as PlayerView, p1 as WeakReference<*>)
            10 -> SearchControlFragment.onKeywordChanged(b as SearchControlFragment, p1 as String)
            11 -> ClipStreamFragment.updateStateViews(b as ClipStreamFragment, p1 as ClipStreamViewModel.State)
            12 -> FirstScreenController.runExplorelandEntryTask(b as FirstScreenController, p1 as Function1<Any?, Any?>)
            13 -> MyTabViewModel.onAccountChanged(b as MyTabViewModel, p1 as IAccount)
            14 -> CategoryTabViewModel.onSmAdLoaded(b as CategoryTabViewModel, p1 as SMAdPlacement)
            15 -> LifeToolsFragment.onAccountChanged(b as LifeToolsFragment, p1 as IAccount)
            16 -> OnboardingFragment.onPageCountChanged(b as OnboardingFragment, p1 as OnboardingStepConfig.PageCount)
            // The else arm takes every other value of a, including negatives and anything above
            // 17.
            17 -> VideoStreamFragment.onStreamLoaded(b as VideoStreamFragment, p1 as List<*>)
            else -> notifySortSelected(b as SearchResultScreenListener, p1 as Int)
        }
    }
}
