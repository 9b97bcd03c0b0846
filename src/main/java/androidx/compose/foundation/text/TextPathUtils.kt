/*
 * Bundles three single-method implementations with a set of static helpers. As a DoubleFunction,
 * it applies transferSt2048Oetf with ColorSpaces.f to its input. As a version extractor, it casts
 * its argument to Context and returns FirebaseCommonRegistrar.a's result. Its c method returns g
 * applied to the descriptor and storage, ignoring source. The companion's path helpers either
 * create a PathBuilder or append segments to one they are given, continuing from that builder's
 * current point. The remaining helpers join strings, register a provider algorithm, return a
 * null-checked iterator and invoke a composable lambda.
 */
package androidx.compose.foundation.text

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.vector.PathBuilder
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent
import io.opentelemetry.sdk.metrics.internal.descriptor.InstrumentDescriptor
import io.opentelemetry.sdk.metrics.internal.state.WriteableMetricStorage
import kotlin.jvm.internal.Intrinsics
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

class TextPathUtils : DoubleFunction, LibraryVersionComponent.VersionExtractor<Any>,
    io.opentelemetry.sdk.metrics.l.a_2 {
    override fun invoke(x: Double): Double {
        return ColorSpaces.transferSt2048Oetf(ColorSpaces.f, x)
    }

    override fun extract(context: Any): String {
        return FirebaseCommonRegistrar.a(context as Context)
    }

    override fun c(
        descriptor: InstrumentDescriptor,
        source: io.opentelemetry.sdk.metrics.v,
        storage: WriteableMetricStorage
    ): io.opentelemetry.sdk.metrics.a_2 {
        return io.opentelemetry.sdk.metrics.g(descriptor, storage)
    }

    companion object {
        @JvmStatic
        fun buildHorizontalVerticalPath(startX: Float, startY: Float, horizontalDelta: Float, verticalEnd: Float): PathBuilder = PathBuilder().apply {
            // For example, (0, 0, 10, 5) moves to (0, 0), draws to (10, 0), then down to (10, 5).
            moveTo(startX, startY)
            horizontalLineToRelative(horizontalDelta)
            verticalLineTo(verticalEnd)
        }

        @JvmStatic
        fun buildLinePath(startX: Float, startY: Float, endX: Float, deltaX: Float, deltaY: Float): PathBuilder = PathBuilder().apply {
            // The horizontal segment uses an absolute x and the last segment is relative. For
            // example, (1, 1, 8, 2, 3) gives the points (1, 1), (8, 1) and (10, 4).
            moveTo(startX, startY)
            horizontalLineTo(endX)
            lineToRelative(deltaX, deltaY)
        }

        @JvmStatic
        fun buildZigzagPath(builder: PathBuilder, mid: Float, apex: Float, seasonStartMonth: Float) {
            // Appends three segments: a relative horizontal step of mid, a vertical line to the
            // absolute y apex, then a relative horizontal step of seasonStartMonth.
            builder.horizontalLineToRelative(mid)
            builder.verticalLineTo(apex)
            builder.horizontalLineToRelative(seasonStartMonth)
        }

        @JvmStatic
        fun buildStepPath(builder: PathBuilder, endX: Float, stepY: Float, diagDx: Float, diagDy: Float) {
            // The relative line uses stepY as its x offset and diagDx as its y offset, and diagDy
            // becomes the final relative horizontal step.
            builder.horizontalLineTo(endX)
            builder.lineToRelative(stepY, diagDx)
            builder.horizontalLineToRelative(diagDy)
        }

        @JvmStatic
        fun closeLinePath(builder: PathBuilder, x: Float, y: Float, endX: Float) {
            // close() joins the last point back to the start of the current subpath.
            builder.lineTo(x, y)
            builder.horizontalLineTo(endX)
            builder.close()
        }

        @JvmStatic
        fun closeAndMove(builder: PathBuilder, endX: Float, endY: Float, moveX: Float, moveY: Float) {
            // After closing, moveTo starts a new subpath at (moveX, moveY), so later segments do
            // not join the closed shape.
            builder.horizontalLineToRelative(endX)
            builder.verticalLineTo(endY)
            builder.close()
            builder.moveTo(moveX, moveY)
        }

        @JvmStatic
        fun registerAlgorithm(
            entryName: String,
            data: String,
            stringBuilder: StringBuilder,
            asn1ObjectIdentifier: ASN1ObjectIdentifier,
            configurableProvider: ConfigurableProvider
        ): StringBuilder {
            // The caller's builder is changed in place. The identifier is appended to whatever it
            // already holds, and that full text becomes the key under which entryName is
            // registered. The returned builder is new and starts with data, not with the caller's
            // text.
            stringBuilder.append(asn1ObjectIdentifier)
            configurableProvider.addAlgorithm(stringBuilder.toString(), entryName)
            return StringBuilder().append(data)
        }

        @JvmStatic
        fun concatException(e: Exception, message: String): String {
            // Puts the message first, then the exception's toString(), with no separator.
            return StringBuilder().append(message).append(e).toString()
        }

        @JvmStatic
        fun concatBuilder(message: String, e: StringBuilder): String {
            return StringBuilder().append(message).append(e).toString()
        }

        // The null checks report the caller-supplied parameter names.
        @JvmStatic
        fun checkedIterator(
            iterable: Iterable<*>?,
            label: String,
            defaultValue: ((Any?) -> Any?)?,
            name: String
        ): Iterator<*> {
            Intrinsics.checkNotNullParameter(iterable, label)
            Intrinsics.checkNotNullParameter(defaultValue, name)
            // The !! cannot fail here, because checkNotNullParameter has already rejected a null
            // iterable.
            return iterable!!.iterator()
        }

        @JvmStatic
        fun invokeAndCheckTrace(block: Composer, changed: Int, param: (Composer, Int) -> Any?): Boolean {
            // The lambda's result is discarded. The return value reports only whether a trace is
            // in progress after the call.
            param.invoke(block, changed)
            return isTraceInProgress()
        }
    }
}
