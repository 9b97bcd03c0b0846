/*
 * Runs one of seventeen no-argument actions chosen by a on the single captured value b, returning
 * that branch's result or Unit. Most branches read or change b directly, and branches 9 onward
 * hand b to a static helper. Branch 8 performs a full image decode with the platform
 * BitmapFactory: a bounds-only pass, an Exif read, choosing the pixel config, then subsampling and
 * density scaling toward the requested size. After that come the real decode and undoing the Exif
 * transform. A mismatched a and b fails with ClassCastException when invoked.
 */
package androidx.compose.animation.core

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.material.c
import androidx.compose.material.DrawerState
import androidx.compose.material3.AppBarMenuState
import androidx.compose.material3.toLocalString
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import androidx.compose.ui.unit.IntRect
import androidx.navigation.NavHostController

import coil.decode.BitmapFactoryDecoder
import coil.decode.DecodeResult
import coil.decode.DecodeUtils
import coil.decode.ExifUtils
import coil.decode.ResourceMetadata
import coil.decode.isRotated
import coil.decode.isSwapped
import coil.size.isOriginal
import coil.util.toPx
import coil.util.toSoftware

import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.popBackFromPresets
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.onConfirmGoBack
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerViewModel
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignQuizItemFragment
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper

import kotlin.Unit
import kotlin.io.use
import kotlin.math.roundToInt

import okio.buffer

/**
 * No-argument action selected by [a], working on the captured value [b].
 */
class t(b: Any?, a: Int) : Function0<Any?> {
    @JvmField
    val a: Int = a

    @JvmField
    val b: Any? = b

    override operator fun invoke(): Any? = when (a) {
        0 -> {
            val state = b as SeekableTransitionState<*>
            // f becomes the total duration in nanoseconds of e, or 0 when e is null.
            state.f = state.e?.totalDurationNanos ?: 0L
            Unit
        }
        1 -> (b as LegacyTextFieldState).layoutResult
        2 -> (b as IntRect).topLeft
        3 -> {
            (b as SelectionManager).copy()
            Unit
        }
        4 -> {
            val state = b as DrawerState
            with(state.a()) { c.toPx() }
        }
        5 -> {
            (b as AppBarMenuState).dismiss()
            Unit
        }
        6 -> {
            val state = b as TimePickerState
            // The minute is padded to at least two digits, so 5 becomes 05 in a locale with Latin
            // digits; each call creates a new state object.
            val minute = state.minute.toLocalString(2)
            mutableStateOf(TextFieldValue(minute))
        }
        7 -> {
            val clock = b as PreviewAnimationClock
            // Finite animations and single iterations of infinite ones are measured separately,
            // each falling back to 0 when empty, and the larger wins: 300 and 1000 give 1000.
            val maxAnimationDuration = clock.d().map {
                it.getMaxDuration()
            }.maxOrNull() ?: 0L
            val maxInfiniteAnimationIteration = clock.e.values.map {
                it.getMaxDurationPerIteration()
            }.maxOrNull() ?: 0L
            maxOf(
                maxAnimationDuration,
                maxInfiniteAnimationIteration
            )
        }
        8 -> {
            // Decodes the image, sampling and scaling it towards the requested size.
            val decoder = b as BitmapFactoryDecoder
            val options = BitmapFactory.Options()
            val requestOptions = decoder.b
            val imageSource = decoder.a
            // The wrapper's b field is checked after each read below and thrown if set, so a
            // stream failure is rethrown rather than only yielding a null result.
            val safeSource = BitmapFactoryDecoder.a_2(imageSource.source())
            val bufferedSource = safeSource.buffer()

            // The bounds-only pass fills outWidth, outHeight, outMimeType and outConfig without
            // allocating pixels; peek leaves the bytes buffered for the real decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, options)
            safeSource.b?.let { throw it }
            options.inJustDecodeBounds = false

            val exifData = ExifUtils.getExifData(options.outMimeType, bufferedSource, decoder.d)
            safeSource.b?.let { throw it }

            options.inMutable = false
            if (requestOptions.colorSpace != null) {
                options.inPreferredColorSpace = requestOptions.colorSpace
            }
            options.inPremultiplied = requestOptions.premultipliedAlpha

            var config = requestOptions.config
            // A flipped or rotated image is transformed after decoding, so a software config is
            // chosen first.
            if (exifData.isFlipped || exifData.isRotated) {
                config = config.toSoftware()
            }
            // JPEG carries no alpha, so when allowed an ARGB_8888 request drops to RGB_565,
            // cutting memory per pixel from 4 bytes to 2.
            if (requestOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 &&
                options.outMimeType == "image/jpeg"
            ) {
                config = Bitmap.Config.RGB_565
            }
            val outConfig = options.outConfig
            // A half-float source keeps RGBA_F16 unless a hardware bitmap was requested.
            options.inPreferredConfig =
                if (outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }

            val metadata = imageSource.metadata
            // For a resource at original size the platform scales by density alone; a 160 dpi
            // resource on a 480 dpi display decodes three times larger.
            if (metadata is ResourceMetadata && requestOptions.size.isOriginal) {
                options.inSampleSize = 1
                options.inScaled = true
                options.inDensity = metadata.density
                options.inTargetDensity = requestOptions.context.resources.displayMetrics.densityDpi
            } else if (options.outWidth > 0 && options.outHeight > 0) {
                // When Exif swaps the axes, width and height are exchanged so that sizes compare
                // in display orientation.
                val srcWidth = if (exifData.isSwapped) options.outHeight else options.outWidth
                val srcHeight = if (exifData.isSwapped) options.outWidth else options.outHeight

                val size = requestOptions.size
                val dstWidth = if (size.isOriginal) srcWidth else size.width.toPx(requestOptions.scale)
                val dstHeight = if (size.isOriginal) srcHeight else size.height.toPx(requestOptions.scale)

                options.inSampleSize = DecodeUtils.calculateInSampleSize(
                    srcWidth, srcHeight, dstWidth, dstHeight, requestOptions.scale
                )
                // The multiplier is computed on the already subsampled size, so it only corrects
                // what inSampleSize left over.
                val sampleSize = options.inSampleSize.toDouble()
                var multiplier = DecodeUtils.computeSizeMultiplier(
                    srcWidth / sampleSize,
                    srcHeight / sampleSize,
                    dstWidth.toDouble(),
                    dstHeight.toDouble(),
                    requestOptions.scale
                )
                // Capping at 1.0 means an inexact request is never upscaled.
                if (requestOptions.allowInexactSize) {
                    multiplier = multiplier.coerceAtMost(1.0)
                }
                val isExact = multiplier == 1.0
                options.inScaled = !isExact
                if (!isExact) {
                    // BitmapFactory scales by inTargetDensity over inDensity, and pinning one side
                    // at Int.MAX_VALUE keeps the ratio precise: a multiplier of 2.0 gives
                    // 2147483647 over 1073741824.
                    if (multiplier > 1.0) {
                        options.inDensity = (Int.MAX_VALUE / multiplier).roundToInt()
                        options.inTargetDensity = Int.MAX_VALUE
                    } else {
                        options.inDensity = Int.MAX_VALUE
                        options.inTargetDensity = (Int.MAX_VALUE * multiplier).roundToInt()
                    }
                }
            } else {
                // Without usable bounds the image is decoded at full size with no scaling.
                options.inSampleSize = 1
                options.inScaled = false
            }

            // use closes the buffered source once the decode finishes, even when it throws.
            val outBitmap = bufferedSource.use {
                BitmapFactory.decodeStream(it.inputStream(), null, options)
            }
            safeSource.b?.let { throw it }
            if (outBitmap == null) {
                throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
            }

            // Giving the bitmap the display density lets the drawable show it at its pixel size,
            // with no further density scaling.
            outBitmap.density = requestOptions.context.resources.displayMetrics.densityDpi
            val bitmap = ExifUtils.reverseTransformations(outBitmap, exifData)
            val resources = requestOptions.context.resources
            // The flag is true whenever subsampling or density scaling changed the size from the
            // source's.
            DecodeResult(
                BitmapDrawable(resources, bitmap),
                options.inSampleSize > 1 || options.inScaled
            )
        }
        // From here on, b goes to a static helper of its own type, and that helper's return value
        // becomes the result.
        9 -> SMAdPlacement.onRefreshTimer(b as SMAdPlacement)
        10 -> CommonModule.startGoogleAnalyticsInit(b as Application)
        11 -> SuperApplication.runInitBookmark(b as SuperApplication)
        12 -> popBackFromPresets(b as NavHostController)
        13 -> onConfirmGoBack(b as TimerViewModel)
        14 -> QuizCampaignQuizItemFragment.total(b as QuizCampaignQuizItemFragment)
        15 -> VodStreamActivity.finishActivity(b as VodStreamActivity)
        else -> SettingsHelper.bikeStationDisplayStateFlow(b as SettingsHelper)
    }
}
