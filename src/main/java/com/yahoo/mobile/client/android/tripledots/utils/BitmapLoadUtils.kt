/*
 * Decodes an image from a content Uri into a bitmap no larger than the device's OpenGL texture
 * limit, which is capped at 2048, and turns it upright according to its EXIF orientation.
 * loadScaledBitmap reads the bounds first, then decodes with a power-of-two sample size from
 * calculateSampleSize, then gets a rotation Matrix from the EXIF tag and applies it with
 * Bitmap.createBitmap. The texture limit is measured once, lazily, through a temporary EGL
 * context, and every later call reuses it.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20
import androidx.exifinterface.media.ExifInterface
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

object BitmapLoadUtils {
    private const val TAG = "BitmapLoadUtils"

    // Max OpenGL texture size of the device, capped at MAX_DIMENSION
    private val reqMaxSize by lazy {
        val maxTextureSize = IntArray(1)
        // An offscreen EGL display and context are set up only because glGetIntegerv needs a
        // current GL context on this thread to report GL_MAX_TEXTURE_SIZE.
        val eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1)

        val attribs = intArrayOf(
            EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
            EGL14.EGL_LEVEL, 0, EGL14.EGL_RENDERABLE_TYPE,
            EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE,
            EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE
        )

        val configs = arrayOfNulls<EGLConfig>(1)
        val configCounts = IntArray(1)

        EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, configCounts, 0)

        val config = configs[0]
        // The 64x64 pbuffer surface exists only so that the context can be made current; nothing
        // is drawn to it.
        val pbufferAttribs = intArrayOf(EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64, EGL14.EGL_NONE)
        val eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, config, pbufferAttribs, 0)

        val attribListContext = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE)
        val eglContext =
            EGL14.eglCreateContext(eglDisplay, config, EGL14.EGL_NO_CONTEXT, attribListContext, 0)

        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)

        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0)

        // Unbinds, then destroys the surface, the context and the display connection, so the probe
        // leaves no EGL state behind.
        EGL14.eglMakeCurrent(
            eglDisplay,
            EGL14.EGL_NO_SURFACE,
            EGL14.EGL_NO_SURFACE,
            EGL14.EGL_NO_CONTEXT
        )
        EGL14.eglDestroySurface(eglDisplay, eglSurface)
        EGL14.eglDestroyContext(eglDisplay, eglContext)
        EGL14.eglTerminate(eglDisplay)

        // A zero result, where the query left the array untouched, falls back to MAX_DIMENSION;
        // otherwise the smaller value wins, so 4096 gives 2048 and 1024 stays 1024.
        Math.min(if (maxTextureSize[0] == 0) MAX_DIMENSION else maxTextureSize[0], MAX_DIMENSION)
    }

    private const val MAX_DIMENSION = 2048 // pixel limit

    /**
     * Doubles the sample size until both sides divided by it fit within reqSize. For 5000x3000
     * with reqSize 2048, 1 becomes 2 (2500 is still over 2048) and then 4 (1250 by 750), so it
     * returns 4; zero sides return 1.
     */
    private fun calculateSampleSize(height: Int, width: Int, reqSize: Int): Int {
        var inSampleSize = 1

        while (height / inSampleSize > reqSize || width / inSampleSize > reqSize) {
            inSampleSize = inSampleSize shl 1
        }

        return inSampleSize
    }

    /**
     * Get the EXIF rotation matrix of the image at the given uri.
     *
     * @return rotation matrix
     */
    private fun getImageRotationMatrixFrom(uri: Uri, context: Context): Matrix {
        // If the Uri cannot be opened, an identity Matrix is returned, so the bitmap is kept
        // unrotated and the load still succeeds.
        return try {
            val inputStream = context.contentResolver.openInputStream(uri)
            getImageRotationMatrixFromInputStream(inputStream)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Matrix()
        }
    }

    /**
     * Reads only the orientation tag and treats a missing tag as normal; IO or argument errors
     * give an identity Matrix, and the finally block closes the stream in every case.
     */
    private fun getImageRotationMatrixFromInputStream(inputStream: InputStream?): Matrix {
        return try {
            val orientation = inputStream!!.let { inputStream ->
                ExifInterface(inputStream).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
                )
            }
            getMatrixFromOrientation(orientation)
        } catch (e: IOException) {
            e.printStackTrace()
            Matrix()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Matrix()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Maps each EXIF orientation to the transform that makes the image upright; mirrored cases
     * rotate first and then apply a negative x scale, while normal or unknown values keep the
     * identity matrix.
     */
    private fun getMatrixFromOrientation(orientation: Int): Matrix {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_NORMAL -> {
            }
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1F, 1F)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180F)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180F)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90F)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90F)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90F)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90F)
            else -> {
            }
        }
        return matrix
    }

    /**
     * Load the bitmap from the specified uri only load the bitmap and dimension smaller than max opengl texture size
     *
     * @param context use to open input stream from content resolver
     * @param photoUri the uri to load the bitmap
     * @return the loaded bitmap
     */
    fun loadScaledBitmap(context: Context, photoUri: Uri): Bitmap? {
        // In the first pass only outWidth and outHeight are filled, with no pixel memory
        // allocated, so the size is known before the real decode.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        context.contentResolver.openInputStream(photoUri)?.use {
            BitmapFactory.decodeStream(it, null, options)
        }

        // The stream is opened again because the bounds pass used up the first one; a Uri that
        // cannot be opened or a failed decode returns null.
        return context.contentResolver.openInputStream(photoUri)?.use {
            val options1 = BitmapFactory.Options().apply {
                inSampleSize = calculateSampleSize(options.outHeight, options.outWidth, reqMaxSize)
            }
            BitmapFactory.decodeStream(it, null, options1)
        }?.let {
            // Filtering smooths the pixels during the rotation; getImageRotationMatrixFrom opens
            // the Uri a third time to read the EXIF data.
            Bitmap.createBitmap(
                it,
                0,
                0,
                it.width,
                it.height,
                getImageRotationMatrixFrom(photoUri, context),
                true
            )
        }
    }
}
