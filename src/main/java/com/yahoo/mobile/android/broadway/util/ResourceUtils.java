/*
 * Static helpers for Android resources: dp and pixel conversion against a 160 dpi baseline,
 * reading text from assets, raw resources or any stream, a lookup of resources by name, and
 * sharing images or links through a chooser. readAssetsFile and readRawResource each open a stream
 * and pass it to readTextStream, which reads it whole and closes it. shareImage first writes the
 * bitmap to the cache directory through saveImage and then shares the content URI that comes back.
 */
package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Helper Methods for Loading Resources
 */
public class ResourceUtils {

    private static final String TAG = "ResourceUtils";

    /**
     * Baseline density: one dp equals one pixel at 160 dpi, so the scale factor is densityDpi /
     * 160.
     */
    private static final int MEDIUM_DENSITY_SCREEN_DPI = 160;
    private static final String RESOURCE_DEF_TYPE_DRAWABLE = "drawable";
    /**
     * \A matches only at the start of input, so with it as the delimiter the Scanner returns all
     * remaining text as a single token.
     */
    private static Pattern WHOLE_FILE = Pattern.compile("\\A");

    /**
     * Converts the given dp (density-independent pixels) value to pixels according to the screen density.
     *
     * @param dp
     * @param context
     * @return Returns a float value that represents dp in pixels
     */
    public static float convertDpToPixel(float dp, Context context) {
        // Example: at 480 dpi the scale is 3.0, so 10 dp becomes 30 px; the float cast keeps
        // fractional scales such as 1.5 at 240 dpi.
        float scaleValue = ((float) context.getResources().getDisplayMetrics().densityDpi) / MEDIUM_DENSITY_SCREEN_DPI;
        return dp * scaleValue;
    }

    /**
     * Converts the given pixel value to dp (density-independent pixels) according to the screen density.
     *
     * @param pixels
     * @param context
     * @return Returns a float value that represents pixels in dp
     */
    public static float convertPixelsToDp(float pixels, Context context) {
        float scaleValue = ((float) context.getResources().getDisplayMetrics().densityDpi) / MEDIUM_DENSITY_SCREEN_DPI;
        return pixels / scaleValue;
    }

    /**
     * Looks up each listed resource by its name and type.
     *
     * @param context Context, preferably application context
     */
    @Nullable
    public static void keepResources(@NonNull Context context) {
        List<String> resDefTypeList = new ArrayList<>();
        List<String> resNameList = new ArrayList<>();

        resDefTypeList.add(RESOURCE_DEF_TYPE_DRAWABLE);
        resNameList.add("ic_nearby_map_pin");

        // The two lists are paired by index, so each name needs a matching type at the same
        // position; the size check keeps the loop from walking past the shorter list.
        if (resDefTypeList.size() == resNameList.size()) {
            for (int i = 0; i < resDefTypeList.size(); i++) {
                String nameText = String.format(resNameList.get(i).toString());
                // getIdentifier returns 0 when no resource has that name and type, and
                // getResourceName then throws Resources.NotFoundException, which this method does
                // not catch.
                int maxId = context.getResources().getIdentifier(nameText, resDefTypeList.get(i).toString(), context.getPackageName());
                context.getResources().getResourceName(maxId);
            }
        }

    }

    public static String readAssetsFile(Context context, String assetFileName) {
        if (context == null || TextUtils.isEmpty(assetFileName)) {
            return null;
        }

        String result = null;
        try {
            AssetManager assetManager = context.getAssets();

            // Any failure here, including a missing asset or an empty file, is caught below and
            // turns into a null result.
            InputStream inputStream = assetManager.open(assetFileName);
            result = readTextStream(inputStream);
        } catch (Exception e) {
            BroadwayLog.d(TAG, "Unable to read assets file: " + assetFileName);
        }
        return result;
    }

    public static String readRawResource(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }

        String result = null;
        try {
            Resources resources = context.getResources();
            InputStream inputStream = resources.openRawResource(resId);
            result = readTextStream(inputStream);
        } catch (Resources.NotFoundException notFoundException) {
            BroadwayLog.d(TAG, "Not resource found", notFoundException);
        }

        return result;
    }

    public static String readTextStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        Scanner scanner = null;
        try {
            scanner = new Scanner(inputStream, "UTF-8");
            scanner.useDelimiter(WHOLE_FILE);
            // Reads the stream as UTF-8; an empty stream has no token, so next() throws
            // NoSuchElementException rather than returning an empty string.
            return scanner.next();
        } finally {
            // Closing the Scanner also closes the stream it wraps, so callers cannot reuse that
            // stream afterwards.
            if (scanner != null) {
                scanner.close();
            }
        }
    }

    private static Uri saveImage(Context context, Bitmap image) {
        Uri imageUri = null;
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        String authority = context.getPackageName() + ".provider";
        File imagePath = new File(context.getCacheDir(), "images");
        try {
            imagePath.mkdirs();
            // The fixed file name means each call overwrites the image saved by the previous one.
            File newFile = new File(imagePath, "shared_image.jpg");
            FileOutputStream stream = new FileOutputStream(newFile);
            image.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
            imageUri = FileProvider.getUriForFile(context, authority, newFile);
        } catch (IOException e) {
            Log.d(TAG, "IOException while trying to write file for sharing: " + e.getMessage());
        }
        return imageUri;
    }

    public static void shareImage(Context context, Bitmap image) {
        Uri imageUri = saveImage(context, image);

        // The context is cast to AppCompatActivity, so this must be called with one; the chooser
        // offers the saved file's content URI as an image/jpeg stream.
        ShareCompat.IntentBuilder.from((AppCompatActivity) context)
                .setChooserTitle("Share Image")
                .setType("image/jpeg")
                .setStream(imageUri)
                .startChooser();
    }

    public static void shareUrl(Context context, String link) {
        // Sharing is only started from an AppCompatActivity
        if(context instanceof AppCompatActivity) {
            // Any other context leaves this method doing nothing; the link is sent as plain text.
            ShareCompat.IntentBuilder.from((AppCompatActivity) context)
                    .setType("text/plain")
                    .setChooserTitle("Share Video")
                    .setText(link)
                    .startChooser();
        }
    }
}
