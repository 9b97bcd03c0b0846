/*
 * Packs thirteen numbered actions and a fallback into one Function0. The id picks the branch, and
 * target is cast to the type that branch expects, so pairing an id with the wrong kind of target
 * fails with ClassCastException. Most branches forward to a helper. Three do their work inline:
 * reading whether the text toolbar is hidden, resuming a Recomposer's frame awaiter, and a full
 * BitmapFactory decode. The decode measures bounds, picks a bitmap config and sampling and scaling
 * factors, then decodes and undoes EXIF transforms. Any id outside 0..12 returns a generated
 * serializer's child serializers.
 */
package androidx.compose.foundation.text.selection

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View

import androidx.compose.foundation.ScrollState
import androidx.compose.material3.DisplayMode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.room.RoomDatabase

import coil3.Image
import coil3.asImage
import coil3.decode.BitmapFactoryDecoder
import coil3.decode.DecodeResult
import coil3.decode.DecodeUtils
import coil3.decode.ExifUtils
import coil3.decode.isRotated
import coil3.decode.isSwapped
import coil3.request.allowRgb565
import coil3.request.bitmapConfig
import coil3.request.colorSpace
import coil3.request.maxBitmapSize
import coil3.request.premultipliedAlpha
import coil3.size.Precision
import coil3.util.toSoftware

import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.search.SearchBarView
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.RushProduct
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.HomeTabSuperNtkViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.`HomeTabSuperNtkViewHolder$4$1`
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.onNavigateBack
import com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome.SuperHomeTabFragment
import com.yahoo.mobile.client.android.traffic.bike.showBikeMapOptions
import com.yahoo.mobile.client.android.traffic.ui.view.isScrollAtEnd

import kotlin.coroutines.resume
import kotlin.jvm.functions.Function0
import kotlin.math.roundToInt

import kotlinx.coroutines.CancellationException
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

import okio.buffer

/**
 * Function0 whose behaviour is selected by [id]; [target] is the captured value.
 */
class DispatchFunction0(val target: Any?, val id: Int) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (id) {
            // Inverts the manager's flag, so the result is true while the toolbar is not shown.
            0 -> !(target as TextFieldSelectionManager).textToolbarShown
            // Passes DisplayMode.Picker to the captured callback and returns Unit whatever the
            // callback returns.
            1 -> {
                (target as (DisplayMode) -> Unit).invoke(DisplayMode.Picker)
                Unit
            }
            2 -> {
                val recomposer = target as Recomposer
                // The state is derived and the shutdown check made under stateLock, so the state
                // cannot change between them; the block yields the continuation to resume, or null
                // when there is none.
                val continuation = synchronized(recomposer.stateLock) {
                    recomposer.deriveStateLocked().also {
                        // A state at or below ShuttingDown means no further frame will come, so
                        // the waiter is cancelled with closeCause as the cause instead of being
                        // left suspended.
                        if (recomposer._state.value <= Recomposer.State.ShuttingDown) {
                            throw CancellationException(
                                "Recomposer shutdown; frame clock awaiter will never resume",
                                recomposer.closeCause
                            )
                        }
                    }
                }
                // Resuming after the synchronized block keeps any work started by the resume out
                // of the locked section.
                continuation?.resume(Unit)
                Unit
            }
            3 -> RoomDatabase.d(target as Runnable)
            4 -> {
                // Decodes in two passes over one buffered stream: a bounds-only pass on a peeked
                // view, then the real decode that consumes the buffer.
                val decoder = target as BitmapFactoryDecoder
                val options = BitmapFactory.Options()
                val imageOptions = decoder.options
                val source = decoder.source.source()
                // The wrapper holds any read failure so it can be rethrown after each
                // BitmapFactory call, as the exception checks below do.
                val safeSource = BitmapFactoryDecoder.ExceptionCatchingSource(source)
                val bufferedSource = safeSource.buffer()
                options.inJustDecodeBounds = true
                // peek() reads ahead without consuming, so EXIF parsing and the full decode still
                // see every byte; the bounds pass fills outWidth, outHeight, outMimeType and
                // outConfig without allocating pixels.
                BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, options)
                safeSource.exception?.let { throw it }
                options.inJustDecodeBounds = false
                val exifData = ExifUtils.getExifData(options.outMimeType, bufferedSource, decoder.exifOrientationStrategy)
                safeSource.exception?.let { throw it }
                options.inMutable = false
                if (imageOptions.colorSpace != null) {
                    options.inPreferredColorSpace = imageOptions.colorSpace
                }
                options.inPremultiplied = imageOptions.premultipliedAlpha
                var bitmapConfig = imageOptions.bitmapConfig
                // Flipped or rotated images are transformed after decoding, so the config is
                // turned into a software one before the bitmap reaches reverseTransformations.
                if (exifData.isFlipped || exifData.isRotated) {
                    bitmapConfig = bitmapConfig.toSoftware()
                }
                // JPEG carries no alpha channel, so when allowed, an ARGB_8888 request drops to
                // the 16-bit RGB_565 config.
                if (imageOptions.allowRgb565 && bitmapConfig == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) {
                    bitmapConfig = Bitmap.Config.RGB_565
                }
                // A source that the bounds pass reported as RGBA_F16 keeps that wide format unless
                // a hardware bitmap was requested.
                options.inPreferredConfig =
                    if (options.outConfig == Bitmap.Config.RGBA_F16 && bitmapConfig != Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        bitmapConfig
                    }
                // When the bounds pass found no positive size, the image is decoded as is, with no
                // sampling or scaling.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    // Width and height are swapped for orientations that turn the image on its
                    // side, so sizes are matched against the upright image.
                    val srcWidth = if (exifData.isSwapped) options.outHeight else options.outWidth
                    val srcHeight = if (exifData.isSwapped) options.outWidth else options.outHeight
                    val dstSize = DecodeUtils.computeDstSize(
                        srcWidth, srcHeight, imageOptions.size, imageOptions.scale, imageOptions.maxBitmapSize
                    )
                    val dstWidth = dstSize.first
                    val dstHeight = dstSize.second
                    // inSampleSize is the integer downscale BitmapFactory applies while reading;
                    // the multiplier computed next covers whatever scaling remains after sampling.
                    options.inSampleSize = DecodeUtils.calculateInSampleSize(
                        srcWidth, srcHeight, dstWidth, dstHeight, imageOptions.scale
                    )
                    val sampleSize = options.inSampleSize.toDouble()
                    var multiplier = DecodeUtils.computeSizeMultiplier(
                        srcWidth / sampleSize, srcHeight / sampleSize,
                        dstWidth.toDouble(), dstHeight.toDouble(), imageOptions.scale
                    )
                    // Inexact precision never upscales: a sampled source 200px wide with a 400px
                    // target gives a multiplier of 2.0, capped here to 1.0.
                    if (imageOptions.precision == Precision.INEXACT) {
                        multiplier = multiplier.coerceAtMost(1.0)
                    }
                    // A multiplier of exactly 1.0 turns density scaling off, so the sampled size
                    // is returned unchanged.
                    val isUnscaled = multiplier == 1.0
                    options.inScaled = !isUnscaled
                    if (!isUnscaled) {
                        // Use extreme densities so BitmapFactory scales by the wanted ratio.
                        if (multiplier > 1.0) {
                            // BitmapFactory scales by inTargetDensity / inDensity. For multiplier
                            // 2.0, inDensity = round(2147483647 / 2) = 1073741824 and the target
                            // is Int.MAX_VALUE, a ratio of about 2. For 0.5 the values are
                            // reversed. Huge densities keep the rounding error negligible.
                            options.inDensity = (Int.MAX_VALUE / multiplier).roundToInt()
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = (Int.MAX_VALUE * multiplier).roundToInt()
                        }
                    }
                } else {
                    options.inSampleSize = 1
                    options.inScaled = false
                }
                // use closes the buffered source once the full decode finishes.
                val decoded = bufferedSource.use { BitmapFactory.decodeStream(it.inputStream(), null, options) }
                safeSource.exception?.let { throw it }
                if (decoded == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                // Replaces the large target density left by a scaled decode with the display
                // density, so BitmapDrawable does not rescale the bitmap again.
                decoded.density = imageOptions.context.resources.displayMetrics.densityDpi
                val bitmap = ExifUtils.reverseTransformations(decoded, exifData)
                val resources: Resources = imageOptions.context.resources
                val image: Image = BitmapDrawable(resources, bitmap).asImage()
                // True when sampling or density scaling changed the size from the source.
                val isSampled = options.inSampleSize > 1 || options.inScaled
                DecodeResult(image, isSampled)
            }
            5 -> {
                // findViewById returns null when no view with that id is in this view's hierarchy.
                val view: View = target as SearchBarView
                view.findViewById<View>(R.id.pct_ui_searchbar_container)
            }
            6 -> SuperApplication.runStartupTask(target as SuperApplication)
            7 -> RushProduct.adapterAction(target as RushProduct)
            8 -> `HomeTabSuperNtkViewHolder$4$1`.loadBigImage(target as HomeTabSuperNtkViewHolder)
            9 -> onNavigateBack(target as TimerViewModel)
            10 -> SuperHomeTabFragment.onResumeTask(target as SuperHomeTabFragment)
            11 -> showBikeMapOptions(target as MutableState<Boolean>)
            12 -> isScrollAtEnd(target as ScrollState)
            else -> {
                val serializer = (target as PluginGeneratedSerialDescriptor).generatedSerializer
                // Falls back to the shared empty array when the descriptor has no generated
                // serializer.
                serializer?.childSerializers() ?: EMPTY_SERIALIZER_ARRAY
            }
        }
    }
}
