package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image capture utility methods
 *
 */
public class BitmapUtil {
    /**
     * Tag for logging
     */
    private static final String TAG = "BitmapUtil";

    /**
     * Maximum blurring radius applied to an image.
     */
    private static final float MAX_BLURRING_STD_DEV = 25.0f;

    /**
     * Scales a bitmap to the provided width and height.
     *
     * @param input the original bitmap image to be scaled
     * @param outWidth the width of the final bitmap
     * @param outHeight the height of the final bitmap
     * @return a scaled image according to the width and height specified
     */
    @NonNull
    @WorkerThread
    public static Bitmap scaleBitmap(@NonNull final Bitmap input,
                                     @IntRange(from = 1) final int outWidth,
                                     @IntRange(from = 1) final int outHeight) {
        return scaleBitmap(input, null, outWidth, outHeight, false);
    }

    /**
     * Scales a bitmap to the provided width and height.
     *
     * @param output not used by the scaling
     * @param input the original bitmap image to be scaled
     * @param outWidth the width of the final bitmap
     * @param outHeight the height of the final bitmap
     * @return the scaled bitmap (scaled according to the width and height specified)
     */
    @NonNull
    @WorkerThread
    public static Bitmap scaleBitmap(@Nullable final Bitmap output, @NonNull final Bitmap input,
                                     @IntRange(from = 1) final int outWidth,
                                     @IntRange(from = 1) final int outHeight) {
        return scaleBitmap(input, output, outWidth, outHeight, false);
    }

    /**
     * Similar to {@link #scaleBitmap(Bitmap, Bitmap, int, int) scaleBitmap}
     * but can instead return a bitmap which has maintained its aspect ratio. The width
     * and height of the output bitmap will vary depending on which dimension is exceeding its
     * constraint first.
     *
     * @param input the original bitmap image to be scaled
     * @param maxWidth the maximum allowable output width
     * @param maxHeight the maximum allowable output height
     * @param keepAspectRatio whether the aspect ratio of the input is kept
     * @return the scaled bitmap (scaled according to the width and height specified)
     */
    @NonNull
    @WorkerThread
    public static Bitmap scaleBitmap(@NonNull final Bitmap input,
                                     @IntRange(from = 1) final int maxWidth,
                                     @IntRange(from = 1) final int maxHeight,
                                     final boolean keepAspectRatio) {
        return scaleBitmap(input, null, maxWidth, maxHeight, keepAspectRatio);
    }

    /**
     * Similar to {@link #scaleBitmap(Bitmap, Bitmap, int, int) scaleBitmap}
     * but can instead return a bitmap which has maintained its aspect ratio. The width
     * and height of the output bitmap will vary depending on which dimension is exceeding its
     * constraint first.
     *
     * @param input the original bitmap image to be scaled
     * @param output not used by the scaling
     * @param maxWidth the maximum allowable output width
     * @param maxHeight the maximum allowable output height
     * @param keepAspectRatio whether the aspect ratio of the input is kept
     * @return the input itself if it already has the requested size, otherwise the scaled bitmap
     */
    @NonNull
    @WorkerThread
    public static Bitmap scaleBitmap(@NonNull Bitmap input, Bitmap output,
                                     @IntRange(from = 1) int maxWidth,
                                     @IntRange(from = 1) int maxHeight,
                                     final boolean keepAspectRatio) {

        // An exact size match returns the same instance, so callers must not recycle the result
        // separately from the input in that case.
        if (input.getWidth() == maxWidth && input.getHeight() == maxHeight) {
            return input;
        }

        // Only one bound is narrowed: the dimension with the smaller ratio drives the scale and the
        // other is recomputed from it. Example: 400x200 into 100x100 gives ratios 0.25 and 0.5, so
        // height becomes 0.25*200 = 50 and the result is 100x50, which fits both bounds.
        if (keepAspectRatio) {
            float widthRatio  = (float) maxWidth / input.getWidth();
            float heightRatio = (float) maxHeight / input.getHeight();
            if (widthRatio < heightRatio) {
                maxHeight = (int) (widthRatio * input.getHeight());
            } else {
                maxWidth = (int) (heightRatio * input.getWidth());
            }
        }

        int outWidth  = input.getWidth();
        int outHeight = input.getHeight();

        int sampleSize = 1;
        // Sample size doubles while both halved dimensions still reach the target, so it stays a
        // power of two. Example: 1600x1600 to 100x100 gives halves of 800 and a sample size of 8.
        if (outWidth > maxWidth || outHeight > maxHeight) {
            final int halfWidth  = outWidth / 2;
            final int halfHeight = outHeight / 2;

            //Determine a value to downsample the image to before resizing
            while ((halfWidth / sampleSize) >= maxWidth &&
                    (halfHeight / sampleSize) >= maxHeight) {
                sampleSize *= 2;
            }
        }

        // Scale the image down
        Bitmap resized = input;
        // Each pass halves the scale, so the image shrinks stepwise (8x, 4x, 2x, 1x the target)
        // instead of in one jump; the final pass with scale 1 always produces exactly maxWidth x
        // maxHeight.
        for (double scale = (double) sampleSize; scale >= 1; scale /= 2) {
            final int scale_factor = (int) scale;
            Bitmap temp = Bitmap.createScaledBitmap(
                    /* src */     resized,
                    /* dstW */    maxWidth * scale_factor,
                    /* dstH */    maxHeight * scale_factor,
                    /* filter */  true);
            // When multiple resize action is executed, recycling the
            // intermediate results is a good practice
            if (resized != input) {
                // Only intermediates are recycled; the caller's input bitmap is never recycled
                // here.
                resized.recycle();
            }
            resized = temp;
        }

        return resized;
    }

    /**
     * Calculates a power-of-two sample size for the requested dimensions and
     * logs the scale value used to resize the image.
     *
     * @param params the params to consider when determining the sample size
     * @param reqWidth the required image width
     * @param reqHeight the required image height
     * @return the value to downsize the image by (1 for no resize)
     */
    @IntRange(from = 1)
    @WorkerThread
    public static int calculateSampleSize(@NonNull final BitmapFactory.Options params,
                                          @IntRange(from = 0) final int reqWidth,
                                          @IntRange(from = 0) final int reqHeight) {
        final int originalWidth          = params.outWidth;
        final int originalHeight         = params.outHeight;

        // A requested dimension of 0 means no limit on that axis and contributes a factor of 1.
        final double widthScaleFactor    = reqWidth > 0 ? (double) reqWidth / originalWidth : 1;
        final double heightScaleFactor   = reqHeight > 0 ? (double) reqHeight / originalHeight : 1;
        // The smaller factor wins, so the more constrained axis decides the sample size.
        final double finalOutputDownsize = Math.min(widthScaleFactor, heightScaleFactor);

        int finalOutputSampleSize = 1;
        if (finalOutputDownsize < 1) {
            // Rounds up to the next power of two at or below the needed downsize. Example:
            // 100/1000 = 0.1, log base 0.5 of 0.1 is about 3.32, ceil gives 4, so the sample size
            // is 16. The decoded image can therefore end up smaller than requested.
            finalOutputSampleSize = (int)Math.pow(2, Math.ceil(
                    Math.log(finalOutputDownsize) / Math.log(0.5)));
        }

        if (Log.sLogLevel <= 4) {
            Log.i(TAG, "Picture scaled to 1/" + finalOutputSampleSize);
        }

        return finalOutputSampleSize;
    }

    /**
     * Returns an image of the same width and height that is cropped from the center of the image.
     * @param source Source Bitmap
     * @return center cropped square bitmap
     */
    @NonNull
    @WorkerThread
    public static Bitmap cropToSquare(@NonNull final Bitmap source) {
        final int w = source.getWidth();
        final int h = source.getHeight();
        // A square source is returned as the same instance, not a copy.
        if (h == w) {
            return source;
        } else if (w >= h) {
            // Takes the centred h-by-h region; integer halving can shift the crop one pixel left
            // for odd differences.
            return Bitmap.createBitmap(source, w/2 - h/2,0, h, h);
        } else {
            return Bitmap.createBitmap(source, 0, h/2 - w/2, w, w);
        }
    }

    /**
     * Creates a blurred image from the provided source bitmap image using RenderScript.
     *
     * @param context the calling context
     * @param inputBitmap the bitmap image to blur
     * @param sigma the radius to blur the image by
     * @return a blurred image
     */
    @NonNull
    @WorkerThread
    public static Bitmap blurBitmap(@NonNull final Context context,
                                    @NonNull Bitmap inputBitmap,
                                    @FloatRange(from = 0, to = MAX_BLURRING_STD_DEV) float sigma) {

        //If standard deviation value is zero, bail out and return the original image
        if (sigma == 0) {
            // A zero sigma returns the caller's own bitmap unchanged.
            return inputBitmap;
        }

        // If bitmap config is not ARGB_8888, convert to that format and blur into the copy
        Bitmap outputBitmap = null;
        // The blur works on 4-byte RGBA elements, so other configs are first copied to a mutable
        // ARGB_8888 bitmap, and that copy is reused as the output to avoid a second allocation.
        if (inputBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            inputBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
            outputBitmap = inputBitmap;
        }

        final RenderScript rs = RenderScriptUtil.getInstance(context).getRenderScript();
        final Allocation inputAllocation = Allocation.createFromBitmap(rs, inputBitmap);
        final Allocation outputAllocation = Allocation.createTyped(rs, inputAllocation.getType());
        final ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(
                rs, Element.U8_4(rs));

        // The max radius you can specify for the ScriptIntrinsicBlur filter is 25,
        // so ensure that we do not exceed that limit
        scriptIntrinsicBlur.setRadius(Math.min(sigma, MAX_BLURRING_STD_DEV));

        scriptIntrinsicBlur.setInput(inputAllocation);
        scriptIntrinsicBlur.forEach(outputAllocation);

        // For ARGB_8888 input, a new bitmap receives the result so the input is never overwritten.
        if (outputBitmap == null) {
            outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), inputBitmap.getConfig());
        }
        outputAllocation.copyTo(outputBitmap);

        // Allocations are released once the result is copied back; the RenderScript context comes
        // from the shared utility and is not destroyed here.
        inputAllocation.destroy();
        outputAllocation.destroy();

        return outputBitmap;
    }

    /**
     * Takes an input stream representative of an image and resizes the picture with the specified
     * max width and height. The image's orientation is determined by the EXIF flags contained
     * within this picture and the image is rotated accordingly.
     *
     * @param input the stream to read the originating image from
     * @param exif the exif data of the image, if available
     * @param maxWidth the desired maximum width
     * @param maxHeight the desired maximum height
     * @param cropToSquare indicates whether non-square images should be cropped to square
     * @return the scaled and orientated bitmap image
     */
    @Nullable
    @WorkerThread
    public static Bitmap resizeRotatePicture(@NonNull final InputStream input,
                                             @Nullable final ExifInterface exif,
                                             @IntRange(from = 0) final int maxWidth,
                                             @IntRange(from = 0) final int maxHeight,
                                             final boolean cropToSquare) {
        try {
            // get orientation and apply to the image
            int nRotate = 0;
            if (exif != null) {
                try {
                    // Missing orientation makes parseInt throw NumberFormatException, which is
                    // logged and leaves the image unrotated.
                    int orientation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        nRotate = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        nRotate = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        nRotate = 270;
                    } else {
                        if (Log.sLogLevel <= 6) {
                            Log.e(TAG, "Undefined rotation");
                        }
                    }
                } catch (final NumberFormatException e) {
                    if (Log.sLogLevel <= 5) {
                        Log.w(TAG, "EXIF orientation attribute is not readable");
                    }
                }
            }

            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            final BitmapFactory.Options opts1 = new BitmapFactory.Options();
            // A bounds-only decode reads the dimensions without allocating pixels, to pick the
            // sample size.
            opts1.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(input, null, opts1);
            // The stream must support mark/reset, because the same stream is decoded a second time
            // below.
            input.reset();

            int scale = calculateSampleSize(opts1, maxWidth, maxHeight);

            Bitmap resultBitmap = null;

            // scale original image
            if (input.available() != 0) {
                opts.inJustDecodeBounds = false;
                if (scale > 1) {
                    opts.inSampleSize = scale;
                }
                resultBitmap = BitmapFactory.decodeStream(input, null, opts);
            }

            // Create rotated bitmap based on EXIF Orientation
            if (nRotate != 0 && resultBitmap != null) {
                if (Log.sLogLevel <= 4) {
                    Log.i(TAG, "Will rotate picture by " + nRotate + " degrees");
                }
                final Matrix matrix = new Matrix();
                matrix.postRotate(nRotate);

                // Attempt the rotation up to two times
                for (int nRetryAttempts = 1; nRetryAttempts <= 2; nRetryAttempts++) {
                    boolean success = false;
                    try {
                        Bitmap rotatedBitmap = Bitmap.createBitmap(resultBitmap,
                                0, 0,
                                resultBitmap.getWidth(),
                                resultBitmap.getHeight(),
                                matrix,
                                true);
                        // Note: we're recycling the un-rotated bitmap
                        resultBitmap.recycle();
                        resultBitmap = rotatedBitmap;
                        success = true;
                    } catch (OutOfMemoryError e) {
                        if (Log.sLogLevel <= 6) {
                            Log.e(TAG, "Failed to rotate bitmap into memory" + ((nRetryAttempts < 2) ? " - will retry" : " - returning non-rotated bitmap"));
                        }
                    }
                    if (success) {
                        // We succeeded, no need to re-try
                        break;
                    } else if (nRetryAttempts < 2) {
                        System.gc();
                        // Sleep this thread for 500 millis before retrying
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ie) {
                            if (Log.sLogLevel <= 6) {
                                Log.e(TAG, "Interrupted thread");
                            }
                        }
                    }
                }
            }

            // Cropping comes after rotation so the centre is taken in display orientation.
            if (cropToSquare && resultBitmap != null && resultBitmap.getWidth() != resultBitmap.getHeight()) {
                // Post process the rotated image if the caller chose to crop the image to square
                resultBitmap = cropToSquare(resultBitmap);
            }

            return resultBitmap;
        } catch (IOException e) {
            if (Log.sLogLevel <= 6) {
                Log.e(TAG, "An error occurred when resizing/rotating the picture", e);
            }
        }

        // Reached only after an IOException, such as a failed reset.
        return null;
    }

    /**
     * Scales down the picture supplied on the raw byte stream to a desired maximum resolution ( in pixels )
     * Rotates the image based on the EXIF orientation
     *
     * @param bytes the image's raw data
     * @param maxResolution the maximum allowable width and height, in pixels
     * @param cropToSquare indicates whether non-square images should be cropped to square
     * @return the bitmap of the resized image or null if unsuccessful
     */
    @Nullable
    @WorkerThread
    public static Bitmap getResizedImageBitmapFromByteArray(@NonNull final byte[] bytes,
                                                       @IntRange(from = 0) final int maxResolution,
                                                       final boolean cropToSquare) {
        // Check if anything was returned
        if (bytes.length == 0) {
            if (Log.sLogLevel <= 3) {
                Log.d(TAG, "No bytes available to read image from");
            }
            return null;
        } else if (maxResolution > 0) { // Resize the picture
            try {
                InputStream is = new ByteArrayInputStream(bytes);
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(is);
                } catch (IOException e) {
                    if (Log.sLogLevel <= 5) {
                        Log.w(TAG, "Unable to read EXIF information from stream");
                    }
                }

                // ExifInterface consumes the stream, so it is rewound before decoding;
                // ByteArrayInputStream always supports reset.
                is.reset();

                return resizeRotatePicture(is, exif, maxResolution, maxResolution, cropToSquare);
            } catch (IOException e) {
                Log.e(TAG, "getResizedImageBitmapFromByteArray: failed to resizeRotatePicture", e);
                return null;
            }
        }

        return null;
    }

    /**
     * Scales down the picture supplied via the file to a desired maximum resolution ( in pixels )
     * Rotates the image based on the EXIF orientation
     *
     * @param photo the image's file
     * @param maxResolution the maximum allowable width and height
     * @param cropToSquare indicates whether non-square images should be cropped to square
     * @return the bitmap of the resized image or null if unsuccessful
     */
    @Nullable
    @WorkerThread
    public static Bitmap getResizedImageBitmapFromFile (@NonNull final File photo,
                                                        @IntRange(from = 0) final int maxResolution,
                                                        final boolean cropToSquare) {

        InputStream fis;

        try {
            // Buffered and marked at its start, so resizeRotatePicture can rewind it after reading
            // the size; it is closed once loading ends.
            fis = new BufferedInputStream(new FileInputStream(photo));
            fis.mark(Integer.MAX_VALUE);
        } catch (FileNotFoundException e) {
            if (Log.sLogLevel <= 6) {
                Log.e(TAG, "File does not exist, capture failed. Was looking for: " + photo, e);
            }
            return null;
        }

        try {
            if (maxResolution > 0) { // Resize the picture
                ExifInterface exif = null;
                try {
                    // EXIF is read from the path, separately from the stream used for pixels, so
                    // the stream stays at its start.
                    exif = new ExifInterface(photo.getAbsolutePath());
                } catch (IOException e) {
                    if (Log.sLogLevel <= 5) {
                        Log.w(TAG, "Unable to read EXIF information from stream");
                    }
                }
                return resizeRotatePicture(fis, exif, maxResolution, maxResolution, cropToSquare);
            }
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                // nothing to do
            }
        }

        return null;
    }

    /**
     * Logic the same as {@link #getResizedImageBitmapFromFile(File, int, boolean) getResizedImageBitmapFromFile}
     * except that the image and its EXIF data are read from the given stream.
     *
     * @param stream the stream to read the image from
     * @param maxResolution the maximum allowable width and height of the final image
     * @param cropToSquare indicates whether non-square images should be cropped to square
     * @return the bitmap of the resized image or null if unsuccessful
     */
    @Nullable
    @WorkerThread
    public static Bitmap getResizedImageBitmapFromStream(@NonNull final InputStream stream,
                                                         @IntRange(from = 0) final int maxResolution,
                                                         final boolean cropToSquare) {
        try {
            if (stream.available() == 0) {
                if (Log.sLogLevel <= 3) {
                    Log.d(TAG, "No bytes available to read on stream");
                }
                return null;
            }
        } catch (IOException e) {
            // After an IOException from available(), processing goes on and may fail again at
            // reset.
            Log.e(TAG, "Error reading image stream.", e);
        }

        if (maxResolution > 0) { // Resize the picture
            try {
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(stream);
                } catch (IOException e) {
                    if (Log.sLogLevel <= 5) {
                        Log.w(TAG, "Unable to read EXIF information from stream");
                    }
                }

                // Requires a stream with mark support and a mark set at the image start; otherwise
                // reset throws and null is returned.
                stream.reset();
                return resizeRotatePicture(stream, exif, maxResolution, maxResolution, cropToSquare);
            } catch (IOException e) {
                Log.e(TAG, "getResizedImageBitmapFromStream: unable to resizeRotatePicture", e);
                return null;
            }
        }

        return null;
    }
}
