/*
 * Collects more unrelated adapters together with static helpers that keep no state. The class
 * implements three single-method interfaces, and each override casts or forwards its argument to
 * one external call. The companion object holds small arithmetic and string helpers and sequences
 * of PathBuilder segments, some of which close the subpath. It also has one helper that stores a
 * remembered value in a Composer before applying a node setter.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.node.ComposeUiNode
import androidx.media3.common.util.Consumer
import androidx.media3.session.PlayerWrapper

import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor

import java.util.Locale

import kotlin.jvm.internal.Intrinsics

import org.apache.commons.lang3.function.FailableObjIntConsumer
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

/**
 * Has no fields, so its overrides share nothing beyond this instance.
 */
class ComposeUtils : Consumer<Any?>, ObjectConstructor<Any?>, FailableObjIntConsumer<Any?, Throwable> {

    override fun construct(): Any? {
        return ConstructorConstructor.a()
    }

    /**
     * A non-PlayerWrapper argument throws ClassCastException before any seek happens.
     */
    override fun accept(o: Any?) {
        (o as PlayerWrapper).seekToPrevious()
    }

    /**
     * Passes the int before the object, the reverse of the order in which this method receives
     * them.
     */
    override fun accept(o: Any?, i: Int) {
        FailableObjIntConsumer.a(i, o)
    }

    companion object {
        @JvmStatic
        fun scaleOffset(f: Float, f1: Float, f2: Float, f3: Float): Float {
            return (f2 - f * f1) * f3
        }

        @JvmStatic
        fun combineHash(map: Map<*, *>, offset: Int, multiplier: Int): Int {
            return (map.hashCode() + offset) * multiplier
        }

        @JvmStatic
        fun concat(first: String, second: String): String {
            return first + second
        }

        @JvmStatic
        fun registerAndConcat(
            key: String,
            className: String,
            first: String,
            second: String,
            configurableProvider: ConfigurableProvider
        ): String {
            configurableProvider.addAlgorithm(key, className)
            return first + second
        }

        @JvmStatic
        fun toLowerLocalized(
            locale: Locale?,
            localeMessage: String,
            string: String,
            targetLocale: Locale,
            resultMessage: String
        ): String {
            Intrinsics.checkNotNullExpressionValue(locale, localeMessage)
            val lower = string.lowercase(targetLocale)
            Intrinsics.checkNotNullExpressionValue(lower, resultMessage)
            return lower
        }

        @JvmStatic
        fun addClosedRelativePath(pathBuilder: PathBuilder, f: Float, f2: Float, f3: Float): List<PathNode> {
            pathBuilder.lineToRelative(f, f2)
            pathBuilder.verticalLineTo(f3)
            pathBuilder.close()
            return pathBuilder.nodes
        }

        @JvmStatic
        fun addHorizontalClosedPath(pathBuilder: PathBuilder, f: Float, f2: Float, f3: Float) {
            pathBuilder.horizontalLineToRelative(f)
            pathBuilder.verticalLineTo(f2)
            pathBuilder.horizontalLineTo(f3)
            pathBuilder.close()
        }

        @JvmStatic
        fun addMoveClosedPath(pathBuilder: PathBuilder, f: Float, f2: Float, f3: Float, f4: Float) {
            pathBuilder.verticalLineTo(f)
            pathBuilder.horizontalLineTo(f2)
            pathBuilder.close()
            pathBuilder.moveTo(f3, f4)
        }

        @JvmStatic
        fun rememberAndApply(function: ComposeUiNode.(Int) -> Unit, hash: Int, composer: Composer, applyHash: Int) {
            composer.updateRememberedValue(hash)
            composer.apply(applyHash, function)
        }

        @JvmStatic
        fun addMixedPathSegments(pathBuilder: PathBuilder, f: Float, f2: Float, f3: Float, f4: Float) {
            pathBuilder.verticalLineToRelative(f)
            pathBuilder.horizontalLineTo(f2)
            pathBuilder.verticalLineTo(f3)
            pathBuilder.horizontalLineToRelative(f4)
        }

        @JvmStatic
        fun addHorizontalVerticalPath(pathBuilder: PathBuilder, f: Float, f2: Float, f3: Float, f4: Float) {
            pathBuilder.horizontalLineTo(f)
            pathBuilder.verticalLineTo(f2)
            pathBuilder.horizontalLineTo(f3)
            pathBuilder.verticalLineTo(f4)
        }

        @JvmStatic
        fun addRelativeLinePath(pathBuilder: PathBuilder, f: Float, f2: Float, f3: Float, f4: Float) {
            pathBuilder.lineToRelative(f, f2)
            pathBuilder.verticalLineTo(f3)
            pathBuilder.horizontalLineTo(f4)
        }
    }
}
