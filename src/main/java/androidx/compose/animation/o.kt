/*
 * Gives a second set of easing and notification callbacks plus a companion of stateless helpers.
 * The helpers cover integer hashing, reading an ASN.1 integer, Moshi adapter lookup, string
 * assembly and Compose vector path segments. f builds a closed path from scratch. The other path
 * helpers extend a caller's PathBuilder in call order, and g, h and j close it and return every
 * node built so far.
 */
package androidx.compose.animation

import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.a4
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Shared path-building and formatting helpers, plus small callback implementations.
 */
class o : Interpolator, DefaultMediaNotificationProvider.NotificationIdProvider, a4.f {
    override fun getInterpolation(input: Float): Float {
        // Uses the named accelerate curve, looked up fresh on each call.
        val interpolator = Easing.getInterpolator("accelerate")
        return interpolator.get(input.toDouble()).toFloat()
    }
    override fun getNotificationId(session: MediaSession): Int {
        return 1001
    }
    override fun b(controller: MediaSession.c, index: Int) {
        // Intentionally does nothing.
    }
    companion object {
        @JvmStatic
        fun a(value: Int, multiplier: Int, flag: Boolean): Int {
            // Boolean.hashCode is 1231 for true and 1237 for false, so a(0, 1, true) returns 1231.
            // Int overflow wraps silently.
            return (value + flag.hashCode()) * multiplier
        }
        @JvmStatic
        fun c(seq: org.bouncycastle.asn1.ASN1Sequence, index: Int): Int {
            // intValueExact throws instead of truncating when the ASN.1 integer does not fit in an
            // Int, and getInstance throws for an element that is not an integer.
            return org.bouncycastle.asn1.ASN1Integer.getInstance(seq.getObjectAt(index)).intValueExact()
        }
        @JvmStatic
        fun d(moshi: Moshi, type: java.lang.reflect.ParameterizedType, name: String?, canonicalName: String?): JsonAdapter<*> {
            return moshi.adapter<Any>(type, emptySet(), name)
        }
        @JvmStatic
        fun e(first: Int, second: Int, ctrl: String?, method: String?): String {
            // e(1, 2, "a", "b") yields "a1b2"; a null method is appended as the text "null".
            val sb = StringBuilder(ctrl)
            sb.append(first)
            sb.append(method)
            sb.append(second)
            return sb.toString()
        }
        @JvmStatic
        fun f(x: Float, y: Float, dx: Float, dy: Float, endX: Float): List<androidx.compose.ui.graphics.vector.PathNode> {
            val pb = androidx.compose.ui.graphics.vector.PathBuilder()
            pb.moveTo(x, y)
            pb.horizontalLineToRelative(dx)
            pb.verticalLineToRelative(dy)
            pb.horizontalLineTo(endX)
            // f(0, 0, 5, 5, 0) traces (0,0), (5,0), (5,5), (0,5) and then closes back to (0,0).
            pb.close()
            return pb.nodes
        }
        @JvmStatic
        fun g(self: androidx.compose.ui.graphics.vector.PathBuilder, x: Float, y: Float): List<androidx.compose.ui.graphics.vector.PathNode> {
            self.horizontalLineTo(x)
            self.verticalLineTo(y)
            self.close()
            return self.nodes
        }
        @JvmStatic
        fun h(self: androidx.compose.ui.graphics.vector.PathBuilder, dx1: Float, dy1: Float, dx2: Float, dy2: Float): List<androidx.compose.ui.graphics.vector.PathNode> {
            // Draws a smooth cubic curve whose first control point is the reflection of the
            // previous curve's second control point; (dx1, dy1) is the second control point and
            // (dx2, dy2) is the end point, both relative.
            self.reflectiveCurveToRelative(dx1, dy1, dx2, dy2)
            self.close()
            return self.nodes
        }
        @JvmStatic
        fun i(self: androidx.compose.ui.graphics.vector.PathBuilder, dx1: Float, dy1: Float, dx2: Float, dy2: Float) {
            self.horizontalLineToRelative(dx1)
            self.verticalLineToRelative(dy1)
            self.lineToRelative(dx2, dy2)
            return
        }
        @JvmStatic
        fun j(self: androidx.compose.ui.graphics.vector.PathBuilder, x: Float, y: Float): List<androidx.compose.ui.graphics.vector.PathNode> {
            // The target point is absolute, and close then returns to the start of the subpath.
            self.lineTo(x, y)
            self.close()
            return self.nodes
        }
        @JvmStatic
        fun k(self: androidx.compose.ui.graphics.vector.PathBuilder, dx: Float, lineDx: Float, lineDy: Float, dy: Float) {
            self.horizontalLineToRelative(dx)
            self.lineToRelative(lineDx, lineDy)
            self.verticalLineToRelative(dy)
            return
        }
    }
}
