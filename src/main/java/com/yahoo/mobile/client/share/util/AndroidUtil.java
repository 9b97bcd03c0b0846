/*
 * Static Android helpers for the UI, the device and media. They register an image file with
 * MediaStore, tint drawable copies, and lock or free an activity's screen orientation. They also
 * read raw text resources, rework link spans in text, and read display and content-view sizes. The
 * orientation lock keeps a shared static set of activity hash codes:
 * lockScreenToCurrentOrientation adds to it, freeScreenOrientation removes from it, and
 * isOrentationLocked queries it. The listener form of getContentViewSize caches one size per
 * orientation in static fields, which clearStoredContentViewSize resets. The remaining methods are
 * independent one-shot helpers.
 */
package com.yahoo.mobile.client.share.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Locale;

public class AndroidUtil {
    private final static String LOG_TAG = "AndroidUtil";

    /**
     * A link span that keeps the normal link styling but draws no underline. removeUnderlines uses
     * it to swap out existing spans.
     */
    public static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public final void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setUnderlineText(false);
        }
    }

    /**
     * The row is inserted into the external images table. The result is the new row's Uri, or null
     * if the insert threw, in which case the error is logged.
     */
    public static Uri saveMediaEntry(Context context, File src, String mimeType,
                                     String title,
                                     String description,
                                     long dateAdded,
                                     int orientation,
                                     Location searchLocation) throws FileNotFoundException {
        // A null or missing source file fails with FileNotFoundException before any values are
        // built.
        if (src == null || !src.exists()){
            throw new FileNotFoundException();
        }
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, src.getName());
        if(!Util.isEmpty(description)){
            values.put(MediaStore.Images.Media.DESCRIPTION, description);
        }
        // Any value of 0 or more sets the added, taken and modified dates together. -1 and below
        // leave all three unset. Orientation follows the same rule.
        if (dateAdded > -1) {
            values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
            values.put(MediaStore.Images.Media.DATE_TAKEN, dateAdded);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, dateAdded);
        }
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        if (orientation > -1) {
            values.put(MediaStore.Images.Media.ORIENTATION, orientation);
        }
        File parent = src.getParentFile();
        // The bucket id is the hash of the lowercased full parent path, so files in the same
        // directory share one bucket. The display name is the lowercased last path segment only.
        String directoryName = parent.toString().toLowerCase(new Locale("en-US"));
        String directory = parent.getName().toLowerCase(new Locale("en-US"));
        values.put(MediaStore.Images.Media.BUCKET_ID, directoryName.hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, directory);
        values.put(MediaStore.Images.Media.SIZE, src.length());

        if (searchLocation != null) {
            values.put(MediaStore.Images.Media.LATITUDE, searchLocation.getLatitude());
            values.put(MediaStore.Images.Media.LONGITUDE, searchLocation.getLongitude());
        }
        values.put(MediaStore.Images.ImageColumns.DATA, src.getPath());

        final ContentResolver resolver = context.getContentResolver();
        Uri url = null;
        try {
            // Any exception from the insert is caught, so callers only ever see null on failure.
            url = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (final Exception e) {
            if (Log.sLogLevel <= 6) {
                Log.e(LOG_TAG, "Error saving media file", e);
            }
        }
        return url;
    }

    public interface IContentViewSizeListener {

        void onContentViewSizeReady(Point contentViewSize);

    }

    /**
     * Cached content-view sizes, one per orientation. They are filled by the listener form of
     * getContentViewSize and reset by clearStoredContentViewSize.
     */
    public static Point portraitContentViewSize;
    public static Point landscapeContentViewSize;

    /**
     * Holds the hashCode of each activity currently locked by lockScreenToCurrentOrientation.
     */
    public static final HashSet lockedOrientationActivities = new HashSet();

    @Nullable
    public static Drawable getColoredDrawableCopy(@NonNull Context context, @DrawableRes int resourceId, @ColorRes int colorResId) {
        return getColoredDrawableCopy(context, resourceId, colorResId, PorterDuff.Mode.SRC_ATOP);
    }

    @Nullable
    public static Drawable getColoredDrawableCopy(@NonNull Context context, @DrawableRes int resourceId, @ColorRes int colorResId, PorterDuff.Mode tintMode) {
        // mutate() gives the drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable copy = context.getResources().getDrawable(resourceId, context.getTheme());
        if (copy != null) {
            copy.mutate().setColorFilter(ContextCompat.getColor(context, colorResId), tintMode);
        }
        return copy;
    }

    /**
     * Lock the screen to the current orientation.
     * No matter how much the user rotates the device, the screen will stay in the same position.
     *
     * @param activity The input activity which will rotate.
     */
    public static void lockScreenToCurrentOrientation(@NonNull Activity activity) {
        // The activity is recorded by its hashCode before the lock is applied. A second lock of
        // the same activity adds no duplicate entry.
        Integer key = activity.hashCode();
        lockedOrientationActivities.add(key);

        Display display = ((WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE))
                .getDefaultDisplay();
        final int rotation = display.getRotation();
        final int naturalOrientation = getNaturalOrientation(activity);

        // On landscape-natural devices, rotation 0 is already landscape. So 90 maps to reverse
        // portrait, 180 to reverse landscape and 270 to portrait.
        if (naturalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    break;
            }
        } else {
            // Portrait-natural (and square) devices use the usual mapping: 0 is portrait, 90 is
            // landscape, 180 is reverse portrait and 270 is reverse landscape.
            switch (rotation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True only between a lock and a free of an activity with the same hashCode.
     */
    public static boolean isOrentationLocked(@NonNull Activity activity) {
        Integer key = activity.hashCode();
        return lockedOrientationActivities.contains(key);
    }

    /**
     * Clears the record and hands orientation back to the system. A null activity is ignored.
     */
    public static void freeScreenOrientation(@Nullable Activity activity) {
        if (activity == null) return;

        Integer key = activity.hashCode();
        lockedOrientationActivities.remove(key);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Get the natural orientation of the device.
     * Different device models have different natural orientation which does not always match the current orientation.
     *
     * @param context The input context.
     * @return Return the natural orientation.
     */
    public static int getNaturalOrientation(Activity context) {
        // Get the rotation of the screen
        Display display = context.getWindow().getWindowManager().getDefaultDisplay();
        final int rotation = display.getRotation();

        // Get the width and height of the screen
        int width = 0;
        int height = 0;

        // At 90 or 270 degrees the reported width and height are swapped back. A portrait phone
        // rotated 90 degrees that reports 1920x1080 gives width 1080 and height 1920, so it is
        // classed as portrait. Any other rotation value leaves both at 0, which gives square.
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                width = display.getHeight();
                height = display.getWidth();
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                width = display.getWidth();
                height = display.getHeight();
                break;
        }

        // Equal sides give square, a wider unrotated screen gives landscape, and anything else
        // gives portrait.
        if (width == height) {
            if (Log.sLogLevel <= 4) {
                Log.i(LOG_TAG, "Natural Orientation is sqare");
            }
            return Configuration.ORIENTATION_SQUARE;
        } else {
            if (width > height) {
                if (Log.sLogLevel <= 4) {
                    Log.i(LOG_TAG, "Natural Orientation is landscape");
                }
                return Configuration.ORIENTATION_LANDSCAPE;
            } else {
                if (Log.sLogLevel <= 4) {
                    Log.i(LOG_TAG, "Natural Orientation is portrait");
                }
                return Configuration.ORIENTATION_PORTRAIT;
            }
        }
    }

    public static boolean isReleaseBuild(Context context) {
        // A release build is one whose application info does not have the debuggable flag set.
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0);
    }

    public static boolean isDebugBuild(Context context) {
        return !isReleaseBuild(context);
    }

    /**
     * Check whether the context is still valid.
     */
    @SuppressLint("NewApi")
    public static boolean isValid(Context context) {
        if (null == context) {
            return false;
        }

        // Only activities are checked further. Any other non-null context is treated as valid.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Read a raw resource as UTF-8 text.
     *
     * @param context    context
     * @param resourceId resourceId
     * @return The text, or null if reading failed
     */
    public static String readRawTextResource(Context context, int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        BufferedReader br = null;
        //Attempt to get a buffered reader from the resources.
        try {
            // The reader stays null only if UTF-8 is unsupported, and then an empty string is
            // returned.
            br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Shouldn't happen.
        }

        // Build the return string.
        StringBuilder sb = new StringBuilder();

        if (br != null) {
            String line;
            try {
                // Read the data in lines.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append('\n');
                }
            } catch (IOException e) {
                // A read failure returns null. The finally block still closes the reader.
                return null;
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }
        return sb.toString();
    }

    /**
     * Remove the underline of the links in the TextView.
     *
     * @param view The input TextView.
     */
    public static void removeUnderlines(@NonNull TextView view) {
        // The view's text must already be a Spannable. Otherwise the cast throws
        // ClassCastException.
        Spannable spannable = (Spannable) view.getText();
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

        if (!Util.isEmpty(spans)) {
            for (URLSpan span : spans) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.removeSpan(span);
                // The replacement keeps the URL and covers the same range, and is set with flags
                // 0.
                span = new URLSpanNoUnderline(span.getURL());
                spannable.setSpan(span, start, end, 0);
            }
        }

        view.setText(spannable);
    }

    /**
     * Set the background drawable for the view.
     *
     * @param view     The target view.
     * @param drawable The new background.
     */
    @TargetApi(16)
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Apply auto-link to the html, keeping the links already present in it.
     *
     * @param html      The input HTML string.
     * @param linkifyMask   Auto link types.
     * @return A spannable url HTML string.
     */
    public static Spannable applyLinkifyToHtml(String html, int linkifyMask) {
        if (Util.isEmpty(html)) {
            return new SpannableString("");
        }
        // Links already present in the HTML become URLSpans here. They are collected before
        // Linkify runs.
        final Spanned result = Html.fromHtml(html);

        // Get existing urlSpans
        final URLSpan[] oldSpans =
                result.getSpans(0, result.length(), URLSpan.class);

        // Make new Spannable using result
        final SpannableString newText = new SpannableString(result);

        // Add any new spans (may duplicate existing spans)
        Linkify.addLinks(newText, linkifyMask);

        // add back our original spans where appropriate
        for (URLSpan span : oldSpans) {
            newText.setSpan(span, result.getSpanStart(span), result.getSpanEnd(span),
                    result.getSpanFlags(span));
        }
        return newText;
    }

    public static String capitalize(String value) {
        // Null or empty input gives "". Only the first character is uppercased, and the rest is
        // kept as is.
        if (value == null || value.length() == 0) {
            return "";
        }

        char first = value.charAt(0);
        if (Character.isUpperCase(first)) {
            return value;
        } else {
            return Character.toUpperCase(first) + value.substring(1);
        }
    }

    /**
     * True when at least one activity can handle the intent.
     */
    public static boolean isHandlerAvailable(Context context, Intent requestedIntent) {
        return context.getPackageManager().resolveActivity(requestedIntent, 0) != null;
    }

    public static Uri getUriForResource(Context context, int resId) {
        Resources resources = context.getResources();
        return Uri.parse(String.format("%s://%s/%s/%s",
                ContentResolver.SCHEME_ANDROID_RESOURCE,
                resources.getResourcePackageName(resId),
                resources.getResourceTypeName(resId),
                resources.getResourceEntryName(resId)));
    }

    /**
     * The caller supplies the object to fill. Only the size, density and dpi fields are copied
     * from the resources' metrics. A null context just logs an error.
     */
    public static void getDefaultDisplayMetrics(Context context, DisplayMetrics displayMetrics) {
        if (context != null) {
            DisplayMetrics defaultMetrics = context.getResources().getDisplayMetrics();
            displayMetrics.widthPixels = defaultMetrics.widthPixels;
            displayMetrics.heightPixels = defaultMetrics.heightPixels;
            displayMetrics.density = defaultMetrics.density;
            displayMetrics.densityDpi = defaultMetrics.densityDpi;
            displayMetrics.scaledDensity = defaultMetrics.scaledDensity;
            displayMetrics.xdpi = defaultMetrics.xdpi;
            displayMetrics.ydpi = defaultMetrics.ydpi;
        } else {
            Log.e(LOG_TAG, "getDefaultDisplayMetrics null context");
        }
    }

    /**
     * Fills the caller's metrics from the default display, skipping silently when the activity is
     * null or finishing or the target is null.
     */
    public static void getDefaultDisplayMetrics(Activity activity, DisplayMetrics displayMetrics) {
        if (activity != null && !activity.isFinishing() && displayMetrics != null) {
            activity.getWindowManager()
                    .getDefaultDisplay().getMetrics(displayMetrics);
        }
    }

    public static void getContentViewMetrics(Activity activity, DisplayMetrics displayMetrics) {
        if (activity != null && !activity.isFinishing() && displayMetrics != null) {
            View v = activity.getWindow().findViewById(android.R.id.content);
            activity.getWindowManager()
                    .getDefaultDisplay().getMetrics(displayMetrics);
            // The display metrics are read first so that density fields are set, and then width
            // and height are overwritten with the content view's current size.
            displayMetrics.widthPixels = v.getWidth();
            displayMetrics.heightPixels = v.getHeight();
        }
    }

    public static void getContentViewSize(Activity activity, Point viewSize) {
        if (activity != null && !activity.isFinishing() && viewSize != null) {
            View v = activity.getWindow().findViewById(android.R.id.content);
            viewSize.set(v.getWidth(), v.getHeight());
        }
    }

    /**
     * Like {@link #getContentViewSize(android.app.Activity, android.graphics.Point)}, but reports the size
     * to the listener, waiting for the next layout if the content view has not been measured yet.
     * Sizes are cached per orientation.
     */
    public static void getContentViewSize(final Activity activity, final IContentViewSizeListener listener) {
        // The cache is checked for the current orientation first, and a hit calls the listener at
        // once.
        final boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isLandscape && landscapeContentViewSize != null) {
            listener.onContentViewSizeReady(landscapeContentViewSize);
            return;
        }

        if (!isLandscape && portraitContentViewSize != null) {
            listener.onContentViewSizeReady(portraitContentViewSize);
            return;
        }

        final Point viewSize = new Point();
        getContentViewSize(activity, viewSize);

        // A size counts as measured only when both sides are positive. A view that has not been
        // laid out yet reports 0x0, so in that case the code waits for layout.
        if (viewSize.x > 0 && viewSize.y > 0) {
            if (isLandscape) {
                landscapeContentViewSize = viewSize;
            } else {
                portraitContentViewSize = viewSize;
            }
            listener.onContentViewSizeReady(viewSize);
        } else {
            final View contentView = activity.getWindow().findViewById(android.R.id.content);
            // This global layout listener handles the case where the content view has not been
            // laid out yet.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so that it fires only once. It then
                    // re-reads the size, caches it without checking it again, and reports it.
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    getContentViewSize(activity, viewSize);
                    if (isLandscape) {
                        landscapeContentViewSize = viewSize;
                    } else {
                        portraitContentViewSize = viewSize;
                    }
                    listener.onContentViewSizeReady(viewSize);
                }
            });
        }
    }

    /**
     * Drops both cached sizes so the next call measures again.
     */
    public static void clearStoredContentViewSize() {
        portraitContentViewSize = null;
        landscapeContentViewSize = null;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model name already starts with the manufacturer, only the capitalised model is
        // returned. Otherwise the result is the capitalised manufacturer, a space and the model.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns file MIME type based on it's file extension.
     * In same way for 'image.jpeg' file will return 'image/jpeg'.
     *
     * @param fileName File name
     * @return Corresponding MIME type or null if MIME type cannot be determined
     */
    public static String getMimeType(String fileName) {
        if (!Util.isEmpty(fileName)) {
            final int lastDotIndex = fileName.lastIndexOf('.');
            // The dot must come after the first character, so ".jpg" gives null. A trailing dot
            // leaves an empty extension, which also gives null. "Photo.JPEG" is looked up as
            // "jpeg".
            if (lastDotIndex > 0) {
                final String ext = fileName.substring(lastDotIndex + 1);
                if (!Util.isEmpty(ext)) {
                    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
                }
            }
        }
        return null;
    }
}
