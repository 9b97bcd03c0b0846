package com.yahoo.mobile.client.android.libs.mango.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.annotation.IntRange
import androidx.annotation.WorkerThread
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import kotlin.math.ceil
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.pow

/** Utility class regarding bitmap resizing & operation */
internal object BitmapUtil {

    private const val TAG = "BitmapUtil"

    /**
     * Extract exif information, notably the orientation, from a file
     *
     * @param exifInputFile Input file
     * @return Exif interface to read exif data from, or null if no valid exif
     */
    @WorkerThread
    private fun extractExif(exifInputFile: File): ExifInterface? {
        return try {
            ExifInterface(exifInputFile.absolutePath)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Extract exif information, notably the orientation, from an input stream
     *
     * @param inputStream Input stream
     * @return Exif interface to read exif data from, or null if no valid exif
     */
    @WorkerThread
    private fun extractExif(inputStream: InputStream): ExifInterface? {
        return try {
            ExifInterface(inputStream)
        } catch (ioe: IOException) {
            null
        }
    }

    /**
     * Calculate adequate sample size for an image in the view
     *
     * @param options Bitmap options
     * @param maxWidth Acceptable maximum width. Uses original width if 0 or a negative number.
     * @param maxHeight Acceptable maximum height. Uses original height if 0 or a negative number.
     * @return Adequate sample size for image loading as defined in Bitmap.Options.inSampleSize
     */
    @IntRange(from = 1)
    @WorkerThread
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        @IntRange(from = 0) maxWidth: Int,
        @IntRange(from = 0) maxHeight: Int,
    ): Int {
        val height = options.outHeight.toDouble()
        val width = options.outWidth.toDouble()

        // needed scale values calculated with old size
        val scaleH = if (maxWidth > 0) maxWidth / width else 1.0
        val scaleV = if (maxHeight > 0) maxHeight / height else 1.0

        // get the smallest scale to fit whole image
        val scale = min(scaleH, scaleV)

        // A scale of 1.0 or more means the image already fits, so it is decoded at full size and
        // never upscaled.
        return if (scale < 1.0) {
            // Rounds up to the next power of two, as inSampleSize expects. Example: scale 0.3
            // gives ln(0.3)/ln(0.5) ≈ 1.74, ceil 2, sample size 4, which yields a quarter-size
            // image that is still about 0.25 of the original and so fits under 0.3.
            2.0.pow(ceil(ln(scale) / ln(0.5))).toInt()
        } else {
            1
        }
    }

    private fun calculateInSampleSizeForScaling(
        bitmap: Bitmap,
        reqWidth: Int,
        reqHeight: Int,
    ): Int {
        val width = bitmap.width
        val height = bitmap.height
        var inSampleSize = 1

        // Returns 1 when the bitmap is already no larger than the request on either axis.
        if (width > reqWidth || height > reqHeight) {
            val halfWidth = width / 2
            val halfHeight = height / 2

            // Doubles only while half the size still covers the request on both axes, so the
            // result never drops below the requested size. Example: 4000x3000 toward 500x500 gives
            // 4, since 2000/4=500 passes and 2000/8 would not.
            while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Make the bitmap square and removes any part of the bitmap that is outside the square
     *
     * @param inBitmap Input bitmap
     * @return Input bitmap trimmed to a square dimension
     */
    @WorkerThread
    private fun centerCropBitmap(inBitmap: Bitmap): Bitmap {
        // crop to square if necessary
        return if (inBitmap.height != inBitmap.width) {
            // Landscape or equal: keep the full height and take a horizontally centred square,
            // cutting off both sides equally.
            if (inBitmap.width >= inBitmap.height) {
                Bitmap.createBitmap(
                    inBitmap,
                    inBitmap.width / 2 - inBitmap.height / 2,
                    0,
                    inBitmap.height,
                    inBitmap.height,
                )
            } else {
                Bitmap.createBitmap(
                    inBitmap,
                    0,
                    inBitmap.height / 2 - inBitmap.width / 2,
                    inBitmap.width,
                    inBitmap.width,
                )
            }
        } else {
            inBitmap
        }
    }

    /**
     * Read a bitmaps dimensions without reading its contents
     *
     * @param inputStream Image input stream
     * @return Bitmap factory options which contain image dimensions information
     */
    @WorkerThread
    private fun readBitmapDimensions(inputStream: InputStream): BitmapFactory.Options {
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated, but the stream is still consumed, so callers must reset it afterwards.
        return BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { options ->
            BitmapFactory.decodeStream(inputStream, null, options)
        }
    }

    /**
     * Read a bitmap into memory and down sample to a specific size level
     *
     * @param inputStream Image input stream
     * @param inOptions Bitmap factory options from a previous operation with dimensions
     * @param sampleSizeLevel Scale level by which to down sample the image
     * @return Input bitmap
     */
    @WorkerThread
    private fun reduceImageToSampleSizeLevel(
        inputStream: InputStream,
        inOptions: BitmapFactory.Options?,
        @IntRange(from = 0) sampleSizeLevel: Int,
    ): Bitmap? {
        // the stream must not be empty
        if (inputStream.available() == 0) {
            return null
        }
        val options = inOptions ?: BitmapFactory.Options()
        // Cleared because the options may come from a bounds-only pass, which would otherwise
        // return no bitmap.
        options.inJustDecodeBounds = false

        // if requested perform sub-sampling
        if (sampleSizeLevel > 1) {
            options.inSampleSize = sampleSizeLevel
        }
        // read raw bitmap data
        return BitmapFactory.decodeStream(inputStream, null, options)
    }

    /**
     * Resize and adjust image orientation
     *
     * @param inputStream Picture input stream
     * @param exif EXIF interface for reading orientation
     * @param maxWidth Picture width will not be bigger than this number
     * @param maxHeight Picture height will not be bigger than this number
     * @param isCenterCrop True if the Bitmap should always be square. Determines which dimension to
     *   trim short before.
     * @return Scaled and rotated picture
     */
    @WorkerThread
    private fun resizeRotatePicture(
        inputStream: InputStream,
        exif: ExifInterface?,
        @IntRange(from = 0) maxWidth: Int,
        @IntRange(from = 0) maxHeight: Int,
        isCenterCrop: Boolean,
    ): Bitmap? {
        try {
            // get EXIF orientation data and rotate picture
            val rotate =
                if (exif != null) {
                    try {
                        // Orientations other than plain rotations, such as mirrored ones, fall
                        // through to 0 and are not corrected.
                        when (exif.getAttribute(ExifInterface.TAG_ORIENTATION)?.toInt()) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            else -> 0
                        }
                    } catch (exception: NumberFormatException) {
                        0
                    }
                } else {
                    0
                }

            // setup bitmap loading
            val options =
                BitmapFactory.Options().apply {
                    // Disables density scaling so the decoded size depends only on inSampleSize.
                    inScaled = false
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                }

            // read bitmap dimensions
            val optionsWithDimensions = readBitmapDimensions(inputStream)

            // reset input stream and read
            inputStream.reset()

            // calculate good down sampling level
            var bitmap: Bitmap? =
                reduceImageToSampleSizeLevel(
                    inputStream,
                    options,
                    calculateInSampleSize(
                        options = optionsWithDimensions,
                        maxWidth = maxWidth,
                        maxHeight = maxHeight,
                    ),
                )

            // rotate picture with matrix if needed, retrying once after running out of memory
            if (rotate != 0 && bitmap != null) {
                // Rotation happens after sub-sampling, so the matrix works on the smaller bitmap;
                // for 90 and 270 the width and height swap.
                val matrix = Matrix().apply { postRotate(rotate.toFloat()) }
                var i = 1
                // At most two attempts; after the first OutOfMemoryError it runs GC and waits 500
                // ms. If both fail, the unrotated bitmap is returned.
                while (i <= 2) {
                    try {
                        val createdBitmap =
                            Bitmap.createBitmap(
                                bitmap!!,
                                0,
                                0,
                                bitmap!!.width,
                                bitmap!!.height,
                                matrix,
                                true,
                            )
                        // The source is recycled only once the rotated copy exists, so a failed
                        // attempt leaves the original usable for the retry or the return.
                        bitmap!!.recycle()
                        bitmap = createdBitmap
                        break
                    } catch (e: OutOfMemoryError) {
                        if (i < 2) {
                            System.gc()
                            try {
                                Thread.sleep(500)
                            } catch (_: InterruptedException) {
                                // do nothing
                            }
                        }
                    }
                    i++
                }
            }
            // crop to square if necessary
            if (isCenterCrop && bitmap != null && bitmap.width != bitmap.height) {
                bitmap = centerCropBitmap(bitmap)
            }
            return bitmap
        } catch (ioe: IOException) {
            return null
        }
    }

    /**
     * Loads a byte array into a bitmap, resizes it to specified size, as well as adjusting orientation.
     *
     * @param byteArray Byte buffer from where to load the Bitmap
     * @param pictureMaxSize The biggest picture dimension will not be bigger than this number.
     *   Nothing is loaded if this number is 0.
     * @param centerCrop True if the Bitmap should always be square. Determines which dimension to
     *   trim short before.
     * @return Resized image, or null if nothing to load.
     */
    @WorkerThread
    fun getResizedImageBitmapFromByteArray(
        byteArray: ByteArray,
        @IntRange(from = 0) pictureMaxSize: Int,
        centerCrop: Boolean,
    ): Bitmap? {
        // the stream must not be empty
        if (byteArray.isEmpty()) {
            return null
        }
        try {
            return when {
                pictureMaxSize > 0 -> {
                    ByteArrayInputStream(byteArray).let { stream ->
                        val exif = extractExif(stream).also { stream.reset() }
                        resizeRotatePicture(
                            inputStream = stream,
                            exif = exif,
                            maxWidth = pictureMaxSize,
                            maxHeight = pictureMaxSize,
                            isCenterCrop = centerCrop,
                        )
                    }
                }
                else -> {
                    null
                }
            }
        } catch (ioe: IOException) {
            return null
        }
    }

    /**
     * Loads a file into a bitmap, resizes it to specified size, as well as adjusting orientation.
     *
     * @param imageFile Input file
     * @param pictureMaxSize The biggest picture dimension will not be bigger than this number.
     *   Nothing is loaded if this number is 0.
     * @param centerCrop True if the Bitmap should always be square. Determines which dimension to
     *   trim short before.
     * @return Resized image, or null if nothing to load.
     */
    @WorkerThread
    fun getResizedImageBitmapFromFile(
        imageFile: File,
        @IntRange(from = 0) pictureMaxSize: Int,
        centerCrop: Boolean,
    ): Bitmap? {
        // load from file, scale picture & prevent crashes if file does not exist
        val stream =
            try {
                // A missing file yields null instead of throwing; other IO errors also yield
                // null. The stream is closed once loading ends.
                FileInputStream(imageFile)
            } catch (_: FileNotFoundException) {
                return null
            }
        return stream.use {
            when {
                pictureMaxSize > 0 -> {
                    // EXIF is read from the file path separately, so the image stream itself needs
                    // no rewind before use.
                    try {
                        resizeRotatePicture(
                            inputStream = ByteArrayInputStream(stream.readBytes()),
                            exif = extractExif(exifInputFile = imageFile),
                            maxWidth = pictureMaxSize,
                            maxHeight = pictureMaxSize,
                            isCenterCrop = centerCrop,
                        )
                    } catch (_: IOException) {
                        null
                    }
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Loads a stream into a bitmap, resizes it to specified size, as well as adjusting orientation.
     *
     * @param stream Input stream
     * @param pictureMaxSize The biggest picture dimension will not be bigger than this number.
     *   Nothing is loaded if this number is 0.
     * @param centerCrop True if the Bitmap should always be square. Determines which dimension to
     *   trim short before.
     * @return Resized image, or null if nothing to load.
     */
    @WorkerThread
    fun getResizedImageBitmapFromStream(
        stream: InputStream,
        @IntRange(from = 0) pictureMaxSize: Int,
        centerCrop: Boolean,
    ): Bitmap? {
        // An IOException from available() is ignored and loading continues.
        try {
            // the stream must not be empty
            if (stream.available() == 0) {
                return null
            }
        } catch (_: IOException) {
            // nothing
        }
        return when {
            pictureMaxSize > 0 -> {
                try {
                    // The stream must support mark/reset; if reset fails, the IOException makes
                    // this return null.
                    val exif = extractExif(stream).also { stream.reset() }
                    resizeRotatePicture(
                        inputStream = stream,
                        exif = exif,
                        maxWidth = pictureMaxSize,
                        maxHeight = pictureMaxSize,
                        isCenterCrop = centerCrop,
                    )
                } catch (_: IOException) {
                    null
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * Scales a bitmap to the specified dimensions.
     *
     * @param bitmap Input bitmap
     * @param width Desired width
     * @param height Desired height
     * @param maxDimensions True to apply the max dimension; false to stretch the image to the
     *   exact dimensions
     * @return Scaled bitmap, adhering to options
     */
    @WorkerThread
    fun scaleBitmap(
        bitmap: Bitmap,
        @IntRange(from = 1) width: Int,
        @IntRange(from = 1) height: Int,
        maxDimensions: Boolean = false,
    ): Bitmap {
        // ensure bitmap fits required dimensions
        if ((bitmap.width == width) && (bitmap.height == height)) {
            // Same size returns the input instance itself, not a copy.
            return bitmap
        }

        // ensure scaling ratio
        var dstWidth = width
        var dstHeight = height
        // With maxDimensions the aspect ratio is kept and the larger ratio wins, so the result
        // covers the requested box. Example: 200x100 into 100x100 gives height ratio 1.0, so
        // 200x100 stays.
        if (maxDimensions) {
            // get resize ratio
            val widthRatio = width / bitmap.width.toFloat()
            val heightRatio = height / bitmap.height.toFloat()

            // get resize scaling according to maximum dimension
            if (widthRatio > heightRatio) {
                dstHeight = (widthRatio * bitmap.height).toInt()
            } else {
                dstWidth = (heightRatio * bitmap.width).toInt()
            }
        }

        // calculate down scaling ratio
        var ratio = calculateInSampleSizeForScaling(bitmap, dstWidth, dstHeight).toDouble()

        // reuse bitmap if no scaling required
        var outputBitmap: Bitmap = bitmap

        // prescale image down to given size
        var inputBitmap: Bitmap
        // Each pass produces target times ratio, halving the ratio each time, until a pass at
        // ratio 1 gives the exact target. Example: ratio 4 goes to 4x, then 2x, then 1x the
        // target.
        while (ratio >= 1) {
            // buffer current output bitmap
            inputBitmap = outputBitmap

            // execute scaling
            // get ratio
            val localRatio = ratio.toInt()

            // scale
            outputBitmap =
                Bitmap.createScaledBitmap(
                    inputBitmap,
                    /* dstWidth = */ dstWidth * localRatio,
                    /* dstHeight = */ dstHeight * localRatio,
                    /* filter = */ true,
                )

            // release unused bitmap (only if valid)
            if (inputBitmap != bitmap) {
                inputBitmap.recycle()
            }

            // shrink ratio
            ratio /= 2.0
        }
        return outputBitmap
    }
}
