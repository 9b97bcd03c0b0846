package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class ImageUtils {

    public static final String TAG = "ImageUtils";
    /* These are predefined schemes for directly referencing resources within the bundle */
    public static final String IMAGE_RESOURCE_SCHEME = "res:///";
    public static final String DRAWABLE_SCHEME = "drawable://";
    private static final String DRAWABLE = "drawable";
    private static final String NINE_PATCH_FILE_TYPE = ".9.png";

    /**
     * Constructs a bitmap for a drawabble resource based on the passed width
     * and height.
     *
     * @param context
     *            - Activity context
     * @param drawableResId
     *            - drawable resource Id
     * @param intrinsicWidth
     *            - width of the bitmap
     * @param intrinsicHeight
     *            - height of the bitmap
     * @return Bitmap a bitmap for the drawable resource
     */
    public static Bitmap getBitmapForResource(Context context, int drawableResId, int intrinsicWidth,
            int intrinsicHeight) {
        // Draws the drawable stretched to the requested size, whatever its own size.
        Drawable image = context.getResources().getDrawable(drawableResId);
        if (image == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        image.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        image.draw(canvas);
        return bitmap;
    }

    /**
     * Renders a vector drawable into a bitmap and return the bitmap
     *
     * @param context
     *            - application context
     * @param drawableId
     *            - id of drawable
     * @return bitmap
     */
    public static Bitmap getBitmapFromVectorDrawable(final Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Uses the drawable's own size; a drawable without one, such as a plain color, reports -1
        // and bitmap creation fails.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Fetches the drawable id based on the uri path
     *
     * @param uri the uri whose last path segment names the drawable
     * @param context used to look up the resource
     * @return id of the drawable resource, if valid id not found, 0 is return by default
     */
    public static int getResourceIdFromUri(String uri, Context context) {
        String name = Uri.parse(uri).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, DRAWABLE, context.getPackageName());
    }

    /**
     * Checks if the resource points to a 9png file. It does this by reading the file name of the resource and checking
     * if it ends with ".9.png".
     * @param drawableId id of the drawable resource
     * @param context used to look up the resource
     * @return true if png is of type 9patch png
     */
    public static boolean isNinePatch(int drawableId, Context context) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(drawableId, value, true);
        // Needs a file-based resource; value.string is null for other resource types.
        String fileName = value.string.toString();
        if (!TextUtils.isEmpty(fileName) && fileName.endsWith(NINE_PATCH_FILE_TYPE)) {
            return true;
        }
        return false;
    }

    /**
     * Scale the passed in bitmap so that it covers the passed in width and height
     *
     * @param raw
     *            - bitmap to be cropped
     * @param width
     *            - desired width of the bitmap
     * @param height
     *            - desired height of the bitmap
     * @return the scaled bitmap, or null if the scaled size is not positive
     */
    public static Bitmap scaleBitMapToCover(Bitmap raw, float width, float height) {

        float newWidth = raw.getWidth();
        float newHeight = raw.getHeight();

        // Computes new height and width when the dimensions of the incoming
        // image and desired dimension are not the same.
        if (newWidth != width || newHeight != height) {
            // The ratio used to transform the bitmap is the least of width & height
            float alpha = Math.min(newWidth / width, newHeight / height);
            newWidth = newWidth / alpha;
            newHeight = newHeight / alpha;
        }

        if (newWidth > 0 && newHeight > 0) {
            // Truncating to int can lose up to one pixel on each side.
            return Bitmap.createScaledBitmap(raw, (int) newWidth, (int) newHeight, false);
        } else {
            return null;
        }
    }
}
