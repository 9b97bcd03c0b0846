/*
 * Implements a one-argument function whose body is chosen by the integer a, fixed at construction,
 * from twenty-one branches. Each branch casts the captured b and the call argument p1 to the types
 * it needs, so a wrong type throws ClassCastException. Some branches compute and return a value,
 * some only act on b or p1, and the latter fall through to the shared Unit return at the end. This
 * lets a single class stand for many unrelated callbacks: semantics blocks, layout placement,
 * disposable effects, state observers and reflective construction.
 */
package androidx.compose.foundation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.layout.FlowLayoutOverflowState
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.material3.ModalWideNavigationRailDialogWrapper
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.tooling.animation.AnimationSearch
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.RawWorkInfoDao_Impl
import com.valsatec.android.podcast.ui.search.SearchControlFragment
import com.valsatec.android.podcast.ui.search.SearchControlViewModel
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfiguration
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.viewstate.SimpleStoreFrontViewState
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardYouMayLikeViewHolder
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.StockViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.standpoint.StandpointTabViewModel
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingFragment
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingFragment
import java.lang.reflect.Constructor
import java.util.Objects

/**
 * One-argument function that runs one of several small bodies, selected by [a],
 * with the captured value [b].
 */
class d1(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {
    /**
     * Values 0 to 19 have their own branches, and any other value falls to the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (a) {
            0 -> {
                p1 as SemanticsPropertyReceiver
                // Marks the node as an image described by the captured text, so b must be a String
                // in this branch.
                p1.contentDescription = b as String
                p1.role = Role.Image
            }
            1 -> {
                val content = b as Function3<Any?, Composer, Int, Unit>
                p1 as FlowLayoutOverflowState

                // Returns a composable lambda that calls content with the overflow state p1 as its
                // first argument and passes the composer and changed flags through unchanged.
                return composableLambdaInstance(-628801663, true) { composer: Composer, changed: Int ->
                    content(p1, composer, changed)
                }
            }
            2 -> {
                p1 as Int
                // Ignores the index and returns the captured b, so every Int maps to the same
                // value.
                return b
            }
            3 -> {
                b as TextFieldDecoratorModifierNode
                p1 as DragAndDropEvent

                // The event is not read; any drag-and-drop event just triggers e on the node.
                b.e()
            }
            4 -> {
                b as SelectionManager
                p1 as Long

                // Acts only when p1 is a key of the subselections map; for any other id nothing
                // happens. When it acts, Unit is written to n before c and d run.
                if (b.a.subselections.containsKey(p1)) {
                    b.n.value = Unit
                    b.c()
                    b.d()
                }
            }
            5 -> {
                b as Density
                p1 as Float

                with(b) {
                    // Ignores the Float and returns 56 dp in pixels at b's density; at density 2.0
                    // that is 112 px.
                    return 56.dp.toPx()
                }
            }
            6 -> {
                val placeable = b as Placeable
                p1 as Placeable.PlacementScope

                // Places the measured content at offset (0, 0), the top-left corner of the layout.
                with(p1) { placeable.place(0, 0) }
            }
            7 -> {
                b as ModalWideNavigationRailDialogWrapper
                p1 as DisposableEffectScope

                // The dialog is shown when the effect enters the composition and dismissed in the
                // returned onDispose, so it stays visible only while the effect is active.
                b.show()

                return p1.onDispose { b.dismiss() }
            }
            8 -> {
                p1 as GraphicsLayerScope

                // The state is read inside the graphics layer block, and its numeric value,
                // converted to Float, becomes the layer alpha.
                p1.alpha = (b as State<Number>).value.toFloat()
            }
            9 -> {
                b as Function1<Any?, Any?>
                p1 as List<Any?>

                val map = mutableMapOf<String, Any?>()
                // p1 must alternate keys and values, so an odd length leaves the last key without
                // a value and throws IllegalStateException.
                if (p1.size % 2 != 0) {
                    error("non-zero remainder")
                }

                // For example, ["x", 1, "y", 2] gives {x=1, y=2}. A repeated key keeps the later
                // value, and a key that is not a String throws ClassCastException.
                for (index in 0 until p1.size step 2) {
                    map[p1[index] as String] = p1[index + 1]
                }

                // The finished map is passed to the captured function, and its result becomes the
                // return value.
                return b(map)
            }
            10 -> {
                b as AnimationSearch
                p1 as AnimationSearch.InfiniteTransitionSearchInfo

                // Registers the infinite transition that was found with the object returned by
                // b.a().
                b.a().trackInfiniteTransition(p1)
            }
            11 -> {
                b as RawWorkInfoDao_Impl
                p1 as HashMap<String, ArrayList<String>>

                b.b(p1)
            }
            12 -> {
                b as SearchControlFragment
                p1 as SearchControlViewModel.State?
                Objects.toString(p1)
                // The keyword is read once, before branching, and passed to updateState in both
                // the ENTRY and RESULT cases.
                val keyword = b.viewModel.keyword.value

                when (p1) {
                    SearchControlViewModel.State.ENTRY -> b.updateState(SearchControlViewModel.State.ENTRY, keyword)
                    // For RESULT, the soft keyboard is hidden from the focused view when the
                    // fragment has an activity. The search bar then drops focus and highlights its
                    // input before the state switches. Null and other states change nothing.
                    SearchControlViewModel.State.RESULT -> {
                        val a = b.activity
                        if (a != null) {
                            val imm = a.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                            a.currentFocus?.let { v -> imm.hideSoftInputFromWindow(v.windowToken, 0 /* flags */) }
                        }
                        b.searchBarView.clearFocus()
                        b.searchBarView.highlightInput()
                        b.updateState(SearchControlViewModel.State.RESULT, keyword)
                    }
                    else -> {}
                }
            }
            13 -> {
                b as MCSStoreFrontRewardFragment
                p1 as SimpleStoreFrontViewState

                // Branches 13 to 19 each forward b and p1 to one method and return what that
                // method returns.
                return MCSStoreFrontRewardFragment.updateGeneralState(b, p1)
            }
            14 -> {
                b as RecyclerView

                p1 as ViewHolderConfiguration

                return StoreFrontRewardYouMayLikeViewHolder.applyConfiguration(b, p1)
            }
            15 -> {
                b as MyTabFragment
                p1 as MyTabViewModel.LoadingState

                return MyTabFragment.onLoadingStateChanged(b, p1)
            }
            16 -> {
                b as ViewGroup
                p1 as View

                return StockViewHolder.addViewToGroup(b, p1)
            }
            17 -> {
                b as StandpointTabViewModel
                p1 as List<*>

                return StandpointTabViewModel.updateTabs(b, p1)
            }
            18 -> {
                b as BaseSettingFragment
                p1 as List<*>

                return BaseSettingFragment.updateSettingItems(b, p1)
            }
            19 -> {
                b as YMenuSettingFragment
                p1 as Throwable

                return YMenuSettingFragment.onEditError(b, p1)
            }
            else -> {
                b as Constructor<Any>
                p1 as Throwable

                // Any other a builds a Throwable reflectively by passing p1 to the captured
                // constructor. newInstance throws if the constructor cannot take that argument or
                // throws itself.
                return b.newInstance(p1) as Throwable
            }
        }
        // Reached only by branches without a return of their own, which all yield Unit.
        return Unit
    }
}
