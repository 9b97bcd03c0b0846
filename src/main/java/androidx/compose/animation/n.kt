/*
 * Implements several media, easing and extent callbacks, most of which return a fixed value or do
 * one action, and adds a companion of stateless helpers. The helpers cover float and integer
 * arithmetic, Moshi adapter lookup, map updates, property reflection, reading a byte array from an
 * ASN.1 sequence, and Compose vector path segments. Among the path helpers, c and k create a
 * PathBuilder and the rest take one as self and add segments in call order. h and m close the
 * current subpath.
 */
package androidx.compose.animation

import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator
import androidx.media3.common.util.Consumer
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.PlayerWrapper
import androidx.recyclerview.widget.RecyclerView
import behaviorgraph.ExtentThunk
import com.google.android.gms.internal.pal.zzaoy
import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentExtent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.Reflection
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.util.Arrays

/**
 * Shared path-building and reflection helpers, plus small callback implementations.
 */
class n : Interpolator, androidx.media3.common.DebugViewProvider, androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate, DefaultMediaNotificationProvider.NotificationIdProvider, Consumer<Any>, ExtentThunk<LiveIntentExtent> {
    override fun getDebugPreviewSurfaceView(frameTimeNs: Int, seqNumber: Int): android.view.SurfaceView? {
        // No debug preview surface is supplied for any frame.
        return null
    }
    override fun evaluate(id: Int, flags: Int, unsignedIntFlags: Int, language: Int, frameCount: Int): Boolean {
        // Rejects every ID3 frame, whatever its ID or flags.
        return false
    }
    override fun getInterpolation(input: Float): Float {
        // Looks up the named easing on every call; the input is widened to double for the curve
        // and narrowed back to float.
        val interpolator = Easing.getInterpolator("standard")
        return interpolator.get(input.toDouble()).toFloat()
    }
    override fun getNotificationId(session: MediaSession): Int {
        // The same ID is returned for every session.
        return 1001
    }
    override fun accept(arg: Any) {
        // Any argument that is not a PlayerWrapper throws ClassCastException here.
        val player = arg as PlayerWrapper
        player.seekToDefaultPosition()
        return
    }
    override fun invoke(extent: LiveIntentExtent) {
        // The extent argument is not read; the method only removes one preference key.
        val instance = Global.Companion.getInstance()
        val preference = instance.getSharedPreferences()
        // The safe calls make the method do nothing when no preferences are available.
        val editor = preference?.edit()
        val result = editor?.remove("com.yahoo.axidManager.li")
        // apply updates the in-memory preferences at once and writes to disk in the background.
        result?.apply()
        return
    }
    companion object {
        @JvmStatic
        fun a(value: Float, factor: Float, offset: Float, scale: Float): Float {
            // For example, a(2f, 3f, 1f, 0.5f) = (6 + 1) * 0.5 = 3.5.
            return (value * factor + offset) * scale
        }
        @JvmStatic
        fun b(value: Int, first: Int, second: Int): Int {
            // Int addition wraps silently on overflow.
            return zzaoy.zzx(value) + first + second
        }
        @JvmStatic
        fun c(x: Float, y: Float, dx1: Float, dy: Float, dx2: Float): androidx.compose.ui.graphics.vector.PathBuilder {
            val pb = androidx.compose.ui.graphics.vector.PathBuilder()
            pb.moveTo(x, y)
            pb.horizontalLineToRelative(dx1)
            pb.verticalLineToRelative(dy)
            // c(0, 0, 4, 2, -4) traces (0,0), (4,0), (4,2), (0,2) and leaves the subpath open.
            pb.horizontalLineToRelative(dx2)
            return pb
        }
        @JvmStatic
        fun d(moshi: Moshi, type: Class<*>, label: String?, defaultValue: String?): JsonAdapter<*> {
            // The empty annotation set asks Moshi for the unqualified adapter of type, and label
            // is passed as the field name Moshi uses for that lookup.
            return moshi.adapter<Any>(type, emptySet(), label)
        }
        @JvmStatic
        fun e(map: HashMap<Int?, String?>, key1: Int?, value1: String?, key2: Int, value2: String?): Int? {
            // HashMap accepts null keys and values. If key2 equals key1, the second put overwrites
            // the first, so e(map, 1, "a", 1, "b") leaves only 1 -> "b".
            map.put(key1, value1)
            val k2: Int? = key2
            map.put(k2, value2)
            return k2
        }
        @JvmStatic
        fun f(item: RecyclerView?, builder: StringBuilder): String {
            // item must be non-null, because the !! throws otherwise. Text already in the builder
            // stays at the front of the returned string.
            builder.append(item!!.exceptionLabel())
            return builder.toString()
        }
        @JvmStatic
        fun g(owner: Class<*>, name: String, signature: String, flags: Int): kotlin.reflect.KProperty1<*, *> {
            // Wraps the owner, name, JVM signature and flags in a one-receiver property reference
            // and returns it through Reflection.property1.
            val ref = kotlin.jvm.internal.PropertyReference1Impl(owner, name, signature, flags)
            return Reflection.property1(ref)
        }
        @JvmStatic
        fun h(self: androidx.compose.ui.graphics.vector.PathBuilder, dx: Float, dy: Float, dx2: Float) {
            self.lineToRelative(dx, dy)
            self.horizontalLineToRelative(dx2)
            self.close()
            return
        }
        @JvmStatic
        fun i(self: androidx.compose.ui.graphics.vector.PathBuilder, x: Float, y: Float, dy: Float, endX: Float) {
            // moveTo starts a new subpath, so this does not join any earlier one.
            self.moveTo(x, y)
            self.verticalLineToRelative(dy)
            self.horizontalLineTo(endX)
            return
        }
        @JvmStatic
        fun j(self: ASN1Sequence, index: Int): ByteArray {
            // getObjectAt fails for an index out of range, and getInstance throws if that element
            // is not an octet string. The returned array is a fresh copy made by Arrays.clone.
            val byteArray = Arrays.clone(ASN1OctetString.getInstance(self.getObjectAt(index)).octets)
            return byteArray
        }
        @JvmStatic
        fun k(x: Float, y: Float, dy: Float, endX: Float, endY: Float): androidx.compose.ui.graphics.vector.PathBuilder {
            val pb = androidx.compose.ui.graphics.vector.PathBuilder()
            pb.moveTo(x, y)
            pb.verticalLineToRelative(dy)
            // The last point is absolute, so the diagonal runs from (x, y + dy) to (endX, endY).
            pb.lineTo(endX, endY)
            return pb
        }
        @JvmStatic
        fun l(self: androidx.compose.ui.graphics.vector.PathBuilder, x1: Float, y: Float, x2: Float) {
            // All three coordinates are absolute, which gives an axis-aligned step shape whatever
            // the current point is.
            self.horizontalLineTo(x1)
            self.verticalLineTo(y)
            self.horizontalLineTo(x2)
            return
        }
        @JvmStatic
        fun m(self: androidx.compose.ui.graphics.vector.PathBuilder, dx1: Float, dy: Float, dx2: Float, y: Float) {
            self.horizontalLineToRelative(dx1)
            self.verticalLineToRelative(dy)
            self.horizontalLineToRelative(dx2)
            self.verticalLineTo(y)
            // close returns to the start of the subpath, so the final segment back is implied
            // rather than drawn explicitly.
            self.close()
            return
        }
    }
}
