/*
 * Derives cache keys and the ".fcaches" folders where cached files live, under the app's cache
 * directory or, for temporary copies, under its files directory.
 */
package com.flurry.android.impl.ads.util;

import android.text.TextUtils;

import com.flurry.android.impl.ads.core.util.FileUtil;
import com.flurry.android.impl.ads.core.util.GeneralUtil;

import java.io.File;

public class CacheUtil {

    /**
     * Empty or null data yields null; otherwise the 64-bit hash is written as 16 zero-padded hex
     * digits.
     */
    public static String encodeKey(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        long hash64 = GeneralUtil.hash64(data);
        return String.format("%016x", hash64).trim();
    }

    public static File getCacheDir(String dir) {
        return new File(FileUtil.getApplicationCacheDir().getPath() + File.separator + ".fcaches" + File.separator + dir);
    }

    public static File getTempDir(String dir) {
        return new File(FileUtil.getApplicationFilesDir().getPath() + File.separator + ".fcaches" + File.separator + dir);
    }

    /**
     * The number is appended to the folder name itself, so dir "v" with 2 gives a folder "v2".
     */
    public static File getTempDir(String dir, int number) {
        return new File(FileUtil.getApplicationFilesDir().getPath() + File.separator + ".fcaches" + File.separator + dir + number + File.separator);
    }
}
