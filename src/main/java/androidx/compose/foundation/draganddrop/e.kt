/*
 * Bundles many unrelated one-argument callbacks into one class, where the constructor fixes a
 * captured object b and a selector a. Each invoke casts b and the argument to the types its branch
 * expects and runs only that branch. Branches 0 to 7 cover drag shadows, pointer drags, text
 * substitution, disposal handles, popup anchoring, sheet stretching and indicator drawing, and
 * branches 8 to 15 hand b and the argument to static helpers. A selector paired with the wrong
 * argument or b type fails with ClassCastException at the cast.
 */
package androidx.compose.foundation.draganddrop

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.selection.`SelectionContainerKt$SelectionContainer$lambda$14$lambda$13$$inlined$onDispose$1`
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.material.internal.ExposedDropdownMenuPopup_androidKt
import androidx.compose.material.internal.PopupLayout
import androidx.compose.material3.IndicatorLineNode
import androidx.compose.material3.LocalShapes
import androidx.compose.material3.SheetState
import androidx.compose.material3.TooltipState
import androidx.compose.material3.fromToken
import androidx.compose.material3.internal.`BasicTooltipKt$BasicTooltipBox$lambda$4$lambda$3$$inlined$onDispose$1`
import androidx.compose.material3.s9
import androidx.compose.material3.tokens.FilledTextFieldTokens
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelViewModel
import com.yahoo.mobile.client.android.newsearch.SearchControlFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabViewModel
import com.yahoo.mobile.client.android.oldpilot.myfollow.MyFollowFragment
import com.yahoo.mobile.client.android.oldpilot.myfollow.MyFollowViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragment
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationPayload
import com.yahoo.mobile.client.android.oldpilot.settings.lifetools.LifeToolsSettingFragment
import com.yahoo.mobile.client.android.oldpilot.settings.lifetools.LifeToolsSettingFragmentLocationDialog
import com.yahoo.mobile.client.android.oldpilot.tv.VideoStreamFragment
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

class e(@JvmField val b: Any, @JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Any selector above 15 falls to the final branch, which treats b as a channel and cancels
        // it with the argument as cause.
        when (a) {
            0 -> {
                val ds = p1 as DrawScope
                (b as CacheDrawScopeDragShadowCallback).drawDragShadow(ds)
                return Unit
            }
            1 -> {
                val change = p1 as PointerInputChange
                val function = b as Function2<PointerInputChange, Offset, Unit>
                // positionChange is the movement since the previous event, so the callback
                // receives deltas: a pointer going from (10,10) to (13,8) passes (3,-2). Consuming
                // the change afterwards marks it as handled for other pointer handlers.
                function.invoke(change, change.positionChange())
                change.consume()
                return Unit
            }
            2 -> {
                val state = b as MutableState<Any?>
                val value = p1 as TextAnnotatedStringNode.TextSubstitutionValue
                // Keeps the state in step with the text on display: the substitution while the
                // flag is set, the original otherwise.
                state.value = if (value.isShowingSubstitution) value.substitution else value.original
                return Unit
            }
            3 -> {
                val scope = p1 as DisposableEffectScope
                // The scope argument is unused, and a new disposal object wrapping the
                // SelectionManager is built on each call.
                return `SelectionContainerKt$SelectionContainer$lambda$14$lambda$13$$inlined$onDispose$1`(b as SelectionManager)
            }
            4 -> {
                val coordinates = p1 as LayoutCoordinates
                val layout = b as PopupLayout
                val local = ExposedDropdownMenuPopup_androidKt.a
                // The !! throws if these coordinates have no parent, and the bounds measured are
                // the parent's, not this node's.
                val parent = coordinates.parentLayoutCoordinates!!
                val size = parent.size
                val positionInWindow = parent.positionInWindow()
                // The window position is rounded to whole pixels, so (10.6, 4.4) becomes (11, 4),
                // and it is then paired with the parent's size to form integer bounds.
                val offset = IntOffset(positionInWindow.x.roundToInt(), positionInWindow.y.roundToInt())
                val rect = IntRect(offset, size)
                layout.g.value = rect
                layout.updatePosition()
                return Unit
            }
            5 -> {
                val placementScope = p1 as GraphicsLayerScope
                val state = b as SheetState
                val offset = state.anchoredDraggableState.offset
                val minAnchor: Float = state.anchoredDraggableState.anchors.minAnchor()
                // Distance the sheet is dragged beyond its top anchor; the layer shrinks vertically to absorb it
                val extra = if (offset < minAnchor) minAnchor - offset else 0f
                // Worked case: with height 1000, offset 900 and minAnchor 1000, extra is 100, so
                // scaleY = 1 / (1100 / 1000) ≈ 0.909. With no overshoot the scale stays 1.
                placementScope.scaleY = if (extra > 0f) 1 / ((placementScope.size.height + extra) / placementScope.size.height) else 1f
                // Pivoting at the top centre keeps the top edge fixed while the bottom moves up as
                // the scale shrinks.
                placementScope.transformOrigin = TransformOrigin(0.5f, 0f)
                return Unit
            }
            6 -> {
                val cds = p1 as CacheDrawScope
                val node = b as IndicatorLineNode
                // The thickness is converted to pixels inside the cache scope, so that scope's
                // density applies.
                val toPx = with(cds) { node.B.value.toPx() }
                val path = Path()
                val outline = node.A
                // When node.A is null, the outline falls back to the filled text-field container
                // shape from LocalShapes, created at the current size and layout direction.
                path.addOutline((if (outline != null) outline else node.currentValueOf(LocalShapes).fromToken(FilledTextFieldTokens.ContainerShape)).createOutline(cds.size, cds.layoutDirection, cds))
                val path2 = Path()
                // A full-width strip covering the bottom toPx pixels: a height of 56 and a
                // thickness of 2 give the band from 54 to 56.
                path2.addRect(Rect(0f, cds.size.height - toPx, cds.size.width, cds.size.height))
                // Intersecting with the shape trims the strip wherever the outline curves, so the
                // strip follows the shape's bottom corners.
                val path3 = path2.and(path)
                // The paths are built in the cache scope, so they are rebuilt only when the size
                // or the state read here changes, not on every frame.
                return cds.onDrawWithContent(s9(path3, node))
            }
            7 -> {
                val scope = p1 as DisposableEffectScope
                return `BasicTooltipKt$BasicTooltipBox$lambda$4$lambda$3$$inlined$onDispose$1`(b as TooltipState)
            }
            // Selectors 8 to 15 forward b and the argument to a static helper and return its
            // result unchanged.
            8 -> return MemberPanelViewModel.onListLoaded(b as MemberPanelViewModel, p1 as List<Any?>)
            9 -> return SearchControlFragment.onQueryChanged(b as SearchControlFragment, p1 as String)
            10 -> return MyTabViewModel.toPullToRefreshViewState(b as MyTabViewModel, p1 as List<Any?>)
            11 -> return MyFollowFragment.onLoadingStateChanged(b as MyFollowFragment, p1 as MyFollowViewModel.LoadingState)
            12 -> return NewslandFragment.onTabListResult(b as NewslandFragment, p1 as Result<Any?>)
            13 -> return MessageSubscribeManager.retryPayload(b as MessageSubscribeManager, p1 as NotificationPayload)
            14 -> return LifeToolsSettingFragmentLocationDialog.onPermissionResult(b as LifeToolsSettingFragment, p1 as Boolean)
            15 -> return VideoStreamFragment.onTitleChanged(b as VideoStreamFragment, p1 as String)
            else -> {
                (b as ReceiveChannel<*>).cancelConsumed(p1 as Throwable?)
                return Unit
            }
        }
    }
}
