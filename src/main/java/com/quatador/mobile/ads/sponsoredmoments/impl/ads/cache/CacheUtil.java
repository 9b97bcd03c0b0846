/*
 * Static helpers for the ad caches. encodeKey turns a string key into a fixed-width hex name
 * through the 64-bit polynomial hash in hash64. The directory helpers build paths in a ".smcaches"
 * folder under the app's cache or files directory. getMimeType maps a URL's trailing extension to
 * a MIME type. No state is kept. The directory helpers read the application context from the
 * FlurryAdModuleInternal singleton, so that module must be set up before they run.
 */
package com.quatador.mobile.ads.sponsoredmoments.impl.ads.cache;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;

import java.io.File;

public final class CacheUtil {

    /**
     * Returns null for a null or empty key. Otherwise it returns 16 lowercase hex digits,
     * zero-padded, with negative hashes printed as their unsigned 64-bit form; a hash of -1 gives
     * "ffffffffffffffff".
     */
    public static String encodeKey(final String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return String.format("%016x", hash64(key)).trim();
    }

    public static File getCacheDir(final String dirName) {
        final Context context = FlurryAdModuleInternal.getInstance().getApplicationContext();
        // Only builds the path <cacheDir>/.smcaches/<dirName>; constructing a File does not create
        // the directory.
        return new File(context.getCacheDir().getPath() + File.separator + ".smcaches" + File.separator + dirName);
    }

    public static File getTempDir(final String dirName) {
        // A negative id gives an empty tag, and File drops the resulting trailing separator, so
        // the path is <filesDir>/.smcaches/<dirName>.
        return getTempDir(dirName, -1);
    }

    public static File getTempDir(final String dirName, final int lineItemId) {
        // An id of 42 yields <filesDir>/.smcaches/<dirName>/42, giving each id its own subfolder.
        final String lineItemTag = lineItemId < 0 ? "" : String.valueOf(lineItemId);
        final Context context = FlurryAdModuleInternal.getInstance().getApplicationContext();
        final String subDirPath = context.getFilesDir().getPath()
                + File.separator + ".smcaches"
                + File.separator + dirName
                + File.separator + lineItemTag;
        return new File(subDirPath);
    }

    @Nullable
    public static String getMimeType(final String url) {
        String mimeType = null;
        final String extension = getFileExtensionFromUrl(url);
        if (extension != null) {
            final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // Null when MimeTypeMap has no entry for the extension.
            mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    public static String getFileExtensionFromUrl(final String url) {
        String extension = "";
        if (!TextUtils.isEmpty(url)) {
            String tuned = url;
            int index;
            // A '#' or '?' at index 0 is not stripped, because the test is > 0.
            if ((index = tuned.lastIndexOf('#')) > 0) {
                tuned = tuned.substring(0, index);
            }
            if ((index = tuned.lastIndexOf('?')) > 0) {
                tuned = tuned.substring(0, index);
            }
            if ((index = tuned.lastIndexOf('/')) >= 0) {
                tuned = tuned.substring(index + 1);
            }
            if (!tuned.isEmpty() && (index = tuned.lastIndexOf('.')) >= 0) {
                extension = tuned.substring(index + 1);
            }
        }
        return extension;
    }

    public static long hash64(final String input) {
        if (input == null) {
            return 0;
        }

        final int length = input.length();
        long hash = 1125899906842597L;
        for (int i = 0; i < length; ++i) {
            final char ch = input.charAt(i);
            // Long arithmetic wraps on overflow, so long strings still give a valid, possibly
            // negative, value.
            hash = hash * 31 + (long) ch;
        }

        return hash;
    }
}
