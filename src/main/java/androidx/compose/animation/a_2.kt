/*
 * Implements three callback interfaces and adds a companion of helpers that keep no state between
 * calls: integer arithmetic, view inflation, string assembly and Compose vector path segments. The
 * extractor supplier loads its class by name at call time. The other two callbacks hand their
 * arguments straight to another call. Among the path helpers, d creates a PathBuilder and the
 * others take one as self and add segments in call order. A caller can start with d, add segments
 * with h, i, j or k, and finish with g, which closes the subpath and returns every node built so
 * far.
 */
package androidx.compose.animation

import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor
import com.google.android.material.textfield.TextInputLayout
import com.valsatec.android.podcast.follow.view.FollowButton
import com.yahoo.mobile.client.android.oldpilot.livechat.ChatPageFragment
import java.lang.reflect.Constructor

/**
 * Shared path-building and formatting helpers, plus small callback implementations.
 */
class a_2 : DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, TextInputLayout.LengthCounter, FollowButton.OnClickedListener {
    override fun getConstructor(): Constructor<out Extractor?> {
        // Resolves the class by name on each call, so it fails at call time, not at load time.
        // Class.forName throws ClassNotFoundException if the class is absent, asSubclass throws
        // ClassCastException if it is not an Extractor, and getConstructor needs a public
        // no-argument constructor.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor::class.java).getConstructor()
    }
    override fun countLength(editable: android.text.Editable?): Int {
        return TextInputLayout.b(editable)
    }
    override fun onFollowButtonClicked(context: android.content.Context, cid: String?, followType: com.valsatec.android.podcast.follow.model.FollowType?, followState: com.valsatec.android.podcast.follow.db.FollowState?, isPodcast: Boolean) {
        // All five arguments are forwarded unchanged.
        ChatPageFragment.showFollowActionToast(context, cid, followType, followState, isPodcast)
    }
    companion object {
        @JvmStatic
        fun a(dividend: Int, divisor: Int, offset: Int): Int {
            // Integer division truncates toward zero and throws ArithmeticException for a zero
            // divisor; for example a(7, 2, 1) gives q = 3 and returns 3 + 3 + 1 = 7.
            val q = dividend / divisor
            return q + q + offset
        }
        @JvmStatic
        fun b(value: Int, multiplier: Int, list: List<*>): Int {
            // Uses the List hashCode contract, so an empty list contributes 1: b(2, 3,
            // emptyList()) is (2 + 1) * 3 = 9. Int overflow wraps silently.
            return (value + list.hashCode()) * multiplier
        }
        @JvmStatic
        fun c(resID: Int, current: android.view.ViewGroup?, parent: android.view.ViewGroup?, tag: String?, attach: Boolean): android.view.View {
            // current must be non-null, because its context picks the inflater and the !! throws
            // otherwise.
            val v = android.view.LayoutInflater.from(current!!.context).inflate(resID, parent, attach)
            return v
        }
        @JvmStatic
        fun d(x: Float, y: Float, dx: Float, dy: Float, endX: Float): androidx.compose.ui.graphics.vector.PathBuilder {
            val pb = androidx.compose.ui.graphics.vector.PathBuilder()
            pb.moveTo(x, y)
            pb.lineToRelative(dx, dy)
            // Only x changes here, so d(0, 0, 2, 3, 10) gives the points (0,0), (2,3), (10,3).
            pb.horizontalLineTo(endX)
            return pb
        }
        @JvmStatic
        fun e(initialCapacity: Int, first: Int, second: Int, prefix: String, separator: String): String {
            // initialCapacity only sizes the buffer; e(16, 3, 4, "v", ":") returns "v3:4".
            val sb = StringBuilder(initialCapacity)
            sb.append(prefix)
            sb.append(first)
            sb.append(separator)
            sb.append(second)
            return sb.toString()
        }
        @JvmStatic
        fun f(builder: StringBuilder, value: Float, ch: Char): String {
            // Appends to the caller's builder, so the result includes any earlier text and the
            // builder keeps the new text.
            builder.append(value)
            builder.append(ch)
            return builder.toString()
        }
        @JvmStatic
        fun g(self: androidx.compose.ui.graphics.vector.PathBuilder, dy1: Float, dx: Float, dy2: Float, endX: Float): List<androidx.compose.ui.graphics.vector.PathNode> {
            self.verticalLineToRelative(dy1)
            self.horizontalLineToRelative(dx)
            self.verticalLineToRelative(dy2)
            self.horizontalLineTo(endX)
            // close ends the subpath back at its last moveTo. Continuing from (10,3), g(pb, 2, -4,
            // 1, 0) visits (10,5), (6,5), (6,6) and (0,6), then closes.
            self.close()
            return self.nodes
        }
        @JvmStatic
        fun h(self: androidx.compose.ui.graphics.vector.PathBuilder, dy: Float, dx1: Float, y: Float, dx2: Float) {
            // Leaves the subpath open, so the caller must still close it or add more segments.
            self.verticalLineToRelative(dy)
            self.horizontalLineToRelative(dx1)
            self.verticalLineTo(y)
            self.horizontalLineToRelative(dx2)
            return
        }
        @JvmStatic
        fun i(self: androidx.compose.ui.graphics.vector.PathBuilder, y1: Float, dx1: Float, y2: Float, dx2: Float) {
            self.verticalLineTo(y1)
            self.horizontalLineToRelative(dx1)
            self.verticalLineTo(y2)
            self.horizontalLineToRelative(dx2)
            return
        }
        @JvmStatic
        fun j(self: androidx.compose.ui.graphics.vector.PathBuilder, x: Float, y: Float, endX: Float, endY: Float) {
            // Closes the current subpath first, so the moveTo starts a new subpath instead of
            // extending the old one.
            self.close()
            self.moveTo(x, y)
            self.horizontalLineTo(endX)
            self.verticalLineTo(endY)
            return
        }
        @JvmStatic
        fun k(self: androidx.compose.ui.graphics.vector.PathBuilder, dx: Float, dy: Float, dx2: Float, y: Float) {
            // The first move is relative, but the final y is absolute.
            self.lineToRelative(dx, dy)
            self.horizontalLineToRelative(dx2)
            self.verticalLineTo(y)
            return
        }
    }
}
