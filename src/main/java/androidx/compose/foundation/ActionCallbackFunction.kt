/*
 * Bundles many unrelated one-argument callbacks into a single Function1 class. The integer a,
 * fixed at construction, selects a branch of the when. Each branch casts b to the type it needs
 * and acts on it, while the call argument o carries the event or value. Branches share no state
 * and need no call order, so each invoke stands alone. If a does not match the real types of b or
 * o, the cast throws a ClassCastException. Side-effect branches return Unit, except branch 20,
 * which returns null; the rest return the value they compute or get back from a helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.foundation

import android.view.View
import android.view.ViewGroup

import androidx.compose.animation.core.Transition
import androidx.compose.foundation.content.internal.dragAndDropRequestPermission
import androidx.compose.foundation.content.internal.getReceiveContentConfiguration
import androidx.compose.foundation.layout.ContextualFlowColumnOverflow
import androidx.compose.foundation.layout.FlowLayoutOverflowState
import androidx.compose.foundation.pager.PagerMeasureResult
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.currentAbsoluteScrollOffset
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.material.ba
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.tooling.animation.AnimationSearch
import androidx.lifecycle.MediatorLiveData
import androidx.paging.CombinedLoadStates

import com.quatador.mobile.platform.phoenix.core.IAccount
import com.valsatec.android.podcast.ui.audio.viewmodel.AudioViewModel
import com.valsatec.android.podcast.ui.podcast.viewmodel.PodcastViewModel
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardMoreViewHolder
import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.api.NtkApiClient
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.EmptyViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.disposableViewEffect
import com.yahoo.mobile.client.android.oldpilot.notification.driver.NotificationDriverDrawer
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingFragment

import kotlin.math.abs
import kotlin.math.roundToLong
import kotlin.ranges.coerceIn

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.ObjectSerializer

import org.json.JSONObject

/**
 * Single-argument callback that picks its behaviour by [a] and works on the bound object [b].
 */
class t0(
    @JvmField
    val b: Any?,
    @JvmField
    val a: Int
) : Function1<Any?, Any?> {
    /**
     * Values of a from 0 to 20 have their own branch; any other value, negative ones included,
     * falls through to the serializer branch at the end.
     */
    override fun invoke(o: Any?): Any? {
        return when (a) {
            0 -> {
                // The click action runs only while the node is enabled; a disabled node ignores
                // the call and still returns Unit.
                val node: AbstractClickableNode = b as CombinedClickableNode
                if (node.enabled) {
                    node.onClick.invoke()
                }
                Unit
            }
            // Returns a composable lambda built from the overflow state in o and the bound
            // three-argument function; the integer key and true go straight to
            // composableLambdaInstance.
            1 -> composableLambdaInstance(
                -800948529,
                true,
                ContextualFlowColumnOverflow.Companion.a(o as FlowLayoutOverflowState, b as Function3<*, *, *, *>)
            )
            2 -> {
                // Applies the scroll delta to the pager and returns the part actually consumed.
                val state = b as PagerState
                val f = o as Float
                // The original delta is kept as a Number so it can be returned unchanged when the
                // movement is not clamped.
                val number: Number = f
                var floatValue: Float = f
                val currentAbsoluteScrollOffset = state.currentAbsoluteScrollOffset()
                // Adds the leftover fraction held in i to the new delta, rounds to whole steps and
                // stores the new leftover back, so fractional deltas build up across calls instead
                // of being lost; e.g. i = 0.3 and a delta of 2.4 give 2.7, which rounds to 3 and
                // leaves -0.3 in i.
                val f1 = state.i + floatValue
                val roundToLong = f1.roundToLong()
                state.i = f1 - roundToLong
                // A delta smaller than 0.0001 in size skips all work and is returned as it came
                // in.
                if (!(abs(floatValue) < 0.0001f)) {
                    val l = currentAbsoluteScrollOffset + roundToLong
                    // The target offset is clamped to h_2..g, and coerceIn throws if h_2 exceeds
                    // g; with a current offset of 100, a step of 3 and a g of 101, the target 103
                    // becomes 101, so only 1 is consumed.
                    val coerceIn = l.coerceIn(state.h_2, state.g)
                    val clamped = l != coerceIn
                    val l1 = coerceIn - currentAbsoluteScrollOffset
                    val f2 = l1.toFloat()
                    state.j = f2
                    // J and K change only when the whole-step movement is non-zero: a positive
                    // step sets J and clears K, and a negative step does the reverse.
                    if (abs(l1) != 0L) {
                        state.J.value = f2 > 0.0f
                        state.K.value = f2 < 0.0f
                    }
                    var result: PagerMeasureResult? = null
                    val value = state.r.value
                    val i1 = l1.toInt()
                    // The stored measure result is copied with the negated step instead of being
                    // measured again.
                    val i2 = -i1
                    val result1 = value.copyWithScrollDeltaWithoutRemeasure(i2)
                    // The shifted copy is used only when the main result can be shifted and, if a
                    // second result b is held, that one can be shifted too; b is replaced only in
                    // that case, and any failure leaves result null.
                    if (result1 != null) {
                        val b1 = state.b
                        if (b1 != null) {
                            val result2 = b1.copyWithScrollDeltaWithoutRemeasure(i2)
                            if (result2 != null) {
                                state.b = result2
                                result = result1
                            }
                        } else {
                            result = result1
                        }
                    } else {
                        result = result1
                    }
                    // When a shifted result exists, it is applied, the scope is invalidated and m
                    // is incremented; otherwise the step goes to d, a remeasure is forced and l_2
                    // is incremented instead.
                    if (result != null) {
                        state.applyMeasureResult(result, state.a, true)
                        state.F.invalidateScope()
                        state.m++
                    } else {
                        state.d.applyScrollDelta(i1)
                        val remeasurement = state.remeasurement
                        remeasurement?.forceRemeasure()
                        state.l_2++
                    }
                    // When clamping cut the movement, the clamped whole-step amount is reported as
                    // consumed; otherwise the full original delta is reported, fraction included,
                    // e.g. 2.4 rather than 3.
                    floatValue = (if (clamped) l1 else number).toFloat()
                }
                floatValue
            }
            3 -> {
                val textFieldScrollerPosition = b as TextFieldScrollerPosition
                val fFloatValue2 = o as Float
                val f = textFieldScrollerPosition.offset
                val f2 = f + fFloatValue2
                var f3 = fFloatValue2
                // Clamps the new offset to 0..maximum and returns only the part of the delta
                // actually applied; with offset 10 and maximum 50, a delta of 45 is cut to 40 and
                // a delta of -15 to -10.
                if (f2 > textFieldScrollerPosition.maximum) {
                    f3 = textFieldScrollerPosition.maximum - f
                } else if (f2 < 0.0f) {
                    f3 = -f
                }
                textFieldScrollerPosition.offset += f3
                f3
            }
            4 -> {
                val dragAndDropEvent = o as DragAndDropEvent
                val textFieldDecoratorModifierNode = b as TextFieldDecoratorModifierNode
                // Permission for the dropped content is requested only when the node has a
                // receive-content configuration; otherwise the drop event is ignored.
                if (textFieldDecoratorModifierNode.getReceiveContentConfiguration() != null) {
                    dragAndDropRequestPermission(textFieldDecoratorModifierNode, dragAndDropEvent)
                }
                Unit
            }
            5 -> {
                val focusState = o as FocusState
                val selectionManager = b as SelectionManager
                // The check runs before hasFocus is overwritten, so onRelease fires only when
                // focus changes from held to lost, not on every unfocused event.
                if (!focusState.hasFocus && selectionManager.hasFocus) {
                    selectionManager.onRelease()
                }
                selectionManager.hasFocus = focusState.hasFocus
                Unit
            }
            6 -> {
                val graphicsLayerScope = o as GraphicsLayerScope
                // The State's value must be a Number; it is read on each call, so the alpha
                // follows the State's current value.
                graphicsLayerScope.alpha = ((b as State<*>).value as Number).toFloat()
                Unit
            }
            7 -> {
                val fontFamilyResolverImpl = b as FontFamilyResolverImpl
                // The request copy, made with null as its first constructor value, serves both as
                // the cache key and as the input to the loader lambda, and the cached result's
                // value is returned.
                val typefaceRequestCopy = (o as TypefaceRequest).copy(null)
                fontFamilyResolverImpl.c.runCached(
                    typefaceRequestCopy,
                    ba(1, fontFamilyResolverImpl, typefaceRequestCopy)
                ).value
            }
            8 -> {
                val transition = o as Transition<*>
                val animationSearch = b as AnimationSearch
                animationSearch.a.invoke().trackAnimatedVisibility(transition, animationSearch.b)
                Unit
            }
            9 -> {
                val placeable = b as Placeable
                with(o as Placeable.PlacementScope) {
                    // Places the captured placeable at the origin with zIndex 0; placeRelative
                    // mirrors the x position in right-to-left layouts.
                    placeable.placeRelative(0, 0, 0.0f)
                }
                Unit
            }
            // Branches 10 and 11 act only on the bound view model and ignore the call argument.
            10 -> {
                (b as AudioViewModel).pourData()
                Unit
            }
            11 -> {
                (b as PodcastViewModel).pourData()
                Unit
            }
            // Branches 12 to 19 pass the bound object and the argument to a static helper and
            // return whatever it returns.
            12 -> MCSStoreFrontRewardFragment.onYouMayLikeLoadStateChanged(
                b as MCSStoreFrontRewardFragment,
                o as CombinedLoadStates
            )
            13 -> StoreFrontRewardMoreViewHolder.configureClickableViews(
                b as StoreFrontRewardMoreViewHolder,
                o as ViewHolderEventHub
            )
            14 -> NtkApiClient.parseNtkItem(b as StreamAdapterItem.ThumbnailResolution, o as JSONObject)
            15 -> RushBuyViewModel.postResult(b as MediatorLiveData<*>, o as Result<*>)
            16 -> EmptyViewHolder.Companion.wrapView(b as ViewGroup, o as View)
            17 -> disposableViewEffect(b as View, o as DisposableEffectScope)
            18 -> NotificationDriverDrawer.onAccountChanged(b as NotificationDriverDrawer, o as IAccount)
            19 -> YMenuSettingFragment.onUserDefinedListChanged(b as YMenuSettingFragment, o as List<*>)
            // Calls a with the byte array and then n on the bound writer, in that order, and
            // returns null rather than Unit.
            20 -> {
                val writer = b as io.embrace.android.embracesdk.internal.network.http.h
                writer.a(o as ByteArray)
                writer.n()
                null
            }
            else -> {
                // Copies the serializer's b into the builder's annotations, replacing whatever
                // list the builder held.
                val serializer = b as ObjectSerializer<*>
                val builder = o as ClassSerialDescriptorBuilder
                builder.annotations = serializer.b
                Unit
            }
        }
    }
}
