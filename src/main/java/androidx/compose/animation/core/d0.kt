/*
 * Thirteen one-argument callbacks share this class; [a] chooses the body, and any value above 11
 * runs the last one. Each body reads the single captured value [b] as the type it needs, and the
 * constructor takes [b] before [a]. The bodies report animation frames, place measured children,
 * run an IME action, convert a density value, compare snackbar data, show an error toast, or
 * forward to fragment and parsing helpers.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.material.ModalBottomSheetKt
import androidx.compose.material.SnackbarData
import androidx.compose.material.l4
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Density
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.follow.utils.ToastUtilsKt
import com.valsatec.android.podcast.ui.discover.fragment.DiscoverPageFragment
import com.yahoo.mobile.client.android.newsearch.SearchControlFragment
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTabListKt
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig
import kotlinx.serialization.KSerializer
import org.json.JSONObject

// Shared function object: [a] selects the body, [b] is its captured value.
class d0(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (a) {
            0 -> {
                val block = b as (Any?, Any?) -> Unit
                val anim = p1 as AnimationScope<Any?, AnimationVector>
                // The velocity must be an AnimationVector1D and is unwrapped to a plain Float, so
                // this body fits only single-value animations and throws ClassCastException on any
                // other vector.
                block.invoke(anim.value, (anim.velocityVector as AnimationVector1D).value)
                return Unit
            }
            1 -> {
                val list = b as MutableVector<MeasureResult>
                val scope = p1 as Placeable.PlacementScope
                // Places the children of each stored measure result in vector order, so later
                // results are placed after earlier ones.
                list.forEach { measureResult ->
                    measureResult.placeChildren()
                }
                return Unit
            }
            2 -> {
                val state = b as LegacyTextFieldState
                val action = p1 as ImeAction
                return state.r.runAction_KlQnJC8(action.unbox_impl())
            }
            3 -> {
                val density = b as Density
                p1 as Float
                // The Float argument is only type-checked; the result depends on the captured
                // density alone, so every call on one instance returns the same pixel value.
                val px = density.toPx_0680j_4(ModalBottomSheetKt.a)
                return px
            }
            4 -> {
                val data = b as SnackbarData
                val item = p1 as l4
                return item.a == data
            }
            5 -> {
                val proxyRef = b as DiscoverPageFragment
                // The message shows only for a non-null error, and only while the fragment still
                // has both a view and a context; otherwise the call does nothing.
                val error = p1 as PCTError?
                if (error != null) {
                    (proxyRef.view)?.let { view ->
                        proxyRef.context?.let { context ->
                            ToastUtilsKt.showLoadingErrorMessage(context, view)
                        }
                    }
                }
                return Unit
            }
            6 -> {
                // Bodies 6 to 11 pass the captured object and the cast argument straight to a
                // static helper and return its result unchanged.
                return SearchControlFragment.onSearchText(b as SearchControlFragment, p1 as String)
            }
            7 -> {
                return FirstScreenController.withCallback(b as FirstScreenController, p1 as Function1<*, *>)
            }
            8 -> {
                return NewslandFragment.onTabKey(b as NewslandFragment, p1 as String)
            }
            9 -> {
                return LifeToolsFragment.onToolsLoaded(b as LifeToolsFragment, p1 as List<*>)
            }
            10 -> {
                return NewslandTabListKt.putTab(b as LinkedHashMap<*, *>, p1 as JSONObject)
            }
            11 -> {
                return OnboardingFragment.showStep(b as OnboardingFragment, p1 as OnboardingStepConfig.OnboardingStep)
            }
            else -> {
                // The list argument is only type-checked, and the captured serializer is returned
                // as is, whatever the list holds.
                val serializer = b as KSerializer<*>
                p1 as List<*>
                return serializer
            }
        }
    }
}
