/*
 * Helpers for a linear value map, fixed runs of Compose PathBuilder segments, string joining and
 * formatting, storing a Dp value for inspection and registering an algorithm class name with a
 * provider. The path helpers share no state: each works on the builder it is given, so the pen
 * position after one call is where the next call starts. The instance side implements four
 * callback interfaces and hands each call to a function on another class, casting the argument
 * where that function needs a narrower type.
 */
package _COROUTINE

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.compose.ui.unit.Dp

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.yahoo.mobile.client.android.abu.notification.ShadowfaxSdkManager

import java.util.Arrays

import kotlin.jvm.internal.Intrinsics

import org.apache.commons.lang3.function.FailableObjLongConsumer
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

class a_2 : SuccessContinuation<Any?, Any?>, ObjectConstructor<Any?>, OnCompleteListener<Any?>, FailableObjLongConsumer<Any?, Exception> {
    companion object {
        @JvmStatic
        fun b(x: Double, inMin: Double, scale: Double, outMin: Double): Double {
            // Maps x from one range onto another by offset and scale; for example x = 5, inMin =
            // 2, scale = 3, outMin = 1 gives (5 - 2) * 3 + 1 = 10.
            return (x - inMin) * scale + outMin
        }

        @JvmStatic
        fun c(startX: Float, startY: Float, firstX: Float, firstY: Float, secondY: Float): PathBuilder {
            // The last argument is used as a relative horizontal distance, so start (0,0), firstX
            // 10, firstY 5, secondY 3 draws from (0,0) to (10,0), then (10,5), then (13,5).
            val pathBuilder = PathBuilder()
            pathBuilder.moveTo(startX, startY)
            pathBuilder.horizontalLineTo(firstX)
            pathBuilder.verticalLineToRelative(firstY)
            pathBuilder.horizontalLineToRelative(secondY)
            return pathBuilder
        }

        @JvmStatic
        fun d(dp: Float, properties: ValueElementSequence, unit: String, inspectorInfo: InspectorInfo): ValueElementSequence {
            // The Dp goes into the given sequence, but the returned sequence is read from the
            // inspector.
            properties.set(unit, Dp(dp))
            return inspectorInfo.properties
        }

        @JvmStatic
        fun e(first: String, second: String): String {
            return StringBuilder(first).append(second).toString()
        }

        @JvmStatic
        fun f(args: Array<Any>, size: Int, format: String, expression: String): String {
            // Arrays.copyOf keeps only the first size arguments, or pads with nulls when size is
            // larger than the array; a negative size throws.
            val result = String.format(format, *Arrays.copyOf(args, size))
            Intrinsics.checkNotNullExpressionValue(result, expression)
            return result
        }

        @JvmStatic
        fun g(first: String, second: String, third: String): StringBuilder {
            return StringBuilder(first).append(second).append(third)
        }

        @JvmStatic
        fun h(prefix1: String, algo: String, prefix2: String, builder: StringBuilder, provider: ConfigurableProvider): StringBuilder {
            builder.append(prefix1)
            // The caller's builder is changed in place, and its whole text after prefix1 is added
            // becomes the class name registered for algo; the returned builder starts over with
            // prefix2.
            provider.addAlgorithm(algo, builder.toString())
            return StringBuilder().append(prefix2)
        }

        @JvmStatic
        fun i(pathBuilder: PathBuilder, dy: Float, dx1: Float, dy1: Float, dx2: Float) {
            pathBuilder.verticalLineTo(dy)
            pathBuilder.horizontalLineTo(dx1)
            pathBuilder.verticalLineToRelative(dy1)
            pathBuilder.horizontalLineToRelative(dx2)
        }

        @JvmStatic
        fun j(pathBuilder: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float) {
            pathBuilder.lineTo(x1, y1)
            pathBuilder.horizontalLineToRelative(x2)
            pathBuilder.verticalLineTo(y2)
        }

        @JvmStatic
        fun k(pathBuilder: PathBuilder, dragAmount: Float, startX: Float, currentX: Float, dy: Float) {
            pathBuilder.verticalLineTo(dragAmount)
            // close ends the current subpath and moveTo starts a new one, so the last relative
            // line is measured from (startX, currentX).
            pathBuilder.close()
            pathBuilder.moveTo(startX, currentX)
            pathBuilder.verticalLineToRelative(dy)
        }

        @JvmStatic
        fun l(pathBuilder: PathBuilder, startX: Float, startY: Float, width: Float, height: Float) {
            pathBuilder.horizontalLineToRelative(startX)
            pathBuilder.verticalLineToRelative(startY)
            pathBuilder.horizontalLineTo(width)
            pathBuilder.verticalLineToRelative(height)
        }

        @JvmStatic
        fun m(pathBuilder: PathBuilder, dx1: Float, dy1: Float, dx2: Float, dy2: Float) {
            pathBuilder.verticalLineTo(dx1)
            pathBuilder.close()
            pathBuilder.moveTo(dy1, dx2)
            pathBuilder.verticalLineTo(dy2)
        }
    }

    override fun accept(obj: Any?, value: Long) {
        // The arguments are passed on in swapped order, value before obj.
        FailableObjLongConsumer.a(value, obj)
    }

    override fun construct(): Any? {
        return ConstructorConstructor.h()
    }

    override fun onComplete(task: Task<Any?>) {
        // Generic types are erased, so this cast does not check the task's result type at runtime.
        ShadowfaxSdkManager.handleTaskComplete(task as Task<Void>)
    }

    override fun then(response: Any?): Task<Any?> {
        // Throws ClassCastException if the response is not a fetch response.
        return FirebaseRemoteConfig.f(response as ConfigFetchHandler.FetchResponse) as Task<Any?>
    }
}
