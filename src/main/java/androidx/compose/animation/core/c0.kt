/*
 * Bundles ten unrelated one-argument callbacks into one class. invoke switches on [a], casts the
 * captured values [b] and [c] to the types that body expects, casts the argument the same way, and
 * then runs the body or forwards to a static handler. Bodies 0 and 1 react to animation frames, 2
 * builds a magnifier modifier and 3 sets a content description. The rest pass the argument and
 * both captures to helpers and return their result. Any [a] outside 0–8 runs the last body, and
 * captures that don't match [a] fail with ClassCastException at the first cast.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.Magnifier_androidKt
import androidx.compose.foundation.PlatformMagnifierFactory
import androidx.compose.foundation.gestures.TransformScope
import androidx.compose.foundation.gestures.q
import androidx.compose.foundation.gestures.s1
import androidx.compose.foundation.text.selection.a1
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Density
import androidx.navigation.NavHostController
import androidx.sqlite.SQLiteConnection
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.common.taskqueue.Request
import com.yahoo.mobile.client.android.abu.common.taskqueue.UiTaskQueue
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelViewModel
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserBookmarkDao_Impl
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserBookmarkEntity
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.TrainerTimerActivityKt
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTabListKt
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import org.json.JSONObject
import kotlin.jvm.internal.Ref

// Shared function object: [a] selects the body, [b] and [c] are its captured values.
class c0(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
) : Function1<Any?, Any?> {
    /**
     * Bodies 0, 1 and 3 return Unit; every other body returns whatever its delegated call
     * produces.
     */
    override fun invoke(p0: Any?): Any? {
        when (a) {
            0 -> {
                val action = b as (Any?, Any?) -> Unit
                val converter = c as TwoWayConverter<Any?, AnimationVector>
                val anim = p0 as AnimationScope<Any?, AnimationVector>
                // Reports each frame to the captured action with the current value unchanged and
                // the velocity converted back from vector form through the captured converter, so
                // the action gets velocity in the value's own type.
                action(anim.value, converter.convertFromVector(anim.velocityVector))
                return Unit
            }
            1 -> {
                // Body 1 applies an animated transform as deltas: the captured reference holds the
                // previous frame's value, and each call sends only the change since then.
                val oldTransformData = b as Ref.ObjectRef<q>
                val transformState = c as TransformScope
                val anim = p0 as AnimationScope<q, AnimationVector4D>

                // Scale is the ratio of the current field a to the previous one, so previous 2f
                // and current 3f give 1.5f; a previous 0f gives 1f instead of dividing by zero.
                val scale = if (oldTransformData.element.a == 0f) {
                    1f
                } else {
                    anim.value.a / oldTransformData.element.a
                }

                // Rotation is the plain difference of field c, so 30f followed by 45f sends 15f.
                val rotation = anim.value.c - oldTransformData.element.c
                val panX = anim.value.b
                val panY = oldTransformData.element.b
                // The offset sent is the current b minus the previous b, so panning also arrives
                // as a per-frame delta.
                transformState.transformBy_d_4ec7I(scale, Offset.minus_MK_Hz9U(panX, panY), rotation)
                // This is stored only after transformBy, so the next frame's deltas are measured
                // from this one; without it each frame would reapply the whole change since the
                // start.
                oldTransformData.element = anim.value

                return Unit
            }
            2 -> {
                val currentDensity = b as Density
                val sourceCenter = c as MutableState<Offset>
                // The argument must be a Function0, and it is passed on along with the captured
                // density and state; the magnifier is built on an empty Modifier with the factory
                // for the current platform.
                return Magnifier_androidKt.`magnifier_jPUL71Q$default`(
                    Modifier.Companion_2,
                    a1(p0 as Function0<*>, 0),
                    null,
                    s1(4, currentDensity, sourceCenter),
                    0f,
                    true,
                    0L,
                    0f,
                    0f,
                    false,
                    PlatformMagnifierFactory.Companion_2.getForCurrentPlatform(),
                    490,
                    null,
                )
            }
            3 -> {
                val label = b as String
                val icon = c as String
                val receiver = p0 as SemanticsPropertyReceiver
                // Joins label and icon with a comma and a space, so "Play" and "icon" give "Play,
                // icon".
                SemanticsPropertiesKt.setContentDescription(receiver, "$label, $icon")
                return Unit
            }
            4 -> {
                val queue = b as UiTaskQueue
                val task = c as Request
                val isFavorited = p0 as Boolean
                // The argument must be a non-null Boolean or the cast throws; it is forwarded with
                // the captured queue and request.
                return UiTaskQueue.onRequestResult(queue, task, isFavorited)
            }
            5 -> {
                val viewModel = b as MemberPanelViewModel
                val consumer = c as Function1<*, *>
                val result = p0 as Result<*>
                return MemberPanelViewModel.onMemberResult(viewModel, consumer, result)
            }
            6 -> {
                val dao = b as BrowserBookmarkDao_Impl
                val entity = c as BrowserBookmarkEntity
                val connection = p0 as SQLiteConnection
                // Only the dao and entity are fixed when this object is built; the connection is
                // supplied by the caller on each call.
                return BrowserBookmarkDao_Impl.writeBookmark(dao, entity, connection)
            }
            7 -> {
                val preset = b as WorkoutPreset
                val navController = c as NavHostController
                val messageId = p0 as Long
                // The Long argument is forwarded as the third parameter, after the captured preset
                // and controller.
                return TrainerTimerActivityKt.navigateWithPreset(preset, navController, messageId)
            }
            8 -> {
                val tempList = b as LinkedHashMap<*, *>
                val ids = c as Map<*, *>
                val obj = p0 as JSONObject
                // Every JSONObject passed in is handed over with the same two captured maps, so
                // repeated calls on one instance share them.
                return NewslandTabListKt.putMappedTab(tempList, ids, obj)
            }
            else -> {
                // This body is reached for any [a] other than 0–8.
                val manager = b as MessageSubscribeManager
                val block = c as (Exception) -> Unit
                val exception = p0 as Exception
                return MessageSubscribeManager.onSubscribeError(manager, block, exception)
            }
        }
    }
}
