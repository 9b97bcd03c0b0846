/*
 * Builds the on-device paths and keys the ad caches use, and reads a file extension and MIME type
 * from a URL. The temp and cache directories both sit in a .fcaches folder, under the app's files
 * dir and cache dir respectively. encodeKey turns a URL into a fixed-width hex name that callers
 * use as a file name inside those folders.
 */
package com.flurry.android.impl.ads.cache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.core.util.GeneralUtil;

import java.io.File;

public final class CacheUtil {
    /**
     * Delegates with index -1, so no index segment follows the name.
     */
    public static File getTempDir(String str) {
        return getTempDir(str, -1);
    }

    public static String encodeKey(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // %016x zero-pads the 64-bit hash to exactly 16 lowercase hex digits, so every non-empty
        // key maps to a name of the same length; empty or null input gives null.
        return String.format("%016x", Long.valueOf(GeneralUtil.hash64(str))).trim();
    }

    public static File getTempDir(String str, int i) {
        String suffix;
        File filesDir = FlurryAdModuleInternal.getInstance().getApplicationContext().getFilesDir();
        StringBuilder sb = new StringBuilder();
        sb.append(filesDir.getPath());
        char separator = File.separatorChar;
        sb.append(separator);
        sb.append(".fcaches");
        sb.append(separator);
        sb.append(str);
        sb.append(separator);
        // A negative index adds nothing after the last separator; index 2 with name "v" gives
        // <filesDir>/.fcaches/v/2.
        if (i < 0) {
            suffix = "";
        } else {
            suffix = String.valueOf(i);
        }
        sb.append(suffix);
        return new File(sb.toString());
    }

    public static File getCacheDir(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(FlurryAdModuleInternal.getInstance().getApplicationContext().getCacheDir().getPath());
        char separator = File.separatorChar;
        sb.append(separator);
        sb.append(".fcaches");
        sb.append(separator);
        sb.append(str);
        return new File(sb.toString());
    }

    public static String getFileExtensionFromUrl(String str) {
        String extension = "";
        if (!TextUtils.isEmpty(str)) {
            String path = str.toString();
            int lastIndexOf = path.lastIndexOf('#');
            if (lastIndexOf > 0) {
                path = path.substring(0, lastIndexOf);
            }
            int lastIndexOf2 = path.lastIndexOf('?');
            if (lastIndexOf2 > 0) {
                path = path.substring(0, lastIndexOf2);
            }
            int lastIndexOf3 = path.lastIndexOf('/');
            if (lastIndexOf3 >= 0) {
                path = path.substring(lastIndexOf3 + 1);
            }
            if (!path.isEmpty() && (lastIndexOf = path.lastIndexOf('.')) >= 0) {
                extension = path.substring(lastIndexOf + 1);
            }
        }
        return extension;
    }

    public static String getMimeType(String str) {
        String fileExtensionFromUrl = getFileExtensionFromUrl(str);
        if (fileExtensionFromUrl == null) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
    }
}
