/*
 * Groups unrelated adapters and helpers that keep no state of their own. The class implements
 * seven single-method interfaces from different libraries, and each override works on its own,
 * mostly by casting its argument and passing it to one library call. The companion object holds
 * static helpers that run a fixed sequence of calls on objects the caller supplies: path segments
 * on a PathBuilder, updates through a Composer, two puts into a map, or a canvas restore. The only
 * ordering that matters is the order of calls inside each helper.
 */
package unnamed

import android.graphics.Canvas

import androidx.arch.core.util.Function
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.work.impl.model.WorkSpec

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor

import io.opentelemetry.sdk.metrics.internal.descriptor.InstrumentDescriptor
import io.opentelemetry.sdk.metrics.internal.state.WriteableMetricStorage
import io.opentelemetry.sdk.metrics.v

import java.util.HashMap

import kotlin.jvm.internal.InlineMarker

import org.apache.commons.lang3.function.FailableObjDoubleConsumer
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

/**
 * Has no fields, so one instance can serve every interface it implements at once.
 */
class ComposeHelpers : DoubleFunction, MediaCodecUtil.f<Any?>, Function<Any?, Any?>, SuccessContinuation<Any?, Any?>,
    ObjectConstructor<Any?>, io.opentelemetry.sdk.metrics.l.a_2, FailableObjDoubleConsumer<Any?, Throwable> {

    /**
     * Turns a nullable list of WorkInfoPojo into a list of WorkInfo in the same order; a null
     * input yields null rather than an empty list.
     */
    override fun apply(o: Any?): Any? {
        val list = o as List<WorkSpec.WorkInfoPojo>?
        WorkSpec.Companion
        return list?.map { it.toWorkInfo() }
    }

    /**
     * Ranks a codec by a case-sensitive prefix test on its name, so "OMX.google.aac.decoder"
     * scores 1 and "omx.google.x" scores 0; a non-MediaCodecInfo argument throws
     * ClassCastException.
     */
    override fun d(o: Any?): Int {
        val info = o as MediaCodecInfo
        MediaCodecUtil.a
        return if (info.name.startsWith("OMX.google")) 1 else 0
    }

    override fun construct(): Any? {
        return ConstructorConstructor.j()
    }

    /**
     * Only descriptor and storage reach the result; options is accepted to satisfy the interface
     * and then ignored.
     */
    override fun c(
        descriptor: InstrumentDescriptor,
        options: v,
        storage: WriteableMetricStorage
    ): io.opentelemetry.sdk.metrics.a_2 {
        return io.opentelemetry.sdk.metrics.k(descriptor, storage)
    }

    /**
     * Identity transfer function: 0.5 maps to 0.5 and negative inputs pass through unchanged.
     */
    override fun invoke(d: Double): Double {
        Rgb.Companion
        return d
    }

    /**
     * Forwards both arguments unchanged and in the same order.
     */
    override fun accept(o: Any?, d: Double) {
        FailableObjDoubleConsumer.a(o, d)
    }

    /**
     * The argument must be a ConfigContainer or the cast throws before any task is created.
     */
    override fun then(o: Any?): Task<Any?> {
        return FirebaseRemoteConfig.d(o as ConfigContainer) as Task<Any?>
    }

    companion object {
        @JvmStatic
        fun buildKey(capacity: Int, suffix: Int, prefix: String): String {
            return StringBuilder(capacity).append(prefix).append(suffix).toString()
        }

        @JvmStatic
        fun applyMeasureAndLocals(
            companion: ComposeUiNode.Companion,
            composer: Composer,
            policy: MeasurePolicy,
            localsComposer: Composer,
            map: CompositionLocalMap
        ): ComposeUiNode.(Int) -> Unit {
            Updater<ComposeUiNode>(composer).set(policy, companion.SetMeasurePolicy)
            Updater<ComposeUiNode>(localsComposer).set(map, companion.SetResolvedCompositionLocals)
            return companion.SetCompositeKeyHash
        }

        @JvmStatic
        fun putPair(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String) {
            map.put(firstKey, firstValue)
            map.put(secondKey, secondValue)
        }

        @JvmStatic
        fun restoreCanvasCount(canvas: Canvas, startMarker: Int, saveCount: Int, endMarker: Int) {
            InlineMarker.finallyStart(startMarker)
            canvas.restoreToCount(saveCount)
            InlineMarker.finallyEnd(endMarker)
        }

        @JvmStatic
        fun endComposeNode(composer: Composer, hash: Int, function: (Composer, Int) -> Unit) {
            function.invoke(composer, hash)
            composer.endNode()
            composer.endReplaceGroup()
        }

        @JvmStatic
        fun addVerticalHorizontalSegments(pathBuilder: PathBuilder, f1: Float, f2: Float, f3: Float) {
            pathBuilder.verticalLineTo(f1)
            pathBuilder.horizontalLineToRelative(f2)
            pathBuilder.verticalLineToRelative(f3)
        }

        @JvmStatic
        fun addLineHorizontalSegments(pathBuilder: PathBuilder, f1: Float, f2: Float, f3: Float, f4: Float) {
            pathBuilder.lineTo(f1, f2)
            pathBuilder.horizontalLineTo(f3)
            pathBuilder.verticalLineToRelative(f4)
        }

        @JvmStatic
        fun appendAndRegisterAlgorithm(
            stringBuilder: StringBuilder,
            string: String,
            configurableProvider: ConfigurableProvider,
            key: String
        ) {
            stringBuilder.append(string)
            configurableProvider.addAlgorithm(key, stringBuilder.toString())
        }

        @JvmStatic
        fun addVerticalHorizontalVertical(pathBuilder: PathBuilder, f1: Float, f2: Float, f3: Float) {
            pathBuilder.verticalLineTo(f1)
            pathBuilder.horizontalLineTo(f2)
            pathBuilder.verticalLineTo(f3)
        }

        @JvmStatic
        fun addMoveSegments(pathBuilder: PathBuilder, f1: Float, f2: Float, f3: Float, f4: Float) {
            pathBuilder.moveTo(f1, f2)
            pathBuilder.verticalLineToRelative(f3)
            pathBuilder.horizontalLineToRelative(f4)
        }

        @JvmStatic
        fun addLineSegments(pathBuilder: PathBuilder, f1: Float, f2: Float, f3: Float, f4: Float) {
            pathBuilder.lineTo(f1, f2)
            pathBuilder.verticalLineToRelative(f3)
            pathBuilder.horizontalLineTo(f4)
        }

        @JvmStatic
        fun addClosedSubpath(pathBuilder: PathBuilder, f1: Float, f2: Float, f3: Float, f4: Float) {
            pathBuilder.horizontalLineTo(f1)
            pathBuilder.close()
            pathBuilder.moveTo(f2, f3)
            pathBuilder.verticalLineTo(f4)
        }
    }
}
